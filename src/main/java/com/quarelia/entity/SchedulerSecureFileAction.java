/*
 * Bean that exposes a SecureFile action's owner-lock flag and optional password as annotated
 * fields. writeToPersistedBean copies them one-to-one into the persisted lockData and addPassword
 * fields, and readFromPersistedBean copies them back. The title and description are looked up
 * through Messages in the welcome-app context, using keys held in a static string table that is
 * filled once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.files.SecureFile;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@TypeInfo(value="SchedulerFileSubAction_IOK_SecureFile",group="WelcomeApp")
@RestApiSpec(
				@ApiInfo(
						{
								@RestApiTypeDoc(params=@RestMethodOptions("actionName")),
								@RestApiTypeDoc(params=@RestMethodOptions("ownerLocked")),
								@RestApiTypeDoc(params=@RestMethodOptions("password"))
								}
						)
					)
public class SchedulerSecureFileAction extends NamedActionBase<SecureFile> {

	@ColumnSpec(type=FieldType2.BOOLEAN,
				label="Owner locked",
				description="Owner locking prevents anyone except the creator from saving or exporting. Warning: If owner-locking is not ticked, licensed users who can open the file will be able to save copies of the file with changed or removed security settings.")
	public boolean ownerLocked;

	@FieldTagOne
	@ColumnSpec(type=FieldType2.PASSWORD,
				label="Password",
				requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
				description="Enter password for the file (optional).")
	public String password;

	// Holds three entries filled by the static initializer: index 0 is returned as the type name,
	// index 1 is the title message key and index 2 is the description message key.
	private static final String[] decodedStrings;

	// Decodes the packed string table: each chunk is XOR-masked with a rotating key.
	static {
		String[] result = new String[3];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Length of the first chunk; the length of each later chunk is read from the character
		// that follows the previous chunk.
		char chunkLength = '\u0012';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			// Steps over the length character: the first chunk starts at 0, and after an
			// 18-character chunk the next length sits at 18 and the next chunk starts at 19.
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int count = chars.length;
			int k = 0;
			do {
				int mask;
				// The seven masks repeat by character position within the chunk, and each one is
				// combined with 26 before it is XORed with the character.
				switch (k % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 58;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 69;
						break;
				}
				chars[k] = (char) (chars[k] ^ (26 ^ mask));
				k++;
			} while (k < count);
			// Interning makes each table entry the canonical shared String instance.
			result[index++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		decodedStrings = result;
	}

	public SchedulerSecureFileAction() {}

	@Override
	public Class<SecureFile> getActionClass() {
		return SecureFile.class;
	}

	@Override
	public String getTitle() {
		return Messages.getMessage(decodedStrings[1], BeanRegistry.CONTEXT_CLIENT_APP_WELCOME);
	}

	@Override
	public String getTypeName() {
		return decodedStrings[0];
	}

	@Override
	public String getDescription() {
		return Messages.getMessage(decodedStrings[2], BeanRegistry.CONTEXT_CLIENT_APP_WELCOME);
	}

	// Always accepted for saving, whether or not a password is set.
	@Override
	protected boolean isValidForSave() {
		return true;
	}

	@Override
	protected void readFromPersistedBean(SecureFile file, RefreshOwner owner) {
		this.ownerLocked = file.lockData;
		this.password = file.addPassword;
	}

	@Override
	protected void writeToPersistedBean(SecureFile file, RefreshOwner owner) {
		file.lockData = ownerLocked;
		file.addPassword = password;
	}

} // class
