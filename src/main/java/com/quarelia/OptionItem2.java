package com.quarelia;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * One item of an {@link OptionsSelector}: a check box showing the item's value, which tells its
 * owners ({@link Owner2#accept(EditValue)}) each time it is ticked or cleared.
 */
public class OptionItem2 extends JPanel {

	final OptionsSelector selector;
	private final String value;
	private final ICheckBox checkBox;
	private final List<Owner2> listeners = new ArrayList<Owner2>();

	OptionItem2(OptionsSelector selector, String value) {
		super(new BorderLayout());
		this.selector = selector;
		this.value = value;
		setOpaque(false);
		checkBox = createCheckBox(false);
		checkBox.setText(value);
		checkBox.addItemListener(new ItemChangeListener2(this));
		add(checkBox, BorderLayout.CENTER);
	}

	/** A themed check box, ticked or not. */
	public static ICheckBox createCheckBox(boolean selected) {
		ICheckBox box = new ICheckBox();
		box.setSelected(selected);
		return box;
	}

	/** Scales the text by the given ratio and pads the item. */
	public void setLayout(float ratio, int padX, int padY) {
		if (ratio > 0) {
			checkBox.setFontSize(checkBox.getFont().getSize2D() * ratio);
		}
		setBorder(BorderFactory.createEmptyBorder(padY, padX, padY, padX));
	}

	public void addListener(Owner2 listener) {
		listeners.add(listener);
	}

	/** Tells the owners that the item was ticked or cleared. */
	void onActivated() {
		for (Owner2 listener : new ArrayList<Owner2>(listeners)) {
			listener.accept(new EditValue());
		}
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public void select() {
		checkBox.setSelected(true);
	}

	public void deselect() {
		checkBox.setSelected(false);
	}

	/** Takes the look of the check box afresh from the theme. */
	public void reset() {
		checkBox.reset11();
	}
}
