/*
 * Fades a Swing component by computing an alpha from the current appearance and an animator
 * position, then handing that alpha to subclass code that applies it. Appearance change events and
 * the component rejoining a window both lead to updateState. updateState registers this object
 * with ActiveWindowHolder's listener list only while a fade can show. stateChanged then drives the
 * animator according to whether the current target hits the component. dispose undoes the
 * listener, ancestor and change-handler registrations made here.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ComponentFade implements ChangeListener, ChangeHandler {
	private final Animator2 animator = new ExporterType(this, 300, 1200);
	private final JComponent component;
	/**
	 * The reference is weak, so the fade does not keep the state holder reachable. Once the holder
	 * is collected, getAppearance passes null to Appearance.getAppearanceFor.
	 */
	private final WeakReference<DataTable2> stateRef;
	private AncestorListener ancestorListener = new AncestorAddedListener(this);
	private float alpha = 1f;
	
	public ComponentFade(JComponent component, DataTable2 stateHolder)
    {
	    this.component = component;
	    this.stateRef = new WeakReference<>(stateHolder);
	    stateHolder.addChangeHandler(this);
	    this.component.addAncestorListener(ancestorListener);
    }
	
	private Appearance getAppearance() {
		return Appearance.getAppearanceFor(this.stateRef.get(), true);
	}

	protected abstract boolean isActive();
	protected abstract void applyAlpha(float alpha);
	protected abstract float computeAlpha(Appearance appearance);

	@Override
	public void handle(ChangeEvent2 ce) {
		if (!shouldRefresh(ce)) return;
		updateState();
	}
	
	public void updateState() {
		boolean compactMode = WrapperPane.isCompactMode();
		// Removes any earlier registration first so the listener is not added twice. In compact
		// mode it is removed again right after being added.
		if (shouldAnimate()) {
			unregister();
			ActiveWindowHolder.instance.listeners.addListener(this, true);
			if (compactMode) {
				unregister();
			}
		} else {
			unregister();
		}
		
		// Runs on both branches, so alpha is recomputed even when no fade applies.
		refreshAlpha();
	}
	
	// the component has been placed in a window again: take up the current state
	void onAncestorAdded() {
		updateState();
	}

	public void reapplyAlpha() {
		applyAlpha(this.alpha);
	}
	
	private void unregister() {
		this.animator.start();
		ActiveWindowHolder.instance.listeners.removeListener(this);
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		onStateChanged();
	}
	
	protected void refreshAlpha() {
		this.alpha = calculateAlpha();
		applyAlpha(this.alpha);
		this.component.repaint();
	}

	public float calculateAlpha()
	{
		final Appearance appearance = getAppearance();
		if (appearance == null || !isActive())
			return 1f;
		// Example: base 0.5, fade factor 0.8 and animator position 1 give 0.5 + 0.5 * 0.8 = 0.9.
		// Position 0 leaves the result at 0.5.
		final float base = this.computeAlpha(appearance);
		if (base == 1f)
			return 1f;
		// Confine alpha to 0.99f at a maximum.
		return Math.min(base + (1f - base) * (this.animator.getPosition() * getFadeFactor()), 0.99f);
	}

	protected float getFadeFactor() {
		return 0.8f;
	};
	
	protected void onStateChanged() {
		if (!shouldAnimate())
		{
			// When no fade can show, only animator.start() runs and no hit test is made.
			this.animator.start();
			return;
		}

		final ModifiedTarget settings = ActiveWindowHolder.instance.getCurrent();
		final boolean hit = isHit(settings);

		this.animator.animateTo(hit);
	}

	protected boolean shouldRefresh(ChangeEvent2 ce) {
		return ce.affects(Constants.APPEARANCE);
	}
	
	protected boolean isHit(ModifiedTarget settings) {
		return DragState.isWithin(settings, component);
	}
	
	private boolean shouldAnimate() {
		// Uses the same three tests that make calculateAlpha return 1, so updateState registers
		// only when the alpha can differ from 1.
		if (!isActive()) return false;
		final Appearance appearance = getAppearance();
		if (appearance == null) return false;
		
		if (computeAlpha(appearance) == 1f) return false;
		return true;
    }

	public Graphics2D applyFade(Graphics g) {
		final float alpha = calculateAlpha();
		final Graphics2D graphics = (Graphics2D) g;
		// SRC_OVER with the computed alpha makes later painting on the returned graphics blend
		// over what lies below. g must be a Graphics2D or the cast throws.
		graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		return graphics;
	}
	
	/** Stops the fade when its owner goes (CyclingPanel.dispose), as {@link #dispose()}. */
	public void release() {
		dispose();
	}

	public void dispose() {
		unregister();
		component.removeAncestorListener(ancestorListener);
		// The state holder is told only while it is still reachable through the weak reference.
		if (this.stateRef.get() != null)
			this.stateRef.get().removeChangeHandler(this);
	}
	 
}
