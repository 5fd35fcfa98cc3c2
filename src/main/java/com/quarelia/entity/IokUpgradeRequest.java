package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "WelcomeApp", value = "IokUpgradeRequest")
public class IokUpgradeRequest extends ListDirectoryAppRequest {
	
	

	/**
	* Create an empty object.
	*/
	public IokUpgradeRequest() {
	}

	/**
	* Copy constructor
	*/
	public IokUpgradeRequest(IokUpgradeRequest original, ArgumentHolder argumentHolder) {
		super(original, null);
	}

	/**
	* Copy fields 
	*/
	@MethodAnnotation
	protected void copyFieldsFrom(IokUpgradeRequest original) {
		super.copyFields(original);
	}

	/**
	* Copy this object by calling the copy constructor then returns a new object.
	*/
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new IokUpgradeRequest(this, null); 
	}
}
