/*
 * Bundles one reflected field with its owner, option annotation, label, aliases, flags and
 * validator types, all held as final references that the constructor stores unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.OptionMeta;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

class FieldDescriptor2 {

	final FieldOwner owner;
	public final Field field;
	public final OptionMeta annotation;
	public final String label;
	public final List<String> aliases;
	public final Set<String> flags;
	public final List<BeanType> validators;
	
	/**
	 * Validators come fourth among the arguments, before label, unlike the order of the fields.
	 */
	public FieldDescriptor2(FieldOwner owner, Field field, OptionMeta annotation, List<BeanType> validators, String label, List<String> aliases, Set<String> flags) {
		this.owner = owner;
		this.field = field;
		this.annotation = annotation;
		this.label = label;
		this.aliases = aliases;
		this.flags = flags;
		this.validators = validators;
	}

}
