package com.quarelia.entity;

import com.quarelia.BaseLabel;
import com.quarelia.Callback4;
import com.quarelia.bean.Bean;

import javax.swing.Box;

/**
 * Shows one item in a row of components ({@link #row}, the component that its owner places): a subclass adds its
 * components to the row ({@link #buildComponents()}) and brings them up to date with the item ({@link #refresh()}).
 */
public abstract class AbstractItemPanel<T> {

	private static Bean[] beans;

	/** The item that the panel shows. */
	protected final T item;

	/** Told of what is done in the panel; may be null. */
	protected final Callback4 callbacks;

	/** The row that holds the panel's components. */
	protected final Box row = Box.createHorizontalBox();

	protected AbstractItemPanel(T model) {
		this(model, null);
	}

	protected AbstractItemPanel(T model, Callback4 callbacks) {
		this.item = model;
		this.callbacks = callbacks;
	}

	/** Builds the panel's components into its row and shows the item's state in them. */
	public void build() {
		row.removeAll();
		buildComponents();
		refresh();
		row.revalidate();
	}

	/** Adds the panel's components to its row. */
	protected abstract void buildComponents();

	/** Shows the item's current state in the panel's components. */
	protected void refresh() {
		row.repaint();
	}

	/** Lets go of what the panel holds, when it is no longer shown. */
	protected abstract void release();

	protected BaseLabel createLabel(String text) {
		return new BaseLabel(text);
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] beans) {
		AbstractItemPanel.beans = beans;
	}
}
