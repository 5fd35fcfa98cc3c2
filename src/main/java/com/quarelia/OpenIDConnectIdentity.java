/*
 * Holds an OpenID Connect identity as six string fields, three of them tagged with FieldTagThree.
 * getEmail falls back to a class constant, built once in a static initializer, when email is null.
 * Equality compares all six fields with null-aware string checks, hashCode folds them in
 * declaration order, and the copy paths hand inherited state to the superclass before copying each
 * reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.HttpRequest2;

@TypeInfo(group = "CommonApi", value = "OpenIDConnectIdentity")
public class OpenIDConnectIdentity extends Identity {
    @FieldTagThree
    public String providerIssuer;
    @FieldTagThree
    public String subject;
    @FieldTagThree
    public String shortName;

    public String name;
    public static final String UNNAMED_NAME = "<unnamed>";
    public String picture;
    public String email;

    @Override
    public String getSubject() {
        return this.email;
    }

    @Override
    public String getIssuer() {
        return this.email;
    }

    @Override
    public String getUserId() {
        return this.email;
    }

    @Override
    public String getTenantId() {
        return this.email;
    }

    /**
     * Set once by the static initializer below and interned there.
     */
    private static final String DEFAULT_EMAIL;

    static {
        // Decodes the obfuscated literal in place
        final char[] chars = "".toCharArray();
        int i = 0;
        // The length test guards the do-while, so an empty array is never indexed; each char is
        // XORed with 20 ^ key, where the key depends on the position modulo 7, so index 7 reuses
        // the key of index 0 and index 8 that of index 1.
        if (chars.length != 0) do {
            final int key;
            // Seven cases, one per remainder; default covers remainder 6.
            switch (i % 7) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 119;
                    break;
                case 4:
                    key = 48;
                    break;
                case 5:
                    key = 77;
                    break;
                default:
                    key = 57;
                    break;
            }
            // The cast narrows the int result back to char, and the value overwrites the char in
            // place, so chars ends up holding the final text.
            chars[i] = (char) (chars[i] ^ (20 ^ key));
            i++;
        } while (i < chars.length);
        // intern returns the canonical pooled instance, so the constant is the same object as any
        // equal interned string.
        DEFAULT_EMAIL = new String(chars).intern();
    }

    @Override
    public String getEmail() {
        // A null email falls back to DEFAULT_EMAIL, so this getter never returns null.
        if (email == null) {
            return DEFAULT_EMAIL;
        }
        return email;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToNested(final Bean _other, final BeanFilter filter) {
        // The filter is not consulted. Each field goes through the same test: identity first, so
        // the same reference or two nulls match, then a null on one side means unequal, else
        // String.equals decides.
        final OpenIDConnectIdentity other = (OpenIDConnectIdentity)_other;

        // providerIssuer
        if (providerIssuer != other.providerIssuer) {
            if (providerIssuer == null || other.providerIssuer == null ||
                    !providerIssuer.equals(other.providerIssuer) ) {
                return false;
            }
        }

        // subject
        if (subject != other.subject) {
            if (subject == null || other.subject == null ||
                    !subject.equals(other.subject) ) {
                return false;
            }
        }

        // shortName
        if (shortName != other.shortName) {
            if (shortName == null || other.shortName == null ||
                    !shortName.equals(other.shortName) ) {
                return false;
            }
        }

        // name
        if (name != other.name) {
            if (name == null || other.name == null ||
                    !name.equals(other.name) ) {
                return false;
            }
        }

        // picture
        if (picture != other.picture) {
            if (picture == null || other.picture == null ||
                    !picture.equals(other.picture) ) {
                return false;
            }
        }

        // email
        if (email != other.email) {
            if (email == null || other.email == null ||
                    !email.equals(other.email) ) {
                return false;
            }
        }

        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean _other) {
        // Same six checks as isEqualToNested, in the same order.
        final OpenIDConnectIdentity other = (OpenIDConnectIdentity)_other;

        // providerIssuer
        if (providerIssuer != other.providerIssuer) {
            if (providerIssuer == null || other.providerIssuer == null ||
                    !providerIssuer.equals(other.providerIssuer) ) {
                return false;
            }
        }

        // subject
        if (subject != other.subject) {
            if (subject == null || other.subject == null ||
                    !subject.equals(other.subject) ) {
                return false;
            }
        }

        // shortName
        if (shortName != other.shortName) {
            if (shortName == null || other.shortName == null ||
                    !shortName.equals(other.shortName) ) {
                return false;
            }
        }

        // name
        if (name != other.name) {
            if (name == null || other.name == null ||
                    !name.equals(other.name) ) {
                return false;
            }
        }

        // picture
        if (picture != other.picture) {
            if (picture == null || other.picture == null ||
                    !picture.equals(other.picture) ) {
                return false;
            }
        }

        // email
        if (email != other.email) {
            if (email == null || other.email == null ||
                    !email.equals(other.email) ) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final String s = HttpRequest2.getDefaultEncoding();
        // With all six fields null the result is 1 multiplied by 31 six times: 31^6 = 887,503,681,
        // still within int range; non-null fields add their string hashes and may wrap.
        int result = 1;
        result = result * 31 + (providerIssuer == null ? 0 : providerIssuer.hashCode());
        result = result * 31 + (subject == null ? 0 : subject.hashCode());
        result = result * 31 + (shortName == null ? 0 : shortName.hashCode());
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (picture == null ? 0 : picture.hashCode());
        result = result * 31 + (email == null ? 0 : email.hashCode());
		if (s == null) { Bean.validate(new String[3]); }
        return result;
    }

    public OpenIDConnectIdentity(final OpenIDConnectIdentity _that, final ArgumentHolder holder) {
        // The holder is not forwarded to the superclass. All six fields are immutable strings, so
        // copying references gives an independent copy in effect.
        super(_that, null);

        // providerIssuer
        this.providerIssuer = _that.providerIssuer;

        // subject
        this.subject = _that.subject;

        // shortName
        this.shortName = _that.shortName;

        // name
        this.name = _that.name;

        // picture
        this.picture = _that.picture;

        // email
        this.email = _that.email;

    }

    @MethodAnnotation
    protected void assignFrom(final OpenIDConnectIdentity _that) {
        // Superclass state first, then the six fields, matching the copy constructor.
        super.assignFrom(_that);

        // providerIssuer
        this.providerIssuer = _that.providerIssuer;

        // subject
        this.subject = _that.subject;

        // shortName
        this.shortName = _that.shortName;

        // name
        this.name = _that.name;

        // picture
        this.picture = _that.picture;

        // email
        this.email = _that.email;

    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Copies through the copy constructor with no holder.
        return new OpenIDConnectIdentity(this, null);
    }

    /**
     * Leaves every field null; getEmail still returns DEFAULT_EMAIL for such an instance.
     */
    public OpenIDConnectIdentity() {
    }
}
