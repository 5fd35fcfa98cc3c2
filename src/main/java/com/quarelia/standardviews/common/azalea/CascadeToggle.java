/*
 * A toggle button in a measure header that turns the cascade option of that header's measure on or
 * off. Its starting state and every refresh read the pane's current shared view through the
 * header's list view. A click writes the changed measure options into a copied shared view and
 * hands that back to the pane. Visibility and the icon follow the current view whenever refresh
 * runs, including each time the button is shown.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class CascadeToggle extends StyledButton implements Refreshable, ActionListener {

	private static final String label;

	static {
		// decode the label text
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 69;
				break;
			case 4:
				mask = 62;
				break;
			case 5:
				mask = 63;
				break;
			default:
				mask = 99;
				break;
			}
			chars[index] = (char) (chars[index] ^ (39 ^ mask));
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
	}

	private final MeasureHeader owner;

	CascadeToggle(MeasureHeader owner) {
		super(Messages.get(label));
		this.owner = owner;
		addActionListener(this);
		setAuxVisible(false);
		// The button starts selected exactly when the header's entry reports cascade for the
		// current shared view.
		setSelected(owner.entry.isCascade(getCurrentMeasures()));
	}

	private SharedView getCurrentMeasures() {
		MeasuresListView mlv = owner.listView;
		return mlv.pane.getSharedView();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The selection is flipped by hand, and the new state becomes the cascade flag.
		// owner.entry itself is changed in place, stored into the copy at owner.index, and the
		// copy's defaults are rebuilt from it.
		setSelected(!isSelected());
		SharedView newSharedView = getCurrentMeasures().copy();
		AzaleaSingleMeasureOptions options = owner.entry;
		options._cascade = isSelected();
		newSharedView.measures.measures.set(owner.index, options);
		newSharedView.measures.defaults = options.createDefaults();
		MeasuresListView mlv = owner.listView;
		mlv.pane.putSharedView(newSharedView);
	}

	@Override
	public JComponent getComponent4() {
		return this;
	}

	@Override
	public void refresh() {
		boolean cascadeEnabled = getCurrentMeasures().isCascadeSupported();
		// A negative header index hides and disables the button even where cascade is supported,
		// e.g. index -1 stays hidden; the icon is only set while enabled.
		boolean enabled = (owner.index >= 0) && cascadeEnabled;
		setVisible(enabled);
		setEnabled(enabled);
		if (enabled) {
			setIconName(owner.entry.getIcon(getCurrentMeasures(), false));
		}
	}

	@Override
	public void onShow() {
		refresh();
	}

	@Override
	public void onHide() {
	}

}
