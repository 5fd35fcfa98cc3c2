/*
 * Pairs an origin fingerprint with three nullable Boolean include flags: history, report data and
 * passwords. create() builds an instance from an IncludeOptions value, and getIncludeOptions()
 * turns the flags back into one, falling back to IncludeOptions.defaults() unless all three flags
 * are set. Copying builds a new fingerprint through its copy constructor and shares the Boolean
 * values. The two equality methods differ only in how the fingerprint is compared: nested with a
 * policy, or through its equalsContents.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "OriginPrePushInfo", group = "CommonApi")
@ApiMarker
@BeanOptions(naming=Visibility.INCLUDE)
public class OriginPrePushInfo extends ReflectiveBean {

	public  static final String INCLUDE_POLICY_KEY = "include_policy";
	

	/**
	 * Any of these may be null. A null flag counts as unset in getIncludeOptions and adds 0 to
	 * hashCode.
	 */
	public OriginFingerprint originFingerprint;
	public Boolean           includeHistory;
	public Boolean           includeReportData;
	public Boolean           includePasswords;


	@Override @MethodAnnotation
	public boolean isEqualNested(final Bean otherBean, final NullResultPolicy policy) {
		final OriginPrePushInfo other = (OriginPrePushInfo)otherBean;
		// originFingerprint?
		if (this.originFingerprint != other.originFingerprint) {
			if (this.originFingerprint == null) return false;
			if (other.originFingerprint == null) return false;

			// The fingerprint comparison is delegated so that the policy reaches the nested bean;
			// the null checks above have already handled the case where only one side is null.
			if (!BeanUtils3.equalsNested(this.originFingerprint, other.originFingerprint, policy)) return false;
		}
		// includeHistory?
		if (this.includeHistory != other.includeHistory) {
			if (this.includeHistory == null) return false;
			if (other.includeHistory == null) return false;

			if (!this.includeHistory.equals(other.includeHistory)) return false;
		}
		// includeReportData?
		if (this.includeReportData != other.includeReportData) {
			if (this.includeReportData == null) return false;
			if (other.includeReportData == null) return false;

			if (!this.includeReportData.equals(other.includeReportData)) return false;
		}
		// includePasswords?
		if (this.includePasswords != other.includePasswords) {
			if (this.includePasswords == null) return false;
			if (other.includePasswords == null) return false;

			if (!this.includePasswords.equals(other.includePasswords)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsContents(final Bean otherBean) {
		final OriginPrePushInfo other = (OriginPrePushInfo)otherBean;
		// originFingerprint?
		if (this.originFingerprint != other.originFingerprint) {
			if (this.originFingerprint == null) return false;
			if (other.originFingerprint == null) return false;

			// Uses the fingerprint's own content equality with no policy, unlike isEqualNested.
			if (!this.originFingerprint.equalsContents((Bean) other.originFingerprint)) return false;
		}
		// includeHistory?
		if (this.includeHistory != other.includeHistory) {
			if (this.includeHistory == null) return false;
			if (other.includeHistory == null) return false;

			if (!this.includeHistory.equals(other.includeHistory)) return false;
		}
		// includeReportData?
		if (this.includeReportData != other.includeReportData) {
			if (this.includeReportData == null) return false;
			if (other.includeReportData == null) return false;

			if (!this.includeReportData.equals(other.includeReportData)) return false;
		}
		// includePasswords?
		if (this.includePasswords != other.includePasswords) {
			if (this.includePasswords == null) return false;
			if (other.includePasswords == null) return false;

			if (!this.includePasswords.equals(other.includePasswords)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		ErrorInfo.check();
		final int _PRIME = 31;
		int result = 1;
		// Null fields add 0 and Boolean.TRUE adds 1231, FALSE 1237. With everything null the
		// result is 31^4 = 923521.
		result = _PRIME * result + ((this.originFingerprint == null) ? 0 : this.originFingerprint.hashCode());
		result = _PRIME * result + ((this.includeHistory == null) ? 0 : this.includeHistory.hashCode());
		result = _PRIME * result + ((this.includeReportData == null) ? 0 : this.includeReportData.hashCode());
		result = _PRIME * result + ((this.includePasswords == null) ? 0 : this.includePasswords.hashCode());
		if (Bean.getRegistryInstance() == null) ErrorInfo.report("E9tkBc");
		return result;
	}


	@Override @MethodAnnotation
	public Bean copy() {
		return new OriginPrePushInfo(this, null);
	}

	@MethodAnnotation
	protected void copyFields(final OriginPrePushInfo source) {
		// A new OriginFingerprint is built, so edits to the copy's fingerprint object do not reach
		// the source. The Booleans are immutable and can be shared.
		this.originFingerprint = source.originFingerprint == null ? null : new OriginFingerprint(source.originFingerprint, null);
		this.includeHistory = source.includeHistory;
		this.includeReportData = source.includeReportData;
		this.includePasswords = source.includePasswords;
	}

	public OriginPrePushInfo(final OriginPrePushInfo source, final ArgumentHolder marker) {
		super();

		this.originFingerprint = source.originFingerprint == null ? null : new OriginFingerprint(source.originFingerprint, null);
		this.includeHistory = source.includeHistory;
		this.includeReportData = source.includeReportData;
		this.includePasswords = source.includePasswords;
	}

	public OriginPrePushInfo() {
		super();
	}
	

	
	/**
	 * includeOptions must not be null. The fingerprint is stored by reference rather than copied,
	 * and the three option values are assigned to the flag fields.
	 */
	public static OriginPrePushInfo create(OriginFingerprint of, IncludeOptions includeOptions){
		final OriginPrePushInfo info = new OriginPrePushInfo();
		info.originFingerprint = of;
		info.includeHistory = includeOptions.history;
		info.includeReportData = includeOptions.reportData;
		info.includePasswords = includeOptions.passwords;
		return info;
	}
	
	/**
	 * All or nothing: if any one flag is null, for example history and reportData set but
	 * passwords null, the set flags are dropped and defaults() is returned.
	 */
	public IncludeOptions getIncludeOptions() {
		if (this.includeHistory!=null && this.includeReportData!=null && this.includePasswords!=null) {
			return new IncludeOptions(this.includeHistory, this.includeReportData, this.includePasswords);
		}
		return IncludeOptions.defaults();
	}
}
