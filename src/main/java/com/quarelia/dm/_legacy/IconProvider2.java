package com.quarelia.dm._legacy;

import com.quarelia.Item;
import com.quarelia.JsonTreeMapping;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The mapping chooser of the JSON import page ({@link SelectionSourcePanel}; the JSON twin of SizedPanelAdapter): reads
 * the mapping with its {@link AccessLevel2} and shows the path of the records the mapping reads. (A second class beside the
 * row source {@link IconProvider}.)
 */
@SuppressWarnings("serial")
class IconProvider2 extends MappingChooser<JsonTreeMapping, Item> {
	final SelectionSourcePanel owner;
	final Component view;
	final AccessLevel2 format;
	private final JLabel field = new JLabel(" ");

	IconProvider2(final SelectionSourcePanel owner, final Component view, final AccessLevel2 format) {
		super();
		this.owner = owner;
		this.view = view;
		this.format = format;
		setLayout(new BorderLayout());
		add(field, BorderLayout.CENTER);
	}

	@Override
	protected JsonTreeMapping readMapping(final CharsetBinding content) {
		return format.read(content);
	}

	@Override
	protected void showMapping(final JsonTreeMapping mapping) {
		field.setText(mapping == null || mapping.rowItem == null ? " " : pathOf(mapping));
	}

	/** The path of the records: the names of the nodes down to the record, "/" between them. */
	private static String pathOf(final JsonTreeMapping mapping) {
		final StringBuilder path = new StringBuilder();
		for (final Item parent : mapping.rowItem.parents) {
			if (parent.name != null) {
				path.append('/').append(parent.name);
			}
		}
		if (mapping.rowItem.nodeData.name != null) {
			path.append('/').append(mapping.rowItem.nodeData.name);
		}
		return path.length() == 0 ? "/" : path.toString();
	}

	@Override
	public void onEdited() {
		owner.refreshControls();
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = super.getPreferredSize();
		//at least as tall as the button
		if (owner.button != null) {
			preferredSize.height = Math.max(preferredSize.height, owner.button.getPreferredSize().height);
		}
		return preferredSize;
	}
}
