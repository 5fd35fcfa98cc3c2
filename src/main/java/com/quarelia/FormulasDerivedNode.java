/*
 * Describes a child dataset built from one input node plus a list of formula fields. Equality and
 * hashing cover only the input and the formula list, with no superclass part. Copying runs
 * DerivedNode's copy step first and then copies the input through its own copy(), so the chain of
 * derived nodes behind it is duplicated as deep as each node's copy() goes. The no-argument
 * constructor leaves input null and starts with an empty field list.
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

/**
 * Child dataset with a set of formula fields
 */
@TypeInfo(value="FormulasDerivedNode", group="ProjectModel")
@InheritedTypeMarker
public class FormulasDerivedNode extends DerivedNode 
{
    //------------------------------------------------------------
    //--- Constructors -- GENERATED CODE
    //------------------------------------------------------------

    public FormulasDerivedNode()
    {
        this.fields = new ArrayList<FormulaField>();
    }
    

    //------------------------------------------------------------
    //--- Fields -- GENERATED CODE
    //------------------------------------------------------------
    
    @FieldTagThree()
    public DerivedNode input;

    /**
     * hashCode depends on the order of the formula fields, since ArrayList.hashCode is
     * order-sensitive.
     */
    @FieldMarkerF()
    @FieldTagThree()
    public ArrayList<FormulaField> fields;


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        boolean isEqual = true;

        // The cast requires obj to be a FormulasDerivedNode. The two inputs must be the same
        // concrete class before the filtered deep comparison runs, so nodes of different
        // DerivedNode subclasses never match.
        FormulasDerivedNode other = (FormulasDerivedNode) obj;
        
        /* input */ {
            // Handle null values
            if ((this.input == other.input) || ((this.input != null) && (other.input != null) && (((this.input.getClass() == other.input.getClass()) && BeanUtils3.deepEquals(this.input, other.input, filterForNested))))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* fields */ {
            // Handle null values
            if ((this.fields == other.fields) || ((this.fields != null) && (other.fields != null) && (((this.fields.getClass() == other.fields.getClass()) && BeanUtils3.getField(this.fields, other.fields, filterForNested))))) {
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
        FormulasDerivedNode other = (FormulasDerivedNode) obj;
        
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
        
        /* fields */ {
            // Handle null values
            if ((this.fields == other.fields) || ((this.fields != null) && (other.fields != null) && (((this.fields.getClass() == other.fields.getClass()) && BeanUtils3.getField(this.fields, other.fields))))) {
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
        // Null parts count as 0. Example with a null input and an empty list, whose ArrayList hash
        // is 1: 31*1+0=31, then 31*31+1=962.
        result = prime *result + ((this.input == null) ? 0 : this.input.hashCode());
        result = prime *result + ((this.fields == null) ? 0 : this.fields.hashCode());
        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    public FormulasDerivedNode(FormulasDerivedNode copyFrom, ArgumentHolder marker)
    {
        // DerivedNode's copy constructor copies the inherited state first.
        super(copyFrom, null);

        // copy() returns Bean, hence the cast back to DerivedNode, and it copies whatever concrete
        // node type the input is. The formula list is copied by ListCopier.copy, and nulls stay
        // null.
        this.input = (DerivedNode) (copyFrom.input==null ? null : copyFrom.input.copy());
        this.fields = (copyFrom.fields==null ? null : ListCopier.copy(copyFrom.fields));
        
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FormulasDerivedNode copyFrom) {
        // Inherited state goes through DerivedNode.copyFields before the local fields are replaced
        // with fresh copies.
        super.copyFields(copyFrom);

        this.input = (DerivedNode) (copyFrom.input==null ? null : copyFrom.input.copy());
        this.fields = (copyFrom.fields==null ? null : ListCopier.copy(copyFrom.fields));
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // The copy constructor does not read the null ArgumentHolder.
        return new FormulasDerivedNode(this, null);
    }
}
