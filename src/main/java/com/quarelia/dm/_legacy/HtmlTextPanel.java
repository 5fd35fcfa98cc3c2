package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.FormPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AbstractSettingsPanel;

/** The editor of an HTML text routine ({@link HtmlTextExtractor}): whether it adds the text, and the links. */
public class HtmlTextPanel extends AbstractSettingsPanel<HtmlTextKind, HtmlTextExtractor, HtmlTextPanel> {

	private ThemedCheckBox textBox;

	private ThemedCheckBox linksBox;

	public HtmlTextPanel(Callback4 owner, DataTable2 table, EditorFactory editors, SortedValueSource source, boolean readOnly) {
		super(owner, table, editors, source, readOnly);
	}

	@Override
	public HtmlTextKind createEmptySettings() {
		return HtmlTextKind.INSTANCE;
	}

	@Override
	protected void buildContent(FormPanel content) {
		textBox = createCheckBox("Text");
		linksBox = createCheckBox("Links");
		content.addComponent(null, textBox);
		content.addComponent(null, linksBox);
	}

	@Override
	protected void showSettings(HtmlTextExtractor settings) {
		textBox.setSelected(settings.extractHtmlText);
		linksBox.setSelected(settings.extractHtmlLinks);
	}

	@Override
	protected void applySettings(HtmlTextExtractor settings) {
		settings.extractHtmlText = textBox.isSelected();
		settings.extractHtmlLinks = linksBox.isSelected();
	}
}
