/*
 * ComponentView2 whose component is built on demand by a ValueSource, and which also keeps a
 * ViewOwner reference.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.text.Element;

class ElementComponentView extends ComponentView2 {

	final ValueSource supplier;
	final ViewOwner owner;

	ElementComponentView(final ViewOwner owner, Renderer renderer, final Element element, ValueSource supplier) {
		super(renderer, element);

		this.owner = owner;
		this.supplier = supplier;
	}

	@Override
	protected Component createComponent() {
		// The supplier must yield a java.awt.Component, or this cast throws ClassCastException.
		return (Component) supplier.get();
	}

}
