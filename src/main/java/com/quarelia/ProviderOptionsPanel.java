package com.quarelia;

/**
 * The options of a provider: the provider is chosen in its selection editor (ChangeNotifyingEditor), and the panel of
 * the chosen provider's details is refreshed on each change of the choice.
 */
public class ProviderOptionsPanel {

	/** The panel that shows the details of the chosen provider. */
	final BasePanel detailPanel = new BasePanel();
}
