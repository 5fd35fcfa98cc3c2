/*
 * Describes a file or folder on OneDrive as an options bean with connection options, a
 * confirmation flag and a path. The annotations tie the fields into a form: the confirm field
 * depends on and targets connectionOptions, and path is shown only after confirmConnection is
 * true. Equality checks the three fields in declaration order. The hash combines them with the
 * usual multiplier of 31. Copies rebuild connectionOptions through its copy constructor and share
 * the immutable path string. getTarget returns the same shared ConnectionHandlers.instance for
 * every instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(
        group = "CommonApi",
        value = "OneDriveFileLocationOptions",
        description = "Microsoft OneDrive file",
        label = "Remote file on OneDrive",
        icon = "#block-icon:file-onedrive"
)
@RestApiSpec({
        @ApiInfo({
                @RestApiTypeDoc(params = @RestMethodOptions(".")),
                @RestApiTypeDoc(summary = "connectionOptions"),
                @RestApiTypeDoc(params = @RestMethodOptions("confirmConnection")),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "path", cardinality = Cardinality.THREE)),
        })
})
public class OneDriveFileLocationOptions extends FileLocationOptions2 {
    @Override
    public FileLocationOptionsGroup getTarget() {
        // Every instance returns this same shared object rather than one of its own.
        return ConnectionHandlers.instance;
    }

    //***** Fields

    public OneDriveConnectionOptions connectionOptions;

    // Its dependsOn and target both name connectionOptions, so this confirmation is bound to the
    // connection settings above it.
    @ColumnSpec(
            type = FieldType2.CONFIRM,
            manager = "ONEDRIVE_CONNECTION_CONFIRM_MANAGER",
            dependsOn = @DependsOn("connectionOptions"),
            target = "connectionOptions"
    )
    public boolean confirmConnection;

    // Shown only while confirmConnection is true, so a path can be browsed only after the
    // connection has been confirmed.
    @ColumnSpec(
            type = FieldType2.FILE,
            label = "Path",
            browser = "ONEDRIVE_FILE_BROWSER",
            description = "Path to the file or folder on OneDrive.",
            help = "Browse to select a file or folder, or enter its path. Use `/` for the root folder.",
            validation = @RestRequirementOptions(
                    example = "Select a valid path"
            ),
            visibleWhen = @RestParameter(name = "confirmConnection", matchMode = ConditionOperator.IS_TRUE),
            dependsOn = @DependsOn(".")
    )
    public String path;

    //***** Constructor

    public OneDriveFileLocationOptions() {
        // A new instance starts with fresh connection options and the root path "/", which the
        // help text gives as the root folder.
        connectionOptions = new OneDriveConnectionOptions();
        path = "/";
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
        OneDriveFileLocationOptions other = (OneDriveFileLocationOptions) obj;
        // filterForNested is passed into BeanUtils3.nestedEquals for the connection options; the
        // one-argument variant below calls their fieldsEqual directly instead.
        if (connectionOptions != other.connectionOptions && (connectionOptions == null
                || other.connectionOptions == null
                || !BeanUtils3.nestedEquals(connectionOptions, other.connectionOptions, filterForNested))) {
            return false;
        }
        if (confirmConnection != other.confirmConnection) {
            return false;
        }
        // Two null paths count as equal through the reference check; one null and one non-null
        // path make the objects unequal.
        if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        OneDriveFileLocationOptions other = (OneDriveFileLocationOptions) obj;
        if (connectionOptions != other.connectionOptions && (connectionOptions == null
                || other.connectionOptions == null
                || !connectionOptions.fieldsEqual((Bean) other.connectionOptions))) {
            return false;
        }
        if (confirmConnection != other.confirmConnection) {
            return false;
        }
        if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Booleans contribute 1231 or 1237, as Boolean.hashCode does. With null connection
        // options, false and a null path: ((31 + 0) * 31 + 1237) * 31 + 0 = 68138.
        return ((1 * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode())) * 31
                + (confirmConnection ? 1231 : 1237)) * 31 + (path == null ? 0 : path.hashCode());
    }

    public OneDriveFileLocationOptions(OneDriveFileLocationOptions copyFrom, ArgumentHolder argumentHolder) {
        // null is passed for the parent's argumentHolder, as with this constructor's own argument,
        // which is ignored.
        super(copyFrom, null);
        // Connection options are deep-copied through their copy constructor, so later edits to the
        // copy's connection settings do not reach the source.
        connectionOptions = copyFrom.connectionOptions == null ? null : new OneDriveConnectionOptions(copyFrom.connectionOptions, null);
        confirmConnection = copyFrom.confirmConnection;
        // The string is shared, which is harmless because strings are immutable.
        path = copyFrom.path;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(OneDriveFileLocationOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // Mirrors the copy constructor for an existing instance: the parent fields first, then a
        // new copy of the connection options.
        connectionOptions = copyFrom.connectionOptions == null ? null : new OneDriveConnectionOptions(copyFrom.connectionOptions, null);
        confirmConnection = copyFrom.confirmConnection;
        path = copyFrom.path;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OneDriveFileLocationOptions(this, null);
    }
}
