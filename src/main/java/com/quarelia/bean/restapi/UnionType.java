package com.quarelia.bean.restapi;

import com.quarelia.util.HashUtil;
import com.quarelia.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class UnionType extends BeanType<Object> {


	
	/** Concrete types in this union. Does not include 'nullable'. */
	public final Set<BeanType> types;

	private static final String[] strings;

	static {
		// Decodes the string table from two lists of length-prefixed segments.
		String[] decoded = new String[12];
		int count = decodeSegments("", '\u0002', 34, decoded, 0);
		decodeSegments("", '\u00a9', 62, decoded, count);
		strings = decoded;
	}


	private static int decodeSegments(String data, int firstLength, int salt, String[] out, int count) {
		int length = firstLength;
		int index = -1;
		if (data.length() == 0) return count;
		while (true) {
			index++;
			out[count++] = decode(data.substring(index, index + length), salt);
			index += length;
			if (index >= data.length()) {
				return count;
			}
			length = data.charAt(index);
		}
	}


	private static String decode(String segment, int salt) {
		char[] chars = segment.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 7) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 78;
					break;
				case 4:
					key = 48;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 62;
					break;
			}
			chars[j] = (char) (chars[j] ^ (salt ^ key));
		}
		return new String(chars).intern();
	}


	
	public UnionType(LinkedHashSet<BeanType> types) {
		this(types, true);
	}


	public UnionType(LinkedHashSet<BeanType> types, boolean nullable) {
		this((Set<BeanType>) types, nullable);
	}


	public UnionType(Set<BeanType> types, boolean nullable) {
		super(Object.class, nullable);
		this.types = Collections.unmodifiableSet(new LinkedHashSet<BeanType>(types));

		assert (types.size() > 1);
	}


	public UnionType(BeanType... types) {
		this(true, types);
	}


	public UnionType(boolean nullable, BeanType... types) {
		this(new LinkedHashSet<BeanType>(Arrays.asList(types)), nullable);
	}


	@Override
	public boolean isContainer() {
		return true;
	}


	@Override
	public boolean isCollection() {
		return true;
	}


	@Override
	protected boolean isEquivalent(BeanType t) {
		UnionType t2 = (UnionType)t;
	
		return types.equals(t2.types);
	}


	@Override
	public int hashCode() {
		return HashUtil.hashObject(super.hashCode(), types);
	}


	@Override
	protected void collectDependencies(Set<BeanType> deps) {
		super.collectDependencies(deps);
		deps.addAll(types);
	}
	
	
	public boolean isAmbiguous() {
		int n = 0;
		for (BeanType t : getDependencies()) {
			if (t.isSimple() && t.getJsonName().equals(strings[5])) {
				n++;
			}
		}
		return (n > 1);
	}

	
	public boolean hasArrayMember() {
		for (BeanType t : getDependencies()) {
			if (t instanceof CollectionType) {
				return true;
			}
		}
		
		return false;
	}
	
	
	public boolean hasMapMember() {
		for (BeanType t : getDependencies()) {
			if (t instanceof MapType) {
				return true;
			}
		}
		
		return false;
	}
	
	
	public boolean hasSetMember() {
		for (BeanType t : getDependencies()) {
			if (t instanceof DateType) {
				return true;
			}
		}
		
		return false;
	}

	
	public boolean hasNullableMember() {
		for (BeanType t : getDependencies()) {
			if (t.isSimple()) {
				return true;
			}
		}
		
		return false;
	}
	
	
	public boolean hasChoiceMember() {
		for (BeanType t : getDependencies()) {
			if (t instanceof BeanClassType) {
				return true;
			}
		}
		
		return false;
	}
	

	@Override
	public boolean isSimple() {
		return false;
	}


	@Override
	public UnionType copy() {
		Set<BeanType> newTypes = types;
		
		if (types.stream().anyMatch(t -> t.nullable)) {
			newTypes = types.stream().map(t -> t.copy()).collect(Collectors.toCollection(LinkedHashSet::new));
		}

		return new UnionType(newTypes, false);
	}

	/** The same type, taking null as a value (copy() makes the type that does not). */
	public UnionType toNullable() {
		return new UnionType(types, true);
	}


	@Override
	public String getSignature() {
		Set<BeanType> sorted = new TreeSet<>(new KeyComparator(this));
		sorted.addAll(types);
		
		return StringUtil.join(sorted, "", new OuterTypeLabeler(this));
	}
	
	
	@Override
	public String getJsonName() {
		return null;
	}

	
	@Override
	public String getTypeTag() {
		return null;
	}

	
	@Override
	public String getFormat() {
		return null;
	}

	
	@Override
	public String[] getNames() {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		
		for (BeanType t : types) {
			names.add(t.getTypeTag());
		}
		
		return names.toArray(new String[names.size()]);
	}

	
	@Override
	public String getDefaultName() {
		return "";
	}


	@Override
	public boolean accepts(Object o) {
		if (o == null) {
			return nullable;
		} else {
			return types.stream().anyMatch(t -> t.accepts(o));
		}
	}


	@Override
	public Object createEmpty() throws Exception {
		BeanType type = types.stream().findFirst().orElseThrow(IllegalStateException::new);
		return type.createEmpty();
	}
	
	
	@Override
	public boolean isCompatibleWith(BeanType<?> t) {
		boolean result;
		
		if (!nullable && t.nullable) {
			result = false;
			
		} else if (t instanceof UnionType) {
			result = true;
			
			for (BeanType tt : ((UnionType)t).types) {
				if (!isCompatibleWith(tt)) {
					result = false;
					break;
				}
			}
			
		} else {
			result = false;
			
			for (BeanType u : types) {
				if (u.isCompatibleWith(t)) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}


	@Override
	public Object readValue(boolean withKey) throws RestApiException2 {
		return types.iterator().next().readValue(false);
	}


	@Override
	public List<Object> getValueList() throws RestApiException2 {
		List<Object> vals = new ArrayList<Object>();
		
		for (BeanType t : types) {
			vals.addAll(t.getValueList());
		}
		
		if (nullable && !vals.contains(null)) {
			vals.add(null);
		}
		
		return vals;
	}
	
	
	public void validateField(Field f) {
		Set<Class> classes = types.stream().map(t -> t.getClass()).collect(Collectors.toCollection(LinkedHashSet::new));

		// Only one type allowed except for certain exceptions...
		
		LinkedHashSet<Class> requiringUniqueness = new LinkedHashSet<Class>(Arrays.asList(
			ColorType.class,
			EnumType.class,
			StringType.class,
			NumberType.class,
			ListLikeType.class
		));
		
		LinkedHashSet<Class> matched = new LinkedHashSet<>(classes);
		matched.retainAll(requiringUniqueness);
		
		if (matched.size() > 1 && !f.getDeclaringClass().getSimpleName().equals(strings[7])) {
			
			if (matched.equals(new HashSet<>(Arrays.asList(NumberType.class, ListLikeType.class)))) {
				if (!new ArrayList<Class>(matched).equals(Arrays.asList(ListLikeType.class, NumberType.class))) {
					String joined = matched.stream().map(c -> c.getSimpleName()).collect(Collectors.joining(strings[3]));
					throw new IllegalStateException(strings[10] + f + strings[0] + joined);
				}
				// ok
				
			} else if (matched.equals(new HashSet<>(Arrays.asList(EnumType.class, ListLikeType.class)))
					&& f.getDeclaringClass().getSimpleName().equals(strings[11])) {
				// ok
				
			} else {
				String joined = matched.stream().map(c -> c.getSimpleName()).collect(Collectors.joining(strings[6]));
				throw new IllegalStateException(strings[2] + f + strings[8] + joined);
			}
		}
		
		// Only one type allowed except for certain exceptions...
		
		LinkedHashSet<Class> acceptingArrays = new LinkedHashSet<Class>(Arrays.asList(
			DateType.class,
			ListLikeType.class
		));
		
		matched = new LinkedHashSet<>(classes);
		matched.retainAll(acceptingArrays);
		
		if (matched.size() > 1) {
			
			if (new ArrayList<Class>(matched).equals(Arrays.asList(ListLikeType.class, DateType.class))) {
				// ok
				
			} else {
				String joined = matched.stream().map(c -> c.getSimpleName()).collect(Collectors.joining(strings[6]));
				throw new IllegalStateException(strings[9] + f + strings[8] + joined);
			}
		}
		
		// Only one type allowed except for certain exceptions...
		
		LinkedHashSet<Class> acceptingMaps = new LinkedHashSet<Class>(Arrays.asList(
			BeanClassType.class,
			DateType.class,
			MapType.class
		));
		
		matched = new LinkedHashSet<>(classes);
		matched.retainAll(acceptingMaps);
		
		if (matched.size() > 1) {
			
			if (f.getDeclaringClass().getSimpleName().equals(strings[4])
					&& matched.equals(new HashSet<>(Arrays.asList(DateType.class, BeanClassType.class)))) {
				// ok
				
			} else if (matched.equals(new HashSet<>(Arrays.asList(DateType.class, BeanClassType.class)))) {
				// ok
				
			} else {
				String joined = matched.stream().map(c -> c.getSimpleName()).collect(Collectors.joining(strings[6]));
				throw new IllegalStateException(strings[1] + f + strings[8] + joined);
			}
		}
	}
	
}
