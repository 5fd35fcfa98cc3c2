/*
 * A check item whose tick mirrors three settings at once: it is selected only when FIRST_OPTION
 * and SECOND_OPTION equal the values the subclass asks for and ResultsContextMenu.canModifyAll
 * matches the third. It registers with the table model so that handle can re-sync it when any of
 * four setting keys change, and the saveFlag methods write the settings back. Each re-sync
 * detaches itemListener around setSelected, so programmatic updates do not reach that listener.
 * dispose undoes both registrations.
 */
package com.quarelia;

import java.awt.event.ItemListener;

import com.quarelia.bean.Bean;

public abstract class PreferenceCheckBox extends StyledCheckBoxMenuItem implements SettingsListener {

	protected final DataTable2 model;
	protected final Key2 owner;
	protected final ViewContext2 controller;

	private final ItemListener itemListener;

	static {
		// Runs at class load, before the baseName declaration below; because that declaration has
		// no initializer, the value set here is kept.
		if (getBaseName() == null)
			setBaseName(""); //$NON-NLS-1$
	}

	// Listen to the global combination of three settings
	public PreferenceCheckBox(String text, ViewContext2 controller) {
		super(text);

		// First listener
		this.itemListener = new ToggleStateListener4(this);

		// Store the controller
		this.controller = controller;

		this.model = controller.table;
		this.owner = controller.reportContext.filter;
		model.addListener(this);
		// Sets the initial tick and attaches itemListener for the first time.
		refreshState();

		if(Bean.getRegistryInstance() == null)
			setBaseName(""); //$NON-NLS-1$
	}

	// Start listening to check box changes
	private void attachListener() {
		// Removing first keeps the listener from being registered twice, since Swing keeps
		// duplicate listeners.
		detachListener();
		addItemListener(itemListener);
	}

	// Stop listening to check box changes
	private void detachListener() {
		removeItemListener(itemListener);
	}

	// Updates the checkbox's selected status to match model
	private void refreshState() {
		detachListener();
		setSelected(matchesSettings());
		attachListener();
	}

	// Returns true if all three settings match this check box's options
	private boolean matchesSettings() {
		if (Constants.FIRST_OPTION
				.get(model, owner) != isFirstOptionOn())
			return false;
		if (Constants.SECOND_OPTION
				.get(model, owner) != isSecondOptionOn())
			return false;
		if ((ResultsContextMenu.canModifyAll(controller) != isThirdOptionOn()))
			return false;
		return true;
	}

	protected abstract boolean isFirstOptionOn();

	protected abstract boolean isSecondOptionOn();

	protected abstract boolean isThirdOptionOn();

	protected void saveFlagA(final boolean selected) {
		Constants.FIRST_OPTION.setScoped2(model, model, owner,
				selected);
	}

	protected void saveFlagC(final boolean selected) {
		ResultsContextMenu.applyStaticFlag(selected, controller);
	}

	protected void saveFlagB(final boolean selected) {
		Constants.SECOND_OPTION.setScoped2(model, model, owner,
				selected);
	}

	@Override
	public void handle(ChangeEvent2 e) {
		if (e.affects(Constants.FIRST_OPTION)
				|| e.affects(Constants.SECOND_OPTION)
				|| e.affects(Constants.THIRD_OPTION)
				|| e.affects(SharedSettings.SHARED_OPTION))
			refreshState();
	}

	/**
	 * Must be called to stop the model from calling handle on a discarded box, because the
	 * constructor registered this box with the model.
	 */
	public void dispose() {
		model.removeListener(this);
		detachListener();
	}

	public static void setBaseName(String name) {
		baseName = name;
	}

	public static String getBaseName() {
		return baseName;
	}

	private static String baseName;

}
