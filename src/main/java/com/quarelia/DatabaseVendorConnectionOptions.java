/*
 * Base for vendor-specific database connection options. It holds password options, a
 * scrollable-cursor switch and a list of extra JDBC parameters, and leaves the vendor type to
 * subclasses. The vendor type supplies the SQL syntax behind the table-name convention, and
 * getService returns the one DatabaseSourceService INSTANCE for every instance. Equality, hashing
 * and copying here make no superclass call, and the subclass versions shown call them before
 * handling their own fields.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeReference(value = AccessConnectionOptions.class)
@TypeInfo(group = "CommonApi", value = "DatabaseVendorConnectionOptions")
public abstract class DatabaseVendorConnectionOptions extends ReflectiveBean implements SourceOptions
{

    //--- Constants

    public static final int MIN_PORT = 0;
    /**
     * These bounds give the full TCP port range, the same range the port annotation in
     * ClickHouseConnectionOptions declares.
     */
    public static final int MAX_PORT = 65535;


    //--- Fields

    @ColumnSpec(label = "Connection details", expanded = true)
    public PasswordConnectionOptions passwordOptions;

    @ColumnSpec(
        label = "Use scrollable cursor (advanced)",
        description = "By default Omniscope will query using the 'forward only' mode, which is typically best for " +
                      "compatibility and performance. Select this option to switch to querying using a scrollable cursor " +
                      "to support random access, which will allow Omniscope to jump back in the query results.")
    public boolean randomAccessMode;

    @ColumnSpec(label = "Additional parameters (advanced)",
                expanded = false,
                addLabel="Add parameter", 
                editorStyle = ListEditorStyle.SIMPLE,
                requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<JdbcConnectionParam> additionalParams;
    
    public DatabaseVendorConnectionOptions()
    {
        // All three fields start non-null, so a fresh instance has password options and an empty
        // parameter list. The fields are public and can still be set to null, which the equality
        // and copy code handles.
        this.passwordOptions = new PasswordConnectionOptions();
        this.randomAccessMode = false;
        this.additionalParams = new ArrayList<JdbcConnectionParam>();
    }
    
    //--- Other methods

    public abstract DatabaseType getVendorType();

    /**
     * How the tables of this connection are named: read with the vendor's SQL syntax.
     */
    @SuppressWarnings("unchecked")
    public com.quarelia.datamodel.AbstractTableNameConvention getConvention()
    {
        // This calls the subclass's getVendorType, passes this object to its getSqlSyntax, and
        // wraps the result in a new convention on each call. A null vendor type throws
        // NullPointerException here.
        return new com.quarelia.datamodel.AbstractTableNameConvention(getVendorType().getSqlSyntax(this));
    }

    /**
     * Database options are queried through their vendor's dialect (DatabaseSourceService).
     */
    @Override
    public SourceService getService()
    {
        // Because the same INSTANCE is returned every time, all database options share one service
        // object.
        return DatabaseSourceService.INSTANCE;
    }

    
    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation()
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // With no super call, equality for the connection-options hierarchy starts here. The cast
        // requires obj to be a DatabaseVendorConnectionOptions, and the password options go
        // through BeanUtils3.deepEquals with the caller's filter.
        DatabaseVendorConnectionOptions other = (DatabaseVendorConnectionOptions) obj;
        boolean isEqual = true;
        
        /* passwordOptions */ {
            // Handle null values
            if ((this.passwordOptions == other.passwordOptions) || ((this.passwordOptions != null) && (other.passwordOptions != null) && (BeanUtils3.deepEquals(this.passwordOptions, other.passwordOptions, filterForNested)))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* randomAccessMode */ {
            if (randomAccessMode == other.randomAccessMode) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        // The parameter lists must have the same runtime class before BeanUtils3.getField compares
        // them with the same filter. Two nulls, or the same list object, count as equal.
        if (!isEqual) return false;
        
        /* additionalParams */ {
            // Handle null values
            if ((this.additionalParams == other.additionalParams) || ((this.additionalParams != null) && (other.additionalParams != null) && (((this.additionalParams.getClass() == other.additionalParams.getClass()) && BeanUtils3.getField(this.additionalParams, other.additionalParams, filterForNested))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        // This is the unfiltered counterpart of equalsFiltered: the password options use their own
        // equalsDeep, and the list comparison uses the two-argument BeanUtils3.getField.
        DatabaseVendorConnectionOptions other = (DatabaseVendorConnectionOptions) obj;
        boolean isEqual = true;
        
        /* passwordOptions */ {
            // Handle null values
            if ((this.passwordOptions == other.passwordOptions) || ((this.passwordOptions != null) && (other.passwordOptions != null) && (this.passwordOptions.equalsDeep((Bean) other.passwordOptions)))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* randomAccessMode */ {
            if (randomAccessMode == other.randomAccessMode) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* additionalParams */ {
            // Handle null values
            if ((this.additionalParams == other.additionalParams) || ((this.additionalParams != null) && (other.additionalParams != null) && (((this.additionalParams.getClass() == other.additionalParams.getClass()) && BeanUtils3.getField(this.additionalParams, other.additionalParams))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int prime = 31;
        // The seed is 1, with no superclass part. Example with null password options,
        // randomAccessMode false and null parameters: 31*1+0=31, 31*31+1237=2198, 2198*31+0=68138.
        int result = 1;
        
        result = prime *result + ((this.passwordOptions == null) ? 0 : this.passwordOptions.hashCode());
        result = prime *result + (this.randomAccessMode ? 1231 : 1237);
        result = prime *result + ((this.additionalParams == null) ? 0 : this.additionalParams.hashCode());

        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    @SuppressWarnings("unused")
    public DatabaseVendorConnectionOptions(DatabaseVendorConnectionOptions copyFrom, ArgumentHolder marker)
    {

        // Password options are copied through their copy constructor and the list through
        // ListCopier.copy, so the copy gets its own nested objects; a null field stays null.
        this.passwordOptions = (copyFrom.passwordOptions==null ? null : new PasswordConnectionOptions(copyFrom.passwordOptions, null));
        this.randomAccessMode = copyFrom.randomAccessMode;
        this.additionalParams = (copyFrom.additionalParams==null ? null : ListCopier.copy(copyFrom.additionalParams));
        
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(DatabaseVendorConnectionOptions copyFrom) {

        // These are the copy constructor's assignments applied to an existing instance;
        // ClickHouseConnectionOptions calls this before copying its own fields.
        this.passwordOptions = (copyFrom.passwordOptions==null ? null : new PasswordConnectionOptions(copyFrom.passwordOptions, null));
        this.randomAccessMode = copyFrom.randomAccessMode;
        this.additionalParams = (copyFrom.additionalParams==null ? null : ListCopier.copy(copyFrom.additionalParams));
    }

    /**
     * The given array reference is stored as one value shared by every instance. No copy is made,
     * so later writes to the caller's array show through getCachedNames.
     */
    public static void setCachedNames(String[] cachedNames) {
        DatabaseVendorConnectionOptions.cachedNames = cachedNames;
    }
    public static String[] getCachedNames() {
        return cachedNames;
    }
    /**
     * As a static field it has one value for the whole class, and it holds null until
     * setCachedNames is called.
     */
    private static String[] cachedNames;

    static {
        if (getCachedNames() != null) {
            setCachedNames(new String[1]);
        }
    }

}
