/*
 * Turns a Gson tree into Java values for a REST bean type, following the binder's options and a
 * strictness level. read dispatches on the kind of BeanType. Unions pick a fitting member, lists
 * and maps recurse entry by entry, and beans are built field by field in readBean. Leaf values are
 * converted from single JSON primitives. Strictness decides whether missing values, strings that
 * stand for booleans or numbers, non-string primitives read as text, and enum names in another
 * case are refused or accepted. A bean that is a BufferedStreamBase may take over or retype any of
 * its fields before the generic reading applies.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanUtils3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads beans and values from JSON under the options of a {@link JsonBinder}: the counterpart of
 * {@link BeanSerializer}. A bean that is a {@link BufferedStreamBase} may read any of its fields itself.
 */
public class ApiInput {

	/** The binder whose options this reader follows. */
	public final JsonBinder input;

	/** How strictly values that do not fit their field are refused. */
	final Editor strictness;

	/** Translates the external references of the JSON to internal ones; null unless the binder reads masked input. */
	public final ReferenceMapper referenceMapper;

	ApiInput(JsonBinder input, Editor strictness, ReferenceMapper referenceMapper) {
		this.input = input;
		this.strictness = strictness;
		this.referenceMapper = referenceMapper;
		// A reference mapper is expected exactly when the binder reads masked input; this is
		// checked only when Java assertions are enabled.
		assert (input.mode == JsonMode.MASKED) == (referenceMapper != null);
	}

	@SuppressWarnings("unchecked")
	<T> T fromJson(JsonElement tree, BeanType<T> type, ApiModule module, Object callback) throws RestApiException, ApiProblem {
		// Messages name the callback when one is given, and the type itself otherwise.
		return (T) read(tree, type, callback != null ? callback : type);
	}

	/**
	 * Reads one value of the given type.
	 *
	 * @param caller names the place of the value in messages
	 */
	public Object read(JsonElement json, BeanType<?> type, Object caller) throws RestApiException, ApiProblem {
		if (json == null || json.isJsonNull()) {
			// Only strict mode refuses a missing value for a non-nullable type; otherwise null is
			// returned even there.
			if (!type.nullable && strictness == Editor.STRICT)
				throw new ValidatingRestException("A value is required: " + caller);
			return null;
		}
		// Unions, containers and bean classes are handled before the reference check, and that
		// check comes before the leaf types, so a reference value is decoded from its text
		// whatever leaf type it has.
		if (type instanceof UnionType)
			return read(json, memberFor((UnionType) type, json, caller), caller);
		if (type instanceof CollectionType)
			return readList(json, (CollectionType) type, caller);
		if (type instanceof MapType)
			return readMap(json, (MapType) type, caller);
		if (type instanceof BeanClassType)
			return readBean(json, (Class<? extends Bean>) type.javaType, caller);
		if (type.isReference() && referenceMapper != null)
			return referenceMapper.decode(json.getAsString());
		if (type instanceof BooleanType)
			return readBoolean(json, caller);
		if (type instanceof NumberType)
			return readNumber(json, type.javaType, caller);
		// A JSON number is taken as milliseconds since the epoch; any other value is parsed as
		// date text.
		if (type instanceof DateType)
			return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
					? new java.util.Date(json.getAsLong())
					: DateConverter.parseDate(json.getAsString(), caller);
		if (type instanceof ColorType)
			return ColorType.parseColor(json.getAsString(), strictness == Editor.STRICT);
		if (type instanceof EnumType)
			return readEnum(json, type.javaType, caller);
		if (type instanceof StringType || type instanceof ListLikeType || type.javaType == String.class)
			return readString(json, caller);
		// A bean type that is not a BeanClassType is still read as a bean when the JSON is an
		// object.
		if (json.isJsonObject() && Bean.class.isAssignableFrom(type.javaType))
			return readBean(json, (Class<? extends Bean>) type.javaType, caller);
		// Object and JsonElement types get the tree itself, unconverted.
		if (type.javaType == JsonElement.class || type.javaType == Object.class)
			return json;
		throw new RestApiException("Cannot read a value of type " + type + ": " + caller);
	}

