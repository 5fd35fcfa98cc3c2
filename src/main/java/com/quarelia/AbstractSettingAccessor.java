/*
 * Base for settings stored together in one GradientSettingsData object under Constants.SETTINGS.
 * Subclasses only map their value into and out of that object.
 */
package com.quarelia;

abstract class AbstractSettingAccessor<T> extends AbstractValueHandler2<T> {

	@Override
	public T read(PanelSource source, NodeRef<T> pp) {
		GradientSettingsData settings = Constants.SETTINGS.getObjectFrom(source, (GradientSettingsData) null);
		// A missing object, or one equal to a freshly built default, reads as null.
		if (settings == null || settings.equals(new GradientSettingsData()))
			return null;

		return readFrom(settings);
	}

	protected abstract T readFrom(GradientSettingsData settings);

	@Override
	public void writeValue(PanelSource source, NodeRef<T> pp, T value) {
		GradientSettingsData settings = Constants.SETTINGS.getObjectFrom(source, (GradientSettingsData) null);
		// Writes start from the stored object, or a new default one, and store the whole object
		// back so the other fields are kept.
		if (settings == null)
			settings = new GradientSettingsData();

		writeTo(settings, value);

		Constants.SETTINGS.setObjectIn(source, settings);
	}

	@Override
	protected Property getSchema() {
		return Constants.SETTINGS;
	}

	protected abstract void writeTo(GradientSettingsData settings, T value);

}
