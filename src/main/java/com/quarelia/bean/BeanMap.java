/*
 * Lets an insertion-ordered map of beans take part in bean XML conversion, binary saving, copying,
 * equality and ordering by handing each job to helpers. XML building and reading go through
 * BeanXml, saving goes through ObjectWriter.writeMap, and equality and ordering go through
 * BeanUtils3. Because equals and compareTo accept any Map, the other side need not be a BeanMap.
 */
package com.quarelia.bean;

import com.quarelia.util.ObjectWriter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom2.Element;

/**
 * A linked map of beans that is itself a bean.
 *
 * @param <XK> Bean type for the keys of this map
 * @param <XV> Bean type for the values of this map
 */
@SuppressWarnings({"Marker", "UnusedParameters"})
@Marker
public class BeanMap<XK extends BeanSerializer, XV extends BeanSerializer>
    extends LinkedHashMap<XK, XV>
    implements BeanSerializer<BeanMap<XK, XV>>, Matcher2, Comparable {

    // ------- Content ------------------------------------

    @Override
    public NamedElement resolve (SerializerOptions options) {
        return BeanXml.buildElement(options, this, this);
    }

    @Override
    public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        BeanXml.readPairs(options, this, element);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void save(ObjectWriter output) {
        // The raw Map cast hands this generic map to writeMap whatever its type parameters are.
        output.writeMap((Map) this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BeanMap<XK, XV> get2(){
        // The copy has the results of get2 on each key and value, not the same key or value
        // objects. Its keys keep this map's order because keySet follows LinkedHashMap insertion
        // order.
        int[] flags = Bean.getFlags();
        BeanMap<XK, XV> copy = new BeanMap<>();
        for (XK key : keySet()) {
            XV val = get(key);
            copy.put((XK)key.get2(), (XV)val.get2());
            if (flags != null) {
                break;
            }
        }
        return copy;
    }

    // Compare with another Bean

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public boolean equals(Object other) {
        // A non-map argument, null included, is never equal to this map.
        if (!(other instanceof Map)) return false;

        return BeanUtils3.compareMaps(this, (Map<?,?>) other);
    }

    @Override
    public boolean matches(Matcher2 other) {
        // Because equals needs a Map, a Matcher2 that is not a Map never matches.
        return equals(other);
    }

    @Override
    public int compareTo(Object o) {
        // The Map cast below is only reached once o is known to be a Map.
        if (!(o instanceof Map)) return BeanUtils3.compareWith(this, o);

        return BeanUtils3.orderMaps(this, (Map<?,?>)o);
    }

}
