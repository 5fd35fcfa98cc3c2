package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.UserException;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * The view of a registered type's settings ({@link AbstractBase#createContext}): it shows the settings
 * of one {@link AbstractFeedBase} in the panel that holds it and reads them back.
 */
public abstract class ContextBase<D extends AbstractBase<D, S, C>, S extends AbstractFeedBase<D, S, C>, C extends ContextBase<D, S, C>> extends JPanel {

	protected Callback4 owner;
	protected Container holder;

	protected ContextBase(Callback4 owner) {
		super(new BorderLayout());
		this.owner = owner;
	}

	/** Joins the view to the panel that is told of its changes. */
	public void attachTo(Callback4 owner) {
		this.owner = owner;
	}

	public void setHolder(Container holder) {
		this.holder = holder;
	}

	/** Gives the holder the layout that the view is added to. */
	public void layoutIn(Container holder) {
		holder.setLayout(new BorderLayout());
	}

	/** Shows the given settings. */
	public abstract void populate(S settings);

	/** The settings as the view shows them. */
	public abstract S readValue() throws UserException;
}
