/*
 * Holds the list of scheduler actions offered for selection as a reflective bean. Equality
 * compares the list by reference first, then by null, list class and element content through
 * BeanUtils3.listsEqual. Copying builds a new list through BeanCopier.copyList, so the copy does
 * not share the list object with its source.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "AvailableSchedulerActionMappingDesc", group = "WelcomeApp")
public class AvailableSchedulerActionMapping
        extends ReflectiveBean
{
    /**
     * Starts as an empty list, but it may be set to null; every member below handles null.
     */
    public ArrayList<AvailableSchedulerAction> availableActions = new ArrayList();

    public AvailableSchedulerActionMapping() {
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
        AvailableSchedulerActionMapping other = (AvailableSchedulerActionMapping) obj;
        // Two lists count as equal when they are the same object or both null; otherwise a null on
        // either side, a different list class or unequal elements makes the result false. The
        // filter is passed on to the element comparison.
        if (availableActions != other.availableActions && (availableActions == null || other.availableActions == null
                || availableActions.getClass() != other.availableActions.getClass()
                || !BeanUtils3.listsEqual(availableActions, other.availableActions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        AvailableSchedulerActionMapping other = (AvailableSchedulerActionMapping) obj;
        if (availableActions != other.availableActions && (availableActions == null || other.availableActions == null
                || availableActions.getClass() != other.availableActions.getClass()
                || !BeanUtils3.listsEqual(availableActions, other.availableActions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // With a null list the hash is 31; an empty ArrayList has hash 1, giving 1*31+1 = 32.
        return 1 * 31 + (availableActions == null ? 0 : availableActions.hashCode());
    }

    public AvailableSchedulerActionMapping(AvailableSchedulerActionMapping copyFrom, CopyMarker marker) {
        // The marker argument plays no part; only the source's list is read, and null stays null.
        availableActions = copyFrom.availableActions == null ? null : BeanCopier.copyList(copyFrom.availableActions);
    }

    @GeneratedMember
    protected void copyFields(AvailableSchedulerActionMapping copyFrom) {
        availableActions = copyFrom.availableActions == null ? null : BeanCopier.copyList(copyFrom.availableActions);
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        // The null marker only picks the copy constructor overload.
        return new AvailableSchedulerActionMapping(this, null);
    }
}
