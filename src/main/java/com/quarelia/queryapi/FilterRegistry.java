/*
 * Holds a fixed, ordered list of eight query type descriptors filled once during class
 * initialization; getAll exposes it read-only, and getByType returns a new read-only list of those
 * whose category is the same instance as the argument, keeping registration order and yielding an
 * empty list when none match.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FilterRegistry {
	private static final List<QueryTypeDescriptor> registry = new ArrayList<QueryTypeDescriptor>();
	
	static {
		List<QueryTypeDescriptor> freshRegistry = new ArrayList<QueryTypeDescriptor>();
		freshRegistry.add(SourceQueryType.INSTANCE);
		freshRegistry.add(SourceElement.INSTANCE);
		freshRegistry.add(OperationElement.INSTANCE);
		freshRegistry.add(BasicQueryType.INSTANCE);
		freshRegistry.add(OperationKind.INSTANCE);
		freshRegistry.add(QueryTypes.INSTANCE);
		freshRegistry.add(LogicalOperationSpec.INSTANCE);
		freshRegistry.add(ArithmeticOperationSpec.INSTANCE);
		
		registry.addAll(freshRegistry);
	}
	
	/**
	 * The view is backed by the shared list, so callers cannot add or remove descriptors.
	 */
	public static List<QueryTypeDescriptor> getAll() {
		return Collections.unmodifiableList(registry);
	}
	
	public static List<QueryTypeDescriptor> getByType(FeatureFlags2 category) {
		return Collections.unmodifiableList(
				registry.stream().
				filter(desc -> desc.getCategory() == category).
				collect(Collectors.<QueryTypeDescriptor, ArrayList<QueryTypeDescriptor>>toCollection(ArrayList::new)));
	}
}
