/*
 * API bean that describes a project template: its id, a description, and the list of
 * ProjectTemplateParameter entries it defines. The list starts empty and is rebuilt through
 * ListCopier.copy on each copy. fieldsEqual compares the lists with collectionEquals and a nested
 * filter, while valuesEqual uses listEquals; both require the two lists to have the same runtime
 * class.
 */
package com.quarelia.entity;

import com.quarelia.ProjectTemplateParameter;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SystemTimeZones;

import java.util.ArrayList;

@TypeInfo(group = "ProjectApi", value = "ProjectApiTemplateMeta")
public class ProjectTemplateMeta extends ReflectiveBean {

	@ApiNameAnnotation("The unique name of the template. This is the name used in the create request")
	public String id;

	@ApiNameAnnotation("A description of the template")
	public String description;

	/**
	 * Copies keep null when the source list is null, so code reading this field after a copy
	 * cannot assume it is non-null.
	 */
	@FieldMarkerF
	@FieldTagThree
	@ApiNameAnnotation("The list of project parameters inside the project")
	public ArrayList<ProjectTemplateParameter> parameters;

	public ProjectTemplateMeta() {
		parameters = new ArrayList<>();
	}

	/**
	 * id and description must match first. Lists of different runtime classes are unequal even
	 * with equal elements.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, ArgumentHolder filterForNested) {
		final ProjectTemplateMeta other = (ProjectTemplateMeta) obj;
		if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (parameters != other.parameters && (parameters == null || other.parameters == null
				|| parameters.getClass() != other.parameters.getClass()
				|| !BeanUtils3.collectionEquals(parameters, other.parameters, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valuesEqual(Bean obj) {
		final ProjectTemplateMeta other = (ProjectTemplateMeta) obj;
		if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (parameters != other.parameters && (parameters == null || other.parameters == null
				|| parameters.getClass() != other.parameters.getClass()
				|| !BeanUtils3.listEquals(parameters, other.parameters))) {
			return false;
		}
		return true;
	}

	/**
	 * Folds id, description and parameters with 31; an empty ArrayList hashes to 1, so a fresh
	 * instance with null strings gives 29791 + 1 = 29792.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		SystemTimeZones.getOverrides();
		int i = ((1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (description == null ? 0 : description.hashCode()))
				* 31 + (parameters == null ? 0 : parameters.hashCode());
		if (Bean.current() == null) {
			SystemTimeZones.setOverrides(new Bean[4]);
		}
		return i;
	}

	/**
	 * The strings are shared, the parameter list is rebuilt through ListCopier.copy, and the
	 * marker argument is never read.
	 */
	public ProjectTemplateMeta(ProjectTemplateMeta copyFrom, NullResultPolicy marker) {
		id = copyFrom.id;
		description = copyFrom.description;
		parameters = copyFrom.parameters == null ? null : ListCopier.copy(copyFrom.parameters);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ProjectTemplateMeta copyFrom) {
		id = copyFrom.id;
		description = copyFrom.description;
		parameters = copyFrom.parameters == null ? null : ListCopier.copy(copyFrom.parameters);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectTemplateMeta(this, null);
	}
}
