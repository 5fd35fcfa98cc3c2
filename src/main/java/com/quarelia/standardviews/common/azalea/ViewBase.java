package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * A control of a view's toolbar or settings menu. The view's {@link ComponentRegistry} attaches it to the
 * pane, collects its components where it is available and updates it when the shared view settings change.
 * Subclasses give the toolbar component ({@link #getComponent()}) or the menu item ({@link #getMenuItem()}),
 * and act on their button in {@link #actionPerformed(ActionEvent)}.
 */
public abstract class ViewBase implements ActionListener {

	private static boolean debugMode;

	/**
	 * The pane that this control is attached to; <code>null</code> until {@link #attach(AzaleaPane)}.
	 */
	protected AzaleaPane controller;

	public static void setFlag(boolean flag) {
		ViewBase.debugMode = flag;
	}

	public static boolean isDebugMode() {
		return ViewBase.debugMode;
	}

	public void attach(AzaleaPane host) {
		this.controller = host;
	}

	public void dispose() {
		this.controller = null;
	}

	/**
	 * The component shown in the view's toolbar, or <code>null</code>.
	 */
	public JComponent getComponent() {
		return null;
	}

	/**
	 * The item shown in the view's settings menu, or <code>null</code>.
	 */
	public StyledButton getMenuItem() {
		return null;
	}

	public JComponent getViewComponent() {
		return getComponent();
	}

	public JComponent getSettingsComponent() {
		return getMenuItem();
	}

	/**
	 * Updates the component from the shared view settings.
	 * @return <code>true</code> if the view must be laid out again.
	 */
	public boolean updateVisibility(SharedView sharedView) {
		return false;
	}

	/**
	 * Updates the menu item from the view settings.
	 * @return <code>true</code> if the view must be laid out again.
	 */
	public boolean refresh(SharedView settings) {
		return false;
	}

	/**
	 * Updates the menu item and the component from the shared view settings.
	 * @return <code>true</code> if the view must be laid out again.
	 */
	public boolean update(SharedView sharedView) {
		final boolean refreshed = refresh(sharedView);
		return updateVisibility(sharedView) || refreshed;
	}

	public boolean isAvailable(ViewOptions options) {
		return true;
	}

	public boolean isApplicable(ViewOptions options) {
		return isAvailable(options);
	}

	/**
	 * Whether the control is offered in the registry's edit context: asks {@link #isApplicable(ViewOptions)} with the
	 * view options of the attached pane's view type.
	 */
	public boolean isAvailable(EditEvent context) {
		return isApplicable(controller.getSettingsStore().config);
	}

	/**
	 * Called when the control's button is clicked; a control whose component handles its own events leaves it as is.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Creates a toolbar button with the given label and icon that reports its clicks to this control.
	 */
	protected StyledButton createButton(String label, String iconName) {
		final StyledButton button = new StyledButton(label, iconName);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Creates a text-only button with the given label and action command that reports its clicks to this control.
	 */
	protected StyledButton createTextButton(String label, String command) {
		final StyledButton button = new StyledButton(label);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

}
