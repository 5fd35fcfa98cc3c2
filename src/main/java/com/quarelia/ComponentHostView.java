package com.quarelia;

import java.awt.Component;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * The view of an element that shows a component: the component comes from the element's provider
 * when the view is first laid out.
 */
class ComponentHostView extends ComponentView {

	final Context3 context;
	final ValueSource<Component> componentSource;

	ComponentHostView(Context3 context, Element element, ValueSource<Component> componentSource) {
		super(element);
		this.context = context;
		this.componentSource = componentSource;
	}

	@Override
	protected Component createComponent() {
		return componentSource.get();
	}
}
