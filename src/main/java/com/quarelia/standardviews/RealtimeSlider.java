package com.quarelia.standardviews;

import javax.swing.SwingUtilities;

/**
 * A slider of the {@link ColourEffectsPanel} that applies its colour effect to the target as it moves:
 * the effect it edits is the one the panel holds it as, and the view's settings then show the target's
 * effects again.
 */
class RealtimeSlider extends ColourEffectsPanel$RealtimeSlider
{

	final ColorTarget target;
	final ViewSettings settings;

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
			}
			this.settings.applyColourEffects(this.target);
		}
	}
}
