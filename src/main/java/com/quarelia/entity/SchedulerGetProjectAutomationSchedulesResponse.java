/*
 * Returns the FileListItem entries for a project's automation schedules as one list-valued bean.
 * The no-arg constructor starts with an empty list. The copy constructor and copyFields take their
 * list from ListCopier.copyList. Equality checks null and list class first and then defers to
 * BeanUtils3.getField, with or without a nested-null policy. hashCode relies on the list's own
 * hash.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "SchedulerGetProjectAutomationSchedulesResponse", group = "WelcomeApp")
public class SchedulerGetProjectAutomationSchedulesResponse extends ReflectiveBean {
    /**
     * A freshly built response reports an empty list rather than null.
     */
    public SchedulerGetProjectAutomationSchedulesResponse() {
        this.projectSchedules = new ArrayList<FileListItem>();
    }

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<FileListItem> projectSchedules;

    /**
     * obj must be of this type, or the cast throws ClassCastException. Identical or both-null
     * lists match, and one null or differing list classes fail at once. Otherwise
     * BeanUtils3.getField compares the lists under the given policy.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        final SchedulerGetProjectAutomationSchedulesResponse output = (SchedulerGetProjectAutomationSchedulesResponse)obj;
        if (this.projectSchedules != output.projectSchedules && (this.projectSchedules == null || output.projectSchedules == null || this.projectSchedules.getClass() != output.projectSchedules.getClass() || !BeanUtils3.getField(this.projectSchedules, output.projectSchedules, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Same checks as above, but BeanUtils3.getField is called without a policy.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        final SchedulerGetProjectAutomationSchedulesResponse output = (SchedulerGetProjectAutomationSchedulesResponse)obj;
        if (this.projectSchedules != output.projectSchedules && (this.projectSchedules == null || output.projectSchedules == null || this.projectSchedules.getClass() != output.projectSchedules.getClass() || !BeanUtils3.getField(this.projectSchedules, output.projectSchedules))) {
            return false;
        }
        return true;
    }

    /**
     * An empty list hashes to 1, so a default instance yields 32. Two responses whose lists have
     * equal List.hashCode values get the same hash.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.projectSchedules == null) ? 0 : this.projectSchedules.hashCode());
        return result;
    }

    /**
     * The new response is given the result of ListCopier.copyList, not the source's list
     * reference. A null source list stays null.
     */
    public SchedulerGetProjectAutomationSchedulesResponse(final SchedulerGetProjectAutomationSchedulesResponse copyFrom, final ArgumentHolder argMarker) {
        this.projectSchedules = ((copyFrom.projectSchedules == null) ? null : ListCopier.copyList(copyFrom.projectSchedules));
    }

    /**
     * Does the same copying as the constructor, but into an existing instance, replacing its
     * current list.
     */
    @MethodAnnotation
    protected void copyFields(final SchedulerGetProjectAutomationSchedulesResponse copyFrom) {
        this.projectSchedules = ((copyFrom.projectSchedules == null) ? null : ListCopier.copyList(copyFrom.projectSchedules));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerGetProjectAutomationSchedulesResponse(this, null);
    }
}
