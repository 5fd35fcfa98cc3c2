/*
 * Keeps a zero-based step in sync across a row made of a previous button, a slider and a next
 * button. The slider holds the step counted from 1, so getStep subtracts one. setStep and
 * setStepCount detach the slider listener while they move the slider, so their own moves do not
 * reach setStepAndNotify; user moves and button clicks go through it to the subclass's
 * onStepChanged. Button enablement follows the step after every change. doLayout shrinks the
 * slider first and drops it when the width runs out.
 */
package com.quarelia.standardviews;

import com.quarelia.Appearance;
import com.quarelia.ComponentFlags;
import com.quarelia.FontAwareButton;
import com.quarelia.IDecimalSlider;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A compound slider panel with previous and next step buttons.
 *
 */
public abstract class StepSliderPanel extends JPanel implements ActionListener {

	private final FontAwareButton prevButton;
	private final FontAwareButton nextButton;
	private final IDecimalSlider slider;
	private int stepCount;
	private final ChangeListener sliderListener;
	private final ItemDetailsView owner;

	public StepSliderPanel(ItemDetailsView owner) {
		// No layout manager: doLayout places all three children by hand.
		super(null);
		
		this.prevButton = new FontAwareButton(null, strings[2], Messages.getString(strings[1]));
		this.nextButton = new FontAwareButton(null, strings[3], Messages.getString(strings[4]));
		this.slider = new IDecimalSlider(Messages.getString(strings[0]), 1.0, 0.0, 2.0, null, null, null, 1.0, 1.0);
		this.sliderListener = new SliderChangeListener(this);
		
		this.owner = owner;
		
		this.setOpaque(false);
		
		ComponentFlags.setEnabledFlag(this.slider, Boolean.FALSE);
		// Attached here so user moves reach SliderChangeListener; setStep and setStepCount detach
		// it only while they update the slider themselves.
		this.slider.addChangeListener(this.sliderListener);
		this.slider.setPaintTicks(false);
		this.slider.setMajorTickSpacing(0);
		this.slider.setMinorTickSpacing(100);
		this.slider.setPaintLabels(false);
		
		this.slider.setInitialValue(0);
		this.slider.setFocusable(false);
		
		this.prevButton.addActionListener(this);
		this.nextButton.addActionListener(this);
		
		this.prevButton.setMarginAll(3);
		this.nextButton.setMarginAll(3);
		
		this.add(this.prevButton);
		this.add(this.slider);
		this.add(this.nextButton);
	}
	public boolean readFlag() {
		return DetailsSettings.AUTO_SELECT.getValue(this.owner, DetailsSettings.AUTO_SELECT.getDefaultValue()).booleanValue();
	}
	
	/**
	 * Only an opaque panel gets a background; the constructor makes the panel transparent, so this
	 * has an effect only after setOpaque(true).
	 */
	public void refreshBackground() {
		Appearance a = Appearance.getAppearanceFor(this.owner.getModel(), true);

		if (this.isOpaque()) {
			this.setBackground(a.viewTransparent ? a.canvasColour : a.viewBgColour);
		}
	}
	
	public void setFraction(final float fraction) {
		this.prevButton.setOpacity(fraction);
		this.nextButton.setOpacity(fraction);
		this.slider.setFraction(fraction);
	}
	
	/**
	 * Children sit side by side, so their widths add up and the tallest child sets the height; for
	 * example, two 24x20 buttons and a 100x16 slider give 148x20.
	 */
	@Override
	public Dimension getPreferredSize() {
		
		Dimension prevButtonPref = this.prevButton.getPreferredSize();
		Dimension sliderPref = this.slider.getPreferredSize();
		Dimension nextButtonPref = this.nextButton.getPreferredSize();
		
		int totalWidth = prevButtonPref.width + sliderPref.width + nextButtonPref.width;
		int maxHeight = Math.max(Math.max(prevButtonPref.height, sliderPref.height), nextButtonPref.height);
		
		return new Dimension(totalWidth, maxHeight);
	}
	
	/**
	 * Sums the children's own minimum sizes, whereas doLayout's fallback uses a fixed 30-pixel
	 * slider width, so the two can differ.
	 */
	@Override
	public Dimension getMinimumSize() {
		
		Dimension prevButtonMin = this.prevButton.getMinimumSize();
		Dimension sliderMin = this.slider.getMinimumSize();
		Dimension nextButtonMin = this.nextButton.getMinimumSize();
		
		int totalWidth = prevButtonMin.width + sliderMin.width + nextButtonMin.width;
		int maxHeight = Math.max(Math.max(prevButtonMin.height, sliderMin.height), nextButtonMin.height);
		
		return new Dimension(totalWidth, maxHeight);
	}

