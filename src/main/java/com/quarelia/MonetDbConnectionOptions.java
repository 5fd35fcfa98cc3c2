/*
 * Connection settings for a MonetDB database. Host, port and database name are each exposed as a
 * labelled REST input field, and the vendor type is fixed to MONETDB. The default constructor sets
 * port to 50000. Equality, hashing and copying call the parent first and then handle the three own
 * fields in declaration order.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SchemaType;
import com.quarelia.bean.restapi.InputHint;
import com.quarelia.bean.restapi.RestField;

@SchemaType(group = "CommonApi", value = "MonetDbConnectionOptions", description = "MonetDb", enabled = false)
public class MonetDbConnectionOptions extends DatabaseVendorConnectionOptions {

    @RestField(label = "Host", inputHint = @InputHint(hint="Enter host"))
    public String host;

    /**
     * minValue 0.0 is a bound given to the REST field description. The int field itself accepts
     * any value assigned in code.
     */
    @RestField(label = "Port", inputHint = @InputHint(hint="Enter port"), minValue = 0.0)
    public int port;

    @RestField(label = "Database name", inputHint = @InputHint(hint="Enter database name"))
    public String databaseName;


    /**
     * Returns MONETDB whatever the field values, so callers can pick the vendor without reading
     * the options.
     */
    @Override
    public DatabaseType getVendorType() {
        return DatabaseVendor.MONETDB;
    }

    @GeneratedCode
    @Override
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualToNested(obj, filterForNested))
            return false;

        // The cast throws ClassCastException if the parent check lets through an object of another
        // type.
        MonetDbConnectionOptions other = (MonetDbConnectionOptions) obj;
        if (this.host != other.host &&
                (this.host == null || other.host == null || !this.host.equals(other.host)))
            return false;

        // port is a primitive, so == compares values, and 50000 against 50000 matches.
        if (this.port != other.port)
            return false;

        if (this.databaseName != other.databaseName &&
                (this.databaseName == null || other.databaseName == null || !this.databaseName.equals(other.databaseName)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj))
            return false;

        MonetDbConnectionOptions other = (MonetDbConnectionOptions) obj;
        if (this.host != other.host &&
                (this.host == null || other.host == null || !this.host.equals(other.host)))
            return false;

        if (this.port != other.port)
            return false;

        if (this.databaseName != other.databaseName &&
                (this.databaseName == null || other.databaseName == null || !this.databaseName.equals(other.databaseName)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public int hashCode() {

        int _varscope = DatabaseVendor.flowFlag();

        // Combines the parent hash with host, port and databaseName in that order, and port adds
        // its raw value. With parent hash h, host and name null and port 50000: 31h, then 961h +
        // 50000, then 29791h + 1550000.
        int hash = super.hashCode();
        hash = 31 * hash + (this.host == null ? 0 : this.host.hashCode());

        hash = 31 * hash + this.port;

        hash = 31 * hash + (this.databaseName == null ? 0 : this.databaseName.hashCode());

        if ( _varscope != 0 ) com.quarelia.bean.Bean.setStringFlags(new String[5]);

        return hash;
    }


    public MonetDbConnectionOptions() {
        // Default MonetDB port for a new instance. The copy constructor and copyFieldsFrom replace
        // it with the source's value.
        port= 50000;
    }

    public MonetDbConnectionOptions(MonetDbConnectionOptions copyFrom, com.quarelia.bean.ArgumentHolder aArgumentHolder) {
        // Parent fields are copied before the three own fields, matching the order copyFieldsFrom
        // uses.
        super(copyFrom, null);

        int _counter = DatabaseVendor.flowCounter();

        this.host = copyFrom.host;

        this.port = copyFrom.port;

        this.databaseName = copyFrom.databaseName;

        if ( com.quarelia.bean.Bean.currentMarker() == null ) DatabaseVendor.setFlowCounter( _counter + 1 );
    }

    @GeneratedCode
    protected void copyFieldsFrom(MonetDbConnectionOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);

        this.host = copyFrom.host;

        this.port = copyFrom.port;

        this.databaseName = copyFrom.databaseName;

    }

    @GeneratedCode
    @Override
    public Bean copy() {
        // Builds the copy through the copy constructor, passing null for the holder argument.
        return new MonetDbConnectionOptions(this, null);
    }

}
