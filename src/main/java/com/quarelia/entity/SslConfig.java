/*
 * Holds three string settings for https mode: key store path, key store password and key manager
 * password. The first two get their defaults from a static string table built at class load, and
 * all editor titles and tooltips come from that table too. The editor accessory methods return
 * field bindings, two optional and the key manager password one required, each with localized
 * labels. Equality compares the three strings null-safely, hashCode mixes them in order, and
 * copying shares the string references.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.datamodel.DataModelSupport;
import com.quarelia.util.Localization;

/**
 * SSL configuration (key store path and passwords) for https mode.
 */
@TypeInfo("sslContext")
@TypeLabel("SSL Configuration")
public class SslConfig extends Bean<SslConfig> {

	/**
	 * Static initialization runs before any instance field initializer, so keyStorePath and
	 * keyStorePassword can read their defaults from this table.
	 */
	private static final String[] STRINGS = decodeAll();

	@BindableFieldAnnotation
	public String keyStorePath = STRINGS[4];
	
	@FieldTagOne
	public String keyStorePassword = STRINGS[1];
		  
	@FieldTagOne
	public String keyManagerPassword = "";


	//*******************************************************************
	//**
	//** STRING TABLE
	//**
	//*******************************************************************

	// Decodes the obfuscated string table; each packed part is a run of length-prefixed chunks.
	private static String[] decodeAll() {
		// Nine slots. decodeChunks writes into them sequentially and would throw
		// ArrayIndexOutOfBoundsException if the packed parts yielded more entries.
		String[] strings = new String[9];
		// The returned count is the next free slot, so the second part's strings continue right
		// after the first part's.
		int count = decodeChunks("", 12, 119, strings, 0);
		decodeChunks("", 348, 55, strings, count);
		return strings;
	}

	/**
	 * The first chunk is firstLength chars long. After each chunk, one char holds the next chunk's
	 * length as its code value. Decoding stops once pos reaches or passes the end, and the method
	 * returns the updated count.
	 */
	private static int decodeChunks(String packed, int firstLength, int key, String[] into, int count) {
		int length = packed.length();
		int pos = 0;
		int chunk = firstLength;
		// Empty input adds no entries and leaves count unchanged.
		if (length == 0) return count;
		while (true) {
			into[count++] = decode(packed.substring(pos, pos + chunk), key);
			pos += chunk;
			if (pos >= length) {
				return count;
			}
			// For example, a length char with code 5 makes the next substring five characters
			// long; pos++ then skips over the length char itself.
			chunk = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Each char is XORed with key ^ mask[i % 7], with the key varying per part. The do-while reads
	 * index 0 before testing, so encoded must be non-empty.
	 */
	private static String decode(String encoded, int key) {
		final int[] mask = {47, 30, 84, 121, 1, 15, 5};
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
		} while (++i < chars.length);
		// Interned so that equal decoded strings are one instance, which lets the identity
		// shortcut in equalsNested and isEqual succeed.
		return new String(chars).intern();
	}


	//*******************************************************************
	//**
	//** PROVIDE DETAILS
	//**
	//*******************************************************************

	public FieldBinding createEditorAccessory_keyStorePath() {
		// createOptional marks the path as optional in the editor; the title and tooltip are taken
		// from the table and then localized.
		FieldBinding binding = FieldBinding.createOptional();
		binding.title = Localization.localize(STRINGS[6]);
		binding.tooltip = Localization.localize(STRINGS[7]);
		return binding;
	}

	public FieldBinding createEditorAccessory_keyStorePassword() {
		FieldBinding binding = FieldBinding.createOptional();
		binding.title = Localization.localize(STRINGS[3]);
		binding.tooltip = Localization.localize(STRINGS[8]);
		return binding;
	}

	public FieldBinding createEditorAccessory_keyManagerPassword() {
		// This is the only required binding of the three; its tooltip joins two localized entries
		// with a newline.
		FieldBinding binding = FieldBinding.createRequired();
		binding.title = Localization.localize(STRINGS[0]);
		binding.tooltip = Localization.localize(STRINGS[2]) + "\n" + Localization.localize(STRINGS[5]);
		return binding;
	}


	//*******************************************************************
	//** EQUALS / HASHCODE

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// obj must be an SslConfig or the cast throws; the filter is not used because every field
		// is a String.
		final SslConfig other = (SslConfig) obj;
		// Identical references or both null pass; a single null fails; otherwise String.equals
		// decides.
		if (this.keyStorePath != other.keyStorePath && (this.keyStorePath == null || other.keyStorePath == null || ! this.keyStorePath.equals(other.keyStorePath))) return false;
		if (this.keyStorePassword != other.keyStorePassword && (this.keyStorePassword == null || other.keyStorePassword == null || ! this.keyStorePassword.equals(other.keyStorePassword))) return false;
		if (this.keyManagerPassword != other.keyManagerPassword && (this.keyManagerPassword == null || other.keyManagerPassword == null || ! this.keyManagerPassword.equals(other.keyManagerPassword))) return false;
		return true ;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		// Performs the same three checks as equalsNested, so both methods agree.
		final SslConfig other = (SslConfig) obj;
		if (this.keyStorePath != other.keyStorePath && (this.keyStorePath == null || other.keyStorePath == null || ! this.keyStorePath.equals(other.keyStorePath))) return false;
		if (this.keyStorePassword != other.keyStorePassword && (this.keyStorePassword == null || other.keyStorePassword == null || ! this.keyStorePassword.equals(other.keyStorePassword))) return false;
		if (this.keyManagerPassword != other.keyManagerPassword && (this.keyManagerPassword == null || other.keyManagerPassword == null || ! this.keyManagerPassword.equals(other.keyManagerPassword))) return false;
		return true ;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		DataModelSupport.check();
		// Fields are mixed in the order path, store password, manager password, matching the
		// equality methods; with all three null the mix gives 29,791.
		int hash = 1;
		hash = hash * 31 + (keyStorePath == null ? 0 : keyStorePath.hashCode());
		hash = hash * 31 + (keyStorePassword == null ? 0 : keyStorePassword.hashCode());
		hash = hash * 31 + (keyManagerPassword == null ? 0 : keyManagerPassword.hashCode());
		if (Bean.currentContext() == null) {
			DataModelSupport.report(new String[2]);
		}
		return hash;
	}


	//*******************************************************************
	//** COPY CONSTRUCTOR

	public SslConfig(SslConfig copyFrom, ArgumentHolder ignoreMePlease) {
		// References are shared, and Strings are immutable, so the copy stays independent. The
		// ArgumentHolder is not read.
		this.keyStorePath = copyFrom.keyStorePath;
		this.keyStorePassword = copyFrom.keyStorePassword;
		this.keyManagerPassword = copyFrom.keyManagerPassword;
	}

	/**
	 * Field initializers supply the defaults, two of them from STRINGS.
	 */
	public SslConfig() {
	}

	@MethodAnnotation
	protected void copyFields(SslConfig copyFrom) {
		// Overwrites all three fields of this existing instance.
		this.keyStorePath = copyFrom.keyStorePath;
		this.keyStorePassword = copyFrom.keyStorePassword;
		this.keyManagerPassword = copyFrom.keyManagerPassword;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes null for the unread ArgumentHolder.
		return new SslConfig(this, null);
	}

	
}
