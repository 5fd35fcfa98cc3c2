/*
 * Adapts a WorkingCopyPullOrUpdateAction into a named sub-action carrying a username, a password
 * and an overrideChanges flag. readFromPersistedBean and writeToPersistedBean move the three
 * fields one-to-one between this bean and the action. The type name, title and description come
 * from a three-entry static string table, with title and description resolved through Messages.
 * Equality and hashing check NamedActionBase first and then the three fields. The copy constructor
 * and copyFields share the two strings by reference.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;
import com.quarelia.ent.actions.files.iox.WorkingCopyPullOrUpdateAction;

@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
		@RestApiTypeDoc(params = {@RestMethodOptions("username"),
		@RestMethodOptions("password")}),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "overrideChanges", readOnly = false))}))
@TypeInfo(value = "SchedulerFileSubAction_IOX_WorkingCopyPullOrUpdate",group="WelcomeApp")
public class WorkingCopyPullOrUpdateSubAction extends NamedActionBase<WorkingCopyPullOrUpdateAction> {

	// Optional; null means no username was given.
	@ColumnSpec(requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), label = "Username", description = "Authentication required to access the original project URL.", help = "Must be specified if the original project URL requires authentication, which is usually the case. You should create a List of users authentication mechanism for the folder hosting the original project and use those authentication details here.")
	public String username ;
	
	// Rendered as a password field, and also tagged with FieldTagOne.
	@ColumnSpec(fieldType = FieldType2.PASSWORD, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), label = "Password", description = "Authentication required to access the original project URL.")
	@FieldTagOne
	public String password ;
	
	// A primitive, so it defaults to false and is never null.
	@ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Override", description = "If ticked, allows changes in the Working Copy to be overwritten. Use with caution. If unticked, changes to the original project can only be pulled if the Working Copy has not changed.")
	public boolean overrideChanges;

	// In this class, entry 0 is the title key, entry 1 the description key and entry 2 the type
	// name, which is a different order from the other sub-action.
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		// This char sets the length of the first chunk; each later chunk length is read from the
		// encoded text itself.
		char chunkLength = '\u0111';
		int position = -1;
		// A zero encoded length leaves the table with its unset entries; otherwise the loop fills
		// one slot per chunk.
		if (encodedLength == 0) { STRINGS = decoded; } else outer: while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int charIndex = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 37;
			int state;
			// State 0 rewrites the char at charIndex, and state 1 checks whether the whole chunk
			// is done.
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int seedCopy = seed;
					char[] bufferCopy = buffer;
					int indexCopy = charIndex;
					while (true) {
						char[] target = bufferCopy;
						int targetIndex = indexCopy;
						int key = seedCopy;
						char current = bufferCopy[indexCopy];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 95;
								break;
							case 1:
								mask = 78;
								break;
							case 2:
								mask = 109;
								break;
							case 3:
								mask = 57;
								break;
							case 4:
								mask = 52;
								break;
							case 5:
								mask = 62;
								break;
							default:
								mask = 18;
								break;
						}
						// The char is XORed in place with the seed and a mask, chosen from seven
						// by charIndex mod 7.
						target[targetIndex] = (char) (current ^ (key ^ mask));
						charIndex++;
						if (seed != 0) {
							break;
						}
						seedCopy = seed;
						bufferCopy = buffer;
						indexCopy = seed;
					}
					state = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int seedCopy = seed;
				limit = limitCopy;
				if (limitCopy <= charIndex) {
					// After the last char, the buffer is interned and stored in the next slot.
					String value = new String(buffer).intern();
					int unusedLimit = limit;
					decoded[index++] = value;
					// If text remains, the char at the updated position becomes the next chunk
					// length; otherwise STRINGS is assigned and decoding stops.
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	@Override
	public Class<WorkingCopyPullOrUpdateAction> getActionClass() {
		return WorkingCopyPullOrUpdateAction.class;
	}

	@Override
	public String getDescription() {
		// Both description and title are resolved with getMessage in the welcome-app client
		// context.
		return Messages.getMessage(STRINGS[1], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}
	
	@Override
	public String getTypeName() {
		return STRINGS[2];
	}
	
	@Override
	public String getTitle() {
		return Messages.getMessage(STRINGS[0], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(WorkingCopyPullOrUpdateAction action, RefreshOwner refreshOwner) {
		// Fields are assigned directly. String values are immutable, so sharing them between the
		// bean and the action needs no copy.
		this.username = action.username ;
		this.password = action.password ;
		this.overrideChanges = action.overrideChanges ;
	}

	@Override
	protected void writeToPersistedBean(WorkingCopyPullOrUpdateAction action, RefreshOwner refreshOwner) {
		action.username = this.username ;
		action.password = this.password ;
		action.overrideChanges = this.overrideChanges ;
	}

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
		if (!super.filteredEquals(obj, filterForNested)) {
			return false;
		}
		WorkingCopyPullOrUpdateSubAction other = (WorkingCopyPullOrUpdateSubAction) obj;
		// After the reference check, the strings are compared with equals. Two nulls match, and
		// exactly one null is a mismatch.
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		// The flag is compared by value.
		if (overrideChanges != other.overrideChanges) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		// For these three fields deepEquals is the same as filteredEquals; there the filter
		// reaches only the superclass check.
		if (!super.deepEquals(obj)) {
			return false;
		}
		WorkingCopyPullOrUpdateSubAction other = (WorkingCopyPullOrUpdateSubAction) obj;
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		if (overrideChanges != other.overrideChanges) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The values 1231 and 1237 match Boolean.hashCode. For example, a super hash of 0 with
		// both strings null and the flag set gives ((0*31+0)*31+0)*31+1231 = 1231.
		return ((super.hashCode() * 31 + (username == null ? 0 : username.hashCode())) * 31
				+ (password == null ? 0 : password.hashCode())) * 31 + (overrideChanges ? 1231 : 1237);
	}

	public WorkingCopyPullOrUpdateSubAction() {
		super();
		// This is the same value the field would already have by default.
		overrideChanges = false;
	}

	public WorkingCopyPullOrUpdateSubAction(WorkingCopyPullOrUpdateSubAction copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The strings are copied by reference and the flag by value.
		this.username = copyFrom.username;
		this.password = copyFrom.password;
		this.overrideChanges = copyFrom.overrideChanges;
	}
	@MethodAnnotation
	protected void copyFields(WorkingCopyPullOrUpdateSubAction copyFrom) {
	// The superclass fields are copied first, then the three fields, matching the copy
	// constructor.
	super.copyFieldsFrom(copyFrom);
		username = copyFrom.username;
		password = copyFrom.password;
		overrideChanges = copyFrom.overrideChanges;
	}
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes a null marker to the copy constructor, which hands null on to NamedActionBase.
		return new WorkingCopyPullOrUpdateSubAction(this, null);
	}
}
