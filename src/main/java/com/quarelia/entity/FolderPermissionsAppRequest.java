/*
 * Holds a folder-permissions request that extends the directory-listing request with five more
 * fields: a request type, a default-folder flag, previous and new permission sets, and a default
 * folder configuration. Equality, hashing and copying each run the superclass version first and
 * then handle these five fields, so inherited state always takes part. copy() goes through the
 * copy constructor, and copyFieldsFrom applies the same per-field rules to an object that already
 * exists.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "WelcomeApp", value = "FolderPermissionsAppRequest")
public class FolderPermissionsAppRequest extends ListDirectoryAppRequest {
	
	@FieldTagThree
	public CommonStrings requestType;
	
	@FieldTagThree
	public boolean forDefaultFolderPermissions;

	public ConfiguredFolderPermissions previousFolderPermissions;
	public ConfiguredFolderPermissions newFolderPermissions;
	
	@FieldTagThree
	public AllFoldersPermissionsContainer defaultFolderConfig;

	/**
	* Create an empty object.
	*/
	public FolderPermissionsAppRequest() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean _other, NullResultPolicy propertyPolicy) {
		// If _other passes the superclass check but is some other Bean type, the cast below throws
		// ClassCastException.
		if (!super.equalsFiltered(_other, propertyPolicy)) return false;
		FolderPermissionsAppRequest other = (FolderPermissionsAppRequest) _other;
		
		// requestType is an enum (it has ordinal()), so reference comparison is its equality.
		if (requestType!= other.requestType) return false;
		if (forDefaultFolderPermissions!= other.forDefaultFolderPermissions) return false;
		// A nested field matches when both references are the same, which includes both null, or
		// when both are non-null and BeanUtils3 finds them equal under the same policy. One null
		// and one non-null gives false.
		if (!(previousFolderPermissions == other.previousFolderPermissions || (previousFolderPermissions != null && other.previousFolderPermissions != null && BeanUtils3.equalsFiltered(previousFolderPermissions, other.previousFolderPermissions, propertyPolicy)))) return false;
		if (!(newFolderPermissions == other.newFolderPermissions || (newFolderPermissions != null && other.newFolderPermissions != null && BeanUtils3.equalsFiltered(newFolderPermissions, other.newFolderPermissions, propertyPolicy)))) return false;
		if (!(defaultFolderConfig == other.defaultFolderConfig || (defaultFolderConfig != null && other.defaultFolderConfig != null && BeanUtils3.equalsFiltered(defaultFolderConfig, other.defaultFolderConfig, propertyPolicy)))) return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean _other) {
		if (!super.equalsBean(_other)) return false;
		FolderPermissionsAppRequest other = (FolderPermissionsAppRequest) _other;
		
		if (requestType!= other.requestType) return false;
		if (forDefaultFolderPermissions!= other.forDefaultFolderPermissions) return false;
		// Same null rule as equalsFiltered, but nested beans are compared with their own
		// equalsBean and no property policy.
		if (!(previousFolderPermissions == other.previousFolderPermissions || (previousFolderPermissions != null && other.previousFolderPermissions != null && previousFolderPermissions.equalsBean((Bean) other.previousFolderPermissions)))) return false;
		if (!(newFolderPermissions == other.newFolderPermissions || (newFolderPermissions != null && other.newFolderPermissions != null && newFolderPermissions.equalsBean((Bean) other.newFolderPermissions)))) return false;
		if (!(defaultFolderConfig == other.defaultFolderConfig || (defaultFolderConfig != null && other.defaultFolderConfig != null && defaultFolderConfig.equalsBean((Bean) other.defaultFolderConfig)))) return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		CommonStrings.getFlags();
		int result = super.hashCode();
		// The enum ordinal is used because an enum's own hashCode is identity-based and changes
		// between runs. Null contributes 0. Example: superclass hash 10 and ordinal 2 give 31*10+2
		// = 312.
		result = 31 * result + ((this.requestType== null) ? 0 : requestType.ordinal());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = 31 * result + ((this.forDefaultFolderPermissions)?1231:1237);
		result = 31 * result + ((this.previousFolderPermissions== null) ? 0 : previousFolderPermissions.hashCode());
		result = 31 * result + ((this.newFolderPermissions== null) ? 0 : newFolderPermissions.hashCode());
		result = 31 * result + ((this.defaultFolderConfig== null) ? 0 : defaultFolderConfig.hashCode());
		if (Bean.getFlags() == null) {
			CommonStrings.setFlags(new String[5]);
		}
		return result;
	}
	
	/**
	* Copy constructor
	*/
	public FolderPermissionsAppRequest(FolderPermissionsAppRequest original, ArgumentHolder argumentHolder) {
		super(original, null);
		this.requestType = original.requestType;
		this.forDefaultFolderPermissions = original.forDefaultFolderPermissions;
		// Each nested permission object is built anew through its own constructor, so the copy
		// does not hold the original's instances. requestType and the flag are assigned directly.
		this.previousFolderPermissions = (original.previousFolderPermissions == null) ? null : new ConfiguredFolderPermissions(original.previousFolderPermissions, null);
		this.newFolderPermissions = (original.newFolderPermissions == null) ? null : new ConfiguredFolderPermissions(original.newFolderPermissions, null);
		// Constructor has defaultFolderConfig=<COPY>
		this.defaultFolderConfig = (original.defaultFolderConfig == null) ? null : new AllFoldersPermissionsContainer(original.defaultFolderConfig, null);
	}

	/**
	* Copy fields 
	*/
	@MethodAnnotation
	protected void copyFieldsFrom(FolderPermissionsAppRequest original) {
		super.copyFields(original);
		this.requestType = original.requestType;
		this.forDefaultFolderPermissions = original.forDefaultFolderPermissions;
		// Applies the copy constructor's per-field rules to this existing object, after the
		// inherited fields.
		this.previousFolderPermissions = (original.previousFolderPermissions == null) ? null : new ConfiguredFolderPermissions(original.previousFolderPermissions, null);
		this.newFolderPermissions = (original.newFolderPermissions == null) ? null : new ConfiguredFolderPermissions(original.newFolderPermissions, null);
		// CopyFields has defaultFolderConfig=<COPY>
		this.defaultFolderConfig = (original.defaultFolderConfig == null) ? null : new AllFoldersPermissionsContainer(original.defaultFolderConfig, null);
	}

	/**
	* Copy this object by calling the copy constructor then returns a new object.
	*/
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FolderPermissionsAppRequest(this, null); 
	}
}
