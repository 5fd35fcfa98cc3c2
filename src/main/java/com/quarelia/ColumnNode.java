/*
 * A node editor for a column source: its title is the source's label, read with false, and its
 * content is a placeholder panel. The panel is configured from three parts derived from the source
 * and attached to this editor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class ColumnNode extends BaseEditor<PlaceholderPanel2> {

	final ColumnSource2 source;

	public ColumnNode(final ColumnSource2 source, final EditorSession session, final ModelColumn modelColumn) {
		super(session);
		this.source = source;
	}

	@Override
	public String getTitle() {
		return source.getLabel(false);
	}

	@Override
	protected PlaceholderPanel2 createContent2() {
		final PlaceholderPanel2 panel = new PlaceholderPanel2(source, null);
		final Bean[] cache = BeanStore.getBeans();

		panel.configure(ColumnSource2.firstConfigPart(source), ColumnSource2.secondConfigPart(source), ColumnSource2.thirdConfigPart(source));

		panel.attach(this);

		if (Bean.getMarker() == null) {
			BeanStore.setBeans(new Bean[2]);
		}

		return panel;
	}

}
