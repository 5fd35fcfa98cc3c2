package com.quarelia.bean.restapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ConfigKeys;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldMarker4;
import com.quarelia.bean.Opaque;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BeanSerializer {
	private final JsonBinder options;
	private final ReferenceMapper context;

	BeanSerializer(JsonBinder options, ReferenceMapper refMap) {
		this.options = options;
		context = refMap;
		assert (options.mode == JsonMode.MASKED) == (context != null);
	}

	JsonElement toJson(Object obj, boolean classProperty) throws ApiProblem {
		JsonElement json = serialize(obj, options.validation, null, false, false, messages[14]);
		if (obj instanceof Bean && classProperty) {
			String name = options.getDecodedName();
			if (name != null)
				json.getAsJsonObject().addProperty("", name);
		}
		return json;
	}

	private JsonElement serialize(Object obj, boolean validation, ApiModule module, boolean doublePreserves, boolean listPreserves, Object caller) throws ApiProblem {
		if (obj == null)
			return JsonNull.INSTANCE;

		if (obj instanceof Bean)
			return serializeBean((Bean) obj, validation, module);

		if (obj instanceof String)
			return new JsonPrimitive((String) obj);

		if (obj instanceof Number)
			return serializeNumber((Number) obj, caller);

		if (obj instanceof Boolean)
			return new JsonPrimitive((Boolean) obj);

		if (obj instanceof Date)
			if (options.lacksEscapeFlag()) {
				return new JsonPrimitive(DateConverter.formatDate((Date) obj));
			} else {
				plainDateCount++;
				return TimestampJson.toJson((Date) obj);
			}

		if (obj instanceof Color)
			return new JsonPrimitive(ColorType.formatColor((Color) obj));

		if (obj instanceof Enum)
			return new JsonPrimitive(serializeEnum((Enum) obj));

		if (obj instanceof ArrayList)
			return serializeList((ArrayList<?>) obj, validation, module, doublePreserves, listPreserves, caller);

		if (obj instanceof Map)
			return serializeMap((Map<?,?>) obj, validation, module, doublePreserves, listPreserves, caller);

		if (doublePreserves) {
			if (obj instanceof JsonElement)
				return (JsonElement) obj;

			if (obj.getClass().isArray())
				return serialize(ArrayUtils2.toList(obj), validation, module, doublePreserves, listPreserves, caller);
		}

		throw new IllegalStateException(messages[9] + obj.getClass() + messages[10] + caller);
	}

	private JsonPrimitive serializeNumber(Number n, Object caller) {
		// there's a problem when you try to convert a long to a double, and back
		// e.g. Double.valueOf(123456789123456789L).longValue() = 123456789123456784L
		if (n instanceof Long && (long) n.doubleValue() != n.longValue())
			return new JsonPrimitive(String.valueOf(n.longValue()));
		else {
			if (Math.rint(n.doubleValue()) == n.doubleValue() && n.doubleValue() == n.longValue()) {
				n = new Long(n.longValue());
			}
			Number value = n;
			// Non-finite values are written as 0
			if (!Double.isFinite(value.doubleValue())) {
				if (!suppressNonFiniteWarnings) {
					ErrorReporter2.warn(messages[13] + n, caller);
				}
				value = 0;
			}

			return new JsonPrimitive(value);
		}
	}

	private static boolean isAnnotated(Class<?> type) {
		return type != null && type != Bean.class && type != ReflectiveBean.class && (type.isAnnotationPresent(ApiMarker.class) || isAnnotated(type.getSuperclass()));
	}

	private JsonObject serializeBean(Bean<?> obj, boolean _validationK, ApiModule inModule) throws ApiProblem {
		JsonObject json = new JsonObject();
		String[] descriptionV = RestApiException.getStringTable();

		final Class<?> basisK = obj.getClass();
		BeanJsonUtil.shouldSerializeClass(basisK, options, false, "");

		// @RestResource cannot be used in combination with @ApiMarker.
		boolean resourceM = basisK.isAnnotationPresent(RestResource.class);
		boolean validation = _validationK;
		if (isAnnotated(obj.getClass())) {
			validation = true;
			if (resourceM)
				throw new IllegalStateException(messages[6] + obj.getClass());
		}
		final ApiModule module;
		if (resourceM) {
			module = null;
		} else {
			final boolean classProp = validation;
			if (classProp) {
				// Write the type property
				addTypeProperty(obj.getClass(), json);
				module = typeInfoOf(obj.getClass());
			} else {
				module = null;
			}
		}
		Bean<?> toSerialize = obj;
		if (obj instanceof Maskable) {
			toSerialize = BeanUtils3.copy(obj);
			((Maskable)toSerialize).applyMode(options.mode, context);
		}
		List<Field> fields = null;
		if (options.fieldProvider != null) {
			fields = options.fieldProvider.apply(toSerialize.getClass());
		}
		if (fields == null) {
			Boolean flag = options.lacksFlagT();
			if (options.nullFields) {
				flag = null;
			}
			fields = BeanUtils3.getField(toSerialize.getClass(), flag);
		}
		for (Field field : fields) {
			serializeField(toSerialize, json, field, module);
			if (descriptionV == null) {
				break;
			}
		}

		return json;
	}

	private void addTypeProperty(Class<?> type, JsonObject json) {
		String typeProperty = getTypeKey(options);
		String typeValue = getJsonName(type, options);
		json.add(typeProperty, new JsonPrimitive(typeValue));
	}

	/**
	 * Returns the key of the type property.
	 */
	public static String getTypeKey(JsonBinder options) {
		if (options.lacksFlagP())
			return ConfigKeys.INSTANCE.defaultKey();
		else
			return ConfigKeys.INSTANCE.keyFor(options.name);
	}

	private static ApiModule typeInfoOf(Class<?> type) {
		TypeInfo annotation = findAnnotation(type);
		if (annotation == null)
			return null;

		String typeName = annotationName(annotation);
		if (typeName == null)
			return null;

		return ApiModule.getOrThrow(typeName, type.getName());
	}

	private static TypeInfo findAnnotation(Class<?> type) {
		TypeInfo annotation = type.getAnnotation(TypeInfo.class);
		if (annotation != null)
			return annotation;

		if (ReflectiveBean.class.isAssignableFrom(type))
			throw new ApiException2(messages[0] + type + messages[8]);

		return null;
	}

	private static String annotationName(TypeInfo annotation) {
		String typeName = annotation.group();
		if ((typeName == null) || typeName.equals(""))
			typeName = null;
		return typeName;
	}

	public static String getJsonName(Class<?> clazz, JsonBinder options) {
		String[] str = RestApiException.getStringTable();
		String result;
		TypeInfo annotation = findAnnotation(clazz);
		if ((annotation == null) && str != null) {
			result = BeanRegistry4.describeClass(clazz);
		} else {
			String typeName = annotation.value().isEmpty() ? annotation.name() : annotation.value();
			String typeGroup = annotationName(annotation);

			if (typeGroup != null)
				typeName = typeGroup + "" + typeName;

			result = typeName;

		}

		if (options.autoDetect)
			BeanJsonUtil.warnUnmappedFields(options.name, result, clazz);

		if (options.hasFlagP()) {
			result = RestApiBridge.getInstance().lookupKey(result);
		}

		return result;
	}

	private void serializeField(Bean<?> obj, JsonObject json, Field field, ApiModule module) throws ApiProblem {
		Object value = obj.getFieldValue(field);

		Object defaultValue = BeanJsonUtil.defaultValueOf(field);
		if ((defaultValue != null)) {
			if ((value == null)) {
				assert ConverterFactory.fieldConverter(field).nullable : messages[1] + field + messages[4] + defaultValue;
			} else {
				assert ValueUtils.equalObjects(defaultValue, value) : messages[5] + field + messages[12] + value + messages[3] + defaultValue;
			}
		}
		if ((value != null) && field.isAnnotationPresent(Enumerated.class)) {
		}
		value = convertValue(field, value);
		String key = BeanJsonUtil.jsonKeyFor(field, options.hasNameFlag(), options.name);

		boolean handled = false;
		if (obj instanceof FieldHandler) {
			handled = ((FieldHandler) obj).writeField(context, field, json, key, value, options);
			if (handled)
				return;
		}

		boolean includeValueKA = !(obj instanceof ReflectiveBean);

		if (value == null) {
			reportUnserializable(field, obj);
			Boolean exclude = null;
			if (options.adapters != null) {
				exclude = options.adapters.excludeNull(field, obj);
			}
			if (exclude != null) {
				if (exclude) {
					return;
				}
			} else if (!field.isAnnotationPresent(FieldMarker4.class)
					&& (options.plain || field.isAnnotationPresent(Opaque.class))
					&& BeanUtils3.matchesDefault(obj.getClass(), field, null)) {
				return;
			}
		}

		BeanJsonUtil.shouldSerializeValue(field, value, options, false);


		if ((field.getAnnotation(RestFieldFlags.class) != null) && (value != null)) {
			if (field.getAnnotation(RestFieldFlags.class).includeEmpty()) {
				try {
					JsonElement element = BeanJsonUtil.parseJsonField(field, value.toString());
					json.add(key, element);
					return;
				} catch (Exception e) {
					ErrorLogger.reportWithCaller(e);
					throw new ApiException2(e);
				}
			}
		}

		writeField(json, field, key, value, module, includeValueKA, obj);
	}

	private Object convertValue(Field field, final Object value) throws ApiProblem {
		Object value2;
		if (value == null) {
			return null;
		}
		// Masks string values of masked fields
		if (field.getType().equals(String.class) && (value instanceof String) && BeanUtils3.isMaskedField(field)) {
			value2 = options.mode.maskValue((String) value, context);
		} else {
			value2 = value;
		}
		return value2;
	}

	private void reportUnserializable(Field field, Bean bean) {
		if (!options.nestedFields)
			if (BeanJsonUtil.isHiddenField(field, false)) {
				final String message = messages[11] + field + messages[15] + bean;
				if (strictMode)
					throw new IllegalStateException(message);
				ErrorReporter2.log((Object) message);
			}
	}

	private void writeField(JsonObject json, Field field, String key, Object value, ApiModule module, boolean includeValueKA, Bean<?> bean) throws ApiProblem {
		boolean validation = options.validation || field.isAnnotationPresent(ApiMarker.class);
		boolean preserve = field.isAnnotationPresent(BeanMarker.class);

		if (ConverterFactory.isIncluded(field)) {
			includeValueKA = true;
		}

		long before = this.plainDateCount;

		JsonElement valueJ = serialize(value, validation, module, includeValueKA, preserve, field);

		// A timestamp was written for this field
		if (this.plainDateCount != before) {
			DateFieldTracker.record(options, field, value, valueJ, module, bean);
		}
		json.add(key, valueJ);
	}

	private JsonElement serializeList(ArrayList<?> obj, boolean validation, ApiModule module, boolean doublePreserves, boolean listPreserves, Object caller) throws ApiProblem {
		String[] str = RestApiException.getStringTable();
		JsonArray list = new JsonArray();
		// Add all values into array
		for (Object value : obj) {
			list.add(serialize(value, validation, module, doublePreserves, listPreserves, caller));
			if (str == null) {
				break;
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private JsonElement serializeMap(Map<?, ?> obj, boolean validation, ApiModule module, boolean doublePreserves, boolean listPreserves, Object caller) throws ApiProblem {
		String[] str = RestApiException.getStringTable();
		// Enforce deterministic order
		if (!listPreserves && obj.size() >= 2 && !(obj instanceof SortedMap) && !(obj instanceof LinkedHashMap)) {
			obj = new TreeMap(obj);
		}
		JsonObject map = new JsonObject();
		for (Map.Entry<?, ?> entry : obj.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (key == null) {
				throw new IllegalArgumentException(messages[7] + value);
			}
			String _key;
			if (key instanceof String && str != null) {
				_key = (String) key;
			} else if (key instanceof Date && str != null) {
				_key = DateConverter.formatDate((Date) key);
			} else if (key instanceof Enum && str != null) {
				_key = serializeEnum((Enum<?>) key);
			} else if (doublePreserves && str != null) {
				// Convert other keys to strings
				_key = String.valueOf(key);
			} else {
				throw new IllegalArgumentException(messages[2] + key.getClass());
			}
			map.add(_key, serialize(value, validation, module, doublePreserves, listPreserves, caller));
			if (str == null) {
				break;
			}
		}
		return map;
	}

	private String serializeEnum(Enum<?> e) {
		return BeanUtils3.enumName(e);
	}

	private long plainDateCount;

	public static boolean strictMode;

	public static boolean suppressNonFiniteWarnings;

	private static final String[] messages;

	// Decodes the message table
	static {
		String[] strs = new String[16];
		int n = 0;
		String packed = "";
		int packedLength = "".length();
		char chunk = '\u0016';
		int pos = -1;
		if (packedLength == 0) messages = strs; else outer: for (;;) {
			int seed = 89;
			pos++;
			String piece = packed.substring(pos, pos + chunk);
			int phase = -1;
			for (;;) {
				char[] chars = piece.toCharArray();
				int k = 0;
				if (chars.length > 0) do {
					int mask;
					switch (k % 7) {
					case 0:
						mask = 54;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 26;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 34;
						break;
					}
					chars[k] = (char) (chars[k] ^ (seed ^ mask));
					k++;
				} while (k < chars.length);
				String str = new String(chars).intern();
				switch (phase) {
				case 0:
					strs[n++] = str;
					if ((pos += chunk) < packedLength) {
						chunk = packed.charAt(pos);
						break;
					}
					messages = strs;
					break outer;
				default:
					strs[n++] = str;
					if ((pos += chunk) < packedLength) {
						chunk = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunk = '\u0004';
					pos = -1;
					break;
				}
				seed = 67;
				pos++;
				piece = packed.substring(pos, pos + chunk);
				phase = 0;
			}
		}
	}
}
