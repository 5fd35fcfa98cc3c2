package com.quarelia;

import org.jdom2.Element;

public interface BeanConvertible
{
    StringValue copy();
    com.quarelia.bean.NamedElement createBean(com.quarelia.bean.SerializerOptions serializerOptions);
    void readElement(com.quarelia.bean.SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException;
    boolean readFrom(ResolverBase resolverBase);
    String[] splitValues(DataTable2 context2, int value, boolean flag);
    void writeTo(com.quarelia.util.ValueWriter valueWriter);
}
