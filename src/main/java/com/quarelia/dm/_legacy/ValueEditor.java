package com.quarelia.dm._legacy;

import com.quarelia.ListComboBox;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The part of a {@link ValueEditorPanel2} that edits the value of one kind of parameter: a column of
 * labelled rows under a title. Each change that the user makes is saved in the parameter, except
 * while the editor itself sets its value (see {@link #setEnabledState(boolean)}).
 */
public abstract class ValueEditor<T extends Parameter> extends JPanel implements ItemListener, ActionListener, ChangeListener {

	private static Marker[] markers;
	private static Bean[] beans;

	static {
		if (markers() == null) {
			markers = new Marker[2];
		}
		if (getBeans() == null) {
			beans = new Bean[2];
		}
	}

	protected final ValueEditorPanel2 owner;
	private final JLabel titleLabel = new JLabel();
	private boolean enabledState = true;

	protected ValueEditor(ValueEditorPanel2 owner) {
		this.owner = owner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		titleLabel.setVisible(false);
		titleLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(titleLabel);
	}

	public static Marker[] markers() {
		return markers;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/** Whether this editor can show the given parameter without being replaced. */
	public abstract boolean accepts(Parameter value);

	public abstract void setValue(T value);

	public abstract T getValue();

	/** Whether changes are saved in the parameter; off while the editor sets its own value. */
	public boolean isEnabledState() {
		return enabledState;
	}

	public void setEnabledState(boolean enabledState) {
		this.enabledState = enabledState;
	}

	/** Shows the title above the rows of the editor. */
	protected void setLabel(String text) {
		titleLabel.setText(text);
		titleLabel.setVisible(text != null && text.length() > 0);
	}

	/** Adds a row with the given label and returns the panel that the row's components go into. */
	protected JPanel panelFor(String label) {
		final JPanel row = new JPanel(new BorderLayout(4, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		row.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		row.add(new JLabel(label), BorderLayout.WEST);
		final JPanel content = new JPanel(new BorderLayout());
		content.setOpaque(false);
		row.add(content, BorderLayout.CENTER);
		add(row);
		return content;
	}

	/** A drop-down of names to choose from, that the editor listens to. */
	protected ListComboBox createNameBox(Object[] names) {
		return names == null ? new ListComboBox() : new ListComboBox(names);
	}

	/** Saves the value of the editor in the parameter, unless the editor is setting its own value. */
	public void contentChanged() {
		if (enabledState) {
			owner.saveValue();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		contentChanged();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		contentChanged();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		contentChanged();
	}
}
