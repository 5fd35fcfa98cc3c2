package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

/**
 * A part of a filter group ({@link FilterGroup2}): a value that gives the texts it stands for in a table, is written to
 * and read from XML and a writer as a bean, and is copied. {@link XmlPersistable} is the same type under its own names.
 */
public interface BeanConvertible extends BeanSerializer<BeanConvertible>
{
    BeanConvertible copy();
    NamedElement createBean(SerializerOptions serializerOptions);
    void readElement(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException;
    /** Checks the value against the resolver's table; true where that changed it. A FilterException drops it from its group. */
    boolean readFrom(ResolverBase resolverBase) throws FilterException;
    /** The value as texts for the given table and column. */
    String[] splitValues(DataTable2 context2, int value, boolean flag);
    void writeTo(ObjectWriter valueWriter);

    /* the bean serializer's names for the same steps */

    @Override
    default BeanConvertible get2() {
        return copy();
    }

    @Override
    default NamedElement resolve(SerializerOptions options) {
        return createBean(options);
    }

    @Override
    default void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        readElement(options, element);
    }

    @Override
    default void save(ObjectWriter out) {
        writeTo(out);
    }
}
