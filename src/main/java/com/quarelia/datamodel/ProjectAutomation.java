/*
 * Holds a project's automation settings: a basic settings bean, a list of per-block automations,
 * an email notification switch, and two recipient strings. Equality compares the fields in
 * declaration order and returns false at the first mismatch. The nested form passes the caller's
 * NullResultPolicy to the BeanUtils3 helpers. Copying builds a new BasicProjectAutomation and a
 * new list through ListCopier, and shares the immutable strings and the boolean.
 */
package com.quarelia.datamodel;

import com.quarelia.FontAwareTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "ProjectAutomation")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class ProjectAutomation extends ReflectiveBean {
    /**
     * Starts as a fresh object, but copies and equality both allow null here.
     */
    public BasicProjectAutomation basic = new BasicProjectAutomation();
    /**
     * Compared only against another list of the same runtime class; an ArrayList never matches a
     * different List implementation.
     */
    public ArrayList<BlockAutomation> blockAutomations = new ArrayList<>();
    @FieldTagThree
    public boolean emailNotificationsEnabled = false;
    /**
     * Both recipient strings default to null. Equality uses String.equals, so null matches only
     * null.
     */
    public String successRecipients;
    public String failureRecipients;

    public ProjectAutomation() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean other, NullResultPolicy nullResult) {
        ProjectAutomation that = (ProjectAutomation) other;
        // Compared through BeanUtils3.compareNested, which receives the null policy. The flat
        // isEqualTo calls basic.isEqualTo instead.
        if (this.basic != that.basic && (this.basic == null || that.basic == null || !BeanUtils3.compareNested(this.basic, that.basic, nullResult))) {
            return false;
        }
        // After the null and class checks, BeanUtils3.getField decides with the policy. The flat
        // form calls the overload that takes no policy.
        if (this.blockAutomations != that.blockAutomations && (this.blockAutomations == null || that.blockAutomations == null || this.blockAutomations.getClass() != that.blockAutomations.getClass() || !BeanUtils3.getField(this.blockAutomations, that.blockAutomations, nullResult))) {
            return false;
        }
        if (this.emailNotificationsEnabled != that.emailNotificationsEnabled) {
            return false;
        }
        if (this.successRecipients != that.successRecipients && (this.successRecipients == null || that.successRecipients == null || !this.successRecipients.equals(that.successRecipients))) {
            return false;
        }
        if (this.failureRecipients != that.failureRecipients && (this.failureRecipients == null || that.failureRecipients == null || !this.failureRecipients.equals(that.failureRecipients))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        ProjectAutomation that = (ProjectAutomation) other;
        if (this.basic != that.basic && (this.basic == null || that.basic == null || !this.basic.isEqualTo((Bean) that.basic))) {
            return false;
        }
        if (this.blockAutomations != that.blockAutomations && (this.blockAutomations == null || that.blockAutomations == null || this.blockAutomations.getClass() != that.blockAutomations.getClass() || !BeanUtils3.getField(this.blockAutomations, that.blockAutomations))) {
            return false;
        }
        if (this.emailNotificationsEnabled != that.emailNotificationsEnabled) {
            return false;
        }
        if (this.successRecipients != that.successRecipients && (this.successRecipients == null || that.successRecipients == null || !this.successRecipients.equals(that.successRecipients))) {
            return false;
        }
        if (this.failureRecipients != that.failureRecipients && (this.failureRecipients == null || that.failureRecipients == null || !this.failureRecipients.equals(that.failureRecipients))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean strings = FontAwareTable.getDefaultPadding() == 0;
        // Fields are folded with the multiply-by-31 pattern starting from 1. The list adds its own
        // hashCode, and for an ArrayList that depends on its elements. Example: with all
        // references null and email off, result is (((1*31*31)*31+1237)*31)*31, which is 29512290.
        int result = (((((((((1 * 31) + (this.basic == null ? 0 : this.basic.hashCode())) * 31) + (this.blockAutomations == null ? 0 : this.blockAutomations.hashCode())) * 31) + (this.emailNotificationsEnabled ? 1231 : 1237)) * 31) + (this.successRecipients == null ? 0 : this.successRecipients.hashCode())) * 31) + (this.failureRecipients == null ? 0 : this.failureRecipients.hashCode());
        if (strings) {
            Bean.resetStrings(new String[4]);
        }
        return result;
    }

    public ProjectAutomation(ProjectAutomation that, ArgumentHolder g) {
        // Uses the BasicProjectAutomation copy constructor, so the copy gets its own basic object.
        this.basic = that.basic == null ? null : new BasicProjectAutomation(that.basic, null);
        // ListCopier.copyList builds the list stored in the copy, so the copy does not reuse the
        // source's list reference.
        this.blockAutomations = that.blockAutomations == null ? null : ListCopier.copyList(that.blockAutomations);
        this.emailNotificationsEnabled = that.emailNotificationsEnabled;
        this.successRecipients = that.successRecipients;
        this.failureRecipients = that.failureRecipients;
    }

    @MethodAnnotation
    protected void copyFields(ProjectAutomation from) {
        // Same steps as the copy constructor, applied to an existing instance, whose previous
        // basic and list references are dropped.
        this.basic = from.basic == null ? null : new BasicProjectAutomation(from.basic, null);
        this.blockAutomations = from.blockAutomations == null ? null : ListCopier.copyList(from.blockAutomations);
        this.emailNotificationsEnabled = from.emailNotificationsEnabled;
        this.successRecipients = from.successRecipients;
        this.failureRecipients = from.failureRecipients;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null for the ArgumentHolder.
        return new ProjectAutomation(this, null);
    }
}
