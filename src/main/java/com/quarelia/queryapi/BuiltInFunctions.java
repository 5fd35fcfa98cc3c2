/*
 * Builds, once and lazily, the shared registry of built-in query functions. The first call to
 * getRegistry runs the memoized supplier, which fills a RegistryBuilder first through the
 * inherited registerAll and then with this class's functions, builds it with ArgumentInfo.OTHER
 * and passes it through markLoadedAndReturn. Later calls return that same instance.
 */
package com.quarelia.queryapi;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.DataSource;
import com.quarelia.PluginRegistry;
import com.quarelia.RegistryBuilder;
import com.quarelia.ArgumentInfo;
import com.quarelia.SubsetFunction;

/** Registers the built-in functions of the query API. */
public class BuiltInFunctions extends PluginRegistry {

	/**
	 * Guava's memoize runs the lambda at most once and is thread-safe; if building throws, nothing
	 * is cached and the next call tries again.
	 */
	private static final Supplier<DataSource> registrySupplier = Suppliers.memoize(() -> {
		DataSource registry = buildRegistry();
		return markLoadedAndReturn(registry);
	});

	private static DataSource buildRegistry() {
		RegistryBuilder registry = new RegistryBuilder();
		registerAll(registry);
		registerFunctions(registry);
		return registry.build(ArgumentInfo.OTHER);
	}

	private BuiltInFunctions() {
	}

	public static DataSource getRegistry() {
		return registrySupplier.get();
	}

	private static void registerFunctions(RegistryBuilder registry) {
		registry.add(new FilterFunction(1));
		registry.add(new FilterFunction(2));
		registry.add(new FilterFunction(3));
		registry.add(new FilterFunction(4));
		registry.add(new FilterFunction(5));
		registry.add(new SubsetFunction());

		// Each measure function gets an aggregate wrapper except the six excluded here; the
		// value-list aggregator is added separately below.
		for (MeasureFunction mf : MeasureFunction.values()) {
			if (mf != MeasureFunction.RECORD_COUNT
					&& mf != MeasureFunction.FORMULA
					&& mf != MeasureFunction.CONTEXTUAL_FROM_SEQUENCE
					&& mf != MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE
					&& mf != MeasureFunction.PERCENTILE
					&& mf != MeasureFunction.NAMED_MEASURE)
				registry.add(new AggregateFunction(mf));
		}

		registry.add(new AggregateFunction(new ValueListAggregator()));
		registry.add(new StandardFunction());
		registry.add(new SwitchableFunction(false));
		registry.add(new SwitchableFunction(true));
		registry.add(new ExtensionFunction());
	}
}
