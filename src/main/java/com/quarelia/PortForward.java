/*
 * Holds one port-forwarding entry as three public nullable fields: a local port, a remote host and
 * a remote port. A static initializer fills a seven-entry string table once at class load. The
 * editor-accessory methods and the description constant pass entries from that table to Messages
 * as keys. Equality, hashing and copying all work field by field over the same three fields, so
 * adding a field means updating each of those methods.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.HostEditor;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo("sshPortFw")
@TypeLabel("Port forwarding")
@Nav
public class PortForward extends Bean<PortForward> {
    /**
     * Assigned once in the static initializer from Messages.getMessage on table slot 1, on
     * whichever branch finishes the table.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    /**
     * Boxed, so it may be null; the equality and hash methods treat null as a value of its own.
     */
    public Integer localPort;
    public String remoteHost;
    public Integer remotePort;
    /**
     * Slots 0 to 6 are each read exactly once: slot 1 by the description constant, the others by
     * the three editor-accessory methods.
     */
    private static final String[] decodedStrings;
    
    // Decodes the packed string table: each segment is prefixed by its length and XOR-masked
    static {
        // Sized for exactly seven entries; count advances by one for each finished segment.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\n';
        // Position starts one before the text because each segment read increments it before
        // taking the substring.
        int position = -1;
        // With nothing to read, the table keeps its null slots and the description is fetched at
        // once, skipping the loop.
        if (packedLength == 0) { decodedStrings = decoded; BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getMessage(decoded[1]); } else outer: while (true) {
            int key = 86;
            position++;
            String segment = packed.substring(position, position + segmentLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int segmentKey = key;
                int checkDone;
                // checkDone selects the phase: 1 tests whether the segment is finished, 0 masks
                // the next char; segments longer than one char test first.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= index) {
                            // Interning makes equal decoded strings share one instance.
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Position jumps past the stored segment; the char found there
                                    // gives the next segment's length.
                                    if ((position += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(position);
                                        break;
                                    }
                                    // Mode 0 is the last source, so the table is published and the
                                    // description set before leaving the loop.
                                    decodedStrings = decoded;
                                    BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getMessage(PortForward.decodedStrings[1]);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    // The first source is used up, so the second source replaces
                                    // it and decoding restarts from that source's first segment.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    segmentLength = '\u00d0';
                                    position = -1;
                                    break;
                            }
                            key = 9;
                            position++;
                            segment = packed.substring(position, position + segmentLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mixKey = segmentKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int salt;
                        // The salt cycles with period seven on the char index; the char at index 8
                        // gets salt 101 because 8 % 7 is 1.
                        switch (index % 7) {
                            case 0:
                                salt = 50;
                                break;
                            case 1:
                                salt = 101;
                                break;
                            case 2:
                                salt = 56;
                                break;
                            case 3:
                                salt = 83;
                                break;
                            case 4:
                                salt = 7;
                                break;
                            case 5:
                                salt = 81;
                                break;
                            default:
                                salt = 97;
                                break;
                        }
                        // Each char is XORed with key XOR salt, so applying the same step twice
                        // gives back the input.
                        target[targetIndex] = (char) (original ^ (mixKey ^ salt));
                        index++;
                        // With a nonzero key, one char is masked and control returns to the end
                        // test; the inner loop repeats only when the key is zero.
                        if (segmentKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        mixKey = segmentKey;
                        target = buffer;
                        targetIndex = segmentKey;
                    }
                }
            }
        }
    }
    
    /**
     * Editor binding for localPort: a long range of 1 to 65535, title from slot 0, tooltip from
     * slot 5, and marked not required.
     */
    public FieldBinding createEditorAccessory_localPort() {
        final FieldBinding field = FieldBinding.ofLongRange(1L, 65535L);
        field.title = Messages.getString(PortForward.decodedStrings[0]);
        field.tooltip = Messages.getString(PortForward.decodedStrings[5]);
        field.required = false;
        return field;
    }
    
    /**
     * Starts from FieldBinding.createOptional and attaches a HostEditor as binder; the title and
     * tooltip keys are slots 2 and 3.
     */
    public FieldBinding createEditorAccessory_remoteHost() {
        final FieldBinding field = FieldBinding.createOptional();
        field.title = Messages.getString(PortForward.decodedStrings[2]);
        field.tooltip = Messages.getString(PortForward.decodedStrings[3]);
        field.binder = new HostEditor();
        return field;
    }
    
    /**
     * Same 1 to 65535 range as the local port, with the title from slot 6 and the tooltip from
     * slot 4.
     */
    public FieldBinding createEditorAccessory_remotePort() {
        final FieldBinding field = FieldBinding.ofLongRange(1L, 65535L);
        field.title = Messages.getString(PortForward.decodedStrings[6]);
        field.tooltip = Messages.getString(PortForward.decodedStrings[4]);
        field.required = false;
        return field;
    }
    
    @Override
    public String toString() {
        // Fields are joined with no separator and a null prints as "null", so 8080, "db" and 5432
        // give "8080db5432".
        return "" + this.localPort + "" + this.remoteHost + "" + this.remotePort;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        // The cast requires obj to be a PortForward; any other Bean subtype throws
        // ClassCastException.
        final PortForward portForward = (PortForward)obj;
        // A field matches when both sides hold the same reference, or both are non-null and equal;
        // null against a set value is a mismatch.
        return (this.localPort == portForward.localPort || (this.localPort != null && portForward.localPort != null && this.localPort.equals(portForward.localPort))) && (this.remoteHost == portForward.remoteHost || (this.remoteHost != null && portForward.remoteHost != null && this.remoteHost.equals(portForward.remoteHost))) && (this.remotePort == portForward.remotePort || (this.remotePort != null && portForward.remotePort != null && this.remotePort.equals(portForward.remotePort)));
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsValue(final Bean obj) {
        final PortForward portForward = (PortForward)obj;
        // Same three-field test as equalsFiltered.
        return (this.localPort == portForward.localPort || (this.localPort != null && portForward.localPort != null && this.localPort.equals(portForward.localPort))) && (this.remoteHost == portForward.remoteHost || (this.remoteHost != null && portForward.remoteHost != null && this.remoteHost.equals(portForward.remoteHost))) && (this.remotePort == portForward.remotePort || (this.remotePort != null && portForward.remotePort != null && this.remotePort.equals(portForward.remotePort)));
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds the three fields with multiplier 31 and null as 0, so beans that are equal under
        // equalsValue hash alike; all fields null gives 29791.
        int n = 1;
        n = n * 31 + ((this.localPort == null) ? 0 : this.localPort.hashCode());
        n = n * 31 + ((this.remoteHost == null) ? 0 : this.remoteHost.hashCode());
        n = n * 31 + ((this.remotePort == null) ? 0 : this.remotePort.hashCode());
        return n;
    }
    
    public PortForward() {
    }
    
    /**
     * Integer and String values are immutable, so sharing them with copyFrom cannot pass changes
     * between the two beans.
     */
    public PortForward(final PortForward copyFrom, final ArgumentHolder marker) {
        this.localPort = copyFrom.localPort;
        this.remoteHost = copyFrom.remoteHost;
        this.remotePort = copyFrom.remotePort;
    }
    
    @MethodAnnotation
    protected void copyValuesFrom(final PortForward copyFrom) {
        this.localPort = copyFrom.localPort;
        this.remoteHost = copyFrom.remoteHost;
        this.remotePort = copyFrom.remotePort;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PortForward(this, null);
    }
}
