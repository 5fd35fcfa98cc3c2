/*
 * Records one OAuth connection: its id, summary, provider, token, last error, last use time and
 * the scope it is saved in. Every field except connectionType carries ColumnSpec(persistent =
 * true). The token's own BeanOptions excludes it from bean serialization, deserialization and
 * naming. buildKey joins a provider name and a scope into one key around KEY_SEPARATOR, which the
 * static initializer sets once. Equality, hashing and copying cover all seven fields, with the
 * token compared as a nested bean and copied into a new OAuthToken.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ChoiceMode;

@TypeInfo(group = "DataManagerApi", value = "OAuthConnection")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class OAuthConnection extends ReflectiveBean {

	@ColumnSpec(persistent = true)
	public String connectionId;

	@ColumnSpec(persistent = true)
	public String summary;

	@ColumnSpec(persistent = true)
	public String providerName;

	@ColumnSpec(persistent = true)
	@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
	public OAuthToken oauthToken;

	@ColumnSpec(persistent = true)
	public String errorMessage;

	/**
	 * Stored as a nullable Long and compared with equals, so two equal values held in different
	 * Long objects still match.
	 */
	@ColumnSpec(persistent = true)
	public Long lastDateUsed;

	/**
	 * Starts as FILE, so a connection built with the default constructor has a scope before any
	 * binding happens.
	 */
	@ColumnSpec(label = "Choose where to save this connection", description = "Scope in which the connection will be used.", mode = ChoiceMode.LIST)
	public ConnectionType connectionType = ConnectionType.FILE;

	private static final String KEY_SEPARATOR;

	static {
		// decodes the stored constant text
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 105;
				break;
			case 1:
				mask = 53;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 68;
				break;
			case 4:
				mask = 37;
				break;
			case 5:
				mask = 118;
				break;
			default:
				mask = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ (28 ^ mask));
			i++;
		} while (i < chars.length);
		KEY_SEPARATOR = new String(chars).intern();
	}

	public OAuthConnection() {
	}

	/**
	 * The key is the provider name, then the separator, then the text of
	 * connectionType.toString(). A null connectionType throws NullPointerException, while a null
	 * provider name becomes the text "null".
	 */
	public static String buildKey(String providerName, ConnectionType connectionType) {
		return providerName + KEY_SEPARATOR + connectionType.toString();
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		OAuthConnection other = (OAuthConnection) obj;
		if (connectionId != other.connectionId
				&& (connectionId == null || other.connectionId == null || !connectionId.equals(other.connectionId))) {
			return false;
		}
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary))) {
			return false;
		}
		if (providerName != other.providerName
				&& (providerName == null || other.providerName == null || !providerName.equals(other.providerName))) {
			return false;
		}
		// Tokens are compared as nested beans through BeanUtils3 with the filter passed through;
		// the one-argument version below calls the token's own fieldsEqual instead.
		if (oauthToken != other.oauthToken && (oauthToken == null || other.oauthToken == null
				|| !BeanUtils3.nestedEquals(oauthToken, other.oauthToken, filterForNested))) {
			return false;
		}
		if (errorMessage != other.errorMessage
				&& (errorMessage == null || other.errorMessage == null || !errorMessage.equals(other.errorMessage))) {
			return false;
		}
		if (lastDateUsed != other.lastDateUsed
				&& (lastDateUsed == null || other.lastDateUsed == null || !lastDateUsed.equals(other.lastDateUsed))) {
			return false;
		}
		// Enum constants are singletons, so comparing references is enough.
		if (connectionType != other.connectionType) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		OAuthConnection other = (OAuthConnection) obj;
		if (connectionId != other.connectionId
				&& (connectionId == null || other.connectionId == null || !connectionId.equals(other.connectionId))) {
			return false;
		}
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary))) {
			return false;
		}
		if (providerName != other.providerName
				&& (providerName == null || other.providerName == null || !providerName.equals(other.providerName))) {
			return false;
		}
		if (oauthToken != other.oauthToken && (oauthToken == null || other.oauthToken == null
				|| !oauthToken.fieldsEqual((Bean) other.oauthToken))) {
			return false;
		}
		if (errorMessage != other.errorMessage
				&& (errorMessage == null || other.errorMessage == null || !errorMessage.equals(other.errorMessage))) {
			return false;
		}
		if (lastDateUsed != other.lastDateUsed
				&& (lastDateUsed == null || other.lastDateUsed == null || !lastDateUsed.equals(other.lastDateUsed))) {
			return false;
		}
		if (connectionType != other.connectionType) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The hash depends only on the seven fields; the BeanStack lookup and the markFields call
		// leave the returned value unchanged. connectionType contributes its ordinal rather than
		// its enum hashCode, and the ordinal stays the same from one run to the next.
		Bean[] beans = BeanStack.current();
		int result = ((((((1 * 31 + (connectionId == null ? 0 : connectionId.hashCode())) * 31
				+ (summary == null ? 0 : summary.hashCode())) * 31
				+ (providerName == null ? 0 : providerName.hashCode())) * 31
				+ (oauthToken == null ? 0 : oauthToken.hashCode())) * 31
				+ (errorMessage == null ? 0 : errorMessage.hashCode())) * 31
				+ (lastDateUsed == null ? 0 : lastDateUsed.hashCode())) * 31
				+ (connectionType == null ? 0 : connectionType.ordinal());
		if (beans != null) {
			Bean.markFields(new String[5]);
		}
		return result;
	}

	public OAuthConnection(OAuthConnection copyFrom, ArgumentHolder marker) {
		connectionId = copyFrom.connectionId;
		summary = copyFrom.summary;
		providerName = copyFrom.providerName;
		// The copy gets a new OAuthToken built from the source's token instead of sharing that
		// reference. The other fields share references, which for String, Long and enum values are
		// immutable.
		oauthToken = copyFrom.oauthToken == null ? null : new OAuthToken(copyFrom.oauthToken, null);
		errorMessage = copyFrom.errorMessage;
		lastDateUsed = copyFrom.lastDateUsed;
		connectionType = copyFrom.connectionType;
	}

	@MethodAnnotation
	protected void assignFrom(OAuthConnection copyFrom) {
		connectionId = copyFrom.connectionId;
		summary = copyFrom.summary;
		providerName = copyFrom.providerName;
		// Builds a new token in the same way as the copy constructor, so this object does not
		// share the source's OAuthToken instance.
		oauthToken = copyFrom.oauthToken == null ? null : new OAuthToken(copyFrom.oauthToken, null);
		errorMessage = copyFrom.errorMessage;
		lastDateUsed = copyFrom.lastDateUsed;
		connectionType = copyFrom.connectionType;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OAuthConnection(this, null);
	}

}
