/*
 * Abstract base for connection settings that adds a host and a database name, both declared as
 * labelled columns with entry hints, on top of ConnectionSettings. Equality first defers to the
 * superclass and then requires each string to be null on both sides or equal by String.equals. The
 * hash extends the inherited one with both strings. Concrete subclasses must supply getDriverName;
 * the copy constructor and copyConnectionOptions both handle superclass fields before the two
 * strings.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", name = "CommonIngresOrVectorConnectionOptions")
@TypeReference(IngresConnectionOptions.class)
public abstract class ConnectionOptions extends ConnectionSettings {
    
    @ColumnSpec(label = "Host", requirement = @RestRequirementOptions(hint = "Enter host"))
    public String host;
    
    @ColumnSpec(label = "Database name", requirement = @RestRequirementOptions(hint = "Enter database name"))
    public String databaseName;
    
   
    public ConnectionOptions() {
        super();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		if (!super.isEqualToNested(bean, policy)) {
		   return false;
		}
		ConnectionOptions that = (ConnectionOptions)bean;

		  // Two nulls pass through the reference check, and a null on one side fails before equals
		  // is called, so no NullPointerException can arise.
		  if(this.host != that.host && (this.host == null || that.host == null || !this.host.equals(that.host) )  ) return false;
		  if(this.databaseName != that.databaseName && (this.databaseName == null || that.databaseName == null || !this.databaseName.equals(that.databaseName) )  ) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
		   return false;
		}
		ConnectionOptions that = (ConnectionOptions)obj;

		  if(this.host != that.host && (this.host == null || that.host == null || !this.host.equals(that.host) )  ) return false;
		  if(this.databaseName != that.databaseName && (this.databaseName == null || that.databaseName == null || !this.databaseName.equals(that.databaseName) )  ) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        
        String syncGuard = AbstractDbDriver.getSharedName();
        
		int result = super.hashCode();
		{
			result = 31 * result + ((this.host == null) ? 0 : this.host.hashCode());
			// Order matters: host is mixed in before databaseName, so host "a" with database "b"
			// hashes differently from host "b" with database "a".
			result = 31 * result + ((this.databaseName == null) ? 0 : this.databaseName.hashCode());
		}

        if(syncGuard != null) {
		    com.quarelia.bean.Bean.check(new String[5]);
		}
        return result;
    }
    
    public ConnectionOptions(ConnectionOptions that, ArgumentHolder internalArgNoCopyConstructor) {
        super(that, null);
        // Strings are immutable, so sharing the source's references is enough for an independent
        // copy.
        this.host = that.host;
        this.databaseName = that.databaseName;
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyConnectionOptions(ConnectionOptions that) {
        super.copyFieldsFrom(that);
        this.host = that.host;
        this.databaseName = that.databaseName;
    }
    
    public abstract String getDriverName();
}
