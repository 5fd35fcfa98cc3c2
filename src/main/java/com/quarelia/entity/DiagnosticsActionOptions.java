/*
 * Configures a diagnostics action with three flags and a memory-dump folder location, bound to
 * DiagnosticsAction through NamedActionBase. readFromPersistedBean pulls the flags and location
 * out of a DiagnosticsAction, and writeToPersistedBean pushes them back, converting the location
 * in both directions. The type name, title and description come from the STRINGS table filled once
 * by the static initializer; title and description are looked up through Messages under the client
 * welcome context. Equality, hashing and copying each run the superclass step first and then
 * handle the four fields declared here.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopyToken;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.DiagnosticsAction;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

/**
 * Declares one documentation entry per option, in this order. The dump folder is addressed through
 * its _location sub-path and is marked read-only with an example hint.
 */
@RestApiSpec(@ApiInfo({
		@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "saveMemoryDumpTo/_location", readOnly = true, example = "Enter path to folder or click browse")),
		@RestApiTypeDoc(params = @RestMethodOptions("clearSoftReferencesFirst")),
		@RestApiTypeDoc(params = @RestMethodOptions("clearObjectCacheFirst")),
		@RestApiTypeDoc(params = @RestMethodOptions("garbageCollectFirst"))
}))
@TypeInfo(value = "SchedulerAction_Diagnostic", group = "WelcomeApp")
public class DiagnosticsActionOptions extends NamedActionBase<DiagnosticsAction> {
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Clear soft references first")
	public boolean clearSoftReferencesFirst;
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Clear object cache first")
	public boolean clearObjectCacheFirst;
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Garbage collect first")
	public boolean garbageCollectFirst;
	
	@ColumnSpec(label="Memory dump folder", requirement=@RestRequirementOptions(example="Select folder", hint="Enter path to folder or click browse"), labels= {@MetaLabel(name="title", target="_location")})
	public FileLocationOptions saveMemoryDumpTo;

	// Holds three entries. Index 0 is returned by getTypeName, and indexes 1 and 2 are the first
	// arguments to Messages.get in getTitle and getDescription.
	private static final String[] STRINGS;

	// Decodes the class's string table: length-prefixed chunks, each XOR-masked with a 7-step key
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0018';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 77;
					break;
				case 4:
					key = 63;
					break;
				case 5:
					key = 49;
					break;
				default:
					key = 67;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (99 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		STRINGS = decoded;
	}

	// All three preparation flags default to true and the dump folder starts as a fresh
	// FileLocationOptions; saved values arrive only through readFromPersistedBean.
	public DiagnosticsActionOptions() {
		clearSoftReferencesFirst = true;
		clearObjectCacheFirst = true;
		garbageCollectFirst = true;
		saveMemoryDumpTo = new FileLocationOptions();
	}
	
	@Override
	public Class<DiagnosticsAction> getActionClass() {
		// Ties this options bean to the DiagnosticsAction type that readFromPersistedBean and
		// writeToPersistedBean operate on.
		return DiagnosticsAction.class;
	}
	
