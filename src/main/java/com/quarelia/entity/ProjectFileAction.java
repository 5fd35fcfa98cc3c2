/*
 * Scheduler file action tied to the persisted IOXFileAction type, holding a file-or-URL location,
 * a timing flag and, through its superclass, a list of sub-actions. readFromPersistedBean builds
 * this bean from a persisted action, converting the source and each persisted sub-action, and
 * writeToPersistedBean runs the reverse direction into a supplied action. Equality, hashing and
 * copying first delegate to the superclass and then cover the two local fields, copying the
 * location deeply. Title and description pass entries of the static string array through
 * Localization.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;
import com.quarelia.util.Localization;
import com.quarelia.util.MessageContext;

@RestApiSpec({
	@ApiInfo({
		@RestApiTypeDoc(params={ @RestMethodOptions("actionName") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("logTimings") }),
		@RestApiTypeDoc(summary="locationOptions"),
		}) })
@TypeInfo(value="SchedulerFileAction_IOX",
		group="WelcomeApp",
		description="Project (IOX file) action"
)
public class ProjectFileAction extends SchedulerSubActionsFileAction<IOXFileAction> {

	// RestFieldOptions names the two concrete location classes the field accepts; the default
	// FileLocationOptions means a freshly built bean has a non-null location, and browsing is
	// limited to the "iox" extension.
	@ColumnSpec(
			label="Choose project file",
			browsable=true,
			requirement=@RestRequirementOptions(
					example="Select a project file."),
			fileExtension="iox")
	@RestFieldOptions({
		FileLocationOptions.class,
		UrlLocationOptions.class,
	})
	public FileLocationOptions2 locationOptions = new FileLocationOptions();

	@ColumnSpec(
			label="Log timings",
			type=FieldType2.BOOLEAN,
			description="If ticked, performance timing information will be logged for sub-actions."
	)
	public boolean logTimings = false;
	// Three entries filled once at class load: index 0 is the type name, while 1 and 2 are
	// translation keys for the title and description.
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0018';
		int offset = -1;
		if (encodedLength == 0) { STRINGS = decoded; } else outer: while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int xorKey = 12;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyValue = xorKey;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetChars = target;
						int targetIndex = position;
						int keyBits = keyValue;
						char original = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 11;
								break;
							case 1:
								mask = 16;
								break;
							case 2:
								mask = 100;
								break;
							case 3:
								mask = 5;
								break;
							case 4:
								mask = 57;
								break;
							case 5:
								mask = 125;
								break;
							default:
								mask = 74;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (keyBits ^ mask));
						index++;
						if (xorKey != 0) {
							break;
						}
						keyValue = xorKey;
						target = buffer;
						position = xorKey;
					}
					state = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int keyCopy = xorKey;
				limit = limitCopy;
				if (limitCopy <= index) {
					String value = new String(buffer).intern();
					int limitSnapshot = limit;
					decoded[count++] = value;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public ProjectFileAction() {
	}

	// Binds this bean to IOXFileAction, the type that readFromPersistedBean and
	// writeToPersistedBean receive.
	@Override
	public Class<IOXFileAction> getActionClass() {
		return IOXFileAction.class;
	}

	@Override
	public String getTitle() {
		// Looked up in the welcome-app client message context, like the description; the type name
		// below is returned untranslated.
		return Localization.translate(STRINGS[1],
				new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return Localization.translate(STRINGS[2],
				new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}


	//
	// IMPORT
	//

	@Override
	protected void readFromPersistedBean(final IOXFileAction persistedBean, final RefreshOwner server) {
		// The persisted source replaces whatever location this bean held, so the default
		// FileLocationOptions is discarded.
		this.locationOptions = toFileLocation(persistedBean.source);
		this.logTimings = persistedBean.logTimings;

		// Converted sub-actions are appended in persisted order after any entries already in
		// subActions; the list is not cleared first.
		persistedBean.subActions.forEach(persistedSubAction -> {
			// Each persisted sub-action is turned into an editable bean by
			// TransformOp.createHandler, receiving the same server as this call.
			final ChainableActionBean subAction = TransformOp.createHandler(persistedSubAction, server);
			this.subActions.add(subAction);
		});
	}

	//
	// EXPORT
	//

	@Override
	protected void writeToPersistedBean(final IOXFileAction action, final RefreshOwner server) {
		// The location is flattened back into the persisted source by toPath before the
		// sub-actions are exported.
		action.source = toPath(this.locationOptions);
		action.logTimings = this.logTimings;

		subActions.forEach(subAction -> {
			// Every sub-action must produce an IOXFileSubAction; if one does not, the cast throws
			// and sub-actions added earlier stay in action.subActions.
			final IOXFileSubAction iokSubAction = (IOXFileSubAction) subAction.toAction(server);
			action.subActions.add(iokSubAction);
		});
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(BeanObject obj, FieldFilter filterForNested) {
		// Superclass fields are compared first, so a mismatch there returns before locationOptions
		// is examined.
		if (!super.beanEqualsFiltered(obj, filterForNested)) {
			return false;
		}
		ProjectFileAction other = (ProjectFileAction) obj;
		// Location objects must share a runtime class, so a FileLocationOptions never equals a
		// UrlLocationOptions; matching ones are compared by BeanComparison.deepEquals with the
		// nested filter.
		if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
				|| locationOptions.getClass() != other.locationOptions.getClass()
				|| !BeanComparison.deepEquals(locationOptions, other.locationOptions, filterForNested))) {
			return false;
		}
		if (logTimings != other.logTimings) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(BeanObject obj) {
		if (!super.beanEquals(obj)) {
			return false;
		}
		ProjectFileAction other = (ProjectFileAction) obj;
		// Same rules as the filtered version, but the nested comparison is the location's own
		// beanEquals without a filter.
		if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
				|| locationOptions.getClass() != other.locationOptions.getClass()
				|| !locationOptions.beanEquals(other.locationOptions))) {
			return false;
		}
		if (logTimings != other.logTimings) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Booleans fold as 1231 for true and 1237 for false, matching Boolean.hashCode; e.g.
		// superclass hash h, null location and logTimings true give (h*31)*31 + 1231.
		return (super.hashCode() * 31 + (locationOptions == null ? 0 : locationOptions.hashCode())) * 31
				+ (logTimings ? 1231 : 1237);
	}

	public ProjectFileAction(ProjectFileAction copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The location is copied through its own copy() and cast back, because copy() returns
		// BeanObject; a null location stays null.
		locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
		logTimings = copyFrom.logTimings;
	}

	@GeneratedMember
	protected void copyProjectFileFields(ProjectFileAction copyFrom) {
		// Superclass fields are copied first through copySchedulerFileActionFields, then the
		// location is deep-copied as in the copy constructor.
		super.copySchedulerFileActionFields(copyFrom);
		locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
		logTimings = copyFrom.logTimings;
	}

	@Override
	@GeneratedMember
	public BeanObject copy() {
		return new ProjectFileAction(this, null);
	}
}