	private BeanType<?> memberFor(UnionType union, JsonElement json, Object caller) throws RestApiException {
		// Members are tried in the union's order and the first that fits wins; with a number and a
		// string member, the JSON string "5" goes to the string member.
		for (BeanType<?> member : union.types) {
			if (fits(member, json))
				return member;
		}
		throw new RestApiException("The value does not fit any of " + union + ": " + caller);
	}

	private static boolean fits(BeanType<?> type, JsonElement json) {
		if (type instanceof CollectionType)
			return json.isJsonArray();
		if (type instanceof MapType || type instanceof BeanClassType)
			return json.isJsonObject();
		// read has already handled null, so only arrays and objects fail here. Every leaf type
		// other than boolean and number, such as a date, enum or color, fits only a JSON string.
		if (!json.isJsonPrimitive())
			return false;
		final JsonPrimitive p = json.getAsJsonPrimitive();
		if (type instanceof BooleanType)
			return p.isBoolean();
		if (type instanceof NumberType)
			return p.isNumber();
		return p.isString();
	}

	private Object readList(JsonElement json, CollectionType type, Object caller) throws RestApiException, ApiProblem {
		if (!json.isJsonArray())
			throw new RestApiException("A list is expected: " + caller);
		final JsonArray array = json.getAsJsonArray();
		final ArrayList<Object> list = new ArrayList<Object>(array.size());
		for (int i = 0; i < array.size(); i++) {
			// Each element is read with the list's caller, so a message names the list, not the
			// index.
			list.add(read(array.get(i), type.elementType, caller));
		}
		return type.adaptList(list);
	}

