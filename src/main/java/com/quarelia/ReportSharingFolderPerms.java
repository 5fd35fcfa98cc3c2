/*
 * Describes the sharing permission state of one report folder: whether it uses the project
 * default, where its permissions are defined, its own name, and whether the current user may edit
 * them. Every field is a boolean or a string, so the two isEqualTo overloads perform the same
 * field-by-field comparison, and the policy argument has no nested value to act on. hashCode
 * combines the same five fields in the same order. copy, the copy constructor and copyFieldsFrom
 * each assign all five values directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * An aggregated set of report sharing folder permission
 * settings
 */
@ComponentTypeAnnotation
@TypeInfo(value="ReportSharingFolderPermsInfo", group="ProjectModel")
public class ReportSharingFolderPerms extends ReflectiveBean {

	/** 
	 * Indicates if the folder's permissions 
	 * are defined to be the default for the project
	 */
	public boolean usingDefaultPerms = false;

	/** 
	 * The name of the folder in which a particular 
	 * set of permissions are defined.
	 */
	public String folderNameWherePermsDefined;

	/** The name of this project folder */
	public String projectFolderName;

	/** 
	 * The path to the folder in which a particular set of 
	 * permissions are defined. 
	 */
	public String pathToFolderWherePermsDefinedEncoded;

	/** 
	 * Indicates that the currently-authenticated user (if applicable) has sharing 
	 * permissions for this folder, allowing them to alter the permissions of this 
	 * folder or related folders that are referencing these permissions. 
	 */
	public boolean canCurrentUserEditFolderPerms;

	/**
	 * Default constructor.
	 */
	
