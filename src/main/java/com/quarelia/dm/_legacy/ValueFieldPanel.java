package com.quarelia.dm._legacy;

import com.quarelia.MappingDefinition;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * The mapping chooser of the XML import page as a field: it reads the mapping with its {@link MappingFormat} and
 * shows the path of the records the mapping reads, over the given view.
 */
abstract class ValueFieldPanel<M extends MappingDefinition, O> extends MappingChooser<M, O> {

	final Component view;
	final MappingFormat format;
	private final JLabel field = new JLabel(" ");

	ValueFieldPanel(Component view, MappingFormat format) {
		super();
		this.view = view;
		this.format = format;
		setLayout(new BorderLayout());
		add(field, BorderLayout.CENTER);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected M readMapping(CharsetBinding content) {
		return (M) format.read(content);
	}

	@Override
	protected void showMapping(M mapping) {
		field.setText(mapping == null || mapping.rowItem == null ? " " : mapping.rowItem.getQualifiedName());
	}
}
