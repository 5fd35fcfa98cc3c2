package com.quarelia.dm._legacy;

import java.awt.Component;

/** The XSL style sheet chooser of the XML import page ({@link XmlTransformPanel}), shown over the given component. */
class DefaultXslChooser extends XslChooser {

	final XmlTransformPanel owner;
	final Component parent;

	DefaultXslChooser(XmlTransformPanel owner, Component parent) {
		super(null);
		this.owner = owner;
		this.parent = parent;
	}
}
