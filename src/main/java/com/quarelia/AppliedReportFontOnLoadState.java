/*
 * Holds the font name and the faux-variant flag that a report applies on load, and lets the bean
 * framework compare, hash and copy that pair. matches and isEqualTo test the same two fields in
 * the same way, and hashCode mixes those same two fields. copy goes through the copy constructor,
 * so the three stay in step only if a new field is added to each of them.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", value = "AppliedReportFontOnLoadState")
@ComponentTypeAnnotation
public class AppliedReportFontOnLoadState extends ReflectiveBean {
    
    
    /**
     * The Font Name 
     */
    public String fontName;

    /**
     * Whether the faux variants of the font should be used
     */
    public boolean fontUseFauxVariants;
    
    public AppliedReportFontOnLoadState() {
    }

        
    //<editor-fold defaultstate="collapsed" desc="generated code"> 
       
                               
    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // The cast assumes obj is a non-null AppliedReportFontOnLoadState. Any other type throws
        // ClassCastException, and null throws NullPointerException on the field read below.
        final AppliedReportFontOnLoadState other = (AppliedReportFontOnLoadState) obj;
        // The reference check comes first, so two nulls or the same String instance pass without
        // calling equals. Exactly one null is a mismatch.
        if (this.fontName != other.fontName) {
            if (this.fontName == null || other.fontName == null) {
                return false;
            }
            if (!this.fontName.equals(other.fontName)) {
                return false;
            }
        }
        if (this.fontUseFauxVariants != other.fontUseFauxVariants) {
            return false;
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        final AppliedReportFontOnLoadState other = (AppliedReportFontOnLoadState) obj;
        if (this.fontName != other.fontName) {
            if (this.fontName == null || other.fontName == null) {
                return false;
            }
            if (!this.fontName.equals(other.fontName)) {
                return false;
            }
        }
        if (this.fontUseFauxVariants != other.fontUseFauxVariants) {
            return false;
        }
        return true;
    }
    
    
    @GeneratedCode
    @Override
    public int hashCode() {
        // Uses 31-based mixing. With fontName null and the flag true, the result is 31*1+0=31,
        // then 31*31+1231=2192. 1231 and 1237 are the values Boolean.hashCode uses for true and
        // false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fontName == null) ? 0 : fontName.hashCode());
        result = prime * result + (fontUseFauxVariants ? 1231 : 1237);
        return result;
    }
    
    public AppliedReportFontOnLoadState(AppliedReportFontOnLoadState copyFrom, ArgumentHolder marker) {
        // Plain assignment is enough because a String is immutable and the flag is a primitive, so
        // the copy shares nothing that can be changed in place.
        this.fontName = copyFrom.fontName;
        this.fontUseFauxVariants = copyFrom.fontUseFauxVariants;
    }
    
    @GeneratedCode
    protected void copyFieldsFrom(AppliedReportFontOnLoadState copyFrom) {
        this.fontName = copyFrom.fontName;
        this.fontUseFauxVariants = copyFrom.fontUseFauxVariants;
    }
    
    @GeneratedCode
    @Override
    public Bean copy() {
        return new AppliedReportFontOnLoadState(this, null);
    }      
    

    //</editor-fold>
    
}
