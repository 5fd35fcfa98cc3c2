/*
 * An action that sends an error report built from its name, email and description fields through
 * ErrorReporter2, counting submissions in KeyValueStore and refusing once the count passes a fixed
 * limit. A static initializer fills a string table that supplies the printed messages, editor
 * tooltips, store keys, title and default field values. Editor accessory factories describe the
 * three fields for an editor. The equality, hash and copy members compare and duplicate the three
 * fields on top of whatever the superclass handles.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.KeyValueStore;

import java.io.PrintWriter;
import java.util.List;

/**
 * Action to automatically submit an error report.
 */
public class AutoSubmitBugReport extends Action {

    /**
     * Assigned at the end of the static initializer from table entries 0 and 7 passed through
     * Messages, so it depends on STRINGS having been filled first.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

    public String name;
    public String email;
    public String description;

    /**
     * Filled once by the static initializer and then read by fixed index everywhere in the class,
     * so each index must match the slot order the initializer produces.
     */
    private static final String[] STRINGS;

    static {
        String encoded = "";
        String[] decoded = new String[16];
        int i = 0;
        int length = "".length();
        int chunkLength = 33;
        int start = -1;
        int mask = 18;
        boolean secondPart = false;

        // Walks the first encoded block chunk by chunk and then the second block, storing each
        // processed chunk in the next slot of decoded; an empty first block skips the loop and
        // leaves every slot null.
        if (encoded.length() != 0) while (true) {
            // The pre-increment runs before the end index is computed: with start -1 and
            // chunkLength 33 this takes characters 0 to 32.
            String chunk = encoded.substring(++start, start + chunkLength);
            char[] codedLine = chunk.toCharArray();
            int codedIndex = 0;
            do {
                int key;
                switch (codedIndex % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 53;
                        break;
                    case 4:
                        key = 126;
                        break;
                    case 5:
                        key = 60;
                        break;
                    default:
                        key = 18;
                        break;
                }

                // The key cycles through seven values by position modulo 7, so position 8 uses the
                // same key as position 1, and every key is first combined with the block's mask.
                codedLine[codedIndex] = (char) (codedLine[codedIndex] ^ (mask ^ key));
            } while (++codedIndex < codedLine.length);

            String plain = new String(codedLine).intern();
            decoded[i++] = plain;
            start += chunkLength;
            if (start < length) {
                // The character after each chunk holds the next chunk's length: after the first
                // chunk start is 33, the length is read from character 33, and the next substring
                // begins at 34.
                chunkLength = encoded.charAt(start);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Continue with the second encoded block, which uses another mask
            encoded = "";
            length = "".length();
            chunkLength = 20;
            start = -1;
            mask = 91;
            secondPart = true;
        }

        STRINGS = decoded;
        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(STRINGS[0]) + "" + Messages.getText(STRINGS[7]);
    }

    @Override
    public void execute(PrintWriter log, PrintWriter out) throws Exception {

        // Warn when preferences, which hold the count of sent error reports, are not available
        if (!KeyValueStore.isAvailable()) {
            // Only a warning; the submission below still proceeds.
            out.println(STRINGS[3]);
        }

        // Limit how many error reports can be submitted
        int attempts = getSubmitCount();
        // The comparison is inclusive: a count of 5 still sends and stores 6, while a count of 6
        // prints the limit message instead.
        if (attempts <= MAX_SUBMIT_ATTEMPTS) {
            ErrorReporter2.send(name, email, description);
            // The next count is written only after send returns, so a send that throws leaves the
            // stored count unchanged.
            KeyValueStore.putValue(ATTEMPT_COUNT_KEY, String.valueOf(attempts + 1));
        } else {
            out.println(STRINGS[2]);
        }
    }

    private int getSubmitCount() {
        // With no stored value the count starts at 1; a stored value that is not a decimal integer
        // makes the Integer constructor throw NumberFormatException.
        String value = KeyValueStore.getValue(STRINGS[11], null);
        if (value == null) {
            return 1;
        }
        return new Integer(value).intValue();
    }

    private static final int MAX_SUBMIT_ATTEMPTS = 5;

    /**
     * Static fields initialize in textual order, and this one follows the static block, so STRINGS
     * is already filled when index 8 is read.
     */
    private static final String ATTEMPT_COUNT_KEY = STRINGS[8];

    public AutoSubmitBugReport() {
    }

    public FieldBinding createEditorAccessory_name() {
        new FieldBinding();
        FieldBinding accessory = FieldBinding.createOptional();
        // Of the three bindings, only the name binding sets required.
        accessory.required = true;
        accessory.tooltip = STRINGS[6] + Messages.getText(STRINGS[10]);
        return accessory;
    }

    public FieldBinding createEditorAccessory_email() {
        FieldBinding accessory = FieldBinding.createOptional();
        accessory.tooltip = STRINGS[6] + Messages.getText(STRINGS[1]);
        return accessory;
    }

    public FieldBinding createEditorAccessory_description() {
        FieldBinding accessory = new FieldBinding();
        accessory.tooltip = STRINGS[4] + Messages.getText(STRINGS[13]);
        return accessory;
    }

    @Override
    protected String getTitle() {
        return Messages.getText(STRINGS[14]);
    }

    @Override
    public void addDefaultActions(List<Action> defaults) {
        // A new instance is configured and appended instead of this one, so the default added to
        // the list is independent of the receiving object.
        AutoSubmitBugReport report = new AutoSubmitBugReport();
        report.customTitle = STRINGS[5];
        report.description = STRINGS[12];
        report.email = STRINGS[9];
        report.name = STRINGS[15];
        defaults.add(report);
    }


    @Override
    @BeanMarker
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualTo(obj, filterForNested)) return false;
        // The cast runs only after the superclass check passes; an argument of another type that
        // the superclass accepted would throw ClassCastException here.
        AutoSubmitBugReport other = (AutoSubmitBugReport) obj;
        {
            // Two fields match when they are the same reference or both null; a single null fails,
            // and otherwise String.equals decides.
            if (this.name != other.name) {
                if (this.name == null || other.name == null) return false;
                if (!this.name.equals(other.name)) return false;
            }
        }
        {
            if (this.email != other.email) {
                if (this.email == null || other.email == null) return false;
                if (!this.email.equals(other.email)) return false;
            }
        }
        {
            if (this.description != other.description) {
                if (this.description == null || other.description == null) return false;
                if (!this.description.equals(other.description)) return false;
            }
        }
        return true;
    }

    @Override
    @BeanMarker
    public boolean isEqualTo(Bean obj) {
        // Same field rules as the overload above, but the superclass comparison runs without a
        // NullResultPolicy.
        if (!super.isEqualTo(obj)) return false;
        AutoSubmitBugReport other = (AutoSubmitBugReport) obj;
        {
            if (this.name != other.name) {
                if (this.name == null || other.name == null) return false;
                if (!this.name.equals(other.name)) return false;
            }
        }
        {
            if (this.email != other.email) {
                if (this.email == null || other.email == null) return false;
                if (!this.email.equals(other.email)) return false;
            }
        }
        {
            if (this.description != other.description) {
                if (this.description == null || other.description == null) return false;
                if (!this.description.equals(other.description)) return false;
            }
        }
        return true;
    }

    @Override
    @BeanMarker
    public int hashCode() {
        // Folds the same three fields into the superclass hash with multiplier 31, null counting
        // as 0, so objects equal under isEqualTo on these fields hash alike.
        int h = super.hashCode();
        h = 31 * h + (name == null ? 0 : name.hashCode());
        h = 31 * h + (email == null ? 0 : email.hashCode());
        h = 31 * h + (description == null ? 0 : description.hashCode());
        return h;
    }

    public AutoSubmitBugReport(AutoSubmitBugReport copyFrom, ArgumentHolder marker) {
        // Field references are copied directly; String values are immutable, so the copy can share
        // them.
        super(copyFrom, null);
        this.name = copyFrom.name;
        this.email = copyFrom.email;
        this.description = copyFrom.description;
    }

    @BeanMarker
    protected void copyFields(AutoSubmitBugReport copyFrom) {
        super.copyFields(copyFrom);
        this.name = copyFrom.name;
        this.email = copyFrom.email;
        this.description = copyFrom.description;
    }

    @Override
    @BeanMarker
    public Bean copy() {
        // Duplicates through the copy constructor, so the superclass state and all three fields
        // carry over.
        return new AutoSubmitBugReport(this, null);
    }
}
