/*
 * A bean with a single nullable String reason. Equality, hashing and copying all depend only on
 * that field, and copies share the String reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class RejectionReason extends Bean {
    public String reason;

    public RejectionReason() {
    }

    public RejectionReason(String reason) {
        this.reason = reason;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _thatGeneric, NullResultPolicy nullResults) {
        RejectionReason _that = (RejectionReason) _thatGeneric;
        // Matches when both reasons are the same reference, or both are non-null and equal. A null
        // reason never matches a non-null one.
        return this.reason == _that.reason || this.reason != null && _that.reason != null && this.reason.equals(_that.reason);
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean _thatGeneric) {
        RejectionReason _that = (RejectionReason) _thatGeneric;
        return this.reason == _that.reason || this.reason != null && _that.reason != null && this.reason.equals(_that.reason);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Computes 31 plus the reason hash, so a null reason hashes to 31.
        return 1 * 31 + (this.reason == null ? 0 : this.reason.hashCode());
    }

    public RejectionReason(RejectionReason _other, ArgumentHolder argumentHolder) {
        // Shares the reason reference, which is harmless because String is immutable.
        this.reason = _other.reason;
    }

    @MethodAnnotation
    protected void copyFields(RejectionReason _other) {
        this.reason = _other.reason;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RejectionReason(this, null);
    }
}
