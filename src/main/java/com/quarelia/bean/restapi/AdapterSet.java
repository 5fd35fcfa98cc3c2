package com.quarelia.bean.restapi;

import java.lang.reflect.Field;

/**
 * Field rules that a {@link JsonBinder} is given through {@code withTypeAdapters}; the bean writer asks them
 * before it applies its own rules.
 */
public interface AdapterSet {

	/**
	 * Whether a null value of the field is left out of the JSON (true) or written (false);
	 * null leaves the choice to the writer's own rules.
	 */
	Boolean excludeNull(Field field, Object bean);
}
