package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of the view specs (ViewSpecs): a spec registered here is one of the properties that
 * {@link ProjectRegistry} keeps for the whole program. The element types it lists are those registered
 * with {@link SourceRegistry}.
 */
public class Registry {

	/** The specs registered here, in the order they were registered. */
	private static final List<NodeProperty<?>> specs = new java.util.concurrent.CopyOnWriteArrayList<NodeProperty<?>>();

	public static void register(NodeProperty<?> spec) {
		ProjectRegistry.register(spec);
		specs.add(spec);
	}

	/** Keeps every registered spec for the item (ViewSpecs.bindAll binds each item of the program). */
	public static void addChild(Container2 child) {
		for (NodeProperty<?> spec : specs) {
			spec.addChild(child);
		}
	}

	/** All registered element types, in the order they were registered. */
	public static List<ElementType2> getElementTypes() {
		return SourceRegistry.getSources();
	}

	/** The registered element types that can be added now. */
	public static List<ElementType2> getAddableTypes() {
		return filterTypes(true);
	}

	/** The registered element types that can't be added now. */
	public static List<ElementType2> getOtherTypes() {
		return filterTypes(false);
	}

	private static List<ElementType2> filterTypes(boolean addable) {
		List<ElementType2> types = new ArrayList<ElementType2>();
		for (ElementType2 type : SourceRegistry.getSources()) {
			if (type.canApply() == addable)
				types.add(type);
		}
		return types;
	}
}
