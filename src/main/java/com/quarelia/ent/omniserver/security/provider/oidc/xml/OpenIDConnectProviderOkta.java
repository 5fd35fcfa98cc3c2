/*
 * Configuration bean for an OpenID Connect provider that adds an issuerUri to the inherited
 * settings. getLabel returns issuerUri, hasCredentials also requires it, isAvailable is always
 * false, and the other accessors return fixed values or entries of the strings table.
 * equalsFiltered, equalsConfig, hashCode, the copy constructor and copyFieldsFrom each call the
 * superclass version first and then handle issuerUri, so any new field must be added to all five.
 * The static initializer builds the strings table when the class loads.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo(group="folderconfig", value="")
@TypeLabel("OpenID Connect Okta provider")
public class OpenIDConnectProviderOkta extends OpenIDConnectProvider {
	
	public String issuerUri;
	
	public OpenIDConnectProviderOkta() {
	}
	
	/**
	 * Supplies an optional editor accessory whose title and tooltip are resolved through Messages,
	 * using keys taken from the strings table.
	 */
	public EditorAccessory createEditorAccessory_domain() {
		EditorAccessory ea = EditorAccessory.createOptional();
		ea.title = Messages.getString(strings[3]);
		ea.tooltip = Messages.getString(strings[1]);
		return ea;
	}
	
	@Override public String getTypeName() {
		return strings[0];
	}
	
	@Override public String getIconName() {
		// The icon name is not a fixed entry; it is a strings entry passed through the inherited
		// buildUrl.
		return buildUrl(strings[2]);
	}
	
	@Override public String getLabel() {
		return issuerUri;
	}
	
	@Override public boolean isEnabledByDefault() {
		return true;
	}
	
	@Override public String getEndpoint() {
		return null;
	}
	
	@Override public String getGroupName() {
		return null;
	}
	
	@Override
	public boolean hasCredentials() {
		// A null issuerUri makes this false even when the inherited credential check passes.
		return super.hasCredentials() && issuerUri!=null;
	}
	
	@Override
	public boolean isAvailable() {
		return false;
	}
	
	@Override
	public boolean isSecure() {
		return true;
	}

	@Override @BeanMarker public boolean equalsFiltered(BeanInfo thatBean, BeanFilter disabled) {
		if (!super.equalsFiltered(thatBean,disabled)) return false;
		// The cast requires thatBean to be an OpenIDConnectProviderOkta; the superclass comparison
		// runs first, and a mismatch there returns false before the cast.
		OpenIDConnectProviderOkta that = (OpenIDConnectProviderOkta)thatBean;
		// Null-safe text comparison: the same reference, including two nulls, passes; exactly one
		// null, or different text, fails.
		if (this.issuerUri!=that.issuerUri
				&& (this.issuerUri==null || that.issuerUri==null || !this.issuerUri.equals(that.issuerUri))) return false;
		return true;
	}

	@Override @BeanMarker public boolean equalsConfig(BeanInfo thatBean) {
		if (!super.equalsConfig(thatBean)) return false;
		OpenIDConnectProviderOkta that = (OpenIDConnectProviderOkta)thatBean;
		if (this.issuerUri!=that.issuerUri
				&& (this.issuerUri==null || that.issuerUri==null || !this.issuerUri.equals(that.issuerUri))) return false;
		return true;
	}
	
	@Override @BeanMarker public int hashCode() {
		int hash = super.hashCode();
		// Uses 0 for a null issuerUri, so two beans that both lack an issuer hash the same, in
		// line with the equals methods treating two nulls as equal.
		hash = 31*hash + (null==issuerUri ? 0 : issuerUri.hashCode());
		return hash;
	}

	/**
	 * Copy constructor: the superclass copies the inherited fields, then issuerUri is shared as
	 * the same immutable String; marker is not read.
	 */
	public OpenIDConnectProviderOkta(OpenIDConnectProviderOkta that, ArgumentHolder marker) {
		super(that,null);
		this.issuerUri = that.issuerUri;
	}

	@BeanMarker protected void copyFieldsFrom(OpenIDConnectProviderOkta that) {
		super.copyFieldsFrom(that);
		this.issuerUri = that.issuerUri;
	}

	@Override @BeanMarker public BeanInfo copy() {
		return new OpenIDConnectProviderOkta(this,null);
	}
	
	private static final String[] strings;
	// Decodes the class's string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 4;
		int pos = -1;
		int seed = 71;
		boolean secondPart = false;
		// Decodes the data in two rounds into one table: the first round uses seed 71 and a
		// starting chunk length of 4. When its data runs out, the state resets to the second data
		// with seed 84 and chunk length 8, and secondPart ends the loop after that round. Each
		// char is XORed with the seed combined with one of seven position-cycled masks.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 8;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 120;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 127;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = "".length();
			chunkLength = 8;
			pos = -1;
			seed = 84;
			secondPart = true;
		}
		strings = decoded;
	}
	
}
