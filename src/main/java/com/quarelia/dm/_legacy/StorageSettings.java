package com.quarelia.dm._legacy;

import com.quarelia.OAuthClientSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * Legacy client settings bean.
 *
 */
public class StorageSettings extends OAuthClientSettings<StorageSettings, ConnectionParams> {
    
    /**
     * Initializes the bean with default settings.
     */
    public StorageSettings() {
    }


    /**
     * Creates a copy of the specified bean. Use {@link #createCopy()} instead.
     */
    public StorageSettings(StorageSettings copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}
    
    /**
     * Copies all properties from the specified bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(StorageSettings copyFrom) {
		super.assignFrom(copyFrom);
	}
    
    /**
     * Creates a copy of this bean.
     */
	@MethodAnnotation 
    @Override 
    public Bean createCopy() { 
    	return new StorageSettings(this, null);
    }
}
