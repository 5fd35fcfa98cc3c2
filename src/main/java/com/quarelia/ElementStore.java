package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The elements of a model by their keys, in the order they were put in ({@link BindingMap#applyTo(ElementStore)}
 * writes its values onto them).
 */
public class ElementStore {
    private final Map<ElementKey, ModelElement> elements = new LinkedHashMap<>();

    public void put(ElementKey key, ModelElement element) {
        elements.put(key, element);
    }

    /** The element kept under the key; null where none is. */
    public ModelElement get(ElementKey key) {
        return elements.get(key);
    }

    /** The keys of the elements, in the order they were put in. */
    public Set<ElementKey> keys() {
        return Collections.unmodifiableSet(elements.keySet());
    }
}
