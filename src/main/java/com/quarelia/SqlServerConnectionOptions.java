/*
 * Describes connection settings for Microsoft SQL Server as a ConnectionSettings subtype that
 * reports SqlServerDatabase.INSTANCE as its vendor type. Its TypeInfo marks it as a legacy entry
 * with enabled set to false. Each setting carries a ColumnSpec giving its label and input hints,
 * and the no-arg constructor supplies defaults for driver, port and authentication. Equality and
 * hashing check the inherited fields through super first and then the six own fields, while the
 * copy constructor and copyFieldsFrom chain to the parent before copying them.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="CommonApi", value="SqlServerConnectionOptions", description="Microsoft SQL Server (legacy)", enabled=false) 
public class SqlServerConnectionOptions extends ConnectionSettings { 

    @Override
    public DatabaseType getVendorType() {
        // Returns the shared SqlServerDatabase.INSTANCE, so every instance reports the same vendor
        // object.
        return SqlServerDatabase.INSTANCE;
    }
    
    @ColumnSpec(label = "Driver")
    public SqlDriver driver;
    
    @ColumnSpec(label = "Host", input = @RestRequirementOptions(hint="Enter host"))
    public String host;
    
    /**
     * The ColumnSpec range 0 to 65535 covers every TCP port number; the constructor sets 1433 as
     * the default.
     */
    @ColumnSpec(label = "Port", input = @RestRequirementOptions(hint="Enter port"), min=0, max=65535)
    public int port;
    
    /**
     * Marked OPTIONAL for input, as is databaseName; both stay null after the no-arg constructor.
     */
    @ColumnSpec(label = "Instance name", note = "(if required)", input = @RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String instanceName;

    @ColumnSpec(label = "Database name", note = "(if required)", input = @RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String databaseName;
    
    @ColumnSpec(label = "Authentication")
    public SqlAuthMode authentication;
    
    
    public SqlServerConnectionOptions() {
        // Defaults are SqlDriver.JTDS_JDBC, port 1433 and SqlAuthMode.SQL_SERVER; host and the two
        // optional names stay null.
        driver = SqlDriver.JTDS_JDBC;
        port = 1433;
        authentication = SqlAuthMode.SQL_SERVER;
    }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToNested(Bean other, NullResultPolicy filterForNested) {
        if(!super.isEqualToNested(other,filterForNested)) {return false;}
        SqlServerConnectionOptions that = (SqlServerConnectionOptions) other;
        // Enum fields are compared by identity, which is value equality for enum constants, and
        // null on both sides also matches.
        if (this.driver != that.driver) { return false; }
        // Strings match when they share a reference or are both non-null and equal; a null on one
        // side fails.
        if (this.host != that.host && (this.host == null || that.host == null || !this.host.equals(that.host))) { return false; }
        if (this.port != that.port) { return false; }
        if (this.instanceName != that.instanceName && (this.instanceName == null || that.instanceName == null || !this.instanceName.equals(that.instanceName))) { return false; }
        if (this.databaseName != that.databaseName && (this.databaseName == null || that.databaseName == null || !this.databaseName.equals(that.databaseName))) { return false; }
        if (this.authentication != that.authentication) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        if(!super.isEqualTo(other)) {return false;}
        SqlServerConnectionOptions that = (SqlServerConnectionOptions) other;
        if (this.driver != that.driver) { return false; }
        if (this.host != that.host && (this.host == null || that.host == null || !this.host.equals(that.host))) { return false; }
        if (this.port != that.port) { return false; }
        if (this.instanceName != that.instanceName && (this.instanceName == null || that.instanceName == null || !this.instanceName.equals(that.instanceName))) { return false; }
        if (this.databaseName != that.databaseName && (this.databaseName == null || that.databaseName == null || !this.databaseName.equals(that.databaseName))) { return false; }
        if (this.authentication != that.authentication) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override 
    public int hashCode() {
        String[] keysCopy = SqlServerDatabase.getKeys();
        int result = super.hashCode();
        // Enums hash by ordinal rather than identity hashCode, so the value holds across JVM runs
        // while the constant order is unchanged; null adds 0, the same as the first constant.
        result = 31 * result + (driver==null? 0 : driver.ordinal()); // hash driver
        result = 31 * result + (host==null? 0 : host.hashCode()); // hash host
        result = 31 * result + port; // hash port
        result = 31 * result + (instanceName==null? 0 : instanceName.hashCode()); // hash instanceName
        result = 31 * result + (databaseName==null? 0 : databaseName.hashCode()); // hash databaseName
        result = 31 * result + (authentication==null? 0 : authentication.ordinal()); // hash authentication
        if (keysCopy != null) { Bean.updateKeys(new String[3]); }
        return result;
    }

    
    /** Copy constructor. */
    public SqlServerConnectionOptions(SqlServerConnectionOptions original, ArgumentHolder unused) {
        // Passes the original to ConnectionSettings' copy constructor so inherited fields are
        // copied before the SQL Server fields below.
        super(original,null);
        String[] keysCopy = SqlServerDatabase.getKeys();
        this.driver = original.driver;
        this.host = original.host;
        this.port = original.port;
        this.instanceName = original.instanceName;
        this.databaseName = original.databaseName;
        this.authentication = original.authentication;
        if (Bean.getRegistryInstance()==null) {
            SqlServerDatabase.setKeys(new String[3]);
        }
    }
    
    /** Copy fields from the original object. */
    @MethodAnnotation
    protected void copyFieldsFrom(SqlServerConnectionOptions original) {
        // Runs the parent's copyFieldsFrom first, so a call overwrites both the inherited and the
        // SQL Server fields on this instance.
        super.copyFieldsFrom(original);
        this.driver = original.driver;
        this.host = original.host;
        this.port = original.port;
        this.instanceName = original.instanceName;
        this.databaseName = original.databaseName;
        this.authentication = original.authentication;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new SqlServerConnectionOptions(this, null);
    }

}
