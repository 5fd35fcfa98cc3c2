/*
 * Ties a file fingerprint setting to TextFormat sources: the constructor fingerprints the format's
 * resource, check and evaluate pass that resource to the inherited tests, and resources reporting
 * themselves ignored are left out.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.res.Resource;

/**
 * The fingerprint of the file of a {@link TextFormat}, taken when its table is read: the table is outdated once
 * the file's fingerprint no longer matches.
 */
public class TextFormatFingerprint extends FingerprintSetting<TextFormat> {

	public TextFormatFingerprint() {}

	public TextFormatFingerprint(TextFormat format) throws IOException {
		// Any IOException comes from the inherited constructor taking the resource's fingerprint.
		super(format.getResource());
	}

	@Override
	public boolean accepts(OpenableResource source) {
		return (source instanceof TextFormat);
	}

	@Override
	public boolean check(TextFormat source) {
		return isOutdated(source.getResource());
	}

	@Override
	public Boolean evaluate(TextFormat source) {
		return matchesFingerprint(source.getResource());
	}

	@Override
	protected boolean isFingerprintEnabled(Resource resource) {
		return !resource.isIgnored();
	}

	@Override
	protected boolean sameState(SettingBase<?> comparison) {
		// The cast holds only for another TextFormatFingerprint; any other setting throws
		// ClassCastException.
		final TextFormatFingerprint target = (TextFormatFingerprint) comparison;
		return fingerprintEquals(target.resFingerprint);
	}

	public TextFormatFingerprint(TextFormatFingerprint source, ArgumentHolder __ignoredArgumentHolder) {
		super(source, null);
	}

	@Override @MethodAnnotation public Bean copy() {
		// The holder argument is not read, so null serves.
		return new TextFormatFingerprint(this, null);
	}
}
