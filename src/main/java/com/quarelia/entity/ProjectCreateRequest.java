/*
 * Request bean for creating a project, made of a name, an optional template id and a map of named
 * parameter values. The map starts empty, and copies rebuild it through ListCopier.copy while
 * sharing the string fields. Both equality checks compare the maps only when they have the same
 * runtime class: fieldsEqual uses collection equality with a nested filter, and valuesEqual uses
 * map equality.
 */
package com.quarelia.entity;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.HashMap;

@TypeInfo(group = "ProjectApi", value = "ProjectApiCreateRequest")
public class ProjectCreateRequest extends ReflectiveBean {

	@ApiNameAnnotation("Project name. The name of the project you want to create.")
	public String name;

	@ApiNameAnnotation("Optional template Id. If specified, the new project will be based on this template.")
	public String templateId;

	/**
	 * Values are limited by annotation to Boolean, String or Number. Copies keep null when the
	 * source map is null.
	 */
	@FieldTagThree
	@RestFieldOptions({ Boolean.class, String.class, Number.class })
	@ApiNameAnnotation("Optional mapping of project parameters." +
			"Each entry is key value pairing where key is the name of the parameter and the value can a string / number / boolean.")
	public HashMap<String, Object> parameters;

	public ProjectCreateRequest() {
		parameters = new HashMap<>();
	}

	/**
	 * Because of the getClass check, a HashMap subclass and a plain HashMap with the same entries
	 * compare unequal.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, ArgumentHolder filterForNested) {
		final ProjectCreateRequest other = (ProjectCreateRequest) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (templateId != other.templateId
				&& (templateId == null || other.templateId == null || !templateId.equals(other.templateId))) {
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
		final ProjectCreateRequest other = (ProjectCreateRequest) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (templateId != other.templateId
				&& (templateId == null || other.templateId == null || !templateId.equals(other.templateId))) {
			return false;
		}
		if (parameters != other.parameters && (parameters == null || other.parameters == null
				|| parameters.getClass() != other.parameters.getClass()
				|| !BeanUtils3.mapEquals(parameters, other.parameters))) {
			return false;
		}
		return true;
	}

	/**
	 * Folds name, templateId and parameters with 31, starting from 1 and counting null as 0; a
	 * fresh instance with null strings and an empty map gives 1*31=31, 31*31=961, and
	 * 961*31=29791.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		AbstractAiIntegration.check();
		int i = ((1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (templateId == null ? 0 : templateId.hashCode()))
				* 31 + (parameters == null ? 0 : parameters.hashCode());
		if (Bean.current() == null) {
			AbstractAiIntegration.register(new Bean[5]);
		}
		return i;
	}

	/**
	 * The strings are shared as references, while the map is rebuilt with ListCopier.copy; the
	 * marker argument is never read.
	 */
	public ProjectCreateRequest(ProjectCreateRequest copyFrom, NullResultPolicy marker) {
		name = copyFrom.name;
		templateId = copyFrom.templateId;
		parameters = copyFrom.parameters == null ? null : ListCopier.copy(copyFrom.parameters);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ProjectCreateRequest copyFrom) {
		name = copyFrom.name;
		templateId = copyFrom.templateId;
		parameters = copyFrom.parameters == null ? null : ListCopier.copy(copyFrom.parameters);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectCreateRequest(this, null);
	}
}
