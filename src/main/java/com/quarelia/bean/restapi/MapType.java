/*
 * Describes bean types whose values are maps, defined by a Java map class, a key type and a value
 * type. The constructors check the key type and the map class, store keyType.copy() and keep
 * valueType as given; copy and toNullable rebuild the type with the shared flag set. newMap builds
 * values reflectively, readValue fills them in request format by pairing key and value lists,
 * accepts checks them entry by entry, and convert copies them into the configured class. Equality,
 * hashing, compatibility and dependency collection all use both the key type and the value type.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.HashUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/** Bean type whose values are maps */
public final class MapType extends BeanType<Map> {

	private final static String[] strings;

	static {
		final String[] decoded = new String[12];
		final int next = decodeStrings("", (char) 3, 93, decoded, 0);
		decodeStrings("", (char) 6, 41, decoded, next);
		strings = decoded;
	}

	/** Decode the length-prefixed, XOR-masked chunks of {@code encoded} into {@code target} from {@code index}; return the next free index. */
	private static int decodeStrings(final String encoded, char chunkLength, final int key, final String[] target, int index) {
		final int[] mask = {10, 90, 49, 107, 47, 108, 5};
		int pos = -1;
		if (encoded.length() == 0) return index;
		while (true) {
			pos++;
			// Each chunk is read right after its one-char length prefix: the first chunk's length
			// comes from the chunkLength argument, and each later one from the char at pos.
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= encoded.length()) {
				return index;
			}
			chunkLength = encoded.charAt(pos);
		}
	}

	/**
	 * keyType holds the copy made in the constructor, not the instance the caller passed;
	 * valueType is the caller's instance.
	 */
	public final BeanType keyType, valueType;

	private final static Class hashMapClass = HashMap.class;
	private final static Class linkedHashMapClass = LinkedHashMap.class;

	/** Create new map type */
	public MapType(final BeanType keyType, final BeanType valueType) {
		// Uses HashMap and non-shared mode, so the key type must be list-like, enum, date or
		// color, or construction throws.
		this(keyType, valueType, false, true);
	}

	/** Create new map type */
	private MapType(final BeanType keyType, final BeanType valueType, final boolean shared, final boolean nullable) {
		this(hashMapClass, keyType, valueType, shared, nullable);
	}

	/** Create new map type
	 * @param shared Whether map classes other than HashMap and LinkedHashMap, and key types other than list-like, enum, date and color types, are permitted. */
	public MapType(final Class<Map> javaType, final BeanType keyType, final BeanType valueType, final boolean shared) {
		this(javaType, keyType, valueType, shared, true);
	}

	/** Create new map type */
	private MapType(final Class<? extends Map> javaType, final BeanType keyType, final BeanType valueType, final boolean shared, final boolean nullable) {
		super(javaType, nullable);
		// In non-shared mode any other key type throws IllegalArgumentException before the map
		// class is checked.
		if (!shared) {
			if (!(keyType instanceof ListLikeType) && !(keyType instanceof EnumType) && !(keyType instanceof DateType) && !(keyType instanceof ColorType)) {
				throw new IllegalArgumentException(strings[4] + keyType);
			}
		}
		// With shared false only HashMap and LinkedHashMap pass; with shared true TreeMap and
		// Properties are accepted too.
		if (!isSupportedClass(javaType, shared)) {
			throw new TypeDefinitionException(strings[7] + javaType);
		}
		this.keyType = keyType.copy();
		this.valueType = valueType;
	}

	public final static boolean isHashMapClass(final Class c) {
		return c == hashMapClass || c == linkedHashMapClass;
	}

	public static boolean isSupportedClass(final Class<? extends Map> javaType, final boolean shared) {
		if (isHashMapClass(javaType)) {
			return true;
		}
		if (shared) {
			if (javaType == java.util.LinkedHashMap.class) {
				return true;
			}
			if (javaType == java.util.TreeMap.class) {
				return true;
			}
			if (javaType == java.util.Properties.class) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the entries into a new instance of javaType; TreeMap and Properties targets work only
	 * when shared is true, and any other class throws IllegalStateException.
	 */
	public Object convert(final Map map, final boolean shared) {
		if (javaType == hashMapClass) {
			return new HashMap(map);
		}
		if (javaType == linkedHashMapClass) {
			return new LinkedHashMap(map);
		}
		if (shared) {
			if (javaType == java.util.LinkedHashMap.class) {
				return new LinkedHashMap(map);
			}
			if (javaType == java.util.TreeMap.class) {
				return new TreeMap(map);
			}
			if (javaType == java.util.Properties.class) {
				// Properties has no constructor that takes a Map's entries, so they are copied
				// with putAll.
				final Properties p = new Properties();
				p.putAll(map);
				return p;
			}
		}
		throw new IllegalStateException();
	}

	@Override
	protected boolean isEquivalent(final BeanType x) {
		// Casts x without checking, so passing a non-MapType throws ClassCastException.
		if (!this.keyType.equals(((MapType) x).keyType)) return false;
		if (!this.valueType.equals(((MapType) x).valueType)) return false;
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// Mixes in keyType and then valueType, the same two fields isEquivalent compares.
		int hash = super.hashCode();
		hash = HashUtil.hashObject(hash, keyType);
		hash = HashUtil.hashObject(hash, valueType);
		return hash;
	}

	public boolean isContainer() {
		return true;
	}

	public boolean isCollection() {
		return true;
	}

	public MapType copy() {
		// Passes shared true so the key-type check is skipped, and nullable false; the stored
		// keyType is copied again by the constructor.
		return new MapType(javaType, keyType, valueType, true, false);
	}

	/** The same type, taking null as a value (copy() makes the type that does not). */
	public MapType toNullable() {
		return new MapType(javaType, keyType, valueType, true, true);
	}

	public Map readValue(final boolean requestFormat) throws RestApiException2 {
		final String MAGIC = BeanType.getPrefix();
		final Map result = newMap();
		// Outside request format an empty map is returned. In request format keys and values are
		// paired in order; for example, keys [a, b] with values [1, 2, 3] give {a=1, b=2}, and the
		// extra value is ignored.
		if (requestFormat) {
			final List keys = keyType.getValueList();
			final List values = valueType.getValueList();
			final Iterator ik = keys.iterator();
			final Iterator iv = values.iterator();
			while (ik.hasNext()) {
				final Object key = ik.next();
				// A null key, or fewer values than keys, throws IllegalStateException, leaving the
				// partly filled map unreturned.
				if (key == null) throw new IllegalStateException();
				if (!iv.hasNext()) {
					throw new IllegalStateException(strings[3] + keyType + strings[6] + valueType + strings[5] + keys + strings[9] + values);
				}
				final Object value = iv.next();
				result.put(key, value);
				if (MAGIC == null) break;
			}
		}
		return result;
	}

	/** Create new empty instance of the map */
	public Map newMap() {
		if (Map.class.isAssignableFrom(javaType)) {
			try {
				// Needs a public no-argument constructor on javaType; any failure is rethrown as
				// IllegalStateException with the cause attached.
				return (Map) javaType.getConstructor().newInstance();
			} catch (Throwable x) {
				throw new IllegalStateException(strings[2] + javaType, x);
			}
		}
		throw new IllegalStateException();
	}

	public boolean isSimple() {
		return false;
	}

	@Override
	public String getTypeTag() {
		return strings[10];
	}

	@Override
	public String getFormat() {
		return strings[0];
	}

	/** Return signature of the value type */
	public String getSignature() {
		final String keySig = keyType.getSignature();
		final String valueSig = valueType.getSignature();
		// The signature is built from the key and value signatures placed between fixed separator
		// strings.
		return strings[1] + keySig + strings[11] + valueSig + "";
	}

	@Override
	public String getJsonName() {
		return null;
	}

	@Override
	public String getDefaultName() {
		return strings[8];
	}

	@Override
	protected void collectDependencies(final Set<BeanType> dependencies) {
		// Adds the key and value types after the superclass's dependencies, so both are resolved
		// along with this map type.
		super.collectDependencies(dependencies);
		dependencies.add(keyType);
		dependencies.add(valueType);
	}

	/** Return true if the value of this type can be converted to an instance of the other type. */
	public boolean isCompatibleWith(BeanType<?> x) {
		// A non-nullable type is never compatible with a nullable one; after that both the value
		// type and the key type must be compatible.
		if (!nullable && x.nullable) return false;
		if (!(x instanceof MapType)) return false;
		if (!(valueType.isCompatibleWith(((MapType) x).valueType))) return false;
		if (!(keyType.isCompatibleWith(((MapType) x).keyType))) return false;
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean accepts(final Object x) {
		if (x == null) {
			return this.nullable;
		}
		if (!(x instanceof Map)) return false;
		// The runtime map class is checked against this type's isShared flag. Then every key and
		// value must be accepted, so an empty map of a supported class passes.
		if (!isSupportedClass((Class) x.getClass(), this.isShared())) return false;
		return ((Map<?,?>) x).entrySet().stream().allMatch((entry) -> {
			if (!this.keyType.accepts(entry.getKey())) return false;
			if (!this.valueType.accepts(entry.getValue())) return false;
			return true;
		});
	}

	/** {@inheritDoc} */
	@Override
	public Object createEmpty() {
		return newMap();
	}

	@Override
	public boolean isShared() {
		// True exactly when javaType is neither HashMap nor LinkedHashMap.
		return !isSupportedClass(javaType, false);
	}
}