	public ReportSharingFolderPerms() {
	
		
	
	}
	

	
	/**
	 * Because all fields are flat values, the result is always identical to the one-argument
	 * overload.
	 */
	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		
		// The unchecked cast throws ClassCastException for another bean class, and a null obj
		// fails on the first field read.
		final ReportSharingFolderPerms other = (ReportSharingFolderPerms)obj;
		
		
		if ( this.usingDefaultPerms != other.usingDefaultPerms ) {
			return false;
		}
		
		
		// Each string field follows one pattern: the same reference, including both null, passes;
		// a single null fails; otherwise equals decides.
		if ( this.folderNameWherePermsDefined != other.folderNameWherePermsDefined ) {
			if ( this.folderNameWherePermsDefined == null || other.folderNameWherePermsDefined == null ) {
				return false;
			} else if ( !this.folderNameWherePermsDefined.equals( other.folderNameWherePermsDefined ) ) {
				return false;
			}
		}
		
		
		if ( this.projectFolderName != other.projectFolderName ) {
			if ( this.projectFolderName == null || other.projectFolderName == null ) {
				return false;
			} else if ( !this.projectFolderName.equals( other.projectFolderName ) ) {
				return false;
			}
		}
		
		
		if ( this.pathToFolderWherePermsDefinedEncoded != other.pathToFolderWherePermsDefinedEncoded ) {
			if ( this.pathToFolderWherePermsDefinedEncoded == null || other.pathToFolderWherePermsDefinedEncoded == null ) {
				return false;
			} else if ( !this.pathToFolderWherePermsDefinedEncoded.equals( other.pathToFolderWherePermsDefinedEncoded ) ) {
				return false;
			}
		}
		
		
		// Booleans are compared directly, so a difference in edit rights alone makes two instances
		// unequal.
		if ( this.canCurrentUserEditFolderPerms != other.canCurrentUserEditFolderPerms ) {
			return false;
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj) {
		
		// Same precondition and the same five checks as the overload above.
		final ReportSharingFolderPerms other = (ReportSharingFolderPerms)obj;
		
		
		if ( this.usingDefaultPerms != other.usingDefaultPerms ) {
			return false;
		}
		
		
		if ( this.folderNameWherePermsDefined != other.folderNameWherePermsDefined ) {
			if ( this.folderNameWherePermsDefined == null || other.folderNameWherePermsDefined == null ) {
				return false;
			} else if ( !this.folderNameWherePermsDefined.equals( other.folderNameWherePermsDefined ) ) {
				return false;
			}
		}
		
		
		if ( this.projectFolderName != other.projectFolderName ) {
			if ( this.projectFolderName == null || other.projectFolderName == null ) {
				return false;
			} else if ( !this.projectFolderName.equals( other.projectFolderName ) ) {
				return false;
			}
		}
		
		
		if ( this.pathToFolderWherePermsDefinedEncoded != other.pathToFolderWherePermsDefinedEncoded ) {
			if ( this.pathToFolderWherePermsDefinedEncoded == null || other.pathToFolderWherePermsDefinedEncoded == null ) {
				return false;
			} else if ( !this.pathToFolderWherePermsDefinedEncoded.equals( other.pathToFolderWherePermsDefinedEncoded ) ) {
				return false;
			}
		}
		
		
		if ( this.canCurrentUserEditFolderPerms != other.canCurrentUserEditFolderPerms ) {
			return false;
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public int hashCode() {
		
		final int prime = 31;
		int hash = 1;
		
		
		// 1231 and 1237 follow Boolean.hashCode. For a default instance (both flags false, strings
		// null) the hash goes 1268, 39308, 1218548, 37774988 and finally
		// 31*37774988+1237=1171025865.
		hash = prime * hash + (this.usingDefaultPerms?1231:1237);
		
		
		hash = prime * hash + (this.folderNameWherePermsDefined==null?0:this.folderNameWherePermsDefined.hashCode());
		
		
		hash = prime * hash + (this.projectFolderName==null?0:this.projectFolderName.hashCode());
		
		
		hash = prime * hash + (this.pathToFolderWherePermsDefinedEncoded==null?0:this.pathToFolderWherePermsDefinedEncoded.hashCode());
		
		
		// The int arithmetic wraps silently if the sum overflows.
		hash = prime * hash + (this.canCurrentUserEditFolderPerms?1231:1237);
		
		
		return hash;
		
		
	}
	
	
	
	/** Copy constructor. */
	public ReportSharingFolderPerms(ReportSharingFolderPerms copyFrom, ArgumentHolder marker) {
		
	
		
		// With only primitives and immutable strings, plain assignment already gives a copy that
		// shares nothing mutable; marker is not read.
		this.usingDefaultPerms = copyFrom.usingDefaultPerms;
		
		
		this.folderNameWherePermsDefined = copyFrom.folderNameWherePermsDefined;
		
		
		this.projectFolderName = copyFrom.projectFolderName;
		
		
		this.pathToFolderWherePermsDefinedEncoded = copyFrom.pathToFolderWherePermsDefinedEncoded;
		
		
		this.canCurrentUserEditFolderPerms = copyFrom.canCurrentUserEditFolderPerms;
		
		
		
	}
	
	
	
	/**
	 * Overwrites all five fields of this instance, in the same way as the copy constructor.
	 */
	@MethodAnnotation()
	protected void copyFieldsFrom(ReportSharingFolderPerms copyFrom) {
		
		this.usingDefaultPerms = copyFrom.usingDefaultPerms;
		
		
		this.folderNameWherePermsDefined = copyFrom.folderNameWherePermsDefined;
		
		
		this.projectFolderName = copyFrom.projectFolderName;
		
		
		this.pathToFolderWherePermsDefinedEncoded = copyFrom.pathToFolderWherePermsDefinedEncoded;
		
		
		this.canCurrentUserEditFolderPerms = copyFrom.canCurrentUserEditFolderPerms;
		
		
	
	}
	


	@Override
	@MethodAnnotation()
	public Bean copy() {
		// A null marker is enough because the copy constructor ignores it.
		return new ReportSharingFolderPerms(this, null);
	}
	
}
