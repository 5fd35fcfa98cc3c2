/*
 * A bean that names one report block of a project. Equality and the hash code rest on the name
 * alone, and two null names count as equal. The copy constructor takes over the name, and copy
 * goes through it.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One report of a project, as GetProjectReportsResponse lists them: the name of the report block that holds it.
 */
@TypeInfo(value = "ProjectReport", group = "WelcomeApp")
public class ProjectReport extends ReflectiveBean {

	/** The name of the report block. */
	@FieldTagThree
	public String name;

	public ProjectReport() {
	}

	public ProjectReport(final String name) {
		this.name = name;
	}

	public ProjectReport(final ProjectReport copyFrom, ArgumentHolder marker) {
		this.name = copyFrom.name;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The bean has no nested beans, so the nested comparison ignores the policy and is the
		// same as the simple one.
		return equalsSimple(obj);
	}

	@Override
	@MethodAnnotation
	public boolean equalsSimple(Bean obj) {
		// obj must be a non-null ProjectReport; another type makes the cast throw, and null fails
		// at other.name.
		final ProjectReport other = (ProjectReport) obj;
		// The == test covers two nulls and the same string; for example null against null gives
		// true, "a" against null gives false.
		return this.name == other.name || (this.name != null && this.name.equals(other.name));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null name hashes to 31, the same for every null name, which keeps this in step with
		// equalsSimple.
		return 31 + (this.name == null ? 0 : this.name.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectReport(this, null);
	}
}
