/*
 * Describes a child dataset that applies a list of table sorts to one input node. Equality and
 * hashing cover only the input and the sort list, with no superclass part. Copying runs
 * DerivedNode's copy step first and then duplicates the input through its own copy() and the list
 * through ListCopier. The no-argument constructor leaves input null and starts with no sorts.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.TableSort;

/**
 * Child dataset that defines a set of sorts
 */
@TypeInfo(value="SortDerivedNode", group="ProjectModel")
@InheritedTypeMarker
public class SortDerivedNode extends DerivedNode 
{
    //------------------------------------------------------------
    //--- Constructors -- GENERATED CODE
    //------------------------------------------------------------

    public SortDerivedNode()
    {
        this.sorts = new ArrayList<TableSort>();
    }
    

    //------------------------------------------------------------
    //--- Fields -- GENERATED CODE
    //------------------------------------------------------------
    
    @FieldTagThree()
    public DerivedNode input;

    /**
     * The sort list is kept in order, and hashCode depends on that order because
     * ArrayList.hashCode is order-sensitive.
     */
    @FieldMarkerF()
    @RestFieldOptions(includeNulls = false)
    public ArrayList<TableSort> sorts;


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        boolean isEqual = true;

        // The cast requires obj to be a SortDerivedNode. The inputs must be the same concrete
        // class before the filtered deep comparison runs, so nodes of two different DerivedNode
        // subclasses never match.
        SortDerivedNode other = (SortDerivedNode) obj;
        
        /* input */ {
            // Handle null values
            if ((this.input == other.input) || ((this.input != null) && (other.input != null) && (((this.input.getClass() == other.input.getClass()) && BeanUtils3.deepEquals(this.input, other.input, filterForNested))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        // The sort lists must also share a runtime class before BeanUtils3.getField compares them
        // with the caller's filter; two nulls count as equal.
        if (!isEqual) return false;
        
        /* sorts */ {
            // Handle null values
            if ((this.sorts == other.sorts) || ((this.sorts != null) && (other.sorts != null) && (((this.sorts.getClass() == other.sorts.getClass()) && BeanUtils3.getField(this.sorts, other.sorts, filterForNested))))) {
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
        boolean isEqual = true;

        // Same checks without a filter: the input uses its own equalsDeep and the list uses the
        // two-argument BeanUtils3.getField.
        SortDerivedNode other = (SortDerivedNode) obj;
        
        /* input */ {
            // Handle null values
            if ((this.input == other.input) || ((this.input != null) && (other.input != null) && (((this.input.getClass() == other.input.getClass()) && this.input.equalsDeep((Bean) other.input))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* sorts */ {
            // Handle null values
            if ((this.sorts == other.sorts) || ((this.sorts != null) && (other.sorts != null) && (((this.sorts.getClass() == other.sorts.getClass()) && BeanUtils3.getField(this.sorts, other.sorts))))) {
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
        int result = 1;
        // Null parts count as 0. Example with a null input and an empty sort list, whose ArrayList
        // hash is 1: 31*1+0=31, then 31*31+1=962.
        result = prime *result + ((this.input == null) ? 0 : this.input.hashCode());
        result = prime *result + ((this.sorts == null) ? 0 : this.sorts.hashCode());
        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    public SortDerivedNode(SortDerivedNode copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null);

        // copy() returns Bean, hence the cast, and it copies whatever concrete node type the input
        // is. The sort list is copied by ListCopier.copy, and nulls stay null.
        this.input = (DerivedNode) (copyFrom.input==null ? null : copyFrom.input.copy());
        this.sorts = (copyFrom.sorts==null ? null : ListCopier.copy(copyFrom.sorts));
        
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SortDerivedNode copyFrom) {
        // Inherited state goes through DerivedNode.copyFields before the local fields are replaced
        // with fresh copies.
        super.copyFields(copyFrom);

        this.input = (DerivedNode) (copyFrom.input==null ? null : copyFrom.input.copy());
        this.sorts = (copyFrom.sorts==null ? null : ListCopier.copy(copyFrom.sorts));
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // The copy constructor does not read the null ArgumentHolder.
        return new SortDerivedNode(this, null);
    }
}
