/*
 * Holds the configuration for a Keycloak OpenID Connect provider: an issuer URI plus optional
 * resource-server settings, layered on the inherited provider fields. The provider overrides
 * report the type, icon and label from these fields and from a static string table. They also hand
 * the resource-server fields to the base class's URL getters. Copying, equality and hashing each
 * chain to the superclass first and then cover the same five local fields.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SecretField;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

/**
 * Keycloak auth provider.
 *
 */
@TypeInfo(group = "folderconfig", value = "oidcProviderKeycloak")
@TypeLabel("OpenID Connect Keycloak provider")
public class OpenIDConnectProviderKeycloak extends OpenIDConnectProvider {

	//#########################################################################
	//# XML fields

	public String issuerUri;
	/**
	 * requiresPassword returns this flag directly, so switching it on makes the provider demand a
	 * password.
	 */
	public boolean enableResourceServer; // by default - false
	/**
	 * Returned unchanged by getAuthUrl.
	 */
	public String resourceServerAudienceClaim;
	/**
	 * Returned unchanged by getTokenUrl.
	 */
	public String resourceServerClientId;
	/**
	 * Returned unchanged by getUserInfoUrl, and also included in equality and hashing like the
	 * other fields.
	 */
	@SecretField public String resourceServerClientSecret;

	//#########################################################################
	//# Constructors

	public OpenIDConnectProviderKeycloak() {
		// enforce default value
		this.enableResourceServer = false;
	}

	/**
	 * Editor hook for the inherited domain field: it is marked optional, and its title and tooltip
	 * come from Messages keyed by string-table entries 2 and 1.
	 */
	public EditorAccessory createEditorAccessory_domain() {
		EditorAccessory ea = EditorAccessory.createOptional();

		ea.title = Messages.get(lookupStrings[2]);
		ea.tooltip = Messages.get(lookupStrings[1]);

		return ea;
	}

	//#########################################################################
	//# Generic provider

	@Override
	public String getTypeName() {
		return lookupStrings[0];
	}

	@Override
	public String getIconName() {
		// The icon path from the string table is resolved through the inherited buildUrl.
		return buildUrl(lookupStrings[3]);
	}

	@Override
	public String getLabel() {
		// The label is the issuer URI itself, so it is null until one is configured; getLogoutUrl
		// reuses it.
		return issuerUri;
	}

	@Override
	public boolean isEnabledByDefault() {
		return true;
	}

	@Override
	public String getEndpoint() {
		return null;
	}

	@Override
	public String getGroupName() {
		return null;
	}

	@Override
	public boolean hasCredentials() {
		// Both the inherited credentials and an issuer URI are required; issuerUri is only checked
		// when the superclass check passes.
		return super.hasCredentials()
				&& (issuerUri != null);
	}

