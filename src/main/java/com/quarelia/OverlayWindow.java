/*
 * Undecorated, non-focusable window that shows a ComponentHostPanel at given screen bounds. Its
 * background is painted either opaque white or fully transparent, chosen by a platform check made
 * once at class load. Both constructors, for a frame or a dialog owner, end in init. init installs
 * the root and content panes, sets an accessible title when accessibility hooks are enabled, and
 * registers the window with the nearest ActionContext. showAt stores the requested bounds, lets
 * DragState adjust a copy, and shows the window only when the descriptor allows it.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import com.quarelia.pub.ActionContext;

public class OverlayWindow extends BaseDialogWindow implements ComponentProvider2
{
	private static final String titleSeparator;
	private static final boolean transparent;

	// Decodes the encoded title separator, XOR-masked per character.
	static
	{
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length != 0) do
		{
			int mask;
			switch (pos % 7)
			{
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 31;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (41 ^ mask));
			pos++;
		}
		while (pos < chars.length);
		titleSeparator = new String(chars).intern();
		transparent = WindowPositioner.isPlatformPopupShowing();
	}
		
	public static void fillBackground(Graphics g, Component c)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (!transparent)
		{
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		else
		{
			// Src replaces the pixels with fully transparent ones instead of blending over them;
			// SrcOver is restored afterwards so later painting blends normally.
			g2.setComposite(AlphaComposite.Src);
			g2.setColor(new Color(0, 0, 0, 0));
			g2.fillRect(0, 0, c.getWidth(), c.getHeight());
			g2.setComposite(AlphaComposite.SrcOver);
		}
	}

	protected final ComponentHostPanel descriptor;
	protected final String title;
	protected Rectangle bounds;

	public OverlayWindow(Frame owner, ComponentHostPanel descriptor, String title)
	{
		super(owner);
		this.descriptor = descriptor;
		this.title = title;
		this.init();
	}

	public OverlayWindow(Dialog owner, ComponentHostPanel descriptor, String title)
	{
		super(owner);
		this.descriptor = descriptor;
		this.title = title;
		this.init();
	}

	private void init()
	{
		this.setUndecorated(true);
		if (transparent)
		{
			PlatformCheck.configure(this, false);
		}
		this.setFocusableWindowState(false);
		this.setResizable(false);
		this.setRootPane(new PopupRootPane(this));
		this.setContentPane(new BlankComponent());
		if (Accessibility.hooksEnabled)
		{
			this.setTitle(this.descriptor.title + titleSeparator + this.title);
		}
		// Uses the owner itself when it is an ActionContext, otherwise its nearest ActionContext
		// ancestor; with neither, the window is not registered.
		ActionContext app = (this.getOwner() instanceof ActionContext) ? ((ActionContext) this.getOwner()) : ((ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, this.getOwner()));
		if (app != null)
		{
			app.timingGateman.add(this, 1);
		}
	}

	protected void paintBackground(Graphics g)
	{
		OverlayWindow.fillBackground(g, this.getRootPane());
	}

	public void showAt(Rectangle r)
	{
		this.applyBounds(r);
		// The window is hidden instead when the descriptor's canShow returns false, though the
		// bounds are still applied.
		this.setVisible(this.descriptor.canShow());
	}

	public void applyBounds(Rectangle r)
	{
		// The unadjusted rectangle is kept in bounds while the window is placed at an adjusted
		// copy, so the caller's rectangle is never modified.
		this.bounds = new Rectangle(r);
		Rectangle r2 = new Rectangle(r);
		DragState.adjust(r2, this.descriptor);
		this.setBounds(r2);
	}

	@Override
	public Component getComponent()
	{
		return this.descriptor;
	}
}
