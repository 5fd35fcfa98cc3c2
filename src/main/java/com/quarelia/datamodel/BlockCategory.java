/*
 * Holds a category record of four values (a name, a title, a colour and an icon) and gives it
 * value semantics for the bean framework. Both equality methods test the same four fields in the
 * same way. hashCode mixes those same fields, so objects that compare equal hash alike. copy
 * builds a new instance through the copy constructor, which takes over each field reference as it
 * stands.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.awt.Color;

@TypeInfo(group = "DataManagerApi", value = "BlockCategory")
public class BlockCategory extends ReflectiveBean {

    @BeanProperty
    public String name;
    @BeanProperty
    public String title;
    @BeanProperty
    public Color colour;
    @BeanProperty
    public String icon;

    public BlockCategory() {
    }

    public BlockCategory(final String name, final String title, final Color colour, final String icon) {
        this.name = name;
        this.title = title;
        this.colour = colour;
        this.icon = icon;
    }

    @Override
    @GeneratedMember
    public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
        // The filter argument is never read, so the result always matches isEqualTo. obj must be a
        // BlockCategory, or this cast throws ClassCastException.
        final BlockCategory that = (BlockCategory) obj;

        // A field passes when both references are identical, including both null. Otherwise a null
        // on one side or an equals mismatch returns false at once.
        if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
            return false;
        }
        if (this.title != that.title && (this.title == null || that.title == null || !this.title.equals(that.title))) {
            return false;
        }
        // Colour also requires both values to have exactly the same runtime class, so a Color and
        // a subclass instance with equal components count as different.
        if (this.colour != that.colour && (this.colour == null || that.colour == null || this.colour.getClass() != that.colour.getClass() || !this.colour.equals(that.colour))) {
            return false;
        }
        if (this.icon != that.icon && (this.icon == null || that.icon == null || !this.icon.equals(that.icon))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean isEqualTo(final Bean obj) {
        final BlockCategory that = (BlockCategory) obj;

        if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
            return false;
        }
        if (this.title != that.title && (this.title == null || that.title == null || !this.title.equals(that.title))) {
            return false;
        }
        if (this.colour != that.colour && (this.colour == null || that.colour == null || this.colour.getClass() != that.colour.getClass() || !this.colour.equals(that.colour))) {
            return false;
        }
        if (this.icon != that.icon && (this.icon == null || that.icon == null || !this.icon.equals(that.icon))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // With every field null the result is 1 multiplied by 31 four times, which is 923521. Each
        // null field adds 0 at its own step.
        int hash = 1;
        hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
        hash = hash * 31 + (this.title == null ? 0 : this.title.hashCode());
        hash = hash * 31 + (this.colour == null ? 0 : this.colour.hashCode());
        hash = hash * 31 + (this.icon == null ? 0 : this.icon.hashCode());
        return hash;
    }

    @GeneratedMember
    @Override
    public Bean copy() {
        return new BlockCategory(this, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(final BlockCategory copyFrom) {
        this.name = copyFrom.name;
        this.title = copyFrom.title;
        this.colour = copyFrom.colour;
        this.icon = copyFrom.icon;
    }

    /**
     * The marker argument is not read. Fields are assigned by reference, exactly as in
     * copyFieldsFrom.
     */
    public BlockCategory(final BlockCategory copyFrom, final ArgumentHolder marker) {
        this.name = copyFrom.name;
        this.title = copyFrom.title;
        this.colour = copyFrom.colour;
        this.icon = copyFrom.icon;
    }
}
