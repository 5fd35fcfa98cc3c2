/*
 * A Swing panel base class that also carries static helpers for painting, layout and key bindings.
 * Each instance keeps an active flag: activating it starts or restarts a one-shot, coalescing
 * Swing timer whose listener is built from this panel, and deactivating it stops the timer and, on
 * a real change, resets the delay and repaints at once. Readiness comes from walking up the parent
 * chain, looking for an adjusting scroll bar, an active instance or a ready Readiness component.
 * That readiness chooses which of two rendering-hint maps, stored as client properties, a paint
 * pass applies. The static helpers measure and draw text, fill gradients, clamp rectangles and
 * build menu items, several of them reading the string table that the static initializer fills.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.AbstractBorder;

import com.quarelia.pub.KeyBindings;
import com.quarelia.util.AppResources;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ShapeGeometry;

public class ScrollPaneBase2 extends TaggedPanel2 implements Readiness, ShapedHitTarget {


	/**
	 * Source-over rule used for every AlphaComposite this class builds, in the centered-text,
	 * scaled-text and outline-ring paths.
	 */
	public static final int COMPOSITE_RULE = AlphaComposite.SRC_OVER;

	/**
	 * Plain Object instances serve as client-property keys, so they can never collide with string
	 * keys put on the same component.
	 */
	private static final Object primaryHintsKey = new Object();
	private static final Object secondaryHintsKey = new Object();

	private boolean active = false;

	/**
	 * Created on the first activation and reused afterwards; it fires once per start.
	 */
	private Timer repaintTimer = null;	
	private static final int DEFAULT_DELAY = 1000;
	/**
	 * Delay in milliseconds used for the timer's initial delay; setActive(false) puts it back to
	 * DEFAULT_DELAY after a real change.
	 */
	private int delay = DEFAULT_DELAY;

	/**
	 * Read once at class load; when true, fillSolidBackground paints nothing and the fade methods
	 * fall through to their gradients.
	 */
	private static final boolean skipBackground = AppResources.isHighContrast();

	/** The number of copies made while no bean registry is set (LlmPayloadAction counts them here). */
	private static int counter;

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public ScrollPaneBase2(){
		setBackground(Palette.BACKGROUND);
	}

	public ScrollPaneBase2(LayoutManager mgr) {
		this();
		setLayout(mgr);
	}

	/**
	 * Joins the first string-table entry in front of the suffix; createKey builds client-property
	 * keys this way.
	 */
	public static String withPrefix(String suffix) {
		return strings[0] + suffix;
	}

	/** The key of a client property of the components under the given name (the name with the prefix, see {@link #withPrefix}). */
	public static Object createKey(String name) {
		return withPrefix(name);
	}

	/**
	 * With a null border, AbstractBorder returns the whole 0,0,width,height rectangle.
	 */
	public static Rectangle getInteriorBounds(JComponent comp) {
		return AbstractBorder.getInteriorRectangle(comp, comp.getBorder(), 0, 0, comp.getWidth(), comp.getHeight());
	}

	public static Dimension getContentSize(Component c) {
		return DialogConstants.getContentSize(c);
	}

	public static JViewport getViewport(Component comp) {
		return DialogConstants.getViewport(comp);
	}

	public static int stringWidth(String text, Graphics g) {
		
		return stringWidth(text,g,(FontMetrics)null);
	}
	public static int stringWidth(String text, Graphics g, FontMetrics fm) {
		
		return stringWidth(text,g,fm,false);
	}
	public static int stringWidth(String text, FontRenderContext frc, FontMetrics fm) {
		
		return stringWidth(text,null,fm,false,frc);
	}

	public static int stringWidth(String text, Graphics g, FontMetrics fm, boolean isApprox) {
		return stringWidth(text,g,fm,isApprox,null);
	}

	/**
	 * Approximate mode, or having neither a Graphics nor a render context, uses the FontMetrics
	 * advance width, so fm must be non-null there. Otherwise it takes the glyph vector's visual
	 * (inked) bounds, which leave out side bearings, and truncates them; a visual width of 41.7
	 * gives 41.
	 */
	private static int stringWidth(String text, Graphics g, FontMetrics fm, boolean isApprox, FontRenderContext frc) {

		if(isApprox || (g==null && frc==null)) {

			return fm.stringWidth(text);

		} else {

			if(fm==null) {
				fm = g.getFontMetrics();
			}
			if(frc==null) {
				frc = ((Graphics2D)g).getFontRenderContext();
			}

			return (int) fm.getFont().createGlyphVector(frc, text).getVisualBounds().getWidth();
		}
	}

	/** Draws the text at 50% opacity */
	public static void drawCenteredText(Rectangle r, Graphics g, String text) {
		drawCenteredText(r, g, text, 0.5f);
	}


	/**
	 * The text is laid out in the middle two thirds of r in each direction. For r = (0,0,300,90)
	 * that is width 200 at x 50 and height 60 at y 15, centred on (150,45).
	 */
	public static void drawCenteredText(Rectangle r, Graphics g, String text, float alpha) {
		Rectangle r2 = new Rectangle(r);

		int w2 = r2.width * 2 / 3;
		r2.x += (r2.width - w2)/2;
		r2.width = w2;

		int h2 = r2.height * 2 / 3;
		r2.y += (r2.height - h2)/2;
		r2.height = h2;

		Point p = new Point(r2.x + r2.width/2, r2.y + r2.height/2);

		TextFlowLayout flow = new TextFlowLayout(
				r2, p, true, 
				10,
				g.getFont()); 

		FontResolver resolver = new FontResolver(flow, false);
		WrappedText wtext = resolver.resolve(text);

		// Nothing is drawn when the resolver yields no text or no line layouts.
		if (wtext==null || !wtext.hasLayouts()) {
			return;		
		}

		// A copy is used so the alpha composite does not leak into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(COMPOSITE_RULE, alpha));

		wtext.paintText(g2);			

		g2.dispose();
	}

	/** Draws the text in black at 50% opacity */
	public static void drawBlackText(Rectangle r, Graphics g, String text) {
		drawScaledText(r, g, text, 0.5f, Color.BLACK);
	}

	/**
	 * The font size is chosen so the text spans two thirds of r's width, with a cap. Example:
	 * r.width 300 gives w2 200; if the text measures 80 at 20pt, the size is 200*20/80 = 50, then
	 * capped at UiScale.scaleFloat(50).
	 */
	public static void drawScaledText(Rectangle r, Graphics g, String text, float alpha, Color color) {
		Graphics2D g2 = (Graphics2D) g.create();

		int w2 = r.width * 2 / 3;

		float defFontSize = 20.0f;

		FontMetrics fm = g2.getFontMetrics(g2.getFont().deriveFont(defFontSize));
		float defWidth = fm.stringWidth(text);

		// Text narrower than one pixel at 20pt, such as an empty string, would make the scaling
		// divide by almost nothing, so the method stops here.
		if (defWidth < 1) {			
			return;
		}

		float fontSize = w2 * defFontSize / defWidth;
		fontSize = Math.min(fontSize, UiScale.scaleFloat(50f));
		g2.setFont(g2.getFont().deriveFont(fontSize));
		fm = g2.getFontMetrics();
		Rectangle rText = fm.getStringBounds(text, g2).getBounds();

		rText.x = r.x + (r.width - rText.width)/2;
		// drawString takes a baseline, so the max ascent is added to the top of the vertically
		// centred bounds.
		rText.y = r.y + (r.height - rText.height)/2 + fm.getMaxAscent();

		RenderHints2.apply(g2, true, false, false);

		g2.setComposite(AlphaComposite.getInstance(COMPOSITE_RULE, alpha));
		g2.setColor(color);
		g2.drawString(text, rText.x, rText.y);

		g2.dispose();
	}

	/**
	 * This map is applied while isReady() is true; the secondary map is applied while it is false.
	 */
	public void setPrimaryHints(Map hints) {
		this.putClientProperty(primaryHintsKey,hints);
	}

	public void setSecondaryHints(Map hints) {
		this.putClientProperty(secondaryHintsKey,hints);
	}

	public RenderingHints getRenderingHints(Graphics g) {
		return applyRenderingHints(g, this);
	}

	/**
	 * Returns the hints that were in force before the merge, for restoreRenderingHints, or null
	 * when no map applied and nothing changed. addRenderingHints merges keys and does not replace
	 * the whole set.
	 */
	public static RenderingHints applyRenderingHints(Graphics g, ScrollPaneBase2 me) {

		Map primaryHints = (Map)me.getClientProperty(primaryHintsKey);
		Map secondaryHints = (Map)me.getClientProperty(secondaryHintsKey);

		if(primaryHints==null && secondaryHints==null) {
			return null;
		}

		boolean ready = me.isReady();

		Map hints = ready ? primaryHints : secondaryHints;
		if(hints==null) {
			return null;
		}

		Graphics2D g2 = (Graphics2D) g;
		RenderingHints originalHints = g2.getRenderingHints();
		g2.addRenderingHints(hints);
		return originalHints;
	}

	/**
	 * Merges the saved hints back over the current ones; a null argument means applyRenderingHints
	 * changed nothing.
	 */
	public static void restoreRenderingHints(Graphics g, RenderingHints primaryHints) {
		if(primaryHints==null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.addRenderingHints(primaryHints);
	}

	/**
	 * Activation always restarts the timer, even when already active, so repeated calls push the
	 * delayed repaint back. Only a true-to-false change resets the delay and repaints immediately.
	 */
	public void setActive(boolean isActive) {

		boolean changed = (active != isActive); 
		active = isActive;

		if (active) {
			startTimer();

		} else {
			stopTimer();

			if (changed) {
				delay = DEFAULT_DELAY;
				repaintNow();
			}
		}
	}

	/*
	 * @see com.quarelia.Readiness#isReady()
	 */
	@Override
	public boolean isReady() {
		// The walk starts at this component, so an active instance counts as ready itself.
		return isComponentScrolling(this);
	}

	public boolean isActive() {
		return active;
	}

	public static boolean isComponentScrolling(Container c) {
		
		return isComponentScrolling((Component)c);
	}
	/**
	 * Recurses toward the root and returns false once the parent is null. An adjusting horizontal
	 * or vertical bar on a JScrollPane, or an active ScrollPaneBase2, returns true at once. If
	 * ScrollPolicyPane is initialized, an inactive match jumps straight to the parent; otherwise
	 * the component still gets the Readiness check before the walk goes on.
	 */
	public static boolean isComponentScrolling(Component c) {
		boolean initializedOk = ScrollPolicyPane.isInitialized();
		if(c==null) {
			return false;
		}

		if (c instanceof JScrollPane) {
			JScrollPane jsp = (JScrollPane) c;			

			JScrollBar horizontalScrollBar = jsp.getHorizontalScrollBar();
			JScrollBar verticalScrollBar = jsp.getVerticalScrollBar();

			if ((horizontalScrollBar!=null && horizontalScrollBar.getValueIsAdjusting()) || 
					(verticalScrollBar!=null && verticalScrollBar.getValueIsAdjusting())) {
				return true;
			} else {
				if(initializedOk) {
					return isComponentScrolling(c.getParent());
				}
			}

		}
		if (c instanceof ScrollPaneBase2) {
			ScrollPaneBase2 isc = (ScrollPaneBase2) c;			
			if(isc.isActive()) {
				return true;
			} else {
				if(initializedOk) {
					return isComponentScrolling(c.getParent());
				}
			}
		}
		if ((c instanceof Readiness)) {
			if(((Readiness)c).isReady()) {
				return true;
			} 
		}
		return isComponentScrolling(c.getParent());



	}

	/**
	 * Activates immediately so the new delay applies to the timer at once.
	 */
	public void setDelay(int delay){
		this.delay = delay;
		setActive(true);	
	}

	/**
	 * The first call creates the timer with delay as its event delay; later calls only update the
	 * initial delay. Because it does not repeat, restarting debounces: with delay 1000,
	 * activations at t=0 and t=600 fire once at t=1600.
	 */
	private void startTimer() {
		final boolean initializedOk = ScrollPolicyPane.isInitialized();
		
		if ( repaintTimer == null ){
			
			ActionListener listener = new DelayedRepaintListener(this);			
			repaintTimer = new Timer(delay, listener);
			repaintTimer.setCoalesce(true);
			repaintTimer.setRepeats(false);
			if(!initializedOk) {
				repaintTimer.setInitialDelay(delay);
			}
		}else{
			repaintTimer.setInitialDelay(delay);
		}

		if (repaintTimer.isRunning()) {
			repaintTimer.restart();
			if(initializedOk) {
				return;
			}
		}

		repaintTimer.start();
	}

	/**
	 * Overridable hook for the immediate repaint done on deactivation.
	 */
	protected void repaintNow() {
		repaint();
	}

	private void stopTimer() {
		if ( repaintTimer != null && repaintTimer.isRunning() ){
			repaintTimer.stop();
		}
	}

	public static GlyphVector drawOutlinedText(Graphics g, String text, Font f, Color fillColor, Color edgeColor, float x, float y) {
		return drawOutlinedText(g, text, f, fillColor, edgeColor, x, y, 1.0f);
	}

	/**
	 * The glyph vector is built from g's own FontRenderContext and returned so callers can reuse
	 * its bounds; the edge alpha is fixed at 0.35.
	 */
	public static GlyphVector drawOutlinedText(Graphics g, String text, Font f, Color fillColor, Color edgeColor, float x, float y, float a) {
		Graphics2D g2 = (Graphics2D)g;

		GlyphVector gv = f.createGlyphVector(g2.getFontRenderContext(), text);

		drawOutlinedGlyphs(g2, gv, fillColor, edgeColor, 0.35f, x, y, a);

		return gv;
	}

	public static void drawOutlinedGlyphs(Graphics2D g2, GlyphVector gv, Color fillColor, Color edgeColor, float x, float y) {
		drawOutlinedGlyphs(g2, gv, fillColor, edgeColor, 0.35f, x, y, 1.0f);
	}

	/**
	 * Three halo rings are painted from the outside in, radii 3, 2 and 1, with alpha capped at
	 * 0.03, 0.08 and 0.3; with a = 0.1 the caps give 0.03, 0.08 and 0.1. The glyphs are then drawn
	 * solid in edgeColor on top.
	 */
	public static void drawOutlinedGlyphs(Graphics2D g2, GlyphVector gv, Color fillColor, Color edgeColor, float edgeAlpha, float x, float y, float a) {

		paintOutlineRing(g2, gv, fillColor, edgeColor, edgeAlpha, x, y, 3, Math.min(a, 0.03f));
		paintOutlineRing(g2, gv, fillColor, edgeColor, edgeAlpha, x, y, 2, Math.min(a, 0.08f));
		paintOutlineRing(g2, gv, fillColor, edgeColor, edgeAlpha, x, y, 1, Math.min(a, 0.3f));
		g2.setColor(edgeColor);
		g2.drawGlyphVector(gv, x, y);
	}

	public static void drawOutlinedGlyphLayer(Graphics2D g2, GlyphVector gv, Color fillColor, Color edgeColor, float edgeAlpha, float x, float y, int radius, float a) {
		paintOutlineRing(g2, gv, fillColor, edgeColor, edgeAlpha, x, y, radius, a);
		g2.setColor(edgeColor);
		g2.drawGlyphVector(gv, x, y);
	}

	/**
	 * Draws the glyphs at every offset in a (2px+1) square except the centre, so px 1 gives 8
	 * copies and px 3 gives 48. With a fill colour and the flag clear, only the blended fill pass
	 * runs. Otherwise the outline colour is drawn under an alpha-a composite, which is then
	 * restored.
	 */
	private static void paintOutlineRing(Graphics2D g2, GlyphVector gv, Color fillColor, Color edgeColor, float edgeAlpha, float x, float y, int px, float a) {
		boolean skipRing = ScrollPolicyPane.isUninitialized();
		final Color outlineColor = ColorUtil.textColorFor(edgeColor);
		if (fillColor != null) {
			g2.setColor(ColorUtil.interpolate(fillColor, ColorUtil.scaleAlpha(outlineColor, a), edgeAlpha));

			for (int dx = -px; dx < px + 1; dx++) {
				for (int dy = -px; dy < px + 1; dy++) {
					if (dx != 0 || dy != 0) {
						g2.drawGlyphVector(gv, x + dx, y + dy);
					}
					// With the flag set, both loops stop after the (-px,-px) offset, so each pass
					// draws a single copy.
					if(skipRing) {
						break;
					}		
				}	
				if(skipRing) {
					break;
				}		
			}		
			if(!skipRing) {
				return;
			}
		}

		g2.setColor(outlineColor);

		Composite c0 = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(COMPOSITE_RULE, a));

		for (int dx = -px; dx < px + 1; dx++) {
			for (int dy = -px; dy < px + 1; dy++) {
				if (dx != 0 || dy != 0) {
					g2.drawGlyphVector(gv, x + dx, y + dy);
				}
				if(skipRing) {
					break;
				}		
			}	
			if(skipRing) {
				break;
			}				
		}

		g2.setComposite(c0);
	}

	public static Dimension getScreenSize(GraphicsConfiguration gc) {
		Rectangle r = getScreenBounds(gc);
		return r.getSize();
	}

	public static Dimension getComponentSize(Component c) {
		Rectangle r = getComponentBounds(c);
		return r.getSize();
	}

	public static Rectangle getComponentBounds(Component c) {
		return ComponentUtil.getComponentBounds(c);
	}

	public static Rectangle getScreenBounds(GraphicsConfiguration gc) {
		return WindowPositioner.getUsableBounds(gc);
	}


	public static GraphicsConfiguration getGraphicsConfig(Component c) {
		return ComponentUtil.getGraphicsConfiguration(c);
	}

	public static GraphicsConfiguration getGraphicsConfigAt(Point p) {
		return ComponentUtil.getGraphicsConfigurationAt(p);
	}

	/**
	 * A mnemonic is set only when it is positive, and an icon only when a resource name is given.
	 */
	public static JMenuItem createMenuItem(String text, int mnemonic, String resourceName) {
		JMenuItem mi = new TextButton("");
		if (text != null) {
			mi.setText(text);
		}
		if (mnemonic > 0) {
			mi.setMnemonic(mnemonic);
		}
		if (resourceName != null) {
			mi.setIcon(IconLoader.loadIcon(resourceName));
		}
		return mi;	
	}

	public static void drawFadeEdges(Graphics g, Rectangle r) {
		drawFadeEdges(g,r,false);
	}

	/**
	 * A solid fill ends the method. Otherwise, with rotate, a horizontal white-to-link-colour
	 * gradient is painted; when ScrollPolicyPane is initialized that is the end. Without rotate,
	 * or when that check fails, a top-to-bottom gradient is painted.
	 */
	public static void drawFadeEdges(Graphics g, Rectangle r, boolean rotate) {
		boolean skipFades = ScrollPolicyPane.isInitialized();

		if (fillSolidBackground(g, r)) {
			return;
		}

		if (rotate) {
			fillGradient(g, r, r.x, 0, r.x + r.width, 0, Color.WHITE, AppResources.getLinkColor());
			if(skipFades) {
				return;
			}
		} 

		fillGradient(g, r, 0, r.y, 0, r.y + r.height, Color.WHITE, AppResources.getLinkColor());		

	}

	public static void drawFadeEdge(Graphics g, Rectangle r) {

		if (fillSolidBackground(g, r)) {
			return;
		}		

		// The gradient runs from white at the right edge to the link colour at the left.
		fillGradient(g, r, r.x + r.width, 0, r.x, 0, Color.WHITE, AppResources.getLinkColor());
	}

	/**
	 * Returns true only when it painted, which tells callers to skip their gradients. setColor
	 * replaces the paint, so the previous paint is saved and put back.
	 */
	private static boolean fillSolidBackground(Graphics g, Rectangle r) {
		if (skipBackground) {
			return false;
		}

		Graphics2D g2 = (Graphics2D) g;
		Paint p0 = g2.getPaint();

		g2.setColor(AppResources.getLinkColor());
		g2.fillRect(r.x, r.y, r.width, r.height);

		g2.setPaint(p0);

		return true;
	}

	/**
	 * The gradient points are in the Graphics' own coordinates and not relative to r; past its end
	 * points a non-cyclic GradientPaint keeps the end colours.
	 */
	public static void fillGradient(Graphics g, Rectangle r, int startX, int startY, int endX, int endY, Color startColor, Color endColor) {
		Paint gradient = new GradientPaint(startX, startY, startColor, endX, endY, endColor);
		ColorUtil.refreshPaint(g);
		fillPaint(g, r, gradient);
	}

	public static void fillPaint(Graphics g, Rectangle r, Paint paint) {
		Graphics2D g2 = (Graphics2D) g;

		Paint p0 = g2.getPaint();
		AreaFiller.fillArea(g2, paint, r);
		g2.setPaint(p0);
	}

	/**
	 * Every point counts as a hit, and no shape is supplied.
	 */
	@Override
	public boolean isHit() {
		
		return true;
	}
	@Override
	public Shape getShape() {
		
		return null;
	}

	public static JMenuItem createMenuItem(String text, String resourceName, JComponent customView) {
		Icon icon = null;
		if (resourceName!=null) {
			icon = IconLoader.loadIcon(resourceName);
		}
		return createMenuItem(text, icon, customView);
	}

	/**
	 * customView becomes a child component of the menu item.
	 */
	public static JMenuItem createMenuItem(String text, Icon icon, JComponent customView) {		
		JMenuItem menuItem = new MenuBase(text);
		menuItem.add(customView);
		if (icon!=null) {
			menuItem.setIcon(icon);
		}
		return menuItem;
	}

	/** Moves the rectangle back inside the bounds obtained for this component. */
	public void clampToBounds(Rectangle rect) {
		clampToBounds(rect, ComponentUtil.getVisibleBounds(this));
	}

	/**
	 * Clamps through a float copy, then truncates each field back to int.
	 */
	public static void clampToBounds(Rectangle rect, Rectangle clipBounds) {
		Rectangle2D.Float rect2 = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
		clampToBounds(rect2, clipBounds);
		rect.x      = (int)rect2.x;
		rect.y      = (int)rect2.y;
		rect.width  = (int)rect2.width;
		rect.height = (int)rect2.height;
	}

	public void clampToBounds(Rectangle2D.Float rect2) {
		clampToBounds(rect2, ComponentUtil.getVisibleBounds(this));
	}

	/**
	 * Only the position moves, never the size. The rectangle first moves left or up by however far
	 * it passes the right or bottom edge, then its left and top are pinned, so those edges win
	 * when it is larger than the clip. Example: clip (0,0,100,100) and rect (80,10,40,20) give x =
	 * 60. A width-150 rect at x 0 goes to -50, is pinned back to 0 and still overflows to the
	 * right.
	 */
	public static void clampToBounds(Rectangle2D.Float rect2, Rectangle clipBounds) {
		Rectangle2D.Float clipBounds2 = ShapeGeometry.toRectangle2DFloat(clipBounds);
		if (clipBounds2!=null && !clipBounds2.contains(rect2)) {
			float xO = (rect2.x + rect2.width) - (clipBounds2.x + clipBounds2.width);
			if(xO>0) {
				rect2.x -= xO;
			}
			float yO = (rect2.y + rect2.height) - (clipBounds2.y + clipBounds2.height);
			if(yO>0) {
				rect2.y -= yO;
			}
			if(rect2.x<clipBounds2.x) {
				rect2.x = clipBounds2.x;
			}
			if(rect2.y<clipBounds2.y) {
				rect2.y = clipBounds2.y;
			}
		}
	}

	public static void installTabKeys(JTextArea textArea) {
		boolean useHack = ScrollPolicyPane.isInitialized();
		Action forwardAction = new ThreadingMode(Messages.getText(strings[3]));
		
		Action backwardAction = new FocusBackwardAction(Messages.getText(strings[5]));
		Action tabInsertAction = new TabInsertAction(Messages.getText(strings[4]));

		// Focus traversal keys are turned off so Tab and Shift+Tab reach the input map and are not
		// taken for focus moves.
		textArea.setFocusTraversalKeysEnabled(false);

		textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), forwardAction.getValue(strings[1]));
		textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), backwardAction.getValue(strings[2]));

		// When ScrollPolicyPane is not initialized, only the first keystroke in ctrlTabKeys is
		// bound.
		for (KeyStroke ks : KeyBindings.INSTANCE.ctrlTabKeys) {
			textArea.getInputMap().put(ks, tabInsertAction.getValue(strings[2]));
			if(!useHack) {
				break;
			}
		}

		// An action-map key must equal the input-map value for a keystroke to trigger; both come
		// from the actions' values under the table keys.
		textArea.getActionMap().put(forwardAction.getValue(strings[2]), forwardAction);
		textArea.getActionMap().put(backwardAction.getValue(strings[2]), backwardAction);
		textArea.getActionMap().put(tabInsertAction.getValue(strings[2]), tabInsertAction);
	}

	public static JComponent createFiller() {
		return new PaddedPanel();
	}

	public static JComponent createSeparator() {
		return new JPopupMenu.Separator();
	}

	/**
	 * Switching the shared manager off and on resets its state. This happens only when it is
	 * enabled, so a disabled manager stays disabled.
	 */
	public static void resetToolTipManager() {
		if (ToolTipManager.sharedInstance().isEnabled()) {
			ToolTipManager.sharedInstance().setEnabled(false);
			ToolTipManager.sharedInstance().setEnabled(true);
		}
	}

	/**
	 * Calls invoke on comp itself and then on every ancestor that is a Callback2, up to the root.
	 */
	public static void invalidateAncestors(Component comp) {
		if (comp==null) {
			return;
		}

		if (comp instanceof Callback2) {
			Callback2 callback = (Callback2) comp;
			callback.invoke();			
		}

		invalidateAncestors(comp.getParent());
	}

	public static String getDefaultTitle() {
		return null;		
	}

	private static int mode = 0;

	public static void setMode(int mode) {
		ScrollPaneBase2.mode = mode;
	}

	public static int getMode() {
		return mode;
	}
	/**
	 * Mode 0 maps to 102; every other mode maps to 0.
	 */
	public static int getModeCode() {
		if(getMode()==0) {
			return 102;
		} else {
			return 0;
		}
	}

	/**
	 * Filled once by the static initializer below; withPrefix and installTabKeys index into it.
	 */
	static private final String[] strings;
	static {
		String[] dst = new String[6];
		int dstIdx = 0;

		String buf = "";
		int  bufLen =  buf.length();
		
		// The static initializer of mode at its declaration runs earlier, because static
		// initializers run in textual order.
		setMode(0);
		
		// Decodes the string table: each entry is a length char followed by that many
		// characters, XOR-ed with the table key and a position-dependent mask.
		char c = 3;
		int  stroffset = -1;
		int key = 111;
		boolean secondTable = false;
		final char[] charmap = new char[] {106, 10, 49, 66, 13, 89, 117};

		// Entries are stored in order into dst. When the first buffer is used up, the loop
		// switches once to a second buffer with its own key and first-entry length, and it stops
		// when that one is used up too.
		if (buf.length() != 0) while (true) {
			String str = buf.substring( ++stroffset, stroffset + c );
			char[] b = str.toCharArray();
			int strOffs = 0;
			do {
				// The mask cycles through the seven charmap values by the character's position
				// within the entry.
				b[ strOffs ] ^= key ^ charmap[strOffs % 7];
				strOffs++;
			} while ( strOffs < b.length );

			dst[ dstIdx++ ] = new String(b).intern();

			if ((stroffset += c) < bufLen) {
				c = buf.charAt(stroffset);
				continue;
			}
			if (secondTable) {
				break;
			}

			buf = "";
			bufLen = buf.length();
			c = 20;
			stroffset = -1;
			key = 80;
			secondTable = true;
		}

		strings = dst;
	}

}
