/*
 * Holds the folder configuration of an OpenID Connect mechanism: a list of e-mail strings, a list
 * of claim conditions and a flag for accepting resource-server access tokens, on top of the fields
 * inherited from Mechanism. Equality, hashing and copying each start with the Mechanism superclass
 * and then handle these three fields. Any new field therefore has to be added to equalsFiltered,
 * equalsBean, hashCode, the copy constructor and copyOidcMechanismFields to stay consistent.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;

import java.util.ArrayList;

@TypeInfo(group="folderconfig", value="OpenIDConnectMechanism")
@TypeLabel("OpenID Connect Mechanism")
public class OpenIDConnectMechanism extends Mechanism {

	public OpenIDConnectMechanism() {
	}

	public ArrayList<String> emails;
	public ArrayList<OpenIDConnectMechanismClaimCondition> claims;
	public boolean allowResourceServerAccessTokens;

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(BeanInfo obj, BeanFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		OpenIDConnectMechanism mechanism = (OpenIDConnectMechanism) obj;
		// Two lists count as equal when they are the same reference, or when both are non-null,
		// share a runtime class and have equal contents under the nested filter. As a result, a
		// null list never equals an empty list.
		if (emails != mechanism.emails && (emails == null || mechanism.emails == null
				|| emails.getClass() != mechanism.emails.getClass()
				|| !BeanUtils3.listsEqualFiltered(emails, mechanism.emails, filterForNested))) {
			return false;
		}
		if (claims != mechanism.claims && (claims == null || mechanism.claims == null
				|| claims.getClass() != mechanism.claims.getClass()
				|| !BeanUtils3.listsEqualFiltered(claims, mechanism.claims, filterForNested))) {
			return false;
		}
		if (allowResourceServerAccessTokens != mechanism.allowResourceServerAccessTokens) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(BeanInfo obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		OpenIDConnectMechanism mechanism = (OpenIDConnectMechanism) obj;
		// Same list rule as equalsFiltered, but contents are compared with listsEqual and no
		// filter.
		if (emails != mechanism.emails && (emails == null || mechanism.emails == null
				|| emails.getClass() != mechanism.emails.getClass() || !BeanUtils3.listsEqual(emails, mechanism.emails))) {
			return false;
		}
		if (claims != mechanism.claims && (claims == null || mechanism.claims == null
				|| claims.getClass() != mechanism.claims.getClass() || !BeanUtils3.listsEqual(claims, mechanism.claims))) {
			return false;
		}
		if (allowResourceServerAccessTokens != mechanism.allowResourceServerAccessTokens) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds the superclass hash and each field in with multiplier 31, and a null list adds 0.
		// The boolean contributes 1231 or 1237, the same values Boolean.hashCode uses.
		return ((super.hashCode() * 31 + (emails == null ? 0 : emails.hashCode())) * 31
				+ (claims == null ? 0 : claims.hashCode())) * 31 + (allowResourceServerAccessTokens ? 1231 : 1237);
	}

	/**
	 * The marker argument is never read and only tells this copy constructor apart. A null marker
	 * is also passed to the superclass copy constructor.
	 */
	public OpenIDConnectMechanism(OpenIDConnectMechanism copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Null lists stay null and non-null lists go through ListCopier.copy, so null and empty
		// remain distinct after copying.
		emails = copyFrom.emails == null ? null : ListCopier.copy(copyFrom.emails);
		claims = copyFrom.claims == null ? null : ListCopier.copy(copyFrom.claims);
		allowResourceServerAccessTokens = copyFrom.allowResourceServerAccessTokens;
	}

	@MethodAnnotation
	protected void copyOidcMechanismFields(OpenIDConnectMechanism copyFrom) {
		// Unlike the copy constructor, this overwrites the fields of an existing object, starting
		// with the superclass fields via copyFieldsFrom.
		super.copyFieldsFrom(copyFrom);
		emails = copyFrom.emails == null ? null : ListCopier.copy(copyFrom.emails);
		claims = copyFrom.claims == null ? null : ListCopier.copy(copyFrom.claims);
		allowResourceServerAccessTokens = copyFrom.allowResourceServerAccessTokens;
	}

	@Override
	@MethodAnnotation
	public BeanInfo copyBean() {
		// Passes a null marker, which the copy constructor ignores.
		return new OpenIDConnectMechanism(this, null);
	}

}
