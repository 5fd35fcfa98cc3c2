/*
 * Holds three string credentials, a tenant ID, a client ID and a client secret, as a bean whose
 * field annotations supply labels, help text and input hints. Both isEqualTo overloads compare the
 * three fields in the same null-safe way, and hashCode folds the same three fields with a
 * multiplier of 31, so beans that compare equal hash equally. The copy constructor and
 * copyFieldsFrom assign the three references, and deepCopy builds a new instance through the copy
 * constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="Microsoft365ConnectionOptions")
@RestApiSpec({
	// The single ApiInfo lists the three fields as parameters in the order tenantId, clientId,
	// clientSecret.
	@ApiInfo({
		@RestApiTypeDoc(params=@RestMethodOptions(value="tenantId")),
		@RestApiTypeDoc(params=@RestMethodOptions(value="clientId")),
		@RestApiTypeDoc(params=@RestMethodOptions(value="clientSecret"))
	})
})
public class Microsoft365ConnectionOptions
		extends ReflectiveBean {

	@ColumnSpec(label = "Tenant ID (Directory ID)",
				description = "Identifies the Microsoft Entra tenant that owns the app registration.",
				helpText = "Copy the Directory (tenant) ID from the Entra app overview. Example: `12345678-90ab-cdef-1234-567890abcdef`.",
				requirementOptions = @RestRequirementOptions(hint = "Enter tenant ID"))
	public String tenantId;

	@ColumnSpec(label = "Client ID (Application ID)",
				description = "Identifies the Microsoft Entra app registration used by Omniscope.",
				helpText = "Copy the Application (client) ID from the Entra app overview. Example: `12345678-90ab-cdef-1234-567890abcdef`.",
				requirementOptions = @RestRequirementOptions(hint = "Enter client ID"))
	public String clientId;

	// Unlike the other two fields, the secret is typed as PASSWORD and also carries FieldTagOne.
	@ColumnSpec(label = "Client secret",
				description = "Credential used by Omniscope to authenticate with the app registration.",
				helpText = "Paste the client secret Value shown when you create the secret, not the Secret ID. The value is only shown once in Entra.",
				type = FieldType2.PASSWORD,
				requirementOptions = @RestRequirementOptions(hint = "Enter client secret"))
	@FieldTagOne
	public String clientSecret;

	public Microsoft365ConnectionOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, FieldFilter filterForNested) {
		// The cast throws ClassCastException when obj is another bean type, and a null obj fails
		// with NullPointerException at the first field read.
		Microsoft365ConnectionOptions other = (Microsoft365ConnectionOptions) obj;
		// A field passes when both references are the same, including both null; if exactly one
		// side is null it fails, otherwise String.equals decides.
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
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		Microsoft365ConnectionOptions other = (Microsoft365ConnectionOptions) obj;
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
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field contributes 0 when null, so a bean with all three fields null hashes to (31 *
		// 31) * 31 = 29791.
		return ((1 * 31 + (tenantId == null ? 0 : tenantId.hashCode())) * 31
				+ (clientId == null ? 0 : clientId.hashCode())) * 31
				+ (clientSecret == null ? 0 : clientSecret.hashCode());
	}

	// Copy constructor; the marker argument only selects this overload
	public Microsoft365ConnectionOptions(Microsoft365ConnectionOptions copyFrom, CopyMarker marker) {
		// Strings are immutable, so sharing the references gives a copy that cannot be changed
		// through the source.
		tenantId = copyFrom.tenantId;
		clientId = copyFrom.clientId;
		clientSecret = copyFrom.clientSecret;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(Microsoft365ConnectionOptions copyFrom) {
		// Overwrites all three fields of an existing instance with the source's values, nulls
		// included.
		tenantId = copyFrom.tenantId;
		clientId = copyFrom.clientId;
		clientSecret = copyFrom.clientSecret;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// A null marker is enough because the copy constructor never reads it.
		return new Microsoft365ConnectionOptions(this, null);
	}
}
