/*
 * Singleton descriptor for the source query category, which hands out a new EntityTypeResolver on
 * each getFactory call. Its name is fixed once at class load by XORing each character with 121 ^
 * mask[i % 7].
 */
package com.quarelia.queryapi;

public final class SourceQueryType extends QueryTypeDescriptor<DefaultQuerySource> {

	public static final SourceQueryType INSTANCE;

	private SourceQueryType() {
	}

	@Override
	public FeatureFlags2 getCategory() {
		return FeatureFlags2.SOURCE;
	}

	@Override
	public QueryFactory<DefaultQuerySource> getFactory() {
		return new EntityTypeResolver();
	}

	private static final String typeName;

	private static String overrideName = null;
	static {
		if (getOverrideName() != null)
			setOverrideName("");
		char[] chars = "".toCharArray();
		int[] mask = { 120, 17, 43, 57, 67, 120, 19 };
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 121 ^ mask[i % 7];
			i++;
		} while (i < chars.length);
		typeName = new String(chars).intern(); // $NON-NLS-1$
		// INSTANCE is created only after typeName has been assigned, so getName on it returns the
		// computed name.
		INSTANCE = new SourceQueryType();
	}

	@Override
	public String getName() {
		return typeName;
	}

	public static void setOverrideName(String overrideName) {
		SourceQueryType.overrideName = overrideName;
	}

	public static String getOverrideName() {
		return overrideName;
	}

}
