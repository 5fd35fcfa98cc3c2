package com.quarelia.dm._legacy;

import com.quarelia.FormPanel;
import com.quarelia.StyledButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

/**
 * The brands of a brand report (ReportRequest2Panel): its button lists the brands of the account's industry groups
 * ({@link HttpApiClient#getConfig()}), one menu per industry, and each press of a brand checks or clears it; the
 * button shows the brands that are checked. A change is a change of the panel.
 */
class BrandSelector implements ActionListener {

	final FormPanel owner;

	private final StyledButton button;

	private IndustryGroups config;

	/** The checked brands by their ids, in the order they were checked. */
	private final Map<String, Industry> brands = new LinkedHashMap<String, Industry>();

	BrandSelector(final FormPanel owner) {
		this.owner = owner;
		this.button = new StyledButton("");
		this.button.addActionListener(this);
		updateButton();
	}

	StyledButton getButton() {
		return button;
	}

	/** The industry groups whose brands the button lists; null while the account is not connected. */
	void setConfig(final IndustryGroups config) {
		this.config = config;
	}

	void setBrands(final Industry[] brands) {
		this.brands.clear();
		if (brands != null) {
			for (Industry brand : brands) {
				this.brands.put(brand.id, brand);
			}
		}
		updateButton();
	}

	/** The checked brands; none is an empty array. */
	Industry[] getBrands() {
		return brands.values().toArray(new Industry[0]);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (config == null) {
			return;
		}
		final JPopupMenu menu = new JPopupMenu();
		for (IndustryGroup group : config.getGroups()) {
			final JMenu groupMenu = new JMenu(group.toString());
			for (final Industry brand : group.getItems()) {
				final JCheckBoxMenuItem item = new JCheckBoxMenuItem(brand.toString(), brands.containsKey(brand.id));
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent event) {
						toggle(brand);
					}
				});
				groupMenu.add(item);
			}
			menu.add(groupMenu);
		}
		menu.show(button, 0, button.getHeight());
	}

	final void toggle(final Industry brand) {
		if (brands.remove(brand.id) == null) {
			brands.put(brand.id, brand);
		}
		updateButton();
		owner.stateChanged(new ChangeEvent(this));
	}

	private void updateButton() {
		final List<String> names = new ArrayList<String>();
		for (Industry brand : brands.values()) {
			names.add(brand.toString());
		}
		button.setText(String.join(", ", names));
	}
}
