/*
 * Holds one citation of a file as an identifier, an index and an item type, and gives it value
 * equality, hashing and copying over those three fields. A fresh instance starts with its type set
 * to FILE_CITATION. The copy constructor and copyFieldsFrom both take the type from the source
 * instead of resetting it.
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
class FileCitation
extends AbstractEmptyBean
{
    @FieldTagThree
    public String file_id;
    @FieldTagThree
    public Integer index;
    @Enumerated
    @FieldTagThree
    public ItemType type;

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _other, NullResultPolicy filterForNested)
    {
        FileCitation other = (FileCitation)_other;
        // Each field matches when both references are the same, including both null, or when both
        // are non-null and equal. The Integer index needs equals because != compares boxed
        // references, not values.
        if (this.file_id != other.file_id && (this.file_id == null || other.file_id == null || !this.file_id.equals(other.file_id))) return false;
        if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) return false;
        if (this.type != other.type) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean _other)
    {
        FileCitation other = (FileCitation)_other;
        if (this.file_id != other.file_id && (this.file_id == null || other.file_id == null || !this.file_id.equals(other.file_id))) return false;
        if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) return false;
        if (this.type != other.type) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Nulls add 0 and the enum adds its ordinal, so reordering the ItemType constants changes
        // these hashes. With file_id null, index 5 and type null, the hash goes 1 → 31 → 966 →
        // 29946.
        int hash = 1;
        hash = hash * 31 + (this.file_id == null ? 0 : this.file_id.hashCode());
        hash = hash * 31 + (this.index == null ? 0 : this.index.hashCode());
        hash = hash * 31 + (this.type == null ? 0 : this.type.ordinal());
        return hash;
    }

    public FileCitation()
    {
        this.type = ItemType.FILE_CITATION;
    }

    /**
    * Copy constructor.
    */
    public FileCitation(FileCitation toCopy, ArgumentHolder holder)
    {
        super(toCopy, null);
        this.file_id = toCopy.file_id;
        this.index = toCopy.index;
        this.type = toCopy.type;
    }

    /**
    * Copies the fields of the given object into this one.
    */
    @MethodAnnotation
    protected void copyFieldsFrom(FileCitation other)
    {
        // Inherited state is assigned through assignFrom first, then the three fields are
        // overwritten from the other citation.
        super.assignFrom(other);
        file_id = other.file_id;
        index = other.index;
        type = other.type;
    }

    /**
    * Creates a copy of the current object.
    */
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new FileCitation(this, null);
    }
}
