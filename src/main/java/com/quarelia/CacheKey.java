package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.Objects;

/**
 * The persistent form of a user identity, the bean base of the persistent user identities; also the key by which a
 * breakdown names its field (FieldRef).
 */
public class CacheKey extends ReflectiveBean
{
    /** The field that a breakdown's key names (see FieldRef). */
    @FieldTagThree
    public String fieldName;
    private Identity identity;
    private String text;
    private String text2;

    public CacheKey()
    {
    }

    /** The key of the named field (as FieldRef's). */
    public CacheKey(String fieldName)
    {
        this.fieldName = fieldName;
    }

    /** Copy constructor: the field name is this base's one bean field. */
    public CacheKey(CacheKey copyFrom, ArgumentHolder marker)
    {
        this.fieldName = copyFrom.fieldName;
    }

    /** The copy chain of the persistent identities: hands on to the root of the bean copy chain. */
    protected void copyValues(CacheKey copyFrom)
    {
        super.copyFieldsFrom(copyFrom);
    }

    /** The index of the named field in the table; -1 where it has none (as FieldRef.indexIn). */
    public int indexIn(DataTable2 table)
    {
        return table.indexOf(this.fieldName);
    }

    /** The index of the named field in the table, as {@link #indexIn} (the level menus read it under this name). */
    public int indexOf(DataTable2 table)
    {
        return indexIn(table);
    }

    /** The index of the named field in the table, as {@link #indexIn} (the tile view's splits read it under this name). */
    public int indexOfField(DataTable2 table)
    {
        return indexIn(table);
    }

    /** The index of the named field in the table, as {@link #indexIn} (the breakdowns read it under this name). */
    public int getIndex(DataTable2 table)
    {
        return indexIn(table);
    }

    /** The index of the named field in the table, as {@link #indexIn} (PropertyBinding reads it under this name). */
    public int resolve(DataTable2 table)
    {
        return indexIn(table);
    }

    /** The index of the named field in the table, as {@link #indexIn} (the colour resolver reads it under this name). */
    public int getIndexOf(DataTable2 table)
    {
        return indexIn(table);
    }

    /** Whether the table has the named field and the provider does not count that field as empty. */
    public boolean isValidFor(DataTable2 table, IndexSetProvider emptyFields)
    {
        final int index = indexIn(table);
        return index >= 0 && !emptyFields.emptyIndexes(table).contains(index);
    }

    /** Keys compare by value: the same class, bean fields, identity (by its values) and the two texts. */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (other == null || other.getClass() != getClass())
            return false;
        final CacheKey that = (CacheKey) other;
        return BeanUtils3.beanEquals(this, that, null) && BeanUtils3.beanEquals(this.identity, that.identity, null)
                && Objects.equals(this.text, that.text) && Objects.equals(this.text2, that.text2);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.fieldName, this.identity == null ? null : this.identity.describeFields(), this.text,
                this.text2);
    }

    /** The text form that tells keys apart (SecurityContext2 names a user's profile file by it). */
    @Override
    public String toString()
    {
        return describeFields() + "|" + (this.identity == null ? "" : this.identity.describeFields()) + "|" + this.text
                + "|" + this.text2;
    }

    public static CacheKey of(Identity identity, String text, String text2)
    {
        CacheKey result = new CacheKey();
        result.identity = identity;
        result.text = text;
        result.text2 = text2;
        return result;
    }

    /** The key of a stored user identity (RecentFilesSyncer): the identity that it wraps, with the two texts. */
    public static CacheKey create(UserIdentity user, String text, String text2)
    {
        return of(user == null ? null : user.identity, text, text2);
    }
}
