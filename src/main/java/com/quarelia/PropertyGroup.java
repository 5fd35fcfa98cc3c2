package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named group of element properties, which a {@link BindingMap} gives one value for.
 */
public class PropertyGroup {
    private final String name;
    private final List<ElementProperty> properties = new ArrayList<>();

    public PropertyGroup() {
        this(null);
    }

    public PropertyGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void add(ElementProperty property) {
        properties.add(property);
    }

    /** The properties of the group that elements of the type have. */
    public Iterator<ElementProperty> properties(Object type) {
        final List<ElementProperty> result = new ArrayList<>();
        for (ElementProperty property : properties) {
            if (property.appliesTo(type)) {
                result.add(property);
            }
        }
        return result.iterator();
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
