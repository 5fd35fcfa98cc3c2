/*
 * Holds a name filter, a value and two tokens, compared field by field with the value checked
 * through BeanUtils3 under an optional filter; the two load methods only record the options and
 * DOM element they were given, each in its own pair of fields.
 */
package com.quarelia;

import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.SerializerOptions;
import org.w3c.dom.Element;

public class BeanInfo
{
    private SerializerOptions loadFromElementSerializerOptions;
    private Element loadFromElementElement;
    private SerializerOptions loadFromXmlSerializerOptions;
    private Element loadFromXmlElement;
    private NameFilter2 nameFilter2;
    private Object value;
    private Token2 tokenWrapper;
    private Token2 tokenWrapper3;

    public BeanInfo(NameFilter2 nameFilter2, Object value, Token2 tokenWrapper, Token2 tokenWrapper3)
    {
        this.nameFilter2 = nameFilter2;
        this.value = value;
        this.tokenWrapper = tokenWrapper;
        this.tokenWrapper3 = tokenWrapper3;
    }

    /**
     * Returns this instance itself, so the copy and the original share every field.
     */
    public BeanInfo copy()
    {
        return this;
    }

    /** Whether the other info holds the same name filter and tokens, and a value equal to this one's under the filter. */
    public boolean equalsWithFilter(BeanInfo beanInfo, BeanFilter beanFilter)
    {
        if (beanInfo == this)
        {
            return true;
        }
        // A null argument gives false; Objects.equals counts two null fields as equal.
        return beanInfo != null && java.util.Objects.equals(nameFilter2, beanInfo.nameFilter2)
                && java.util.Objects.equals(tokenWrapper, beanInfo.tokenWrapper)
                && java.util.Objects.equals(tokenWrapper3, beanInfo.tokenWrapper3)
                && com.quarelia.bean.BeanUtils3.beanEquals(value, beanInfo.value, (Object) beanFilter);
    }

    /**
     * Hashes the same four fields that equalsWithFilter compares, through Objects.hash, which
     * takes nulls.
     */
    public int hashCode()
    {
        return java.util.Objects.hash(nameFilter2, value, tokenWrapper, tokenWrapper3);
    }

    /** Whether the other info is equal to this one, with no filter (see {@link #equalsWithFilter}). */
    public boolean isEqualTo(BeanInfo beanInfo)
    {
        return equalsWithFilter(beanInfo, null);
    }

    public void loadFromElement(SerializerOptions serializerOptions, Element element)
    {
        this.loadFromElementSerializerOptions = serializerOptions;
        this.loadFromElementElement = element;
    }

    /**
     * Kept apart from the loadFromElement pair; a later call replaces the earlier values.
     */
    public void loadFromXml(SerializerOptions serializerOptions, Element element)
    {
        this.loadFromXmlSerializerOptions = serializerOptions;
        this.loadFromXmlElement = element;
    }
}
