/*
 * Holds two maps of values and writes them onto model objects. The overrides map stores one value
 * per PropertyGroup: applyTo writes those values onto the elements of an ElementStore, and
 * buildFor turns the groups into a GroupSelection. The bindings map stores values under arbitrary
 * keys: applyAll pushes the Property-keyed entries onto a path of DataTable2s, and createLayout
 * reports every key as changed. Neither map is ordered, so entries are visited in HashMap order.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.BeanValue;

public class BindingMap {
    /**
     * A null value put here acts as if nothing were stored, because applyTo skips a group whose
     * lookup returns null.
     */
    private Map<PropertyGroup, Object> overrides = new HashMap<>();

    /** The bindings of layout keys and properties to their values (export options, toolbar states). */
    private Map<Object, Object> bindings = new HashMap<>();

    /**
     * Putting a value for a group that already has one replaces the older value.
     */
    public void put(PropertyGroup group, Object value) {
        overrides.put(group, value);
    }

    public void putBinding(Object key, Object value) {
        bindings.put(key, value);
    }

    /** The value bound to the key; null where none is. */
    public Object getBinding(Object key) {
        return bindings.get(key);
    }

    /**
     * Stores the bound value of each setting on every table of the path; a setting held per column (an
     * {@link ExactRestriction}) for each column of the path that it applies to.
     */
    public void applyAll(List<DataTable2> path) {
        // The columns of every table on the path are gathered once, and each table is then matched
        // against all of them, not only against its own columns.
        final List<ModelColumn> columns = ColumnLookup.getAllColumns(path);
        for (Map.Entry<Object, Object> binding : bindings.entrySet()) {
            // Bindings whose key is not a Property are skipped here, but createLayout still
            // reports them.
            if (!(binding.getKey() instanceof Property)) {
                continue;
            }
            final Property property = (Property) binding.getKey();
            for (DataTable2 table : path) {
                if (property instanceof ExactRestriction) {
                    final ExactRestriction restriction = (ExactRestriction) property;
                    // The value is set separately for each pair of table and applicable column. A
                    // restriction that applies to no column sets nothing.
                    for (ModelColumn column : columns) {
                        if (restriction.appliesTo(column)) {
                            restriction.setValue(table, column, binding.getValue());
                        }
                    }
                } else {
                    property.setValue(table, binding.getValue());
                }
            }
        }
    }

    /** The change that the bound settings make on the table: each of them marked changed. */
    public ChangeEvent2 createLayout(DataTable2 table) {
        final ChangeEvent2 event = ChangeEvent2.create(table);
        // Every key is marked, including keys that are not a Property.
        for (Object key : bindings.keySet()) {
            event.markChanged(key, table);
        }
        return event;
    }

    /** Writes the stored values onto every matching property of the store's elements. */
    public void applyTo(ElementStore store) {
        // In legacy mode only the first element in the store's key order is visited, and at most
        // one property of it is set.
        boolean stop = RuntimeFlags.isLegacyMode();
        Iterator iterator = store.keys().iterator();
        while (iterator.hasNext()) {
            ModelElement element = store.get((ElementKey) iterator.next());
            for (PropertyGroup group : element.getPropertyGroups()) {
                Object value = overrides.get(group);
                // A group with no stored value, or a stored null, leaves the element's properties
                // as they are.
                if (value == null) {
                    continue;
                }
                Iterator properties = group.properties(element.getType());
                while (properties.hasNext()) {
                    ElementProperty property = (ElementProperty) properties.next();
                    Object newValue = value;
                    apply: {
                        // A ValueTransform computes the new value from the property's current
                        // value. Outside legacy mode that result is used as it is. In legacy mode
                        // the stored value is also tested below for BeanValue merging.
                        if (value instanceof ValueTransform) {
                            Object current = element.getValue(property);
                            newValue = ((ValueTransform) value).apply(current);
                            if (!stop) {
                                break apply;
                            }
                        }
                        // A stored BeanValue is merged into a copy of the current BeanValue, so
                        // the element's existing object is not changed in place. If the current
                        // value is not a BeanValue, the stored object itself is set.
                        if (value instanceof BeanValue) {
                            Object current = element.getValue(property);
                            if (current != null && current instanceof BeanValue) {
                                BeanValue merged = ((BeanValue) current).copy();
                                merged.merge((BeanValue) value);
                                newValue = merged;
                            }
                        }
                    }
                    element.setValue(property, newValue);
                    if (stop) {
                        break;
                    }
                }
                if (stop) {
                    break;
                }
            }
            // This return is reached in legacy mode even when the first element had no group with
            // a stored value.
            if (stop) {
                return;
            }
        }
    }

    public GroupSelection buildFor(SelectionContext context) {
        GroupSelection selection = GroupSelection.create(context);
        // Every group with a stored value is added, whatever that value is, including null.
        Iterator iterator = overrides.keySet().iterator();
        while (iterator.hasNext()) {
            selection.add((PropertyGroup) iterator.next(), context);
        }
        return selection;
    }
}
