/*
 * Edit-form settings for an action that applies a list of parameter overrides, linking the
 * editable paramOverrides list to the persisted IOXFileActionEditParamAction.
 * readFromPersistedBean fills this bean's list from the action, and writeToPersistedBean sets the
 * action's list from this bean; both go through BeanUtils3.copyList. The title and type name are
 * message keys from displayStrings, resolved through Messages in the welcome-app context, while
 * the description is returned straight from the table. Equality, hashing and copying extend the
 * NamedActionBase versions with the one list field.
 */
package com.quarelia.entity;

import com.quarelia.util.Messages;
import java.util.ArrayList;

@com.quarelia.bean.TypeInfo(value="SchedulerFileSubAction_IOX_EditParameters", group="WelcomeApp")
@com.quarelia.bean.restapi.RestApiSpec(
	@com.quarelia.bean.restapi.ApiInfo({
		@com.quarelia.bean.restapi.RestApiTypeDoc(params={
			@com.quarelia.bean.restapi.RestMethodOptions(value="actionName")
		}),
		@com.quarelia.bean.restapi.RestApiTypeDoc(summary="paramOverrides")
	})
)
public class IOXFileActionEditParamSettings extends com.quarelia.entity.NamedActionBase<com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction> {
    // The list editor is simple and optional, and its rows cannot be reordered.
    @com.quarelia.bean.restapi.ColumnSpec(label="Add parameter to set", showLabel=false, addLabel="Add parameter to set", listStyle=com.quarelia.bean.restapi.ListEditorStyle.SIMPLE, fullWidth=true, reorderable=false, requirementOptions=@com.quarelia.bean.restapi.RestRequirementOptions(requirement=com.quarelia.bean.restapi.Requirement.OPTIONAL))
    @FieldCaption("Parameter list")
    public java.util.ArrayList<com.quarelia.entity.SchedulerEditParam> paramOverrides;
    // Filled once by the static initializer. Index 0 is read by getTypeName, 1 by getTitle and 2
    // by getDescription.
    private static final String[] displayStrings;

    // Decodes the masked display strings, chunk by chunk.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '8';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask for each character cycles with its position modulo 7 and is combined
                // with a fixed key.
                switch (pos % 7) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (95 ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning lets equal strings share one instance. count fills the three slots in
            // order, so a fourth chunk would throw ArrayIndexOutOfBoundsException.
            decoded[count++] = new String(chars).intern();
            // offset now points at the length character of the next chunk; once it reaches the
            // end, the loop breaks.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        displayStrings = decoded;
    }

    public IOXFileActionEditParamSettings() {
        // A newly built instance starts with an empty, non-null list, unlike a copy of a bean
        // whose list is null.
        paramOverrides = new ArrayList<>();
    }

    @Override public java.lang.Class<com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction> getActionClass() {
        return com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction.class;
    }

    @Override public java.lang.String getTitle() {
        // The table entry is a message key, not the shown text; the Messages lookup with the
        // welcome-app context turns it into the title.
        return com.quarelia.util.Messages.getString(
        		displayStrings[1], 
        		new com.quarelia.util.BeanRegistry[]{com.quarelia.util.BeanRegistry.CONTEXT_CLIENT_APP_WELCOME}
        	);
    }

    @Override public java.lang.String getDescription() {
        return displayStrings[2];
    }

    @Override public java.lang.String getTypeName() {
        return com.quarelia.util.Messages.getString(
        		displayStrings[0], 
        		new com.quarelia.util.BeanRegistry[]{com.quarelia.util.BeanRegistry.CONTEXT_CLIENT_APP_WELCOME}
        	);
    }

    @Override protected void readFromPersistedBean(com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction action, RefreshOwner target) {
        // The result of BeanUtils3.copyList replaces this bean's current list.
        paramOverrides = com.quarelia.bean.BeanUtils3.copyList(action.paramOverrides);        
    }

    @Override protected void writeToPersistedBean(com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction action, RefreshOwner target) {
        // The action's list is replaced by the result of BeanUtils3.copyList over this bean's
        // list.
        action.paramOverrides = com.quarelia.bean.BeanUtils3.copyList(this.paramOverrides);        
    }

    //<editor-fold defaultstate="collapsed" desc="Bean methods">
    @Override @com.quarelia.bean.MethodAnnotation public boolean equalsPersistentNested(com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
        if (!super.equalsPersistentNested(o, nullResultPolicy)) return false;
        final IOXFileActionEditParamSettings that = (IOXFileActionEditParamSettings) o;
        // The lists match if they are the same reference, or if both are non-null, of the same
        // runtime class and equal under BeanUtils3.getField with the given policy. A null list
        // against an empty one fails.
        if ((this.paramOverrides != that.paramOverrides && (this.paramOverrides == null || that.paramOverrides == null || this.paramOverrides.getClass() != that.paramOverrides.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.paramOverrides, that.paramOverrides, nullResultPolicy)))) {
            return false;
        }
        return true;
    }

    @Override @com.quarelia.bean.MethodAnnotation public boolean equalsPersistent(com.quarelia.bean.Bean o) {
        if (!super.equalsPersistent(o)) return false;
        final IOXFileActionEditParamSettings that = (IOXFileActionEditParamSettings) o;
        // Same rule as the nested variant, except that getField is called without a null-result
        // policy.
        if ((this.paramOverrides != that.paramOverrides && (this.paramOverrides == null || that.paramOverrides == null || this.paramOverrides.getClass() != that.paramOverrides.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.paramOverrides, that.paramOverrides)))) {
            return false;
        }
        return true;
    }

    @Override @com.quarelia.bean.MethodAnnotation public int hashCode() {
        // Starts from the base-class hash so inherited fields count too, then adds the
        // element-based ArrayList hash, or 0 for null.
        int result = super.hashCode();
        result = 31 * result + (this.paramOverrides != null ? this.paramOverrides.hashCode() : 0);
        return result;
    }

    public IOXFileActionEditParamSettings(IOXFileActionEditParamSettings copyFrom, com.quarelia.bean.ArgumentHolder ignored) {
                super(copyFrom, null);
        final boolean quietInit = com.quarelia.dm._legacy.AbstractDataSource.isDebugMode();
        final boolean debugMode = quietInit;

        // A null source list stays null instead of becoming empty; otherwise ListCopier.copy
        // supplies the new list.
        paramOverrides = (copyFrom.paramOverrides == null)? null : com.quarelia.bean.ListCopier.copy(copyFrom.paramOverrides);
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            com.quarelia.dm._legacy.AbstractDataSource.setDebugMode(!debugMode);
        }    }

    /** Copy fields from the specified instance. */
    @com.quarelia.bean.MethodAnnotation protected void copyFieldsFrom(IOXFileActionEditParamSettings copyFrom) {
                // The base fields are copied first, then the list, in the same order and with the
                // same null handling as the copy constructor.
                super.copyFieldsFrom(copyFrom);

        paramOverrides = (copyFrom.paramOverrides == null)? null : com.quarelia.bean.ListCopier.copy(copyFrom.paramOverrides);
    }

    @Override @com.quarelia.bean.MethodAnnotation public com.quarelia.bean.Bean copy() {
        return new IOXFileActionEditParamSettings(this, null);
    }
    //</editor-fold>

}
