/*
 * Carries a request for a report variant: the context that triggered it, an optional custom name
 * and a changeset sent from the client. Equality compares those three fields in that order and
 * stops at the first difference. The copy constructor shares the enum constant and the immutable
 * name but copies the changeset through its own copy(). The trigger context defaults to
 * USER_TRIGGERED.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@SourceDescriptor(hidden = false, value = Changeset.class, description = "Changeset passed from client")
@TypeInfo(value = "ReportVariantRequest", group = "ReportVariantApi")
public class ReportVariantRequest extends ReflectiveBean
{
    //------------------------------------------------------------
    //--- Constructors -- GENERATED CODE
    //------------------------------------------------------------

    public ReportVariantRequest()
    {
        // Only createCtx gets a default here; customVariantName and changeset start null.
        this.createCtx = CreateContext.USER_TRIGGERED;
        
    }
    

    //------------------------------------------------------------
    //--- Fields -- GENERATED CODE
    //------------------------------------------------------------
    
    @FieldTagThree()
    public CreateContext createCtx;

    public String customVariantName;

    @RestFieldOptions(value = Changeset.class, includeNulls = false)
    @FieldTagThree()
    public Changeset changeset;


    //------------------------------------------------------------
    //--- API methods -- GENERATED CODE
    //------------------------------------------------------------

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        boolean isEqual = true;

        // The cast requires obj to be a ReportVariantRequest. createCtx is an enum, so == is a
        // full comparison, and null on both sides counts as equal.
        ReportVariantRequest other = (ReportVariantRequest) obj;
        
        /* createCtx */ {
            if (createCtx == other.createCtx) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        // Names match when both are null or when String.equals holds, so the comparison is
        // case-sensitive.
        if (!isEqual) return false;
        
        /* customVariantName */ {
            // Handle null values
            if ((this.customVariantName == other.customVariantName) || ((this.customVariantName != null) && (other.customVariantName != null) && (this.customVariantName.equals(other.customVariantName)))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        // The changesets must share a runtime class before BeanUtils3.deepEquals applies the
        // caller's filter to them.
        if (!isEqual) return false;
        
        /* changeset */ {
            // Handle null values
            if ((this.changeset == other.changeset) || ((this.changeset != null) && (other.changeset != null) && (((this.changeset.getClass() == other.changeset.getClass()) && BeanUtils3.deepEquals(this.changeset, other.changeset, filterForNested))))) {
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

        // Same order as equalsFiltered, but the changeset is compared with its own equalsDeep
        // instead of the filtered helper.
        ReportVariantRequest other = (ReportVariantRequest) obj;
        
        /* createCtx */ {
            if (createCtx == other.createCtx) {
                // All primitives and enums are equal if their values match
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* customVariantName */ {
            // Handle null values
            if ((this.customVariantName == other.customVariantName) || ((this.customVariantName != null) && (other.customVariantName != null) && (this.customVariantName.equals(other.customVariantName)))) {
                // Values are equal
            } else {
                // Values are not equal
                isEqual = false;
            }
        }
        if (!isEqual) return false;
        
        /* changeset */ {
            // Handle null values
            if ((this.changeset == other.changeset) || ((this.changeset != null) && (other.changeset != null) && (((this.changeset.getClass() == other.changeset.getClass()) && this.changeset.equalsDeep((Bean) other.changeset))))) {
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
        Bean[] registry = CreateContext.getRegistry();

        int prime = 31;
        int result = 1;
        
        // The enum's ordinal is used instead of its identity-based hashCode, so the value does not
        // vary between runs but shifts if the constants are reordered. Example with ordinal 0, a
        // null name and a null changeset: 31*1+0=31, 31*31+0=961, 961*31+0=29791.
        result = prime *result + ((this.createCtx == null) ? 0 : this.createCtx.ordinal());
        result = prime *result + ((this.customVariantName == null) ? 0 : this.customVariantName.hashCode());
        result = prime *result + ((this.changeset == null) ? 0 : this.changeset.hashCode());

        if (registry != null) {
            Bean.setCachedNames( new String[4] );
        }

        return result;
    }

    //------------------------------------------------------------
    //--- Copy and update methods -- GENERATED CODE
    //------------------------------------------------------------

    public ReportVariantRequest(ReportVariantRequest copyFrom, ArgumentHolder marker) {
        CreateContext.getRegistry();

        // The enum constant and the String are immutable, so sharing them is enough. The changeset
        // gets a fresh object from copy(), cast back from Bean, and a null changeset stays null.
        this.createCtx = copyFrom.createCtx;
        this.customVariantName = copyFrom.customVariantName;
        this.changeset = (copyFrom.changeset==null ? null : (Changeset) copyFrom.changeset.copy());

        if (Bean.getRegistryInstance() == null) {
            CreateContext.setRegistry( new Bean[3] );
        }
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(ReportVariantRequest copyFrom) {
        // All three fields of this instance are overwritten, with no superclass step.
        this.createCtx = copyFrom.createCtx;
        this.customVariantName = copyFrom.customVariantName;
        this.changeset = (copyFrom.changeset==null ? null : (Changeset) copyFrom.changeset.copy());
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // The copy constructor does not use the null ArgumentHolder as a value.
        return new ReportVariantRequest(this, null);
    }


}
