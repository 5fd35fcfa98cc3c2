/*
 * Describes a page action as an item type, a pattern string and a URL, and gives it equality,
 * hashing and copying over exactly those three fields. A fresh instance sets its type to
 * FIND_IN_PAGE. Copies take the type from their source, so a copied action never falls back to
 * that default.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public
class PageAction
extends AbstractEmptyBean
{
    @Enumerated
    @FieldTagThree
    public ItemType type;
    public String pattern;
    public String url;

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _other, NullResultPolicy filterForNested)
    {
        PageAction other = (PageAction)_other;
        // Enum constants are singletons, so reference inequality is enough to tell types apart,
        // and two null types count as equal.
        if (this.type != other.type) return false;
        // Strings match when they are the same reference, both null, or both non-null and equal by
        // content.
        if (this.pattern != other.pattern && (this.pattern == null || other.pattern == null || !this.pattern.equals(other.pattern))) return false;
        if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean _other)
    {
        PageAction other = (PageAction)_other;
        if (this.type != other.type) return false;
        if (this.pattern != other.pattern && (this.pattern == null || other.pattern == null || !this.pattern.equals(other.pattern))) return false;
        if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Nulls add 0 and the type adds its ordinal. With all three fields null, the hash goes 1 →
        // 31 → 961 → 29791.
        int hash = 1;
        hash = hash * 31 + (this.type == null ? 0 : this.type.ordinal());
        hash = hash * 31 + (this.pattern == null ? 0 : this.pattern.hashCode());
        hash = hash * 31 + (this.url == null ? 0 : this.url.hashCode());
        return hash;
    }

    public PageAction()
    {
        this.type = ItemType.FIND_IN_PAGE;
    }

    /**
    * Copy constructor.
    */
    public PageAction(PageAction toCopy, ArgumentHolder holder)
    {
        super(toCopy, null);
        this.type = toCopy.type;
        this.pattern = toCopy.pattern;
        this.url = toCopy.url;
    }

    /**
    * Copies the fields of the given object into this one.
    */
    @MethodAnnotation
    protected void copyFieldsFrom(PageAction other)
    {
        // Inherited state is assigned first, then each of the three fields is overwritten in turn.
        super.assignFrom(other);
        type = other.type;
        pattern = other.pattern;
        url = other.url;
    }

    /**
    * Creates a copy of the current object.
    */
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new PageAction(this, null);
    }
}
