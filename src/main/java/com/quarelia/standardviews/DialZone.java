/*
 * Describes one coloured range on a dial: start and end bounds, whether each bound is inclusive, a
 * colour and a label. Each field's editor binding takes its title and tooltip from a static text
 * table filled at class load. accepts(), the ComponentFilter check, validates the bounds and shows
 * a message dialog when they fail. toString builds a display line from the label, or a fallback
 * text, plus both bounds formatted by the current SizeAndTimeFormatter. Copy, equality and hash
 * all cover the same six fields.
 */
package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEntry;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.entity.ViewConfigBuilder;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.Color;
import java.awt.Component;

@TypeInfo("dialZone")
@TypeLabel(value="Dial zone")
public class DialZone extends Bean<DialZone> implements ComponentFilter {
    public double start;
    public boolean lowerInc;
    public double end;
    public boolean upperInc;
    public Color color;
    public String label;
    private static final String[] strings;

    static {
        // Each blob holds length-prefixed chunks; every char is XORed with the blob key and a 7-step rotating key
        String[] blobs = {"", ""};
        int[] firstLengths = {6, 20};
        int[] blobKeys = {23, 44};
        int[] rotatingKey = {96, 63, 101, 58, 85, 113, 64};
        String[] decoded = new String[11];
        int count = 0;
        // Blobs are read in order into one shared array, so the second blob's texts follow the
        // first's. Each blob has its own key and first-chunk length, while the rotating key is
        // shared.
        for (int blobIndex = 0; blobIndex < blobs.length; blobIndex++) {
            String blob = blobs[blobIndex];
            int chunkLength = firstLengths[blobIndex];
            int pos = 0;
            // Each later chunk's length is read from the char just before it, and a zero-length
            // blob adds nothing.
            if (blob.length() != 0) while (true) {
                char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    chars[j] = (char) (chars[j] ^ (blobKeys[blobIndex] ^ rotatingKey[j % 7]));
                }
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= blob.length()) {
                    break;
                }
                chunkLength = blob.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }

    /**
     * Both bounds default to inclusive. start and end keep 0.0, and color and label stay null.
     */
    public DialZone() {
        this.lowerInc = true;
        this.upperInc = true;
    }

    /**
     * The start and end bindings are both built with createOptional and set to the same
     * selectedIndex.
     */
    public FieldBinding createEditorAccessory_start() {
        FieldBinding binding = FieldBinding.createOptional();
        binding.title = Messages.get(strings[5]);
        binding.selectedIndex = 20;
        return binding;
    }

    /**
     * The boolean bindings reuse their resolved title as the binding key and set labelled to
     * false.
     */
    public FieldBinding createEditorAccessory_lowerInc() {
        FieldBinding binding = new FieldBinding();
        binding.title = Messages.get(strings[9]);
        binding.key = binding.title;
        binding.labelled = false;
        return binding;
    }

    public FieldBinding createEditorAccessory_end() {
        FieldBinding binding = FieldBinding.createOptional();
        binding.title = Messages.get(strings[4]);
        binding.selectedIndex = 20;
        return binding;
    }

    public FieldBinding createEditorAccessory_upperInc() {
        FieldBinding binding = new FieldBinding();
        binding.title = Messages.get(strings[8]);
        binding.key = binding.title;
        binding.labelled = false;
        return binding;
    }

    /**
     * Colour and label are the two fields marked required.
     */
    public FieldBinding createEditorAccessory_color() {
        FieldBinding binding = new FieldBinding();
        binding.required = true;
        binding.title = Messages.get(strings[0]);
        return binding;
    }

    public FieldBinding createEditorAccessory_label() {
        FieldBinding binding = new FieldBinding();
        String[] texts = strings;
        binding.title = Messages.get(texts[2]);
        binding.required = true;
        binding.tooltip = Messages.get(texts[1]);
        return binding;
    }

