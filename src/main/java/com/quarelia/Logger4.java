package com.quarelia;

/**
 * A service that the service panel offers ({@link ViewRegistry} keeps them); a saved selection
 * names it, and the registry finds it again by that name.
 */
public abstract class Logger4<T, U, V extends AbstractItemEditor> {

	/** Marker read by the registry's look-up: 0 unless set. */
	private static int mode;

	public static int getMode() {
		return mode;
	}

	/** Counter that the item editors step as they are built (AbstractItemEditor): 0 unless set. */
	private static int version;

	public static int currentVersion() {
		return version;
	}

	public static void setVersion(int value) {
		version = value;
	}

	/** Whether the service's language chooser offers the default language (AbstractItemEditor); none by default. */
	public boolean getLanguageChoices() {
		return false;
	}

	/** The languages the service works in: all that the registry knows. */
	public java.util.List<com.quarelia.util.LocaleOption> getLanguages() {
		return com.quarelia.util.LanguageRegistry.getLanguages();
	}

	/** New settings of the service, for its item editor to fill in (AbstractItemEditor.getValues). */
	public abstract U createSettings();

	/** The editor of the service's settings for the given input table, reporting to the parent (ServiceSelectionPanel). */
	public abstract V createEditor(Callback4 parent, DataTable item);

	/** The settings that the service starts with: new settings (see {@link #createSettings()}). */
	public ServiceRunner getDefault() {
		return (ServiceRunner) createSettings();
	}

	/** The name under which the service is registered and found. */
	public abstract String getName();

	/** The name that a saved selection keeps: the registered name, which {@link ViewRegistry#findByName(String)} finds. */
	public String getServiceName() {
		return getName();
	}
}
