/*
 * Holds database connection settings tied to MySqlConnectionType: host, port and database name on
 * top of the inherited vendor options. The no-argument constructor sets the port to 3306 after the
 * parent constructor has run. Hashing, both equality variants and both copy paths call the parent
 * first and then handle host, port and database name in that order. The filter given to
 * equalsFiltered reaches only the parent, because the fields here are two strings and an int
 * compared directly.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(value="MySqlConnectionOptions", description="MySQL", group = "CommonApi", enabled = false)
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions("host"),
        @RestMethodOptions("port"),
        @RestMethodOptions("databaseName"),
        })))
public class MySqlConnectionOptions extends DatabaseVendorConnectionOptions {

    public MySqlConnectionOptions(){
        super();
        // Assigned after super(), so this default replaces the int field's initial 0 in every new
        // instance; copies take the source's port instead.
        port = 3306;
    }
    @Override
    public DatabaseType getVendorType() { return MySqlConnectionType.INSTANCE;}

    public @ColumnSpec(label = "Host", requirements = @RestRequirementOptions(hint = "Enter host")) String host;
    public @ColumnSpec(label = "Port", requirements = @RestRequirementOptions(hint = "Enter port"), minimum = 0.0) int port;

    public @ColumnSpec(label = "Database name", requirements = @RestRequirementOptions(hint = "Enter database name")) String databaseName;


    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((host == null) ? 0 : host.hashCode());
        // The port enters as its raw value: with a null host this step gives 961 times the parent
        // hash plus 3306, and a null database name then multiplies that by 31.
        result = prime * result + port;
        result = prime * result + ((databaseName == null) ? 0 : databaseName.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        // Parent fields are checked first; a mismatch there ends the comparison before the cast
        // below.
        if (!super.equalsFiltered(obj, filterForNested))
            return false;
        // obj must be a MySqlConnectionOptions, otherwise the cast throws ClassCastException.
        final MySqlConnectionOptions other = (MySqlConnectionOptions) obj;
        if (host == null) {
            if (other.host != null)
                return false;
        } else if (!host.equals(other.host))
            return false;
        // A primitive comparison, so unlike the string fields there is no null case.
        if (port != other.port)
            return false;
        if (databaseName == null) {
            if (other.databaseName != null)
                return false;
        } else if (!databaseName.equals(other.databaseName))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        if (!super.equalsBean(obj))
            return false;
        final MySqlConnectionOptions other = (MySqlConnectionOptions) obj;
        if (host == null) {
            if (other.host != null)
                return false;
        } else if (!host.equals(other.host))
            return false;
        if (port != other.port)
            return false;
        if (databaseName == null) {
            if (other.databaseName != null)
                return false;
        } else if (!databaseName.equals(other.databaseName))
            return false;
        return true;
    }

    // Strings are immutable, so assigning the references gives the copy values that cannot change
    // under it; the marker is never read.
    public MySqlConnectionOptions(final MySqlConnectionOptions other, final CopyMarker marker) {
        super(other, null);
        host = other.host;
        port = other.port;
        databaseName = other.databaseName;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final MySqlConnectionOptions other) {
        super.copyFieldsFrom(other);
        host = other.host;
        port = other.port;
        databaseName = other.databaseName;
    }

    @Override
    @MethodAnnotation
    public Bean copy(){
        // Uses the copy constructor, so the result matches an instance filled by copyFieldsFrom.
        return new MySqlConnectionOptions(this, null);
    }
}
