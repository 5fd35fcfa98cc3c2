/*
 * Base for dialogs that let the user enter one value per column of the parent view's table.
 * initDialog must be called after construction: it builds a right-aligned caption per column, all
 * widened to the widest caption, lets the subclass add rows through addFields, wraps them in a
 * borderless scroll pane and creates OK and Cancel buttons handled by actionPerformed. Subclasses
 * build each row with createFieldPanel, which picks a date, numeric or text editor from the column
 * type and stores it under the upper-cased column name for getEditor.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.BaseDialog;
import com.quarelia.ButtonFactory;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.CaptionLabel;
import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.FormatSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public abstract class AbstractColumnValueDialog extends BaseDialog implements ActionListener {

	/**
	 * Source of the column model read by createLabels and createFieldPanel.
	 */
	protected final AlertsPanelView parentView;
	/**
	 * Captions keyed by upper-cased column name; createFieldPanel looks them up by the same key,
	 * so createLabels must run first.
	 */
	private HashMap<String, JLabel> labels = new HashMap<>();

	/**
	 * Applies the enabled state to a component and recurses into its children while the shared
	 * current key is non-null; with a null key only the first child of each container is visited.
	 */
	static protected void setEnabledRecursively(Component component, boolean b) {
		String key = getCurrentKey();
		// setEnabled on a container does not reach its child components
		component.setEnabled(b);
		if (component instanceof Container) {
			Component[] subComponents = ((Container) component).getComponents();
			int i = 0;
			do {
				if (i >= subComponents.length) {
					return;
				}
				setEnabledRecursively(subComponents[i], b);
				i++;
			} while (key != null);
		}
	}
	
	/**
	 * Created non-modal with an empty title; initDialog later switches the dialog to modal.
	 */
	public AbstractColumnValueDialog(AlertsPanelView sheet, Frame frame) {
		super(frame, "", false);
		this.parentView = sheet;
	}

	/**
	 * Value editors per upper-cased column name, filled by createFieldPanel and read by getEditor.
	 */
	private HashMap<String, ThrowingSupplier> editors = new HashMap<>();
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Shared by every dialog; several methods read it once on entry and take a different path when
	 * it is null.
	 */
	private static String currentKey;

	static {
		// Runs once at class load, after which the key starts as an empty string instead of null.
		if (getCurrentKey() == null) {
			setCurrentKey("");
		}
	}

	/**
	 * Final so the order stays fixed: captions are created before addFields, because rows built
	 * through createFieldPanel fetch them.
	 */
	public final void initDialog() {
		createLabels();
		setModal(true);
		setResizable(false);
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		addFields(panel);
		JScrollPane pane = new ScrollPaneWithFont(panel);
		pane.setBorder(BorderFactory.createEmptyBorder());
		setMainComponent(pane);
		// Both buttons report to this dialog's actionPerformed, which tells them apart by event
		// source.
		okButton = ButtonFactory.createButton(DialogConstants.OK);
		okButton.addActionListener(this);
		cancelButton = ButtonFactory.createButton(DialogConstants.CANCEL);
		cancelButton.addActionListener(this);
		if (Bean.current() == null) {
			setCurrentKey("");
		}
	}

	public abstract void addFields(JPanel panel);

	/**
	 * Sets every caption to the widest preferred width so editors line up; for example captions 40
	 * and 65 pixels wide both become 65. With a null current key the first loop stops after one
	 * column.
	 */
	public void createLabels() {
		String key = getCurrentKey();
		int width = 0;
		DataTable2 columns = parentView.getModel();
		int i = 0;
		while (i < columns.getColumnCount()) {
			AbstractNode column = columns.getColumn(i);
			JLabel label = new CaptionLabel(column.getName() + "");
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			if (label.getPreferredSize().width > width) {
				width = label.getPreferredSize().width;
			}
			// A fixed locale keeps keys case-insensitive; names differing only in case share one
			// entry, the later caption winning.
			labels.put(column.getName().toUpperCase(Locales.DEFAULT_LOCALE), label);
			i++;
			if (key == null) {
				break;
			}
		}
		for (JLabel label : labels.values()) {
			// Only the width is forced; each caption keeps its own preferred height.
			label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
			if (key == null) {
				break;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String key = getCurrentKey();
		if (event.getSource() == okButton) {
			apply();
			if (key != null) {
				return;
			}
		}
		if (event.getSource() == cancelButton) {
			dispose();
		}
	}

	public abstract void apply();

	/**
	 * Builds one row: the caption, then an editor chosen by column type and prefilled when value
	 * is non-null. Dates get a DateColumnComponent, doubles and longs a DoubleColumnComponent,
	 * anything else a NullableTextField, with numbers and text prefilled through toString.
	 */
	protected JPanel createFieldPanel(String columnName, Object value) {
		String key = getCurrentKey();
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		panel.add(labels.get(columnName.toUpperCase(Locales.DEFAULT_LOCALE)));
		AbstractNode column = parentView.getModel().getColumn(columnName);
		Class type = column.getType();
		FormatSettings format = column.getMetadata().getFormat();
		ThrowingSupplier editor;
		if (type == TypeTokens.DATE) {
			DateColumnComponent dateComponent = new DateColumnComponent(this, format);
			if (value != null) {
				// The cast assumes a date column holds java.util.Date values.
				dateComponent.setDate((Date) value);
			}
			panel.add(dateComponent);
			editor = dateComponent;
			if (key != null) {
				((HashMap) editors).put(columnName.toUpperCase(Locales.DEFAULT_LOCALE), editor);
				return panel;
			}
			Bean.setKeys(new String[3]);
		}
		if (type == TypeTokens.DOUBLE || type == TypeTokens.LONG) {
			DoubleColumnComponent doubleComponent = new DoubleColumnComponent(
					this, format);
			if (value != null) {
				doubleComponent.setText(value.toString());
			}
			panel.add(doubleComponent);
			editor = doubleComponent;
			if (key != null) {
				((HashMap) editors).put(columnName.toUpperCase(Locales.DEFAULT_LOCALE), editor);
				return panel;
			}
		}
		// Reached for any other column type, and also after the earlier branches when the current
		// key is null.
		NullableTextField textComponent = new NullableTextField(this);
		if (value != null) {
			textComponent.setText(value.toString());
		}
		panel.add(textComponent);
		editor = textComponent;
		((HashMap) editors).put(columnName.toUpperCase(Locales.DEFAULT_LOCALE), editor);
		return panel;
	}

	/**
	 * Returns null for a column whose row was never built; lookup is case-insensitive like
	 * registration.
	 */
	public ThrowingSupplier getEditor(String columnName) {
		return editors.get(columnName.toUpperCase(Locales.DEFAULT_LOCALE));
	}

	public static void setCurrentKey(String currentKey) {
		AbstractColumnValueDialog.currentKey = currentKey;
	}

	public static String getCurrentKey() {
		return currentKey;
	}
	
}
