package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo(group="folderconfig", value="oidcProviderMSAzure")
@TypeLabel("OpenID Connect MS Azure provider")
public class OpenIDConnectProviderMicrosoftAzure extends OpenIDConnectProvider {

	//#########################################################################
	//# XML fields

	public String tenantId;
	public boolean allowSwitchAccount;

	//#########################################################################
	//# Constructors

	public OpenIDConnectProviderMicrosoftAzure() {
		super();

		this.allowSwitchAccount = true;
	}

	public EditorAccessory createEditorAccessory_tenantId() {
		EditorAccessory ea = EditorAccessory.createOptional();

		ea.title = Messages.get(lookupStrings[3]);
		ea.tooltip = Messages.get(lookupStrings[1]);

		return ea;
	}

	//#########################################################################
	//# Generic provider

	@Override
	public String getTypeName() {
		return lookupStrings[5];
	}

	@Override
	public String getIconName() {
		return buildUrl(lookupStrings[4]);
	}

	@Override
	public String getLabel() {
		return lookupStrings[2] + tenantId + lookupStrings[0];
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
		return super.hasCredentials()
				&& (tenantId != null);

	}

	@Override
	public boolean isAvailable() {
		return this.allowSwitchAccount;
	}

	@Override
	public boolean isSecure() {
		return false;
	}


	//#########################################################################
	//# Copying, equality and hashing

	public OpenIDConnectProviderMicrosoftAzure(OpenIDConnectProviderMicrosoftAzure copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);

		this.tenantId = copyFrom.tenantId;
		this.allowSwitchAccount = copyFrom.allowSwitchAccount;
	}


	@MethodAnnotation
	protected void copyFields(OpenIDConnectProviderMicrosoftAzure copyFrom) {
		super.copyFields(copyFrom);

		this.tenantId = copyFrom.tenantId;
		this.allowSwitchAccount = copyFrom.allowSwitchAccount;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNestedTypes) {
		if (!super.equalsFiltered(obj,filterForNestedTypes)) return false;
		
		OpenIDConnectProviderMicrosoftAzure x = (OpenIDConnectProviderMicrosoftAzure)obj;
		if (this.tenantId != x.tenantId) {
			if (this.tenantId == null || x.tenantId == null) {
				return false;
			} else if (!this.tenantId.equals(x.tenantId)) {
				return false;
			}
		}
		if (this.allowSwitchAccount != x.allowSwitchAccount) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsProvider(Bean obj) {
		if (!super.equalsProvider(obj)) return false;
		
		OpenIDConnectProviderMicrosoftAzure x = (OpenIDConnectProviderMicrosoftAzure)obj;
		if (this.tenantId != x.tenantId) {
			if (this.tenantId == null || x.tenantId == null) {
				return false;
			} else if (!this.tenantId.equals(x.tenantId)) {
				return false;
			}
		}
		if (this.allowSwitchAccount != x.allowSwitchAccount) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((this.tenantId)==null ? 0 : this.tenantId.hashCode());
		result = prime * result + ((this.allowSwitchAccount)?1231:1237);
		return result;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OpenIDConnectProviderMicrosoftAzure(this, null);
	}



	//#########################################################################
	//# String table

	private static final String[] lookupStrings;

	// Decodes length-prefixed segments of two encoded blocks; each char is XORed with the block key and a 7-entry mask
	static {
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u0005';
		int pos = -1;
		int key = 75;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 105;
					break;
				case 4:
					mask = 24;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 70;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\u0006';
			pos = -1;
			key = 85;
			lastPart = true;
		}
		lookupStrings = decoded;
	}
}
