/*
 * Describes a SPNEGO permission mechanism as a list of users and moves that list to and from the
 * persisted SpnegoMechanism. Display text and the mechanism id come from a string table filled
 * once in the static initializer by unpack and read by index. readFromPersistence and
 * writeToPersistence both append rather than replace, so the receiving side should start empty.
 * Equality, matching, hashing and copying combine the superclass result with the users list.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoMechanism;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.UserName;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

import java.util.ArrayList;

@TypeInfo(value = "SpnegoPermissionMechanism", group="WelcomeApp")
@RestApiSpec(@ApiInfo({
	@RestApiTypeDoc(params = @RestMethodOptions(value = "users", readOnly = true)),
}))
public class SpnegoUserPermission extends PermissionMechanism<SpnegoUserPermission,SpnegoMechanism> {
	@ColumnSpec(label = "Spnego users", addButtonLabel = "Add user", editorStyle = ListEditorStyle.SIMPLE)
	public ArrayList<SpnegoUser> users;

	// Seven slots, filled in order by the two unpack calls in the static block.
	private static final String[] STRINGS;

	static {
		String[] strings = new String[7];
		// The count returned by the first call is where the second call starts writing, so chunks
		// from both packed strings land in one array without overlap.
		int count = unpack("", 'I', 21, strings, 0);
		unpack("", '\u001c', 63, strings, count);
		STRINGS = strings;
	}

	/**
	 * Splits a packed string into length-prefixed chunks (the first chunk's length is given),
	 * XOR-decodes each chunk and stores it from {@code count} on. Returns the new count.
	 */
	private static int unpack(String packed, int firstLength, int mask, String[] out, int count) {
		// Chunks sit back to back, and every chunk after the first is preceded by one character
		// giving its length. pos starts at -1 because the loop steps past that length character
		// before reading each chunk.
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				// Each character is XORed with the mask combined with a key value chosen by its
				// position in the chunk, so the same character decodes differently at different
				// offsets.
				chars[index] = (char) (chars[index] ^ (mask ^ keyAt(index)));
				index++;
			} while (index < chars.length);
			// Interned so that equal decoded strings share one instance.
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			// Stops once the chunk ends at or past the end of the packed string; otherwise the
			// next character is read as the following chunk's length.
			if (pos >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static int keyAt(int index) {
		// The key repeats every seven positions within a chunk.
		switch (index % 7) {
			case 0:
				return 74;
			case 1:
				return 107;
			case 2:
				return 102;
			case 3:
				return 47;
			case 4:
				return 112;
			case 5:
				return 26;
			default:
				return 123;
		}
	}

	public SpnegoUserPermission() {
		users = new ArrayList<>();
	}

	@Override
	public SpnegoUserPermission createInstance() {
		return new SpnegoUserPermission();
	}

	@Override
	public String getDefaultName() {
		// Looks up the message keyed by table entry 1 within the welcome-app context.
		return Messages.getMessage(STRINGS[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getMechanismId() {
		return STRINGS[4];
	}

	@Override
	public String getTitle() {
		// Joins three looked-up messages with two fixed table strings between them, using table
		// entries in the order 2, 3, 5, 6, 0.
		return Messages.getString(STRINGS[2]) + STRINGS[3] + Messages.getString(STRINGS[5]) + STRINGS[6] +
				Messages.getString(STRINGS[0]);
	}

	@Override
	public void readFromPersistence(SpnegoMechanism instance, RefreshOwner owner) {
		// Adds one SpnegoUser per persisted name without clearing the list, so reading into a
		// non-empty bean keeps the users it already held.
		instance.userNames.forEach(userName -> {
			SpnegoUser runner = new SpnegoUser();
			runner.username = userName.userName;
			users.add(runner);
		});

	}

	@Override
	protected void writeToPersistence(SpnegoMechanism existing, RefreshOwner owner) {
		// Likewise adds to existing.userNames without clearing, so the persisted object keeps any
		// names it already had.
		users.forEach(user -> {
			UserName userNameInstance = new UserName();
			userNameInstance.userName = user.username;
			existing.userNames.add(userNameInstance);
		});
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		SpnegoUserPermission other = (SpnegoUserPermission) obj;
		// Lists pass if they are the same instance, or if both are non-null, of the same list
		// class and equal element by element under the nested comparison.
		if (users != other.users && (users == null || other.users == null || users.getClass() != other.users.getClass()
				|| !BeanUtils3.listsEqualNested(users, other.users, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		if (!super.matches(obj)) {
			return false;
		}
		SpnegoUserPermission other = (SpnegoUserPermission) obj;
		if (users != other.users && (users == null || other.users == null || users.getClass() != other.users.getClass()
				|| !BeanUtils3.listsMatch(users, other.users))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// ArrayList's hash combines each element's hash in order, so the same users in another
		// order give a different value.
		return super.hashCode() * 31 + (users == null ? 0 : users.hashCode());
	}

	public SpnegoUserPermission(SpnegoUserPermission copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// ListCopier builds a new list so the two beans do not share one users list; a null list
		// stays null.
		users = copyFrom.users == null ? null : ListCopier.copyList(copyFrom.users);
	}

	@MethodAnnotation
	protected void copyFields(SpnegoUserPermission copyFrom) {
		super.copyFields(copyFrom);
		// Runs after the superclass fields are copied and replaces this bean's list rather than
		// merging into it.
		users = copyFrom.users == null ? null : ListCopier.copyList(copyFrom.users);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SpnegoUserPermission(this, null);
	}
}
