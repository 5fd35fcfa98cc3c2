/*
 * Key listener holding its ObjectTree owner; keyPressed only calls KeyAdapter's empty handler.
 */
package com.quarelia.dm._legacy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener owned by an {@link ObjectTree}.
 */
class OwnerKeyListener extends KeyAdapter
{
	final ObjectTree owner;

	OwnerKeyListener(final ObjectTree parent)
	{
		super();
		owner = parent;
	}

	@Override
	public void keyPressed(final KeyEvent e)
	{
		super.keyPressed(e);
	}
}
