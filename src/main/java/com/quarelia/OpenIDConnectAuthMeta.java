/*
 * Holds OpenID Connect authentication metadata on top of AuthMeta: an expiry time, expiry and
 * refresh URLs, a refresh behaviour and a prompt flag. New instances start with refreshBehaviour
 * set to AUTO_HALF_TIME, while the copy constructor and assignFrom take every field from the
 * source, including a null behaviour. Both equality methods defer to the superclass first and then
 * compare the six fields in declaration order, stopping at the first mismatch; hashCode folds the
 * same fields onto the superclass hash.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CommonApi", value = "OpenIDConnectAuthMeta")
public class OpenIDConnectAuthMeta extends AuthMeta {

    /**
     * Boxed, so it can be null; equality and hashing treat null as a value of its own.
     */
    public Long expiresAt;

    public String expiryUrl;

    public HashCounter refreshBehaviour;

    public String hiddenRefreshUrl;

    public String visibleRefreshUrl;

    public boolean showPrompt;

    public OpenIDConnectAuthMeta() {
        // The only default set here; the other fields start as null or false.
        this.refreshBehaviour = HashCounter.AUTO_HALF_TIME;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToNested(final Bean _other, final BeanFilter filter) {
        // Superclass fields are checked first, so a difference there returns false before any cast
        // to this type.
        if (!super.isEqualToNested(_other, filter)) {
            return false;
        }

        final OpenIDConnectAuthMeta other = (OpenIDConnectAuthMeta)_other;

        // expiresAt
        if (expiresAt != other.expiresAt) {
            // Identity alone is not enough for Long: two boxings of 1000L are distinct objects, so
            // != is true, both are non-null and equals then returns true, keeping them equal.
            if (expiresAt == null || other.expiresAt == null ||
                    !expiresAt.equals(other.expiresAt) ) {
                return false;
            }
        }

        // expiryUrl
        if (expiryUrl != other.expiryUrl) {
            if (expiryUrl == null || other.expiryUrl == null ||
                    !expiryUrl.equals(other.expiryUrl) ) {
                return false;
            }
        }

        // refreshBehaviour
        if (refreshBehaviour != other.refreshBehaviour) {
            // Compared by reference only, so values match just when they are the same instance.
            return false;
        }

        // hiddenRefreshUrl
        if (hiddenRefreshUrl != other.hiddenRefreshUrl) {
            if (hiddenRefreshUrl == null || other.hiddenRefreshUrl == null ||
                    !hiddenRefreshUrl.equals(other.hiddenRefreshUrl) ) {
                return false;
            }
        }

        // visibleRefreshUrl
        if (visibleRefreshUrl != other.visibleRefreshUrl) {
            if (visibleRefreshUrl == null || other.visibleRefreshUrl == null ||
                    !visibleRefreshUrl.equals(other.visibleRefreshUrl) ) {
                return false;
            }
        }

        // showPrompt
        if (showPrompt != other.showPrompt) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean _other) {
        // Mirrors isEqualToNested field by field, starting from the superclass isEqualTo.
        if (!super.isEqualTo(_other)) {
            return false;
        }

        final OpenIDConnectAuthMeta other = (OpenIDConnectAuthMeta)_other;

        // expiresAt
        if (expiresAt != other.expiresAt) {
            if (expiresAt == null || other.expiresAt == null ||
                    !expiresAt.equals(other.expiresAt) ) {
                return false;
            }
        }

        // expiryUrl
        if (expiryUrl != other.expiryUrl) {
            if (expiryUrl == null || other.expiryUrl == null ||
                    !expiryUrl.equals(other.expiryUrl) ) {
                return false;
            }
        }

        // refreshBehaviour
        if (refreshBehaviour != other.refreshBehaviour) {
            return false;
        }

        // hiddenRefreshUrl
        if (hiddenRefreshUrl != other.hiddenRefreshUrl) {
            if (hiddenRefreshUrl == null || other.hiddenRefreshUrl == null ||
                    !hiddenRefreshUrl.equals(other.hiddenRefreshUrl) ) {
                return false;
            }
        }

        // visibleRefreshUrl
        if (visibleRefreshUrl != other.visibleRefreshUrl) {
            if (visibleRefreshUrl == null || other.visibleRefreshUrl == null ||
                    !visibleRefreshUrl.equals(other.visibleRefreshUrl) ) {
                return false;
            }
        }

        // showPrompt
        if (showPrompt != other.showPrompt) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int c = HashCounter.next();
        int result = super.hashCode();
        // Each step multiplies by 31 and adds a field hash, 0 for null; int overflow simply wraps.
        result = result * 31 + (expiresAt == null ? 0 : expiresAt.hashCode());
        result = result * 31 + (expiryUrl == null ? 0 : expiryUrl.hashCode());
        // The behaviour contributes its ordinal rather than an object hash.
        result = result * 31 + (refreshBehaviour == null ? 0 : refreshBehaviour.ordinal());
        result = result * 31 + (hiddenRefreshUrl == null ? 0 : hiddenRefreshUrl.hashCode());
        result = result * 31 + (visibleRefreshUrl == null ? 0 : visibleRefreshUrl.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = result * 31 + (showPrompt ? 1231 : 1237);
		if (c != 0) { Bean.validate(new String[2]); }
        return result;
    }

    public OpenIDConnectAuthMeta(final OpenIDConnectAuthMeta _that, final ArgumentHolder holder) {
        // The holder is not forwarded; the superclass copy gets null. Long and String values are
        // immutable, and the behaviour reference is shared as is, so copying references is enough
        // here.
        super(_that, null);

        // expiresAt
        this.expiresAt = _that.expiresAt;

        // expiryUrl
        this.expiryUrl = _that.expiryUrl;

        // refreshBehaviour
        this.refreshBehaviour = _that.refreshBehaviour;

        // hiddenRefreshUrl
        this.hiddenRefreshUrl = _that.hiddenRefreshUrl;

        // visibleRefreshUrl
        this.visibleRefreshUrl = _that.visibleRefreshUrl;

        // showPrompt
        this.showPrompt = _that.showPrompt;

    }

    @MethodAnnotation
    protected void assignFrom(final OpenIDConnectAuthMeta _that) {
        // Superclass state is assigned before these fields, the same order as the copy
        // constructor.
        super.assignFrom(_that);

        // expiresAt
        this.expiresAt = _that.expiresAt;

        // expiryUrl
        this.expiryUrl = _that.expiryUrl;

        // refreshBehaviour
        this.refreshBehaviour = _that.refreshBehaviour;

        // hiddenRefreshUrl
        this.hiddenRefreshUrl = _that.hiddenRefreshUrl;

        // visibleRefreshUrl
        this.visibleRefreshUrl = _that.visibleRefreshUrl;

        // showPrompt
        this.showPrompt = _that.showPrompt;

    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Copies through the copy constructor, passing no holder.
        return new OpenIDConnectAuthMeta(this, null);
    }

}
