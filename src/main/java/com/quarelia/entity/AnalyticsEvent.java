/*
 * Holds one analytics record as fourteen nullable string fields and exposes them in two parallel
 * lists: getInternalFieldNames returns fourteen field names and getMessageParts returns the
 * fourteen values, both laid out as four general entries, then four dialog, four block and two
 * view entries. Four of the names come from STRING_TABLE, which the static initializer fills once
 * when the class loads, before any static method can read it. equalsFiltered, equalsShallow and
 * hashCode walk the same fields in declaration order. The copy constructor, copyFields and copy()
 * duplicate the fields by reference, which is enough because strings are immutable.
 */
package com.quarelia.entity;

import com.quarelia.BlockFields;
import com.quarelia.DialogFields;
import com.quarelia.FormattableMessage;
import com.quarelia.QueryItem;
import com.quarelia.ViewFields;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Null is treated as a real value by equality and hashing, so two events that both lack a field
 * still match on it.
 */
@BeanType
public class AnalyticsEvent extends Bean implements FormattableMessage {

    /**
     * Kept as text; nothing here parses or orders it, so equality is an exact string match.
     */
    public String timestamp;
    public String app_type;

    public String event;        // EVENT_KEY
    public static final String EVENT_KEY = "event";

    public static final String APP_TYPE_KEY = "app_type";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String COUNT_KEY = "count";
    
    /**
     * Stored as a string like the others, so numeric values compare as text: "7" and "07" are
     * different counts.
     */
    public String count;
    public String dialog_type;
    public String action_type;
    public String context;
    public String section_option_path;
    public String block_type;
    public String from_block_type;
    public String to_block_type;
    public String block_option_path;
    public String view_preset_id;
    public String view_option_path;

    /**
     * Filled exactly once by the static initializer; getInternalFieldNames reads slots 0 to 3, so
     * the array must keep at least four entries.
     */
    private static final String[] STRING_TABLE;

