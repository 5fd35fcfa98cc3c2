/*
 * Builds BeanType converters that describe how Java fields and types are read and written by the
 * REST layer, and caches the converter built for each field. Field converters come from
 * fieldConverter (cached, top false) or resolveFieldConverter (uncached, top true); both go
 * through buildFieldConverter, which applies a TypeFactory declaring class, string annotations and
 * RestFieldOptions before calling buildConverter. buildConverter unwraps generic types, recursing
 * into map keys and values, collection elements and array components, and hands leaf classes to
 * findConverter. The static initializer fills the message table used in every error text and the
 * fixed set of shared converters that findConverter tries first. The isBean flag, taken from
 * isIncluded, widens the accepted types, for example to Properties, arrays and float, short or
 * byte.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonParseException;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.FieldMarkerE;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.util.Cache;
import com.quarelia.util.Cache3;
import com.quarelia.util.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

public class ConverterFactory {
	/**
	 * Shared converter instances held in a HashSet, so the order in which findConverter tries them
	 * is not defined and the first isAssignable match wins.
	 */
	private static final Set<BeanType> converters;
	/**
	 * Error-text fragments looked up by index in the exceptions below; the table has 25 slots and
	 * any slot the initializer does not fill stays null.
	 */
	private static final String[] messages;
	static {
		// the message table is stored packed and masked; each chunk is preceded by its length
		final String[] decoded = new String[25];
		// Index of the next slot in decoded to fill.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// A chunk length is a char whose numeric code gives the number of characters in the next
		// chunk.
		char chunkLength = '1';
		int pos = -1;
		int key = 119;
		boolean lastBlock = false;
		// Each pass skips the length char, decodes the next chunkLength chars with the current
		// key, then reads the char after them as the next length; when the first block runs out, a
		// second block with its own key and starting length is decoded once, and lastBlock ends
		// the loop after it.
		if (packedLength > 0) while (true) {
			pos++;
			decoded[count++] = decodeMessage(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\n';
			pos = -1;
			key = 77;
			lastBlock = true;
		}
		messages = decoded;

		// Only these four converters are shared; every other converter is created per request.
		final Set<BeanType> v = new HashSet<>();
		v.add(new ListLikeType());
		v.add(new BooleanType());
		v.add(new DateType());
		v.add(new ColorType());
		converters = Collections.unmodifiableSet(v);
	}

	/**
	 * Resolves a leaf class, returning null when nothing matches so the caller picks the error.
	 * Primitive classes receive a copy rather than the shared instance. Double, Long and Integer
	 * are always accepted, while Float, Short and Byte need isBean; any other Number subclass
	 * throws. For example Float.class with isBean false reaches the Number check and throws, but
	 * float.class is not a Number subclass and ends up returning null.
	 */
	private static BeanType findConverter(Class<?> cls, boolean allowsEmpty,
								  boolean isBean, boolean top, AccessMode mode) {
		for (final BeanType converter : converters)
			if (converter.isAssignable(cls, isBean))
				return cls.isPrimitive() ? converter.copy() : converter;
		if (cls == Number.class || cls == Double.class || cls == double.class) return numberConverter(cls);
		if (cls == Long.class || cls == long.class) return numberConverter(cls);
		if (cls == Integer.class || cls == int.class) return numberConverter(cls);
		if (isBean) {
			if (cls == Float.class || cls == float.class) return numberConverter(cls);
			if (cls == Short.class || cls == short.class) return numberConverter(cls);
			if (cls == Byte.class || cls == byte.class) return numberConverter(cls);
		}
		if (Number.class.isAssignableFrom(cls)) throw new IllegalStateException(messages[9] + cls);
		if (Bean.class.isAssignableFrom(cls)) {
			// A Bean converter's optional flag follows allowsEmpty unless the class is a concrete
			// RestResource.
			boolean optional = allowsEmpty;
			// concrete rest resources are never optional
			if (cls.isAnnotationPresent(RestResource.class) && !Modifier.isAbstract(cls.getModifiers()))
				optional = false;
			return new BeanClassType(cls.asSubclass(Bean.class), optional, mode);
		}
		// BeanSerializer classes and chars are only accepted on the top-level path.
		if (top && BeanSerializer.class.isAssignableFrom(cls))
			return new ClassType(cls.asSubclass(BeanSerializer.class));
		if (top && (cls == char.class || cls == Character.class))
			return new CharacterType();
		if (Enum.class.isAssignableFrom(cls)) return new EnumType<>(cls);
		return null;
	}

	/**
	 * Each call creates a new NumberType; primitives get a further copy, matching the
	 * shared-converter branch of findConverter.
	 */
	private static BeanType numberConverter(Class<?> cls) {
		final BeanType converter = new NumberType(cls);
		return cls.isPrimitive() ? converter.copy() : converter;
	}

	/**
	 * Can be used to convert plain types without any fields.
	 */
	public static BeanType converterFor(Class cls) {
		// isBean is true only for Bean subclasses that are not ReflectiveBean; the && keeps
		// isSerializableClass from being called, and so from throwing, for non-Bean classes. The
		// class itself serves as the owner named in error messages.
		AccessMode accessMode = AccessMode.DEFAULT;
		return buildConverter(cls, null, true, accessMode, null, null, Bean.class.isAssignableFrom(cls) && isSerializableClass(cls), false, cls);
	}

	// Converter cache and retrieval
	
	private static final Cache<Field, BeanType> fieldCache = new Cache3<>();
	
	/**
	 * Builds on the first request and stores the result, so later calls for the same Field return
	 * the same instance, including the copies made for primitive and tagged fields.
	 */
	public static BeanType<?> fieldConverter(Field field) {
		BeanType converter = fieldCache.get(field);
		if (converter == null) {
			converter = buildFieldConverter(field, false);
			fieldCache.put(field, converter);
		}
		return converter;
	}

	/**
	 * Builds the converter for a field. This does not use or update the cache.
	 */
	public static BeanType<?> resolveFieldConverter(Field field) {
		return buildFieldConverter(field, true);
	}
	
	/**
	 * isIncluded throws IllegalArgumentException when the declaring class is not a Bean and the
	 * field lacks FieldMarkerE.
	 */
	private static BeanType<?> buildFieldConverter(Field field, boolean top) {
		final boolean isBean = isIncluded(field);
		
		// A declaring class that implements TypeFactory is instantiated through its no-arg
		// constructor on every build and may supply the converter; a null result falls through to
		// the normal path, and instantiation failures are logged and wrapped.
		if (TypeFactory.class.isAssignableFrom(field.getDeclaringClass())) {
			final TypeFactory factory;
			try {
				factory = (TypeFactory) field.getDeclaringClass().newInstance();
			} catch (Exception e) {
				ErrorLogger.reportWithCaller(e);
				throw new ApiException2(e);
			}
			final BeanType converter = factory.createType(field);
			if (converter != null) 
				return converter;
		}
		// The generic type is preferred so that type arguments of maps and collections can be
		// inspected.
		Type fieldType = field.getGenericType();
		if (fieldType == null)
			fieldType = field.getType();
		
		BeanType inbuiltConverter;
		// A string-annotated field skips buildConverter and the marker checks below.
		if (StringType.isAnnotatedStringField(field)) {
			inbuiltConverter = new StringType(field.getAnnotation(RestFieldFlags.class));
		} else {
		
			// Boxed so the recursion can also receive null, as converterFor passes.
			final Boolean markerF = field.isAnnotationPresent(FieldMarkerF.class);
			final Boolean beanProperty = field.isAnnotationPresent(BeanProperty.class);
			final RestFieldOptions options = field.getAnnotation(RestFieldOptions.class);
			inbuiltConverter = buildConverter(fieldType, getAnnotatedClasses(field, options), allowsEmpty(field, options), getMode(field, options), markerF, beanProperty, isBean, top, field);
			// FieldMarkerF requires a collection, or a union with an array member; BeanProperty
			// likewise requires a map or a union with a map member.
			if (markerF && !(inbuiltConverter instanceof CollectionType) 
					&& !(inbuiltConverter instanceof UnionType && ((UnionType) inbuiltConverter).hasArrayMember()))
				throw new IllegalStateException(messages[15] + field);
			if (beanProperty && !(inbuiltConverter instanceof MapType) 
					&& !(inbuiltConverter instanceof UnionType && ((UnionType) inbuiltConverter).hasMapMember()))
				throw new IllegalStateException(messages[0] + field);
		}
		
		// Primitive, FieldTagThree and DeprecatedField fields get a copy instead of the built
		// instance.
		if (field.getType().isPrimitive() || field.getAnnotation(FieldTagThree.class) != null || field.isAnnotationPresent(DeprecatedField.class)) {
			// these fields get their own copy of the converter
			return inbuiltConverter.copy();
		} else {
			return inbuiltConverter;
		}
	}

	/**
	 * Resolves the classes that RestFieldOptions allows for a field, or null when there are no
	 * options or both lists are empty, meaning no restriction.
	 */
	private static LinkedHashSet<Class> getAnnotatedClasses(Field field, RestFieldOptions options) {
		try {
			// Called only to validate the field's JSON; the result is discarded and a parse
			// failure becomes ApiException2.
			BeanJsonUtil.parseJsonField(field, null);
		} catch (JsonParseException e) {
			throw new ApiException2(e);
		}
		if (options == null) {
			return null;
		} else if (options.value().length == 0 && options.tags().length == 0) {
			return null;
		}
		final LinkedHashSet<Class> classes = new LinkedHashSet<>();
		classes.addAll(Arrays.asList(options.value()));
		for (final String className : options.tags()) {
			String tag = "";
			String name = className;
			{
				// A tag entry is split at its first dot, "x.Y" into tag x and name Y; without a
				// dot the tag stays empty and the whole entry is the name.
				int i = name.indexOf('.');
				if (i >= 0) {
					tag = name.substring(0, i);
					name = name.substring(i + 1);
				}
			}
			@SuppressWarnings("unchecked")
			final List<Class<? extends Bean>> found = (List) BeanRegistry4.findClassesIn(tag, name); 
			// Each tag must resolve to exactly one class.
			if (found == null || found.size() != 1)
				throw new IllegalStateException(messages[20] + className);
			classes.add(found.get(0));
		}
		// Duplicates collapse in the set, so value {A} together with a tag that also resolves to A
		// gives size 1 against an expected 2 and throws.
		if (classes.size() != options.value().length + options.tags().length) 
			throw new ApiException2(messages[8] + RestFieldOptions.class.getName() + messages[2], field);
		if (classes.contains(null))
			throw new ApiException2(messages[1] + RestFieldOptions.class.getName() + messages[17], field);
		return classes;
	}

	/**
	 * Without options, empty values are allowed.
	 */
	private static boolean allowsEmpty(Field field, RestFieldOptions options) {
		if (options == null)
			return true;
		return options.includeNulls();
	}

	private static AccessMode getMode(Field field, RestFieldOptions options) {
		if (options == null)
			return AccessMode.DEFAULT;
		return options.mode();
	}

	/**
	 * Turns a Type into a converter. Only a Class or a ParameterizedType is handled in full; any
	 * other Type kind yields AnyType at top level and an error otherwise.
	 */
	private static BeanType buildConverter(
			Type type, LinkedHashSet<Class> annotatedClasses, boolean allowsEmpty, AccessMode mode, Boolean markerF, Boolean beanProperty, boolean isBean, boolean top, Object ownerField) {
		ParameterizedType parameters;
		final Class cls;
		if (type instanceof Class) {
			parameters = null;
			cls = (Class<?>) type;
		} else if (type instanceof ParameterizedType) {
			final ParameterizedType pt = (ParameterizedType) type;
			parameters = pt;
			cls = (Class<?>) pt.getRawType();
			// Arguments that are all unbounded wildcards, with no lower bound and an upper bound
			// of Object, are treated like a raw type.
			if (Stream.of(parameters.getActualTypeArguments()).allMatch((t) -> {
				return t instanceof WildcardType 
					&& ((WildcardType) t).getLowerBounds().length == 0
					&& ((WildcardType) t).getUpperBounds().length == 1 
					&& ((WildcardType) t).getUpperBounds()[0] == Object.class;
			}))
				// erased type: ignore unnecessary args of '<?>'
				parameters = null;
		} else if (top) {
			return new AnyType();
		} else {
			throw new ApiException2(messages[7] + type + messages[19] + ownerField);
		}
		if (isMapType(cls, isBean) || isCollectionType(cls, isBean, top)) {
			final Type[] keyValues;
			// In bean mode Properties needs no type arguments and is treated as String to String;
			// any other map or collection must be parameterized.
			if (cls == Properties.class && isBean) {
				keyValues = new Type[] { String.class, String.class };
			} else {
				if (parameters == null)
					throw new ApiException2(messages[5] + ownerField);
				keyValues = parameters.getActualTypeArguments();
			}
			if (isMapType(cls, isBean)) {
				// The key converter ignores the annotated classes, takes top as its allowsEmpty
				// and is always copied, so RestFieldOptions restrict only the values: for
				// Map<String, Foo> with value {Foo}, the keys use String's converter and the
				// values are limited to Foo.
				final BeanType keyType = buildConverter(keyValues[0], null, top, mode, markerF, beanProperty, isBean, top, ownerField).copy();
				BeanType valType = buildConverter(keyValues[1], annotatedClasses, allowsEmpty, mode, markerF, beanProperty, isBean, top, ownerField);
				if (beanProperty != null && beanProperty.booleanValue())
					valType = valType.copy();
				return new MapType(cls, keyType, valType, isBean);
			} else if (isCollectionType(cls, isBean, top)) {
				BeanType valType = buildConverter(keyValues[0], annotatedClasses, allowsEmpty, mode, markerF, beanProperty, isBean, top, ownerField);
				if (markerF != null && markerF.booleanValue())
					valType = valType.copy();
				return new CollectionType(valType);
			} else {
				throw new IllegalStateException();
			}
		} else if (cls.isArray() && isBean) {
			BeanType valType = buildConverter(cls.getComponentType(), annotatedClasses, allowsEmpty, mode, markerF, beanProperty, isBean, top, ownerField); 
			if (markerF != null && markerF.booleanValue()) valType = valType.copy();
			try {
				return new CollectionType(cls, valType, isBean);
			} catch (ApiException2 e) {
				throw new ApiException2(e, ownerField);
			}
		} else if (cls.isArray() && !isBean) {
			throw new ApiException2(messages[21] + ownerField);
		} else if (annotatedClasses != null) {
			// limit the accepted bean classes to the annotated classes
			if (cls != Object.class && !Bean.class.isAssignableFrom(cls))
				throw new ApiException2(messages[18] + RestFieldOptions.class.getName() + messages[14] + cls, ownerField);
			if (parameters != null)
				throw new ApiException2(messages[11] + parameters + messages[22] + ownerField);
			BeanType valType;
			LinkedHashSet<BeanType> valsTypes = new LinkedHashSet<>();
			boolean addArrayConverter = false;
			// CollectionType.listClass adds no converter of its own; it means that a list of the
			// other alternatives is also accepted.
			for (final Class c : annotatedClasses) {
				valType = findConverter(c, allowsEmpty, isBean, top, mode);
				if (valType != null) {
				} else if (c == CollectionType.listClass) {
					addArrayConverter = true;
					continue;
				} else {
					System.err.println(c);
					throw new IllegalStateException(messages[3] + c + messages[24] + ownerField);
				}
				valsTypes.add(valType);
			}
			// For {A, B, listClass} this builds converters for A and B plus a CollectionType over
			// UnionType(A, B), so the result is a three-member union; {A} alone returns A's
			// converter directly.
			if (addArrayConverter) {
				BeanType valsType = valsTypes.size() == 1 ? valsTypes.iterator().next() : new UnionType(new LinkedHashSet<>(valsTypes));
				if (markerF) valsType = valsType.copy();
				valsTypes.add(new CollectionType(valsType));
			}
			if (valsTypes.size() == 1)
				return valsTypes.iterator().next();
			else return new UnionType(valsTypes);
		} else {
			BeanType converter;
			try {
				// Failures in findConverter, such as an unsupported Number subclass, are logged
				// and rethrown with the owner field.
				converter = findConverter(cls, allowsEmpty, isBean, top, mode);
			} catch (Exception e) {
				ErrorLogger.reportWithCaller(e);
				throw new ApiException2(e.getMessage(), e, ownerField);
			}
			if (converter != null) {
				// A parameterized leaf type is allowed only at top level.
				if (parameters != null && !top)
					throw new ApiException2(messages[11] + parameters + messages[23] + converter + messages[22] + ownerField);
				return converter;
			} else if (Map.class.isAssignableFrom(cls)) {
				throw new ApiException2(messages[10] + ownerField);
			} else if (ArrayList.class.isAssignableFrom(cls)) {
				throw new ApiException2(messages[6] + ownerField);
			} else if (BeanSerializer.class.isAssignableFrom(cls) && isBean) {
				throw new ApiException2(messages[4] + Bean.class.getName() + messages[22] + ownerField);
			} else if (BeanSerializer.class.isAssignableFrom(cls) && !isBean) {
				throw new ApiException2(messages[13] + ReflectiveBean.class.getName() + messages[22] + ownerField);
			} else if (isBean && cls == Object.class && parameters == null) {
				return new AnyType();
			} else if (top && cls == Class.class) {
				return new Provider();
			} else {
				throw new ApiException2(messages[12] + ownerField);
			}
		}
	}

	/**
	 * Non-bean mode delegates to MapType.isHashMapClass; bean mode accepts any Map that is not a
	 * BeanSerializer.
	 */
	private static boolean isMapType(Class<?> cls, boolean isBean) {
		if (!isBean) {
			return MapType.isHashMapClass(cls);
		} else if (BeanSerializer.class.isAssignableFrom(cls)) {
			return false;
		} else {
			return Map.class.isAssignableFrom(cls);
		}
	}

	/**
	 * The accepted collections narrow from any Collection at top level, to any List in bean mode,
	 * to exactly ArrayList otherwise; BeanSerializer classes are never treated as collections.
	 */
	private static boolean isCollectionType(Class<?> cls, boolean isBean, boolean top) {
		if (top) {
			return BeanSerializer.class.isAssignableFrom(cls) ? false : Collection.class.isAssignableFrom(cls);
		} else if (isBean) {
			return BeanSerializer.class.isAssignableFrom(cls) ? false : List.class.isAssignableFrom(cls);
		} else {
			return cls == ArrayList.class;
		}
	}

	/**
	 * FieldMarkerE includes a field whatever its declaring class; otherwise the class decides.
	 */
	public static boolean isIncluded(Field field) {
		return field.isAnnotationPresent(FieldMarkerE.class) ? true : isSerializableClass(field.getDeclaringClass());
	}

	private static boolean isSerializableClass(Class<?> cls) {
		// ReflectiveBean is checked first, so a class that is both a ReflectiveBean and a Bean
		// counts as not serializable; a class that is neither throws.
		if (ReflectiveBean.class.isAssignableFrom(cls))
			return false;
		else if (Bean.class.isAssignableFrom(cls))
			return true;
		else
			throw new IllegalArgumentException(messages[16] + cls);
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven values by position
	 * modulo 7, so applying it twice restores the input. The result is interned, so equal texts
	 * share one String instance.
	 */
	private static String decodeMessage(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
