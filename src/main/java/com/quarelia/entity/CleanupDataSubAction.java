/*
 * Configuration bean for a scheduled file sub-action that pairs with IOXFileDataCleanupAction and
 * carries one setting, eraseAllData. The superclass moves state between this bean and the stored
 * action through readFromPersistedBean and writeToPersistedBean, which copy the flag in opposite
 * directions. Title, type name and description come from a static string table filled once at
 * class load. Equality, hashing and both copy paths extend the superclass versions with the same
 * flag, so a field added here must be added to each of them.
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
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.files.iox.IOXFileDataCleanupAction;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@TypeInfo(value="SchedulerFileSubAction_IOX_CleanupData",group="WelcomeApp")
@RestApiSpec(@ApiInfo({
    @RestApiTypeDoc(params=@RestMethodOptions("actionName")),
    @RestApiTypeDoc(params=@RestMethodOptions(value="eraseAllData",readOnly=true))
}))
public class CleanupDataSubAction extends NamedActionBase<IOXFileDataCleanupAction> {

	
	// Defaults to the partial cleanup that the field's description gives for the unticked case.
	public CleanupDataSubAction() {
		this.eraseAllData = false;
	}
	

	// Binds this bean to the stored action type that the generic superclass reads from and writes
	// to.
	@Override
	public Class<IOXFileDataCleanupAction> getActionClass() {
		return IOXFileDataCleanupAction.class;
	}
	

	@Override
	public String getTitle() {
		return Messages.localize(strings[0], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	
	@Override
	public String getTypeName() {
		return strings[1];
	}

	
	@Override
	public String getDescription() {
		return Messages.localize(strings[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}
	

	// Exact inverse of writeToPersistedBean below, so a read followed by a write leaves the action
	// unchanged.
	@Override
	protected void readFromPersistedBean(IOXFileDataCleanupAction action, RefreshOwner owner) {
		this.eraseAllData = action.eraseAllData;
	}

	
	@Override
	protected void writeToPersistedBean(IOXFileDataCleanupAction action, RefreshOwner owner) {
		action.eraseAllData = this.eraseAllData;
	}

	
	// Index 0 is the title key, 1 the type name, 2 the description key; filled once by the static
	// block below.
	private static final String[] strings;

	// Decodes the packed string table
	static {
		// Splits the packed source into chunks, each after a char giving its length (the first
		// length is the literal below), XORs every char with key ^ mask, picking the mask by
		// position mod 7, then interns the chunk and stores it at the next index.
		String[] decoded = new String[3];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\r';
		int offset = -1;
		if (packedLength == 0) { strings = decoded; } else outer: while (true) {
			offset++;
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int key = 54;
			int state;
			// Longer chunks start at the bounds check, which at pos 0 drops into the XOR state
			// too, so every char is transformed.
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] target = buffer;
					int at = pos;
					while (true) {
						char[] out = target;
						int outAt = at;
						int keyValue = keyCopy;
						char ch = target[at];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 14;
								break;
							case 1:
								mask = 105;
								break;
							case 2:
								mask = 93;
								break;
							case 3:
								mask = 18;
								break;
							case 4:
								mask = 103;
								break;
							case 5:
								mask = 39;
								break;
							default:
								mask = 23;
								break;
						}
						out[outAt] = (char) (ch ^ (keyValue ^ mask));
						pos++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						target = buffer;
						at = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] bufferRef = buffer;
				int keyRef = key;
				limit = remaining;
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					int limitRef = limit;
					decoded[index++] = value;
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

	// Exposed read-only in the REST spec.
	@ColumnSpec(advanced=true, label="Erase all data", type=FieldType2.BOOLEAN, description="If ticked, this erases ALL blocks execution data, metadata, blocks schema and preview data, including reports and savepoints. If unticked (the default), only non-essential execution result data is cleaned up and data for Report block inputs and Savepoint blocks is preserved.")
	public boolean eraseAllData;
    

	/* ===== EQUALITY LOGIC AND HASHCODE {{{ ===== */
    
@MethodAnnotation
    @Override
    public boolean equalsPersistentNested(Bean other, NullResultPolicy filterForNested) {
        if (!super.equalsPersistentNested(other, filterForNested)) return false;

        CleanupDataSubAction that = (CleanupDataSubAction) other;

        if (this.eraseAllData != that.eraseAllData) return false;
        return true;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsPersistent(Bean other) {
        if (!super.equalsPersistent(other)) return false;

        CleanupDataSubAction that = (CleanupDataSubAction) other;

        if (this.eraseAllData != that.eraseAllData) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
    	int hash = super.hashCode();
    	// Same 1231/1237 constants as Boolean.hashCode; a super hash of 7 with the flag set gives
    	// 7 * 31 + 1231 = 1448.
    	hash = hash * 31 + (this.eraseAllData ? 1231 : 1237);
        return hash;
    }
    
    /* }}} */


	@MethodAnnotation
	protected void copyFields(CleanupDataSubAction from) {
		super.copyFields(from);
	    this.eraseAllData = from.eraseAllData;
	}
	
	public CleanupDataSubAction(CleanupDataSubAction from, ArgumentHolder nothing) {
		// Takes the flag from the source instead of the false default set in the no-argument
		// constructor.
		super(from, null);  // core constructor for copy()
	    this.eraseAllData = from.eraseAllData;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// The flag is a primitive, so later changes to either object do not reach the other.
		return new CleanupDataSubAction(this, null);
	}

}
