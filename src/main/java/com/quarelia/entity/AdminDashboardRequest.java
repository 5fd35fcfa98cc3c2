/*
 * Models a WelcomeApp dashboard request as a bean with two dashboard type values, a flag and a
 * request time. It provides field-by-field equality, a matching hash and two copy paths. All of
 * these cover the same four fields, so a new field has to be added to each of them.
 */
package com.quarelia.entity;

import com.quarelia.CacheHolder;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AdminDashboardRequest", group = "WelcomeApp")
public class AdminDashboardRequest extends ReflectiveBean {

    public DashboardType dashboardType;

    public DashboardType installDashboardType;

    public boolean installMissingFilesOnly = false;

    @FieldTagThree
    public long requestTime;

    public AdminDashboardRequest() {
    }

    /**
     * Casts o to this class, so any other Bean type throws ClassCastException. The policy argument
     * is not read, so this overload gives the same answer as the one below. Enums are compared by
     * reference, which is exact for enum constants. requestTime takes part, so two requests that
     * differ only in time are unequal.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o, NullResultPolicy filterForNested) {
        final AdminDashboardRequest other = (AdminDashboardRequest) o;
        if (this.dashboardType != other.dashboardType) {
            return false;
        }
        if (this.installDashboardType != other.installDashboardType) {
            return false;
        }
        if (this.installMissingFilesOnly != other.installMissingFilesOnly) {
            return false;
        }
        if (this.requestTime != other.requestTime) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o) {
        final AdminDashboardRequest other = (AdminDashboardRequest) o;
        if (this.dashboardType != other.dashboardType) {
            return false;
        }
        if (this.installDashboardType != other.installDashboardType) {
            return false;
        }
        if (this.installMissingFilesOnly != other.installMissingFilesOnly) {
            return false;
        }
        if (this.requestTime != other.requestTime) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        final int[] cachedArray = CacheHolder.read();
        // Enum ordinals are used instead of the enums' identity-based hashCode, so the result
        // depends only on each constant's position; a null enum counts as 0.
        result = 31 * result + (this.dashboardType == null ? 0 : this.dashboardType.ordinal());
        result = 31 * result + (this.installDashboardType == null ? 0 : this.installDashboardType.ordinal());
        // The boolean and the long are mixed the same way as Boolean.hashCode and Long.hashCode.
        // With both enums null, the flag false and requestTime 0, the result is (961*31+1237)*31 =
        // 961868.
        result = 31 * result + (this.installMissingFilesOnly ? 1231 : 1237);
        result = 31 * result + (int) (this.requestTime ^ this.requestTime >>> 32);
        if (cachedArray != null) {
            Bean.validate(new String[5]);
        }
        return result;
    }

    /**
     * Copies every field from other and ignores the holder. The fields are enums and primitives,
     * so the copy shares no mutable state with its source.
     */
    public AdminDashboardRequest(final AdminDashboardRequest other,
            @SuppressWarnings("unused") final ArgumentHolder argHolder) {
        this.dashboardType = other.dashboardType;
        this.installDashboardType = other.installDashboardType;
        this.installMissingFilesOnly = other.installMissingFilesOnly;
        this.requestTime = other.requestTime;
    }

    @MethodAnnotation
    protected void copyFields(final AdminDashboardRequest other) {
        this.dashboardType = other.dashboardType;
        this.installDashboardType = other.installDashboardType;
        this.installMissingFilesOnly = other.installMissingFilesOnly;
        this.requestTime = other.requestTime;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AdminDashboardRequest(this, (ArgumentHolder) null);
    }
}
