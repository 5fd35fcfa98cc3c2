package com.quarelia.entity;

import com.quarelia.AiSettings2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoSettings;

import java.util.ArrayList;

/**
 * The configuration of a served folder, as the server's configuration keeps it: who may do what in it, how
 * users sign in, and how it is shown.
 */
@TypeInfo(group = "folderconfig", value = "folderConfig")
public class FolderConfig2 extends Bean<FolderConfig2> {

	/** What users who have not signed in may do. */
	public FolderPermissions2 anonymous;
	public ArrayList<Group> groups;
	/** Groups whose permissions hold in the subfolders as well. */
	public ArrayList<Group> superGroups;
	public boolean hideInParent;
	public FolderAppContext appContext;
	/** The largest size of the folder in MB, or null for no limit. */
	public Long folderSizeQuotaInMb;
	public boolean isAdministrativeFolder;
	public boolean showProjectListAsGrid;
	public boolean allowResourceAccessOutsideScopeFolder;
	public boolean servingIOROnly;
	public Boolean allowPerReportAuthentication;
	public boolean allowSubfolderOverrides;
	public boolean allowUploadInsideFolder;
	public SpnegoSettings spnegoSettings;
	public OpenIDConnectSettings openIDConnectSettings;
	public AiSettings2 aiSettings;

	public FolderConfig2() {
		this.anonymous = new FolderPermissions2();
		this.groups = new ArrayList<>();
		this.superGroups = new ArrayList<>();
		this.hideInParent = false;
		this.appContext = null;
		this.folderSizeQuotaInMb = null;
		this.isAdministrativeFolder = false;
		this.showProjectListAsGrid = false;
		this.allowResourceAccessOutsideScopeFolder = false;
		this.servingIOROnly = false;
		this.allowPerReportAuthentication = false;
		this.allowSubfolderOverrides = false;
		this.allowUploadInsideFolder = false;
		this.spnegoSettings = null;
		this.openIDConnectSettings = null;
		this.aiSettings = null;
	}

	public FolderConfig2(FolderConfig2 copyFrom, ArgumentHolder marker) {
		copyFieldsFrom(copyFrom);
	}

	/**
	 * Takes over all settings of the other configuration, as copies.
	 */
	public void copyFieldsFrom(FolderConfig2 copyFrom) {
		this.anonymous = copyFrom.anonymous == null ? null : new FolderPermissions2(copyFrom.anonymous, null);
		this.groups = copyGroups(copyFrom.groups);
		this.superGroups = copyGroups(copyFrom.superGroups);
		this.hideInParent = copyFrom.hideInParent;
		this.appContext = copyFrom.appContext == null ? null : new FolderAppContext(copyFrom.appContext, null);
		this.folderSizeQuotaInMb = copyFrom.folderSizeQuotaInMb;
		this.isAdministrativeFolder = copyFrom.isAdministrativeFolder;
		this.showProjectListAsGrid = copyFrom.showProjectListAsGrid;
		this.allowResourceAccessOutsideScopeFolder = copyFrom.allowResourceAccessOutsideScopeFolder;
		this.servingIOROnly = copyFrom.servingIOROnly;
		this.allowPerReportAuthentication = copyFrom.allowPerReportAuthentication;
		this.allowSubfolderOverrides = copyFrom.allowSubfolderOverrides;
		this.allowUploadInsideFolder = copyFrom.allowUploadInsideFolder;
		this.spnegoSettings = copyFrom.spnegoSettings == null ? null : (SpnegoSettings) copyFrom.spnegoSettings.copy();
		this.openIDConnectSettings = copyFrom.openIDConnectSettings == null ? null : new OpenIDConnectSettings(copyFrom.openIDConnectSettings, null);
		this.aiSettings = copyFrom.aiSettings == null ? null : new AiSettings2(copyFrom.aiSettings, null);
	}

	private static ArrayList<Group> copyGroups(ArrayList<Group> groups) {
		if (groups == null) return null;
		final ArrayList<Group> copy = new ArrayList<>(groups.size());
		for (Group g : groups) {
			copy.add(g == null ? null : new Group(g, null));
		}
		return copy;
	}

	/** Whether someone not signed in may reach the folder: its anonymous permissions grant anything. */
	public boolean allowsAnonymousAccess() {
		if (anonymous == null) return false;
		for (Permission2 p : Permission2.values()) {
			if (Boolean.TRUE.equals(p.get(anonymous))) return true;
		}
		return false;
	}

	/** Whether the folder serves only published reports. */
	public boolean isServingIOROnly() {
		return servingIOROnly;
	}

	@Override
	public Bean copy() {
		return new FolderConfig2(this, null);
	}
}
