/*
 * Describes a parameter whose value is an array of strings, with optional allowed choices and
 * optional default choices. Values are displayed by joining the array through TextUtils.join, and
 * equality, equivalence, hashing and copying extend the inherited versions with the three local
 * fields. Two static labels are built once in the static initialiser, and choiceTypeInternal takes
 * its starting text from one of them; this works because class initialisation completes before any
 * constructor runs.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SortableName;

public class MultiChoiceField extends ParameterDefinition<MultiChoiceTypeDescriptor, MultiChoiceField, MultiChoiceEditor, String[], ChoiceEditor> {

    // Choice type
    public static final SortableName choiceTypeLabel;
    /**
     * Compared with equals, so a different String instance holding the same text still counts as
     * equal.
     */
    public String choiceTypeInternal = choiceTypeLabel.getText();

    /* May be null */ public String[] choices;

    public MultiChoiceField() {
    }

    @Override
    public MultiChoiceTypeDescriptor getDefinition() {
        return MultiChoiceTypeDescriptor.INSTANCE;
    }

    /*; maybe null */
    @Override
    public String[] getDefaultValue() {
        // Returns the stored array itself, so a caller that edits it changes this field's default.
        return defaultChoices;
    }

    //; maybe null
    public String[] defaultChoices;
    
    /**
     * A null array yields null instead of being passed on to TextUtils.join.
     */
    public String joinChoices(String []vals) {
        if (vals == null) {
            return null;
        }
        return com.quarelia.util.TextUtils.join(vals, ""); 
    }

    /**
     * Display formatting goes through joinChoices, so a null value formats as null.
     */
    @Override public String formatValue(String[] o) {
        return joinChoices(o);
    }


    // <editor-fold defaultstate="collapsed" desc="Generated code">
    
    public static final SortableName choicesLabel;

    static {
        // Decodes the obfuscated label texts
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        // The first segment is this many characters long, and the character just after each
        // segment gives the length of the next one.
        int length = 15;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                int key;
                // The key cycles through seven values by position within the segment and is
                // combined with a fixed constant before each character is XORed with it.
                switch (j % 7) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 69;
                        break;
                    case 4:
                        key = 22;
                        break;
                    case 5:
                        key = 36;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (42 ^ key));
                j++;
            } while (j < chars.length);
            // Interning makes equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += length;
            // The loop ends when the position reaches the end of the packed text; decoded holds
            // two entries, so a third segment would throw ArrayIndexOutOfBoundsException.
            if (pos >= packed.length()) {
                break;
            }
            length = packed.charAt(pos);
        }
        // The second text becomes choiceTypeLabel and the first choicesLabel.
        choiceTypeLabel = new SortableName(decoded[1]);
        choicesLabel = new SortableName(decoded[0]);
    }

    @Override @MethodAnnotation 
    public boolean deepEquals(final Bean rawThat, final NullResultPolicy filterForNested) {
        if (!super.deepEquals(rawThat,filterForNested)) {
            return false;
        }
        final MultiChoiceField that = (MultiChoiceField)rawThat;
        if (this.choiceTypeInternal != that.choiceTypeInternal) {
            if (this.choiceTypeInternal == null || that.choiceTypeInternal == null) {
                return false;
            }
            if (!this.choiceTypeInternal.equals(that.choiceTypeInternal)) {
                return false;
            }
        }
        if (this.choices != that.choices) {
            if (this.choices == null || that.choices == null) {
                return false;
            }
            // Arrays are compared element by element through BeanUtils3 under the caller's nested
            // policy, whereas equivalent below uses arrayEquivalent.
            if (!BeanUtils3.deepEquals(this.choices,that.choices, filterForNested)) {
                return false;
            }
        }
        if (this.defaultChoices != that.defaultChoices) {
            if (this.defaultChoices == null || that.defaultChoices == null) {
                return false;
            }
            if (!BeanUtils3.deepEquals(this.defaultChoices,that.defaultChoices, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override @MethodAnnotation 
    public boolean equivalent(final Bean rawThat) {
        if (!super.equivalent(rawThat)) {
            return false;
        }
        final MultiChoiceField that = (MultiChoiceField)rawThat;
        if (this.choiceTypeInternal != that.choiceTypeInternal) {
            if (this.choiceTypeInternal == null || that.choiceTypeInternal == null) {
                return false;
            }
            if (!this.choiceTypeInternal.equals(that.choiceTypeInternal)) {
                return false;
            }
        }
        if (this.choices != that.choices) {
            if (this.choices == null || that.choices == null) {
                return false;
            }
            if (!BeanUtils3.arrayEquivalent(this.choices,that.choices)) {
                return false;
            }
        }
        if (this.defaultChoices != that.defaultChoices) {
            if (this.defaultChoices == null || that.defaultChoices == null) {
                return false;
            }
            if (!BeanUtils3.arrayEquivalent(this.defaultChoices,that.defaultChoices)) {
                return false;
            }
        }
        return true;
    }

    @Override @MethodAnnotation 
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.choiceTypeInternal == null) ? 0 : this.choiceTypeInternal.hashCode());
        // Arrays go through BeanUtils3.arrayHashCode rather than the array's own identity
        // hashCode; null arrays add 0.
        result = prime * result + ((this.choices == null) ? 0 : BeanUtils3.arrayHashCode(this.choices));
        result = prime * result + ((this.defaultChoices == null) ? 0 : BeanUtils3.arrayHashCode(this.defaultChoices));
        return result;
    }



    
    public MultiChoiceField(final MultiChoiceField original, final CopyMarker marker) {
        super(original,null);
        this.choiceTypeInternal = original.choiceTypeInternal;
        // clone() makes a new array holding the same String references, which suffices because
        // strings are immutable.
        this.choices = original.choices == null ? null : original.choices.clone();
        this.defaultChoices = original.defaultChoices == null ? null : original.defaultChoices.clone();
    }

    
    
    @MethodAnnotation
    protected void copyFields(final MultiChoiceField original) {
        super.copyFieldsFrom(original);
        this.choiceTypeInternal = original.choiceTypeInternal;
        this.choices = original.choices == null ? null : original.choices.clone();
        this.defaultChoices = original.defaultChoices == null ? null : original.defaultChoices.clone();
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        return new MultiChoiceField(this, null);
    }
    

    // </editor-fold>
}
