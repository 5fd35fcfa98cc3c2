/*
 * A bean that holds a project's saved versions as one list. Copying goes through the copy
 * constructor, which copies the list with ListCopier, or keeps null where the source list is null.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFieldMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/**
 * The history of a project: its saved versions, the latest first (ChangelogFormatter, ProjectRequestHandler).
 */
@TypeInfo(value = "ProjectHistory", group = "ProjectHistory")
public class ProjectHistory extends ReflectiveBean {
    @BeanFieldMarker
    @FieldTagThree
    public ArrayList<ProjectHistoryEntry> entries;

    public ProjectHistory() {
        // A new history starts with an empty list rather than null.
        this.entries = new ArrayList<ProjectHistoryEntry>();
    }

    public ProjectHistory(final ProjectHistory copyFrom, final ArgumentHolder marker) {
        // A null list stays null, so a copy keeps the difference between no list and an empty one.
        this.entries = ((copyFrom.entries == null) ? null : ListCopier.copy(copyFrom.entries));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The marker is passed as null; the copy constructor does not read it.
        return new ProjectHistory(this, null);
    }
}
