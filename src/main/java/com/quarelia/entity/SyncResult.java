/*
 * Records how saving one item ended: a Status2 value plus three message lists, split into
 * successes, failures and notifications. AdminAppSaveResponse holds these as the values of its
 * result map, and the type is registered under the name AdminAppItemSaveState rather than its
 * class name. Status is compared by identity and hashed by ordinal. The lists are compared through
 * BeanUtils3.getField and copied through ListCopier.copyList. Copies share the status constant but
 * get their own lists.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppItemSaveState", group = "WelcomeApp")
public class SyncResult extends ReflectiveBean {
    /**
     * All three lists start empty and status starts null, so a fresh result has no status until
     * one is set.
     */
    public SyncResult() {
        this.successfulMessages = new ArrayList<AdminAppItemSaveStateNotification>();
        this.failureMessages = new ArrayList<AdminAppItemSaveStateNotification>();
        this.notificationMessages = new ArrayList<AdminAppItemSaveStateNotification>();
    }

    /**
     * An enum, so the equality checks below use == and hashCode uses its ordinal.
     */
    @FieldTagThree
    public Status2 status;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<AdminAppItemSaveStateNotification> successfulMessages;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<AdminAppItemSaveStateNotification> failureMessages;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<AdminAppItemSaveStateNotification> notificationMessages;

    /**
     * Status is checked first, with == because each enum constant is a single instance. Each list
     * must then be identical, or else non-null on both sides, of the same runtime class and
     * accepted by BeanUtils3.getField under the policy. The first field that fails returns false,
     * and later lists are not examined.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        final SyncResult output = (SyncResult)obj;
        if (this.status != output.status) {
            return false;
        }
        if (this.successfulMessages != output.successfulMessages && (this.successfulMessages == null || output.successfulMessages == null || this.successfulMessages.getClass() != output.successfulMessages.getClass() || !BeanUtils3.getField(this.successfulMessages, output.successfulMessages, filterForNested))) {
            return false;
        }
        if (this.failureMessages != output.failureMessages && (this.failureMessages == null || output.failureMessages == null || this.failureMessages.getClass() != output.failureMessages.getClass() || !BeanUtils3.getField(this.failureMessages, output.failureMessages, filterForNested))) {
            return false;
        }
        if (this.notificationMessages != output.notificationMessages && (this.notificationMessages == null || output.notificationMessages == null || this.notificationMessages.getClass() != output.notificationMessages.getClass() || !BeanUtils3.getField(this.notificationMessages, output.notificationMessages, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Same order and rules as the overload above, with BeanUtils3.getField called without a
     * policy.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        final SyncResult output = (SyncResult)obj;
        if (this.status != output.status) {
            return false;
        }
        if (this.successfulMessages != output.successfulMessages && (this.successfulMessages == null || output.successfulMessages == null || this.successfulMessages.getClass() != output.successfulMessages.getClass() || !BeanUtils3.getField(this.successfulMessages, output.successfulMessages))) {
            return false;
        }
        if (this.failureMessages != output.failureMessages && (this.failureMessages == null || output.failureMessages == null || this.failureMessages.getClass() != output.failureMessages.getClass() || !BeanUtils3.getField(this.failureMessages, output.failureMessages))) {
            return false;
        }
        if (this.notificationMessages != output.notificationMessages && (this.notificationMessages == null || output.notificationMessages == null || this.notificationMessages.getClass() != output.notificationMessages.getClass() || !BeanUtils3.getField(this.notificationMessages, output.notificationMessages))) {
            return false;
        }
        return true;
    }

    /**
     * ordinal() is used instead of hashCode(), so the value stays the same from run to run, but
     * reordering the Status2 constants changes every hash. Example with a null status and three
     * empty lists, each hashing to 1: 1 → 31 → 962 → 29823 → 924514.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.status == null) ? 0 : this.status.ordinal());
        result = 31 * result + ((this.successfulMessages == null) ? 0 : this.successfulMessages.hashCode());
        result = 31 * result + ((this.failureMessages == null) ? 0 : this.failureMessages.hashCode());
        result = 31 * result + ((this.notificationMessages == null) ? 0 : this.notificationMessages.hashCode());
        return result;
    }

    /**
     * The status constant is shared between the two objects. Each non-null list is copied, and a
     * null list stays null.
     */
    public SyncResult(final SyncResult copyFrom, final ArgumentHolder argMarker) {
        this.status = copyFrom.status;
        this.successfulMessages = ((copyFrom.successfulMessages == null) ? null : ListCopier.copyList(copyFrom.successfulMessages));
        this.failureMessages = ((copyFrom.failureMessages == null) ? null : ListCopier.copyList(copyFrom.failureMessages));
        this.notificationMessages = ((copyFrom.notificationMessages == null) ? null : ListCopier.copyList(copyFrom.notificationMessages));
    }

    /**
     * Does the same as the copy constructor, but into an existing instance.
     */
    @MethodAnnotation
    protected void copyFields(final SyncResult copyFrom) {
        this.status = copyFrom.status;
        this.successfulMessages = ((copyFrom.successfulMessages == null) ? null : ListCopier.copyList(copyFrom.successfulMessages));
        this.failureMessages = ((copyFrom.failureMessages == null) ? null : ListCopier.copyList(copyFrom.failureMessages));
        this.notificationMessages = ((copyFrom.notificationMessages == null) ? null : ListCopier.copyList(copyFrom.notificationMessages));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SyncResult(this, null);
    }
}