	@Override
	public boolean isAvailable() {
		// Reports unavailable regardless of how the fields are set.
		return false;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	//#########################################################################
	//# OpenIDConnectProvider

	public EditorAccessory createEditorAccessory_enableResourceServer() {
		// Each resource-server field gets an always-valid accessory, so the editor never rejects
		// its value.
		return EditorAccessory.createAlwaysValid();
	}

	public EditorAccessory createEditorAccessory_resourceServerAudienceClaim() {
		return EditorAccessory.createAlwaysValid();
	}

	public EditorAccessory createEditorAccessory_resourceServerClientId() {
		return EditorAccessory.createAlwaysValid();
	}

	public EditorAccessory createEditorAccessory_resourceServerClientSecret() {
		return EditorAccessory.createAlwaysValid();
	}

	@Override
	public boolean supportsLogout() {
		return true;
	}

	@Override
	public boolean requiresPassword() {
		return enableResourceServer;
	}

	@Override
	public String getAuthUrl() {
		return resourceServerAudienceClaim;
	}

	@Override
	public String getTokenUrl() {
		return resourceServerClientId;
	}

	@Override
	public String getUserInfoUrl() {
		return resourceServerClientSecret;
	}

	@Override
	public String getLogoutUrl() {
		// Goes through getLabel, so an override of getLabel also changes the logout URL.
		return getLabel();
	}


	//#########################################################################
	//# Copying, equality and hashing

	public OpenIDConnectProviderKeycloak(OpenIDConnectProviderKeycloak copyFrom, ArgumentHolder marker) {
		// The copy constructor passes a null marker up and then copies the five local fields; the
		// String fields share references, which is harmless because strings are immutable.
		super(copyFrom, null);

		this.issuerUri = copyFrom.issuerUri;
		this.enableResourceServer = copyFrom.enableResourceServer;
		this.resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
		this.resourceServerClientId = copyFrom.resourceServerClientId;
		this.resourceServerClientSecret = copyFrom.resourceServerClientSecret;
	}


	@MethodAnnotation
	protected void copyFields(OpenIDConnectProviderKeycloak copyFrom) {
		// Refreshes an existing instance in place: inherited fields first, then the local ones,
		// matching the copy constructor.
		super.copyFields(copyFrom);

		this.issuerUri = copyFrom.issuerUri;
		this.enableResourceServer = copyFrom.enableResourceServer;
		this.resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
		this.resourceServerClientId = copyFrom.resourceServerClientId;
		this.resourceServerClientSecret = copyFrom.resourceServerClientSecret;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNestedTypes) {
		// Local fields are compared only after the superclass comparison succeeds; if it accepts
		// an object of another class, the cast below throws ClassCastException.
		if (!super.equalsFiltered(obj,filterForNestedTypes)) return false;
		
		OpenIDConnectProviderKeycloak x = (OpenIDConnectProviderKeycloak)obj;
		// Null-safe comparison: the same reference or both null passes, exactly one null fails,
		// otherwise equals decides; for example, null against a set URI returns false.
		if (this.issuerUri != x.issuerUri) {
			if (this.issuerUri == null || x.issuerUri == null) {
				return false;
			} else if (!this.issuerUri.equals(x.issuerUri)) {
				return false;
			}
		}
		if (this.enableResourceServer != x.enableResourceServer) return false;
		if (this.resourceServerAudienceClaim != x.resourceServerAudienceClaim) {
			if (this.resourceServerAudienceClaim == null || x.resourceServerAudienceClaim == null) {
				return false;
			} else if (!this.resourceServerAudienceClaim.equals(x.resourceServerAudienceClaim)) {
				return false;
			}
		}
		if (this.resourceServerClientId != x.resourceServerClientId) {
			if (this.resourceServerClientId == null || x.resourceServerClientId == null) {
				return false;
			} else if (!this.resourceServerClientId.equals(x.resourceServerClientId)) {
				return false;
			}
		}
		if (this.resourceServerClientSecret != x.resourceServerClientSecret) {
			if (this.resourceServerClientSecret == null || x.resourceServerClientSecret == null) {
				return false;
			} else if (!this.resourceServerClientSecret.equals(x.resourceServerClientSecret)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Applies the same five null-safe field checks as equalsFiltered, on top of the superclass
	 * provider comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsProvider(Bean obj) {
		if (!super.equalsProvider(obj)) return false;
		
		OpenIDConnectProviderKeycloak x = (OpenIDConnectProviderKeycloak)obj;
		if (this.issuerUri != x.issuerUri) {
			if (this.issuerUri == null || x.issuerUri == null) {
				return false;
			} else if (!this.issuerUri.equals(x.issuerUri)) {
				return false;
			}
		}
		if (this.enableResourceServer != x.enableResourceServer) return false;
		if (this.resourceServerAudienceClaim != x.resourceServerAudienceClaim) {
			if (this.resourceServerAudienceClaim == null || x.resourceServerAudienceClaim == null) {
				return false;
			} else if (!this.resourceServerAudienceClaim.equals(x.resourceServerAudienceClaim)) {
				return false;
			}
		}
		if (this.resourceServerClientId != x.resourceServerClientId) {
			if (this.resourceServerClientId == null || x.resourceServerClientId == null) {
				return false;
			} else if (!this.resourceServerClientId.equals(x.resourceServerClientId)) {
				return false;
			}
		}
		if (this.resourceServerClientSecret != x.resourceServerClientSecret) {
			if (this.resourceServerClientSecret == null || x.resourceServerClientSecret == null) {
				return false;
			} else if (!this.resourceServerClientSecret.equals(x.resourceServerClientSecret)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((this.issuerUri)==null ? 0 : this.issuerUri.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + ((this.enableResourceServer)?1231:1237);
		// Each step multiplies the running hash by 31 and adds the field's hash, or 0 for null;
		// for example, running hash h and a null claim give 31*h.
		result = prime * result + ((this.resourceServerAudienceClaim)==null ? 0 : this.resourceServerAudienceClaim.hashCode());
		result = prime * result + ((this.resourceServerClientId)==null ? 0 : this.resourceServerClientId.hashCode());
		result = prime * result + ((this.resourceServerClientSecret)==null ? 0 : this.resourceServerClientSecret.hashCode());
		return result;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so copies always carry all five local fields.
		return new OpenIDConnectProviderKeycloak(this, null);
	}



	//#########################################################################
	//# String table

	private static final String[] lookupStrings;

	// Decodes length-prefixed segments of two encoded blocks; each char is XORed with the block key and a 7-entry mask
	static {
		// Sized to the four entries the getters read; any entry the loop does not fill stays null.
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\b';
		int pos = -1;
		int key = 113;
		boolean lastPart = false;
		// Decoding runs only when the first block has characters; each pass starts by stepping
		// over the length character at pos.
		if (encoded.length() != 0) while (true) {
			pos++;
			// Takes segmentLength characters after the length character; the first length comes
			// from the initial value, and later ones from the block itself.
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters and is combined with the block key
				// before the XOR.
				switch (index % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 42;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes the decoded entries share instances with equal string constants.
			decoded[count++] = new String(chars).intern();
			// Advances past the segment; if characters remain, the next character gives the
			// following segment's length.
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Once the first block is used up, decoding switches to the second block with its own
			// key and initial length, and lastPart stops the loop after it.
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\n';
			pos = -1;
			key = 60;
			lastPart = true;
		}
		lookupStrings = decoded;
	}
}