	/**
	 * Uses the first arrangement that fits the width: all at preferred size, all at minimum size
	 * with a 30-pixel slider, the buttons alone at preferred size, or the buttons alone at minimum
	 * size.
	 */
	@Override
	public void doLayout() {

		Dimension prevButtonPref = this.prevButton.getPreferredSize();
		Dimension sliderPref = this.slider.getPreferredSize();
		boolean layoutFlagClear = isLayoutFlagClear();
		Dimension nextButtonPref = this.nextButton.getPreferredSize();
		
		int totalWidth = prevButtonPref.width + sliderPref.width + nextButtonPref.width;
		int maxHeight = Math.max(Math.max(prevButtonPref.height, sliderPref.height), nextButtonPref.height);
		
		Dimension pref = new Dimension(totalWidth, maxHeight);

		int myWidth = this.getWidth();
		int myHeight = this.getHeight();
		
		// Surplus width goes to the slider and each child is centred vertically; a 200-pixel panel
		// with a 148-pixel preferred row gives the slider 100 + 52 = 152 pixels.
		if (pref.width <= myWidth) {

			int xPtr = 0;
			
			int extraWidth = myWidth - pref.width;
			this.prevButton.setBounds(xPtr, (myHeight - prevButtonPref.height) / 2, prevButtonPref.width, prevButtonPref.height);
			xPtr += prevButtonPref.width;
			this.slider.setBounds(xPtr, (myHeight - sliderPref.height) / 2, sliderPref.width + extraWidth, sliderPref.height);
			xPtr += sliderPref.width + extraWidth;
			this.nextButton.setBounds(xPtr, (myHeight - nextButtonPref.height) / 2, nextButtonPref.width, nextButtonPref.height);
			xPtr += nextButtonPref.width;

			return;

		}

		Dimension prevButtonMin = this.prevButton.getMinimumSize();
		Dimension sliderMin = this.slider.getMinimumSize();
		// The slider's reported minimum width is overridden so the slider can shrink to 30 pixels
		// before it is dropped.
		sliderMin.width = 30; // fixed minimum width for the slider
		sliderMin = new Dimension(sliderMin.width, sliderMin.height);
		Dimension nextButtonMin = this.nextButton.getMinimumSize();
		
		int totalWidthMin = prevButtonMin.width + sliderMin.width + nextButtonMin.width;
		int maxHeightMin = Math.max(Math.max(prevButtonMin.height, sliderMin.height), nextButtonMin.height);
		
		Dimension min = new Dimension(totalWidthMin, maxHeightMin);
		
		if (min.width <= myWidth) {

			int xPtr = 0;
			
			int extraWidth = myWidth - min.width;
			this.prevButton.setBounds(xPtr, (myHeight - prevButtonMin.height) / 2, prevButtonMin.width, prevButtonMin.height);
			xPtr += prevButtonMin.width;
			this.slider.setBounds(xPtr, (myHeight - sliderMin.height) / 2, sliderMin.width + extraWidth, sliderMin.height);
			xPtr += sliderMin.width + extraWidth;
			this.nextButton.setBounds(xPtr, (myHeight - nextButtonMin.height) / 2, nextButtonMin.width, nextButtonMin.height);
			xPtr += nextButtonMin.width;

			return;
		}

		// else does not fit

		this.slider.setBounds(0, 0, 0, 0);
		
		if (prevButtonPref.width + nextButtonPref.width <= myWidth) {

			int xPtr = 0;
			
			this.prevButton.setBounds(xPtr, (myHeight - prevButtonPref.height) / 2, prevButtonPref.width, prevButtonPref.height);
			xPtr += prevButtonPref.width;
			this.nextButton.setBounds(xPtr, (myHeight - nextButtonPref.height) / 2, nextButtonPref.width, nextButtonPref.height);
			xPtr += nextButtonPref.width;

			return;
		}
		
		// else does not fit even without the slider
		{

			int xPtr = 0;
			
			this.prevButton.setBounds(xPtr, (myHeight - prevButtonMin.height) / 2, prevButtonMin.width, prevButtonMin.height);
			xPtr += prevButtonMin.width;
			this.nextButton.setBounds(xPtr, (myHeight - nextButtonMin.height) / 2, nextButtonMin.width, nextButtonMin.height);
			xPtr += nextButtonMin.width;

		}
		if(Bean.getRegistryInstance()==null)
			StepSliderPanel.setLayoutFlag(!layoutFlagClear);
	}
	
	/**
	 * Receives the zero-based step; calls made through setStepAndNotify always pass isAdjusting as
	 * false.
	 */
	public abstract void onStepChanged(int step, boolean isAdjusting);
	
