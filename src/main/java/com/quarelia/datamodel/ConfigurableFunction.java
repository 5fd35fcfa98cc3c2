/*
 * Wraps a function source as a constant-result calculator whose exported state is a
 * StandardisedBean built from the inherited state and the function, next to a static int-array
 * cache shared by every instance.
 */
package com.quarelia.datamodel;

public class ConfigurableFunction<FUNCTION extends TypedDataSource & ResultLookup> extends ConstantResultCalculator<FUNCTION> implements ContextSource {

	/** Creates a new function task from the given source. */
	public ConfigurableFunction(FunctionSource<FUNCTION> source) {
		super(source);
	}

	@Override
	public StandardisedBean getState() {
		@SuppressWarnings({ "unused", "SpellCheckingInspection" })
		int[] cache = ConfigurableFunction.getCache();
		StandardisedBean bean = new StandardisedBean<>(super.getState(), this.function);
		// The static initializer sets the cache to a two-element array, so this branch runs only
		// after setCache(null).
		if (cache == null) {
			com.quarelia.bean.Bean.setNames(new String[3]);
		}
		return bean;
	}

	public static void setCache(int[] cache) {
		ConfigurableFunction.cache = cache;
	}

	private static int[] cache;

	public static int[] getCache() {
		return cache;
	}

	static {
		int[] cache = getCache();
		if (cache == null) {
			cache = new int[2];
			setCache(cache);
		}
	}
}
