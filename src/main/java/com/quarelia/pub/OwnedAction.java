/*
 * A Swing action that hands its execution to an ActionOwner, so one owner can serve many actions
 * and tell them apart by identity or by the integer mode it keeps on each. The constructors pass
 * the name, an optional icon and one or several accelerators to CommandAction, with -1 as the last
 * argument in the accelerator forms. They set a short description only when one is given. The
 * setters write the NAME or LONG_DESCRIPTION entries directly.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class OwnedAction extends CommandAction
{
	final ActionOwner owner;

	public OwnedAction (ActionOwner iOwner, String iName)
	{
		super(iName);
		this.owner = iOwner;
	}

	public OwnedAction (ActionOwner iOwner, String iName, KeyStroke iAccel)
	{
		super(iName, null, iAccel, -1);
		this.owner = iOwner;
	}
		
	public OwnedAction (ActionOwner iOwner, String iName, KeyStroke[] iAccel)
	{
		super(iName, null, iAccel, -1);
		this.owner = iOwner;
	}
		
	public OwnedAction (ActionOwner iOwner, String iName, Icon iIcon, KeyStroke iAccel)
	{
		super(iName, iIcon, iAccel, -1);
		this.owner = iOwner;
	}
	
	public OwnedAction (ActionOwner iOwner, String iName, Icon iIcon, KeyStroke[] iAccel)
	{
		super(iName, iIcon, iAccel, -1);
		this.owner = iOwner;
	}
	
	public OwnedAction (ActionOwner iOwner, String iName, String iDescription)
	{
		super(iName);
		this.owner = iOwner;
		// A null description leaves the short description untouched rather than storing null.
		if (iDescription != null)
			setShortDescription(iDescription);
	}
	
	public OwnedAction (ActionOwner iOwner, String iName, String iDescription, KeyStroke iAccel)
	{
		super(iName, null, iAccel, -1);
		this.owner = iOwner;
		if (iDescription != null)
			setShortDescription(iDescription);
	}	
	
	public OwnedAction (ActionOwner iOwner, String iName, String iDescription, KeyStroke[] iAccel)
	{
		super(iName, null, iAccel, -1);
		this.owner = iOwner;
		if (iDescription != null)
			setShortDescription(iDescription);
	}
	
	@Override
	public void actionPerformed (ActionEvent e)
	{
		// The action itself is passed instead of the event, so the owner can read this action's
		// mode and properties; the event is not forwarded.
		owner.perform(this);
	}
	
	/**
	 * Returns this so the call can be chained right after construction, for example new
	 * OwnedAction(o, n).withDescription(d).
	 */
	public OwnedAction withDescription (String description)
	{
		super.setLongDescription(description);
		return this;
	}


	/** The mode the owner gives this action; 0 unless set. */
	private int mode;

	public void setText (String text)
	{
		putValue(NAME, text);
	}

	/**
	 * Writes the same NAME key as setText, so whichever of the two is called later wins.
	 */
	public void setTitle (String title)
	{
		putValue(NAME, title);
	}

	public void setDescription (String description)
	{
		putValue(LONG_DESCRIPTION, description);
	}

	public void setMode (int mode)
	{
		this.mode = mode;
	}

	public int getMode ()
	{
		return mode;
	}
}
