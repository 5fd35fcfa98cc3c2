/*
 * Holds the runtime form of a folder's configuration and converts it to and from the persisted
 * FolderConfig2. readFromPersistence fills this object from a FolderConfig2, and load builds a new
 * FolderConfig2 from the current fields. Both pass the same RefreshOwner down to the nested
 * permission, group, SPNEGO, OpenID Connect and app-context objects. The constructor creates the
 * nested objects that readFromPersistence writes into, so it must run first. FeatureFlags gates
 * the AI settings in both directions, and on save it can force IOR-only serving.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.AiSettings2;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "FolderConfigRuntime", group = "WelcomeApp")
public class FolderConfig extends ReflectiveBean implements PersistentStore<FolderConfig2> {
	public boolean hideInParent;
	public boolean isAdministrativeFolder;
	/**
	 * Defaults to true in the constructor, but readFromPersistence always replaces it with the
	 * persisted value.
	 */
	public boolean allowResourceAccessOutsideProjectFolder;
	public boolean showProjectListAsGrid;
	public boolean servingIOROnly;
	public boolean allowPerReportAuthentication;
	public boolean allowSubfolderOverrides;
	public boolean allowUploadInsideFolder;
	
	public AnonymousPermissions anonymousPermissions;
	public ArrayList<PermissionGroup> groups;
	public ArrayList<PermissionGroup> superGroups;
	public OpenIdConnectRuntimeSettings openIDConnectSettings;

	@FieldTagThree public AiSettings2 aiSettings;
	
	
	/**
	 * Creates every nested object that readFromPersistence and load dereference; folderAppContext
	 * and folderSizeQuotaInMb stay null.
	 */
	public FolderConfig() {
		allowResourceAccessOutsideProjectFolder = true;
		anonymousPermissions = new AnonymousPermissions();
		groups = new ArrayList<>();
		superGroups = new ArrayList<>();
		openIDConnectSettings = new OpenIdConnectRuntimeSettings();
		aiSettings = new AiSettings2();
		globalSpnegoSettings = new GlobalSpnegoSettings();
	}
	
	
	public GlobalSpnegoSettings globalSpnegoSettings;

	@Override
	public void readFromPersistence(FolderConfig2 x, RefreshOwner addTo) {
		anonymousPermissions.permissions.readFromPersistence(x.anonymous, addTo);
		// Normalized straight after reading, so a later load writes the normalized permissions
		// back.
		anonymousPermissions.permissions.normalize();

		
		// Each persisted group becomes a new PermissionGroup appended to the current list, keeping
		// the persisted order.
		x.groups.forEach(group -> {
			var g = new PermissionGroup();
			g.readFromPersistence(group, addTo);
			groups.add(g);
		});
		
		x.superGroups.forEach(group -> {
			var g = new PermissionGroup();
			g.readFromPersistence(group, addTo);
			superGroups.add(g);
		});
		

		hideInParent = x.hideInParent;
		
		// Without a persisted app context, folderAppContext keeps its current value, which is null
		// on a newly constructed object.
		if (x.appContext != null) {
			folderAppContext = new FolderAppContextRuntime();
			folderAppContext.readFromPersistence(x.appContext, addTo);
		}

		// A null persisted quota keeps the current value rather than clearing it.
		if (x.folderSizeQuotaInMb != null) {
			folderSizeQuotaInMb = x.folderSizeQuotaInMb;
		}

		this.isAdministrativeFolder = x.isAdministrativeFolder;
		this.showProjectListAsGrid = x.showProjectListAsGrid;
		// The persisted field is named after the scope folder, while the runtime field is named
		// after the project folder.
		this.allowResourceAccessOutsideProjectFolder = x.allowResourceAccessOutsideScopeFolder;
		this.servingIOROnly = x.isServingIOROnly();
		this.allowPerReportAuthentication = x.allowPerReportAuthentication;
	
		this.allowSubfolderOverrides = x.allowSubfolderOverrides;
		this.allowUploadInsideFolder = x.allowUploadInsideFolder;

		// Spnego and OpenID Connect
		globalSpnegoSettings.readFromPersistence(x.spnegoSettings, addTo);
		openIDConnectSettings.readFromPersistence(x.openIDConnectSettings, addTo);

		// AI settings
		if (FeatureFlags.isAiEnabled())
			aiSettings = BeanUtils3.copy(x.aiSettings);
	}


	/**
	 * Builds a new FolderConfig2 on each call, and both group lists are created fresh, so the
	 * result does not share those lists with this object.
	 */
	@Override
	public FolderConfig2 load(RefreshOwner addTo) {
		FolderConfig2 result = new FolderConfig2();
		result.anonymous = anonymousPermissions.permissions.load(addTo);
		
		result.groups = new ArrayList<>();
		groups.forEach(group -> {
			Group g = group.load(addTo);
			result.groups.add(g);
		});
		
		result.superGroups = new ArrayList<>();
		superGroups.forEach(group -> {
			Group g = group.load(addTo);
			result.superGroups.add(g);
		});
		
		// appContext and folderSizeQuotaInMb are set only when present; otherwise they keep
		// whatever FolderConfig2 starts with. When AI is disabled, aiSettings is likewise left
		// unset.
		if (folderAppContext != null) {
			result.appContext = folderAppContext.load(addTo);
		}
		
		if (folderSizeQuotaInMb != null) {
			result.folderSizeQuotaInMb = folderSizeQuotaInMb;
		}
		
		result.hideInParent = hideInParent;
		result.isAdministrativeFolder = isAdministrativeFolder;
		result.showProjectListAsGrid = showProjectListAsGrid;
		result.allowResourceAccessOutsideScopeFolder = allowResourceAccessOutsideProjectFolder;

		// The feature flag forces IOR-only serving regardless of the folder setting
		result.servingIOROnly = FeatureFlags.isServingIOROnlyForced() || servingIOROnly;
		result.allowPerReportAuthentication = allowPerReportAuthentication;
		
		result.allowSubfolderOverrides = allowSubfolderOverrides;
		result.allowUploadInsideFolder = allowUploadInsideFolder;

		// Spnego and OpenID Connect
		result.spnegoSettings = globalSpnegoSettings.load(addTo);
		result.openIDConnectSettings = openIDConnectSettings.load(addTo);

		// AI settings
		if (FeatureFlags.isAiEnabled())
			result.aiSettings = BeanUtils3.copy(aiSettings);
		
		return result;
	}

	
	/**
	 * Hidden from the API and null until readFromPersistence finds an app context.
	 */
	@ApiHidden
	public FolderAppContextRuntime folderAppContext = null;

	/**
	 * Hidden from the API; null means no quota has been read or set.
	 */
	@ApiHidden
	public Long folderSizeQuotaInMb = null;


	
}
