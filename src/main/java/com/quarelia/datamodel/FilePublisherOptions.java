/*
 * Holds the settings for a block that writes data out to a file. These cover where the file goes
 * (a location bean chosen from a fixed list of location classes), whether a timestamp is added to
 * the file name and how, and which writer bean formats the output. The annotations place these
 * fields into sections of a REST-facing form. The constructor sets the defaults. The equality,
 * hash and copy methods each call BlockOptions first and then handle the same five fields in the
 * same order, so a new field has to be added to every one of them.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.dm.FileWriterOptions;
import com.quarelia.GoogleCloudStorageFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.Gen2StorageFileLocationOptions;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.NetworkFileLocationOptions;
import com.quarelia.SshRemoteFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * Options to be serialised into the FilePublisherOptions block entry.
 */
@com.quarelia.bean.restapi.RestApiSpec({
    // The Target section covers the location bean and the three timestamp fields. Each remaining
    // section points at just one bean, so Format, Permissions, Destination, Header and Data all
    // draw on writerOptions.
    @com.quarelia.bean.restapi.ApiInfo(path = "Target", value = {
        @com.quarelia.bean.restapi.RestApiTypeDoc(summary = "locationOptions"),
        @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
            @com.quarelia.bean.restapi.RestMethodOptions("addFileTimestamp"),
            @com.quarelia.bean.restapi.RestMethodOptions("fileTimestampFormat"),
            @com.quarelia.bean.restapi.RestMethodOptions("fileTimestampInsertSpace")
        })
    }),
    @com.quarelia.bean.restapi.ApiInfo(path = "Authentication", value = @com.quarelia.bean.restapi.RestApiTypeDoc(paths = { "locationOptions" })),
    @com.quarelia.bean.restapi.ApiInfo(path = "Format", value = @com.quarelia.bean.restapi.RestApiTypeDoc(paths = { "writerOptions" })),
    @com.quarelia.bean.restapi.ApiInfo(path = "Permissions", value = @com.quarelia.bean.restapi.RestApiTypeDoc(paths = { "writerOptions" })),
    @com.quarelia.bean.restapi.ApiInfo(path = "Destination", value = @com.quarelia.bean.restapi.RestApiTypeDoc(paths = { "writerOptions" })),
    @com.quarelia.bean.restapi.ApiInfo(path = "Header", value = @com.quarelia.bean.restapi.RestApiTypeDoc(paths = { "writerOptions" })),
    @com.quarelia.bean.restapi.ApiInfo(path = "Data", value = @com.quarelia.bean.restapi.RestApiTypeDoc(paths = { "writerOptions" }))
})
@com.quarelia.bean.TypeInfo(value = "FilePublisherOptions", group = "DataManagerApi")
public class FilePublisherOptions extends BlockOptions {

    // RestFieldOptions lists the location classes a client may pick for this field, and the
    // constructor defaults to the first of them. allowedExtensions limits which file types can be
    // selected.
    @ColumnSpec(label = "Type", allowedExtensions = { "iox", "ioz", "ior", "ilf" , "js", "png", "jpg", "gif","html","css","lock"}, requirement = @RestRequirementOptions(example = "Select a file."))
    @RestFieldOptions(value = { FileLocationOptions.class , UrlLocationOptions.class , SshRemoteFileLocationOptions.class ,HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class, S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class})
    public FileLocationOptions2 locationOptions;
    

    @ColumnSpec(label = "Add file timestamp", description = "Append the timestamp to the file name when writing to the output")
    public boolean addFileTimestamp;

    // The starting value of fileTimestampFormat in the no-argument constructor. It is static and a
    // String, so every instance can share it.
    private static final String defaultTimestampFormat = "";

    // This field is shown only while addFileTimestamp is true. A hidden value is still stored,
    // compared, hashed and copied.
    @ColumnSpec(label = "Timestamp format", visibleWhen = @com.quarelia.bean.restapi.RestParameter(name = "addFileTimestamp", matchMode = com.quarelia.bean.restapi.ConditionOperator.IS_TRUE))
    public String fileTimestampFormat;

    // This field has the same visibility rule as fileTimestampFormat.
    @ColumnSpec(label = "Insert space", visibleWhen = @com.quarelia.bean.restapi.RestParameter(name = "addFileTimestamp", matchMode = com.quarelia.bean.restapi.ConditionOperator.IS_TRUE))
    public boolean fileTimestampInsertSpace;

    // The chosen writer bean decides the output format. The constructor defaults to the JSON
    // writer, which is listed first here.
    @ColumnSpec(label = "File type to use")
    @RestFieldOptions(value = { 
        JsonWriterOptions.class, 
        DelimitedWriterOptions.class, 
        XmlWriterOptions.class, 
        RDataWriterOptions.class, 
        OmniFileWriterOptions.class,
        TableauWriterOptions.class,
        ExcelWriterOptions.class,
        ParquetWriterOptions.class
    })
    public FileWriterOptions writerOptions;

    // Each instance gets fresh nested beans, so changing one instance's location or writer never
    // changes another's. fileTimestampInsertSpace starts true even though timestamps start off.
    public FilePublisherOptions() {
        locationOptions = new FileLocationOptions();
        addFileTimestamp = false;
        fileTimestampFormat = defaultTimestampFormat;
        fileTimestampInsertSpace = true;
        writerOptions = new JsonWriterOptions();
    }

