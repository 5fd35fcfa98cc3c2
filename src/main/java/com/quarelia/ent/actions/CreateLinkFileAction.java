/*
 * Defines a bean action that loads a resource from the file path in ilfFile and opens it with the
 * value of its ResourceView configuration. An editor accessory supplies an optional save-style
 * file chooser for the path. addDefaultActions contributes a sample instance that carries one
 * parameter override. Both isEqualTo variants, hashCode, the copy constructor and copyFieldsFrom
 * handle the same two fields, ilfFile and configuration, after the Action part has been handled.
 * All user-facing texts are looked up by index in a string table that the static initializer
 * fills.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeLabel;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.BeanMarker;
import com.quarelia.pub.ParameterOverride;
import com.quarelia.pub.ResourceView;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.ActionException;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.FileTypes;
import com.quarelia.NameFilter3;

import java.io.PrintWriter;
import java.util.List;

@TypeLabel("Create Link File")
public class CreateLinkFileAction
extends Action {
    private static final String[] stringTable;
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    public String ilfFile;
    /**
     * The default constructor sets this to a new view. Copies build a fresh ResourceView from the
     * source, so a copy never shares this object with its original; a null source value stays
     * null.
     */
    public ResourceView configuration;

    public CreateLinkFileAction() {
        this.configuration = new ResourceView();
    }

    public EditorAccessory createEditorAccessory_ilfFile() {
        // Optional accessory, so the path may be left empty in the editor. The chooser works in
        // save mode, warns before overwriting and offers only the basic file type, which is also
        // its default filter.
        EditorAccessory editorAccessory = EditorAccessory.createOptional();
        editorAccessory.title = MessageFormatter.format(stringTable[10], new Object[]{stringTable[6]});
        editorAccessory.value = new FileChooser(MessageFormatter.get(stringTable[1]), FileChooserMode2.SAVE_FILE_WARN_OVERWRITE, new NameFilter3[]{FileTypes.basic}, FileTypes.basic, false, false, false);
        String string = MessageFormatter.get(stringTable[2]);
        // The tooltip is a fixed table entry followed by the formatted text.
        editorAccessory.tooltip = stringTable[5] + string;
        return editorAccessory;
    }

    @Override
    protected String getTitle() {
        return MessageFormatter.format(stringTable[8], new Object[]{stringTable[4]});
    }

    @Override
    public void execute(PrintWriter printWriter, PrintWriter printWriter2) throws Exception {
        // A null from the loader becomes an ActionException whose message ends with the requested
        // path, and nothing is opened. Otherwise the resource is opened with the configuration's
        // current value, which needs configuration to be non-null here.
        Resource resource = ResourceLoader2.load(this.ilfFile);
        if (resource == null) {
            throw new ActionException(stringTable[0] + this.ilfFile + "");
        }
        resource.open(this.configuration.getValue());
    }

    @Override
    public void addDefaultActions(List<Action> list) {
        CreateLinkFileAction createLinkFileAction = new CreateLinkFileAction();
        // This replaces the view the constructor made. The single override, with an empty value,
        // is added to this new view's dmParamOverrides list.
        createLinkFileAction.configuration = new ResourceView();
        createLinkFileAction.ilfFile = stringTable[7];
        ParameterOverride parameterOverride = new ParameterOverride();
        parameterOverride.name = stringTable[3];
        parameterOverride.value = "";
        createLinkFileAction.configuration.dmParamOverrides.add(parameterOverride);
        list.add(createLinkFileAction);
    }

    static {
        // Decodes the packed string table: two blocks of length-prefixed chunks, each XORed with a seed and a 7-entry key
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // This is the start length and seed for the first block; the second block gets its own
        // pair below. Both must match how the table was packed, or substring cuts the chunks at
        // the wrong offsets.
        char chunkLength = '\u0015';
        int offset = -1;
        int seed = 12;
        boolean secondBlock = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 10;
                        break;
                    case 4:
                        key = 49;
                        break;
                    case 5:
                        key = 37;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 'i';
            offset = -1;
            seed = 20;
            secondBlock = true;
        }
        stringTable = strings;
        // Reads from the finished table, so it has to come after the decoding loop.
        BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.create(stringTable[9]);
    }

    @Override
    @BeanMarker
    public boolean isEqualTo(Bean bean, NullResultPolicy nullResultPolicy) {
        if (!super.isEqualTo(bean, nullResultPolicy)) {
            return false;
        }
        CreateLinkFileAction createLinkFileAction = (CreateLinkFileAction)bean;
        // Identical or both-null paths count as equal. When only one is null the paths differ;
        // otherwise String.equals decides.
        if (this.ilfFile != createLinkFileAction.ilfFile) {
            if (this.ilfFile == null) {
                return false;
            }
            if (createLinkFileAction.ilfFile == null) {
                return false;
            }
            if (!this.ilfFile.equals(createLinkFileAction.ilfFile)) {
                return false;
            }
        }
        // configuration is the last field checked, so the same reference, including both null,
        // returns equal at once. Otherwise both must be non-null and are compared deeply through
        // BeanUtils3 with the given null policy.
        if (this.configuration == createLinkFileAction.configuration) {
            return true;
        }
        if (this.configuration == null) {
            return false;
        }
        if (createLinkFileAction.configuration == null) {
            return false;
        }
        if (!BeanUtils3.equalsBeans(this.configuration, createLinkFileAction.configuration, nullResultPolicy)) {
            return false;
        }
        return true;
    }

    @Override
    @BeanMarker
    public boolean isEqualTo(Bean bean) {
        if (!super.isEqualTo(bean)) {
            return false;
        }
        CreateLinkFileAction createLinkFileAction = (CreateLinkFileAction)bean;
        if (this.ilfFile != createLinkFileAction.ilfFile) {
            if (this.ilfFile == null) {
                return false;
            }
            if (createLinkFileAction.ilfFile == null) {
                return false;
            }
            if (!this.ilfFile.equals(createLinkFileAction.ilfFile)) {
                return false;
            }
        }
        if (this.configuration == createLinkFileAction.configuration) {
            return true;
        }
        if (this.configuration == null) {
            return false;
        }
        if (createLinkFileAction.configuration == null) {
            return false;
        }
        // Unlike the overload above, no null policy is passed; the view's own isEqualTo decides.
        if (!this.configuration.isEqualTo(createLinkFileAction.configuration)) {
            return false;
        }
        return true;
    }

    @Override
    @BeanMarker
    public int hashCode() {
        // Uses a 31-multiplier combination with null fields counted as 0. For example, a super
        // hash of 1 with a null path and a null view gives (1*31 + 0)*31 + 0 = 961. Overflow
        // wraps, as int arithmetic does.
        int n2 = super.hashCode() * 31;
        int n3 = this.ilfFile == null ? 0 : this.ilfFile.hashCode();
        int n4 = (n2 + n3) * 31;
        int n5 = this.configuration == null ? 0 : this.configuration.hashCode();
        return n4 + n5;
    }

    public CreateLinkFileAction(CreateLinkFileAction createLinkFileAction, ArgumentHolder argumentHolder) {
        super(createLinkFileAction, null);
        this.ilfFile = createLinkFileAction.ilfFile;
        // The path string is shared. The view is rebuilt from the source, so edits to the copy's
        // configuration leave the source unchanged.
        this.configuration = createLinkFileAction.configuration == null ? null : new ResourceView(createLinkFileAction.configuration, null);
    }

    @BeanMarker
    protected void copyFieldsFrom(CreateLinkFileAction createLinkFileAction) {
        // Unlike the constructor, this overwrites an existing instance in place once Action's
        // fields are copied.
        super.copyFields(createLinkFileAction);
        this.ilfFile = createLinkFileAction.ilfFile;
        this.configuration = createLinkFileAction.configuration == null ? null : new ResourceView(createLinkFileAction.configuration, null);
    }

    @Override
    @BeanMarker
    public Bean copy() {
        // Goes through the copy constructor with a null holder, so the copy has the same
        // deep-copied view.
        return new CreateLinkFileAction(this, null);
    }
}
