package com.quarelia;

import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.SerializerOptions;
import org.w3c.dom.Element;

public class BeanInfo
{
    private boolean equalsWithFilter;
    private int hashCode;
    private boolean isEqualTo;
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

    public BeanInfo copy()
    {
        return this;
    }

    public boolean equalsWithFilter(BeanInfo beanInfo, BeanFilter beanFilter)
    {
        return equalsWithFilter;
    }

    public int hashCode()
    {
        return hashCode;
    }

    public boolean isEqualTo(BeanInfo beanInfo)
    {
        return isEqualTo;
    }

    public void loadFromElement(SerializerOptions serializerOptions, Element element)
    {
        this.loadFromElementSerializerOptions = serializerOptions;
        this.loadFromElementElement = element;
    }

    public void loadFromXml(SerializerOptions serializerOptions, Element element)
    {
        this.loadFromXmlSerializerOptions = serializerOptions;
        this.loadFromXmlElement = element;
    }
}
