/*
 * Pairs an email string with a permissions bean and gives them value equality, hashing and
 * copying. The no-arg constructor starts with a fresh ReportUserPermissions, so permissions is
 * null only if it is assigned null or copied from a bean where it is null. Both comparisons check
 * email with String.equals first. They then compare permissions, using the filtered nested
 * comparison in one method and isEqualTo in the other.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="reportAuthenticatedUserEmail", group = "ProjectModel")
public class ReportAuthenticatedUser2 extends ReflectiveBean
{
	public String email;
	@DeprecatedField public ReportUserPermissions permissions;

	public ReportAuthenticatedUser2()
	{
		// Starts with a non-null permissions object, so a new instance never compares or hashes
		// with permissions as null.
		this.permissions = new ReportUserPermissions();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		ReportAuthenticatedUser2 other = (ReportAuthenticatedUser2)obj;
		// The reference check lets two null emails match. Otherwise, equals compares the strings
		// character by character and is case-sensitive.
		if (this.email != other.email && (this.email == null || other.email == null || !this.email.equals(other.email))) { return false; }
		if (this.permissions != other.permissions && (this.permissions == null || other.permissions == null || !BeanUtils3.compareField(this.permissions, other.permissions, filterForNested))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		ReportAuthenticatedUser2 other = (ReportAuthenticatedUser2)obj;
		if (this.email != other.email && (this.email == null || other.email == null || !this.email.equals(other.email))) { return false; }
		if (this.permissions != other.permissions && (this.permissions == null || other.permissions == null || !this.permissions.isEqualTo((Bean) other.permissions))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int i = 1;
		i = i * 31 + (this.email == null ? 0 : this.email.hashCode());
		// With both fields null the hash is 1*31+0 = 31, then 31*31+0 = 961.
		i = i * 31 + (this.permissions == null ? 0 : this.permissions.hashCode());
		return i;
	}


	// ***** Bean Boilerplate

	public ReportAuthenticatedUser2(ReportAuthenticatedUser2 copyFrom, ArgumentHolder marker)
	{
		this.email = copyFrom.email;
		// The email String is immutable, so sharing it is enough. Permissions is rebuilt through
		// its copy constructor, and null stays null.
		this.permissions = copyFrom.permissions == null ? null : new ReportUserPermissions(copyFrom.permissions, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ReportAuthenticatedUser2 copyFrom)
	{
		this.email = copyFrom.email;
		this.permissions = copyFrom.permissions == null ? null : new ReportUserPermissions(copyFrom.permissions, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ReportAuthenticatedUser2(this, null);
	}

}
