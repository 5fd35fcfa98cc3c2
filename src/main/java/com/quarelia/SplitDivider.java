/*
 * Paints and lays out a Swing split-pane divider with a dashed centre line and three buttons: the
 * two inherited one-touch arrows and an extra expand button. Four interaction flags decide,
 * through isInteracting, whether the line shows and whether startAutoHide arms a one-shot repaint
 * timer. Painting takes its orientation from dividerModel, while the nested layout reads inherited
 * protected fields through the static peek accessors. A static sharedValue, read by both paint and
 * the layout, selects the path: when it is null, a vertical split paints extra vertical lines and
 * the layout leaves every button parked off-screen.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

/** Custom splitter divider. */
public class SplitDivider extends BasicSplitPaneDivider {

	/**
	 * Its getOrientation picks the border and line direction in paint; it is kept apart from the
	 * provider given to the superclass.
	 */
	final private CustomSplitPaneUI dividerModel;

	/**
	 * Created once by oneTouchExpandableChanged; the layout places nothing until this and both
	 * arrow buttons exist.
	 */
	JButton oneTouchButton = null;

	/**
	 * Any of these four flags being true counts as interaction, which keeps the line visible and
	 * blocks startAutoHide.
	 */
	boolean dragActive = false;
	boolean layoutPending = false;
	boolean hovering = false;
	boolean focused = false;

	/**
	 * Milliseconds of the last startAutoHide that armed the timer; Long.MIN_VALUE until then.
	 */
	long lastActivity = Long.MIN_VALUE;
	private final int mode;
	private final Timer repaintTimer;
	private boolean collapsed;
	private Color backgroundColor;
	private Color borderColor;
	private Color lineColor;
	/**
	 * When true, paint draws nothing, child buttons included.
	 */
	private boolean suppressPaint;

	/**
	 * Shared by every divider and its layout; null and non-null select different paint and layout
	 * paths.
	 */
	private static String sharedValue = "";

	public static void setSharedValue(String sharedValue) {
		SplitDivider.sharedValue = sharedValue;
	}

	public static String getSharedValue() {
		return sharedValue;
	}

	/**
	 * Index 1 names the divider; index 0 is the message key for the expand button's tooltip.
	 */
	private final static String strings[];