	private Object readMap(JsonElement json, MapType type, Object caller) throws RestApiException, ApiProblem {
		if (!json.isJsonObject())
			throw new RestApiException("An object is expected: " + caller);
		final Map<Object, Object> map = new LinkedHashMap<Object, Object>();
		for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
			// Keys arrive as JSON strings and pass through the key type's reading. Under an
			// integer key type the key "3" reaches readNumber as a string, which only non-strict
			// mode accepts.
			final Object key = read(new JsonPrimitive(e.getKey()), type.keyType, caller);
			map.put(key, read(e.getValue(), type.valueType, caller));
		}
		// The LinkedHashMap keeps the keys in JSON order until the map type converts it.
		return type.convert(map, true);
	}

	/**
	 * Reads a bean of the given class, or of the subclass that the type property of the JSON names.
	 */
	public Bean readBean(JsonElement json, Class<? extends Bean> declared, Object caller) throws RestApiException, ApiProblem {
		if (!json.isJsonObject())
			throw new RestApiException("An object is expected: " + caller);
		final JsonObject object = json.getAsJsonObject();
		final String typeKey = BeanSerializer.getTypeKey(input);
		// Without a type property the declared class is built; with one, the named subclass is
		// built.
		final Class<? extends Bean> cls = resolveClass(declared, object.has(typeKey) ? object.get(typeKey).getAsString() : null, caller);
		final Bean bean = BeanUtils3.newInstance(cls);

		// A field provider may choose the fields; when it returns null, all bean fields are used.
		List<Field> fields = input.fieldProvider == null ? null : input.fieldProvider.apply(cls);
		if (fields == null)
			fields = BeanUtils3.getFields(cls);
		// Known keys are the type key plus each field's key, whether present or not, so that
		// validation can tell extra properties apart.
		final List<String> known = new ArrayList<String>(fields.size() + 1);
		known.add(typeKey);
		for (Field field : fields) {
			final String key = BeanJsonUtil.jsonKeyFor(field, input.hasNameFlag(), input.name);
			known.add(key);
			if (!object.has(key))
				continue;
			final JsonElement value = object.get(key);
			// When the bean reads the field itself (true), the generic reading is skipped;
			// otherwise the bean may still adjust the field's type by its value.
			if (bean instanceof BufferedStreamBase && ((BufferedStreamBase) bean).readField(field, object, key, value, this))
				continue;
			BeanType<?> fieldType = ConverterFactory.fieldConverter(field);
			if (bean instanceof BufferedStreamBase)
				fieldType = ((BufferedStreamBase) bean).adjustType(field, fieldType, value);
			bean.setFieldValue(field, read(value, fieldType, field));
		}
		if (input.validation) {
			// With validation off, unknown properties are ignored.
			for (String key : object.keySet()) {
				if (!known.contains(key))
					throw new ValidatingRestException("Unknown property '" + key + "' of " + cls.getName());
			}
		}
		return bean;
	}

	private Class<? extends Bean> resolveClass(Class<? extends Bean> declared, String typeName, Object caller) throws RestApiException {
		// A missing type name, or the declared class's own JSON name, means the declared class,
		// which must be instantiable.
		if (typeName == null || typeName.equals(BeanSerializer.getJsonName(declared, input))) {
			if (declared.isInterface() || Modifier.isAbstract(declared.getModifiers()))
				throw new RestApiException("The type of the value must be given: " + caller);
			return declared;
		}
		// Otherwise the first concrete registered subclass with that JSON name is used.
		for (Class c : BeanRegistry4.iterateClasses()) {
			if (declared.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())
					&& typeName.equals(BeanSerializer.getJsonName(c, input)))
				return c;
		}
		throw new ValidatingRestException("Unknown type '" + typeName + "' for " + caller);
	}

	private Object readBoolean(JsonElement json, Object caller) throws RestApiException {
		final JsonPrimitive p = primitive(json, caller);
		if (p.isBoolean())
			return p.getAsBoolean();
		// Non-strict mode also takes "true" or "false" in any case; "TRUE" gives true.
		if (strictness != Editor.STRICT && p.isString()) {
			final String s = p.getAsString();
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
				return Boolean.valueOf(s);
		}
		throw new ValidatingRestException("A boolean is expected: " + caller);
	}

	private Object readNumber(JsonElement json, Class<?> cls, Object caller) throws RestApiException {
		final JsonPrimitive p = primitive(json, caller);
		// A JSON number always passes and a string passes only in non-strict mode. The string "12"
		// gives 12 for an int, while "abc" fails below with a NumberFormatException, reported as a
		// validation error.
		if (!p.isNumber() && (strictness == Editor.STRICT || !p.isString()))
			throw new ValidatingRestException("A number is expected: " + caller);
		try {
			if (cls == Integer.class || cls == int.class)
				return p.getAsInt();
			if (cls == Long.class || cls == long.class)
				return p.getAsLong();
			if (cls == Short.class || cls == short.class)
				return p.getAsShort();
			if (cls == Byte.class || cls == byte.class)
				return p.getAsByte();
			if (cls == Float.class || cls == float.class)
				return p.getAsFloat();
			if (cls == BigDecimal.class)
				return p.getAsBigDecimal();
			if (cls == BigInteger.class)
				return p.getAsBigInteger();
			// Double and every unlisted class get a double.
			return p.getAsDouble();
		} catch (NumberFormatException e) {
			throw new ValidatingRestException("A number is expected: " + caller, e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object readEnum(JsonElement json, Class cls, Object caller) throws RestApiException {
		final String name = primitive(json, caller).getAsString();
		for (Object constant : cls.getEnumConstants()) {
			final Enum e = (Enum) constant;
			// Constants are tried in declaration order, and the first whose name matches exactly
			// or, in non-strict mode, ignoring case is returned.
			if (e.name().equals(name) || (strictness != Editor.STRICT && e.name().equalsIgnoreCase(name)))
				return e;
		}
		throw new ValidatingRestException("Unknown value '" + name + "' of " + cls.getSimpleName() + ": " + caller);
	}

	private Object readString(JsonElement json, Object caller) throws RestApiException {
		final JsonPrimitive p = primitive(json, caller);
		// In non-strict mode a number or boolean is taken as its text, so 5 gives "5".
		if (!p.isString() && strictness == Editor.STRICT)
			throw new ValidatingRestException("A string is expected: " + caller);
		return p.getAsString();
	}

	private static JsonPrimitive primitive(JsonElement json, Object caller) throws RestApiException {
		// Arrays and objects are refused wherever a single value is read.
		if (!json.isJsonPrimitive())
			throw new ValidatingRestException("A single value is expected: " + caller);
		return json.getAsJsonPrimitive();
	}
}
