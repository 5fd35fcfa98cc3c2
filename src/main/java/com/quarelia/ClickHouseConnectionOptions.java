/*
 * Holds the host, port and SSL switch for a ClickHouse connection on top of the shared vendor
 * connection options, and reports its vendor as the ClickHouse constant. Equality, hashing and
 * copying each run the superclass step first and then handle the three local fields, so the
 * inherited password options and parameter list always take part. The no-argument constructor
 * gives port 8443 with SSL on.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(value = "ClickHouseConnectionOptions", group = "CommonApi", description = "ClickHouse", enabled=false)
public class ClickHouseConnectionOptions extends DatabaseVendorConnectionOptions
{

    //--- Fields

    @ColumnSpec(label = "Host")
    public String host;

    /**
     * The annotation limits the port to 0..65535, the same range as MIN_PORT and MAX_PORT in the
     * superclass.
     */
    @ColumnSpec(label = "Port",
        description = "8443 is the HTTPS SSL/TLS default port. 8123 is the HTTP default port",
        min = 0.0,
        max = 65535.0)
    public int port;

    @ColumnSpec(label = "SSL", description = "Whether to enable SSL/TLS for the connection")
    public boolean ssl;


    //--- Construction and initialisation

    public ClickHouseConnectionOptions()
    {
        // 8443 with SSL on matches the HTTPS default named in the port description; the HTTP port
        // 8123 would go with ssl set to false.
        this.port = 8443;
        this.ssl = true;
        
    }

    
    //--- Other methods

    @Override
    public DatabaseType getVendorType()
    {
        return VendorConstants.CLICKHOUSE;
    }


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation()
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Superclass fields are compared first. Passing that check only proves obj is a
        // DatabaseVendorConnectionOptions, so obj of another subclass makes the cast below throw
        // ClassCastException.
        if (super.equalsFiltered(obj, filterForNested)) {
            ClickHouseConnectionOptions other = (ClickHouseConnectionOptions) obj;
            boolean isEqual = true;
            
            /* host */ {
                // Handle null values
                if ((this.host == other.host) || ((this.host != null) && (other.host != null) && (this.host.equals(other.host)))) {
                    // Values are equal
                } else {
                    // Values are not equal
                    isEqual = false;
                }
            }
            // Each field returns false at its first mismatch, so later fields are not examined.
            if (!isEqual) return false;
            
            /* port */ {
                if (port == other.port) {
                    // All primitives and enums are equal if their values match
                } else {
                    // Values are not equal
                    isEqual = false;
                }
            }
            if (!isEqual) return false;
            
            /* ssl */ {
                if (ssl == other.ssl) {
                    // All primitives and enums are equal if their values match
                } else {
                    // Values are not equal
                    isEqual = false;
                }
            }
            if (!isEqual) return false;
            

            return true;
        } else {
            return false;
        }
    }

    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        // Same flow as equalsFiltered, but without a filter, so the superclass compares its nested
        // beans with equalsDeep.
        if (super.equalsDeep(obj)) {
            ClickHouseConnectionOptions other = (ClickHouseConnectionOptions) obj;
            boolean isEqual = true;
            
            /* host */ {
                // Handle null values
                if ((this.host == other.host) || ((this.host != null) && (other.host != null) && (this.host.equals(other.host)))) {
                    // Values are equal
                } else {
                    // Values are not equal
                    isEqual = false;
                }
            }
            if (!isEqual) return false;
            
            /* port */ {
                if (port == other.port) {
                    // All primitives and enums are equal if their values match
                } else {
                    // Values are not equal
                    isEqual = false;
                }
            }
            if (!isEqual) return false;
            
            /* ssl */ {
                if (ssl == other.ssl) {
                    // All primitives and enums are equal if their values match
                } else {
                    // Values are not equal
                    isEqual = false;
                }
            }
            if (!isEqual) return false;
            

            return true;
        } else {
            return false;
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        VendorConstants.checkInit();

        int prime = 31;
        // Seeding with the superclass hash makes inherited fields count. Example with a superclass
        // hash of 7, null host, port 8443 and ssl true: 7*31+0=217, 217*31+8443=15170,
        // 15170*31+1231=471501.
        int result = super.hashCode();

        // A null host adds 0, the port is added as its raw value, and ssl uses 1231 or 1237, the
        // values Boolean.hashCode gives.
        result = prime *result + ((this.host == null) ? 0 : this.host.hashCode());
        result = prime *result + this.port;
        result = prime *result + (this.ssl ? 1231 : 1237);

        if (Bean.getRegistryInstance() == null) {
            VendorConstants.setTypes( new Bean[1] );
        }

        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    @SuppressWarnings("unused")
    public ClickHouseConnectionOptions(ClickHouseConnectionOptions copyFrom, ArgumentHolder marker)
    {
        // The superclass copy constructor makes new copies of the password options and parameter
        // list. host is a String, which is immutable, so sharing the reference is enough.
        super(copyFrom, null);

        this.host = copyFrom.host;
        this.port = copyFrom.port;
        this.ssl = copyFrom.ssl;
        
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ClickHouseConnectionOptions copyFrom) {
        // Superclass fields come first, then the local ones, in the same order as the copy
        // constructor.
        super.copyFieldsFrom(copyFrom);

        
        this.host = copyFrom.host;
        this.port = copyFrom.port;
        this.ssl = copyFrom.ssl;
    }

    @MethodAnnotation()
    @Override
    public Bean copy() {
        // The copy constructor does not read the null ArgumentHolder.
        return new ClickHouseConnectionOptions(this, null);
    }

    
}
