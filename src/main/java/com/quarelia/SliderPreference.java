package com.quarelia;

/**
 * A whole-number setting that a slider edits: its value is the slider's range ({@link IntSpan}, as the integer
 * settings with legal values keep it), and {@link #getSliderOption()} is the end that the slider takes by default.
 */
public class SliderPreference extends NodeProperty<Object> {

	private final int sliderOption;

	public SliderPreference(String name, String label, IntSpan range, int sliderOption) {
		super(name, label, 1, range, Integer.valueOf(sliderOption));
		this.sliderOption = sliderOption;
	}

	/** The value that the slider shows when nothing is set. */
	public int getSliderOption() {
		return sliderOption;
	}
}
