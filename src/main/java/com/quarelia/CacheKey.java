package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The persistent form of a user identity, the bean base of the persistent user identities; also the key by which a
 * breakdown names its field (FieldRef).
 */
public class CacheKey extends ReflectiveBean
{
    /** The field that a breakdown's key names (see FieldRef). */
    @FieldTagThree
    public String fieldName;
    private Object cacheKeyIn;
    private Identity identity;
    private String text;
    private String text2;

    public CacheKey()
    {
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

    public Object cacheKeyIn(DataTable2 context2)
    {
        return cacheKeyIn;
    }

    public static CacheKey of(Identity identity, String text, String text2)
    {
        CacheKey result = new CacheKey();
        result.identity = identity;
        result.text = text;
        result.text2 = text2;
        return result;
    }
}
