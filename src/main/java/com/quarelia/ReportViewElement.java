/*
 * Adds a persistent view ID to a report element. Equality, hashing and copying each defer to
 * ReportElement first and then handle the one int field, which starts at -1.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="ReportViewElement", group="ProjectModel")
public class ReportViewElement extends ReportElement
{
    //------------------------------------------------------------
    //--- Constructors -- GENERATED CODE
    //------------------------------------------------------------

    public ReportViewElement()
    {
        // The ID stays -1 until one is assigned, and equality treats -1 like any other int.
        this.viewPersistentID = -1;
    }
    

    //------------------------------------------------------------
    //--- Fields -- GENERATED CODE
    //------------------------------------------------------------
    
    public int viewPersistentID;


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // ReportElement's fields must match first, and only then is obj cast, so obj must be a
        // ReportViewElement once the superclass accepts it.
        if (super.equalsFiltered(obj, filterForNested)) {
            boolean isEqual = true;

            ReportViewElement other = (ReportViewElement) obj;
            
            /* viewPersistentID */ {
                if (viewPersistentID == other.viewPersistentID) {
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
        // Unfiltered variant, same order: superclass check, then the ID.
        if (super.equalsDeep(obj)) {
            boolean isEqual = true;

            ReportViewElement other = (ReportViewElement) obj;
            
            /* viewPersistentID */ {
                if (viewPersistentID == other.viewPersistentID) {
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
        int prime = 31;
        // Example with a superclass hash of 10 and the default ID -1: 10*31 + (-1) = 309.
        int result = super.hashCode();

        result = prime *result + this.viewPersistentID;

        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    public ReportViewElement(ReportViewElement copyFrom, ArgumentHolder marker)
    {
        // ReportElement's copy constructor handles the inherited fields; the int is then copied by
        // value.
        super(copyFrom, null);

        this.viewPersistentID = copyFrom.viewPersistentID;
        
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportViewElement copyFrom) {
        // Inherited fields go through ReportElement.copyElementFields before the ID is
        // overwritten.
        super.copyElementFields(copyFrom);

        this.viewPersistentID = copyFrom.viewPersistentID;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ReportViewElement(this, null);
    }
}
