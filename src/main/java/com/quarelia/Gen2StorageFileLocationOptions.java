/*
 * Describes a file in Azure Gen2 Storage as a bean holding the nested connection options, a
 * confirmation flag, the chosen file system and the file path. Its annotations declare the REST
 * and form metadata. Through visibleIf, fileSystem and path are marked visible only when
 * confirmConnection is true, and dependsOn ties them to the connection options. getTarget links
 * the bean to Gen2StorageHandler.INSTANCE, and the other methods compare, hash and copy all four
 * fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(value = "Gen2StorageFileLocationOptions", group = "CommonApi", label = "Remote file on Azure Gen2 Storage", description = "Azure Gen2 Storage file",
        name = "#block-icon:file")
@MatcherSpec(strict = false, value = ResultMatcher.class)
@RestApiSpec(
        @ApiInfo({
                @RestApiTypeDoc(params = @RestMethodOptions(".")),
                @RestApiTypeDoc(summary = "connectionOptions"),
                @RestApiTypeDoc(params = @RestMethodOptions("confirmConnection")),
                @RestApiTypeDoc(params = @RestMethodOptions("fileSystem")),
                @RestApiTypeDoc(params = {
                        @RestMethodOptions("path")
                })
        })
)
public class Gen2StorageFileLocationOptions extends FileLocationOptions2 {

    public Gen2StorageFileLocationOptions() {
    }

    @Override
    public FileLocationOptionsGroup getTarget() {
        // Every instance returns the same shared handler object, whatever its fields hold.
        return Gen2StorageHandler.INSTANCE;
    }


    // Starts as a fresh options object. Copying keeps null if the source holds null, and both
    // comparisons accept that.
    public Gen2StorageConnectionOptions connectionOptions = new Gen2StorageConnectionOptions();

    // This CONFIRM field is named by the visibleIf conditions of fileSystem and path. As a
    // primitive it defaults to false, so those conditions start unmet.
    @ColumnSpec(type = FieldType2.CONFIRM, key = "AZURE_GEN2_STORAGE_CONNECTION_CONFIRM", dependsOn = @DependsOn(value = {"connectionOptions"}), parent = "connectionOptions")
    public boolean confirmConnection;

    // Null by default. The annotation allows custom and empty entries besides the listed choices,
    // so readers must handle null and empty strings.
    @ColumnSpec(type = FieldType2.CHOICE, allowCustom = true, label = "File system", choices = "AZURE_GEN2_STORAGE_FILE_SYSTEM_CHOICES", selection = SelectionMode.SINGLE,allowEmpty = true, visibleIf = @RestParameter(name = "confirmConnection", matchMode = ConditionOperator.IS_TRUE), dependsOn = @DependsOn(value = {"connectionOptions"}), description = "Select or enter the name of the file system you want to connect to")
    public String fileSystem;

    @ColumnSpec(type = FieldType2.FILE, label = "File", requirement = @RestRequirementOptions(example = "Select a valid file"), group = "AZURE_GEN_2_STORAGE", visibleIf = @RestParameter(name = "confirmConnection", matchMode = ConditionOperator.IS_TRUE), dependsOn = @DependsOn(value = {"."}))
    public String path;

    // obj must be of this class or the cast throws. Fields are checked in declaration order and
    // the first mismatch returns false. The filter reaches only the nested connection options.
    // Strings are compared with equals, and identical or both-null references count as equal.
    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        Gen2StorageFileLocationOptions other = (Gen2StorageFileLocationOptions) obj;
        if (connectionOptions != other.connectionOptions && (connectionOptions == null
                || other.connectionOptions == null
                || !BeanEquality.areEqual(connectionOptions, other.connectionOptions, filterForNested))) {
            return false;
        }
        if (confirmConnection != other.confirmConnection) {
            return false;
        }
        if (fileSystem != other.fileSystem
                && (fileSystem == null || other.fileSystem == null || !fileSystem.equals(other.fileSystem))) {
            return false;
        }
        if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        // Like equalsFiltered, but the nested options are compared by their own fieldsEqual with
        // no filter.
        Gen2StorageFileLocationOptions other = (Gen2StorageFileLocationOptions) obj;
        if (connectionOptions != other.connectionOptions && (connectionOptions == null
                || other.connectionOptions == null
                || !connectionOptions.fieldsEqual(other.connectionOptions))) {
            return false;
        }
        if (confirmConnection != other.confirmConnection) {
            return false;
        }
        if (fileSystem != other.fileSystem
                && (fileSystem == null || other.fileSystem == null || !fileSystem.equals(other.fileSystem))) {
            return false;
        }
        if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Combines the four fields with the multiplier 31 and hashes the boolean as 1231 for true
        // and 1237 for false, as Boolean.hashCode does. With null connection options, false and
        // both strings null, the result is (31*31+1237)*31*31 = 2112278.
        return (((1 * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode())) * 31
                + (confirmConnection ? 1231 : 1237)) * 31 + (fileSystem == null ? 0 : fileSystem.hashCode())) * 31
                + (path == null ? 0 : path.hashCode());
    }

    public Gen2StorageFileLocationOptions(Gen2StorageFileLocationOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // The connection options get a new object while the strings are shared, which is harmless
        // because String is immutable.
        connectionOptions = copyFrom.connectionOptions == null ? null
                : new Gen2StorageConnectionOptions(copyFrom.connectionOptions, null);
        confirmConnection = copyFrom.confirmConnection;
        fileSystem = copyFrom.fileSystem;
        path = copyFrom.path;
    }

    @GeneratedMember
    protected void assignFrom(Gen2StorageFileLocationOptions copyFrom) {
        super.assignFrom(copyFrom);
        // Overwrites every field of this object from the source and gives it its own connection
        // options object.
        connectionOptions = copyFrom.connectionOptions == null ? null
                : new Gen2StorageConnectionOptions(copyFrom.connectionOptions, null);
        confirmConnection = copyFrom.confirmConnection;
        fileSystem = copyFrom.fileSystem;
        path = copyFrom.path;
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        // Returns a copy built by the copy constructor, typed as Bean.
        return new Gen2StorageFileLocationOptions(this, null);
    }
}
