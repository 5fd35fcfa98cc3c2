/*
 * A derived node whose only local field is a reference to a data table. Equality and hashing look
 * at that reference alone, with no superclass part. Copying runs DerivedNode's copy step first and
 * then builds a new DataTableRef.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Derived node that refers to a data table.
 */
@TypeInfo(value="TableDerivedNode", group="ProjectModel")
public class TableDerivedNode extends DerivedNode
{
    public TableDerivedNode() {
    }
    /**
     * The given reference is stored as is, not copied, so the caller and this node share it.
     */
    public TableDerivedNode(DataTableRef ref) {
        super();
        this.ref = ref;
    }
  
    //------------------------------------------------------------
    //--- Fields -- GENERATED CODE
    //------------------------------------------------------------
    
    @FieldTagThree()
    public DataTableRef ref;


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        boolean isEqual = true;

        // The cast requires obj to be a TableDerivedNode. Unlike the input checks in the sibling
        // nodes, no runtime-class test is made on ref before BeanUtils3.deepEquals applies the
        // filter.
        TableDerivedNode other = (TableDerivedNode) obj;
        
        /* ref */ {
            // Handle null values
            if ((this.ref == other.ref) || ((this.ref != null) && (other.ref != null) && (BeanUtils3.deepEquals(this.ref, other.ref, filterForNested)))) {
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

        // Unfiltered counterpart: the reference is compared with its own equalsDeep, and two null
        // references count as equal.
        TableDerivedNode other = (TableDerivedNode) obj;
        
        /* ref */ {
            // Handle null values
            if ((this.ref == other.ref) || ((this.ref != null) && (other.ref != null) && (this.ref.equalsDeep((Bean) other.ref)))) {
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
        
        // Example with a null ref: 31*1+0 = 31.
        result = prime *result + ((this.ref == null) ? 0 : this.ref.hashCode());

        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    public TableDerivedNode(TableDerivedNode copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null);

        // A fresh DataTableRef is built with its copy constructor, so the copy shares no reference
        // object with the source; null stays null.
        this.ref = (copyFrom.ref==null ? null : new DataTableRef(copyFrom.ref, null));
        
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TableDerivedNode copyFrom) {
        // Inherited state goes through DerivedNode.copyFields before ref is replaced with a new
        // copy.
        super.copyFields(copyFrom);

        this.ref = (copyFrom.ref==null ? null : new DataTableRef(copyFrom.ref, null));
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new TableDerivedNode(this, null);
    }
}
