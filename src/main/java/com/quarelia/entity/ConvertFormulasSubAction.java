/*
 * Configures the scheduler sub-action that converts formulas to static values, with one option,
 * eraseFormulas, that chooses whether the formulas are erased permanently. readFromPersistedBean
 * and writeToPersistedBean move that option to and from the persisted
 * ConvertFormulasToStaticValues bean. Equality, hashing and copying extend the NamedActionBase
 * versions with that one field. The title, description and type name come from the TEXTS table,
 * which is filled once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Type;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.files.ConvertFormulasToStaticValues;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@Type(value = "SchedulerFileSubAction_IOK_ConvertFormulasToStaticValues", app = "WelcomeApp")
@RestApiSpec({@ApiInfo({@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
		   				@RestApiTypeDoc(params = @RestMethodOptions("eraseFormulas"))})})
public class ConvertFormulasSubAction extends NamedActionBase<ConvertFormulasToStaticValues>{

	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Convert and erase", description = "Tick this option if you want to erase formulas permanently. If you tick this option you will not be able to reinstate the formulas later by changing fields back to formula fields.")
	public boolean eraseFormulas;

	// The getters index this table: slot 0 is returned as the type name, and slots 1 and 2 are
	// passed to Messages.get for the description and the title; the array always has three slots.
	private static final String[] TEXTS;

	// decodes the packed string table used by the getters below
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Gives the length of the first chunk; after each chunk, the next character of the packed
		// string gives the length of the chunk that follows.
		char chunkLength = '\u0018';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				// The mask for each character depends on its position within the current chunk
				// modulo 7, and pos starts again at zero for every chunk, so the key cycle
				// restarts with each chunk.
				switch (pos % 7) {
					case 0:
						key = 27;
						break;
					case 1:
						key = 10;
						break;
					case 2:
						key = 20;
						break;
					case 3:
						key = 48;
						break;
					case 4:
						key = 122;
						break;
					case 5:
						key = 103;
						break;
					default:
						key = 59;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (65 ^ key));
				pos++;
			} while (pos < chars.length);
			// Chunks fill the slots in the order they appear in the packed string; interning lets
			// a result be compared by reference with an equal literal.
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		TEXTS = decoded;
	}

	public ConvertFormulasSubAction() {
	}

	@Override
	public Class<ConvertFormulasToStaticValues> getActionClass() {
		return ConvertFormulasToStaticValues.class;
	}

	@Override
	public String getTitle() {
		// Resolved through Messages in the Welcome client app context on every call, so the title
		// is looked up each time and not cached here.
		return Messages.get(TEXTS[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		// Returned as it is, with no Messages lookup, unlike the title and the description.
		return TEXTS[0];
	}

	@Override
	public String getDescription() {
		return Messages.get(TEXTS[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(ConvertFormulasToStaticValues a, RefreshOwner ch) {
		// The RefreshOwner argument is not used; only the flag is taken from the persisted action.
		eraseFormulas = a.eraseFormulas;
	}

	@Override
	protected void writeToPersistedBean(ConvertFormulasToStaticValues a, RefreshOwner ch) {
		a.eraseFormulas = this.eraseFormulas;
	}

	@Override
	@GeneratedCode
	public boolean isEqual(Bean obj, NestedFilter filterForNested) {
		// Superclass state is compared first; if super.isEqual accepts obj, the cast below still
		// needs obj to be a ConvertFormulasSubAction, or it throws ClassCastException.
		if (!super.isEqual(obj, filterForNested)) {
			return false;
		}
		ConvertFormulasSubAction other = (ConvertFormulasSubAction) obj;
		if (eraseFormulas != other.eraseFormulas) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) {
			return false;
		}
		ConvertFormulasSubAction other = (ConvertFormulasSubAction) obj;
		if (eraseFormulas != other.eraseFormulas) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; they are mixed
		// into the superclass hash with the usual factor 31.
		return super.hashCode() * 31 + (eraseFormulas ? 1231 : 1237);
	}

	public ConvertFormulasSubAction(ConvertFormulasSubAction copyFrom, CopyMarker marker) {
		// The marker is not forwarded, so the superclass copy constructor receives null.
		super(copyFrom, null);
		eraseFormulas = copyFrom.eraseFormulas;
	}

	@GeneratedCode
	protected void copyFrom(ConvertFormulasSubAction copyFrom) {
		super.copyFrom(copyFrom);
		eraseFormulas = copyFrom.eraseFormulas;
	}

	@Override
	@GeneratedCode
	public Bean deepCopy() {
		// Goes through the copy constructor, so the superclass part of the copy is built by the
		// NamedActionBase copy constructor.
		return new ConvertFormulasSubAction(this, null);
	}
}
