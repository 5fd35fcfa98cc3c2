/*
 * Describes a legacy database table as an editable field value: a connection, a table name and an
 * optional custom statement, shown only while the legacy feature flag is on. Validation requires a
 * connection, refreshes it, then requires a table name. Editing goes through FieldEditors. The
 * reset method clears the connection's password and token, and isModified and isValid test that
 * password. The generated equality, hash and copy members cover all three fields, copying the
 * connection deeply and sharing the strings, while labels and messages come from a string table
 * filled once in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.FieldValue;
import com.quarelia.pub.FieldEditors;
import com.quarelia.Executable;
import com.quarelia.Node3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class DatabaseTable extends Bean implements FieldValue, StatefulEditable {
	/**
	 * May be null; validate rejects null, while reset, isModified, the equality members and the
	 * copy members each guard for it.
	 */
	public ServerConnectionSettings connectionDetails;
	public String tableName;
	public String customStatement;
	public DatabaseTable() {
	}
	@Override public String getLabel() {
		// Entry 1 of the string table, also returned by getFieldName.
		return LOOKUP_STRINGS[1];
	}
	@Override public String getFieldName() {
		return getLabel();
	}
	@Override public boolean isEditable() {
		return true;
	}
	@Override public boolean isVisible() {
		return FeatureFlags.isLegacyEnabled();
	}
	@Override public boolean isRequired() {
		return false;
	}
	@Override public void validate() throws ContextException {
		// Checked before the refresh, so a missing connection gives a validation message instead
		// of a NullPointerException.
		if (connectionDetails==null) {
			throw new ValidationException(LOOKUP_STRINGS[2]);
		}
		// Runs before the table-name check, so any exception from the refresh surfaces even when
		// the name is also missing.
		connectionDetails.refreshConnection();
		if (tableName==null) {
			throw new ValidationException(LOOKUP_STRINGS[0]);
		}
	}
	@Override public Node3 getDataType() {
		// A new instance is built on every call, so callers never share one.
		return new BulkUploadImporter();
	}
	@Override public Executable derive(boolean defaultValue) {
		return null;
	}
	@Override public Resource getPath() {
		return null;
	}
	@Override public boolean isNullable() {
		return true;
	}
	@Override public FieldValue editIn(Component parent) throws ContextException {
		return FieldEditors.edit(this, parent);
	}
	@Override public void reset() {
		// Only credentials are cleared; host details and the table name stay.
		if (connectionDetails!=null) {
			connectionDetails.password = null;
			connectionDetails.securityToken = null;
		}
	}
	@Override public boolean isModified() {
		// Only a stored password counts, so right after reset this is false and isValid below is
		// true.
		return connectionDetails!=null && connectionDetails.password!=null;
	}
	@Override public boolean isValid() {
		return !isModified();
	}
	@Override public Action[] createActions(Component component) {
		return null;
	}
	@Override @GeneratedMember public boolean equalsNested(Bean x, NullResultPolicy filter) {
		DatabaseTable a = this;
		DatabaseTable b = (DatabaseTable) x;
		// Two null connections match, one null does not, and two present ones go through
		// BeanUtils3.equalsDeep with the caller's policy; equalsValue differs only in using the
		// connection's own equalsValue.
		if (!(a.connectionDetails==b.connectionDetails || (a.connectionDetails!=null&&b.connectionDetails!=null&&BeanUtils3.equalsDeep(a.connectionDetails, b.connectionDetails, filter)))) {
			return false;
		}
		if (!(a.tableName==b.tableName || (a.tableName!=null&&b.tableName!=null&&a.tableName.equals(b.tableName)))) {
			return false;
		}
		if (!(a.customStatement==b.customStatement || (a.customStatement!=null&&b.customStatement!=null&&a.customStatement.equals(b.customStatement)))) {
			return false;
		}
		return true;
	}
	@Override @GeneratedMember public boolean equalsValue(Bean x) {
		DatabaseTable a = this;
		DatabaseTable b = (DatabaseTable) x;
		if (!(a.connectionDetails==b.connectionDetails || (a.connectionDetails!=null&&b.connectionDetails!=null&&a.connectionDetails.equalsValue(b.connectionDetails)))) {
			return false;
		}
		if (!(a.tableName==b.tableName || (a.tableName!=null&&b.tableName!=null&&a.tableName.equals(b.tableName)))) {
			return false;
		}
		if (!(a.customStatement==b.customStatement || (a.customStatement!=null&&b.customStatement!=null&&a.customStatement.equals(b.customStatement)))) {
			return false;
		}
		return true;
	}
	@Override @GeneratedMember public int hashCode() {
		// With all three fields null the result is ((1*31+0)*31+0)*31+0 = 29791.
		int hash = 1;
		hash = hash * 31 + ((connectionDetails == null) ? 0 : connectionDetails.hashCode());
		hash = hash * 31 + ((tableName == null) ? 0 : tableName.hashCode());
		hash = hash * 31 + ((customStatement == null) ? 0 : customStatement.hashCode());
		return hash;
	}
	@GeneratedMember protected void copyFieldsFrom(DatabaseTable source) {
		// The connection is rebuilt through its copy constructor so the two tables never share it;
		// strings are immutable and are shared.
		this.connectionDetails = (source.connectionDetails == null) ? null : new ServerConnectionSettings(source.connectionDetails, null);
		this.tableName = source.tableName;
		this.customStatement = source.customStatement;
	}
	/**
	 * The second parameter is never read and only sets this signature apart; copy passes null.
	 */
	public DatabaseTable(DatabaseTable source, ArgumentHolder dummy) {
		this.connectionDetails = (source.connectionDetails == null) ? null : new ServerConnectionSettings(source.connectionDetails, null);
		this.tableName = source.tableName;
		this.customStatement = source.customStatement;
	}
	@Override @GeneratedMember public Bean copy() {
		return new DatabaseTable(this, null);
	}
	private static final String[] LOOKUP_STRINGS;
	static {
		// Three entries, indices 0 to 2, read by validate and getLabel.
		String[] strings = new String[3];
		decodeStrings("", '\u0012', 27, strings, 0);
		LOOKUP_STRINGS = strings;
	}
	// Decodes length-prefixed entries of the source into the target array, returning the next free index.
	private static int decodeStrings(String source, int firstLength, int mask, String[] target, int index) {
		// The first entry's length comes from the caller; each later entry is preceded by one
		// character holding its length.
		int length = firstLength;
		int position = 0;
		if (source.length() == 0) return index;
		while (true) {
			char[] chars = source.substring(position, position + length).toCharArray();
			int i = 0;
			do {
				int key;
				// Keys repeat every seven characters, so index 9 takes case 2 (9 % 7 = 2), key 24,
				// and is XORed with mask ^ 24.
				switch (i % 7) {
					case 0: key = 8; break;
					case 1: key = 55; break;
					case 2: key = 24; break;
					case 3: key = 58; break;
					case 4: key = 78; break;
					case 5: key = 95; break;
					default: key = 118; break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
				i++;
			} while (i < chars.length);
			// Interning makes equal entries share one String instance.
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= source.length()) {
				return index;
			}
			length = source.charAt(position);
			position++;
		}
	}
}
