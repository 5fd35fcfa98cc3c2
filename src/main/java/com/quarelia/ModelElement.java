package com.quarelia;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An element of a model ({@link ElementStore}): its type, the property groups it belongs to and the values of its
 * properties.
 */
public class ModelElement {
    private final Object type;
    private final Set<PropertyGroup> propertyGroups = new LinkedHashSet<>();
    private final Map<ElementProperty, Object> values = new HashMap<>();

    public ModelElement() {
        this(null);
    }

    public ModelElement(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    public Set<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public void addPropertyGroup(PropertyGroup group) {
        propertyGroups.add(group);
    }

    /** The value of the property; null where none is set. */
    public Object getValue(ElementProperty property) {
        return values.get(property);
    }

    public void setValue(ElementProperty property, Object value) {
        values.put(property, value);
    }
}