    /**
     * Compares field by field; nested beans are compared through the given filter.
     */
    @Override
    @BeanGenerated
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested) {
        // The superclass check runs first, and if it fails the method returns before the cast. If
        // it passes, the cast expects obj to be a FilePublisherOptions and throws
        // ClassCastException otherwise.
        if (!super.contentEqualsFiltered(obj, filterForNested)) {
            return false;
        }
        FilePublisherOptions other = (FilePublisherOptions) obj;
        // The same reference counts as equal, which includes both being null. A single null, or
        // two different concrete classes, counts as unequal without comparing content: for
        // example, a file location and a URL location are unequal. Only beans of the same class
        // are passed to the filtered comparison.
        if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
                || locationOptions.getClass() != other.locationOptions.getClass()
                || !BeanComparison.equalsFiltered(locationOptions, other.locationOptions, filterForNested))) {
            return false;
        }
        if (addFileTimestamp != other.addFileTimestamp) {
            return false;
        }
        // Strings are compared by value. Two nulls are equal, and null against a non-null string
        // is unequal.
        if (fileTimestampFormat != other.fileTimestampFormat && (fileTimestampFormat == null
                || other.fileTimestampFormat == null || !fileTimestampFormat.equals(other.fileTimestampFormat))) {
            return false;
        }
        if (fileTimestampInsertSpace != other.fileTimestampInsertSpace) {
            return false;
        }
        // Uses the same rules as the location check: null, then concrete class, then the filtered
        // content of the writer bean.
        if (writerOptions != other.writerOptions && (writerOptions == null || other.writerOptions == null
                || writerOptions.getClass() != other.writerOptions.getClass()
                || !BeanComparison.equalsFiltered(writerOptions, other.writerOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean contentEquals(Bean obj) {
        // Follows the same steps as contentEqualsFiltered, except that nested beans are compared
        // with their own contentEquals and no filter.
        if (!super.contentEquals(obj)) {
            return false;
        }
        FilePublisherOptions other = (FilePublisherOptions) obj;
        if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
                || locationOptions.getClass() != other.locationOptions.getClass()
                || !locationOptions.contentEquals(other.locationOptions))) {
            return false;
        }
        if (addFileTimestamp != other.addFileTimestamp) {
            return false;
        }
        if (fileTimestampFormat != other.fileTimestampFormat && (fileTimestampFormat == null
                || other.fileTimestampFormat == null || !fileTimestampFormat.equals(other.fileTimestampFormat))) {
            return false;
        }
        if (fileTimestampInsertSpace != other.fileTimestampInsertSpace) {
            return false;
        }
        if (writerOptions != other.writerOptions && (writerOptions == null || other.writerOptions == null
                || writerOptions.getClass() != other.writerOptions.getClass()
                || !writerOptions.contentEquals((Bean) other.writerOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Starts from the superclass hash and multiplies by 31 before adding each field. A null
        // contributes 0, and each boolean adds 1231 when true or 1237 when false. With null nested
        // beans, a null format and flags false then true, the result is
        // ((((h*31+0)*31+1237)*31+0)*31+1231)*31+0, and overflow wraps silently.
        return ((((super.hashCode() * 31 + (locationOptions == null ? 0 : locationOptions.hashCode())) * 31
                + (addFileTimestamp ? 1231 : 1237)) * 31
                + (fileTimestampFormat == null ? 0 : fileTimestampFormat.hashCode())) * 31
                + (fileTimestampInsertSpace ? 1231 : 1237)) * 31
                + (writerOptions == null ? 0 : writerOptions.hashCode());
    }

    // The nested beans are deep-copied and cast back to their field types, so the copy shares no
    // mutable beans with its source. Strings and booleans are assigned directly. marker is not
    // read here, and the superclass receives null.
    public FilePublisherOptions(FilePublisherOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.deepCopy());
        addFileTimestamp = copyFrom.addFileTimestamp;
        fileTimestampFormat = copyFrom.fileTimestampFormat;
        fileTimestampInsertSpace = copyFrom.fileTimestampInsertSpace;
        writerOptions = (FileWriterOptions) (copyFrom.writerOptions == null ? null : copyFrom.writerOptions.deepCopy());
    }

    // Performs the same copy as the copy constructor, but into an existing instance. Every field
    // is overwritten, and the old nested beans are replaced rather than changed.
    @BeanGenerated
    protected void copyValuesFrom(FilePublisherOptions copyFrom) {
        super.copyValuesFrom(copyFrom);
        locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.deepCopy());
        addFileTimestamp = copyFrom.addFileTimestamp;
        fileTimestampFormat = copyFrom.fileTimestampFormat;
        fileTimestampInsertSpace = copyFrom.fileTimestampInsertSpace;
        writerOptions = (FileWriterOptions) (copyFrom.writerOptions == null ? null : copyFrom.writerOptions.deepCopy());
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        // Returns a deep copy built by the copy constructor.
        return new FilePublisherOptions(this, null);
    }

}
