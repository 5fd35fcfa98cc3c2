/*
 * Carries one ErrorValue of anonymous-user permissions as a PermissionsContainer bean, plus REST
 * column metadata for it. The copy constructor, copyFields and copy each build a fresh ErrorValue
 * from the source, so a copy never shares it. equalsBean, equalsNested and hashCode look only at
 * permissions, because PermissionsContainer declares no fields of its own.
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
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;

/**
 * POJO representing anonymous user permissions
 *
 */
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(summary = "permissions")))
@TypeInfo(value = "AnonymousPermissions", group = "WelcomeApp")
public class AnonymousPermissions extends PermissionsContainer {

    // The listed names are attached to this column as metadata under the key excludeTitleChoices.
    // This class never reads them itself.
    @FieldTagThree
    @ColumnSpec(label = "Permissions", title = "Inherit from Anonymous", metaLabel = @MetaLabel(key = "excludeTitleChoices", values = {
            "listDirectory", "downloadFile",
            "sharedReportViewer", "sharedReportEditData",
            "projectEditor", "projectViewer",
            "sharedReportEditor",
            "fileManagement",
            "getStatic",
            "viewServerState",
            "exportData",
            "designViews",
            "projectPublisher",
            "workflowExecutionViaPublicApis",
            "workflowParametersAccessViaPublicApis",
            "fullProjectAccessViaPublicApis",
            "sharedReportDataRefresh",
            "editBookmarks",
            "adminServerGlobal",
            "adminPermissions",
            "adminBranding",
            "adminScheduler"
    }))
    public ErrorValue permissions;

    public AnonymousPermissions() {
        // Starts non-null, so a new bean can be compared, hashed or copied without a null
        // permissions value.
        permissions = new ErrorValue();
    }


    public AnonymousPermissions(AnonymousPermissions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Deep copy. The new ErrorValue means edits to the copy never reach the source.
        this.permissions = copyFrom.permissions == null ? null : new ErrorValue(copyFrom.permissions, null);
    }

    @BeanGenerated
    protected void copyFields(AnonymousPermissions copyFrom) {
        // The base class is copied first, then permissions is replaced with a new ErrorValue. A
        // null source permissions stays null instead of failing.
        super.copyFields(copyFrom);
        this.permissions = copyFrom.permissions == null ? null : new ErrorValue(copyFrom.permissions, null);
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new AnonymousPermissions(this, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            // obj must be an AnonymousPermissions; any other Bean makes this cast throw
            // ClassCastException. The nested comparison passes filterForNested down through
            // BeanUtils3.equalsField rather than calling equalsBean.
            AnonymousPermissions other = (AnonymousPermissions) obj;
            // Same reference (including both null) passes. Exactly one null fails. Otherwise the
            // nested comparison decides.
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
            AnonymousPermissions other = (AnonymousPermissions) obj;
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
        // With permissions null the result is 1*31+0 = 31. Otherwise it is 31 plus the
        // ErrorValue's hash.
        hash = hash * 31 + ((this.permissions == null) ? 0 : this.permissions.hashCode());
        return hash;
    }
}