	@Override
	public String getTitle() {
		return Messages.get(STRINGS[1], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}

	@Override
	public String getTypeName() {
		return STRINGS[0];
	}
	
	@Override
	public String getDescription() {
		return Messages.get(STRINGS[2], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}
	
	@Override
	protected void readFromPersistedBean(DiagnosticsAction action, RefreshOwner ro) {
		// Flags are copied straight from the persisted action, while the location is passed
		// through convertLocation instead of being assigned directly.
		clearObjectCacheFirst   = action.clearObjectCacheFirst;
		clearSoftReferencesFirst   = action.clearSoftReferencesFirst;
		garbageCollectFirst = action.garbageCollectFirst;
		saveMemoryDumpTo = convertLocation(action.saveMemoryDumpTo);
	}

	@Override
	protected void writeToPersistedBean(DiagnosticsAction action, RefreshOwner ro) {
		action.clearObjectCacheFirst  = clearObjectCacheFirst;
		action.clearSoftReferencesFirst  = clearSoftReferencesFirst;
		action.garbageCollectFirst = garbageCollectFirst;
		// Resolution runs only after conversion and only on a non-null result, so a missing folder
		// is written as null and never reaches ChainableActionBean.resolveLocation.
		action.saveMemoryDumpTo = convertLocation(saveMemoryDumpTo);
		if (action.saveMemoryDumpTo != null)
			action.saveMemoryDumpTo = ChainableActionBean.resolveLocation(action.saveMemoryDumpTo);
	}
	
	@Override
	@MethodAnnotation()
	public boolean equalsFiltered(final Bean o, final NullResultPolicy filterForNested) {
		// Inherited fields are compared first, and a mismatch there returns before the cast. The
		// cast then requires o to be a DiagnosticsActionOptions.
		if (!super.equalsFiltered(o, filterForNested)) return false; // check supers
		else {
			final DiagnosticsActionOptions other = (DiagnosticsActionOptions) o;
			if (this.clearSoftReferencesFirst != other.clearSoftReferencesFirst) return false;
			if (this.clearObjectCacheFirst != other.clearObjectCacheFirst) return false;
			if (this.garbageCollectFirst != other.garbageCollectFirst) return false;
			if (this.saveMemoryDumpTo != other.saveMemoryDumpTo) {
				// The dump folder is compared through BeanUtils3.valuesEqual with the caller's
				// filter policy, whereas equalsContent below calls the nested bean's own
				// equalsContent.
				if (this.saveMemoryDumpTo == null || other.saveMemoryDumpTo == null || !BeanUtils3.valuesEqual(this.saveMemoryDumpTo, other.saveMemoryDumpTo, filterForNested)) return false;
			}
		}
		return true;
	}
	
	@Override
	@MethodAnnotation()
	public boolean equalsContent(final Bean o) {
		if (!super.equalsContent(o)) return false; // check supers
		else {
			final DiagnosticsActionOptions other = (DiagnosticsActionOptions) o;
			if (this.clearSoftReferencesFirst != other.clearSoftReferencesFirst) return false;
			if (this.clearObjectCacheFirst != other.clearObjectCacheFirst) return false;
			if (this.garbageCollectFirst != other.garbageCollectFirst) return false;
			if (this.saveMemoryDumpTo != other.saveMemoryDumpTo) {
				if (this.saveMemoryDumpTo == null || other.saveMemoryDumpTo == null || !this.saveMemoryDumpTo.equalsContent(other.saveMemoryDumpTo)) return false;
			}
		}
		return true;
	}
	
	@Override
	@MethodAnnotation()
	public int hashCode() {
		final int prime = 31;
		// Seeding with the superclass hash folds in the inherited fields, and each flag then adds
		// 1231 or 1237. For example, a seed of 0 with all three flags true gives 1231, then 1231 *
		// 31 + 1231 = 39392, then 39392 * 31 + 1231 = 1222383 before the folder's hash is folded
		// in.
		int result = super.hashCode(); 
		
		result = prime * result + (clearSoftReferencesFirst ? 1231 : 1237);
		result = prime * result + (clearObjectCacheFirst ? 1231 : 1237);
		result = prime * result + (garbageCollectFirst ? 1231 : 1237);
		result = prime * result + (saveMemoryDumpTo == null ? 0 : saveMemoryDumpTo.hashCode());

		return result;
	}

	public DiagnosticsActionOptions(final DiagnosticsActionOptions src2, final BeanCopyToken noself) {
		// The superclass copy runs first. The flags are then copied and the folder is rebuilt with
		// FileLocationOptions' copy constructor, so the duplicate never shares that object.
		super(src2, null);
		{
			this.clearSoftReferencesFirst = src2.clearSoftReferencesFirst;
			this.clearObjectCacheFirst = src2.clearObjectCacheFirst;
			this.garbageCollectFirst = src2.garbageCollectFirst;
			this.saveMemoryDumpTo = src2.saveMemoryDumpTo == null ? null : new FileLocationOptions(src2.saveMemoryDumpTo, null);
		}
	}

	@MethodAnnotation()
	protected void copyFrom(final DiagnosticsActionOptions src2) {
		// Uses the superclass's copyFieldsFrom for inherited fields, then repeats the copying
		// constructor's per-field steps on this existing instance.
		super.copyFieldsFrom(src2);
		this.clearSoftReferencesFirst = src2.clearSoftReferencesFirst;
		this.clearObjectCacheFirst = src2.clearObjectCacheFirst;
		this.garbageCollectFirst = src2.garbageCollectFirst;
		this.saveMemoryDumpTo = src2.saveMemoryDumpTo == null ? null : new FileLocationOptions(src2.saveMemoryDumpTo, null);
	}

	@Override
	@MethodAnnotation()
	public Bean duplicate() {
		// Builds the result through the copying constructor, so inherited fields are copied along
		// with the four declared here.
		return new DiagnosticsActionOptions(this, null);
	}
}
