package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;
import com.quarelia.util.FormatSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

/**
 * Sets the language of the chosen blocks of a flow: the locale item of {@link ItemContextMenu}, offered where the
 * model has more than one language ({@link ModelManager#getStringTable()}, as locale tags). The user picks one of
 * them; each chosen group block then reads the values of its inner model in that locale (the regional settings of
 * {@link ChildModelBlock#childModel}, the one per-block locale that a flow keeps).
 */
class SettingsHolder implements ActionListener {

	final FlowPanel panel;
	final ConnectorNode[] items;

	SettingsHolder(final FlowPanel panel, final ConnectorNode[] items) {
		this.panel = panel;
		this.items = items;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final String tag = Dialogs.chooseFromList(panel, null, null, panel.getSource().getStringTable(), null, null);
		if (tag == null) {
			return;
		}
		for (final ConnectorNode item : items) {
			if (item.getBlock() instanceof ChildModelBlock) {
				final DataModel model = ((ChildModelBlock) item.getBlock()).childModel;
				model.setRegional(FormatSettings.of(Locale.forLanguageTag(tag), model.getRegional().timeZone));
				item.getNode().notifyStateChanged();
			}
		}
	}
}
