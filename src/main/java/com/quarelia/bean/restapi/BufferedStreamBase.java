package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

/**
 * Hooks for custom reading and writing of fields; the defaults do nothing.
 */
public interface BufferedStreamBase {

	default boolean readField(Field f, 
			JsonObject jo, String key, 
			JsonElement input, 
			ApiInput apiInput) throws RestApiException, ApiProblem {
		return false;
	}
	
	default boolean writeField(ReferenceMapper referenceMapper, Field f, JsonObject jo, String key, Object fv, JsonBinder binder) {
		return false;
	}

	/**
	 * Allows adjusting the type of a field based on its JSON data.
	 * @return adjusted type
	 */
	default BeanType adjustType(Field field, BeanType type, JsonElement child) {
		return type;
	}

}
