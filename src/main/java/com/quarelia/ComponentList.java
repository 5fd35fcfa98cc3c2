/*
 * Holds an ordered list of AWT components on behalf of a ComponentListOwner and tells that owner
 * to deactivate after every change made through its mutating methods. Each mutator returns the
 * same list, so calls can be chained. The methods add and insert keep each object at most once by
 * removing any earlier copy first. Read access is by index, by array copy or through the backing
 * list itself.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComponentList {

    private final ArrayList<Component> components = new ArrayList<Component>();
    
    private final ComponentListOwner owner;
    
    public ComponentList(ComponentListOwner owner) {
        this.owner = owner;
    }

    /**
     * Every mutator ends here, so the owner is deactivated once per change and the list is
     * returned for chaining.
     */
    private ComponentList markChanged() {
        owner.deactivate();
        return this;
    }

    public ComponentList add(Component item) {
        components.remove(item); // only allow same object once in the list
        components.add(item);
        return markChanged();
    }

    /**
     * The old copy is removed before inserting, so the index counts positions after it is gone:
     * for [a, b, c], insert(a, 2) gives [b, c, a]; an index past the end throws
     * IndexOutOfBoundsException.
     */
    public ComponentList insert(Component item, int index) {
        components.remove(item); // only allow same object once in the list
        components.add(index, item);
        return markChanged();
    }

    public ComponentList remove(Component item) {
        components.remove(item);
        return markChanged();
    }

    public ComponentList removeAt(int index) {
        components.remove(index);
        return markChanged();
    }

    public ComponentList clear() {
        components.clear();
        return markChanged();
    }

    public ComponentList setAll(Component[] items) {
        return replaceAll(Arrays.asList(items));
    }

    /**
     * Unlike add and insert, duplicates within items are kept as given.
     */
    public ComponentList replaceAll(List<Component> items) {
        components.clear();
        components.addAll(items);
        return markChanged();
    }

    public int size() {
        return components.size();
    }

    public Component[] toArray() {
        return components.toArray(new Component[components.size()]);
    }
    
    /**
     * This is the backing list itself; changes made through it reach the owner only when refresh()
     * is called.
     */
    public List<Component> getList() {
        return components;
    }

    /** Has the owner show the components afresh (as after a change of the list). */
    public void refresh() {
        markChanged();
    }

    public Component get(int index) {
        return components.get(index);
    }

}
