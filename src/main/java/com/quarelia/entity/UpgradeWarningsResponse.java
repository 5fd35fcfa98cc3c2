/*
 * Carries a project name, the serving folder path and upgrade warning text, all as plain strings.
 * Both equality methods compare the three fields the same way, null-safe and with String.equals.
 * hashCode combines the three string hashes with the usual multiply-by-31 scheme. Copying shares
 * the strings, which cannot change, so a copy and its source stay independent.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "GetIokUpgradeWarningsResponse", group = "WelcomeApp")
public class UpgradeWarningsResponse extends ReflectiveBean {

	public @FieldTagThree String projectName;
	public @FieldTagThree String currentServingFolderPath;

	public String upgradeProjectWarnings;

	public UpgradeWarningsResponse() {}

	
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj,NullResultPolicy filterForNested){
		// No field here is a bean, so filterForNested has nothing to act on, and this check gives
		// the same answer as equalsSimple.
		UpgradeWarningsResponse other=(UpgradeWarningsResponse) obj;
		// The same reference, including both null, counts as equal. Otherwise both must be
		// non-null and equal by String.equals.
		if(this.projectName!=other.projectName){
			if(this.projectName==null || other.projectName==null || !this.projectName.equals(other.projectName))
				return false;
		}
		if(this.currentServingFolderPath!=other.currentServingFolderPath){
			if(this.currentServingFolderPath==null || other.currentServingFolderPath==null || !this.currentServingFolderPath.equals(other.currentServingFolderPath))
				return false;
		}
		if(this.upgradeProjectWarnings!=other.upgradeProjectWarnings){
			if(this.upgradeProjectWarnings==null || other.upgradeProjectWarnings==null || !this.upgradeProjectWarnings.equals(other.upgradeProjectWarnings))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsSimple(Bean obj){
		UpgradeWarningsResponse other=(UpgradeWarningsResponse) obj;
		if(this.projectName!=other.projectName){
			if(this.projectName==null || other.projectName==null || !this.projectName.equals(other.projectName))
				return false;
		}
		if(this.currentServingFolderPath!=other.currentServingFolderPath){
			if(this.currentServingFolderPath==null || other.currentServingFolderPath==null || !this.currentServingFolderPath.equals(other.currentServingFolderPath))
				return false;
		}
		if(this.upgradeProjectWarnings!=other.upgradeProjectWarnings){
			if(this.upgradeProjectWarnings==null || other.upgradeProjectWarnings==null || !this.upgradeProjectWarnings.equals(other.upgradeProjectWarnings))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode(){
		int prime=31;
		int result=1;
		// With all three fields null the result goes 1, 31, 961, 29791. Each non-null string adds
		// its own hash at its step, so the field order matters.
		result=result*prime+(this.projectName==null? 0 : this.projectName.hashCode());
		result=result*prime+(this.currentServingFolderPath==null? 0 : this.currentServingFolderPath.hashCode());
		result=result*prime+(this.upgradeProjectWarnings==null? 0 : this.upgradeProjectWarnings.hashCode());
		return result;
	}
	
	public UpgradeWarningsResponse(UpgradeWarningsResponse copyFrom,ArgumentHolder marker) {
		// Plain reference copies are enough, because every field is an immutable String.
		this.projectName=copyFrom.projectName;
		this.currentServingFolderPath=copyFrom.currentServingFolderPath;
		this.upgradeProjectWarnings=copyFrom.upgradeProjectWarnings;
	}
	
	@MethodAnnotation
	protected void copyFields(UpgradeWarningsResponse copyFrom) {
		// Overwrites all three fields of an existing instance, including setting them to null when
		// the source's are null.
		this.projectName=copyFrom.projectName;
		this.currentServingFolderPath=copyFrom.currentServingFolderPath;
		this.upgradeProjectWarnings=copyFrom.upgradeProjectWarnings;
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// The null marker selects the copying constructor above.
		return new UpgradeWarningsResponse(this,null);
	}

	
}
