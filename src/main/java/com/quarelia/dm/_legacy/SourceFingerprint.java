/*
 * Pairs a setting fingerprint with an openable source as a Bean. Deep and shallow equality apply
 * the same null and reference rules to both fields, hashCode combines the two hashes, and copying
 * builds fresh copies of both.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SettingBase;
import com.quarelia.OpenableResource;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
public class SourceFingerprint extends Bean<SourceFingerprint> {
	public SettingBase fingerprint;
	public OpenableResource source;

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj,NullResultPolicy filterForNested) {
		SourceFingerprint bean=(SourceFingerprint) obj;
		if (this.fingerprint != bean.fingerprint){
			if (this.fingerprint == null){
				return false;
			}
			if (bean.fingerprint == null){
				return false;
			}
			// The fingerprints must have the identical runtime class before their contents are
			// compared.
			if (this.fingerprint.getClass() != bean.fingerprint.getClass()){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.fingerprint,bean.fingerprint,filterForNested)){
				return false;
			}
		}
		if (this.source != bean.source){
			if (this.source == null){
				return false;
			}
			if (bean.source == null){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.source,bean.source,filterForNested)){
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		SourceFingerprint bean=(SourceFingerprint) obj;
		if (this.fingerprint != bean.fingerprint){
			if (this.fingerprint == null){
				return false;
			}
			if (bean.fingerprint == null){
				return false;
			}
			if (this.fingerprint.getClass() != bean.fingerprint.getClass()){
				return false;
			}
			// At shallow level the fingerprint is matched with isSameKind instead of
			// shallowEquals.
			if (!this.fingerprint.isSameKind(bean.fingerprint)){
				return false;
			}
		}
		if (this.source != bean.source){
			if (this.source == null){
				return false;
			}
			if (bean.source == null){
				return false;
			}
			if (!BeanUtils3.shallowEquals(this.source,bean.source)){
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean skip=UpToDateChecker.isSkipChecks();
		int result=1;
		// Standard 31-multiplier combination with 0 for a null field; with both fields null the
		// result is 31*(31*1+0)+0 = 961.
		result=31 * result + (fingerprint==null ? 0:fingerprint.hashCode());
		result=31 * result + (source==null ? 0:source.hashCode());
		if (Bean.getRegistryInstance() == null) {
			UpToDateChecker.setSkipChecks(skip==false);
		}
		return result;
	}

	public SourceFingerprint(SourceFingerprint copyFrom,ArgumentHolder marker) {
		super();
		boolean skip=UpToDateChecker.isSkipChecks();
		fingerprint=(SettingBase) (copyFrom.fingerprint == null ? null : copyFrom.fingerprint.copy());
		// The source is copied with duplicate(), not copy().
		source=(OpenableResource) (copyFrom.source == null ? null : copyFrom.source.duplicate());
		if (!skip) {
			Bean.setTags(new String[2]);
		}
	}
	@MethodAnnotation
	protected void copyFields(SourceFingerprint copyFrom) {
		// Replaces both fields on this instance with fresh copies, leaving the source object
		// untouched.
		fingerprint=(SettingBase) (copyFrom.fingerprint == null ? null : copyFrom.fingerprint.copy());
		source=(OpenableResource) (copyFrom.source == null ? null : copyFrom.source.duplicate());
	}
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SourceFingerprint(this,null);
	}

	public SourceFingerprint() {
	}
}
