/*
 * Holds the file-access flag and two nested whitelists, one for administrative and one for
 * non-administrative projects, as a bean with value comparison, hashing and copying. The
 * no-argument constructor fills both whitelists, while the copy constructor and assignFrom
 * deep-copy them from another instance. Both equality methods compare the flag by value and the
 * nested whitelists by content. contentEqualsFiltered passes its property filter into the nested
 * comparison; contentEquals calls the nested contentEquals with no filter.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.PropertyFilter;
import com.quarelia.bean.PropertyName;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="folderconfig", value="ProjectWhitelistResourceAccessCriteria")
/**
 * This class lays out the resources which can be accessed from projects, for administrative and non-administrative projects.<br/><br/>
 * 
 */
public class ProjectWhitelistAccessCriteria extends Bean<ProjectWhitelistAccessCriteria> {

	/**
	 * The flag identifying whether users are allowed to use files located outside the sharing folder.<br/><br/>
	 * It is set to false by default.
	 */
    @PropertyName("allowUsingFilesOutsideSharingFolder") 
    public Boolean allowUsingFilesOutsideOmniscopeFolder = false;    	  

    /**
     * The whitelisted resources for administrative projects. Access to application logs is allowed by default.<br/><br/>
     */
    public WhitelistedResourceAccess administrativeProjectsWhitelistResources;
    /**
     * 
     * The whitelisted resources for non-administrative projects.<br/><br/>
     */
    public WhitelistedResourceAccess nonAdministrativeProjectsWhitelistResources;

	/**
	 * Both whitelists start non-null here, but copying from an instance whose whitelists are null
	 * leaves them null, which is why equality and hashing still guard for null.
	 */
	public ProjectWhitelistAccessCriteria() {
		super();	
		administrativeProjectsWhitelistResources = new WhitelistedResourceAccess();
		administrativeProjectsWhitelistResources.allowAccessToApplicationLogs = true;
		// The non-administrative list keeps whatever defaults WhitelistedResourceAccess itself
		// sets.
		nonAdministrativeProjectsWhitelistResources = new WhitelistedResourceAccess();
	}

