/*
 * Holds a table's filter groups in a TreeSet ordered by NameComparator2, kept in the table's
 * properties under ContextKeys.ITEM_SET. getOrCreate returns that stored set or, on first use,
 * builds it from the parent table's variables and stores it; the static lookup helpers read it
 * without creating. Selection callbacks are passed on to the groups, resolve, load and save
 * convert to and from XML and an ObjectWriter, and pruneInvalid, get2, equals and compareTo work
 * on the contained groups.
 */
package com.quarelia;

import java.util.Iterator;
import java.util.TreeSet;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SelectionListener;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.res.Resource;

public final class ItemSet2 implements BeanSerializer<ItemSet2>, SelectionListener, ResolverAware, Matcher2, Comparable {
    /**
     * The comparator both orders the groups and decides duplicates: adding a group it ranks equal
     * to one already held leaves the set unchanged.
     */
    private final TreeSet<FilterGroup2> items = new TreeSet<>(new NameComparator2(this));

    public FilterGroup2[] asArray() {
        return items.toArray(new FilterGroup2[items.size()]);
    }

    public int size() {
        return items.size();
    }

    public void add(FilterGroup2 newGroup) {
        items.add(newGroup);
    }

    public void addWithEvent(FilterGroup2 newGroup, DataTable2 context) {
        this.add(newGroup);

        // The event is posted after every call, even when the add left the set unchanged.
        ChangeEvent2 event = ChangeEvent2.create(context.getBaseTable(), ContextKeys.ITEM_SET, context);
        context.getEventBus().post(event);
    }

    public void remove(FilterGroup2 oldGroup) {
        items.remove(oldGroup);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public void onAdded(Resource context) {
        // Only groups that implement SelectionListener receive the callback; others are skipped.
        for (FilterGroup2 selGroup : items) {
            if (selGroup instanceof SelectionListener) {
                ((SelectionListener) selGroup).onAdded(context);
            }
        }
    }

    @Override
    public void onRemoved(Resource context) {
        for (FilterGroup2 selGroup : items) {
            if (selGroup instanceof SelectionListener) {
                ((SelectionListener) selGroup).onRemoved(context);
            }
        }
    }

    @Override
    public NamedElement resolve(SerializerOptions options) {
        NamedElement e = new NamedElement(this, options);
        for (FilterGroup2 item : items) {
            e.addContent(item.resolve(options));
        }

        return e;
    }

    @Override
    public void load(SerializerOptions options, Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Clearing first makes loading replace the current groups rather than merge; children the
        // comparator ranks equal collapse to one.
        this.clear();
        for (Object child : element.getChildren()) {
            FilterGroup2 g = (FilterGroup2) BeanXml.readBean(options, (Element) child);
            this.add(g);
        }
    }

    @Override
    public void save(ObjectWriter output) {
        for (FilterGroup2 item : items) {
            output.writeValue(item);
        }
    }

    public static ItemSet2 getOrCreate(DataTable2 key, boolean create) {
        // Null key gives null, a stored ItemSet2 is returned as is, and otherwise a new set is
        // made only when create is true. Example: getOrCreate(t, true) builds and stores a set,
        // and a later getOrCreate(t, false) returns that same instance.
        if (key == null) return null;

        DefaultValue defs = key.getProperties();
        Object val = BindingHelper.getValueOr(defs, ContextKeys.ITEM_SET, null);
        if (val instanceof ItemSet2) {
            return (ItemSet2) val;

        } else if (create) {
            // first use: build the set from the parent context's variables
            ItemSet2 newSet = new ItemSet2();
            loadItems(key.getParent(), newSet);
            // Storing the new set under ITEM_SET is what makes later lookups, including hasItems
            // and findByName, see it instead of building another.
            BindingHelper.setObject(defs, ContextKeys.ITEM_SET, newSet);
            return newSet;

        } else return null;
    }

    public static boolean hasItems(DataTable2 c) {
        ItemSet2 set = getOrCreate(c, false);
        return set != null && set.size() > 0;
    }

    public static FilterGroup2 findByName(DataTable2 c, String name) {
        ItemSet2 set = getOrCreate(c, false);
        return set == null ? null : set.find(name);
    }

    /** The group of the named field in the table's item set, as {@link #findByName(DataTable2, String)}. */
    public static FilterGroup2 find(DataTable2 c, String name) {
        return findByName(c, name);
    }

    public FilterGroup2 find(String name) {
        // Matching is case-insensitive and returns the first hit in comparator order, e.g. "Speed"
        // finds a group named "speed".
        if (this.size() == 0) return null;
        for (FilterGroup2 g : this.asArray()) {
            if (g.getName().equalsIgnoreCase(name)) {
                return g;
            }
        }

        return null;
    }

    private static void loadItems(DataTable2 parentContext, ItemSet2 set) {
        for (int i = 0; i < parentContext.getVariableCount(); i++) {
            AbstractVariable v = parentContext.getVariable(i);
            String varName = parentContext.getVariableName(i);

            // Locked variables become a group with three string children (suffix, tooltip, help
            // text); unlocked special ones a group holding just the variable name; others add no
            // group.
            if (v.isLocked()) {
                FilterGroup2 group = new FilterGroup2();
                String s = v.getSuffix();
                group.addChild(new StringValue2(s));
                String tt = v.getTooltip();
                group.addChild(new StringValue(tt));
                String hl = v.getHelpText();
                group.addChild(new StringValue2(hl));
                group.setName(varName);
                set.add(group);

            } else {
                if (v.isSpecial()) {
                    FilterGroup2 group = new FilterGroup2();
                    group.addChild(new StringValue(varName));
                    group.setName(varName);
                    set.add(group);

                }
            }
            // Every variable's FILTER_VALUE is reset to null, including those that produced no
            // group.
            BindingHelper.setObject(v, VariableKeys.FILTER_VALUE, null);
        }
    }

    @Override
    public boolean pruneInvalid(ResolverBase resolver) throws FilterException {
        boolean anyPruned = false;
        Iterator<FilterGroup2> i = this.items.iterator();
        for (; i.hasNext(); ) {
            FilterGroup2 c = i.next();
            try {
                // A group whose readFrom returns true counts as pruned but stays in the set; only
                // a FilterException removes it.
                if (c.readFrom(resolver)) {
                    anyPruned = true;
                }

            } catch (FilterException ex) {
                // Removing through the iterator lets the loop go on over the TreeSet; items.remove
                // here would make the next call to next() throw ConcurrentModificationException.
                i.remove();
                anyPruned = true;
            }
        }

        return anyPruned;
    }

    @Override
    public ItemSet2 get2() {
        ItemSet2 cloned = new ItemSet2();
        for (FilterGroup2 group : items) {
            cloned.items.add(group.copy());
        }

        return cloned;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemSet2 && ((ItemSet2) obj).items.equals(this.items);
    }

    @Override
    public boolean matches(Matcher2 obj) {
        return this.equals(obj);
    }

    @Override
    public int compareTo(Object t) {
        int diff = BeanUtils3.compareClasses(this, t);
        return diff != 0 ? diff : BeanUtils3.orderCollections(this.items, ((ItemSet2) t).items);
    }

}
