/*
 * Holds one optional repair message string as a bean, excluded from both serialization and
 * deserialization by its class-level BeanOptions. Matching, hashing and copying all rest on that
 * single field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ProjectGlobalFragmentValue", group="ProjectModel")
@ApiMarker
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class ProjectGlobalFragmentValue extends ReflectiveBean {

    @Override
    @GeneratedMember
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // The unchecked cast throws ClassCastException for another Bean type. Two null messages
        // match, while a null on one side does not.
        ProjectGlobalFragmentValue other = (ProjectGlobalFragmentValue) obj;
        if (this.repairMessage != other.repairMessage && (this.repairMessage == null || other.repairMessage == null || !this.repairMessage.equals(other.repairMessage))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean matchesShallow(Bean obj) {
        ProjectGlobalFragmentValue other = (ProjectGlobalFragmentValue) obj;
        if (this.repairMessage != other.repairMessage && (this.repairMessage == null || other.repairMessage == null || !this.repairMessage.equals(other.repairMessage))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        int result = 1;
        // With a null message the result is 31 * 1 + 0 = 31.
        result = 31 * result + (null == this.repairMessage ? 0 : this.repairMessage.hashCode());
        return result;
    }

    public ProjectGlobalFragmentValue() {
        this.repairMessage = null;
    }

    /**
     * Copy constructor behind copy(). Strings are immutable, so sharing the reference gives the
     * copy the same value without tying it to later changes in the source.
     */
    public ProjectGlobalFragmentValue(ProjectGlobalFragmentValue copyFrom, ArgumentHolder marker) {
        this.repairMessage = copyFrom.repairMessage;
    }

    @GeneratedMember
    protected void assignFrom(ProjectGlobalFragmentValue copyFrom) {
        this.repairMessage = copyFrom.repairMessage;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new ProjectGlobalFragmentValue(this, null);
    }

    public String repairMessage = null;

}
