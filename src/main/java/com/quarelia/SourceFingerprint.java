/*
 * Tracks a fingerprint of a file data source's resource so callers can tell whether it changed.
 * check reports true when the stored fingerprint is outdated, evaluate returns matchesFingerprint
 * for the source's resource, and accepts limits the setting to FileDataSource instances. Resources
 * flagged as ignored are left out of fingerprinting, and two settings have the same state when
 * their stored resFingerprint values are equal.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.res.Resource;

public class SourceFingerprint extends FingerprintSetting<FileDataSource> {
	
	public SourceFingerprint() {}
	
	public SourceFingerprint(FileDataSource source) throws IOException {
		super(source.getResource());
	}

	@Override
	public boolean accepts(OpenableResource source) {
		return (source instanceof FileDataSource);
	}

	@Override
	public boolean check(FileDataSource source) {
		if (!isOutdated(source.getResource())) return false;		// no changes
		return true;
	}

	@Override
	public Boolean evaluate(FileDataSource source) {
		return matchesFingerprint(source.getResource());
	}

	@Override
	protected boolean isFingerprintEnabled(Resource resource) {
		return !resource.isIgnored();
	}

	@Override
	protected boolean sameState(SettingBase<?> comparison) {
		final SourceFingerprint target = (SourceFingerprint) comparison;
		return fingerprintEquals(target.resFingerprint);
	}

	public SourceFingerprint(SourceFingerprint source, ArgumentHolder __ignoredArgumentHolder) {
		super(source, null);
	}

	@MethodAnnotation protected void copyFieldsFrom(SourceFingerprint source) {
		super.copyFieldsFrom(source);
	}

	@Override @MethodAnnotation public Bean copy() {
		return new SourceFingerprint(this, null);
	}

}
