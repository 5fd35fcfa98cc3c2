package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The property groups selected for a context ({@link BindingMap#buildFor(SelectionContext)}).
 */
public class GroupSelection {
    private final SelectionContext context;
    private final List<PropertyGroup> groups = new ArrayList<>();

    private GroupSelection(SelectionContext context) {
        this.context = context;
    }

    /** An empty selection for the context. */
    public static GroupSelection create(SelectionContext context) {
        return new GroupSelection(context);
    }

    /** Adds the group where the context (this selection's, where none is given) takes it. */
    public void add(PropertyGroup group, SelectionContext context) {
        final SelectionContext c = (context != null) ? context : this.context;
        if (group != null && !groups.contains(group) && (c == null || c.accepts(group))) {
            groups.add(group);
        }
    }

    public boolean contains(PropertyGroup group) {
        return groups.contains(group);
    }

    public List<PropertyGroup> getGroups() {
        return Collections.unmodifiableList(groups);
    }
}
