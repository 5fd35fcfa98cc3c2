package com.quarelia.entity;

import com.quarelia.Identity;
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
 * One saved version of a project in its history: the revision's uuid, the address of its preview (null where none
 * was kept), the lines that sum up its changes, the fragments it touched, and its authors (ChangelogFormatter,
 * ProjectRequestHandler).
 */
@TypeInfo(value = "ProjectHistoryEntry", group = "ProjectHistory")
public class ProjectHistoryEntry extends ReflectiveBean {
    @BeanFieldMarker
    @FieldTagThree
    public String uuid;

    @BeanFieldMarker
    @FieldTagThree
    public String previewUrl;

    @BeanFieldMarker
    @FieldTagThree
    public ArrayList<String> summary;

    @BeanFieldMarker
    @FieldTagThree
    public String fragmentInfo;

    @BeanFieldMarker
    @FieldTagThree
    public ArrayList<Identity> authors;

    public ProjectHistoryEntry() {
        this.summary = new ArrayList<String>();
        this.authors = new ArrayList<Identity>();
    }

    public ProjectHistoryEntry(final ProjectHistoryEntry copyFrom, final ArgumentHolder marker) {
        this.uuid = copyFrom.uuid;
        this.previewUrl = copyFrom.previewUrl;
        this.summary = ((copyFrom.summary == null) ? null : new ArrayList<String>(copyFrom.summary));
        this.fragmentInfo = copyFrom.fragmentInfo;
        this.authors = ((copyFrom.authors == null) ? null : ListCopier.copy(copyFrom.authors));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ProjectHistoryEntry(this, null);
    }
}
