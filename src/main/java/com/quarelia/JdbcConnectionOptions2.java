/*
 * Holds the settings for reaching a database through a JDBC driver supplied by the user: where the
 * driver JAR is, which driver class to load, the connection URL and an optional database variant.
 * Annotations on the class and fields supply labels, help text and requirement hints for the REST
 * API and settings UI. Equality, hashing and copying each call the superclass version first and
 * then handle this class's four fields. Copies are made through copy(), which runs the copy
 * constructor; that constructor deep-copies the driver location and shares the immutable String
 * and enum values.
 */
package com.quarelia;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(value = "JdbcConnectionOptions", group = "CommonApi", description = "Other databases (via JDBC)")
@RestApiSpec(@ApiInfo({
        // Each RestApiTypeDoc block groups related parameters. Slash-separated values such as
        // driverJarLocationOptions/authentication name paths that start at a field of this class
        // and go into the nested bean.
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "driverJarLocationOptions", label = "JDBC driver location"),
                @RestMethodOptions(value = "driverJarLocationOptions/_location", label = "JDBC driver path", readOnly = true),
                @RestMethodOptions(value = "driverJarLocationOptions/address", label = "JDBC driver path", cardinality = Cardinality.HALF, readOnly = true),
                @RestMethodOptions(value = "driverJarLocationOptions/authentication", cardinality = Cardinality.HALF, label = "Authentication"),
                @RestMethodOptions(value = "driverJarLocationOptions/authentication/passwordConnectionOptions/username", cardinality = Cardinality.HALF, label = "URL username"),
                @RestMethodOptions(value = "driverJarLocationOptions/authentication/passwordConnectionOptions/password", cardinality = Cardinality.HALF, label = "URL password"),
                @RestMethodOptions(value = "driverJarLocationOptions/authentication/bearerToken", cardinality = Cardinality.HALF, label = "URL Bearer token")
        }),
        @RestApiTypeDoc(summary = "driverJarLocationOptions/authentication"),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "jdbcUrl", readOnly = true)),
        @RestApiTypeDoc(params = {
                @RestMethodOptions("driverClass"),
                @RestMethodOptions("variantOverride"),
        }),

        @RestApiTypeDoc(params = {
                @RestMethodOptions("passwordOptions/username"),
                @RestMethodOptions("passwordOptions/password"),
        }),
        @RestApiTypeDoc(params = @RestMethodOptions("randomAccessMode"))
})
)
public class JdbcConnectionOptions2 extends ConnectionSettings {

    // Leaves driverJarLocationOptions, driverClass and jdbcUrl null and variantOverride null.
    public JdbcConnectionOptions2() {
        super();
    }

    @Override
    public DatabaseType getVendorType() {
        // Every instance reports the same shared vendor type, whatever its field values are.
        return JdbcDriverOptionsSupport.INSTANCE;
    }


