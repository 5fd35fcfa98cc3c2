/*
 * Holds the result of an origin server update: an error code and an origin fingerprint, and either
 * may be null. sameAs checks the error code by identity and the fingerprint by nested comparison,
 * and hashCode mixes the same two fields. The copy paths share the error code and give the new
 * response its own fingerprint instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.ErrorCode;

@TypeInfo(value = "OriginServerUpdateResponse", group = "CommonApi")
@ApiMarker
@BeanOptions(naming = Visibility.INCLUDE)
public class OriginServerUpdateResponse extends ReflectiveBean {

	/**
	 * Creates a response carrying only the given fingerprint; errorCode stays
	 * null.
	 */
	public static OriginServerUpdateResponse ofFingerprint(OriginFingerprint originFingerprint) {
		final OriginServerUpdateResponse r = new OriginServerUpdateResponse();
		r.originFingerprint = originFingerprint;
		return r;
	}

	public ErrorCode errorCode;

	public OriginFingerprint originFingerprint;

	public OriginServerUpdateResponse() {

	}

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) {
		// The cast is unchecked, so a Bean of another class throws ClassCastException, and a null
		// obj throws NullPointerException on the next line.
		final OriginServerUpdateResponse other = (OriginServerUpdateResponse) obj;
		if (this.errorCode != other.errorCode) {
			return false;
		}
		// Two null fingerprints, or the same instance, count as equal, and exactly one null is
		// unequal; otherwise BeanEquality decides under the given policy.
		if (this.originFingerprint != other.originFingerprint
				&& (this.originFingerprint == null || other.originFingerprint == null
						|| !BeanEquality.sameNested(this.originFingerprint, other.originFingerprint,
								filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj) {
		final OriginServerUpdateResponse other = (OriginServerUpdateResponse) obj;
		if (this.errorCode != other.errorCode) {
			return false;
		}
		if (this.originFingerprint != other.originFingerprint
				&& (this.originFingerprint == null || other.originFingerprint == null
						|| !this.originFingerprint.sameAs((Bean) other.originFingerprint))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the ordinal because Enum's own hashCode is identity-based, so this value stays
		// stable across runs; with both fields null the result is 31 * 31 = 961.
		result = prime * result + (this.errorCode == null ? 0 : this.errorCode.ordinal());
		result = prime * result + (this.originFingerprint == null ? 0 : this.originFingerprint.hashCode());
		return result;
	}

	public OriginServerUpdateResponse(OriginServerUpdateResponse copyFrom, ArgumentHolder marker) {
		this.errorCode = copyFrom.errorCode;
		// Builds a new OriginFingerprint so the two responses don't share one instance; the enum
		// error code is simply shared.
		this.originFingerprint = (copyFrom.originFingerprint == null ? null
				: new OriginFingerprint(copyFrom.originFingerprint, null));
	}

	@MethodAnnotation
	protected void copyValuesFrom(OriginServerUpdateResponse copyFrom) {
		this.errorCode = copyFrom.errorCode;
		this.originFingerprint = (copyFrom.originFingerprint == null ? null
				: new OriginFingerprint(copyFrom.originFingerprint, null));
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new OriginServerUpdateResponse(this, null);
	}

}
