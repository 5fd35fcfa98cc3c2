package com.quarelia.standardviews;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A visual representation of the face of a dial: the graphical marks on the
 * face, and optionally a hand and/or a current value.
 * <p>
 * The face always fills the whole size of the view.
 */
public final class DialFaceView extends TransitionView {

	DialFaceView(AlertZoneView gauge) {
		super();
		this.gauge = gauge;
	}

	private final AlertZoneView gauge;

	/** Draws the dial again once the given delay has passed; the requests made meanwhile are drawn together. */
	public void scheduleRedraw(int millis) {
		setDelay(millis);
		repaint();
	}

	/** Draws the dial again once the given delay has passed (as {@link #scheduleRedraw(int)}). */
	public void delayRedraw(int millis) {
		scheduleRedraw(millis);
	}

	/**
	 * Model used to draw this view, or null if view cannot draw anything.
	 */
	private DialModel model;

	/**
	 * Applies a copy of the specified model and starts a transition to it.
	 * 
	 * @param transitionTime
	 *            transition time to use
	 */
	void setModel(DialModel model, final int transitionTime) {
		if (ValueUtils.equalObjects(model,this.model)) return;
		if (model!=null) {
			model = model.get2();
		}
		this.model = model;
		if (model!=null) transitionToDefault(transitionTime);
	}

	DialModel getModel() {
		if (model==null) return null;
		else return model.get2();
	}

	@Override
	protected NodeTree getDefaultPainter() {
		NodeTree nodeTree = new NodeTree();
		
		if (model==null || gauge.settings==null) {
			return nodeTree; // Either we don't know what to draw or what to draw it with
		}
		
		Rectangle2D.Float bounds = new Rectangle2D.Float(0,0,getWidth(),getHeight());
		if (bounds.isEmpty()) return nodeTree; // Nowhere to draw the dial!
		
		final DialStyle dialStyle = StandardViews2.getInstance().get(gauge.settings.titleValue.get());
		
		applySettings(dialStyle);

		dialStyle.margin = gauge.settings.rangeFractionSetting.get().floatValue();
		
		final ViewNode dial = dialStyle.createDial(model.get2(),bounds);
		nodeTree.addChild(dial);
		
		return nodeTree;
	}

	/**
	 * Apply alert colors and other parameters from settings to the dial style used for the default appearance.
	 */
	protected void applySettings(final DialStyle dialStyle) {
		applyColorScheme(dialStyle, model, getForeground(), gauge.settings.gradStartColourSetting.get(), gauge.settings.flagValueA.get(), gauge.settings.flagValueB.get(), gauge.settings.gradEndColourSetting.get(), gauge.settings.flagValueD.get());
	}
	
	/**
	 * Applies a color scheme to customize the appearance of a standard dial.
	 * 
	 * @param dialStyle
	 *            appearance that is modified for the default display
	 * @param dialModel
	 *            dial model for current data
	 * @param bezelColor
	 *            color of the bezel of the dial and its axis labels if not the same as the face
	 * @param faceBackground
	 *            background color of the face
	 * @param gradientTop
	 *            if true, dial has a background gradient
	 * @param useZoneColor
	 *            if true, use current zone color for the current value label
	 * @param handColor 
	 * 			  color of the hand
	 * @param showCurrentValue
	 *            if true, the current value label is shown
	 */
	static public void applyColorScheme(final DialStyle dialStyle, final DialModel dialModel, final Color bezelColor, final Color faceBackground, final boolean gradientTop, final boolean useZoneColor, final Color handColor, final boolean showCurrentValue) {
		final int[] markers = AlertsZonesPage.getMarkers();
		
		// Find color of background to use
		Color fc = faceBackground;
		if (useZoneColor) {
			final DialZone2 z = dialModel.findZone(dialModel.currentPosition);
			if (z!=null && z.color!=null) fc = z.color;
		}
		
		// Find other background colors
		final Color bg = ColorUtil.shadeMid(fc,0.8f);
		final Color fg = ColorUtil.shadeMid(fc,0.8f);
		final Color bgTop = gradientTop ? ColorUtil.shadeMid(faceBackground,0.9f) : faceBackground;

		// Apply colors
		if (dialStyle instanceof RadialDialStyle) {
			final RadialDialStyle dialStyle2 = (RadialDialStyle)dialStyle;
			dialStyle2.faceBackground = faceBackground;
			dialStyle2.faceBackgroundTop = bgTop;
			dialStyle2.showCurrentValueLabel = showCurrentValue;
			dialStyle2.currentValBg = fc;
			dialStyle2.currentValFg = bg;
			dialStyle2.currentValOutline = fg;
			dialStyle2.handColor = handColor;
			
			Color bc = bezelColor;
			final boolean circularStyle = ValueUtils.equalObjects(dialStyle.nameUntranslated,StandardViews2.circularStyleKey);
			if (circularStyle) {
				bc = (Color)ColorUtil.blendPaintWith(ColorUtil.midpoint(faceBackground,bgTop),1f,bezelColor);
				dialStyle2.markingsBackground = dialStyle2.faceBackground;
				dialStyle2.markingsBackgroundTop = dialStyle2.faceBackgroundTop;
				if (markers==null) {
					dialStyle2.markingsBackground = Color.WHITE;
					dialStyle2.markingsBackgroundTop =Color.WHITE;
				}
			} else {
				dialStyle2.markingsBackground = Color.WHITE;
				dialStyle2.markingsBackgroundTop = Color.WHITE;
			}
			dialStyle2.markingsColor = ColorUtil.scaleAlpha( bc, 0.7f );
			dialStyle2.labelTextColor = ColorUtil.scaleAlpha( bc, 0.7f );
			dialStyle2.bezelColor = bc;
		}		
	}

	@Override
	protected void finish() {
		super.finish();
		gauge.checkAlerts();
	}
}
