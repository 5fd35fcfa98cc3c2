package com.quarelia.dm._legacy;

import com.quarelia.BooleanOption;

/**
 * The setting that {@link BeanRegistrationModule} registers for the bean it adds ({@link DataModelBean}): a flag
 * kept under the bean's class name, for the items of the program that the registry binds.
 */
public class BeanName extends BooleanOption {

	public static final BeanName INSTANCE = new BeanName(DataModelBean.class.getName());

	private BeanName(String name) {
		super(name, name);
	}

	/** Whether the name the setting is kept under is a dotted Java name, as the bean registry reads class names. */
	public boolean isValid() {
		final String key = getKey();
		if (key == null || key.isEmpty()) {
			return false;
		}
		for (String part : key.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
}
