package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * The project's own sharing, as the project file keeps it: whether the project is shared, and whether its
 * single page's sharing settings then take over the viewers' controls. A project with none stored is not shared.
 */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class ProjectSharing extends AbstractEmptyBean {

    public ProjectSharing() { }

    public @FieldTagThree boolean sharedProject;

    public @FieldTagThree boolean controls;

    /** Whether the project is shared. */
    public boolean isSharedProject() {
        return sharedProject;
    }

    /** Whether the shared project's page settings take over the viewers' controls. */
    public boolean hasControls() {
        return sharedProject && controls;
    }

    @Override @MethodAnnotation
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        return equalsDeep(obj);
    }

    @Override @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        var that = (ProjectSharing)obj;
        return this.sharedProject == that.sharedProject && this.controls == that.controls;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (sharedProject ? 1231 : 1237);
        result = 31 * result + (controls ? 1231 : 1237);
        return result;
    }

    public ProjectSharing(ProjectSharing copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        sharedProject = copyFrom.sharedProject;
        controls = copyFrom.controls;
    }

    @Override @MethodAnnotation
    public Bean copy() {
        return new ProjectSharing(this, null);
    }
}
