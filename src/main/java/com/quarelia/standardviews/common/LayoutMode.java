package com.quarelia.standardviews.common;

import com.quarelia.CachedValue;
import com.quarelia.ChangeNotifier;
import com.quarelia.NodeProperty;

import java.util.ArrayList;

/**
 * The settings of a standard window ({@link BaseStandardWindow#getSettings()}): the values of the window's options,
 * read from its model under its layout key and cached until the model changes. Subclasses bind each option with
 * {@link #cachedValue(NodeProperty)}.
 */
public abstract class LayoutMode extends ChangeNotifier {

	/**
	 * The window whose options these are.
	 */
	protected final BaseStandardWindow owner;

	public LayoutMode(BaseStandardWindow owner) {
		this.owner = owner;
	}

	/**
	 * Binds the given option to the window's model and layout; the value is refreshed with the others of these settings.
	 */
	protected <T> CachedValue<T> cachedValue(NodeProperty<T> property) {
		return register(property.newBinding(owner.getModel(), owner.getLayoutInfo()));
	}

	/**
	 * Reads the window's options again.
	 */
	protected void updateLayout() {
		notifyListeners();
	}

	/**
	 * The size of the given element in the window: its weight.
	 */
	public double measure(PointElement element) {
		return element.weight;
	}

	/**
	 * The tools and groups that edit parts of these settings.
	 */
	public ArrayList getSubComponents() {
		return new ArrayList();
	}

	/**
	 * The entries that these settings add to the window's settings menu.
	 */
	public ArrayList getSettingItems() {
		return new ArrayList();
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Whether the settings panel of the window is shown.
	 */
	public boolean isPanelActive() {
		return false;
	}

	public abstract String getTitle();

}
