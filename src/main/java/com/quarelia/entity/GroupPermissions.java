/*
 * Carries one ErrorValue of group permissions as a PermissionsContainer bean. Construction gives a
 * non-null ErrorValue, and the copy constructor, copyFields and copy each build a new one from the
 * source. Equality and hashing depend on that single field alone.
 */
package com.quarelia.entity;

import com.quarelia.ent.ErrorValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * POJO representing group permissions
 *
 */
@TypeInfo(value = "GroupPermissions", group = "WelcomeApp")
public class GroupPermissions extends PermissionsContainer {

    @FieldTagThree
    public ErrorValue permissions;

    public GroupPermissions() {
        // Non-null by default, so comparing, hashing and copying a fresh bean need no null
        // handling.
        this.permissions = new ErrorValue();
    }


    public GroupPermissions(GroupPermissions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Deep copy, so the copy and the source never share one ErrorValue.
        this.permissions = copyFrom.permissions == null ? null : new ErrorValue(copyFrom.permissions, null);
    }

    @BeanGenerated
    protected void copyFields(GroupPermissions copyFrom) {
        // The base class is copied first. A null source permissions stays null rather than
        // failing.
        super.copyFields(copyFrom);
        this.permissions = copyFrom.permissions == null ? null : new ErrorValue(copyFrom.permissions, null);
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new GroupPermissions(this, null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            // obj must be a GroupPermissions, or the cast throws ClassCastException. A shared
            // reference or both null passes; exactly one null fails.
            GroupPermissions other = (GroupPermissions) obj;
            if (this.permissions != other.permissions && (this.permissions == null || other.permissions == null || !BeanUtils3.equalsField(this.permissions, other.permissions, filterForNested)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {

        {
            GroupPermissions other = (GroupPermissions) obj;
            if (this.permissions != other.permissions && (this.permissions == null || other.permissions == null || !this.permissions.equalsBean(other.permissions)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public int hashCode() {
        int hash = 1;
        // For example, a null permissions gives 1*31+0 = 31.
        hash = hash * 31 + ((this.permissions == null) ? 0 : this.permissions.hashCode());
        return hash;
    }
}
