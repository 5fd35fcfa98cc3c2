/*
 * Holds a three-state show setting, in which null means unset, and lets one option override
 * another through mergeFrom. A label built once in the static initializer prefixes the value in
 * toString.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ShowOption
extends DeepCopyBase<ShowOption> {
    private static final String label;
    /**
     * Null means unset; true and false are explicit choices.
     */
    public Boolean show;

    @Override
    public String toString() {
        // A null show is appended as the text null after the label.
        return String.valueOf(label) + this.show;
    }

    /**
     * Only an explicit value in the other option overrides this one. A null show leaves it
     * unchanged, so merging an unset option into true keeps true.
     */
    public void mergeFrom(ShowOption showOption) {
        if (showOption.show != null) {
            this.show = showOption.show;
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // Options match when both shows are null or when they are equal Boolean values; the policy
        // argument is ignored.
        ShowOption showOption = (ShowOption)obj;
        if (this.show != showOption.show) {
            if (this.show == null) return false;
            if (showOption.show == null) return false;
            if (!this.show.equals(showOption.show)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        ShowOption showOption = (ShowOption)obj;
        if (this.show != showOption.show) {
            if (this.show == null) return false;
            if (showOption.show == null) return false;
            if (!this.show.equals(showOption.show)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Consistent with equalsValue. A null show gives 31, true gives 31 + 1231 = 1262, and
        // false gives 31 + 1237 = 1268.
        int n = 1;
        n = 31 * n + (this.show == null ? 0 : this.show.hashCode());
        return n;
    }

    static {
        // Builds the label by XORing each character in place with 58 ^ key, where key is picked by
        // index modulo 7 from seven values. The result is interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // The loop is skipped when the packed text is empty.
        if (chars.length != 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 65;
                    break;
                case 4:
                    key = 124;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (58 ^ key));
            ++index;
        } while (index < length);
        label = new String(chars).intern();
    }
}
