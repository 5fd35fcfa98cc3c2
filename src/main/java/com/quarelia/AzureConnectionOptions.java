/*
 * Holds the host, port, optional instance name and optional database name for a SQL Server
 * connection, on top of the fields of DatabaseVendorConnectionOptions. Both equality methods first
 * defer to the parent's check and then compare this class's four fields. hashCode folds the same
 * four fields onto the parent's hash, so objects equal under isEqualTo hash alike as long as the
 * parent follows the same rule. copy() goes through the copy constructor, which copies the
 * parent's state first and then the four fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", value = "AzureConnectionOptions", description = "Microsoft SQL Server / Azure SQL", enabled = false)
public class AzureConnectionOptions
extends DatabaseVendorConnectionOptions {

    @ColumnSpec(label = "Host", requirement = @RestRequirementOptions(hint = "Enter host"))
    public String host;

    /**
     * The annotation limits the port to the 0 to 65535 range of TCP ports; the default 1433 is the
     * usual SQL Server port.
     */
    @ColumnSpec(label = "Port", requirement = @RestRequirementOptions(hint = "Enter port"), min = 0, max = 65535)
    public int port = 1433;

    /**
     * Marked optional, so null is an accepted value; equality and hashing treat null as a value of
     * its own.
     */
    @ColumnSpec(label = "Instance name", note = "(if required)", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String instanceName;

    @ColumnSpec(label = "Database name", note = "(if required)", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String databaseName;


    public AzureConnectionOptions() {
    }

    /**
      * Returns the vendor type this connection connects to.
      * @return the vendor type
      */
    @Override
    public DatabaseType getVendorType() {
        return SqlServerType.INSTANCE;
    }


    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        // Returns false as soon as the parent's fields differ, before the cast; the cast throws
        // ClassCastException if _that is not an AzureConnectionOptions.
        if (!super.isEqualToNested(_that, _filter)) return false;
        final AzureConnectionOptions that = (AzureConnectionOptions)_that;
        // Strings match when both are null, or when both are non-null and equal; null against a
        // non-null value is a mismatch.
        if (!(this.host == that.host || (this.host != null && that.host != null && this.host.equals(that.host)))) return false;
        if (!(this.port == that.port)) return false;
        if (!(this.instanceName == that.instanceName || (this.instanceName != null && that.instanceName != null && this.instanceName.equals(that.instanceName)))) return false;
        if (!(this.databaseName == that.databaseName || (this.databaseName != null && that.databaseName != null && this.databaseName.equals(that.databaseName)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        if (!super.isEqualTo(_that)) return false;
        final AzureConnectionOptions that = (AzureConnectionOptions)_that;
        // Uses the same field rules as isEqualToNested; the filter plays no part, since every
        // field here is a String or an int.
        if (!(this.host == that.host || (this.host != null && that.host != null && this.host.equals(that.host)))) return false;
        if (!(this.port == that.port)) return false;
        if (!(this.instanceName == that.instanceName || (this.instanceName != null && that.instanceName != null && this.instanceName.equals(that.instanceName)))) return false;
        if (!(this.databaseName == that.databaseName || (this.databaseName != null && that.databaseName != null && this.databaseName.equals(that.databaseName)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] codes = VendorTypes.getCodes();
        // Starts from the parent's hash and folds in each field with the factor 31, with a null
        // string adding 0. For example, a parent hash of 1 with a null host gives 31*1+0=31, and
        // port 1433 then gives 31*31+1433=2394, before the last two fields are added.
        int result = super.hashCode();
        result = 31*result + (host == null ? 0 : host.hashCode());
        result = 31*result + port;
        result = 31*result + (instanceName == null ? 0 : instanceName.hashCode());
        result = 31*result + (databaseName == null ? 0 : databaseName.hashCode());
        if (codes == null) {
            Bean.setFlags(new String[2]);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public AzureConnectionOptions(AzureConnectionOptions copyFrom, CopyMarker _marker) {
        // Copies the parent's state first, passing a null marker. The fields below are Strings and
        // an int, so assigning them shares immutable strings with the source.
        super(copyFrom, null);
        VendorTypes.getCodes();
    
        // copies:
        this.host = copyFrom.host;
        this.port = copyFrom.port;
        this.instanceName = copyFrom.instanceName;
        this.databaseName = copyFrom.databaseName;
        if (Bean.getFlags() == null) {
            VendorTypes.setCodes(new int[2]);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AzureConnectionOptions copyFrom) {
        // Unlike the copy constructor, this overwrites an existing object in place, parent fields
        // first.
        super.copyFieldsFrom(copyFrom);
    
        // copies:
        this.host = copyFrom.host;
        this.port = copyFrom.port;
        this.instanceName = copyFrom.instanceName;
        this.databaseName = copyFrom.databaseName;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns a new object through the copy constructor, so later changes to the copy's fields
        // do not reach this object.
        return new AzureConnectionOptions(this, null);
    }
}
