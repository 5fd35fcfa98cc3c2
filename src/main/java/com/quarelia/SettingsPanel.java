package com.quarelia;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The base of the panels that edit a group of settings: a {@link BasePanel} whose rows are built in {@link #buildUi()}.
 * An owner that is a {@link SettingsPanelListener} is told of each change of the settings; a panel that resizes
 * itself packs the popup menu that shows it when it is laid out again.
 */
public class SettingsPanel extends BasePanel {

	private static final long serialVersionUID = 1L;

	/** Whether the popup menu that shows the panel takes the panel's new size when the panel is laid out again. */
	private boolean autoResize;

	public SettingsPanel() {
		super();
	}

	public SettingsPanel(Object owner) {
		super(owner);
	}

	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	/** Space around the rows: {@code horizontal} at the left and right, {@code top} and {@code bottom} above and below. */
	public void setPadding(int horizontal, int top, int bottom) {
		setBorder(BorderFactory.createEmptyBorder(top, horizontal, bottom, horizontal));
	}

	/** A header row that is at least {@code minimumWidth} wide, which keeps the panel from narrowing below it. */
	public JPanel addHeader(String text, int minimumWidth) {
		final JPanel row = addHeader(text);
		row.add(Box.createHorizontalStrut(minimumWidth), BorderLayout.SOUTH);
		return row;
	}

	/** Adds a row with a check box of the given text; changing it changes the panel's settings. */
	public SettingsCheckBox addCheckBox(String text) {
		final SettingsCheckBox box = new SettingsCheckBox(text);
		box.addActionListener(e -> changeListener.stateChanged(new ChangeEvent(box)));
		addRow(box);
		return box;
	}

	/** Adds a separator line of the given thickness across the panel; returns its row, which hiding hides. */
	public Component addSeparator(int thickness) {
		final JSeparator separator = new JSeparator();
		separator.setBorder(BorderFactory.createEmptyBorder(thickness - 1, 0, 0, 0));
		return addRow(separator);
	}

	/** Adds a row of a caption (a text or a label) and a component; returns the row, which hiding hides. */
	public JPanel addLabelledRow(Object label, Component field) {
		return addLabeledRow(label, field);
	}

	/**
	 * Adds a row of the component with a caption that labels it (at the row's top where {@code alignTop} is set, as for a
	 * text area); returns the row, which hiding hides.
	 */
	public JPanel addCaptionedComponent(String caption, Component component, boolean alignTop) {
		return addRow(createLabel(caption, component, alignTop), component);
	}

	/** Lets the row of the component take the height that the panel has to spare (a text area shows more lines). */
	public void setGrowing(JPanel row, Component component) {
		if (getLayout() instanceof GridBagLayout) {
			final GridBagLayout layout = (GridBagLayout) getLayout();
			final GridBagConstraints c = layout.getConstraints(row);
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			layout.setConstraints(row, c);
		}
	}

	/** A label for the panel's status messages (such as what is wrong with its input), showing the text of the key. */
	protected CaptionLabel createStatusLabel(String key) {
		return createLabel(com.quarelia.util.Messages.get(key));
	}

	/** Takes the panel out of the menu or panel that shows it, which was closed; it can be shown again. */
	public void release() {
		if (getParent() != null) {
			getParent().remove(this);
		}
	}

	/** The selection of the panel changed: its buttons follow it and its owner is told. */
	public void onSelectionChanged() {
		updateButtons();
		fireChanged();
	}

	/** A titled group of rows, to which the caller adds its components one under the other (a section that fills the row). */
	public JPanel addGroup(String title) {
		return addSection(title, true);
	}

	/** The states of the components follow the values, and the panel's controls with them ({@link #updateButtonState()}). */
	@Override
	protected void updateState() {
		super.updateState();
		updateButtonState();
	}

	/** Enables the controls that depend on the panel's values; the panels that have such controls set them. */
	protected void updateButtonState() {
	}

	/** Enables the panel's buttons as its selection allows; the panels that have buttons set them. */
	protected void updateButtons() {
	}

	/** The panels that create their controls in {@link #createControls()} have them built with the panel. */
	@Override
	protected void buildUi() throws Exception {
		super.buildUi();
		createControls();
	}

	/** Creates the panel's controls; runs once, from {@link #buildUi()}. */
	protected void createControls() throws SettingsException {
	}

	/** A button that opens the options of a row: the text with the named icon, as {@link #createButton(String, String)}. */
	protected StyledButton createOptionButton(String label, String iconName) {
		return createButton(label, iconName);
	}

	/** Brings the controls up to date after the panel's values were set: which show and which are enabled. */
	protected void updateControls() {
		refreshControls();
	}

	/** Sets which controls show and are enabled; the panels whose controls depend on each other set theirs. */
	protected void refreshControls() {
	}

	/** The rows of the panel changed: it is laid out again. */
	protected void layoutChanged() {
		refreshLayout();
	}

	@Override
	protected void fireChanged() {
		super.fireChanged();
		if (getOwner() instanceof SettingsPanelListener) {
			((SettingsPanelListener) getOwner()).accept(this);
		}
	}

	@Override
	protected void refreshLayout() {
		super.refreshLayout();
		if (autoResize) {
			final JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
			if (popup != null) {
				popup.pack();
			}
		}
	}
}
