/*
 * Extends ListDirectoryAppRequest with one file path string. Each equality, hash and copy method
 * first runs the parent's version and then handles iokFilePath. A mismatch in the inherited fields
 * ends a comparison before the path is looked at.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "GetIokUpgradeWarningsRequest", group = "WelcomeApp")
public class UpgradeWarningsRequest extends ListDirectoryAppRequest {

	public @FieldTagThree String iokFilePath;

	public UpgradeWarningsRequest() {}

	
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj,NullResultPolicy filterForNested){
		// The inherited fields are checked first. This also relies on the parent accepting obj
		// before the cast below.
		if(!super.equalsNested(obj,filterForNested))
			return false;
		UpgradeWarningsRequest other=(UpgradeWarningsRequest) obj;
		if(this.iokFilePath!=other.iokFilePath){
			if(this.iokFilePath==null || other.iokFilePath==null || !this.iokFilePath.equals(other.iokFilePath))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsSimple(Bean obj){
		if(!super.equalsSimple(obj))
			return false;
		UpgradeWarningsRequest other=(UpgradeWarningsRequest) obj;
		if(this.iokFilePath!=other.iokFilePath){
			if(this.iokFilePath==null || other.iokFilePath==null || !this.iokFilePath.equals(other.iokFilePath))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode(){
		int prime=31;
		// The hash is seeded from the parent's hash so the inherited fields affect it, then takes
		// one more 31-step for the path. A null path adds 0.
		int result=super.hashCode();
		result=result*prime+(this.iokFilePath==null? 0 : this.iokFilePath.hashCode());
		return result;
	}
	
	public UpgradeWarningsRequest(UpgradeWarningsRequest copyFrom,ArgumentHolder marker) {
		// The parent copy constructor copies the inherited fields. The path is then shared, since
		// a String cannot change.
		super(copyFrom,null);
		this.iokFilePath=copyFrom.iokFilePath;
	}
	
	@MethodAnnotation
	protected void copyFields(UpgradeWarningsRequest copyFrom) {
		// The parent's copyFields must run too, or the inherited fields would keep their old
		// values while the path is overwritten.
		super.copyFields(copyFrom);
		this.iokFilePath=copyFrom.iokFilePath;
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new UpgradeWarningsRequest(this,null);
	}

	
}
