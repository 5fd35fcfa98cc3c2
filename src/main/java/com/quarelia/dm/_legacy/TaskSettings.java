package com.quarelia.dm._legacy;

import com.quarelia.OAuthClientSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * Legacy client settings bean.
 * 
 */
public class TaskSettings extends OAuthClientSettings<TaskSettings, EmptyDataSource> {
    
    /**
     * Initializes the bean to default settings.
     */
    public TaskSettings() {
    }


    /**
     * Creates a copy of the specified bean. Use {@link #createCopy()} instead.
     */
    public TaskSettings(TaskSettings copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}
    
    /**
     * Copies all properties from the specified bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(TaskSettings copyFrom) {
		super.assignFrom(copyFrom);
	}
    
    /**
     * Creates a copy of this bean.
     */
	@MethodAnnotation 
    @Override 
    public Bean createCopy() { 
    	return new TaskSettings(this, null);
    }
}
