/*
 * Holds four string settings (tenant, client, secret and mailbox) as a bean whose annotations
 * supply the labels, hints and field types for its REST and form description. beanEquals and
 * beanEqualsFiltered compare the four fields one by one, and hashCode folds the same four fields.
 * The copy constructor, copyMicrosoft365Fields and copy() all assign the four references across.
 * No superclass state takes part in equality, hashing or copying.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * One parameter entry per public field, listed in the same order as the fields are declared.
 */
@RestApiSpec({
	@ApiInfo({
		@RestApiTypeDoc(params={ @RestMethodOptions("tenantId") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("clientId") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("clientSecret") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("mailboxUPN") }), }) })
@TypeInfo(value = "EmailCategoryItemMicrosoft365Options",
group = "WelcomeApp")
public class Microsoft365Options extends ReflectiveBean {

	@ColumnSpec(
			label = "Tenant ID",
			description = "The Azure AD tenant ID.",
			requirement = @RestRequirementOptions(
					hint = "Enter tenant ID"
			)
	)
	public String tenantId;

	@ColumnSpec(
			label = "Client ID",
			description = "The application (client) ID from Azure AD app registration.",
			requirement = @RestRequirementOptions(
					hint = "Enter client ID"
			)
	)
	public String clientId;

	// Typed as a password field for display only; it takes part in equality, hashing and copying
	// exactly like the other three strings.
	@ColumnSpec(
			label = "Client secret",
			description = "The client secret from Azure AD app registration.",
			type = FieldType2.PASSWORD,
			requirement = @RestRequirementOptions(
					hint = "Enter client secret"
			)
	)
	@FieldTagOne
	public String clientSecret;

	@ColumnSpec(
			label = "Mailbox UPN",
			description = "The user principal name of the mailbox that emails will be sent from, e.g. user@tenant.onmicrosoft.com.",
			requirement = @RestRequirementOptions(
					hint = "Enter mailbox UPN"
			)
	)
	public String mailboxUPN;

	public Microsoft365Options() {
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(BeanObject obj, FieldFilter filterForNested) {
		Microsoft365Options other = (Microsoft365Options) obj;
		// Same reference (including both null) counts as equal, exactly one null counts as
		// unequal, otherwise String.equals decides; e.g. null vs "" returns false.
		if (tenantId != other.tenantId && (tenantId == null || other.tenantId == null || !tenantId.equals(other.tenantId))) {
			return false;
		}
		if (clientId != other.clientId && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
			return false;
		}
		if (clientSecret != other.clientSecret
				&& (clientSecret == null || other.clientSecret == null || !clientSecret.equals(other.clientSecret))) {
			return false;
		}
		if (mailboxUPN != other.mailboxUPN
				&& (mailboxUPN == null || other.mailboxUPN == null || !mailboxUPN.equals(other.mailboxUPN))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(BeanObject obj) {
		Microsoft365Options other = (Microsoft365Options) obj;
		if (tenantId != other.tenantId && (tenantId == null || other.tenantId == null || !tenantId.equals(other.tenantId))) {
			return false;
		}
		if (clientId != other.clientId && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
			return false;
		}
		if (clientSecret != other.clientSecret
				&& (clientSecret == null || other.clientSecret == null || !clientSecret.equals(other.clientSecret))) {
			return false;
		}
		if (mailboxUPN != other.mailboxUPN
				&& (mailboxUPN == null || other.mailboxUPN == null || !mailboxUPN.equals(other.mailboxUPN))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Starts at 1 and folds each field as h*31 + hash, with null adding 0; with all four
		// fields null the result is ((31*31)*31)*31 = 923521.
		return (((1 * 31 + (tenantId == null ? 0 : tenantId.hashCode())) * 31
				+ (clientId == null ? 0 : clientId.hashCode())) * 31
				+ (clientSecret == null ? 0 : clientSecret.hashCode())) * 31
				+ (mailboxUPN == null ? 0 : mailboxUPN.hashCode());
	}

	// The marker is not read; sharing the String references is enough because Java strings are
	// immutable, so the copy cannot be changed through the source.
	public Microsoft365Options(Microsoft365Options copyFrom, CopyMarker marker) {
		tenantId = copyFrom.tenantId;
		clientId = copyFrom.clientId;
		clientSecret = copyFrom.clientSecret;
		mailboxUPN = copyFrom.mailboxUPN;
	}

	@GeneratedMember
	protected void copyMicrosoft365Fields(Microsoft365Options copyFrom) {
		tenantId = copyFrom.tenantId;
		clientId = copyFrom.clientId;
		clientSecret = copyFrom.clientSecret;
		mailboxUPN = copyFrom.mailboxUPN;
	}

	@Override
	@GeneratedMember
	public BeanObject copy() {
		return new Microsoft365Options(this, null);
	}
}
