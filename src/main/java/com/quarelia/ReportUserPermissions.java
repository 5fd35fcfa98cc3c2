/*
 * Stores per-report permission flags: access, plus edit, export, data-edit and refresh rights. A
 * new instance grants access only. grantAll and revokeAll set the four other flags together
 * without touching canAccessReport, and withNoPermissions builds on the constructor and revokeAll.
 * Both equality methods compare all five flags the same way, since there is nothing nested to
 * delegate.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "reportUserPerimissions", group = "ProjectModel")
public class ReportUserPermissions extends com.quarelia.bean.restapi.ReflectiveBean
{
	@com.quarelia.bean.FieldTagThree
	public boolean canAccessReport;
	public boolean canEditReport;
	public boolean canExportData;
	public boolean canEditData;
	public boolean canRefreshData;

	public ReportUserPermissions() {
		super();
		// By default access is granted and every other right is denied.
		this.canAccessReport = true;
		this.canEditReport = false;
		this.canExportData = false;
		this.canEditData = false;
		this.canRefreshData = false;
	}

	/**
	 * canAccessReport is left as it was, so calling this on an instance whose access is false
	 * still leaves access false.
	 */
	public void grantAll()
	{
		this.canEditReport = true;
		this.canExportData = true;
		this.canEditData = true;
		this.canRefreshData = true;
	}
	
	public void revokeAll()
	{
		this.canEditReport = false;
		this.canExportData = false;
		this.canEditData = false;
		this.canRefreshData = false;
	}
	
	/**
	 * Because revokeAll leaves canAccessReport unchanged, the returned object still has access
	 * true from the constructor; only the four other flags are false.
	 */
	public static ReportUserPermissions withNoPermissions()
	{
		ReportUserPermissions perms = new ReportUserPermissions();
		perms.revokeAll();
		return perms;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		ReportUserPermissions other;
		other = (ReportUserPermissions)obj;
		if (this.canAccessReport != other.canAccessReport)
		{
			return false;
		}
		if (this.canEditReport != other.canEditReport)
		{
			return false;
		}
		if (this.canExportData != other.canExportData)
		{
			return false;
		}
		if (this.canEditData != other.canEditData)
		{
			return false;
		}
		if (this.canRefreshData != other.canRefreshData)
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		ReportUserPermissions other;
		other = (ReportUserPermissions)obj;
		if (this.canAccessReport != other.canAccessReport)
		{
			return false;
		}
		if (this.canEditReport != other.canEditReport)
		{
			return false;
		}
		if (this.canExportData != other.canExportData)
		{
			return false;
		}
		if (this.canEditData != other.canEditData)
		{
			return false;
		}
		if (this.canRefreshData != other.canRefreshData)
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result;
		result = 1;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false; for a default
		// instance the first step gives 31 + 1231 = 1262.
		result = 31 * result + ((this.canAccessReport)? 1231 : 1237);
		result = 31 * result + ((this.canEditReport)? 1231 : 1237);
		result = 31 * result + ((this.canExportData)? 1231 : 1237);
		result = 31 * result + ((this.canEditData)? 1231 : 1237);
		result = 31 * result + ((this.canRefreshData)? 1231 : 1237);
		return result;
	}

	public ReportUserPermissions(ReportUserPermissions copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
		// All five flags are primitives, so plain assignment makes a complete copy.
		this.canAccessReport = copyFrom.canAccessReport;
		this.canEditReport = copyFrom.canEditReport;
		this.canExportData = copyFrom.canExportData;
		this.canEditData = copyFrom.canEditData;
		this.canRefreshData = copyFrom.canRefreshData;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ReportUserPermissions copyFrom)
	{
		this.canAccessReport = copyFrom.canAccessReport;
		this.canEditReport = copyFrom.canEditReport;
		this.canExportData = copyFrom.canExportData;
		this.canEditData = copyFrom.canEditData;
		this.canRefreshData = copyFrom.canRefreshData;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new ReportUserPermissions(this, null);
	}
}
