/*
 * Holds a dial view's value range, which is either automatic or a manual start and end, together
 * with its alert and zone settings. It also supplies the editor bindings that the bean editor
 * finds by field name. The automaticRange binding is an AutomaticRangeAccessory that listens to
 * its checkbox and, through setRangeEditorsEnabled, disables the start and end editors while the
 * range is automatic. accepts refuses a manual range whose start is not below its end. Equality,
 * hashing and copying cover all five fields, and copying rebuilds the nested settings.
 */
package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.NumberEditor;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;

@TypeInfo("dialViewPositionalSettings")
public class DialPositionalSettings extends Bean<DialPositionalSettings> implements ComponentFilter {
    
    /**
     * True by default; while it is true, accepts skips the bound check and the start and end
     * editors are disabled.
     */
    public boolean automaticRange;
    
    /**
     * Manual lower bound; when the range is manual, accepts requires it to be strictly below
     * rangeEnd.
     */
    public double rangeStart;
    
    public double rangeEnd;
    
    public DialMultipleAlertsSettings alertsSettings;
    
    public DialZonesSettings zonesSettings;

    /**
     * Filled once by the static initialiser; entries 0, 1, 4 and 5 serve as editor keys and all
     * the others as message keys.
     */
    private static final String[] strings;

    static {
        // Decodes the class's string table.
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first part in the first pass; after each part, the next length is read
        // from the encoded text.
        char partLength = '\b';
        int offset = -1;
        if (encoded.length() == 0) strings = decoded; else outer: while (true) {
            int key = 12;
            offset++;
            String part = encoded.substring(offset, offset + partLength);
            // -1 marks the first pass, which uses key 12; the second pass sets it to 0 and uses
            // key 42.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int unusedPass = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitValue = limit;
                        char[] bufferRef = buffer;
                        int keyValue = currentKey;
                        limit = limitValue;
                        if (limitValue <= pos) {
                            String text = new String(buffer).intern();
                            int limitCopy = limit;
                            // Both passes append to the same table through count, so strings from
                            // the second pass follow those from the first.
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((offset += partLength) < encodedLength) {
                                        partLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                // While the first pass has parts left it restarts the outer loop
                                // with key 12; when it runs out, it switches to the second encoded
                                // text and falls through to start the second pass.
                                default:
                                    decoded[count++] = text;
                                    if ((offset += partLength) < encodedLength) {
                                        partLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    partLength = '+';
                                    offset = -1;
                                    break;
                            }
                            // Reached for the next part of the second pass or for its first part;
                            // offset is moved past the length character before the part is cut.
                            key = 42;
                            offset++;
                            part = encoded.substring(offset, offset + partLength);
                            pass = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] source = buffer;
                    int index = pos;
                    while (true) {
                        char[] target = source;
                        int targetIndex = index;
                        int keyPart = xorKey;
                        char ch = source[index];
                        int mask;
                        // The same scheme as in the first pass: each character is XORed with the
                        // pass key and a position-based mask that cycles through seven values.
                        switch (pos % 7) {
                            case 0:
                                mask = 102;
                                break;
                            case 1:
                                mask = 53;
                                break;
                            case 2:
                                mask = 73;
                                break;
                            case 3:
                                mask = 53;
                                break;
                            case 4:
                                mask = 120;
                                break;
                            case 5:
                                mask = 105;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (keyPart ^ mask));
                        pos++;
                        if (currentKey != 0) {
                            finished = 1;
                            break;
                        }
                        xorKey = currentKey;
                        source = buffer;
                        index = currentKey;
                    }
                }
            }
        }
    }
    
    /**
     * New settings start automatic with fresh alert and zone settings, so the nested fields begin
     * non-null. Both bounds start at 0.0, and accepts rejects that pair once the range is switched
     * to manual.
     */
    public DialPositionalSettings() {
        automaticRange = true;
        alertsSettings = new DialMultipleAlertsSettings();
        zonesSettings = new DialZonesSettings();
    }

    public FieldBinding createEditorAccessory_automaticRange() {
        
        // The accessory keeps this bean so its listener can reach setRangeEditorsEnabled.
        final FieldBinding fa = new AutomaticRangeAccessory(this);
        fa.title = Messages.getString(strings[9]);
        fa.selectedIndex = 20;
        
        return fa;
    }
    
    /**
     * A true argument disables. Enables or disables the start and end number editors and their
     * labels together; it looks up all four editors without null checks, so the panel must hold
     * them.
     */
    private void setRangeEditorsEnabled(BeanEditorPanel b, boolean disabled) {
        ((NumberEditor) b.getEditor(strings[5]).binder).setEnabled(!disabled);
        b.getEditor(strings[1]).label.setEnabled(!disabled);
        ((NumberEditor) b.getEditor(strings[0]).binder).setEnabled(!disabled);
        b.getEditor(strings[4]).label.setEnabled(!disabled);
    }    
    
    public FieldBinding createEditorAccessory_rangeStart() {            
        final FieldBinding fa =  FieldBinding.createOptional();
        fa.title = Messages.getString(strings[3]);
        fa.selectedIndex = 20;
        return fa;
    }
    
    public FieldBinding createEditorAccessory_rangeEnd() {            
        final FieldBinding fa =  FieldBinding.createOptional();
        fa.title = Messages.getString(strings[12]);
        fa.selectedIndex = 20;
        return fa;
    }     
    
    public FieldBinding createEditorAccessory_alertsSettings() {
        
        final FieldBinding fa = FieldBinding.ofClassesWithLabel(new Class[]{DialAlertBean.class}, Messages.getString(strings[7]), Messages.getString(strings[8]), 0,  true);
        fa.alwaysValid = true;
        
        return fa;
    }
    
    public FieldBinding createEditorAccessory_zonesSettings() {
        
        final FieldBinding fa = FieldBinding.ofClassWithLabel(DialZone.class, Messages.getString(strings[10]), Messages.getString(strings[6]), 0, true);
        fa.alwaysValid = true; 
        
        return fa;
    }    
    
    @Override
    public boolean accepts(Component parent) {
        
        boolean res = true;
        
        // Only a manual range is checked. For example, start 10 with end 10 fails because the
        // start must be strictly lower, while a NaN bound passes because every comparison with NaN
        // is false.
        if (!this.automaticRange && this.rangeStart >= this.rangeEnd) {
            // The message is shown here before returning false, so the caller needs only the
            // boolean.
            Dialogs.showMessage(parent, Messages.getString(strings[2]), Messages.getString(strings[11]));
            res = false;
            
        }
        
        return res;
    }    

    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        DialPositionalSettings other = (DialPositionalSettings) obj;
        if (automaticRange != other.automaticRange) {
            return false;
        }
        // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, which matches how
        // hashCode folds the doubles.
        if (Double.doubleToLongBits(rangeStart) != Double.doubleToLongBits(other.rangeStart)) {
            return false;
        }
        if (Double.doubleToLongBits(rangeEnd) != Double.doubleToLongBits(other.rangeEnd)) {
            return false;
        }
        // The filtered variant compares nested settings through BeanUtils3.nestedEquals with the
        // caller's policy; fieldsEqual below calls their fieldsEqual without one.
        if (alertsSettings != other.alertsSettings && (alertsSettings == null || other.alertsSettings == null
                || !BeanUtils3.nestedEquals(alertsSettings, other.alertsSettings, filterForNested))) {
            return false;
        }
        if (zonesSettings != other.zonesSettings && (zonesSettings == null || other.zonesSettings == null
                || !BeanUtils3.nestedEquals(zonesSettings, other.zonesSettings, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        DialPositionalSettings other = (DialPositionalSettings) obj;
        if (automaticRange != other.automaticRange) {
            return false;
        }
        if (Double.doubleToLongBits(rangeStart) != Double.doubleToLongBits(other.rangeStart)) {
            return false;
        }
        if (Double.doubleToLongBits(rangeEnd) != Double.doubleToLongBits(other.rangeEnd)) {
            return false;
        }
        if (alertsSettings != other.alertsSettings && (alertsSettings == null || other.alertsSettings == null
                || !alertsSettings.fieldsEqual((Bean) other.alertsSettings))) {
            return false;
        }
        if (zonesSettings != other.zonesSettings && (zonesSettings == null || other.zonesSettings == null
                || !zonesSettings.fieldsEqual((Bean) other.zonesSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // 1231 and 1237 are the constants Boolean.hashCode uses, and each double is folded as
        // Double.hashCode folds it; the five parts are combined as 31 times the previous result
        // plus the next part.
        int rangeFlagHash = automaticRange ? 1231 : 1237;
        long startBits = Double.doubleToLongBits(rangeStart);
        long endBits = Double.doubleToLongBits(rangeEnd);
        return ((((1 * 31 + rangeFlagHash) * 31 + (int) (startBits ^ startBits >>> 32)) * 31
                + (int) (endBits ^ endBits >>> 32)) * 31
                + (alertsSettings == null ? 0 : alertsSettings.hashCode())) * 31
                + (zonesSettings == null ? 0 : zonesSettings.hashCode());
    }

    public DialPositionalSettings(DialPositionalSettings copyFrom, ArgumentHolder marker) {
        automaticRange = copyFrom.automaticRange;
        rangeStart = copyFrom.rangeStart;
        rangeEnd = copyFrom.rangeEnd;
        // Nested settings are rebuilt through their copy constructors, so edits to a copy never
        // reach the original's alert or zone settings.
        alertsSettings = copyFrom.alertsSettings == null ? null : new DialMultipleAlertsSettings(copyFrom.alertsSettings, null);
        zonesSettings = copyFrom.zonesSettings == null ? null : new DialZonesSettings(copyFrom.zonesSettings, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DialPositionalSettings copyFrom) {
        automaticRange = copyFrom.automaticRange;
        rangeStart = copyFrom.rangeStart;
        rangeEnd = copyFrom.rangeEnd;
        // Performs the same copy as the copy constructor, applied to an existing instance.
        alertsSettings = copyFrom.alertsSettings == null ? null : new DialMultipleAlertsSettings(copyFrom.alertsSettings, null);
        zonesSettings = copyFrom.zonesSettings == null ? null : new DialZonesSettings(copyFrom.zonesSettings, null);
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new DialPositionalSettings(this, null);
    }

    /** A copy of these settings, as {@link #deepCopy()} makes it (DialFieldSettings stores one). */
    @Override
    public DialPositionalSettings copy() {
        return new DialPositionalSettings(this, null);
    }

    /**
     * The editor accessory of {@code automaticRange}: while the range is automatic, the editors of the range start
     * and end are disabled.
     */
    static class AutomaticRangeAccessory extends FieldBinding implements ItemListener {

        /**
         * The bean whose range editors are toggled; its private setRangeEditorsEnabled is
         * reachable from this nested class.
         */
        final DialPositionalSettings owner;

        AutomaticRangeAccessory(DialPositionalSettings owner) {
            this.owner = owner;
        }

        @Override
        public void bind(BeanEditorPanel panel, Field field) {
            // The base binding is set up first; after that, this accessory listens to the item
            // events of its checkbox.
            super.bind(panel, field);
            ((AbstractButton) binder.getComponent2()).addItemListener(this);
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Returns early unless both range number editors are in the panel, because
            // setRangeEditorsEnabled casts and uses them directly.
            if (panel.getEditor(strings[0]) == null || panel.getEditor(strings[5]) == null) {
                return;
            }
            // The checkbox's selected state is passed as the disabled flag: ticked, meaning
            // automatic, disables the range editors, and unticked enables them.
            owner.setRangeEditorsEnabled(panel, ((AbstractButton) binder.getComponent2()).isSelected());
        }
    }
}
