/*
 * A ValueItem that carries a nullable Double. It formats a number with Double.toString, and a null
 * with a localized label fetched through Messages. Both equality methods and hashCode first defer
 * to the superclass and then fold in value, so superclass state and value must both match. The
 * label is built once, in a static initializer, by transforming a character buffer in place. The
 * copy paths pass the superclass part through its own copy constructor or copyFields, then share
 * the Double reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo(value = "doubleModeItem")
public class DoubleModeItem extends ValueItem<Double> {
    public Double value;
    /**
     * Message key passed to Messages.get when the value being formatted is null. It is assigned
     * only in the static block below.
     */
    private static final String nullLabel;

    // Decodes the obfuscated label string.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int key = 57;
        int finished;
        // The flag starts at 0 only for a one-character array. Any other length goes first to the
        // end check, which switches the loop into the transform branch while characters remain.
        if (length != 0 && length <= 1) {
            finished = 0;
        } else {
            finished = 1;
        }
        while (true) {
            if (finished == 0) {
                int xorKey = key;
                char[] target = buffer;
                int pos = index;
                while (true) {
                    char ch = target[pos];
                    int salt;
                    // The salt cycles with index modulo 7. Each character is XORed with the key
                    // combined with that salt.
                    switch (index % 7) {
                        case 0:
                            salt = 29;
                            break;
                        case 1:
                            salt = 37;
                            break;
                        case 2:
                            salt = 33;
                            break;
                        case 3:
                            salt = 74;
                            break;
                        case 4:
                            salt = 7;
                            break;
                        case 5:
                            salt = 55;
                            break;
                        default:
                            salt = 1;
                            break;
                    }
                    target[pos] = (char) (ch ^ (xorKey ^ salt));
                    index++;
                    // The key is a non-zero constant, so the inner loop transforms exactly one
                    // character per pass before index is checked again.
                    if (key != 0) {
                        break;
                    }
                    xorKey = key;
                    target = buffer;
                    pos = key;
                }
                finished = 1;
                continue;
            }
            // After index reaches the array length, the transformed buffer is interned and becomes
            // nullLabel.
            if (end <= index) {
                nullLabel = new String(buffer).intern();
                break;
            }
            finished = 0;
        }
    }

    public DoubleModeItem() {
    }

    /**
     * The model goes to the ValueItem constructor, while value is stored here.
     */
    public DoubleModeItem(AbstractValueModel<ValueItem<Double>, Double> model, Double value) {
        super(model);
        this.value = value;
    }

    @Override
    public String formatValue(DataTable2 context, Double value) {
        // Formats the argument, not the field. For example, 2.5 yields "2.5", and null yields the
        // message looked up for nullLabel.
        return value == null ? Messages.get(nullLabel) : value.toString();
    }

    @Override
    public Double getValue() {
        return this.value;
    }

    @Override
    public void setValue(Double value) {
        this.value = value;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _thatGeneric, NullResultPolicy nullResults) {
        // Differences in superclass state end the comparison before value is inspected.
        if (!super.equalsNested(_thatGeneric, nullResults)) {
            return false;
        }
        DoubleModeItem _that = (DoubleModeItem) _thatGeneric;
        // Double.equals compares bit patterns, so NaN matches NaN but 0.0 does not match -0.0.
        return (this.value == _that.value || this.value != null && _that.value != null && this.value.equals(_that.value));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean _thatGeneric) {
        if (!super.equalsValue(_thatGeneric)) {
            return false;
        }
        DoubleModeItem _that = (DoubleModeItem) _thatGeneric;
        return (this.value == _that.value || this.value != null && _that.value != null && this.value.equals(_that.value));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int _result = super.hashCode();
        // Extends the superclass hash with the value hash, and uses 0 for null.
        _result = 31 * _result + (this.value == null ? 0 : this.value.hashCode());
        return _result;
    }

    public DoubleModeItem(DoubleModeItem _other, ArgumentHolder argumentHolder) {
        // Copies the superclass part through its copy constructor, then shares the Double
        // reference.
        super(_other, null);
        this.value = _other.value;
    }

    @MethodAnnotation
    protected void copyFields(DoubleModeItem _other) {
        super.copyFields(_other);
        this.value = _other.value;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DoubleModeItem(this, null);
    }
}
