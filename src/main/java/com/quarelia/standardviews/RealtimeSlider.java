package com.quarelia.standardviews;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A slider of the {@link ColourEffectsPanel} that applies its colour effect to the target as it moves:
 * the effect it edits is the one the panel holds it as, and the view's settings then show the target's
 * effects again.
 */
class RealtimeSlider extends AbstractRealtimeSlider
{

	final ColorTarget target;
	final ViewSettings settings;

	/** The sliders that this one is laid out with (the panel links its sliders to one another): all as wide as the widest. */
	private LinkGroup linkGroup = new LinkGroup(this);

	RealtimeSlider(String label, double min, double max, double value, String unit, String minLabel,
			String maxLabel, double step, double majorStep, ColorTarget target, ViewSettings settings)
	{
		super(label, min, max, value, unit, minLabel, maxLabel, step, majorStep);
		this.target = target;
		this.settings = settings;
	}

	@Override
	public void applyValue()
	{
		if (this.target != null)
		{
			ColourEffectsPanel panel = (ColourEffectsPanel) SwingUtilities.getAncestorOfClass(ColourEffectsPanel.class, this);
			float value = (float) getDecimalValue();
			if (panel != null)
			{
				if (this == panel.hueSlider)
					this.target.setHue(value);
				else if (this == panel.saturationSlider)
					this.target.setSaturation(value);
				else if (this == panel.contrastSlider)
					this.target.setContrast(value);
				else if (this == panel.brightnessSlider)
					this.target.setBrightness(value);
				else if (this == panel.gammaSlider)
					this.target.setGamma(value);
				else if (this == panel.radiusSlider)
					this.target.setRadius(value);
				else if (this == panel.sharpnessSlider)
					this.target.setSharpness(value);
			}
			this.settings.applyColourEffects(this.target);
		}
	}

	LinkGroup getLinkGroup()
	{
		return linkGroup;
	}

	/** The slider's own size, with the width of the widest slider of its link group. */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// the slider's constructor may ask for its size before the group is set
		if (linkGroup != null)
			size.width = linkGroup.getWidth();
		return size;
	}

	private int getOwnWidth()
	{
		return super.getPreferredSize().width;
	}

	/** Sliders that are laid out as one: each takes the width of the widest of them. */
	static final class LinkGroup
	{

		private final List<RealtimeSlider> members = new ArrayList<RealtimeSlider>();

		LinkGroup(RealtimeSlider first)
		{
			members.add(first);
		}

		/** Joins the slider, with the sliders it is linked with already, to this group. */
		void link(RealtimeSlider slider)
		{
			LinkGroup other = slider.linkGroup;
			if (other == this)
				return;
			for (RealtimeSlider member : other.members)
			{
				member.linkGroup = this;
				members.add(member);
			}
			for (RealtimeSlider member : members)
				member.revalidate();
		}

		int getWidth()
		{
			int width = 0;
			for (RealtimeSlider member : members)
				width = Math.max(width, member.getOwnWidth());
			return width;
		}
	}
}
