package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A row of the {@link FieldSelectionPanel}: one field of the model, with the result function or the breakdown
 * chosen for it. The panel builds one per field (a simple or an advanced row), fills it from the saved results,
 * counts the active rows and resets them; each kind of row lays out and keeps its own controls.
 */
public abstract class FieldRow extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The panel that holds this row. */
	protected FieldSelectionPanel parentPanel;

	/** The table whose field the row shows. */
	protected final DataTable2 model;

	/** The field that the row shows. */
	protected final Field2 field;

	/** Chooses the field as a breakdown: the row is active while it is checked. */
	protected final JCheckBox checkBox;

	/** The breakdown loaded for the field, kept so that its options are saved back; null for a new one. */
	protected Breakdown breakdown;

	protected FieldRow(FieldSelectionPanel parentPanel, DataTable2 model, Field2 field) {
		super(new BorderLayout());
		this.parentPanel = parentPanel;
		this.model = model;
		this.field = field;
		this.checkBox = new JCheckBox(field.getName());
		this.checkBox.setOpaque(false);
		this.checkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onActiveChanged(true);
			}
		});
		setOpaque(false);
	}

	/** The name of the row's field. */
	public String getFieldName() {
		return field.getName();
	}

	/** A breakdown of the row's field: the one loaded for it, else a new one. */
	protected Breakdown createBreakdown() {
		if (breakdown != null) {
			return breakdown;
		}
		final Breakdown result = new Breakdown();
		result.field.fieldName = getFieldName();
		return result;
	}

	/** Called when the row is checked or unchecked; tells the panel where {@code notify} is set. */
	protected void onActiveChanged(boolean notify) {
		if (notify && parentPanel != null) {
			parentPanel.onSelectionChanged();
		}
	}

	public void setParentPanel(FieldSelectionPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	/** The size of the row's text and the space between its controls, as the panel's other rows have them. */
	protected float textSize;
	protected int gap;
	protected int verticalGap;

	/**
	 * Sets the size of the row's text and the horizontal and vertical space between its controls (as
	 * BasePanel.configure does for a form), and lays the row out again.
	 */
	public void configure(float textSize, int gap, int verticalGap) {
		this.textSize = textSize;
		this.gap = gap;
		this.verticalGap = verticalGap;
		setBorder(javax.swing.BorderFactory.createEmptyBorder(verticalGap, gap, verticalGap, gap));
		if (getFont() != null) {
			setFont(getFont().deriveFont(textSize));
		}
		revalidate();
	}

	/** Shows the result function saved for the row's field. */
	public abstract void applyFunction(FunctionRule function);

	/** Shows the breakdown saved for the row's field. */
	public abstract void applySettings(Breakdown breakdown);

	/** The result function chosen in the row, to be saved. */
	public abstract FunctionRule getFunction();

	/** The breakdown chosen in the row, to be saved. */
	public abstract Breakdown getSettings();

	/** Puts the row back to its unchosen state, expanded where {@code expand} is set. */
	public abstract void reset(boolean expand, boolean notify);

	/** Whether the field is chosen (as a result or a breakdown). */
	public boolean isActive() {
		return checkBox.isSelected();
	}

	public void setActive(boolean active, boolean notify) {
		if (checkBox.isSelected() != active) {
			checkBox.setSelected(active);
			onActiveChanged(notify);
		}
	}

	/** Shows or hides the row's controls according to whether any field is chosen. */
	public abstract void refreshVisibility(boolean anySelected);
}
