/*
 * Adds three flag settings for the RefreshFromSource scheduler sub-action to the named-action
 * state in NamedActionBase. readFromPersistedBean and writeToPersistedBean move the flags between
 * this bean and a RefreshFromSource instance in opposite directions. The equality, hash and copy
 * members extend the base-class versions with the same three fields. Title and description come
 * from Messages, indexed into a string table built once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.files.RefreshFromSource;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@RestApiSpec( { 
	@ApiInfo( { 
		@RestApiTypeDoc( params=@RestMethodOptions("actionName") ),
		@RestApiTypeDoc( params=@RestMethodOptions("clearCacheBefore") ),
		@RestApiTypeDoc( params=@RestMethodOptions("clearCacheAfter") ),
		@RestApiTypeDoc( params=@RestMethodOptions("failOnError") )
	} )
} )
@TypeInfo(value = "SchedulerFileSubAction_IOK_RefreshFromSource", group = "WelcomeApp")
public class RefreshFromSourceAction extends NamedActionBase<RefreshFromSource> {

	// A fresh bean starts with both cache flags true and failOnError false.
	@ColumnSpec( type=FieldType2.BOOLEAN, label="Clear cache before", helpText = "Untick to allow cached data from the previous action to be reused in this action.  Leave ticked to ensure stale data is not used. Only modify for diagnostic / experimental purposes." )
	public boolean clearCacheBefore = true;
	@ColumnSpec( type=FieldType2.BOOLEAN, label="Clear cache after", helpText = "Untick to allow cached data from this action to be reused in future actions. Leave ticked to promote memory release. Only modify for diagnostic / experimental purposes." )
	public boolean clearCacheAfter = true;
	@ColumnSpec( type=FieldType2.BOOLEAN, label="Fail on error", helpText = "If ticked, ALL sources must be correctly configured and must succeed, otherwise the workflow will fail. If unticked, the workflow will continue, and errors will only appear in the log." )
	public boolean failOnError = false;

	// String table for getTypeName, getTitle and getDescription at indexes 0, 1 and 2, filled by
	// the static block in the same chunked, position-keyed way as in RecalcFormulasAction.
	private static final String[] strings;

	// Decodes the string constants used by this class.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0014';
		int offset = -1;
		if (data.length() != 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0: key = 78; break;
					case 1: key = 25; break;
					case 2: key = 99; break;
					case 3: key = 116; break;
					case 4: key = 121; break;
					case 5: key = 74; break;
					default: key = 104; break;
				}
				chars[pos] = (char) (chars[pos] ^ (101 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
			} else {
				break;
			}
		}
		strings = decoded;
	}

	public RefreshFromSourceAction() {
	}

	@Override
	public Class<RefreshFromSource> getActionClass() {return RefreshFromSource.class;}
	
	@Override public String getDescription() {return Messages.getString(strings[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});}
	@Override public String getTypeName() {return strings[0];}
	@Override public String getTitle() {return Messages.getString(strings[1], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});}
	
	@Override
	protected void readFromPersistedBean(RefreshFromSource action, RefreshOwner owner) {
		// Copies each flag out of the persisted action; writeToPersistedBean below is its exact
		// inverse, so a new flag must be added to both or it will not survive a save and reload.
		this.clearCacheBefore = action.clearCacheBefore;
		this.clearCacheAfter = action.clearCacheAfter;
		this.failOnError = action.failOnError;
	}
	@Override
	protected void writeToPersistedBean(RefreshFromSource action, RefreshOwner owner) {
		action.clearCacheBefore = this.clearCacheBefore;
		action.clearCacheAfter = this.clearCacheAfter;
		action.failOnError = this.failOnError;
	}
	
	
	
	

    @Override @MethodAnnotation public boolean equalsPersistentNested(Bean obj, NullResultPolicy filterForNested) {
        // The inherited check runs first; the cast that follows needs obj to be a
        // RefreshFromSourceAction.
        if (!super.equalsPersistentNested(obj, filterForNested)) return false;
        RefreshFromSourceAction other = (RefreshFromSourceAction) obj;
        if (this.clearCacheBefore != other.clearCacheBefore) return false;
        if (this.clearCacheAfter != other.clearCacheAfter) return false;
        if (this.failOnError != other.failOnError) return false;
        return true;
    }

    // Same three comparisons as the nested variant, after the inherited equalsPersistent check,
    // with no NullResultPolicy involved.
    @Override @MethodAnnotation public boolean equalsPersistent(Bean obj) {
        if (!super.equalsPersistent(obj)) return false;
        RefreshFromSourceAction other = (RefreshFromSourceAction) obj;
        if (this.clearCacheBefore != other.clearCacheBefore) return false;
        if (this.clearCacheAfter != other.clearCacheAfter) return false;
        if (this.failOnError != other.failOnError) return false;
        return true;
    }

    @Override @MethodAnnotation public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Each flag adds 1231 when true and 1237 when false, as Boolean.hashCode does; with the
        // defaults and a base hash h the result is ((h*31+1231)*31+1231)*31+1237 in wrapping int
        // arithmetic.
        result = prime * result + (this.clearCacheBefore ? 1231 : 1237);
        result = prime * result + (this.clearCacheAfter ? 1231 : 1237);
        result = prime * result + (this.failOnError ? 1231 : 1237);
        return result;
    }

    public RefreshFromSourceAction(RefreshFromSourceAction copyFrom, CopyMarker marker) {
        // The base class gets a null marker and copies inherited state, then the three primitives
        // are copied by value.
        super(copyFrom, null);
        this.clearCacheBefore = copyFrom.clearCacheBefore;
        this.clearCacheAfter = copyFrom.clearCacheAfter;
        this.failOnError = copyFrom.failOnError;
    }

    @MethodAnnotation protected void copyFrom(RefreshFromSourceAction copyFrom) {
        // Unlike the constructor this overwrites an existing bean: inherited fields through
        // copyFieldsFrom first, then the three flags.
        super.copyFieldsFrom(copyFrom);
        this.clearCacheBefore = copyFrom.clearCacheBefore;
        this.clearCacheAfter = copyFrom.clearCacheAfter;
        this.failOnError = copyFrom.failOnError;
    }

    @Override @MethodAnnotation public Bean copy() {
        // Built by the copy constructor, so the copy carries both the flags and the base-class
        // state.
        return new RefreshFromSourceAction(this, null);
    }

}
