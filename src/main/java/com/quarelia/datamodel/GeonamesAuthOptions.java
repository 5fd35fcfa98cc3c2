/*
 * Holds an optional Geonames username as a bean with field-wise equality, hashing and copying. It
 * extends ReflectiveBean directly, and none of its equality, hash or copy methods call up to
 * ReflectiveBean, so the username is the whole comparison.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="GeonamesAuthOptions")
public class GeonamesAuthOptions extends ReflectiveBean {
	/**
	 * Optional per its requirement, so null is expected and every method below treats it as an
	 * ordinary value.
	 */
	@ColumnSpec(label="Geonames username", tooltip="A free account has to be created at http://www.geonames.org/manageaccount in order to use additional lookup files.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String username;

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public GeonamesAuthOptions() {
		
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		GeonamesAuthOptions other = (GeonamesAuthOptions) obj;
		
		// Two null usernames count as equal; otherwise String.equals decides, case included.
		if(!(username == other.username || (username != null && other.username != null && username.equals(other.username)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		GeonamesAuthOptions other = (GeonamesAuthOptions) obj;
		
		if(!(username == other.username || (username != null && other.username != null && username.equals(other.username)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null username contributes 0, giving a hash of 31 for an instance with no username.
		result = prime * result + ((username == null)?0:username.hashCode());
		return result;
	}

	/**
	 * The marker is not read; copying the String reference is enough because strings are
	 * immutable.
	 */
	public GeonamesAuthOptions(GeonamesAuthOptions copyFrom, ArgumentHolder marker) {
		
		username = copyFrom.username;
	}

	@MethodAnnotation
	protected void copyFields(GeonamesAuthOptions copyFrom) {
		
		username = copyFrom.username;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GeonamesAuthOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE
}
