package com.quarelia.datamodel;

public class TypeRegistry {

	public static final ConnectorBase[] defaultTypes = new ConnectorBase[] {
		OptionsTypes.INSTANCE, 
		OptionsKinds.INSTANCE,
		SizeValidatorRule.INSTANCE

	};
}
