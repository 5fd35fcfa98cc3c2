package com.quarelia;

/**
 * The key under which an {@link ElementStore} keeps an element: the element's name.
 */
public class ElementKey {
    private final String name;

    public ElementKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElementKey && java.util.Objects.equals(name, ((ElementKey) o).name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
