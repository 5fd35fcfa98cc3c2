/*
 * Describes a text-typed custom option with mandatory and multiline flags on top of the inherited
 * CustomOptionMeta state. Equality, hashing, and copying all process the superclass first, then
 * the two flags. createOptions returns the shared TextType2.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

@TypeInfo(group = "DataManagerApi", value = "TextCustomOptionMeta", description = "Text")
public class TextCustomOptionMeta extends CustomOptionMeta {

    /**
     * Both flags default to false, and no constructor here sets them.
     */
    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Mandatory")
    public boolean mandatory;
    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Multiline")
    public boolean multiline;

    public TextCustomOptionMeta() {
    }

    public TextCustomOptionMeta(String name) {
        this.name = name;
    }

    @Override
    public FieldKind createOptions() {
        // Every call returns the same TextType2.INSTANCE.
        return TextType2.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean other, NullResultPolicy nullResult) {
        // The cast below runs only after the superclass comparison has passed.
        if (!super.isEqualToNested(other, nullResult)) {
            return false;
        }
        TextCustomOptionMeta that = (TextCustomOptionMeta) other;
        if (this.mandatory != that.mandatory) {
            return false;
        }
        if (this.multiline != that.multiline) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        if (!super.isEqualTo(other)) {
            return false;
        }
        TextCustomOptionMeta that = (TextCustomOptionMeta) other;
        if (this.mandatory != that.mandatory) {
            return false;
        }
        if (this.multiline != that.multiline) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The flags use Boolean.hashCode's values. Example: with a super hash of 0 and both flags
        // false, the result is (0*31+1237)*31 + 1237 = 39584.
        int result = ((super.hashCode() * 31) + (this.mandatory ? 1231 : 1237)) * 31;
        return result + (this.multiline ? 1231 : 1237);
    }

    public TextCustomOptionMeta(TextCustomOptionMeta that, ArgumentHolder g) {
        // The superclass constructor copies the inherited state first, then the two flags are
        // copied.
        super(that, null);
        this.mandatory = that.mandatory;
        this.multiline = that.multiline;
    }

    @MethodAnnotation
    protected void copyFields(TextCustomOptionMeta from) {
        // The cast makes the call use the superclass overload taking a CustomOptionMeta, before
        // the two flags are copied.
        super.copyFields((CustomOptionMeta) from);
        this.mandatory = from.mandatory;
        this.multiline = from.multiline;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TextCustomOptionMeta(this, null);
    }
}
