/*
 * Records a changeset number together with the reason it was rejected, as a bean that can be
 * compared, hashed and copied. Both match methods compare the number by value and the reason by
 * identity, which is exact for enum constants. Both copy paths assign the two fields directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncApi",
		value = "Rejection")
public class SyncRejection extends ReflectiveBean {

	public long changesetNumber;

	@FieldTagThree
	public RejectionReason2 reason;

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast throws ClassCastException for any other type, and the changeset number is
		// checked before the reason.
		final SyncRejection that = (SyncRejection) other;

		// changesetNumber
		if ((!(this.changesetNumber == that.changesetNumber))) {
			return false;
		}

		// reason
		if ((!((this.reason == that.reason)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		final SyncRejection that = (SyncRejection) other;

		// changesetNumber
		if ((!(this.changesetNumber == that.changesetNumber))) {
			return false;
		}

		// reason
		if ((!((this.reason == that.reason)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The long is folded into an int by XOR-ing its high and low halves. For changesetNumber 5
		// that gives 5 and n10 = 31 + 5 = 36, and a reason with ordinal 2 then gives 36 * 31 + 2 =
		// 1118. A null reason adds 0, the same as the first constant.
		int super_hash = 1;

		// instance fields
		final int n10 = (super_hash * 31) + (int) (this.changesetNumber ^ (this.changesetNumber >>> 32));
		final int n11 = (n10 * 31) + ((this.reason == null) ? 0 : this.reason.ordinal());

		return n11;
	}

	public SyncRejection() {
	}

	public SyncRejection(final SyncRejection copyFrom, final ArgumentHolder notUsedDummyArgument) {
		this.changesetNumber = copyFrom.changesetNumber;
		this.reason = copyFrom.reason;
	}

	/**
	 * The reason may be null, in which case the other rejection's reason must also be null for a
	 * match.
	 */
	public SyncRejection(final long changesetNumber, final RejectionReason2 reason) {
		this.changesetNumber = changesetNumber;
		this.reason = reason;
	}

	@MethodAnnotation
	protected void assignFrom(final SyncRejection other) {
		this.changesetNumber = other.changesetNumber;
		this.reason = other.reason;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SyncRejection(this, null/*notUsed*/);
	}
}
