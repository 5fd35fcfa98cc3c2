package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * A form of options inside an editor: the base of the option panels that build their controls
 * and then keep their enabled states up to date.
 */
public class OptionsPanel<T> extends EditorPanel implements ItemListener {

	public OptionsPanel() {
		super();
	}

	public OptionsPanel(Object owner) {
		super(owner);
	}

	/** A choice of the form (a colour, an item of a list) changed: it counts as a change of the form. */
	@Override
	public void itemStateChanged(ItemEvent e) {
		stateChanged(new ChangeEvent(e.getSource()));
	}

	/** Tells the listeners, and an owner that listens to the panel (OptionsPanelListener), of a change. */
	@Override
	protected void fireChanged() {
		super.fireChanged();
		if (getOwner() instanceof OptionsPanelListener) {
			((OptionsPanelListener) getOwner()).accept(this);
		}
	}

	/** The row that {@link #getPanel()} is filling; null between rows. */
	private JPanel currentRow;

	/** Whether the form keeps the height of its rows when it is laid out again (a form in a popup). */
	private boolean autoHeight;

	/** The hint line of the form, made by the first {@link #setHint(String)}. */
	private JLabel hint;

	/** Shows the text as the form's hint (a smaller text across the whole width), in place of the one before. */
	public void setHint(String text) {
		if (this.hint == null) {
			this.hint = addHint(text);
		} else {
			this.hint.setText(createHint(text).getText());
		}
	}

	/** Enables or disables the controls after a change; the plain form has no controls of its own. */
	protected void updateControlStates() {
	}

	/** Brings the form up to date with its owner and enables or disables its controls (an owner calls it on showing it). */
	@Override
	public void refreshState() {
		super.refreshState();
		updateControlStates();
	}

	/**
	 * A check box without a text of its own, whose changes reach the form; the caller places it (in a row with a
	 * label, or in the panel of {@link #getPanel()}).
	 */
	public ThemedCheckBox addCheckBox() {
		return createCheckBox();
	}

	/** A check box with the text, whose changes reach the form; the caller places it. */
	public ThemedCheckBox addCheckBox(String text) {
		return createCheckBox(text);
	}

	/** A selector of the values, whose choices reach the form; its editor is placed by {@link #addLabelled(String, Object)}. */
	public BaseSelector addCombo(Object[] values) {
		BaseSelector selector = new BaseSelector(null, Arrays.asList(values), false);
		selector.comboBox = createListCombo(values);
		return selector;
	}

	/** Adds a row of the label and the editor (a component); returns the row. */
	public JPanel addLabelled(String label, Object editor) {
		return addRow(label, (Component) editor);
	}

	/** The same as {@link #setLayout(float, int, int)}: the size of the text and the space between the controls. */
	public void setSpacing(float scale, int gap, int verticalGap) {
		setLayout(scale, gap, verticalGap);
	}

	/** The same as {@link #setAutoHeight(boolean)}. */
	public void setFitToContent(boolean fit) {
		setAutoHeight(fit);
	}

	/** A compact form puts half the usual space between its controls. */
	public void setCompact(boolean compact) {
		setGap(compact ? 2 : 4);
	}

	/** Adds an empty row as space between two parts of the form; returns it (hiding it removes the space). */
	public Component addSpacer() {
		return createPlaceholder();
	}

	/** A radio button with the text, whose choice reaches the form; the caller groups and places it. */
	public FontAwareRadioButton addRadioButton(String text) {
		FontAwareRadioButton button = createRadioButton(text);
		button.addActionListener(e -> changeListener.stateChanged(new ChangeEvent(button)));
		return button;
	}

	/** The form is closed (its popup went away): its edits count as done. */
	public void close() {
		closeEditor();
	}

	/** The number of columns of the rows added next: 1 puts a row's label above its field, 2 beside it. */
	private int columns = 2;

	public void setColumns(int columns) {
		this.columns = columns;
	}

	/** Adds a row of the label and the field; in one column the label heads the field. Returns the row. */
	@Override
	public JPanel addRow(Object label, Component field) {
		if (columns != 1 || label == null || field == null) {
			return super.addRow(label, field);
		}
		JPanel stack = new JPanel(new BorderLayout());
		stack.setOpaque(false);
		stack.add(label instanceof Component ? (Component) label : createLabel(label.toString()), BorderLayout.NORTH);
		stack.add(field, BorderLayout.CENTER);
		return super.addRow(null, stack);
	}

	/**
	 * The row being filled, to which the caller adds components from left to right; made and added as a row of the
	 * form on the first call after {@link #endRow()}.
	 */
	public JPanel getPanel() {
		if (currentRow == null) {
			currentRow = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, 0));
			currentRow.setOpaque(false);
			addRow(currentRow);
		}
		return currentRow;
	}

	/** Ends the row being filled: the next components go in a new row. */
	public void endRow() {
		currentRow = null;
		x = 0;
	}

	/**
	 * A row panel of a component and the control at its right (see {@link #createRow(Component,
	 * Component, boolean)}), to be added with a label by {@link #addLabeledPanel(String, JPanel)}.
	 */
	public JPanel addRowPanel(Component component, Component control, boolean fill) {
		return createRow(component, control, fill);
	}

	/** Adds a row of the label and the panel; returns the row's panel (hiding it hides the row). */
	public JPanel addLabeledPanel(String label, JPanel panel) {
		return addRow(label, panel);
	}

	/** Adds a control across the whole width. */
	public void addChild(Component child) {
		addRow(child);
	}

	/** Adds a row of the label and a panel that the caller fills from left to right; returns that panel. */
	public JPanel createPanel(String label) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setOpaque(false);
		addRow(label, panel);
		return panel;
	}

	/** Adds a choice (a radio button of the form's group) across the whole width. */
	public void addOption(Component option) {
		addChild(option);
	}

	/** Adds the option in a row under the label (an empty label for the options that follow the first); returns the row. */
	public JPanel addOption(String label, Component option) {
		return addRow(label, option);
	}

	/** Adds a row of two controls side by side (a choice and the control that goes with it); returns the row. */
	public JPanel addPair(Component first, Component second) {
		return addComponentRow(first, second);
	}

	/** Whether the form takes the height of its rows each time it is laid out again. */
	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	/** Lays the form out again after rows were shown or hidden; a form of auto height takes the height of its rows. */
	@Override
	public void refreshLayout() {
		super.refreshLayout();
		if (autoHeight) {
			setSize(getWidth(), getPreferredSize().height);
		}
	}
}
