/*
 * Creates a T component, applies panel values or an E model to it, and compares it against a
 * panel.
 */
package com.quarelia.bean;

import javax.swing.JComponent;

public interface ComponentEditor<E extends BeanInfo,T extends JComponent> {
	public T createComponent();
	public void applyValue(T component, BeanEditorPanel binder);
	public boolean matchesValue(BeanEditorPanel binder, T component);
	public void applyModel(T component, E model);
}
