/*
 * Wraps a single polymorphic location setting for an append target, and the UI can pick one of
 * eleven location kinds for it. Equality requires both sides to hold the same concrete location
 * class. Copying goes through the location's own copy() on the runtime object rather than a fixed
 * constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.NetworkFileLocationOptions;
import com.quarelia.EmbeddedFileLocationOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.Gen2StorageFileLocationOptions;
import com.quarelia.GoogleCloudStorageFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.PostRequestLocationOptions;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.SshRemoteFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group="DataManagerApi", value="AppendFileLocationOptions")
public class AppendFileLocationOptions extends ReflectiveBean {

    /**
     * Names the eleven concrete FileLocationOptions2 classes this field is declared to accept.
     */
    @RestFieldOptions({
        FileLocationOptions.class,
        UrlLocationOptions.class,
        PostRequestLocationOptions.class,
        SshRemoteFileLocationOptions.class,
        HdfsFileLocationOptions.class,
        GoogleDriveFileLocationOptions.class,
        S3FileLocationOptions.class,
        GoogleCloudStorageFileLocationOptions.class,
        Gen2StorageFileLocationOptions.class,
        NetworkFileLocationOptions.class,
        EmbeddedFileLocationOptions.class
    })
    @ColumnSpec(label="Location", location=true, expanded=true)
    public FileLocationOptions2 locationOptions;

    public AppendFileLocationOptions() {
        // Defaults to a plain FileLocationOptions, so the field is not null on a fresh instance.
        locationOptions = new FileLocationOptions();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final AppendFileLocationOptions other = (AppendFileLocationOptions) obj;
        // Two different location kinds are never equal, even if their shared fields match. The
        // getClass check runs before the nested comparison, which receives the null policy.
        if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null || locationOptions.getClass() != other.locationOptions.getClass() || !BeanUtils3.beansEqual(locationOptions, other.locationOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final AppendFileLocationOptions other = (AppendFileLocationOptions) obj;
        // Same rule without a null policy: the location's own isEqualTo runs only once both
        // classes match.
        if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null || locationOptions.getClass() != other.locationOptions.getClass() || !locationOptions.isEqualTo(other.locationOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        int result = 1;
        // With locationOptions null the result is 1*31 + 0 = 31.
        result = result * 31 + (locationOptions == null ? 0 : locationOptions.hashCode());
        return result;
    }

    public AppendFileLocationOptions(AppendFileLocationOptions copyFrom, ArgumentHolder marker) {
        // The marker is unused. copy() is declared to return a Bean, so the cast back is needed,
        // and because it is called on the runtime object, the concrete class's own override
        // produces the copy.
        this.locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(AppendFileLocationOptions copyFrom) {
        // Same polymorphic copy as the constructor, assigned into an existing instance.
        this.locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new AppendFileLocationOptions(this, null);
    }
}
