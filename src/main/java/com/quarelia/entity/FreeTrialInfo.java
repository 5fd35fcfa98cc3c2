/*
 * Bean holding three activation settings, a product name and two flags, with field-by-field
 * equality, a 31-based hash and a copy constructor that copy() reuses.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "FreeTrialInternalInfo", group = "ActivationApi")
@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class FreeTrialInfo extends ReflectiveBean {
    
    /**
     * Reads a static field declared further down; static initialisation finishes before any
     * instance exists, so the default is already set here.
     */
    public String productName = defaultProductName;
    
    public boolean            isSilentMode       = false;
    
	public boolean 			  emailBasedFreeTrialAct = true;
	
    /**
     * Default value of {@link #productName}.
     */
    private static final String defaultProductName               = "".intern();

    public FreeTrialInfo() {
    }

    /**
     * There are no nested beans, so the policy has no effect and this returns the same result as
     * equalsValue. The name matches when both references are equal or equals agrees, and null only
     * matches null.
     */
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy optionSet) {
        final FreeTrialInfo other = (FreeTrialInfo)obj;
        if (productName!=other.productName && (productName==null || other.productName==null || !productName.equals(other.productName))) return false;
        if (isSilentMode!=other.isSilentMode) return false;
        if (emailBasedFreeTrialAct!=other.emailBasedFreeTrialAct) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final FreeTrialInfo other = (FreeTrialInfo)obj;
        if (productName!=other.productName && (productName==null || other.productName==null || !productName.equals(other.productName))) return false;
        if (isSilentMode!=other.isSilentMode) return false;
        if (emailBasedFreeTrialAct!=other.emailBasedFreeTrialAct) return false;
        return true;
    }

    /**
     * With default values the trace is 1, then 31 for the name's hash of 0, then 31*31+1237 = 2198
     * for the false flag, then 2198*31+1231 = 69369 for the true one.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (productName == null ? 0 : productName.hashCode());
        result = prime * result + (isSilentMode ? 1231 : 1237);
        result = prime * result + (emailBasedFreeTrialAct ? 1231 : 1237);
        return result;
    }
    /**
     * All three fields are a String or primitives, so plain assignment gives an independent copy;
     * the ArgumentHolder is ignored.
     */
    public FreeTrialInfo(FreeTrialInfo copyFrom, ArgumentHolder $unused$) {
        this.productName = copyFrom.productName;
        this.isSilentMode = copyFrom.isSilentMode;
        this.emailBasedFreeTrialAct = copyFrom.emailBasedFreeTrialAct;
    }
    @MethodAnnotation
    protected void copyFieldsFrom(FreeTrialInfo copyFrom) {
        this.productName = copyFrom.productName;
        this.isSilentMode = copyFrom.isSilentMode;
        this.emailBasedFreeTrialAct = copyFrom.emailBasedFreeTrialAct;
    }
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FreeTrialInfo(this, null);
    }

}
