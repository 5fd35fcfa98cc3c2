/*
 * Adds a list of timeline events to ViewSelectionMetaBase and overrides equality, hashing and
 * copying for that list. Copying chains to the base class first, through its copy constructor or
 * its copyFields, and then copies the events list through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;

@TypeInfo(group="CustomTimelineView", value="PersistentTimelineSelection")
public class PersistentTimelineSelection extends ViewSelectionMetaBase {

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<TimelineEvent> events;
    
    public PersistentTimelineSelection()
    {
        // Starts with an empty list, not null.
        events = new ArrayList<TimelineEvent>();
    }
    @Override
    @MethodAnnotation
    public boolean isEqualDeep(Bean _other, NullResultPolicy nullPolicy)
    {
        final PersistentTimelineSelection other = (PersistentTimelineSelection) _other;
        if (this.events != other.events)
        {
             // Equal references, including both null, match. Otherwise both lists must be non-null
             // and of the same class, and their elements must pass listsEqual under the given null
             // policy.
             if (this.events == null || other.events == null || this.events.getClass() != other.events.getClass() || ((this.events != null || other.events != null)&& !(BeanUtils3.listsEqual(this.events, other.events,nullPolicy)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other)
    {
        final PersistentTimelineSelection other = (PersistentTimelineSelection) _other;
        if (this.events != other.events)
        {
             // Same as the deep check, without a null policy.
             if (this.events == null || other.events == null || this.events.getClass() != other.events.getClass() || ((this.events != null || other.events != null)&& !(BeanUtils3.listsEqual(this.events, other.events)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        int result = 1;
        // With the default empty list the result is 1*31+1 = 32.
        result = result * 31 + (this.events == null ? 0 : this.events.hashCode());
        return result;
    }
    /**
     * Copy constructor
     */
    public PersistentTimelineSelection(PersistentTimelineSelection _that, ArgumentHolder _argumentHolder)
    {
        // The base copy constructor runs first, so base fields are filled before events is copied.
        super(_that, null);
        this.events = _that.events == null ? null : ListCopier.copy(_that.events);
    }
    /**
     * Copy all fields from the given type.
     */
    @MethodAnnotation
    protected void copyFields(PersistentTimelineSelection _that)
    {
        // Base fields are copied before this class's list.
        super.copyFields(_that);
        this.events = _that.events == null ? null : ListCopier.copy(_that.events);
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new PersistentTimelineSelection(this, null);
    }
}