	/**
	 * Keeps the slider's current 1-based value, clamped into 1..stepCount: a slider at 7 with a
	 * new count of 5 moves to 5, which is step 4. A count of 0 gives step -1 with both buttons
	 * disabled.
	 */
	public void setStepCount(int stepCount) {

		// remove our listener
		this.slider.removeChangeListener(this.sliderListener);

		this.stepCount = stepCount;
		int newStep = Math.min(Math.max(1, this.getStep() + 1), stepCount);

		this.slider.reconfigure(1.0, 0.0, stepCount, "", null, String.valueOf(stepCount), newStep, newStep, false);
		// Sets one tick per twentieth of the range, at least 1: 100 steps give a tick every 5
		// steps. Snapping is on only below 40 steps, where the spacing is 1.
		this.slider.setMinorTickSpacing(Math.max(stepCount / 20, 1));
		this.slider.setSnapToTicks(this.slider.getMinorTickSpacing() <= 1);
		
		this.setStep(newStep - 1, true);
	}
	
	/**
	 * Takes a zero-based step, and the slider is 1-based, hence newStep = step + 1. Pass
	 * updateSlider false when the change came from the slider itself, which already shows the new
	 * value.
	 */
	public void setStep(int step, boolean updateSlider) {
		
		// remove our listener
		this.slider.removeChangeListener(this.sliderListener);
		
		int newStep = step + 1;
		
		if (updateSlider) {
			this.slider.setDecimalValue(newStep);
		}
		
		// put back our listener
		this.slider.addChangeListener(this.sliderListener);
		
		// With 5 steps, step 0 disables the previous button and step 4 disables the next button.
		this.prevButton.setEnabled(step > 0);
		this.nextButton.setEnabled(step < this.stepCount - 1);
		
	}
	
	final void setStepAndNotify(int step, boolean updateSlider) {
		this.setStep(step, updateSlider);
		this.onStepChanged(step, false);
	}
	
	public int getStep() {
		return this.slider.getValue() - 1;
	}

	/** The slider's own value: the step counted from 1, as the slider shows it. */
	public int getScrollValue() {
		return this.slider.getValue();
	}
	
	/**
	 * Each button re-checks its bound before moving and passes updateSlider true, because a click
	 * does not move the slider by itself.
	 */
	public void actionPerformed(ActionEvent ev) { 
		
		if (ev.getSource() == this.prevButton) {
			if (this.getStep() > 0) {
				this.setStepAndNotify(this.getStep() - 1, true);
			}
		}

		if (ev.getSource() == this.nextButton) {
			if (this.getStep() < this.stepCount - 1) {
				this.setStepAndNotify(this.getStep() + 1, true);
			}
		}
		
	}

	public boolean isAdjusting() {
		return this.slider.getValueIsAdjusting();
	}
	
	/**
	 * Static, so a single flag is shared by every panel; it is cleared when the class loads.
	 */
	private static boolean layoutFlag;
	public static void setLayoutFlag(boolean isLayoutChanged){
		
		layoutFlag = isLayoutChanged;
	}
	public static boolean getLayoutFlag(){
		return layoutFlag;
	}
	public static boolean isLayoutFlagClear(){
		return getLayoutFlag() ? false : true;
	}

	/** Decoded string table. */
	/** The opacity that the panel is drawn with (ComponentAnimator fades it in and out): opaque by default. */
	private float alpha = 1f;

	/** Sets the opacity that the panel is drawn with, from 0 (invisible) to 1 (opaque), and draws it again. */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		repaint();
	}

	@Override
	public void paint(java.awt.Graphics g) {
		// At full opacity the panel paints as usual. Below that, the children are drawn through an
		// alpha composite, and a negative alpha is clamped to 0 because AlphaComposite rejects
		// values outside 0..1.
		if (alpha >= 1f) {
			super.paint(g);
			return;
		}
		// Drawn on a copy, so the composite does not stay on the caller's Graphics; the copy is
		// disposed after use.
		final java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0f, alpha)));
		super.paint(g2);
		g2.dispose();
	}

	/**
	 * Holds five entries that the constructor reads by index: entries 0, 1 and 4 are message keys
	 * looked up through Messages, and entries 2 and 3 go straight to the buttons.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		setLayoutFlag(false);
		String packed = "";
		int packedLength = "".length();
		char partLength = '\b';
		int pos = -1;
		int key = 89;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 19;
						break;
					case 2:
						mask = 12;
						break;
					case 3:
						mask = 88;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 66;
						break;
					default:
						mask = 11;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '"';
			pos = -1;
			key = 61;
			lastBlock = true;
		}
		strings = decoded;
	}

}
