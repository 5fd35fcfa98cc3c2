/*
 * Wraps a piece of input text in a bean whose ItemType tag defaults to INPUT_TEXT, and exposes the
 * text through ContentFormatter.getText. Equality and hashing cover text and type, and both
 * equality forms run identical checks.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class TextInput
extends AbstractEmptyBean
implements ContentFormatter
{
    @FieldTagThree
    public String text;

    @Enumerated
    @FieldTagThree
    public ItemType type;

    public TextInput() {
        this.type = ItemType.INPUT_TEXT;
    }

    /**
     * Sets type itself because it does not chain to the no-argument constructor. A null text is
     * stored as given.
     */
    public TextInput(String text) {
        this.type = ItemType.INPUT_TEXT;
        this.text = text;
    }

    /**
     * Returns the raw field, typed as Object by the interface, so callers get null when no text
     * was set.
     */
    @Override
    public Object getText() {
        return this.text;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final com.quarelia.bean.Bean obj, NullResultPolicy filterForNested) {
        final TextInput other = (TextInput)obj;
        // Null matches only null, and an empty string is distinct from null.
        if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) return false;
        if (this.type != other.type) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final com.quarelia.bean.Bean obj) {
        final TextInput other = (TextInput)obj;
        if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) return false;
        if (this.type != other.type) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Begins at 1. For example, a null text and a type of ordinal k give (1*31+0)*31+k =
        // 961+k.
        int hash = 1;

        hash = hash * 31 + (text == null ? 0 : text.hashCode());
        hash = hash * 31 + (type == null ? 0 : type.ordinal());

        return hash;
    }

    public TextInput(TextInput copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.text = copyFrom.text;
        this.type = copyFrom.type;
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final TextInput copyFrom) {
        super.assignFrom(copyFrom);
        this.text = copyFrom.text;
        this.type = copyFrom.type;
    }

    @Override
    @MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new TextInput(this, null);
    }
}
