/*
 * Adds a user-permissions bean and a per-report authentication flag on top of BasicBootstrapModel.
 * Each equality, hash and copy method runs the BasicBootstrapModel version first and then handles
 * these two fields, so ReportBootstrapModel can chain through it. isEqualTo uses the nested
 * isEqualTo, while deepEquals passes the NullResultPolicy to BeanUtils3.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@ComponentTypeAnnotation
@TypeInfo(group="ProjectModel", value="ReportPermissionBootstrapModel")
public class ReportPermissionBootstrapModel 
	extends	BasicBootstrapModel
{
	/**
	 * effectivePermissions stays null by default, and the flag starts false.
	 */
	public ReportPermissionBootstrapModel ()
	{
		super();
		this.allowPerReportAuthentication  =  false;
	}

	// -- [isEqualTo] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		if (!super.isEqualTo(obj))
			return false;
		// A non-ReportPermissionBootstrapModel argument throws ClassCastException here.
		ReportPermissionBootstrapModel other = (ReportPermissionBootstrapModel) obj;
		// Identical references (both null included) pass, exactly one null fails, and otherwise
		// ReportUserPermissions.isEqualTo decides.
		if (this.effectivePermissions != other.effectivePermissions) if (this.effectivePermissions == null || other.effectivePermissions == null || !this.effectivePermissions.isEqualTo(other.effectivePermissions)) return false;
		if (this.allowPerReportAuthentication != other.allowPerReportAuthentication) return false;
		return true;
	}

	// -- [deepEquals] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.deepEquals(obj, filterForNested))
			return false;
		ReportPermissionBootstrapModel other = (ReportPermissionBootstrapModel) obj;
		// The policy is forwarded so that nested permission comparison follows the same rules as
		// the rest of the deep comparison.
		if (this.effectivePermissions != other.effectivePermissions) if (this.effectivePermissions == null || other.effectivePermissions == null || !BeanUtils3.deepEquals(this.effectivePermissions, other.effectivePermissions, filterForNested)) return false;
		if (this.allowPerReportAuthentication != other.allowPerReportAuthentication) return false;
		return true;
	}

	// -- [hashCode] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		// With superclass hash h, null permissions and the flag false, the result is (31 * h + 0)
		// * 31 + 1237 = 961 * h + 1237, wrapping on overflow.
		int result = super.hashCode();
		result = prime * result + ((this.effectivePermissions == null) ? 0 : this.effectivePermissions.hashCode());
		result = prime * result + (this.allowPerReportAuthentication ? 1231 : 1237);
		return result;
	}

	// -- [copy] -----------------------------------------------------------

	@MethodAnnotation
	protected void copyFieldsFrom(ReportPermissionBootstrapModel copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		// A new ReportUserPermissions is built from the source's, so the two models do not share
		// the permissions object.
		this.effectivePermissions  =  copyFrom.effectivePermissions == null ? null : new ReportUserPermissions(copyFrom.effectivePermissions, null);
		this.allowPerReportAuthentication  =  copyFrom.allowPerReportAuthentication;
	}

	/**
	 * The BasicBootstrapModel copy constructor runs first, then these two fields are copied as in
	 * copyFieldsFrom.
	 */
	public ReportPermissionBootstrapModel(ReportPermissionBootstrapModel copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		this.effectivePermissions  =  copyFrom.effectivePermissions == null ? null : new ReportUserPermissions(copyFrom.effectivePermissions, null);
		this.allowPerReportAuthentication  =  copyFrom.allowPerReportAuthentication;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// The copy has runtime type ReportPermissionBootstrapModel.
		return new ReportPermissionBootstrapModel(this, null);
	}
	

	public ReportUserPermissions effectivePermissions;
	public boolean allowPerReportAuthentication;
}