    // Only FileLocationOptions and UrlLocationOptions are listed as concrete location types for the
    // driver location.
    @RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class})
    @ColumnSpec(displayName = "Location", fileExtension = "jar", guard = Guard.IGNORE_LAYOUT_ANNOTATION_FOR_NESTED_BEANS, description = "The location of the JDBC driver file for your chosen vendor. This will have the '.jar' file extension. Some drivers have multiple JAR files; gather these in a folder and specify the folder here.")
    public FileLocationOptions2 driverJarLocationOptions;

    @ColumnSpec(displayName = "Driver class", description = "The Java class inside the JDBC driver file that manages the database connection. This should be listed in the documentation for your driver. For example, the Oracle driver class is 'oracle.jdbc.OracleDriver'.")
    public String driverClass;

    @ColumnSpec(displayName = "JDBC URL", description = "The URL required to establish a connection between Omniscope and your database. The URL typically contains a protocol, host, database name and properties. Each database vendor will have a different URL format. You should find the format and examples in your database drivers documentation. For example, the JDBC URL format for Oracle is 'jdbc:oracle:thin:[<user>/<password>]@<host>[:<port>]:<SID>'.")
    public String jdbcUrl;

    // Null means no override, which the UI shows as its default text "Auto-detect". The field is
    // marked optional.
    @ColumnSpec(displayName = "Database variant", description = "For advanced use only. Use this to define the database variant and SQL dialect used by Omniscope when building and executing queries. Can also be used to override the variant auto-detected by Omniscope, in specific situations. Not all database variants are supported for all operations.", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), defaultText = "Auto-detect")
    public DatabaseVariant variantOverride = null;


    // Returns false as soon as the superclass check or any field differs. The cast needs obj to be
    // a JdbcConnectionOptions2, otherwise it throws ClassCastException. Two nulls, or the same
    // reference, count as equal for each field.
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        final JdbcConnectionOptions2 other = (JdbcConnectionOptions2) obj;
        // The two driver locations must be the same concrete class, such as both
        // FileLocationOptions2, before their contents are compared with the nested filter policy.
        // A FileLocationOptions2 and a subclass with equal contents are unequal.
        if (this.driverJarLocationOptions != other.driverJarLocationOptions && (this.driverJarLocationOptions == null || other.driverJarLocationOptions == null || this.driverJarLocationOptions.getClass() != other.driverJarLocationOptions.getClass() || !com.quarelia.bean.BeanUtils3.equalsWithFilter(this.driverJarLocationOptions, other.driverJarLocationOptions, filterForNested))) return false;
        if (this.driverClass != other.driverClass && (this.driverClass == null || other.driverClass == null || !this.driverClass.equals(other.driverClass))) return false;
        if (this.jdbcUrl != other.jdbcUrl && (this.jdbcUrl == null || other.jdbcUrl == null || !this.jdbcUrl.equals(other.jdbcUrl))) return false;
        // Compared by reference, which is enough for enum constants and makes null equal only to
        // null.
        if (this.variantOverride != other.variantOverride) return false;
        return true;
    }


    // Same field rules as equalsFiltered, except that the driver location is compared with its own
    // equalsDeep and no filter policy.
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsDeep(com.quarelia.bean.Bean obj) {
        if (!super.equalsDeep(obj)) return false;
        final JdbcConnectionOptions2 other = (JdbcConnectionOptions2) obj;
        if (this.driverJarLocationOptions != other.driverJarLocationOptions && (this.driverJarLocationOptions == null || other.driverJarLocationOptions == null || this.driverJarLocationOptions.getClass() != other.driverJarLocationOptions.getClass() || !this.driverJarLocationOptions.equalsDeep(other.driverJarLocationOptions))) return false;
        if (this.driverClass != other.driverClass && (this.driverClass == null || other.driverClass == null || !this.driverClass.equals(other.driverClass))) return false;
        if (this.jdbcUrl != other.jdbcUrl && (this.jdbcUrl == null || other.jdbcUrl == null || !this.jdbcUrl.equals(other.jdbcUrl))) return false;
        if (this.variantOverride != other.variantOverride) return false;
        return true;
    }


    // Mixes the superclass hash with each field using the factor 31, adds 0 for a null field and
    // uses the enum's ordinal for the variant. For example, if super.hashCode() were 7 and all
    // four fields were null, the result would be 7*31*31*31*31 = 6464647.
    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        JdbcDriverOptionsSupport.getBeans();
        int result = super.hashCode();
        result = 31 * result + (driverJarLocationOptions == null ? 0 : driverJarLocationOptions.hashCode());
        result = 31 * result + (driverClass == null ? 0 : driverClass.hashCode());
        result = 31 * result + (jdbcUrl == null ? 0 : jdbcUrl.hashCode());
        result = 31 * result + (variantOverride == null ? 0 : variantOverride.ordinal());
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) JdbcDriverOptionsSupport.setBeans(new com.quarelia.bean.Bean<?>[4]);
        return result;
    }

    // The second argument is not read, and copy() passes null for it. The driver location is
    // copied with its own copy() and cast back to FileLocationOptions2, so that copy must return
    // that type or the cast fails.
    public JdbcConnectionOptions2(JdbcConnectionOptions2 copyFrom, com.quarelia.bean.ArgumentHolder parameterTypeTrick) {
        super(copyFrom, null);
        this.driverJarLocationOptions = (FileLocationOptions2) (copyFrom.driverJarLocationOptions == null ? null : copyFrom.driverJarLocationOptions.copy());
        this.driverClass = copyFrom.driverClass;
        this.jdbcUrl = copyFrom.jdbcUrl;
        this.variantOverride = copyFrom.variantOverride;
    }

    // Overwrites this instance's fields with those of copyFrom, using the same deep copy of the
    // driver location as the copy constructor.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(JdbcConnectionOptions2 copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.driverJarLocationOptions = (FileLocationOptions2) (copyFrom.driverJarLocationOptions == null ? null : copyFrom.driverJarLocationOptions.copy());
        this.driverClass = copyFrom.driverClass;
        this.jdbcUrl = copyFrom.jdbcUrl;
        this.variantOverride = copyFrom.variantOverride;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        // Returns a new, independent instance, so changing the copy's driver location leaves this
        // one unchanged.
        return new JdbcConnectionOptions2(this, null);
    }

}
