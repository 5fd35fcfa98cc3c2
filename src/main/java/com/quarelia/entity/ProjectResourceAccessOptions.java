/*
 * Maps project resource access settings between a server configuration context and flat,
 * API-hidden fields of an admin category item. readFromContext copies flags and allowed-resource
 * lists out of refresh.webConfig's whitelist criteria and the server networking config, and
 * writeToContext pushes the editable ones back. Each direction turns resource entries into the
 * other form through ChainableActionBean, dropping entries that are null or fail to convert.
 * Equality, hashing and copying first defer to the superclass and then cover the six fields here,
 * nesting into the two AdditionalProjectResourcesOptions holders.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

@TypeInfo(value = "ProjectResourceAccessCategoryItemOptions", group = "WelcomeApp")
public class ProjectResourceAccessOptions extends AdminCategoryItem<ProjectResourceAccessOptions> {
    @FieldTagThree
    @ApiHidden
    public boolean isExternalWebServerEnabled;

    @FieldTagThree
    @ApiHidden
    @Alias(value = "allowUsingFilesOutsideSharingFolder")
    public boolean allowUsingFilesOutsideOmniscopeFolder;

    @FieldTagThree
    @ApiHidden
    public boolean nonAdministrativeAllowLogFilesAccess;
    @FieldTagThree
    @ApiHidden
    public AdditionalProjectResourcesOptions nonAdministrativeResources;

    @FieldTagThree
    @ApiHidden
    public boolean administrativeAllowLogFilesAccess;
    @FieldTagThree
    @ApiHidden
    public AdditionalProjectResourcesOptions administrativeResources;

    @Override
    public void readFromContext(RefreshOwner refresh) {
        ServerSettings4 originalSettings = refresh.webConfig;
        ProjectWhitelistAccessCriteria projectWhitelistCriteria = originalSettings.projectWhitelistResourcesAccessCriteria;

        // Taken from serverConfig rather than webConfig, which the rest of this method reads.
        isExternalWebServerEnabled = refresh.serverConfig.networkingConfig.isWebServerEnabled();
        allowUsingFilesOutsideOmniscopeFolder = projectWhitelistCriteria.allowUsingFilesOutsideOmniscopeFolder;

        // Turns each stored restricted path into a folder-or-file value; null entries are filtered
        // out, so a list [a, null, b] yields two resources, and the result is always a fresh
        // ArrayList.
        Function<Collection<RestrictedResource>, ArrayList<AdditionalAccessibleResource>> mapDataFunction = list -> list.stream()
                .map(item -> {
                    if (item == null) {
                        return null;
                    }
                    AdditionalAccessibleResource res = new AdditionalAccessibleResource();
                    res.folderOrFile = ChainableActionBean.toFolderOrFile(item.pathToResource);
                    return res;
                })
                .filter(item -> item != null)
                .collect(Collectors.toCollection(ArrayList::new));

        administrativeAllowLogFilesAccess = projectWhitelistCriteria.administrativeProjectsWhitelistResources.allowAccessToApplicationLogs;
        // Assigns into the existing administrativeResources holder, so a null holder here throws
        // NullPointerException.
        administrativeResources.resources = mapDataFunction.apply(projectWhitelistCriteria.administrativeProjectsWhitelistResources.allowedResources);
        administrativeResources.enabled = projectWhitelistCriteria.administrativeProjectsWhitelistResources.enableAllowedResources;

        nonAdministrativeAllowLogFilesAccess = projectWhitelistCriteria.nonAdministrativeProjectsWhitelistResources.allowAccessToApplicationLogs;
        nonAdministrativeResources.resources = mapDataFunction.apply(projectWhitelistCriteria.nonAdministrativeProjectsWhitelistResources.allowedResources);
        nonAdministrativeResources.enabled = projectWhitelistCriteria.nonAdministrativeProjectsWhitelistResources.enableAllowedResources;
    }

    @Override
    public void writeToContext(RefreshOwner refresh) {
        ServerSettings4 originalSettings = refresh.webConfig;
        ProjectWhitelistAccessCriteria projectWhitelistCriteria = originalSettings.projectWhitelistResourcesAccessCriteria;

        // Only the editable settings are written back; the web server flag read earlier is left
        // untouched.
        projectWhitelistCriteria.allowUsingFilesOutsideOmniscopeFolder = allowUsingFilesOutsideOmniscopeFolder;

        // Converts each accessible resource back to a path string; an entry whose folderOrFile is
        // null, or whose toPath result is null, is dropped rather than stored.
        Function<List<AdditionalAccessibleResource>, ArrayList<RestrictedResource>> mapDataFunction = list -> list.stream()
                .map(item -> {
                    if (item.folderOrFile == null) {
                        return null;
                    }

                    String normalizedString = ChainableActionBean.toPath(item.folderOrFile);
                    if (normalizedString == null) {
                        return null;
                    }

                    RestrictedResource res = new RestrictedResource();
                    res.pathToResource = normalizedString;
                    return res;
                })
                .filter(item -> item != null)
                .collect(Collectors.toCollection(ArrayList::new));

        // The whitelist objects are updated in place, so the change lands in the caller's
        // refresh.webConfig without a reassignment.
        WhitelistedResourceAccess administrativeProjectsWhitelistResources = projectWhitelistCriteria.administrativeProjectsWhitelistResources;
        administrativeProjectsWhitelistResources.allowAccessToApplicationLogs = administrativeAllowLogFilesAccess;
        administrativeProjectsWhitelistResources.enableAllowedResources = administrativeResources.enabled;
        // The stored list is replaced with a new ArrayList built from the current entries, not
        // merged with the old one.
        administrativeProjectsWhitelistResources.allowedResources = mapDataFunction.apply(administrativeResources.resources);

        WhitelistedResourceAccess nonAdministrativeProjectsWhitelistResources = projectWhitelistCriteria.nonAdministrativeProjectsWhitelistResources;
        nonAdministrativeProjectsWhitelistResources.allowAccessToApplicationLogs = nonAdministrativeAllowLogFilesAccess;
        nonAdministrativeProjectsWhitelistResources.enableAllowedResources = nonAdministrativeResources.enabled;
        nonAdministrativeProjectsWhitelistResources.allowedResources = mapDataFunction.apply(nonAdministrativeResources.resources);
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(Bean b, NullResultPolicy filterForNested) {
        // The superclass fields are compared first, so a difference there ends the check before
        // any field here is looked at.
        if (!super.isEqualToFiltered(b, filterForNested)) {
            return false;
        }
        // b must be a ProjectResourceAccessOptions, since the cast is unchecked.
        final ProjectResourceAccessOptions rhs = (ProjectResourceAccessOptions) b;

        if (this.isExternalWebServerEnabled != rhs.isExternalWebServerEnabled) {
            return false;
        }
        if (this.allowUsingFilesOutsideOmniscopeFolder != rhs.allowUsingFilesOutsideOmniscopeFolder) {
            return false;
        }
        if (this.nonAdministrativeAllowLogFilesAccess != rhs.nonAdministrativeAllowLogFilesAccess) {
            return false;
        }
        // Both holders null, or the same reference, counts as equal; exactly one null fails;
        // otherwise the nested compare uses the same filter policy.
        if (this.nonAdministrativeResources != rhs.nonAdministrativeResources) {
            if (this.nonAdministrativeResources == null || rhs.nonAdministrativeResources == null) {
                return false;
            }
            if (!BeanUtils3.isEqualToViaInternalMethodFiltered(this.nonAdministrativeResources, rhs.nonAdministrativeResources, filterForNested)) {
                return false;
            }
        }
        if (this.administrativeAllowLogFilesAccess != rhs.administrativeAllowLogFilesAccess) {
            return false;
        }
        if (this.administrativeResources != rhs.administrativeResources) {
            if (this.administrativeResources == null || rhs.administrativeResources == null) {
                return false;
            }
            if (!BeanUtils3.isEqualToViaInternalMethodFiltered(this.administrativeResources, rhs.administrativeResources, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean b) {
        // Mirrors isEqualToFiltered field for field but calls the nested holders' isEqualTo, with
        // no filter policy.
        if (!super.isEqualTo(b)) {
            return false;
        }
        final ProjectResourceAccessOptions rhs = (ProjectResourceAccessOptions) b;

        if (this.isExternalWebServerEnabled != rhs.isExternalWebServerEnabled) {
            return false;
        }
        if (this.allowUsingFilesOutsideOmniscopeFolder != rhs.allowUsingFilesOutsideOmniscopeFolder) {
            return false;
        }
        if (this.nonAdministrativeAllowLogFilesAccess != rhs.nonAdministrativeAllowLogFilesAccess) {
            return false;
        }
        if (this.nonAdministrativeResources != rhs.nonAdministrativeResources) {
            if (this.nonAdministrativeResources == null || rhs.nonAdministrativeResources == null) {
                return false;
            }
            if (!this.nonAdministrativeResources.isEqualTo(rhs.nonAdministrativeResources)) {
                return false;
            }
        }
        if (this.administrativeAllowLogFilesAccess != rhs.administrativeAllowLogFilesAccess) {
            return false;
        }
        if (this.administrativeResources != rhs.administrativeResources) {
            if (this.administrativeResources == null || rhs.administrativeResources == null) {
                return false;
            }
            if (!this.administrativeResources.isEqualTo(rhs.administrativeResources)) {
                return false;
            }
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Booleans add 1231 for true and 1237 for false, the values of Boolean.hashCode; with a
        // superclass hash h and the web server flag off, the first step gives h*31+1237.
        int result = super.hashCode();

        result = result * 31 + (this.isExternalWebServerEnabled ? 1231 : 1237);
        result = result * 31 + (this.allowUsingFilesOutsideOmniscopeFolder ? 1231 : 1237);
        result = result * 31 + (this.nonAdministrativeAllowLogFilesAccess ? 1231 : 1237);
        // A null holder contributes 0, matching equality, where two null holders compare equal.
        result = result * 31 + (this.nonAdministrativeResources == null ? 0 : nonAdministrativeResources.hashCode());
        result = result * 31 + (this.administrativeAllowLogFilesAccess ? 1231 : 1237);
        result = result * 31 + (this.administrativeResources == null ? 0 : administrativeResources.hashCode());

        return result;
    }

    public ProjectResourceAccessOptions() {
        super();
        // Both holders are created here because readFromContext writes into them instead of
        // allocating them.
        nonAdministrativeResources = new AdditionalProjectResourcesOptions();
        administrativeAllowLogFilesAccess = true;
        administrativeResources = new AdditionalProjectResourcesOptions();
    }

    public ProjectResourceAccessOptions(ProjectResourceAccessOptions source, final ArgumentHolder argHolder) {
        // argHolder is not used; the superclass copies its own state first.
        super(source, null);

        this.isExternalWebServerEnabled = source.isExternalWebServerEnabled;
        this.allowUsingFilesOutsideOmniscopeFolder = source.allowUsingFilesOutsideOmniscopeFolder;
        this.nonAdministrativeAllowLogFilesAccess = source.nonAdministrativeAllowLogFilesAccess;
        // Each holder is rebuilt through its copy constructor, and a null source holder stays
        // null, so the copy may lack holders that readFromContext needs.
        this.nonAdministrativeResources = source.nonAdministrativeResources == null ? null : new AdditionalProjectResourcesOptions(source.nonAdministrativeResources, null);
        this.administrativeAllowLogFilesAccess = source.administrativeAllowLogFilesAccess;
        this.administrativeResources = source.administrativeResources == null ? null : new AdditionalProjectResourcesOptions(source.administrativeResources, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ProjectResourceAccessOptions source) {
        // Same field copying as the copy constructor, but onto an existing instance, with the
        // superclass fields copied first.
        super.copyFieldsFrom(source);
        this.isExternalWebServerEnabled = source.isExternalWebServerEnabled;
        this.allowUsingFilesOutsideOmniscopeFolder = source.allowUsingFilesOutsideOmniscopeFolder;
        this.nonAdministrativeAllowLogFilesAccess = source.nonAdministrativeAllowLogFilesAccess;
        this.nonAdministrativeResources = source.nonAdministrativeResources == null ? null : new AdditionalProjectResourcesOptions(source.nonAdministrativeResources, null);
        this.administrativeAllowLogFilesAccess = source.administrativeAllowLogFilesAccess;
        this.administrativeResources = source.administrativeResources == null ? null : new AdditionalProjectResourcesOptions(source.administrativeResources, null);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Copies through the copy constructor, so nested holders are rebuilt rather than shared by
        // reference.
        return new ProjectResourceAccessOptions(ProjectResourceAccessOptions.this, null);
    }
}
