package com.quarelia;

import java.awt.Component;

import javax.swing.text.Element;

/** View which displays a {@link Component} supplied by a {@link ValueSource} for an {@link Element}. */
class ComponentElementView extends FixedSizeView {
	final ViewOwner owner;
	final ValueSource componentSource;

	ComponentElementView(ViewOwner owner, Renderer parent, Element element, int startOffset, int endOffset, ValueSource componentSource) {
		super(parent, element, startOffset, endOffset);
		this.owner = owner;
		this.componentSource = componentSource;
	}

	@Override
	protected Component createComponent() {
		return (Component) componentSource.get();
	}
}
