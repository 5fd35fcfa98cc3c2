/*
 * Wraps an EditAppWideParameterAction as a named sub-action whose only own state is a list of
 * AppWideSchedulerParam overrides. readFromPersistedBean pulls that list from the persisted
 * action, and writeToPersistedBean pushes it back, both through BeanUtils3.copyList. The type
 * name, title and description come from a three-entry static string table; the title and
 * description pass through Messages. Equality and hashing first defer to NamedActionBase and then
 * fold in the list. Both copy paths build a fresh list with ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.CheckBoxListPanel;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;
import com.quarelia.ent.actions.EditAppWideParameterAction;

import java.util.ArrayList;

/**
 * The REST spec documents the actionName parameter and the paramOverrides field, and TypeInfo
 * registers the type in the WelcomeApp group.
 */
@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
		@RestApiTypeDoc(fieldName = "paramOverrides")}))
@TypeInfo(value = "SchedulerAction_EditAppWideParam",group="WelcomeApp")
public class EditAppWideParamSubAction extends NamedActionBase<EditAppWideParameterAction> {

	// The default constructor starts this list empty, but both copy paths keep null when the
	// source list is null, so readers must allow null.
	@ColumnSpec(listEditorStyle = ListEditorStyle.SIMPLE, label = "Parameter", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), placeholder = "Add parameter to customise", editable = false, multiple = true, sortable = false)
	public ArrayList<AppWideSchedulerParam> paramOverrides ;

	// Filled by the static block; getTypeName reads entry 0, getDescription uses entry 1 as a
	// message key, and getTitle uses entry 2.
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0012';
		int position = -1;
		// A zero encoded length leaves the table with its three unset entries. Otherwise the loop
		// reads one chunk per table entry, and each chunk's length is held in the char just before
		// it.
		if (encodedLength == 0) { STRINGS = decoded; } else outer: while (true) {
			position++;
			// On the first pass, position moves from -1 to 0. On later passes the increment steps
			// past the length char read at the end of the previous chunk.
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int charIndex = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 78;
			int state;
			// State 1 checks whether every char of the chunk has been processed, and state 0
			// transforms the char at charIndex.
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
								mask = 44;
								break;
							case 1:
								mask = 39;
								break;
							case 2:
								mask = 119;
								break;
							case 3:
								mask = 127;
								break;
							case 4:
								mask = 18;
								break;
							case 5:
								mask = 71;
								break;
							default:
								mask = 48;
								break;
						}
						// Each char is rewritten in place with an XOR of the seed and one of seven
						// masks, picked by charIndex mod 7.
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
					// Once charIndex reaches the chunk length, the rewritten buffer becomes an
					// interned string in the next table slot.
					String value = new String(buffer).intern();
					int unusedLimit = limit;
					decoded[index++] = value;
					// If text remains, the char at the new position sets the next chunk length and
					// the outer loop restarts; otherwise the table is published.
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
	public Class<EditAppWideParameterAction> getActionClass() {
		return EditAppWideParameterAction.class;
	}

	@Override
	public String getDescription() {
		// The description is resolved in the welcome-app client context, while getTitle uses
		// getPlainMessage with no context.
		return Messages.getMessage(STRINGS[1], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}
	@Override
	public String getTypeName() {
		return STRINGS[0];
	}
	@Override
	public String getTitle() {
		return Messages.getPlainMessage(STRINGS[2]);
	}

	@Override
	protected void readFromPersistedBean(EditAppWideParameterAction action, RefreshOwner owner) {
		// Both directions go through BeanUtils3.copyList rather than assigning the list reference
		// across.
		this.paramOverrides = BeanUtils3.copyList(action.paramOverrides);
	}
	@Override
	protected void writeToPersistedBean(EditAppWideParameterAction action, RefreshOwner owner) {
		action.paramOverrides = BeanUtils3.copyList(paramOverrides);
	}

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
		// NamedActionBase fields are compared first. The cast below throws ClassCastException for
		// a foreign type unless that check has already returned false.
		if (!super.filteredEquals(obj, filterForNested)) {
			return false;
		}
		EditAppWideParamSubAction other = (EditAppWideParamSubAction) obj;
		// The lists match if they are the same reference, or if both are non-null, have the same
		// runtime class and pass listsEqualFiltered with the nested filter. One null list and one
		// non-null list is a mismatch.
		if (paramOverrides != other.paramOverrides && (paramOverrides == null || other.paramOverrides == null
				|| paramOverrides.getClass() != other.paramOverrides.getClass()
				|| !BeanUtils3.listsEqualFiltered(paramOverrides, other.paramOverrides, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		if (!super.deepEquals(obj)) {
			return false;
		}
		EditAppWideParamSubAction other = (EditAppWideParamSubAction) obj;
		if (paramOverrides != other.paramOverrides && (paramOverrides == null || other.paramOverrides == null
				|| paramOverrides.getClass() != other.paramOverrides.getClass()
				|| !BeanUtils3.listsEqual(paramOverrides, other.paramOverrides))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// For example, a super hash of 5 with a null list gives 5*31+0 = 155.
		return super.hashCode() * 31 + (paramOverrides == null ? 0 : paramOverrides.hashCode());
	}

	public EditAppWideParamSubAction() {
		super();
		this.paramOverrides = new ArrayList() ;
	}

	public EditAppWideParamSubAction(EditAppWideParamSubAction copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		boolean quiet = CheckBoxListPanel.isQuiet();
		// A null source list stays null; otherwise ListCopier builds the copy.
		this.paramOverrides = copyFrom.paramOverrides == null ? null : ListCopier.copy(copyFrom.paramOverrides);
		if (Bean.getRegistryInstance() == null) {
			CheckBoxListPanel.setQuiet(!quiet);
		}
	}
	@MethodAnnotation
	protected void copyFields(EditAppWideParamSubAction copyFrom) {
	// The superclass fields are copied before the list.
	super.copyFieldsFrom(copyFrom);
		paramOverrides = copyFrom.paramOverrides == null ? null : ListCopier.copy(copyFrom.paramOverrides);
	}
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EditAppWideParamSubAction(this, null);
	}
}
