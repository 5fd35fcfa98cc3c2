/*
 * Records whether an origin server update is overridden and which origin fingerprint is expected,
 * with equality, hashing and copying. The flag is checked before the nested fingerprint. The
 * fingerprint is compared either through BeanUtils3.isEqual with the caller's policy or through
 * its own shallowEquals. Copies build a new OriginFingerprint, so the two objects do not share
 * one.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "OriginsServerUpdateOverride", group = "CommonApi")
@ApiMarker
@BeanOptions(naming = Visibility.INCLUDE)
public class OriginsServerUpdateOverride extends ReflectiveBean {
	
	public boolean override;
	
	@FieldTagThree
	public OriginFingerprint expectedFingerprint;
	
	public OriginsServerUpdateOverride() { }
	
	/**
	 * Takes the fingerprint first and the flag second, the reverse of the field declarations.
	 */
	public OriginsServerUpdateOverride(final OriginFingerprint expectedFingerprint, final boolean override) {
		this.expectedFingerprint = expectedFingerprint;
		this.override = override;
	}


//-- BeanMethods START --

@Override
@com.quarelia.bean.MethodAnnotation
public boolean shallowEquals(final Bean o, com.quarelia.bean.NullResultPolicy filterForNested) {
	final OriginsServerUpdateOverride that = (OriginsServerUpdateOverride) o;

	// Checking the primitive flag first skips the nested comparison when the flags already differ.
	if (this.override != that.override) return false;
	if (this.expectedFingerprint != that.expectedFingerprint) {
		if (this.expectedFingerprint == null || that.expectedFingerprint == null || !com.quarelia.bean.BeanUtils3.isEqual(this.expectedFingerprint, that.expectedFingerprint,filterForNested)) {
			return false;
		}
	}
	return true;
}


@Override
@com.quarelia.bean.MethodAnnotation
public boolean shallowEquals(final Bean o) {
	final OriginsServerUpdateOverride that = (OriginsServerUpdateOverride) o;

	if (this.override != that.override) return false;
	if (this.expectedFingerprint != that.expectedFingerprint) {
		// Without a policy, the fingerprint's own shallowEquals decides equality.
		if (this.expectedFingerprint == null || that.expectedFingerprint == null || !this.expectedFingerprint.shallowEquals((Bean) that.expectedFingerprint)) {
			return false;
		}
	}
	return true;
}


@Override
@com.quarelia.bean.MethodAnnotation
public int hashCode() {
	int result = 1;
	// Uses 1231 for true and 1237 for false, the same values as Boolean.hashCode. With override
	// true and no fingerprint the result is (31+1231)*31 = 39122.
	result = 31 * result + (override ? 1231 : 1237);
	result = 31 * result + (expectedFingerprint == null ? 0 : expectedFingerprint.hashCode());
	return result;
}


public OriginsServerUpdateOverride(OriginsServerUpdateOverride copyFrom, com.quarelia.bean.ArgumentHolder marker) {
	override = copyFrom.override;
	// A null fingerprint stays null; otherwise the fingerprint's copy constructor is called with a
	// null marker.
	expectedFingerprint = copyFrom.expectedFingerprint == null ? null : new OriginFingerprint(copyFrom.expectedFingerprint,null);
}


@com.quarelia.bean.MethodAnnotation
protected void copyValues(OriginsServerUpdateOverride copyFrom) {
	override = copyFrom.override;
 	
	expectedFingerprint = copyFrom.expectedFingerprint == null ? null : new OriginFingerprint(copyFrom.expectedFingerprint,null);
}


@Override
@com.quarelia.bean.MethodAnnotation
public com.quarelia.bean.Bean copy() {
	return new OriginsServerUpdateOverride(this, null);
}


//-- BeanMethods END --

}
