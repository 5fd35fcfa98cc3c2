/*
 * Connection details identified by a server URL alone. Username and password are reported as not
 * required. refreshConnection proceeds only when serverURL is non-empty; otherwise it throws a
 * CodedException carrying the decoded errorMessage. serverURL takes part in equality, hashing and
 * both copy paths.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyConstructorArgument;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.ApplicationException;
import com.quarelia.util.CodedException;

public class ServerUrlSettings extends ConnectionDetails {

	public ServerUrlSettings() {
		super();
	}
	
	public ServerUrlSettings(ServerUrlSettings copyFrom, CopyConstructorArgument marker) {
		super(copyFrom, null);
		serverURL = copyFrom.serverURL;
	}

	public String serverURL;
	
	/**
	 * Decoded once at class load and reused for every failed refresh.
	 */
	private static final String errorMessage = decode("");

	/** Reverses the XOR encoding of the string constant. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 108;
				break;
			case 4:
				key = 22;
				break;
			case 5:
				key = 126;
				break;
			default:
				key = 79;
				break;
			}
			// Each character is XORed with a mask whose key repeats every seven positions, so
			// decoding is its own inverse.
			chars[i] = (char) (chars[i] ^ (75 ^ key));
		}
		return new String(chars).intern();
	}
	
	@Override
	protected boolean isUsernameRequired() {
		return false;
	}
	@Override
	public boolean isPasswordRequired() {
		return false;
	}
	@Override
	public void refreshConnection() throws ApplicationException {
		// Null and zero-length URLs both fail here, while whitespace-only values pass this check.
		if (serverURL!=null && serverURL.length()!=0) {
			super.refreshConnection();
		} else {
			throw new CodedException(errorMessage);
		}
	}
	
	@Override
	@BeanMethod
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) return false;
		ServerUrlSettings other = (ServerUrlSettings) obj;
		// The same reference, including both being null, counts as equal. Otherwise a single null
		// side means unequal, and two non-null values are compared with String.equals.
		if (serverURL==other.serverURL) return true;
		if (serverURL==null) return false;
		if (other.serverURL==null) return false;
		if (!serverURL.equals(other.serverURL)) return false;
		return true;
	}
	@Override
	@BeanMethod
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEqualTo(obj, filterForNested)) return false;
		ServerUrlSettings other = (ServerUrlSettings) obj;
		if (serverURL==other.serverURL) return true;
		if (serverURL==null) return false;
		if (other.serverURL==null) return false;
		if (!serverURL.equals(other.serverURL)) return false;
		return true;
	}
	

	@Override
	@BeanMethod
	public int hashCode() {
		int result = super.hashCode();
		// A null URL contributes 0, which matches the null handling in isEqualTo.
		result = 31 * result + (null==serverURL ? 0 : serverURL.hashCode());
		return result;
	}
	@BeanMethod
	protected void copyFieldsFrom(ServerUrlSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
		// Mirrors the copy constructor, so both copy paths carry serverURL.
		serverURL = copyFrom.serverURL;
	}
	@Override
	@BeanMethod  
	public Bean createCopy() {
		return new ServerUrlSettings(this, null);
	}

}