	static {
		String[] sa = new String[2];
		int si = 0;
		String s = "";
		int length = "".length();
		char partLength = '-';
		int i = -1;
		if (length != 0) while (true) {
			char[] ca = s.substring(++i, i + partLength).toCharArray();
			int cai = 0;
			// XOR each character with the key and a 7-step rotating mask
			do {
				int mask;
				switch (cai % 7) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 30;
				}
				ca[cai] = (char) (ca[cai] ^ (74 ^ mask));
				cai++;
			} while (cai < ca.length);
			sa[si++] = new String(ca).intern();
			if ((i += partLength) < length) {
				partLength = s.charAt(i);
				continue;
			}
			break;
		}
		strings = sa;
	}

	SplitDivider(CustomSplitPaneUI dividerModel, CustomSplitPaneUI provider) {
		// The provider becomes the inherited UI, which supplies the inherited splitPane field.
		super(provider);
		
		mode = 0;
		repaintTimer = new Timer(10,new RepaintListener(this));
		this.collapsed = false;
		backgroundColor = null;
		borderColor = null;
		lineColor = null;
		suppressPaint = false;

		this.dividerModel = dividerModel;
		setLayout(new OneTouchDividerLayout(this));
		// Goes to the superclass directly because this class's setBorder ignores every border.
		super.setBorder(null);
		setName(strings[1]);
		MouseDispatcher.addMouseListener(this,new HoverPressHandler(this));
		
		// One-shot and coalesced, so each restart yields at most one tick.
		repaintTimer.setCoalesce(true);
		repaintTimer.setRepeats(false);
		if(Bean.getRegistryInstance()==null)
			SplitDivider.sharedValue= "";
	}

	private boolean isInteracting() {
		return dragActive || layoutPending || hovering || focused;
	}
		
	/**
	 * Hidden only when idle and the split pane has highlighting enabled; the cast requires the
	 * split pane to implement ISplitPane.
	 */
	boolean isDividerVisible() {
		if (!isInteracting() && ((ISplitPane) splitPane).isHighlightEnabled()) {
			return false;
		}
		return true;
	}
	
	final void stopAutoHide() {
		repaintTimer.stop();
		repaint();
	}
	
	/**
	 * Returns early while interacting, so the timer runs only for an idle divider.
	 */
	final void startAutoHide() {
		//Restart auto-hide unless the divider is in use
		if (isInteracting()) {
			return;
		}
		
		lastActivity = System.currentTimeMillis();
		repaintTimer.restart();
		repaint();
	}
	
	/** Override to ignore - the border lines are painted in the paint method */
	@Override
	public void setBorder(Border b) {
	}
	
	/**
	 * Paint the divider: background, border lines and the dashed divider line.
	 */
	@Override
	public void paint(Graphics g) {
		if (suppressPaint) {
			return;
		}
		
		//Overall background
		int w = getWidth();
		int h = getHeight();
		
		// A null colour skips its fill, leaving that area unpainted by this method.
		if (backgroundColor != null) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, w, h);
		}
		if (borderColor != null) {
			g.setColor(borderColor);
			// Vertical split draws top and bottom edges at rows 0 and h-1 so both stay inside the
			// component; horizontal draws left and right edges.
			if (dividerModel.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
				g.drawLine(0,0,w,0);
				g.drawLine(0,h-1,w,h-1);
				if ( sharedValue == null ) {
					g.drawLine(0,0,0,h);
					g.drawLine(w-1,0,w-1,h);
				}
			}
			else {
				g.drawLine(0,0,0,h);
				g.drawLine(w-1,0,w-1,h);
			}
		}
		
		//Line
		if (isDividerVisible()) {
			g.setColor(getLineColor());
			// The old stroke is saved so the 3-on, 2-off dash set next does not reach the child
			// buttons painted afterwards.
			Stroke oldStroke = ((Graphics2D) g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{3f, 2f}, 0f));
			if (dividerModel.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
				// Example: h = 8 gives gap 6, so the line runs along y 4 from x 27 to w - 16, just
				// past the arrow buttons, which end at x 26 in the layout.
				int gap = Math.min(h, 6);
				g.drawLine(15+(gap*2), h/2, w-10-gap, h/2);
				if ( sharedValue == null ) {
					gap = Math.min(w, 6);
					g.drawLine(w/2,15 + (gap * 2),w/2,h-10-gap);
				}
			} else {
				int gap = Math.min(w, 6);
				g.drawLine(w/2,15 + (gap * 2),w/2,h-10-gap);
			}
			((Graphics2D)g).setStroke(oldStroke);
			
			//Paints the child buttons
			super.paint(g);

			// A non-null sharedValue ends painting here; otherwise an opaque pane also gets the
			// fill below.
			if ( sharedValue != null ) {
				return;
			}
		}
		// Fills inside the one-pixel edge so border lines survive, then paints the child buttons
		// again on top.
		if (splitPane.isOpaque()) {
			g.setColor(splitPane.getBackground());
			g.fillRect(1,1,w-2,h-2);
			super.paint(g);
		}
	}
	
	/**
	 * Adds the expand button when the split pane becomes one-touch expandable.
	 */
	@Override
	protected void oneTouchExpandableChanged() {
		// The expand button is made only once and only for a one-touch-expandable pane; a null
		// button adds nothing.
		if (splitPane.isOneTouchExpandable() && oneTouchButton == null) {
			oneTouchButton = createExpandButton();
			if (oneTouchButton != null) {
				oneTouchButton.addActionListener(new SplitPaneActionListener(this));
				this.add(oneTouchButton);
			}
		}
		// The superclass then creates the arrow buttons through the two create methods below when
		// they do not exist yet.
		super.oneTouchExpandableChanged();
	}
	
	@Override
	protected JButton createLeftOneTouchButton() {
		// Arrow buttons are transparent, at least 6 by 6, show a hand cursor and take no focus
		// when clicked.
		JButton b = new LeftArrowButton(this);
		b.setOpaque(false);

		b.setMinimumSize(new Dimension(6, 6));
		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		b.setBackground(getBackground());
		b.setForeground(getForeground());
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		b.setRequestFocusEnabled(false);
		ToolTipManager.sharedInstance().registerComponent(b);
		MouseDispatcher.addMouseListener(b,
					new HoverMouseAdapter(this));
		return b;
	}
	
	@Override
	protected JButton createRightOneTouchButton() {
		JButton b = new BackgroundImagePanel(this);
		b.setOpaque(false);

		b.setMinimumSize(new Dimension(6, 6));
		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		b.setBackground(getBackground());
		b.setForeground(getForeground());
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		b.setRequestFocusEnabled(false);
		ToolTipManager.sharedInstance().registerComponent(b);
		MouseDispatcher.addMouseListener(b,
					new HoverListener(this));
		return b;
	}
	
	protected JButton createExpandButton() {
		JButton b = new ExpandButton(this);
		b.setOpaque(false);
		
		b.setMinimumSize(new Dimension(6, 6));
		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		b.setRequestFocusEnabled(false);
        b.setToolTipText(Messages.getMessage(strings[0]));
		MouseDispatcher.addMouseListener(b,
					new ExpandButtonListener(this));
		
		return b;
	}

	/**
	 * Zero size when collapsed, otherwise the default size
	 */
	@Override
	public Dimension getPreferredSize() {
		// A collapsed divider asks for no space.
		if (collapsed) {
			return new Dimension(0,0);
		}
		return super.getPreferredSize();
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	private Color getLineColor() {
		return lineColor == null ? Color.black : lineColor;
	}

	public void setSuppressPaint(boolean suppressPaint) {
		this.suppressPaint = suppressPaint;
	}

	// Package access to the divider's inherited protected fields, for its helper classes
	// (the one-touch layout, the toggle listener and the background panel).
	static JSplitPane peekSplitPane1(SplitDivider d) { return d.splitPane; }
	/**
	 * Each accessor returns the same inherited field; the numbered copies differ only in name.
	 */
	static JSplitPane peekSplitPane4(SplitDivider d) { return d.splitPane; }
	static JSplitPane peekSplitPane6(SplitDivider d) { return d.splitPane; }
	static JSplitPane peekSplitPane7(SplitDivider d) { return d.splitPane; }
	static JSplitPane peekSplitPane8(SplitDivider d) { return d.splitPane; }
	static JSplitPane peekSplitPane9(SplitDivider d) { return d.splitPane; }
	static int peekOrientation3(SplitDivider d) { return d.orientation; }
	static int peekOrientation4(SplitDivider d) { return d.orientation; }
	static int peekOrientation5(SplitDivider d) { return d.orientation; }
	static JButton peekLeftButton1(SplitDivider d) { return d.leftButton; }
	static JButton peekLeftButton2(SplitDivider d) { return d.leftButton; }
	static JButton peekLeftButton3(SplitDivider d) { return d.leftButton; }
	static JButton peekLeftButton4(SplitDivider d) { return d.leftButton; }
	static JButton peekRightButton1(SplitDivider d) { return d.rightButton; }
	static JButton peekRightButton2(SplitDivider d) { return d.rightButton; }
	static JButton peekRightButton3(SplitDivider d) { return d.rightButton; }
	static JButton peekRightButton4(SplitDivider d) { return d.rightButton; }

	// The divider's layout: DividerLayout is a protected inner class of BasicSplitPaneDivider,
	// so it is reachable from a class nested in this subclass.
	static class OneTouchDividerLayout extends BasicSplitPaneDivider.DividerLayout{
	
		final SplitDivider owner;
		protected OneTouchDividerLayout(SplitDivider splitDivider) {
			// Qualified super call: DividerLayout is an inner class of BasicSplitPaneDivider and
			// needs the divider as its enclosing instance.
			splitDivider.super();
			owner=splitDivider;
		}

		@Override
		public void layoutContainer(Container dc){
			String sharedValue=SplitDivider.getSharedValue();
			// Acts only once all three buttons exist and only when laying out this divider itself.
			if (SplitDivider.peekLeftButton1(owner)!=null && SplitDivider.peekRightButton1(owner)!=null &&
					owner.oneTouchButton !=null&&dc==owner){
				if (SplitDivider.peekSplitPane9(owner).isOneTouchExpandable()) {
					Insets insets = owner.getInsets();
					// Lay out the buttons side by side or stacked, depending on the orientation
					layout: {
						if (SplitDivider.peekOrientation5(owner)== JSplitPane.VERTICAL_SPLIT) { //owner.orientation
							int y = 0, x = 0;
							x = insets != null ? insets.left : 0;
							int panelSize = owner.getHeight();
							if (insets != null) {
								panelSize = Math.max(panelSize
										- (insets.top + insets.bottom), 0);
							}
							// Example: height 10 and no insets give panelSize 6 and y 2, so the
							// arrows get bounds (2,2,12,6) and (14,2,12,6).
							panelSize = Math.min(panelSize, 6);
							y =  (dc.getSize().height - panelSize) / 2;
							SplitDivider.peekLeftButton2(owner).setBounds(x + 2, y, panelSize * 2,
									panelSize);
							SplitDivider.peekRightButton2(owner).setBounds(x + 2 + 12, y, panelSize * 2,
									panelSize);
							// Custom layout puts a square expand button at the right: side =
							// min(height - 2, icon height); height 10 and icon 16 give 8, at y 1
							// and x width - right inset - 10.
							if (((ISplitPane)SplitDivider.peekSplitPane7(owner)).isCustomLayout()) {
								int extraY = insets != null ? insets.right : 0;
								int oneTouchHeight = Math.min(dc.getHeight() - 2,
										ImageCache.getIcon().getHeight());
								int oneTouchY = (dc.getSize().height - oneTouchHeight) / 2;
								owner.oneTouchButton.setBounds(dc.getWidth() - extraY
										- oneTouchHeight - 2, oneTouchY, oneTouchHeight,
										oneTouchHeight);
								// Parking at (-5,-5) with size 1 by 1 puts the button outside the
								// visible area.
								if (sharedValue==null){owner.oneTouchButton.setBounds(-5, -5, 1, 1);}
							} else{
								owner.oneTouchButton.setBounds(-5, -5, 1, 1);
							}
							// Only a non-null sharedValue leaves the block here; a null one also
							// runs the stacked layout below, which overwrites these bounds.
							if (sharedValue!=null){break layout;}
						}
						{int y = 0, x = 0;
						y = insets != null ? insets.top : 0;
						int panelSize = owner.getWidth();
						if (insets != null) {
							panelSize = Math.max(panelSize
									- (insets.left + insets.right), 0);
						}
						// Horizontal split stacks the arrows instead; width 10 gives x 2 and
						// bounds (2,2,6,12) and (2,14,6,12).
						panelSize = Math.min(panelSize, 6);
						x = (dc.getSize().width - panelSize) / 2;
						SplitDivider.peekLeftButton3(owner).setBounds(x, y + 2, panelSize, panelSize * 2);
						SplitDivider.peekRightButton3(owner).setBounds(x, y + 2 + 12, panelSize,
								panelSize * 2);
						// Custom layout puts the expand button at the bottom, side = min(width -
						// 2, icon width), 2 pixels above the bottom inset.
						if (((ISplitPane)SplitDivider.peekSplitPane8(owner)).isCustomLayout()) {
							int extraX = insets != null ? insets.bottom : 0;
							int oneTouchWidth = Math.min(dc.getWidth() - 2,
									ImageCache.getIcon().getWidth());
							int oneTouchX = (dc.getSize().width - oneTouchWidth) / 2;
							owner.oneTouchButton.setBounds(oneTouchX, dc.getHeight() - extraX
									- oneTouchWidth - 2, oneTouchWidth, oneTouchWidth);
							if (sharedValue==null){
								owner.oneTouchButton.setBounds(-5, -5, 1, 1);
							}
						} else {
							owner.oneTouchButton.setBounds(-5, -5, 1, 1);
						}
						}
					}
					// Non-null sharedValue keeps the bounds set above; otherwise all three buttons
					// end up parked below.
					if (sharedValue!=null){return;}
				}
				// Reached when the pane is not one-touch expandable or sharedValue is null.
				SplitDivider.peekLeftButton4(owner).setBounds(-5, -5, 1, 1);
				SplitDivider.peekRightButton4(owner).setBounds(-5, -5, 1, 1);
				owner.oneTouchButton.setBounds(-5, -5, 1, 1);
			}
		}
	}
}
