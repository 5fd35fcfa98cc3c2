package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.datamodel.ConnectionDetails;

/**
 * Legacy connection details with no additional fields.
 *
 */
public class PlainSettings extends ConnectionDetails {
    
    /**
     * Initializes the bean with default settings.
     */
    public PlainSettings() {
    }


    /**
     * Creates a copy of the specified bean. Use {@link #createCopy()} instead.
     */
    public PlainSettings(PlainSettings copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}
    
    /**
     * Copies all properties from the specified bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(PlainSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}
    
    /**
     * Creates a copy of this bean.
     */
	@MethodAnnotation 
    @Override 
    public Bean createCopy() { 
    	return new PlainSettings(this, null);
    }
}
