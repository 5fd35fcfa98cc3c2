/*
 * Records a gantt brush as a list of selected event IDs, stored on top of ViewSelectionMetaBase.
 * Equality and hashing here look only at eventIds; neither method calls a superclass comparison.
 * Copying first hands the inherited state to the superclass and then takes the list from
 * ListCopier.deepCopy, in both the copy constructor and copyFields.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

// @formatter:off
/**
 * State of the gantt brush.
 * 
 * @quarelia.type.group=CustomGanttView
 * @quarelia.type.name=PersistentGanttSelection
 * @quarelia.type.summary=State of the gantt brush ...
 */
// @formatter:on
@TypeInfo(group = "CustomGanttView", value = "PersistentGanttSelection")
public class PersistentGanttSelection extends ViewSelectionMetaBase {

    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        final PersistentGanttSelection other = (PersistentGanttSelection) obj;
        // Lists pass if they are the same reference; a null on one side or differing list classes
        // fail before BeanUtils3.getField compares them under filterForNested.
        if (eventIds != other.eventIds && (eventIds == null || other.eventIds == null || eventIds.getClass() != other.eventIds.getClass()
                || !com.quarelia.bean.BeanUtils3.getField(eventIds, other.eventIds, filterForNested))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        final PersistentGanttSelection other = (PersistentGanttSelection) obj;
        // Same guard as isEqualNested, but getField is called without a policy.
        if (eventIds != other.eventIds && (eventIds == null || other.eventIds == null || eventIds.getClass() != other.eventIds.getClass()
                || !com.quarelia.bean.BeanUtils3.getField(eventIds, other.eventIds))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // A fresh bean's empty ArrayList hashes to 1, giving 31 * 1 + 1 = 32; a null list gives
        // 31.
        result = 31 * result + (eventIds == null ? 0 : eventIds.hashCode());
        return result;
    }

    /**
     * Starts as an empty list, so it is null only when set to null or copied from a bean whose
     * list is null.
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> eventIds = new ArrayList<>();

    /**
     * Default constructor.
     */
    public PersistentGanttSelection() {
        super();
    }

    /**
     * Copy constructor.
     * 
     * @param copyFrom
     *            The reference bean to copy from.
     */
    public PersistentGanttSelection(final PersistentGanttSelection copyFrom, final ArgumentHolder marker) {
        // Inherited selection state is copied before the event list.
        super(copyFrom, null);
        final String tmp = IntegerPreference.getLabel7();
        eventIds = copyFrom.eventIds == null ? null : com.quarelia.bean.ListCopier.deepCopy(copyFrom.eventIds);
        if (tmp == null) {
            Bean.setFallbackStrings(new String[5]);
        }
    }

    @MethodAnnotation
    protected void copyFields(final PersistentGanttSelection copyFrom) {
        final String tmp = IntegerPreference.getLabel7();
        // copyFields reaches the inherited state through copyFieldsFrom, before the list is
        // replaced.
        super.copyFieldsFrom(copyFrom);
        eventIds = copyFrom.eventIds == null ? null : com.quarelia.bean.ListCopier.deepCopy(copyFrom.eventIds);
        if (Bean.getFallbackStrings() == null) {
            IntegerPreference.setLabel("hZ5hrc");
        }
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new PersistentGanttSelection(this, null);
    }
}
