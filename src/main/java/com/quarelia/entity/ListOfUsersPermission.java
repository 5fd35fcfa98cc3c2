/*
 * Keeps a list of user credentials as a permission mechanism and moves them to and from a
 * persisted ListOfUsersMechanism. readFromPersistence appends each stored entry to users, and
 * writeToPersistence appends each entry of users to the mechanism, resolving passwords through the
 * given refreshOwner. Equality, hashing and copying first defer to the superclass, then compare or
 * duplicate the users list. The display name, title and mechanism id are read from a static string
 * table filled once at class load.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

import java.util.ArrayList;

@TypeInfo(value = "ListOfUsersPermissionMechanism", group = "WelcomeApp")
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = @RestMethodOptions(value = "users", readOnly = true))))
public class ListOfUsersPermission
		extends
		PermissionMechanism<ListOfUsersPermission, ListOfUsersMechanism> {

	@ColumnSpec(title = "List of users", addButtonText = "Add user", style = ListEditorStyle.SIMPLE)
	public ArrayList<ListOfUsersCredentials> users;
	// Filled once by the static initializer; getDefaultName reads index 0, getTitle index 1 and
	// getMechanismId index 2.
	private static final String[] strings;

	// Decodes the packed string table used by this class.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\r';
		int offset = -1;
		// The loop runs only when there is packed text. Each pass handles one chunk, whose length
		// is taken from the character just after the previous chunk.
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			offset++;
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int seed = 18;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int key = seed;
					char[] target = buffer;
					int targetPos = pos;
					while (true) {
						char[] out = target;
						int outPos = targetPos;
						int outKey = key;
						char original = target[targetPos];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 23;
								break;
							case 1:
								mask = 94;
								break;
							case 2:
								mask = 19;
								break;
							case 3:
								mask = 58;
								break;
							case 4:
								mask = 12;
								break;
							case 5:
								mask = 49;
								break;
							default:
								mask = 95;
								break;
						}
						out[outPos] = (char) (original ^ (outKey ^ mask));
						pos++;
						if (seed != 0) {
							break;
						}
						key = seed;
						target = buffer;
						targetPos = seed;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] bufferCopy = buffer;
				int seedCopy = seed;
				limit = remaining;
				if (remaining <= pos) {
					// Each chunk, once every character has been transformed in place, is interned
					// and stored in the next slot of decoded.
					String text = new String(buffer).intern();
					int limitCopy = limit;
					decoded[count++] = text;
					// This moves the offset past the chunk; the character there gives the next
					// chunk's length, and the offset++ at the loop top steps over it.
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					strings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public ListOfUsersPermission() {
		// It starts with an empty list so that readFromPersistence can append to it directly.
		users = new ArrayList<>();
	}

	@Override
	public ListOfUsersPermission createInstance() {
		return new ListOfUsersPermission();
	}

	@Override
	public String getDefaultName() {
		return Messages.getMessage(strings[0],
				new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getMechanismId() {
		return strings[2];
	}

	@Override
	public String getTitle() {
		return Messages.getText(strings[1]);
	}

	@Override
	public void readFromPersistence(ListOfUsersMechanism mechanism,
			RefreshOwner refreshOwner) {
		// Entries are appended without clearing users first, so reading twice into the same
		// instance duplicates them.
		mechanism.users.forEach(credential -> {
			ListOfUsersCredentials listOfUserCredential = new ListOfUsersCredentials();
			listOfUserCredential.username = credential.username;
			listOfUserCredential.password.setPassword(credential.password,
					refreshOwner);
			listOfUserCredential.password.encryptionType = credential.type;
			users.add(listOfUserCredential);
		});
	}

	@Override
	protected void writeToPersistence(ListOfUsersMechanism mechanism,
			RefreshOwner refreshOwner) {
		users.forEach(listOfUserCredential -> {
			Credentials credential = new Credentials();
			credential.username = listOfUserCredential.username;
			// encryptionType must be set on each entry, because its value is read here to resolve
			// the password.
			credential.password = listOfUserCredential.password.resolvePassword(
					refreshOwner,
					listOfUserCredential.password.encryptionType.getValue());
			credential.type = listOfUserCredential.password.encryptionType;
			// The mechanism's existing users are kept and each credential is added after them.
			mechanism.users.add(credential);
		});
	}

	@Override
	@GeneratedCode
	public boolean equalsBean(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsBean(obj, filterForNested)) {
			return false;
		}
		ListOfUsersPermission other = (ListOfUsersPermission) obj;
		// If both refer to the same list, or both are null, the users are equal once the
		// superclass fields match.
		if (users == other.users) {
			return true;
		}
		// Lists of different concrete classes count as unequal even when their elements match.
		if (users == null || other.users == null
				|| users.getClass() != other.users.getClass()) {
			return false;
		}
		return BeanEquality.listsEqual(users, other.users, filterForNested);
	}

	@Override
	@GeneratedCode
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		ListOfUsersPermission other = (ListOfUsersPermission) obj;
		if (users == other.users) {
			return true;
		}
		if (users == null || other.users == null
				|| users.getClass() != other.users.getClass()) {
			return false;
		}
		return BeanEquality.listsEqual(users, other.users);
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// For example, a superclass hash h with an empty users list gives h*31+1, since an empty
		// list hashes to 1.
		return super.hashCode() * 31 + (users == null ? 0 : users.hashCode());
	}

	public ListOfUsersPermission(ListOfUsersPermission copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// A new list is built through ListCopier, so the copy does not share the list object; null
		// stays null.
		users = copyFrom.users == null ? null : ListCopier.copyList(copyFrom.users);
	}

	@GeneratedCode
	protected void copyValuesFrom(ListOfUsersPermission copyFrom) {
		super.copyValuesFrom(copyFrom);
		users = copyFrom.users == null ? null : ListCopier.copyList(copyFrom.users);
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new ListOfUsersPermission(this, null);
	}
}
