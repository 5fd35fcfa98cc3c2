/*
 * A Notifier that always reports itself as restricted and decides which change events pass by
 * consulting its FilterableTable owner. Acceptance by the owner or by its custom filter passes an
 * event at once, before any other check.
 */
package com.quarelia;

class RestrictedFilter extends Notifier {

    final FilterableTable owner;

    RestrictedFilter(FilterableTable owner,
            ParentContext parent,
            DataTable2 context,
            Key2 filter) {
        super(parent, context, filter);
        this.owner = owner;
    }
    
    @Override
    protected boolean isRestricted() {
        return true;
    }

    @Override
    public boolean accepts(ChangeEvent2 e) {

        if (owner.accepts(e)) {
            return true;
        }

        if (owner.customFilter != null && owner.customFilter.accepts(e)) {
            return true;
        }

        // Only events that got past both owner checks reach this point; restricted or invalid
        // events are rejected, and the rest pass if the owner matches them with or without the
        // item filter.
        if (isRestricted(e)) {
            return false;
        }
        
        if (!e.isValid()) {
            return false;
        }
        
        if (owner.matches(e, itemFilter)) {
            return true;
        }

        if (owner.matches(e)) {
            return true;
        }
        
        return false;
    }
    
    
}
