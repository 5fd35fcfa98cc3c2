/*
 * Builds a window's title bar: a bold title label plus an icon button whose tooltip and visibility
 * follow the help found for the focused component. The constructor registers a window listener on
 * the owner, attach and detach add and remove a keyboard-focus listener, and dispose undoes both.
 * Painting draws a vertical gradient from the stored background colour, using a muted variant when
 * the owner window is inactive.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.ComponentHelp;
import com.quarelia.util.Labelled2;

public class TitleBarPanel extends JPanel {

	final CaptionLabel titleLabel;
	private final JButton closeButton;
	int level;
	final Window owner;

	/**
	 * Registered with the keyboard focus manager only between attach and detach.
	 */
	private PropertyChangeListener focusListener = new FocusChangeListener(this);
	/**
	 * Kept in step with setBackground so paintComponent can build its gradient from it.
	 */
	private Color backgroundColor;
	private final WindowListener windowListener = new TitleBarActivationListener(this);

	private static final String[] strings;

	static {
		// Decode the obfuscated string table
		String[] decoded = new String[2];
		int[] masks = {40, 12, 70, 115, 112, 76, 76};
		String data = "";
		int count = 0;
		int chunkLength = 4;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ (59 ^ masks[j % 7]));
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= data.length())
				break;
			chunkLength = data.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * A component from another window counts as null, so help is then looked up from the owner
	 * alone.
	 */
	public void updateTooltip(final Component component) {
		Component relevantComponent = component;
		if (relevantComponent != null) {
			Window foundWindow = WindowPositioner.getWindowOf(relevantComponent);

			// If the focus is now in a different window to this, ignore it.
			if (foundWindow != owner) {
				relevantComponent = null;
			}
		}

		final Labelled2 found_help = ComponentHelp.findHelpFrom(owner, relevantComponent);

		final String text;
		if (found_help == null) {
			text = null;
		} else {
			text = found_help.getName();
		}

		closeButton.setToolTipText(text);

		// The button shows only when help was found, and its tooltip then carries that help's
		// name.
		closeButton.setVisible(found_help != null);
	}

	public TitleBarPanel(final Window owner) {
		super(new BorderLayout());

		this.level = 0;

		this.titleLabel = new TitleCaptionLabel(this);
		this.closeButton = ComponentHelp.iconLabel();

		this.owner = owner;
	
		this.setOpaque(true);
		// This goes through the override below, so backgroundColor is set before the first paint.
		this.setBackground(DialogConstants.BACKGROUND);
		
		add(titleLabel, strings[1]);
		add(closeButton, strings[0]);

		titleLabel.setFont(AppFonts.getScaledFont(1.7272727F).deriveFont(Font.BOLD));
		titleLabel.setOpaque(false);
		titleLabel.setForeground(DialogConstants.FOREGROUND);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 6, 4, 6));
		
		// Stays registered until dispose removes it.
		this.owner.addWindowListener(windowListener);

		// Not focusable, so clicking it does not take keyboard focus from the component whose help
		// it shows.
		closeButton.setFocusable(false);
		closeButton.addActionListener(new FocusActionListener(this));

		// Only Dialog and Frame owners supply a title; for other windows the label keeps no text.
		if (owner instanceof Dialog)
			setTitle(((Dialog) owner).getTitle());
		else if (owner instanceof Frame)
			setTitle(((Frame) owner).getTitle());

		// Sets the button's first state, with the panel itself as the focused component.
		updateTooltip(this);
	}

		
	static Color inactiveColor(Color color) {
		return DialogButtonBar.inactiveColor(color);
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		this.backgroundColor = bg;
	}
	
	@Override
	protected void paintComponent(Graphics gOld) {
		final String theme = ThemeState.currentTheme();
		final Graphics2D g = ((Graphics2D) gOld);
		
		// The owner's activation state picks between the stored colour and its inactive variant.
		final Color color = 
			owner.isActive() ? backgroundColor : inactiveColor(backgroundColor);
		
		// Cyclic gradient from the colour interpolated toward white by 0.15 at the top to the
		// plain colour at the bottom.
		final GradientPaint paint = new GradientPaint(0, 0, ColorUtil.interpolate(color, Color.WHITE, 0.15f), 0, getHeight(), color, true);
		
		// Rounded top corners, extended below the panel's bottom edge
		if (this.owner instanceof DialogConstants && ((DialogConstants)this.owner).hasRun) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(paint);
			// The height is 27 pixels more than the panel, so the lower rounded corners fall
			// outside the visible area and only the top corners look rounded.
			RoundRectangle2D.Float rr2d = new RoundRectangle2D.Float(0, 0, getWidth(), getHeight()+27, 8f, 8f);
			g.fill(rr2d);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			
			// Without a theme, execution continues and the full rectangle below paints over the
			// rounded shape.
			if (theme != null)
				return;
		}
				
		PaintFiller.fillWithPaint(g, paint, 0, 0, this.getWidth(), this.getHeight());
	}
	
	
	public void setTitle(String title) {
		this.titleLabel.setText(title);
	}

	public void setLevel(int aLevel) {
		this.level = aLevel;
	}

	public void attach() {
		// Removing first means repeated attach calls leave only one registration.
		this.detach();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(focusListener);
		return;
	}

	public void detach() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusListener);
		return;
	}

	public void dispose() {
		this.detach();
		this.owner.removeWindowListener(windowListener);
		return;
	}
}
