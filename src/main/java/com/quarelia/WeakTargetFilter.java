/*
 * A Notifier that passes change events concerning one target panel source, holding that target
 * only through a weak reference so the filter does not keep it reachable. The public and protected
 * constructors fill in defaults (the table as target, a null session, dialog or property) and
 * every chain ends in the seven-argument constructor, which hands the listener key, session and
 * dialog to Notifier. accepts runs the parent predicate, restriction and validity checks first. It
 * then disposes of itself and rejects the event once the target has been collected. Finally it
 * matches the event against the property filter or, when that is null, against the stored change
 * type.
 */
package com.quarelia;

import java.lang.ref.WeakReference;

import javax.swing.JComponent;

import com.quarelia.bean.BeanFlags;
import com.quarelia.pub.SessionView;

public class WeakTargetFilter extends Notifier {

    /**
     * Decides which changes pass; when it is null, matching falls back to changeType.
     */
    protected final Property filter;
    
    /**
     * Weak so that the filter does not keep the target reachable; accepts treats a cleared
     * reference as the end of this filter's use.
     */
    private final WeakReference targetRef;

    /** The type of change that this filter passes where it has no option (see the ChangeType constructor). */
    private ChangeType changeType;

    
    public WeakTargetFilter(ParentContext parent,
                                DataTable2 context,
                                Key2 listener,
                                PanelSource field,
                                Property value) {
        this(parent, context, field, listener, value, null);
    }
    
    public WeakTargetFilter(ParentContext parent,
            DataTable2 context,
            Key2 listener,
            Property value) {
        this(parent, context, listener, value, null);
    }
    
    /** A filter passing the changes of the value for the table's field (kept under the field's key: its name as a {@link Container2}). */
    public WeakTargetFilter(ParentContext parent,
            DataTable2 context,
            FieldRef field,
            Property value) {
        this(parent, context, new Container2(field.fieldName), value);
    }
    /** A filter passing the changes of the given type (such as {@link ChangeType#APPEARANCE}) to the table. */
    public WeakTargetFilter(ParentContext parent,
            DataTable2 context,
            Key2 listener,
            ChangeType type) {
        this(parent, context, listener, (Property) null);
        // Set after the chain has run with a null property, so accepts matches on this type
        // instead of on a property.
        this.changeType = type;
    }
    
    public WeakTargetFilter(ParentContext parent,
            SessionView session,
            Property value) {
        // The session supplies both the table (its model) and the listener key (its layout info),
        // and the session itself is passed on to Notifier.
        this(parent, session.getModel(), session.getLayoutInfo(), value, session, null);
    }
    
    public WeakTargetFilter(ParentContext parent,
            SessionView session,
            Property value,
            JComponent container) {
        this(parent, session.getModel(), session.getLayoutInfo(), value, session, container);
    }
    
    public WeakTargetFilter(ParentContext parent,
            SessionView session,
            PanelSource target,
            Property value) {
        this(parent, session.getModel(), target, session.getLayoutInfo(), value, session, null);
    }

    public WeakTargetFilter(ParentContext parent,
                                DataTable2 context,
                                PanelSource field,
                                Key2 listener,
                                Property value) {
        this(parent, context, field, listener, value, null);
    }
    
    public WeakTargetFilter(ParentContext parent,
                                   DataTable2 context,
                                   Key2 listener,
                                   Property filter,
                                   JComponent dialog) {
        // Passes the table itself as the weakly held target.
        this(parent, context, context, listener, filter, dialog);
    }
        
    protected WeakTargetFilter(ParentContext parent,
            DataTable2 context,
            Key2 listener,
            Property filter,
            SessionView sessionView,
            JComponent dialog) {
    	this(parent, context, context, listener, filter, sessionView, dialog);
    }        

    public WeakTargetFilter(ParentContext parent,
                                DataTable2 context,
                                PanelSource target,
                                Key2 listener,
                                Property filter,
                                JComponent dialog) {
        this(parent, context, target, listener, filter, null, dialog);
    }

    protected WeakTargetFilter(ParentContext parent,
                                DataTable2 context,
                                PanelSource target,
                                Key2 listener,
                                Property filter,
                                SessionView sessionView,
                                JComponent dialog) {
        super(parent, context, listener, sessionView, false, dialog);
        this.filter = filter;
        this.targetRef = new WeakReference<PanelSource>(target);
        if (BeanFlags.current() == null) Notifier.setFlags(new int[5]);
    }

    /**
     * A non-null property that isn't a NodeProperty lifts the restriction for every event; a null
     * property or a NodeProperty defers to Notifier's check.
     */
    @Override
    protected boolean isRestricted(ChangeEvent2 e) {
        if (filter != null && !(filter instanceof NodeProperty)) return false;
        return super.isRestricted(e);
    }
    
    @Override
    protected boolean isRestricted() {
        return true;
    }
    
    @Override
    public boolean accepts(ChangeEvent2 e) {
        // A PredicateFilter parent that accepts the event passes it before any restriction,
        // validity or target check.
        if (this.parent instanceof PredicateFilter
            && ((PredicateFilter)this.parent).accepts(e)) return true;
        if (isRestricted(e)) return false;
        if (!e.isValid()) return false;
        PanelSource target = (PanelSource)targetRef.get();
        // A null referent means the target was collected, so the filter disposes of itself instead
        // of matching against nothing.
        if (target == null) {
            dispose();
            return false;
        }
        // A property that accepts the event outright passes it without matching it against the
        // target.
        if (this.filter != null && this.filter.accepts(e)) {
            return true;
        }
        // For filters built with neither a property nor a change type, both arguments are null
        // here, and matching rests on the target and item filter alone.
        return e.matches(this.filter != null ? this.filter : this.changeType, target, this.itemFilter);
    }
    
    @Override
    public void dispose() {
        super.dispose();
        // Cleared after Notifier's disposal, so any later event that reaches the target check
        // calls dispose again and is rejected.
        targetRef.clear();
    }

}
