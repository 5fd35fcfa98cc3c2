/*
 * Response event that points to an output item by item_id and output_index. Equality, hashing and
 * copying each delegate to ResponseEvent first and then handle these two fields, so the inherited
 * state takes part in all of them. print() writes the inherited type, a fixed label and the index.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class OutputItemReference
        extends ResponseEvent {

    public String item_id;
    /**
     * Boxed, so it can be null; compared with equals rather than identity.
     */
    public Integer output_index;

    @Override
    @MethodAnnotation
    public boolean equalToFiltered(Bean o, NullResultPolicy filterForNested) {
        // The superclass comparison runs first, including its own checks of the inherited fields;
        // the two local fields are checked only when it passes.
        if (!super.equalToFiltered(o, filterForNested)) {
            return false;
        }
        OutputItemReference bean = (OutputItemReference) o;
        if (this.item_id != bean.item_id && (this.item_id == null || bean.item_id == null || !this.item_id.equals(bean.item_id))) {
            return false;
        }
        // Two distinct Integer objects that both hold 1000 fail the != shortcut but pass equals,
        // so they count as equal.
        if (this.output_index != bean.output_index && (this.output_index == null || bean.output_index == null || !this.output_index.equals(bean.output_index))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(Bean o) {
        if (!super.equalTo(o)) {
            return false;
        }
        OutputItemReference bean = (OutputItemReference) o;
        if (this.item_id != bean.item_id && (this.item_id == null || bean.item_id == null || !this.item_id.equals(bean.item_id))) {
            return false;
        }
        if (this.output_index != bean.output_index && (this.output_index == null || bean.output_index == null || !this.output_index.equals(bean.output_index))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Seeds the hash with the superclass hash so inherited fields feed into it. With item_id
        // and output_index both null, the result is super.hashCode()*961.
        int result = super.hashCode();
        result = result * 31 + ((this.item_id == null)?0:this.item_id.hashCode());
        result = result * 31 + ((this.output_index == null)?0:this.output_index.hashCode());
        return result;
    }

    public OutputItemReference(OutputItemReference copySource, ArgumentHolder marker) {
        // ResponseEvent copies its state first, then the two fields are shared by reference;
        // String and Integer are immutable.
        super(copySource, null);
        this.item_id = copySource.item_id;
        this.output_index = copySource.output_index;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(OutputItemReference copySource) {
        // Chains to ResponseEvent.copyFieldsFrom, then overwrites the two local fields.
        super.copyFieldsFrom(copySource);
        this.item_id = copySource.item_id;
        this.output_index = copySource.output_index;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OutputItemReference(this, null);
    }

    
    
    /**
     * Sets nothing here, so item_id and output_index start as null.
     */
    public OutputItemReference() {
    }
    
    @Override
    public void print() {
        // A null output_index prints as "null" through string concatenation.
        System.out.println(this.type + labelPrefix + this.output_index + "]");
    }
 
	private static final String labelPrefix = decode("", 104);

    // Reverses the position-dependent XOR applied to the stored string
    private static String decode(String encoded, int key) {
        // Uses the same scheme as the other decode helpers, with its own mask cycle; labelPrefix
        // is built once during class initialization.
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
