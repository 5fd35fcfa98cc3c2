package com.quarelia;

/**
 * The program's core settings, registered with the view keys at start (AppInitializer) beside the view settings and
 * the constants: each static {@link Property} field of this class, as {@link Constants#register()} does its own.
 */
public final class CoreSettings {

	public static final CoreSettings instance = new CoreSettings();

	private CoreSettings() {
	}

	public void register() {
		for (java.lang.reflect.Field field : CoreSettings.class.getDeclaredFields()) {
			if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || !Property.class.isAssignableFrom(field.getType())) {
				continue;
			}
			try {
				final Property<?> property = (Property<?>) field.get(null);
				if (property != null) {
					Constants.register(property);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
