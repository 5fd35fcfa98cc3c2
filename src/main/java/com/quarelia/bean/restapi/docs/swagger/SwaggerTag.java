/*
 * Bean for one Swagger tag, made up of a name and a description. Both matches and matchesFiltered
 * compare the two strings in the same way and ignore the null policy. hashCode folds the same two
 * fields, and copy goes through the copy constructor, which shares both strings.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="SwaggerSpec", value="Tag")
public class SwaggerTag extends ReflectiveBean {
	
	public SwaggerTag() {
		// Bean constructor
	}
	
	/**
	 * Convenience constructor for building a tag directly; the no-argument constructor leaves both
	 * fields null.
	 */
	public SwaggerTag(String name, String description) {
		this.name = name;
		this.description = description;
	}
	
	@Override
	@MethodAnnotation
	public boolean matchesFiltered(Bean oSource, NullResultPolicy nullResultPolicy) {
		SwaggerTag source = (SwaggerTag) oSource;
		// A field matches when both sides hold the same reference or both are non-null and equal,
		// so null against a non-null value fails.
		if (name != source.name && (name == null || source.name == null || !name.equals(source.name))) {
			return false;
		}
		if (description != source.description && (description == null || source.description == null || !description.equals(source.description))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean oSource) {
		SwaggerTag source = (SwaggerTag) oSource;
		if (name != source.name && (name == null || source.name == null || !name.equals(source.name))) {
			return false;
		}
		if (description != source.description && (description == null || source.description == null || !description.equals(source.description))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// 31-multiplier fold where a null field adds 0; with both fields null the result is 31 *
		// 31 = 961.
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (description == null ? 0 : description.hashCode());
		return result;
	}

	
	// Properties
	
	@FieldTagThree	
	public String name;
	
	public String description;
	
	
	
	
	

	
	// Copy methods

public SwaggerTag(SwaggerTag source, ArgumentHolder cycleDetector) {
	// Both fields are immutable strings, so copying the references gives an independent tag.
	name = source.name;
	description = source.description;
}

	@MethodAnnotation
	protected void copyFieldsFrom(SwaggerTag source) {
		name = source.name;
		description = source.description;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SwaggerTag(this, null);
	}
}
