/*
 * A view host takes a field binding and owner, says whether it accepts an owner's events or a
 * component, and exposes its panel and component.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.FieldBinding;

import java.awt.Component;

public interface ViewHost<T> {

	void setBinding(FieldBinding fieldBinding);

	boolean acceptsEvent(StandardViewBase owner);

	void setOwner(StandardViewBase owner);

	boolean acceptsComponent(Component c);

	GuidelineLabel getPanel();

	Component getComponent();

}