    @Override
    @GeneratedCode
    public boolean contentEqualsFiltered(Bean obj, PropertyFilter filterForNested) {
        // The cast throws ClassCastException when obj is any other bean type.
        ProjectWhitelistAccessCriteria other = (ProjectWhitelistAccessCriteria) obj;
        // The boxed flags are compared with equals after the reference check, because != on two
        // Boolean objects compares identity and not value.
        if (allowUsingFilesOutsideOmniscopeFolder != other.allowUsingFilesOutsideOmniscopeFolder
                && (allowUsingFilesOutsideOmniscopeFolder == null || other.allowUsingFilesOutsideOmniscopeFolder == null
                || !allowUsingFilesOutsideOmniscopeFolder.equals(other.allowUsingFilesOutsideOmniscopeFolder))) {
            return false;
        }
        // Unlike contentEquals, the nested comparison goes through BeanEquality.beansEqual so that
        // filterForNested applies inside the whitelist.
        if (administrativeProjectsWhitelistResources != other.administrativeProjectsWhitelistResources
                && (administrativeProjectsWhitelistResources == null
                || other.administrativeProjectsWhitelistResources == null
                || !BeanEquality.beansEqual(administrativeProjectsWhitelistResources,
                other.administrativeProjectsWhitelistResources, filterForNested))) {
            return false;
        }
        if (nonAdministrativeProjectsWhitelistResources != other.nonAdministrativeProjectsWhitelistResources
                && (nonAdministrativeProjectsWhitelistResources == null
                || other.nonAdministrativeProjectsWhitelistResources == null
                || !BeanEquality.beansEqual(nonAdministrativeProjectsWhitelistResources,
                other.nonAdministrativeProjectsWhitelistResources, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean contentEquals(Bean obj) {
        ProjectWhitelistAccessCriteria other = (ProjectWhitelistAccessCriteria) obj;
        if (allowUsingFilesOutsideOmniscopeFolder != other.allowUsingFilesOutsideOmniscopeFolder
                && (allowUsingFilesOutsideOmniscopeFolder == null || other.allowUsingFilesOutsideOmniscopeFolder == null
                || !allowUsingFilesOutsideOmniscopeFolder.equals(other.allowUsingFilesOutsideOmniscopeFolder))) {
            return false;
        }
        // No filter is passed here, so every property of the nested whitelist takes part in the
        // comparison.
        if (administrativeProjectsWhitelistResources != other.administrativeProjectsWhitelistResources
                && (administrativeProjectsWhitelistResources == null
                || other.administrativeProjectsWhitelistResources == null
                || !administrativeProjectsWhitelistResources.contentEquals((Bean) other.administrativeProjectsWhitelistResources))) {
            return false;
        }
        if (nonAdministrativeProjectsWhitelistResources != other.nonAdministrativeProjectsWhitelistResources
                && (nonAdministrativeProjectsWhitelistResources == null
                || other.nonAdministrativeProjectsWhitelistResources == null
                || !nonAdministrativeProjectsWhitelistResources.contentEquals((Bean) other.nonAdministrativeProjectsWhitelistResources))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // With all three fields null the result is ((31)*31)*31 = 29791; a false flag adds
        // Boolean's hash of 1237 in the first step instead of 0.
        return ((1 * 31
                + (allowUsingFilesOutsideOmniscopeFolder == null ? 0 : allowUsingFilesOutsideOmniscopeFolder.hashCode()))
                * 31 + (administrativeProjectsWhitelistResources == null ? 0
                : administrativeProjectsWhitelistResources.hashCode())) * 31
                + (nonAdministrativeProjectsWhitelistResources == null ? 0
                : nonAdministrativeProjectsWhitelistResources.hashCode());
    }

    /**
     * The field initializer still runs first and sets the flag to false, then the body overwrites
     * it; this constructor does not run the no-argument one, so the defaults set there are not
     * applied.
     */
    public ProjectWhitelistAccessCriteria(ProjectWhitelistAccessCriteria copyFrom, CopyMarker marker) {
        // Boolean values cannot change, so sharing the reference is enough here.
        allowUsingFilesOutsideOmniscopeFolder = copyFrom.allowUsingFilesOutsideOmniscopeFolder;
        // Each nested whitelist is rebuilt through its own copy constructor, so changes to the
        // copy do not reach the source.
        administrativeProjectsWhitelistResources = copyFrom.administrativeProjectsWhitelistResources == null ? null
                : new WhitelistedResourceAccess(copyFrom.administrativeProjectsWhitelistResources, null);
        nonAdministrativeProjectsWhitelistResources = copyFrom.nonAdministrativeProjectsWhitelistResources == null
                ? null : new WhitelistedResourceAccess(copyFrom.nonAdministrativeProjectsWhitelistResources, null);
    }

    /**
     * New nested objects replace the old ones instead of being updated in place, so anything still
     * holding the previous nested whitelist no longer sees this bean's values.
     */
    @GeneratedCode
    protected void assignFrom(ProjectWhitelistAccessCriteria copyFrom) {
        allowUsingFilesOutsideOmniscopeFolder = copyFrom.allowUsingFilesOutsideOmniscopeFolder;
        administrativeProjectsWhitelistResources = copyFrom.administrativeProjectsWhitelistResources == null ? null
                : new WhitelistedResourceAccess(copyFrom.administrativeProjectsWhitelistResources, null);
        nonAdministrativeProjectsWhitelistResources = copyFrom.nonAdministrativeProjectsWhitelistResources == null
                ? null : new WhitelistedResourceAccess(copyFrom.nonAdministrativeProjectsWhitelistResources, null);
    }

    @Override
    @GeneratedCode
    public Bean copyBean() {
        // The null marker matches the copy constructor, which never reads it.
        return new ProjectWhitelistAccessCriteria(this, null);
    }

}
