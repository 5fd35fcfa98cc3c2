/*
 * Stores the host, port, user name and password of an SSH connection, and supplies one editor
 * binding per field whose titles and tooltips come from a static string table. The editable-state
 * contract rests on the password alone: reset clears it, isModified reports whether it is set, and
 * isValid reports whether it is clear. The equality, hash and copy members cover all four fields,
 * and the static initializer fills the string table and the class description that the bindings
 * and toString read.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.StringEditor;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.PasswordEditor;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo("sshSession")
@TypeLabel("SSH session")
/*
 * This class is used to store the SSH connection properties
 */
@RetainedMarker
public class SshSession extends Bean<SshSession> implements StatefulEditable {
	
	public String sshHost;
	/**
	 * Default port, also quoted as 22 in the port tooltip; the two values are written separately,
	 * so changing one leaves the other as it is.
	 */
	public int sshPort = 22;
	public String username;
	
	@FieldTagOne
	public String password;
	
	public SshSession() {
	}
	
	/**
	 * Accessorized field
	 */
	public FieldBinding createEditorAccessory_sshHost() {
		FieldBinding b = FieldBinding.createOptional();
		//Provide title for field
		b.title = Messages.get(strings[6]);
		// Provide tooltip text for the field
		b.tooltip = Messages.get(strings[5]);
		// Assign a StringEditor for field
		b.binder = new StringEditor();
		return b;
	}

	/**
	 * Accessorized field
	 */
	public FieldBinding createEditorAccessory_sshPort() {
		// Create binding that limits the value to the range 1 to 65535
		FieldBinding b = FieldBinding.ofLongRange(1L, 65535L);
		//Provide title for field
		b.title = Messages.get(strings[4]);
		// Provide tooltip text for the field, which includes its default value as 22
		b.tooltip = Messages.format(strings[9], new Object[] { 22 });
		// Field will not be required
		b.required = false;
		return b;
	}
	/**
	 * Accessorized field
	 */
	public FieldBinding createEditorAccessory_username() {
		FieldBinding b = FieldBinding.createOptional();
		//Provide title for field
		b.title = Messages.get(strings[7]);
		// Provide tooltip text for the field
		b.tooltip = Messages.get(strings[8]);
		return b;
	}
	/**
	 * Accessorized field
	 */
	public FieldBinding createEditorAccessory_password() {
		FieldBinding b = FieldBinding.createOptional();
		//Provide title for field
		b.title = Messages.get(strings[2]);
		// Provide tooltip text for the field
		b.tooltip = Messages.get(strings[1]);
		// Assign a PasswordEditor for field
		b.binder = new PasswordEditor();
		return b;
	}

	@Override
	public void reset() {
		// After this, isModified returns false and isValid returns true, since both read only
		// password.
		this.password = null;
	}

	@Override
	public boolean isModified() {
		return this.password != null;
	}

	@Override
	public boolean isValid() {
		return this.password == null;
	}

	@Override
	public String toString() {
		// Null fields print as the text "null" through concatenation, and the port follows the
		// host with no separator, so host h and port 22 end in "h22".
		return "" + this.username + strings[3] + this.sshHost + "" + this.sshPort;
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		SshSession other = (SshSession) obj;
		// filterForNested is not read because no field holds a nested bean; each string matches
		// when both are null or equals() agrees, so this behaves like equalsValues.
		if (sshHost != other.sshHost && (sshHost == null || other.sshHost == null || !sshHost.equals(other.sshHost))) {
			return false;
		}
		if (sshPort != other.sshPort) {
			return false;
		}
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		// The password takes part in equality, so sessions differing only in password are unequal.
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsValues(Bean obj) {
		SshSession other = (SshSession) obj;
		if (sshHost != other.sshHost && (sshHost == null || other.sshHost == null || !sshHost.equals(other.sshHost))) {
			return false;
		}
		if (sshPort != other.sshPort) {
			return false;
		}
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Starts at 1 and folds each field with multiplier 31, null strings counting 0; with all
		// strings null and port 22: 31, then 983, 30473, 944663.
		return (((1 * 31 + (sshHost == null ? 0 : sshHost.hashCode())) * 31 + sshPort) * 31
				+ (username == null ? 0 : username.hashCode())) * 31 + (password == null ? 0 : password.hashCode());
	}

	/**
	 * The marker is not read; the four fields are copied by reference, and since strings are
	 * immutable the copy does not change when the source's fields are reassigned.
	 */
	public SshSession(SshSession copyFrom, CopyMarker marker) {
		sshHost = copyFrom.sshHost;
		sshPort = copyFrom.sshPort;
		username = copyFrom.username;
		password = copyFrom.password;
	}

	@GeneratedMember
	protected void copyFieldsFrom(SshSession copyFrom) {
		sshHost = copyFrom.sshHost;
		sshPort = copyFrom.sshPort;
		username = copyFrom.username;
		password = copyFrom.password;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		// A null marker is acceptable because the copy constructor ignores it.
		return new SshSession(this, null);
	}
	
	/**
	 * Read by index: 1 and 2 for password, 4 and 9 for port, 5 and 6 for host, 7 and 8 for user
	 * name, 3 as the toString separator, 0 as the class description key.
	 */
	private static final String[] strings;
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	static {
		// Ten slots, one per index read elsewhere; each decoded chunk fills the next slot through
		// count.
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		// Length of the first chunk; later lengths are read from the data itself.
		char chunkLength = '\u0019';
		int pos = -1;
		if (data.length() == 0) {
			strings = decoded;
			BEAN_OBJECT_CLASS_DESCRIPTION = Messages.lookup(SshSession.strings[0]);
		} else outer: while (true) {
			int key = 10;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int state = -1;
			while (true) {
				int mode = state;
				int stateCopy = state;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int seed = limit;
						char[] target = buffer;
						int slot = keyCopy;
						limit = seed;
						if (seed <= index) {
							String decodedString = new String(buffer).intern();
							int limitCopy = limit;
							switch (mode) {
								case 0:
									decoded[count++] = decodedString;
									// After a chunk is stored, pos moves past it and the character
									// found there gives the next chunk's length; reaching the end
									// of the data ends this run.
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									strings = decoded;
									// Both finals are assigned only when the last run ends, so
									// each is set exactly once on this path.
									BEAN_OBJECT_CLASS_DESCRIPTION = Messages.lookup(SshSession.strings[0]);
									break outer;
								default:
									decoded[count++] = decodedString;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									// When the first run is exhausted, decoding switches to a
									// second run with its own first length and key 68, and state 0
									// makes the end of that run publish the table.
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u001f';
									pos = -1;
									break;
							}
							key = 68;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							state = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int seed = keyCopy;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char[] out = target;
						int outIndex = slot;
						int seedValue = seed;
						char original = target[slot];
						int mask;
						// Each character is XORed with the current key and a mask chosen by its
						// position modulo 7, so positions 0 and 7 share a mask.
						switch (index % 7) {
							case 0:
								mask = 101;
								break;
							case 1:
								mask = 120;
								break;
							case 2:
								mask = 5;
								break;
							case 3:
								mask = 14;
								break;
							case 4:
								mask = 44;
								break;
							case 5:
								mask = 107;
								break;
							default:
								mask = 88;
								break;
						}
						out[outIndex] = (char) (original ^ (seedValue ^ mask));
						index++;
						if (keyCopy != 0) {
							pending = 1;
							break;
						}
						seed = keyCopy;
						target = buffer;
						slot = keyCopy;
					}
				}
			}
		}
	}
}
