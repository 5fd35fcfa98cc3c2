/*
 * Draws animated dashed "marching ants" outlines around shapes attached to Swing components. Each
 * component's state is a ProjectRef stored as a client property, and the component is also held
 * weakly in a tracking list. On each animation step, tick advances a shared dash phase and redraws
 * every live state through a freshly clipped Graphics. The paint methods let a component's own
 * painting draw the outline and push the next animated frame back by frameDelay. Every outline is
 * two strokes with the same dash pattern, offset by half a period: a black or white contrast
 * stroke under the state's colour.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JComponent;

import com.quarelia.util.GraphicsQuality;

public class ComponentHighlighter2 {

	private static final boolean DEBUG_ENABLED=false;

	//-- Configuration

	private static final int DEFAULT_STROKE_WIDTH=1;
	private static final int DEFAULT_STEPS=8;
	/**
	 * 1000/15 is 66 ms with integer division, so frames come at roughly 15 per second.
	 */
	private static final int DEFAULT_DELAY=1000/15;

	public static final ComponentHighlighter2 INSTANCE;

	private final int lineWidth;
	/**
	 * Derived in the constructor as lineWidth*steps, so the defaults give 1*8 = 8 phases and a
	 * dash pattern of {4, 4}.
	 */
	private final int dashPeriod;
	private final int frameDelay;
	private final float[] dashPattern;

	private static final String[] strings;
	private static final Object clientPropertyKey;
	/**
	 * Read once at class load, so later changes to the graphics quality level do not affect
	 * antialiasing.
	 */
	private static final boolean highQuality;

	static {
		// Decode the packed, length-prefixed string table
		String[] ss=new String[3];
		int count=0;
		String packed="";
		int length=packed.length();
		int chunk=18;
		int pos=-1;
		// The first chunk is 18 characters long; the length of each following chunk is read from
		// the single character after the previous chunk, which the pos++ at the top of the loop
		// then skips.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars=packed.substring(pos, pos+chunk).toCharArray();
			for (int i=0;i<chars.length;i++) {
				int k;
				switch (i%7) {
				case 0: k=125; break;
				case 1: k=99; break;
				case 2: k=6; break;
				case 3: k=89; break;
				case 4: k=53; break;
				case 5: k=39; break;
				default: k=19; break;
				}
				chars[i]=(char)(chars[i]^(105^k));
			}
			ss[count++]=new String(chars).intern();
			if ((pos+=chunk)<length) {
				chunk=packed.charAt(pos);
				continue;
			}
			break;
		}

		strings = ss;
		INSTANCE=new ComponentHighlighter2();
		clientPropertyKey=DelayedRepaintPanel.withPrefix(strings[0]);
		highQuality=GraphicsQuality.getLevel()>1;
	}

	/**
	 * A null component yields null, so callers further up may pass null and get no state.
	 */
	private ProjectRef getState(JComponent c) {
		if (c==null) {
			return null;
		}
		return (ProjectRef)c.getClientProperty(clientPropertyKey);
	}

	/**
	 * Weak references let highlighted components be garbage collected; setState untracks before
	 * adding, so each component has at most one entry.
	 */
	private final ArrayList trackedComponents=new ArrayList();
	private void setState(JComponent c, ProjectRef state) {
		if (c==null) {
			return;
		}

		c.putClientProperty(clientPropertyKey, state);
		untrack(c);
		if (state!=null) {
			trackedComponents.add(new WeakReference(c));
		}
	}

	/**
	 * Returns a snapshot so that tick can iterate while states are set or cleared, and prunes
	 * cleared references on the way.
	 */
	private Collection liveComponents() {
		ArrayList list=new ArrayList(trackedComponents.size());
		for (Iterator it=trackedComponents.iterator();it.hasNext();) {
			Object next0=it.next();
			WeakReference ref=(WeakReference)next0;
			if (ref==null) {
				it.remove();
				continue;
			}
			JComponent comp=(JComponent)ref.get();
			if (comp==null) {
				it.remove();
				continue;
			}
			
			list.add(comp);
		}
		return Collections.unmodifiableList(list);
	}
	
	/**
	 * Also drops any dead references it meets before the match; it stops at the first match.
	 */
	private void untrack(JComponent c) {
		for (Iterator it=trackedComponents.iterator();it.hasNext();) {
			Object next0=it.next();
			WeakReference ref=(WeakReference)next0;
			if (ref==null) {
				it.remove();
				continue;
			}
			JComponent comp=(JComponent)ref.get();
			if (comp==null) {
				it.remove();
				continue;
			}
			if (c==comp) {
				it.remove();
				break;
			}
		}
	}
	
	/**
	 * After removing the state, its previous field is reinstalled as the component's state, and
	 * setState re-tracks the component when that value is non-null.
	 */
	public void clear(JComponent c) {
		ProjectRef state=getState(c);
		setState(c, null);
		untrack(c);
		if (state!=null) {
			setState(c, state.previous);
		}
	}

	/**
	 * Leaves an existing state as it is; touchState below calls reset() on it instead. This is the
	 * difference between highlight2 (keeps the state) and highlight (resets it).
	 */
	private ProjectRef getOrCreateState(JComponent c) {
		if (c==null)
			return null;

		ProjectRef state=getState(c);
		if (state==null) {
			state=new ProjectRef(this, c);
			setState(c, state);
		}
		return state;
	}

	private ProjectRef touchState(JComponent c) {
		
		if (c==null)
			return null;

		ProjectRef state=getState(c);
		if (state==null) {
			state=new ProjectRef(this, c);
			setState(c, state);
			return state;
		}

		state.reset();

		return state;
	}

	//-- Animation listeners and related controls

	private final Animator animator;

	private final UiTask animatorListener;

	private Stroke[] strokeCache;

	/**
	 * strokeCache holds one slot per phase, 0 to dashPeriod-1, filled lazily by getStroke.
	 */
	private ComponentHighlighter2(int lineWidth, int steps, int delay) {
		this.lineWidth=lineWidth;
		dashPeriod=lineWidth*steps;
		strokeCache=new Stroke[dashPeriod];
		frameDelay=delay;
		dashPattern=new float[]{ dashPeriod/2, dashPeriod/2 };
		animatorListener=new TargetedTask(this);
		animator=new Animator(0.2f, delay, false, animatorListener, null, true);
		animator.start();		
	}

	private ComponentHighlighter2() {
		this(DEFAULT_STROKE_WIDTH, DEFAULT_STEPS, DEFAULT_DELAY);
	}

	/**
	 * Shared by all components so their outlines march in step; tick wraps it with % dashPeriod.
	 */
	private int dashPhase = 0;

	/**
	 * Routes to highlight, so a null shape here clears the component; highlight(c, shape) below
	 * routes to highlight2, which ignores a null shape.
	 */
	public void highlight2(final JComponent c, Shape aShape) {
		highlight(c, aShape, ColorStyle.plainColor);
	}

	public void highlight(final JComponent c, Shape aShape, final Color color) {
		if (aShape==null) {
			clear(c);
			return;
		}

		ProjectRef state=touchState(c);
		
		state.color=color;

		state.setShape(aShape);
	}

	public void highlight(final JComponent c, Shape aShape) {
		highlight2(c, aShape, ColorStyle.plainColor);
	}

	public void highlight2(final JComponent c, Shape aShape, Color clr) {
		if (aShape==null)
			return;
		
		ProjectRef state=getOrCreateState(c);
		
		state.color=clr;
		
		state.setShape(aShape);
	}

	public void highlight(final JComponent c, Collection shapes) {
		highlight(c, shapes, ColorStyle.plainColor);
	}

	/**
	 * A null or empty collection clears the component; otherwise the state is reset once and each
	 * shape is passed to setShape in iteration order.
	 */
	public void highlight(final JComponent c, Collection shapes, Color color) {

		if (shapes==null || shapes.size()==0) {
			clear(c);
			return;
		}

		ProjectRef state=touchState(c);
		state.color=color;

		for (Iterator i=shapes.iterator();i.hasNext();) {
			Shape shape=(Shape)i.next();

			state.setShape(shape);
		}
	}

	private static Rectangle grow(Rectangle sourceRect, int d) {
		return grow(sourceRect, d, null);
	}
	
	/**
	 * Expands the rectangle by d on every side, e.g. (10,10,20,20) with d=2 becomes (8,8,24,24).
	 */
	private static Rectangle grow(Rectangle sourceRect, int d, Rectangle dest) {
		if (dest==null)
			dest=new Rectangle();
		dest.x=sourceRect.x-d;
		dest.y=sourceRect.y-d;
		dest.width=sourceRect.width+(d*2);
		dest.height=sourceRect.height+(d*2);
		return dest;
	}
	
	private void repaintArea(JComponent c, Rectangle r) {
		// The margin of lineWidth+1 covers the stroke, which straddles the shape's edge.
		Rectangle r2=grow(r, lineWidth+1);
		
		c.repaint(200, r2.x, r2.y, r2.width, r2.height);
	}

	final void tick() {
		Collection components = liveComponents();
		
		// With nothing tracked, the phase is not advanced.
		if (components.size()==0)
			return;

		dashPhase=(dashPhase+1)%dashPeriod;

		for (Iterator i=components.iterator(); i.hasNext();) {
			JComponent c=(JComponent)i.next();
			ProjectRef state=getState(c);

			if (state!=null && state.component.isVisible()) {

				if (DelayedRepaintPanel.isComponentScrolling((Component)state.component)) {
					continue;
				}
				// Components that are scrolling, states that are not ready, and states painted
				// within the last frameDelay ms are skipped; drawState then gets its own clipped
				// Graphics because null is passed.
				if (!state.isReady()) {
					continue;
				}
				//Don't repaint until the requested delay between successive frames has elapsed
				if (state.nextPaintTime>System.currentTimeMillis()) {
					continue;
				}

				drawState(state, null, dashPhase);
			}

		}
	}
	
	public void paint(JComponent c, Graphics g) {
		paint(c, g, false, 0);
	}

	public void paintFaded(JComponent c, Graphics g) {
		paint(c, g, true, 0.50f);
	}
	
	public void paint(JComponent c, Graphics g, float transparency) {
		paint(c, g, true, transparency);
	}

	public void printBounds(JComponent c) {
		ProjectRef state=getState(c);
		if (state==null || state.shape==null) {
			System.err.println(strings[1]);
			return;
		}
		System.err.println(strings[2]+state.shape.getBounds2D());
	}

	/**
	 * In gray mode the shape is filled at the given alpha first, and the outline is skipped while
	 * the component scrolls. Setting nextPaintTime to now + frameDelay (e.g. +66 ms) keeps tick
	 * from drawing over this paint too soon.
	 */
	private void paint(JComponent c, Graphics gg, boolean gray, float transparency) {
		ProjectRef p=getState(c);
		if (p!=null && p.shape!=null) {
			if (gray) {
				fillShape(gg, p.shape, p.color, transparency);
			}
			if (!gray || !DelayedRepaintPanel.isComponentScrolling((Component)c)) {
				drawState(p, (Graphics2D)gg, dashPhase);
			}
			p.nextPaintTime=System.currentTimeMillis()+frameDelay;
		}
	}

	/**
	 * Transparency is the SRC_OVER alpha, from 0 to 1. The previous colour and composite are
	 * restored afterwards.
	 */
	public static void fillShape(Graphics g, Shape shape, Color color, float transparency) {
		final Graphics2D g2 = (Graphics2D)g;
		Composite oldComposite = g2.getComposite();
		Color oldcolor = g2.getColor();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));
		g2.setColor(color);
		g2.fill(shape);
		g2.setColor(oldcolor);

		g2.setComposite(oldComposite);
	}

	/**
	 * Returns null when the component has no Graphics or ComponentUtil gives no clip shape;
	 * drawState then draws nothing.
	 */
	public static Graphics2D getClippedGraphics(JComponent c, boolean hires) {
		Graphics2D g=(Graphics2D)c.getGraphics();
		if (g==null)
			return null;

		Shape clipShape=ComponentUtil.getClipShape(c, hires);
		if (clipShape==null)
			return null;

		g.clip(clipShape);

		return g;
	}

	private void drawState(ProjectRef p, Graphics2D g, int phase) {
		if (p==null || p.shape==null || !p.component.isVisible() || (!p.component.isShowing())) {
			return;
		}

		Rectangle bounds=p.component.getBounds();
		if (bounds.width<=0 || bounds.height<=0) {
			return;
		}
		
		Shape drawShape=p.shape;
		Rectangle2D bounds2D=drawShape.getBounds2D();

		if (p.component instanceof JComponent) {
			Rectangle compRect=ComponentUtil.getComponentBounds(p.component);

			// The component rectangle is grown by 1 before the intersection test, so a shape
			// touching its edge still counts as visible.
			if (compRect.width<=0 || compRect.height<=0) {
				return;
			}

			compRect.grow(1, 1);

			boolean isVisible=compRect.intersects(bounds2D);
			if (!isVisible) {
				return;
			}

			// Clip very tall shapes to the component rectangle before drawing
			if (bounds2D.getHeight()>5000) {
				if (drawShape instanceof Rectangle2D) {
					Rectangle2D r2d=bounds2D;
					Rectangle2D.intersect(compRect, r2d, r2d);
					drawShape=r2d;
				} else {
					Area a=drawShape instanceof Area?(Area)drawShape:new Area(drawShape);
					a.intersect(new Area(compRect));
					drawShape=a;
					bounds2D=drawShape.getBounds2D();
				}
			}
		}

		if (g==null) {
			g=getClippedGraphics(p.component, false);
		}
		if (g==null) {
			return;
		}

		drawOutline(g, drawShape, bounds2D, p.color, phase, 1, false, p);
		
	}

	public void drawOutline(Graphics2D g, Shape drawShape, Rectangle2D bounds2D, Color col, int phase, float scale, boolean fill, ProjectRef p) {
		RenderingHints rh=g.getRenderingHints();

		g.setRenderingHints(RenderHints.PRIMARY_HINTS);

		if (bounds2D==null) {
			bounds2D=drawShape.getBounds2D();
		}

		//Antialias only if the shape in question is not too large
		if (highQuality && bounds2D.getWidth()*bounds2D.getHeight()<200000) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		Stroke s=g.getStroke();
		Shape cl=g.getClip();

		//exclude the state's area from the clip where it overlaps
		if (p!=null) {
			Area aRemove=new Area(cl);
			Area target = p.getArea();
			if (target!=null && aRemove.intersects(target.getBounds())) {//optimisation
				aRemove.subtract(target);
				g.setClip(aRemove);
			}
		}

		if (fill) {
			fillShape(g, drawShape, col, 0.5f);
		}

		g.setColor(contrastColor(col));
		g.setStroke(getStroke(phase, scale));
		// The contrast stroke is skipped for shapes thinner than half a pixel, but the coloured
		// stroke is always drawn.
		if (bounds2D.getHeight()>0.5 && bounds2D.getWidth()>0.5) {
			g.draw(drawShape);
		}
		int period=(int)(dashPeriod*scale);
		// The coloured dashes are shifted by half a period so that they fill the contrast stroke's
		// gaps, e.g. period 8: phase 3 becomes 7, and phase 5 becomes 9%8 = 1.
		phase=(phase+period/2)%period;// offset
		g.setColor(col);
		g.setStroke(getStroke(phase, scale));
		g.draw(drawShape);

		g.setClip(cl);
		g.setStroke(s);
		g.setRenderingHints(rh);
	}

	private Color contrastColor(Color col) {
		// Uses the plain mean of the channels: (200,100,90) gives 130 and black, while (255,0,0)
		// gives 85 and white.
		int rgb=(col.getRed()+col.getGreen()+col.getBlue())/3;
		return rgb>=128?Color.black:Color.white;
	}

	private Stroke getStroke(int phase, float scale) {
		phase=phase%dashPeriod;
		// Only unscaled strokes are cached. Cap 0 and join 0 are BasicStroke.CAP_BUTT and
		// JOIN_MITER.
		if (scale==1) {
			if (strokeCache[phase]==null)
				strokeCache[phase]=new BasicStroke(lineWidth, 0, 0, 10.0f, dashPattern, phase);
			return strokeCache[phase];
		}
		// A scaled stroke multiplies the width, dash lengths and miter limit of the cached stroke,
		// but keeps the phase unscaled.
		BasicStroke orig=(BasicStroke)getStroke(phase, 1);
		float[] dash0=orig.getDashArray();
		float[] dash=dash0==null?null:new float[dash0.length];
		if (dash!=null) {
			for (int i=0;i<dash.length;i++) {
				dash[i]=dash0[i]*scale;
			}
		}
		return new BasicStroke(orig.getLineWidth()*scale, orig.getEndCap(), orig.getLineJoin(), orig.getMiterLimit()*scale,
				dash, phase);
	}

}
