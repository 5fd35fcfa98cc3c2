/*
 * Exposes the UpdateCoverPage action as an editable sub-action with two settings: optional
 * replacement body text and a flag for adding a timestamp. readFromPersistedBean fills these
 * settings from an UpdateCoverPage, and writeToPersistedBean writes them back, so an edit
 * round-trips through the persisted action. The title and description are resolved through
 * Messages in the welcome-app client context from entries of a static strings array, and the type
 * name is returned straight from that array. Equality, hashing and copying first defer to
 * NamedActionBase and then add the two local fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.files.UpdateCoverPage;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@TypeInfo(value = "SchedulerFileSubAction_IOK_UpdateCoverPage", group = "WelcomeApp")
@RestApiSpec(
		@ApiInfo({
				@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
				@RestApiTypeDoc(params = @RestMethodOptions("addTimeStamp")),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "replaceBodyText", readOnly = true))
		}))
public class UpdateCoverPageSubAction extends NamedActionBase<UpdateCoverPage> {

	@ColumnSpec(
			type = FieldType2.TEXT,
			label = "Replace body text",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			hint = "This text will be shown in the Cover Page when the file is opened")
	public String replaceBodyText;

	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Add timestamp", hint = "When ticked, a date and time stamp will be added to the Cover Page")
	public boolean addTimeStamp;

	public UpdateCoverPageSubAction() {
	}

	@Override
	public Class<UpdateCoverPage> getActionClass() {
		return UpdateCoverPage.class;
	}

	@Override
	public String getTitle() {
		// Passes strings[2] through Messages.get with the welcome-app client context rather than
		// returning it raw, as getTypeName does with strings[0].
		return Messages.get(strings[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return strings[0];
	}

	@Override
	public String getDescription() {
		return Messages.get(strings[1], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(UpdateCoverPage page, RefreshOwner owner) {
		this.replaceBodyText = page.replaceBodyText;
		this.addTimeStamp = page.addTimeStamp;
	}

	@Override
	protected void writeToPersistedBean(UpdateCoverPage page, RefreshOwner owner) {
		page.replaceBodyText = this.replaceBodyText;
		page.addTimeStamp = this.addTimeStamp;
	}

	// equals, hashCode and copy methods follow

	@Override
	@MethodAnnotation
	public boolean equalsPersistentNested(final Bean obj, final NullResultPolicy filterForNested) {
		// Base-class fields are checked first, and a mismatch there returns before the cast below;
		// obj must be a non-null UpdateCoverPageSubAction.
		if (!super.equalsPersistentNested(obj, filterForNested)) {
			return false;
		}
		UpdateCoverPageSubAction other = (UpdateCoverPageSubAction) obj;
		if (replaceBodyText != other.replaceBodyText) {
			if (replaceBodyText == null || other.replaceBodyText == null) {
				return false;
			} else if (!replaceBodyText.equals(other.replaceBodyText)) {
				return false;
			}
		}
		if (addTimeStamp != other.addTimeStamp) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsPersistent(final Bean obj) {
		// Same order as the nested variant: base fields first, then the text and the flag.
		if (!super.equalsPersistent(obj)) {
			return false;
		}
		UpdateCoverPageSubAction other = (UpdateCoverPageSubAction) obj;
		if (replaceBodyText != other.replaceBodyText) {
			if (replaceBodyText == null || other.replaceBodyText == null) {
				return false;
			} else if (!replaceBodyText.equals(other.replaceBodyText)) {
				return false;
			}
		}
		if (addTimeStamp != other.addTimeStamp) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		// Starts from the base-class hash so that base fields count too. The boolean adds 1231 for
		// true and 1237 for false, matching Boolean.hashCode. With a base hash of 5, null text and
		// addTimeStamp true, the steps give 31*5+0=155, then 31*155+1231=6036.
		int result = super.hashCode();
		result = prime * result + ((replaceBodyText == null) ? 0 : replaceBodyText.hashCode());
		result = prime * result + (addTimeStamp ? 1231 : 1237);
		return result;
	}

	public UpdateCoverPageSubAction(UpdateCoverPageSubAction copyFrom, ArgumentHolder marker) {
		// super(copyFrom, null) copies the base fields first; marker is not read here.
		super(copyFrom, null);
		this.replaceBodyText = copyFrom.replaceBodyText;
		this.addTimeStamp = copyFrom.addTimeStamp;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(UpdateCoverPageSubAction copyFrom) {
		// Base fields are overwritten before the two local ones, in the same order as the copy
		// constructor.
		super.copyFieldsFrom(copyFrom);
		this.replaceBodyText = copyFrom.replaceBodyText;
		this.addTimeStamp = copyFrom.addTimeStamp;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new UpdateCoverPageSubAction(this, null);
	}

	// Filled once by the static block below. Index 0 serves as the type name, 1 as the description
	// entry and 2 as the title entry, as the getters above use them.
	private static final String[] strings;

	// Decodes the class's string constants: length-prefixed segments, each character XORed with a cycling key
	static {
		String[] stringsArr = new String[3];

		int stringsCounter = 0;
		int charCounter = -1;

		// The first segment's length comes from this char value, 32. Each later length is read
		// from the character that follows the previous segment.
		int segmentLen = ' ';
		String encoded = "";
		int strLen = encoded.length();

		if (encoded.length() != 0) while (true) {
			charCounter++;

			// charCounter starts at -1 and is incremented before each read, so the first segment
			// is encoded[0..32). Afterwards charCounter sits on the length character, and the next
			// increment steps past it to that segment's first character.
			char[] charArr = encoded.substring(charCounter, charCounter + segmentLen).toCharArray();

			char[] result = charArr;
			int i = 0;
			do {
				int xorKey;
				switch (i % 7) {
					case 0:
						xorKey = 2;
						break;
					case 1:
						xorKey = 108;
						break;
					case 2:
						xorKey = 73;
						break;
					case 3:
						xorKey = 82;
						break;
					case 4:
						xorKey = 5;
						break;
					case 5:
						xorKey = 24;
						break;
					default:
						xorKey = 111;
				}
				// Each character is XORed with 114 ^ key, where key cycles by position i % 7 and
				// restarts at 0 for every segment.
				result[i] = (char) (result[i] ^ (114 ^ xorKey));
				i++;
			} while (i < result.length);

			// Segments fill stringsArr in order; a fourth segment would overflow the three-slot
			// array with ArrayIndexOutOfBoundsException.
			stringsArr[stringsCounter++] = new String(result).intern();
			charCounter += segmentLen;
			if (charCounter < strLen) {
				segmentLen = encoded.charAt(charCounter);
			} else {
				break;
			}
		}
		strings = stringsArr;
	}
}
