package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Data source settings made up of an optional table, a list of query references and three boolean
 * flags.
 */
@TypeInfo(value="BarometerDataSource", aliases = "Devices", group="ProjectModel")
public class BarometerDataSource extends ReflectiveBean
{
    //------------------------------------------------------------
    //--- Constructors -- GENERATED CODE
    //------------------------------------------------------------

    public BarometerDataSource()
    {
        // intersect and followSelectionOrLastEditedDataSource start true and the rebase flag
        // starts false, so code relying on a fresh instance gets those values.
        this.table = null;
        this.queries = new ArrayList<InvertibleQueryRef>();
        this.intersect = true;
        this.rebaseMainBarometerToFrozenDevices = false;
        this.followSelectionOrLastEditedDataSource = true;
    }
    

    //------------------------------------------------------------
    //--- Fields -- GENERATED CODE
    //------------------------------------------------------------
    
    public DataTableRef table;

    @FieldMarkerF()
    @FieldTagThree()
    public ArrayList<InvertibleQueryRef> queries;

    @FieldTagThree()
    public boolean intersect;

    @FieldTagThree()
    public boolean rebaseMainBarometerToFrozenDevices;

    public boolean followSelectionOrLastEditedDataSource;


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // All five fields decide equality, checked in declaration order and stopping at the first
        // difference. obj must be a non-null BarometerDataSource.
        boolean isEqual = true;

        // table is compared without a runtime-class check. queries must be the same list class on
        // both sides before its entries are compared.
        BarometerDataSource other = (BarometerDataSource) obj;
        
        /* table */ {
            // Handle null values
            if ((this.table == other.table) || ((this.table != null) && (other.table != null) && (BeanUtils3.deepEquals(this.table, other.table, filterForNested)))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* queries */ {
            // Handle null values
            if ((this.queries == other.queries) || ((this.queries != null) && (other.queries != null) && (((this.queries.getClass() == other.queries.getClass()) && BeanUtils3.getField(this.queries, other.queries, filterForNested))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* intersect */ {
            if (intersect == other.intersect) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* rebaseMainBarometerToFrozenDevices */ {
            if (rebaseMainBarometerToFrozenDevices == other.rebaseMainBarometerToFrozenDevices) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* followSelectionOrLastEditedDataSource */ {
            if (followSelectionOrLastEditedDataSource == other.followSelectionOrLastEditedDataSource) {
                // All primitives and enums are equal if their values match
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
        boolean isEqual = true;

        // Same order as equalsFiltered, but table uses equalsDeep and the query list is compared
        // without a filter policy.
        BarometerDataSource other = (BarometerDataSource) obj;
        
        /* table */ {
            // Handle null values
            if ((this.table == other.table) || ((this.table != null) && (other.table != null) && (this.table.equalsDeep((Bean) other.table)))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* queries */ {
            // Handle null values
            if ((this.queries == other.queries) || ((this.queries != null) && (other.queries != null) && (((this.queries.getClass() == other.queries.getClass()) && BeanUtils3.getField(this.queries, other.queries))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* intersect */ {
            if (intersect == other.intersect) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* rebaseMainBarometerToFrozenDevices */ {
            if (rebaseMainBarometerToFrozenDevices == other.rebaseMainBarometerToFrozenDevices) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* followSelectionOrLastEditedDataSource */ {
            if (followSelectionOrLastEditedDataSource == other.followSelectionOrLastEditedDataSource) {
                // All primitives and enums are equal if their values match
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
        int result = 1;
        
        // With the constructor defaults (null table, empty queries, true, false, true) the hash is
        // 29881511, built as 31, 962, 31053, 963880 and then 29881511.
        result = prime *result + ((this.table == null) ? 0 : this.table.hashCode());
        result = prime *result + ((this.queries == null) ? 0 : this.queries.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime *result + (this.intersect ? 1231 : 1237);
        result = prime *result + (this.rebaseMainBarometerToFrozenDevices ? 1231 : 1237);
        result = prime *result + (this.followSelectionOrLastEditedDataSource ? 1231 : 1237);

        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    public BarometerDataSource(BarometerDataSource copyFrom, ArgumentHolder marker) {

        // A null table or query list stays null. Otherwise table goes through the DataTableRef
        // copy constructor and queries through ListCopier.copy, while the flags are copied by
        // value.
        this.table = (copyFrom.table==null ? null : new DataTableRef(copyFrom.table, null));
        this.queries = (copyFrom.queries==null ? null : ListCopier.copy(copyFrom.queries));
        this.intersect = copyFrom.intersect;
        this.rebaseMainBarometerToFrozenDevices = copyFrom.rebaseMainBarometerToFrozenDevices;
        this.followSelectionOrLastEditedDataSource = copyFrom.followSelectionOrLastEditedDataSource;
    }
    
    /**
     * Refreshes this instance in place using the same rules as the copy constructor. No superclass
     * fields are involved.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(BarometerDataSource copyFrom) {
        this.table = (copyFrom.table==null ? null : new DataTableRef(copyFrom.table, null));
        this.queries = (copyFrom.queries==null ? null : ListCopier.copy(copyFrom.queries));
        this.intersect = copyFrom.intersect;
        this.rebaseMainBarometerToFrozenDevices = copyFrom.rebaseMainBarometerToFrozenDevices;
        this.followSelectionOrLastEditedDataSource = copyFrom.followSelectionOrLastEditedDataSource;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new BarometerDataSource(this, null);
    }


}
