package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeRegistry {

	public static final ConnectorBase[] defaultTypes = new ConnectorBase[] {
		OptionsTypes.INSTANCE, 
		OptionsKinds.INSTANCE,
		SizeValidatorRule.INSTANCE

	};

	private final List<ConnectorBase> types = new ArrayList<ConnectorBase>();

	/** An empty registry. */
	public static TypeRegistry create() {
		return new TypeRegistry();
	}

	/** The types that a registry holds by default. */
	public static ConnectorBase[] defaults() {
		return defaultTypes.clone();
	}

	/** A registry that holds this registry's types and the given ones. */
	public TypeRegistry with(ConnectorBase... added) {
		TypeRegistry result = new TypeRegistry();
		result.types.addAll(this.types);
		result.types.addAll(Arrays.asList(added));
		return result;
	}
}
