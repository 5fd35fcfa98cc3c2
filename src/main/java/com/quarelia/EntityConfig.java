package com.quarelia;

import java.awt.Component;

import javax.swing.text.JTextComponent;

/**
 * The settings form of an entity: the field of its display name, which the form's paste item fills from the clipboard
 * (PasteActionListener), and the component that the form's messages open over (PasteActionListener, CopyTextAction).
 */
class EntityConfig {

	/** The field of the entity's display name. */
	final JTextComponent displayName;

	/** The component that the form's messages open over. */
	final Component parentComponent;

	/** The same component, under the name that the form's copy action reads. */
	final Component component;

	EntityConfig(JTextComponent displayName, Component parentComponent) {
		this.displayName = displayName;
		this.parentComponent = parentComponent;
		this.component = parentComponent;
	}
}
