/*
 * Reader options for the binary table format, carrying one setting that decides how date/time
 * fields are treated when a file written in another timezone is read. The REST spec groups
 * parameters under Format and Advanced, placing datesTzConversionBehaviour in the latter.
 * createReader hands out a shared format instance, and the equality, hashing and copy routines
 * cover only the timezone setting.
 */
package com.quarelia.datamodel;

import com.quarelia.DateConversionBehaviour;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(
        group="DataManagerApi",
        value="IodReaderOptions",
        description=IodReaderOptions.displayName
)
@RestApiSpec({
    @ApiInfo(
        path="Format",
        value=@RestApiTypeDoc(
            params={
                @RestMethodOptions(".")
            }
        )
    ),
    @ApiInfo(
        path="Advanced",
        value=@RestApiTypeDoc(
            params={
                @RestMethodOptions("datesTzConversionBehaviour")
            }
        )
    )
})
public class IodReaderOptions extends FileReaderOptions
{
    // Referenced as the type description in the TypeInfo annotation above.
    public static final String displayName = "Omniscope data table (.iod file)";
    public static final String description = "Optimised row based binary format for use in an Omniscope workflow.\n" +
            "Fast and small. Customisable compression and permissions.";

    // Defaults to AUTO; a null value is still handled by hashCode, which maps it to 0.
    @ColumnSpec(
        label="Convert dates across timezones",
        widget=WidgetType.DROPDOWN,
        description="Relevant when reading from an IOD file created in a different timezone. " +
                "Determines whether to convert date/time fields to preserve logical/local dates/times, " +
                "or to leave date/time as the same absolute point in time ('timestamp' behaviour)."
    )
    public DateConversionBehaviour datesTzConversionBehaviour =
            DateConversionBehaviour.AUTO;

    public IodReaderOptions() {
    }

    @Override
    public DataFormat createReader() {
        // Returns the same StandardFileType.INSTANCE on every call rather than building a new
        // reader for each options object.
        return StandardFileType.INSTANCE;
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        IodReaderOptions other = (IodReaderOptions) obj;
        // Enum constants are singletons, so an identity comparison is enough; the superclass
        // fields are not compared here.
        if (datesTzConversionBehaviour != other.datesTzConversionBehaviour) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj) {
        IodReaderOptions other = (IodReaderOptions) obj;
        if (datesTzConversionBehaviour != other.datesTzConversionBehaviour) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Uses the enum ordinal, so reordering the constants of DateConversionBehaviour changes
        // hash values; a null setting gives 31.
        return 1 * 31 + (datesTzConversionBehaviour == null ? 0 : datesTzConversionBehaviour.ordinal());
    }

    public IodReaderOptions(IodReaderOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Enum constants are shared singletons, so assigning the reference is the whole copy.
        datesTzConversionBehaviour = copyFrom.datesTzConversionBehaviour;
    }

    @GeneratedMember
    protected void copyFieldsFrom(IodReaderOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        datesTzConversionBehaviour = copyFrom.datesTzConversionBehaviour;
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new IodReaderOptions(this, null);
    }
}