    @Override
    public boolean accepts(Component owner) {
        // && binds tighter than ||, so a zone passes when both bounds are inclusive and start
        // equals end, or when start is not at least end. For example, start 5 and end 5 with
        // upperInc false fails both tests and shows the dialog, while start 3 and end 8 passes. A
        // NaN bound also passes, because every comparison with NaN is false.
        if (this.lowerInc && this.upperInc && this.start == this.end || !(this.start >= this.end)) {
            return true;
        }
        // On rejection the message is shown against owner before false is returned.
        Dialogs.showMessage(owner, Messages.get(strings[10]), Messages.get(strings[6]));
        return false;
    }

    @Override
    public String toString() {
        // A null label falls back to a fixed text. The format receives the title, then start, then
        // end, each bound formatted by the current SizeAndTimeFormatter.
        String title = this.label != null ? this.label : Messages.get(strings[7]);
        return Messages.format(strings[3], title, SizeAndTimeFormatter.getCurrent().formatDouble(this.start), SizeAndTimeFormatter.getCurrent().formatDouble(this.end));
    }

    /**
     * The Color and String references are assigned directly, so the copy shares them with its
     * source.
     */
    public DialZone(DialZone copyFrom, ArgumentHolder marker) {
        this.start = copyFrom.start;
        this.lowerInc = copyFrom.lowerInc;
        this.end = copyFrom.end;
        this.upperInc = copyFrom.upperInc;
        this.color = copyFrom.color;
        this.label = copyFrom.label;
    }

    @MethodAnnotation
    protected void copyValuesFrom(DialZone copyFrom) {
        this.start = copyFrom.start;
        this.lowerInc = copyFrom.lowerInc;
        this.end = copyFrom.end;
        this.upperInc = copyFrom.upperInc;
        this.color = copyFrom.color;
        this.label = copyFrom.label;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DialZone(this, null);
    }

    /**
     * Bounds compare by doubleToLongBits, so two NaN bounds are equal while 0.0 and -0.0 differ.
     * Colours must be of the same class before equals is asked, and labels are compared with
     * String.equals after a reference check.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
        DialZone o = (DialZone)other;
        if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(o.start)) {
            return false;
        }
        if (this.lowerInc != o.lowerInc) {
            return false;
        }
        if (Double.doubleToLongBits(this.end) != Double.doubleToLongBits(o.end)) {
            return false;
        }
        if (this.upperInc != o.upperInc) {
            return false;
        }
        if (this.color != o.color && (this.color == null || o.color == null || this.color.getClass() != o.color.getClass() || !this.color.equals(o.color))) {
            return false;
        }
        if (this.label != o.label) {
            if (this.label == null || o.label == null || !this.label.equals(o.label)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the same six fields in the same way as equalsNested; there is no filter to apply
     * here.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean other) {
        DialZone o = (DialZone)other;
        if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(o.start)) {
            return false;
        }
        if (this.lowerInc != o.lowerInc) {
            return false;
        }
        if (Double.doubleToLongBits(this.end) != Double.doubleToLongBits(o.end)) {
            return false;
        }
        if (this.upperInc != o.upperInc) {
            return false;
        }
        if (this.color != o.color && (this.color == null || o.color == null || this.color.getClass() != o.color.getClass() || !this.color.equals(o.color))) {
            return false;
        }
        if (this.label != o.label) {
            if (this.label == null || o.label == null || !this.label.equals(o.label)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each double is folded as its bits XOR its upper 32 bits (the shift binds before ^), which
     * matches Double.hashCode. Booleans use 1231 and 1237, so beans equal under equalsValue hash
     * alike.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        BeanEntry[] cache = ViewConfigBuilder.getEntries();
        long bits = Double.doubleToLongBits(this.start);
        int result = 1;
        result = 31 * result + (int)(bits ^ bits >>> 32);
        result = 31 * result + (this.lowerInc ? 1231 : 1237);
        bits = Double.doubleToLongBits(this.end);
        result = 31 * result + (int)(bits ^ bits >>> 32);
        result = 31 * result + (this.upperInc ? 1231 : 1237);
        result = 31 * result + (this.color == null ? 0 : this.color.hashCode());
        result = 31 * result + (this.label == null ? 0 : this.label.hashCode());
        if (cache == null) {
            Bean.setStateFlags(new String[1]);
        }
        return result;
    }
}
