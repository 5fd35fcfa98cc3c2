package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Where a branding resource lives: a location type plus an optional folder name and path. Which of
 * these are set depends on the factory used.
 */
@TypeInfo(value = "BrandingResourceLocation", group = "WelcomeApp")
public class BrandingResourceLocation extends ReflectiveBean {

	public BrandingLocationType location;
	public String folderName;
	public String pathToResource;

	public BrandingResourceLocation() {

	}

	public BrandingResourceLocation(BrandingLocationType location, String folderName, String pathToResource) {
		this.location = location;
		this.folderName = folderName;
		this.pathToResource = pathToResource;

	}

	/**
	 * Bundled location: folder name and path are both null.
	 */
	public static BrandingResourceLocation createQuareliaBundled() {
		return new BrandingResourceLocation(BrandingLocationType.QUARELIA_BUNDLED, null, null);
	}

	/**
	 * Default location: only the path is set, and the folder name stays null.
	 */
	public static BrandingResourceLocation createDefault(String pathToResource) {
		return new BrandingResourceLocation(BrandingLocationType.DEFAULT, null, pathToResource);
	}

	/**
	 * Folder location: both the folder name and the path are given.
	 */
	public static BrandingResourceLocation createFolder(String folderName, String pathToResource) {
		return new BrandingResourceLocation(BrandingLocationType.FOLDER, folderName, pathToResource);
	}


	// ============ Disable checkstyle ============
	//CHECKSTYLE:OFF

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		final BrandingResourceLocation other = (BrandingResourceLocation) obj;
		
		// Enum constants are singletons, so reference comparison is exact. A null location equals
		// only another null.
		if (this.location != other.location) {
			return false;
		}
		
		// A null folder name, as produced by createQuareliaBundled or createDefault, matches only
		// another null.
		if (this.folderName == other.folderName) {
			// identical
		} else if (this.folderName == null || other.folderName == null) {
			// mismatch
			return false;
		} else if (!this.folderName.equals(other.folderName)) {
			// mismatch
			return false;
		}
		
		if (this.pathToResource == other.pathToResource) {
			// identical
		} else if (this.pathToResource == null || other.pathToResource == null) {
			// mismatch
			return false;
		} else if (!this.pathToResource.equals(other.pathToResource)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualTo(Bean obj) {
		final BrandingResourceLocation other = (BrandingResourceLocation) obj;
		
		if (this.location != other.location) {
			return false;
		}
		
		if (this.folderName == other.folderName) {
			// identical
		} else if (this.folderName == null || other.folderName == null) {
			// mismatch
			return false;
		} else if (!this.folderName.equals(other.folderName)) {
			// mismatch
			return false;
		}
		
		if (this.pathToResource == other.pathToResource) {
			// identical
		} else if (this.pathToResource == null || other.pathToResource == null) {
			// mismatch
			return false;
		} else if (!this.pathToResource.equals(other.pathToResource)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("hiding")
	public int hashCode() {
		
		// The enum is hashed by ordinal, so reordering the BrandingLocationType constants changes
		// every hash. A null location adds 0, the same as ordinal 0. With all three fields null
		// the result is 31 * 31 * 31 = 29791.
		final int prime = 31;
		int result = 1;
		
		// Enum location 
		result = prime * result + (this.location == null ? 0 : this.location.ordinal());
		
		// Item folderName 
		result = prime * result + (this.folderName == null ? 0 : this.folderName.hashCode());
		
		// Item pathToResource 
		result = prime * result + (this.pathToResource == null ? 0 : this.pathToResource.hashCode());
		
		// return hash
		return result;

	}




	/**
	 * Constructs a BrandingResourceLocation value, which is the same as the supplied value.
	 * @param copyFrom the value to copy 
	 */
	public BrandingResourceLocation(BrandingResourceLocation copyFrom, ArgumentHolder marker) {
		// copy all values from supplied object
		this.location = copyFrom.location;
		// Strings are immutable, so sharing them keeps the copy independent.
		this.folderName = copyFrom.folderName;
		this.pathToResource = copyFrom.pathToResource;
	}
	
	/**
	 * Copies all values from the supplied value into this one.
	 */
	@MethodAnnotation
	@SuppressWarnings("incomplete-switch")
	protected void assignFrom(BrandingResourceLocation copyFrom) {

		// Enum location 
		this.location = copyFrom.location;
		
		// Item folderName 
		this.folderName = copyFrom.folderName;
		
		// Item pathToResource 
		this.pathToResource = copyFrom.pathToResource;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BrandingResourceLocation(this, null);
	}

}
