package com.quarelia;

/**
 * A property of the elements of a model: its name and the type of element that has it (null: every type).
 */
public final class ElementProperty {
    private final String name;
    private final Object elementType;

    public ElementProperty(String name, Object elementType) {
        this.name = name;
        this.elementType = elementType;
    }

    public String getName() {
        return name;
    }

    /** Whether elements of the type have the property. */
    public boolean appliesTo(Object type) {
        return elementType == null || elementType.equals(type);
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
