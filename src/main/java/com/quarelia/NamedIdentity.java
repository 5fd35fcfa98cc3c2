/*
 * An identity that carries nothing but a name, made with of(name) or the copying constructor. The
 * name is the display name; subject, issuer, user id, tenant id and email are always null.
 * Copying, equality and hashing all rest on the name alone.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * An identity known only by a name, for work that runs outside any user's or system task: it has no subject,
 * issuer, user, tenant or email.
 */
public class NamedIdentity extends Identity {

	public String name;

	public NamedIdentity() {
	}

	public static NamedIdentity of(String name) {
		final NamedIdentity identity = new NamedIdentity();
		identity.name = name;
		return identity;
	}

	@Override
	public String getSubject() {
		return null;
	}

	@Override
	public String getIssuer() {
		return null;
	}

	@Override
	public String getUserId() {
		return null;
	}

	@Override
	public String getTenantId() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public String getEmail() {
		return null;
	}

	public NamedIdentity(final NamedIdentity original, final ArgumentHolder argumentHolder) {
		super(original, argumentHolder);
		this.name = original.name;
	}

	@MethodAnnotation
	protected void copyInto(final NamedIdentity original) {
		super.copyInto(original);
		this.name = original.name;
	}

	@MethodAnnotation
	@Override
	public boolean equalToNested(final Bean object, final NullResultPolicy nullResultPolicy) {
		// The policy is ignored: nested equality is plain equality.
		return equalTo(object);
	}

	@MethodAnnotation
	@Override
	public boolean equalTo(final Bean object) {
		// Only the name is compared, not the inherited state; an argument that is not a
		// NamedIdentity throws ClassCastException.
		final NamedIdentity other = (NamedIdentity) object;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// Agrees with equalTo: a null name hashes to 31.
		return 31 + (name == null ? 0 : name.hashCode());
	}
}
