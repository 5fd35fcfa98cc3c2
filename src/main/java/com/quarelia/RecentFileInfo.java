/*
 * Records a project path, a report name and a long time value. Both equality methods check these
 * three fields in declaration order and return false at the first mismatch. hashCode combines the
 * same three fields in the same order. Both copy paths assign them directly. None of the methods
 * reads the policy argument, so filtered and unfiltered equality give the same answer.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "RecentFileInfo", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class RecentFileInfo extends ReflectiveBean {

    @FieldTagThree
    public String projectPath;
    public String reportName;
    @FieldTagThree
    public long lastTouchedTime;

    public RecentFileInfo() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        RecentFileInfo other = (RecentFileInfo) obj;
        // Two null paths pass the reference test; one null side returns false without calling
        // equals.
        if (this.projectPath != other.projectPath && (this.projectPath == null || other.projectPath == null || !this.projectPath.equals(other.projectPath))) {
            return false;
        }
        if (this.reportName != other.reportName && (this.reportName == null || other.reportName == null || !this.reportName.equals(other.reportName))) {
            return false;
        }
        // Compared exactly, so values that differ by 1 already make the beans unequal.
        if (this.lastTouchedTime != other.lastTouchedTime) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // obj must be a non-null RecentFileInfo: another type throws ClassCastException, and null
        // throws NullPointerException.
        RecentFileInfo other = (RecentFileInfo) obj;
        if (this.projectPath != other.projectPath && (this.projectPath == null || other.projectPath == null || !this.projectPath.equals(other.projectPath))) {
            return false;
        }
        if (this.reportName != other.reportName && (this.reportName == null || other.reportName == null || !this.reportName.equals(other.reportName))) {
            return false;
        }
        if (this.lastTouchedTime != other.lastTouchedTime) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.projectPath == null ? 0 : this.projectPath.hashCode());
        hash = hash * 31 + (this.reportName == null ? 0 : this.reportName.hashCode());
        // XOR of the long's high and low halves folds it into an int, as Long.hashCode does. With
        // all defaults (null, null, 0) the hash runs 31, 961, 29791.
        hash = hash * 31 + (int) (this.lastTouchedTime ^ (this.lastTouchedTime >>> 32));
        return hash;
    }

    /**
     * marker is ignored. The two Strings are shared with the source; because String is immutable,
     * neither copy can change them under the other.
     */
    public RecentFileInfo(RecentFileInfo copyFrom, ArgumentHolder marker) {
        this.projectPath = copyFrom.projectPath;
        this.reportName = copyFrom.reportName;
        this.lastTouchedTime = copyFrom.lastTouchedTime;
    }

    @MethodAnnotation
    protected void copyFrom(RecentFileInfo copyFrom) {
        this.projectPath = copyFrom.projectPath;
        this.reportName = copyFrom.reportName;
        this.lastTouchedTime = copyFrom.lastTouchedTime;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The copy is a separate object, so changing its fields later leaves this bean as it was.
        return new RecentFileInfo(this, null);
    }
}
