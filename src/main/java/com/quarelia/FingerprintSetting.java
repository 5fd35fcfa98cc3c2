/*
 * Keeps a fingerprint of a resource so that later calls can tell whether that resource has changed
 * since the setting was made. The fingerprint is taken in the constructor, and isOutdated and
 * matchesFingerprint later recompare it against a resource, each passing the subclass's
 * isFingerprintEnabled answer for that resource. Missing fingerprints, missing resources and
 * access or I/O failures count as outdated and as not matching, and equality, hashing and copying
 * add only the fingerprint to what the base class covers.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.FileAccessException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

@SuppressWarnings("serial")
public abstract class FingerprintSetting<T extends OpenableResource> extends SettingBase<T> {

	public DataFingerprint resFingerprint;


	/**
	 * Consulted at construction and on each check, and its answer is passed straight to the
	 * fingerprint calls.
	 */
	protected abstract boolean isFingerprintEnabled(Resource res);

	
	/**
	 * Checks whether the settings in this object are outdated with respect to the given resource.
	 **/
	@SuppressWarnings("unchecked")
	public boolean isOutdated(com.quarelia.util.res.Resource res) {

		// Null settings are outdated for any resource
		if (resFingerprint == null) {
			return true;
		}
		
		// A null resource also counts as outdated
		if (res == null) {
			return true;
		}
		
		try {
			// File access and I/O failures count as outdated, WrappedException and
			// LocalizedException2 reach the caller unchanged, and any other exception is reported
			// before also counting as outdated.
			return resFingerprint.isOutdated(res, isFingerprintEnabled(res));
		}
		catch (FileAccessException e) {
			return true;
		}
		catch (IOException e) {
			return true;
		}
		catch (WrappedException e) {
			throw e;
		}
		catch (LocalizedException2 e) {
			throw e;
		}
		catch (Exception e) {
			ErrorReporter2.report(e);
			return true;
		}

	}
	
	
	/**
	 * Checks whether the fingerprint in this object matches the fingerprint of the given resource.
	 */
	@SuppressWarnings("unchecked")
	public boolean matchesFingerprint(com.quarelia.util.res.Resource res) {
		
		if (resFingerprint == null) {
			return false;		// Null resource fingerprints definitely do not match
		}
		
		if (res == null) {
			return false;		// And nothing matches a null resource
		}
		try {
			// Failures mean no match; unlike isOutdated, no exception type is passed through, and
			// unexpected ones are reported first.
			return resFingerprint.matches(res, isFingerprintEnabled(res));
		}
		catch (FileAccessException e) {
			return false;
		}
		catch (IOException e) {
			return false;
		}
		catch (Exception e) {
			ErrorReporter2.report(e);
			return false;
		}
	}


	public boolean fingerprintEquals(DataFingerprint other) {
		// Two null fingerprints are equal here, while exactly one null never is.
		if (this.resFingerprint == other) {
			return true;
		}
		if (this.resFingerprint == null || other == null) {
			return false;
		}
		return this.resFingerprint.equalsFingerprint(other);
	}
	
	
	protected FingerprintSetting() {
	}

	protected FingerprintSetting(com.quarelia.util.res.Resource res) throws IOException {
		if (res != null) {
			// This runs inside the constructor, so a subclass's isFingerprintEnabled executes
			// before that subclass's own field initializers and constructor body; a null resource
			// leaves the fingerprint null, which isOutdated then reports as outdated, and an
			// IOException from fingerprinting reaches the caller.
			resFingerprint = res.fingerprint(isFingerprintEnabled(res));
		}
	}


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// Only resFingerprint is compared at this level.
		FingerprintSetting that = (FingerprintSetting) obj;
		return 
		   (this.resFingerprint == that.resFingerprint || (this.resFingerprint != null && that.resFingerprint != null && 
		      BeanUtils3.nestedEquals(this.resFingerprint, that.resFingerprint, filterForNested)
		    )
		)

		;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		FingerprintSetting that = (FingerprintSetting) obj;
		return 
		   (this.resFingerprint == that.resFingerprint || (this.resFingerprint != null && that.resFingerprint != null && 
		      this.resFingerprint.equalsValue(that.resFingerprint)
		    )
		)

		;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hc = 1;
		// A null fingerprint hashes to 31, otherwise the result is 31 plus the fingerprint's hash.
		hc = hc * 31 +  
			((this.resFingerprint == null)
			 ? 0 
			 : this.resFingerprint.hashCode()
			 ); 
		return hc;
	}



	// --------- Cloning (copy constructor) ---------
	
	public FingerprintSetting(FingerprintSetting copyFrom, ArgumentHolder marker) {
		// Copy the base class first
		super(copyFrom, null);
	    // The base fields are copied first, then the fingerprint through DataFingerprint's copy
	    // constructor, so the copy does not share it.
	    this.resFingerprint = (copyFrom.resFingerprint == null)
	    ? null
	    : new DataFingerprint(copyFrom.resFingerprint, null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(FingerprintSetting copyFrom) {
		// Copy the base class first
		super.copyFields(copyFrom);
	    this.resFingerprint = (copyFrom.resFingerprint == null)
	    ? null
	    : new DataFingerprint(copyFrom.resFingerprint, null);
	}
	
}
