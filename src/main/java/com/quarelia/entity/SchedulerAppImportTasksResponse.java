/*
 * Returns the SchedulerTask entries produced by an import as a single list that can be compared,
 * hashed and deep-copied. The no-arg constructor gives an empty list. The copy constructor and
 * copyFields fill the copy from ListCopier.copyList rather than sharing the source's list
 * reference. Both deepEquals overloads hand the element comparison to BeanUtils3.getField, and the
 * first also passes the nested-null policy down.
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

@TypeInfo(value = "SchedulerAppImportTasksResponse", group = "WelcomeApp")
public class SchedulerAppImportTasksResponse extends ReflectiveBean {
    public SchedulerAppImportTasksResponse() {
        this.importedTasks = new ArrayList<SchedulerTask>();
    }

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<SchedulerTask> importedTasks;

    /**
     * Identical or both-null lists are equal. A null on one side, or a different list class, is
     * unequal before any elements are compared.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        final SchedulerAppImportTasksResponse output = (SchedulerAppImportTasksResponse)obj;
        if (this.importedTasks != output.importedTasks && (this.importedTasks == null || output.importedTasks == null || this.importedTasks.getClass() != output.importedTasks.getClass() || !BeanUtils3.getField(this.importedTasks, output.importedTasks, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        final SchedulerAppImportTasksResponse output = (SchedulerAppImportTasksResponse)obj;
        if (this.importedTasks != output.importedTasks && (this.importedTasks == null || output.importedTasks == null || this.importedTasks.getClass() != output.importedTasks.getClass() || !BeanUtils3.getField(this.importedTasks, output.importedTasks))) {
            return false;
        }
        return true;
    }

    /**
     * Uses the list's own hashCode. A new instance with an empty ArrayList gives 31*1+1 = 32, and
     * a null list gives 31.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.importedTasks == null) ? 0 : this.importedTasks.hashCode());
        return result;
    }

    /**
     * copyFrom must not be null. A null importedTasks stays null; it is not replaced by an empty
     * list.
     */
    public SchedulerAppImportTasksResponse(final SchedulerAppImportTasksResponse copyFrom, final ArgumentHolder argMarker) {
        this.importedTasks = ((copyFrom.importedTasks == null) ? null : ListCopier.copyList(copyFrom.importedTasks));
    }

    /**
     * Replaces this instance's list reference with a copy; the old list object is dropped, not
     * cleared.
     */
    @MethodAnnotation
    protected void copyFields(final SchedulerAppImportTasksResponse copyFrom) {
        this.importedTasks = ((copyFrom.importedTasks == null) ? null : ListCopier.copyList(copyFrom.importedTasks));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerAppImportTasksResponse(this, null);
    }
}
