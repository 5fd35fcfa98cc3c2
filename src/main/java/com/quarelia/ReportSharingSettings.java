/*
 * Holds a report's sharing configuration (tenant input, visibility, public settings, user and
 * email lists, and several boolean switches) as a bean with equality, hashing and copying. Both
 * comparisons walk the fields in declaration order and stop at the first difference. hashCode and
 * the copy constructor also read static check state on ShareVisibility and Bean and may replace
 * it, so they touch state shared beyond the instance. copyFieldsFrom copies the same fields but
 * does not touch that static state.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="reportSharingSettings", group = "ProjectModel")
public class ReportSharingSettings extends ReflectiveBean
{
	/**
	 * May be null. Equality uses equals when the references differ, so two separate boxes holding
	 * the same number still match.
	 */
	public Integer multiTenantInput = null;
	@DeprecatedField public ShareVisibility visibility = ShareVisibility.PRIVATE;
	@DeprecatedField public ReportPublicSettings publicSetting = new ReportPublicSettings();
	@DeprecatedField @FieldMarkerF public ArrayList<ReportAuthenticatedUser> users = new ArrayList<ReportAuthenticatedUser>();
	@DeprecatedField @FieldMarkerF public ArrayList<ReportAuthenticatedUser2> emails = new ArrayList<ReportAuthenticatedUser2>();
	@DeprecatedField public boolean enableSync = false;
	@DeprecatedField public boolean hideShareableLinkOpt = false;
	@DeprecatedField public boolean hideSourceData = false;
	@DeprecatedField public boolean allowDataExportInIor = true;
	/**
	 * This initializer reads SettingsRegistry each time an instance is built, so the default
	 * depends on that global setting at construction time, not at class load.
	 */
	@DeprecatedField public boolean viewersContinueWhereTheyLeftoff = SettingsRegistry.displaySetting.getViewersContinue();

	public ReportSharingSettings()
	{
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		ReportSharingSettings other = (ReportSharingSettings)obj;
		// != on Integer compares references, and two boxes of the same larger value are often
		// different objects, so equals settles the comparison whenever the references differ.
		if (this.multiTenantInput != other.multiTenantInput && (this.multiTenantInput == null || other.multiTenantInput == null || !this.multiTenantInput.equals(other.multiTenantInput))) { return false; }
		// ShareVisibility is an enum, so each constant is a single instance and a reference
		// comparison is enough.
		if (this.visibility != other.visibility) { return false; }
		if (this.publicSetting != other.publicSetting && (this.publicSetting == null || other.publicSetting == null || !BeanUtils3.compareField(this.publicSetting, other.publicSetting, filterForNested))) { return false; }
		// The lists must be the same reference (including both null), or both non-null with the
		// same runtime class before BeanUtils3.getField compares their contents with the filter.
		if (this.users != other.users && (this.users == null || other.users == null || this.users.getClass() != other.users.getClass() || !BeanUtils3.getField(this.users, other.users, filterForNested))) { return false; }
		if (this.emails != other.emails && (this.emails == null || other.emails == null || this.emails.getClass() != other.emails.getClass() || !BeanUtils3.getField(this.emails, other.emails, filterForNested))) { return false; }
		if (this.enableSync != other.enableSync) { return false; }
		if (this.hideShareableLinkOpt != other.hideShareableLinkOpt) { return false; }
		if (this.hideSourceData != other.hideSourceData) { return false; }
		if (this.allowDataExportInIor != other.allowDataExportInIor) { return false; }
		if (this.viewersContinueWhereTheyLeftoff != other.viewersContinueWhereTheyLeftoff) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		ReportSharingSettings other = (ReportSharingSettings)obj;
		if (this.multiTenantInput != other.multiTenantInput && (this.multiTenantInput == null || other.multiTenantInput == null || !this.multiTenantInput.equals(other.multiTenantInput))) { return false; }
		if (this.visibility != other.visibility) { return false; }
		if (this.publicSetting != other.publicSetting && (this.publicSetting == null || other.publicSetting == null || !this.publicSetting.isEqualTo((Bean) other.publicSetting))) { return false; }
		if (this.users != other.users && (this.users == null || other.users == null || this.users.getClass() != other.users.getClass() || !BeanUtils3.getField(this.users, other.users))) { return false; }
		if (this.emails != other.emails && (this.emails == null || other.emails == null || this.emails.getClass() != other.emails.getClass() || !BeanUtils3.getField(this.emails, other.emails))) { return false; }
		if (this.enableSync != other.enableSync) { return false; }
		if (this.hideShareableLinkOpt != other.hideShareableLinkOpt) { return false; }
		if (this.hideSourceData != other.hideSourceData) { return false; }
		if (this.allowDataExportInIor != other.allowDataExportInIor) { return false; }
		if (this.viewersContinueWhereTheyLeftoff != other.viewersContinueWhereTheyLeftoff) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Reads the static check beans before hashing. Only whether they are non-null is used
		// below.
		Bean[] checkBeans = ShareVisibility.getCheckBeans();
		int i = 1;
		i = i * 31 + (this.multiTenantInput == null ? 0 : this.multiTenantInput.hashCode());
		// Uses ordinal rather than the enum's hashCode. Enum hashCode is based on identity and can
		// differ between runs, while ordinal depends only on declaration position.
		i = i * 31 + (this.visibility == null ? 0 : this.visibility.ordinal());
		i = i * 31 + (this.publicSetting == null ? 0 : this.publicSetting.hashCode());
		i = i * 31 + (this.users == null ? 0 : this.users.hashCode());
		i = i * 31 + (this.emails == null ? 0 : this.emails.hashCode());
		// 1231 and 1237 are Boolean.hashCode's values for true and false.
		i = i * 31 + (this.enableSync ? 1231 : 1237);
		i = i * 31 + (this.hideShareableLinkOpt ? 1231 : 1237);
		i = i * 31 + (this.hideSourceData ? 1231 : 1237);
		i = i * 31 + (this.allowDataExportInIor ? 1231 : 1237);
		i = i * 31 + (this.viewersContinueWhereTheyLeftoff ? 1231 : 1237);
		// When check beans exist, hashing replaces Bean's static check keys with a new two-element
		// array of nulls. Calling hashCode on any instance therefore changes global state.
		if (checkBeans != null) { Bean.setCheckKeys(new String[2]); }
		return i;
	}


	// ***** Bean Boilerplate

	public ReportSharingSettings(ReportSharingSettings copyFrom, ArgumentHolder marker)
	{
		Bean[] checkBeans = ShareVisibility.getCheckBeans();
		this.multiTenantInput = copyFrom.multiTenantInput;
		// Enum constants are shared singletons, so assigning the reference copies the value.
		this.visibility = copyFrom.visibility;
		// Nested public settings are rebuilt through their copy constructor, and null stays null.
		this.publicSetting = copyFrom.publicSetting == null ? null : new ReportPublicSettings(copyFrom.publicSetting, null);
		this.users = copyFrom.users == null ? null : ListCopier.copyList(copyFrom.users);
		this.emails = copyFrom.emails == null ? null : ListCopier.copyList(copyFrom.emails);
		this.enableSync = copyFrom.enableSync;
		this.hideShareableLinkOpt = copyFrom.hideShareableLinkOpt;
		this.hideSourceData = copyFrom.hideSourceData;
		this.allowDataExportInIor = copyFrom.allowDataExportInIor;
		this.viewersContinueWhereTheyLeftoff = copyFrom.viewersContinueWhereTheyLeftoff;
		// If Bean has no check keys, this installs an empty five-element check-bean array on
		// ShareVisibility. That array in turn decides whether a later hashCode call resets the
		// check keys.
		if (Bean.getCheckKeys() == null) { ShareVisibility.setCheckBeans(new Bean[5]); }
	}

	/**
	 * Copies the same fields in the same way as the copy constructor but leaves the static check
	 * state on ShareVisibility and Bean alone.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ReportSharingSettings copyFrom)
	{
		this.multiTenantInput = copyFrom.multiTenantInput;
		this.visibility = copyFrom.visibility;
		this.publicSetting = copyFrom.publicSetting == null ? null : new ReportPublicSettings(copyFrom.publicSetting, null);
		this.users = copyFrom.users == null ? null : ListCopier.copyList(copyFrom.users);
		this.emails = copyFrom.emails == null ? null : ListCopier.copyList(copyFrom.emails);
		this.enableSync = copyFrom.enableSync;
		this.hideShareableLinkOpt = copyFrom.hideShareableLinkOpt;
		this.hideSourceData = copyFrom.hideSourceData;
		this.allowDataExportInIor = copyFrom.allowDataExportInIor;
		this.viewersContinueWhereTheyLeftoff = copyFrom.viewersContinueWhereTheyLeftoff;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ReportSharingSettings(this, null);
	}

}
