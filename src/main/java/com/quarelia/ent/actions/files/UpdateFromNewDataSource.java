/*
 * Defines a file sub-action that re-runs the editor context with a chosen data source, with the
 * metadata, equality and hashing its two settings need. The editor accessories and the
 * element-type list describe how newSource is picked. execute requires a ready context, optionally
 * clears the view history, runs, then logs the source. Equality checks the superclass fields
 * before comparing both settings, and a static block builds the message table that supplies the
 * texts.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.ActionOption;
import com.quarelia.ChangeSet;
import com.quarelia.ElementType2;
import com.quarelia.SourceRegistry;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.BeanComponent;
import com.quarelia.dm._legacy.ImpexSettings;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ActionException;
import com.quarelia.util.MessageFormatter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class UpdateFromNewDataSource extends FileSubAction {

    /**
     * Source the context is re-run with; it is also appended to toString and written to the
     * console after execute.
     */
    public ActionOption newSource;
    /**
     * When false, execute clears the view history before running.
     */
    public boolean applyHistory;

    public EditorAccessory createEditorAccessory_newSource() {
        EditorAccessory accessory = EditorAccessory.create();
        accessory.editor = new BeanComponent(false, MessageFormatter.format(STRINGS[1]), false);
        accessory.description = MessageFormatter.format(STRINGS[2]);
        return accessory;
    }

    public EditorAccessory createEditorAccessory_applyHistory() {
        EditorAccessory accessory = new EditorAccessory();
        accessory.description = MessageFormatter.format(STRINGS[5]);
        return accessory;
    }

    @Override
    public String toString() {
        String description = super.toString();

        if (newSource != null) {
            description += STRINGS[3] + newSource.getFieldName();
        }

        return description;
    }

    public static Class[] getElementTypes_newSource() {
        // With flag 0 only the first registry entry's classes are offered; otherwise every entry
        // contributes. For example, two entries of two classes each give two classes with flag 0
        // and four otherwise; an empty registry gives an empty array.
        int flag = Flags.flag();
        ArrayList options = new ArrayList<>();

        for (ElementType2 elementType : SourceRegistry.getSources()) {
            options.addAll(Arrays.asList(elementType.getClasses()));
            if (flag == 0) {
                break;
            }
        }

        return (Class[]) options.toArray(new Class[options.size()]);
    }

    @Override
    public void execute(PrintWriter console, PrintWriter errors, EditorFactory context) throws Exception {
        // Execution refuses to start unless the context reports a ready state.
        if (!context.getState().isReady()) {
            throw new ActionException(STRINGS[6]);
        }

        if (!applyHistory) {
            ((ChangeSet) context.getData()).getViewState().clearHistory();
        }

        context.run(null, newSource, null);

        String msg = newSource.toString();
        console.println(STRINGS[0] + msg + "");
    }

    @Override
    public void addDefaultAction(FileAction action) {
        // The default keeps history, has an empty name and starts from a fresh ImpexSettings
        // source.
        UpdateFromNewDataSource event = new UpdateFromNewDataSource();
        event.actionName = "";
        event.applyHistory = true;
        event.newSource = new ImpexSettings();
        action.subActions.add(event);
    }

    @Override
    @BeanMarker
    public boolean equalsWithFilter(BeanInfo obj, BeanFilter filterForNested) {
        if (!super.equalsWithFilter(obj, filterForNested)) {
            return false;
        }
        UpdateFromNewDataSource other = (UpdateFromNewDataSource) obj;

        // Identical references, including both null, count as equal; otherwise both must be set
        // and match under the nested filter.
        if (newSource != other.newSource) {
            if (newSource == null || other.newSource == null
                    || !BeanUtils3.nestedEqualsWithFilter(newSource, other.newSource, filterForNested)) {
                return false;
            }
        }

        return applyHistory == other.applyHistory;
    }

    @Override
    @BeanMarker
    public boolean equalsBean(BeanInfo obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        UpdateFromNewDataSource other = (UpdateFromNewDataSource) obj;

        // Same rule as above, but the nested sources are compared without a filter.
        if (newSource != other.newSource) {
            if (newSource == null || other.newSource == null
                    || !BeanUtils3.nestedEquals(newSource, other.newSource)) {
                return false;
            }
        }

        return applyHistory == other.applyHistory;
    }

    @Override
    @BeanMarker
    public int hashCode() {
        // Combines the superclass hash, the source hash (0 when null) and Boolean-style constants;
        // e.g. super hash 1, no source and history applied give (31 + 0) * 31 + 1231 = 2192.
        int result = super.hashCode() * 31;
        int sourceHash = newSource == null ? 0 : newSource.hashCode();
        return (result + sourceHash) * 31 + (applyHistory ? 1231 : 1237);
    }

    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    private static final String[] STRINGS;

    // decodes the string table from its two encoded blocks
    static {
        // Seven slots, filled in decode order; the message indices used above refer to this order.
        String[] strings = new String[7];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u001e';
        int key = 54;
        // Starts at -1 because each pass first increments position, which skips the length
        // character in front of every later segment.
        int position = -1;
        boolean lastBlock = false;

        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index within the segment.
                switch (index % 7) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                // Each character is XORed with the block key combined with its mask.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();

            // After a segment, the character at the new position gives the next segment's length.
            if ((position += segmentLength) < length) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            // The second block has been fully read, so decoding ends.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own key and starting segment length.
            encoded = "";
            length = encoded.length();
            segmentLength = '4';
            key = 74;
            position = -1;
            lastBlock = true;
        }

        STRINGS = strings;
        BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.translate(STRINGS[4]);
    }
}
