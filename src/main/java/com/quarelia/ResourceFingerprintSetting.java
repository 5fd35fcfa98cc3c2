package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.res.Resource;

/**
 * The fingerprint of one resource, taken when the setting is made: a value that reads a file is
 * outdated once the file's fingerprint no longer matches.
 */
public class ResourceFingerprintSetting extends FingerprintSetting<OpenableResource> {

	/**
	 * for bean construction
	 */
	public ResourceFingerprintSetting() {
	}

	public ResourceFingerprintSetting(Resource res) throws IOException {
		super(res);
	}

	@Override
	protected boolean isFingerprintEnabled(Resource res) {
		return true;
	}

	@Override
	public boolean accepts(OpenableResource resource) {
		return resource != null && resource.getPath() != null;
	}

	@Override
	public Boolean evaluate(OpenableResource resource) {
		return Boolean.valueOf(matchesFingerprint(resource.getPath()));
	}

	@Override
	public boolean check(OpenableResource resource) {
		return !isOutdated(resource.getPath());
	}

	@Override
	protected boolean sameState(SettingBase<?> other) {
		return fingerprintEquals(((ResourceFingerprintSetting) other).resFingerprint);
	}

	public ResourceFingerprintSetting(ResourceFingerprintSetting copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	@Override
	@MethodAnnotation
	public Bean createCopy() {
		return new ResourceFingerprintSetting(this, null);
	}
}