    // Decodes the packed string table: two data strings of length-prefixed,
    // XOR-masked segments, the first masked with key 120 and the second with 88.
    static {
        // The loop writes one slot per decoded segment, so the combined data must hold at most
        // four segments; a fifth would throw ArrayIndexOutOfBoundsException during class
        // initialization and make the class unusable.
        String[] decoded = new String[4];
        int next = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 5;
        // pos starts at -1 because the loop increments it before every read. The first segment
        // therefore begins at index 0 with the preset length, and each later segment is preceded
        // by one length character that the increment steps over.
        int pos = -1;
        int key = 120;
        boolean lastData = false;
        // Each pass decodes one segment, then either reads the next segment length or switches to
        // the second data string.
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position within the segment, so index 8
                // uses the same mask as index 1 (103).
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                // Each character is XORed with key ^ mask; with key 120 at index 0 that is 120 ^
                // 79 = 55.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes each decoded string the same reference as any equal interned string,
            // which matters to code comparing them with ==.
            decoded[next++] = new String(chars).intern();
            pos += segmentLength;
            // pos now sits on the length character of the next segment, and that character's char
            // value becomes the new segment length.
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            // Once the second data string is exhausted the loop ends; after the first, the state
            // below resets to read the second string with key 88 and an initial segment length of
            // 8.
            if (lastData) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = 8;
            pos = -1;
            key = 88;
            lastData = true;
        }
        STRING_TABLE = decoded;
    }


    /**
     * Builds a new list on every call, so callers may modify it freely. The first four names are
     * STRING_TABLE slots taken in the order 1, 2, 0, 3, and the rest are internal names of the
     * dialog, block and view field constants. getMessageParts uses the same four-four-four-two
     * layout, so an entry added here belongs at the same position there.
     */
    public static List<String> getInternalFieldNames() {
        List<String> internalFieldNames = new ArrayList<String>();

        internalFieldNames.add(STRING_TABLE[1]);
        internalFieldNames.add(STRING_TABLE[2]);
        internalFieldNames.add(STRING_TABLE[0]);
        internalFieldNames.add(STRING_TABLE[3]);

        internalFieldNames.add(DialogFields.DIALOG_TYPE.internalName);
        internalFieldNames.add(DialogFields.ACTION_NAME.internalName);
        internalFieldNames.add(DialogFields.CONTEXT.internalName);
        internalFieldNames.add(DialogFields.SECTION_OPTION_PATH.internalName);

        internalFieldNames.add(BlockFields.BLOCK_TYPE.internalName);
        internalFieldNames.add(BlockFields.FROM_BLOCK_TYPE.internalName);
        internalFieldNames.add(BlockFields.TO_BLOCK_TYPE.internalName);
        internalFieldNames.add(BlockFields.BLOCK_OPTS_PATH.internalName);

        internalFieldNames.add(ViewFields.VIEW_PRESET_ID.internalName);
        internalFieldNames.add(ViewFields.VIEW_OPTION_PATH.internalName);

        return internalFieldNames;
    }

    @Override
    public List<String> getMessageParts() {
        // Values are added in field declaration order, and unset fields go in as null entries, so
        // the list always has fourteen elements whichever fields are set.
        List<String> parts = new ArrayList<String>();

        parts.add(timestamp);
        parts.add(app_type);
        parts.add(event);
        parts.add(count);

        parts.add(dialog_type);
        parts.add(action_type);
        int flag = QueryItem.getInitFlag();
        parts.add(context);
        parts.add(section_option_path);

        parts.add(block_type);
        parts.add(from_block_type);
        parts.add(to_block_type);
        int counter = flag;
        parts.add(block_option_path);

        parts.add(view_preset_id);
        parts.add(view_option_path);

        if (Bean.getStateFlags() == null) {
            counter++;
            QueryItem.setInitFlag(counter);
        }

        return parts;
    }
    
    public AnalyticsEvent() {
    }

    
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast requires an AnalyticsEvent: any other type throws ClassCastException, and null
        // throws NullPointerException at the first field access.
        final AnalyticsEvent that = (AnalyticsEvent) obj;
        // A field matches when both sides hold the same reference, including both null, or both
        // are non-null and equal; one null against one value is a mismatch. Every field is a
        // string, so there is no nested bean for filterForNested to act on and the result equals
        // that of equalsShallow.
        return (this.timestamp == that.timestamp
                || (this.timestamp != null
                    && that.timestamp != null
                    && this.timestamp.equals(that.timestamp)))
               && (this.app_type == that.app_type
                   || (this.app_type != null
                       && that.app_type != null
                       && this.app_type.equals(that.app_type)))
               && (this.event == that.event
                   || (this.event != null
                       && that.event != null
                       && this.event.equals(that.event)))
               && (this.count == that.count
                   || (this.count != null
                       && that.count != null
                       && this.count.equals(that.count)))
               && (this.dialog_type == that.dialog_type
                   || (this.dialog_type != null
                       && that.dialog_type != null
                       && this.dialog_type.equals(that.dialog_type)))
               && (this.action_type == that.action_type
                   || (this.action_type != null
                       && that.action_type != null
                       && this.action_type.equals(that.action_type)))
               && (this.context == that.context
                   || (this.context != null
                       && that.context != null
                       && this.context.equals(that.context)))
               && (this.section_option_path == that.section_option_path
                   || (this.section_option_path != null
                       && that.section_option_path != null
                       && this.section_option_path.equals(that.section_option_path)))
               && (this.block_type == that.block_type
                   || (this.block_type != null
                       && that.block_type != null
                       && this.block_type.equals(that.block_type)))
               && (this.from_block_type == that.from_block_type
                   || (this.from_block_type != null
                       && that.from_block_type != null
                       && this.from_block_type.equals(that.from_block_type)))
               && (this.to_block_type == that.to_block_type
                   || (this.to_block_type != null
                       && that.to_block_type != null
                       && this.to_block_type.equals(that.to_block_type)))
               && (this.block_option_path == that.block_option_path
                   || (this.block_option_path != null
                       && that.block_option_path != null
                       && this.block_option_path.equals(that.block_option_path)))
               && (this.view_preset_id == that.view_preset_id
                   || (this.view_preset_id != null
                       && that.view_preset_id != null
                       && this.view_preset_id.equals(that.view_preset_id)))
               && (this.view_option_path == that.view_option_path
                   || (this.view_option_path != null
                       && that.view_option_path != null
                       && this.view_option_path.equals(that.view_option_path)));
    }

    
    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean obj) {
        final AnalyticsEvent that = (AnalyticsEvent) obj;
        // Uses the same per-field rule and field order as equalsFiltered; both methods must stay
        // in step with each other and with hashCode.
        return (this.timestamp == that.timestamp
                || (this.timestamp != null
                    && that.timestamp != null
                    && this.timestamp.equals(that.timestamp)))
               && (this.app_type == that.app_type
                   || (this.app_type != null
                       && that.app_type != null
                       && this.app_type.equals(that.app_type)))
               && (this.event == that.event
                   || (this.event != null
                       && that.event != null
                       && this.event.equals(that.event)))
               && (this.count == that.count
                   || (this.count != null
                       && that.count != null
                       && this.count.equals(that.count)))
               && (this.dialog_type == that.dialog_type
                   || (this.dialog_type != null
                       && that.dialog_type != null
                       && this.dialog_type.equals(that.dialog_type)))
               && (this.action_type == that.action_type
                   || (this.action_type != null
                       && that.action_type != null
                       && this.action_type.equals(that.action_type)))
               && (this.context == that.context
                   || (this.context != null
                       && that.context != null
                       && this.context.equals(that.context)))
               && (this.section_option_path == that.section_option_path
                   || (this.section_option_path != null
                       && that.section_option_path != null
                       && this.section_option_path.equals(that.section_option_path)))
               && (this.block_type == that.block_type
                   || (this.block_type != null
                       && that.block_type != null
                       && this.block_type.equals(that.block_type)))
               && (this.from_block_type == that.from_block_type
                   || (this.from_block_type != null
                       && that.from_block_type != null
                       && this.from_block_type.equals(that.from_block_type)))
               && (this.to_block_type == that.to_block_type
                   || (this.to_block_type != null
                       && that.to_block_type != null
                       && this.to_block_type.equals(that.to_block_type)))
               && (this.block_option_path == that.block_option_path
                   || (this.block_option_path != null
                       && that.block_option_path != null
                       && this.block_option_path.equals(that.block_option_path)))
               && (this.view_preset_id == that.view_preset_id
                   || (this.view_preset_id != null
                       && that.view_preset_id != null
                       && this.view_preset_id.equals(that.view_preset_id)))
               && (this.view_option_path == that.view_option_path
                   || (this.view_option_path != null
                       && that.view_option_path != null
                       && this.view_option_path.equals(that.view_option_path)));
    }

    
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Accumulates with multiplier 31 over the same fields as the equality methods, with null
        // contributing 0, so events that those methods call equal also hash equally. With every
        // field null the result is 31 to the 14th power, wrapped to int.
        int result = 1;
        final int prime = 31;
        int t = QueryItem.getInitFlag();
        result = prime * result + ((this.timestamp == null) ? 0 : this.timestamp.hashCode());
        result = prime * result + ((this.app_type == null) ? 0 : this.app_type.hashCode());
        result = prime * result + ((this.event == null) ? 0 : this.event.hashCode());
        result = prime * result + ((this.count == null) ? 0 : this.count.hashCode());
        result = prime * result + ((this.dialog_type == null) ? 0 : this.dialog_type.hashCode());
        result = prime * result + ((this.action_type == null) ? 0 : this.action_type.hashCode());
        result = prime * result + ((this.context == null) ? 0 : this.context.hashCode());
        result = prime * result + ((this.section_option_path == null) ? 0 : this.section_option_path.hashCode());
        result = prime * result + ((this.block_type == null) ? 0 : this.block_type.hashCode());
        result = prime * result + ((this.from_block_type == null) ? 0 : this.from_block_type.hashCode());
        result = prime * result + ((this.to_block_type == null) ? 0 : this.to_block_type.hashCode());
        result = prime * result + ((this.block_option_path == null) ? 0 : this.block_option_path.hashCode());
        result = prime * result + ((this.view_preset_id == null) ? 0 : this.view_preset_id.hashCode());
        result = prime * result + ((this.view_option_path == null) ? 0 : this.view_option_path.hashCode());
        if (t != 0) {
            checkArgs(new String[3]);
        }
        return result;
    }

    
    /**
     * Copies all fourteen references; sharing them is harmless because strings are immutable.
     */
    public AnalyticsEvent(final AnalyticsEvent copyFrom, ArgumentHolder marker) {
        this.timestamp = copyFrom.timestamp;
        this.app_type = copyFrom.app_type;
        this.event = copyFrom.event;
        this.count = copyFrom.count;
        this.dialog_type = copyFrom.dialog_type;
        this.action_type = copyFrom.action_type;
        this.context = copyFrom.context;
        this.section_option_path = copyFrom.section_option_path;
        this.block_type = copyFrom.block_type;
        this.from_block_type = copyFrom.from_block_type;
        this.to_block_type = copyFrom.to_block_type;
        this.block_option_path = copyFrom.block_option_path;
        this.view_preset_id = copyFrom.view_preset_id;
        this.view_option_path = copyFrom.view_option_path;
    }

    
    @MethodAnnotation
    protected void copyFields(final AnalyticsEvent copyFrom) {
        // Overwrites every field of this instance, replacing set values with nulls where copyFrom
        // has nulls; it does not merge.
        this.timestamp = copyFrom.timestamp;
        this.app_type = copyFrom.app_type;
        this.event = copyFrom.event;
        this.count = copyFrom.count;
        this.dialog_type = copyFrom.dialog_type;
        this.action_type = copyFrom.action_type;
        this.context = copyFrom.context;
        this.section_option_path = copyFrom.section_option_path;
        this.block_type = copyFrom.block_type;
        this.from_block_type = copyFrom.from_block_type;
        this.to_block_type = copyFrom.to_block_type;
        this.block_option_path = copyFrom.block_option_path;
        this.view_preset_id = copyFrom.view_preset_id;
        this.view_option_path = copyFrom.view_option_path;
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Reassigning a field on the returned event leaves this one unchanged, since only
        // immutable string references are shared.
        return new AnalyticsEvent(this, null);
    }

}
