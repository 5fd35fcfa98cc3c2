/*
 * Shows a date setting as a slider, with a formatted value label and a row holding the minimum
 * date, a title and the maximum date. The constructor clamps the setting's current value into its
 * bounds, then builds one DateFormat that all three date labels share. It then creates and
 * configures the slider. onChange does not rebuild; it reconfigures the existing slider from the
 * setting's current bounds and value. getControls returns the value label's component and the two
 * limit labels.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DateFormatSpec;

public class DateSliderPanel extends SettingPanel {

	// Maximum step of the date slider
	private double tolerance = 1e-5;

	/**
	 * Package-private, and also returned by getSlider.
	 */
	IDecimalSlider slider;

	private DateValueLabel valueLabel;
	
	private TextLabel titleLabel = new TextLabel();

	private StyledComponent minimumLabel;
	private StyledComponent maximumLabel;

	/**
	 * Read once from the table and used by every createDateFormat call and by the value label.
	 */
	private final FormatSettings locale;

	public DateSliderPanel(DataTable table, DateSetting setting, OptionSource group) {
		super(table, setting, group);

		this.locale = table.getLocaleSettings();

		buildControls();
	}

	private void buildControls() {

		DateSetting setting = (DateSetting)getSetting();

		// Make sure our model value is within the allowed range
		setting.currentValue = Math.max(setting.currentValue, setting.minimumValue);
		// Writes back into the setting itself; with bounds 1000 and 5000, a value of 7000 becomes
		// 5000 and a value of 200 becomes 1000.
		setting.currentValue = Math.min(setting.currentValue, setting.maximumValue);

		DateFormat df = createDateFormat(setting);
		
		// Create labels
		String minLabel = df.format(new Date(setting.minimumValue));
		// These label strings are formatted only here; updateSlider passes freshly formatted
		// strings to the slider but does not change these two labels.
		String maxLabel = df.format(new Date(setting.maximumValue));
		minimumLabel = new StyledComponent(minLabel);
		minimumLabel.setUpdateToolTipOnLayout(true);
		minimumLabel.setRepaintOnChange(false);
		minimumLabel.setStyleItalic(true);
		maximumLabel = new StyledComponent(maxLabel);
		maximumLabel.setUpdateToolTipOnLayout(true);
		maximumLabel.setRepaintOnChange(true);
		maximumLabel.setStyleItalic(true);

		// Compute the slider step - and cap it at our tolerance if needed
		double sliderStep = IDecimalSlider.computeStep(setting.minimumValue, setting.maximumValue, 10000.0);
		if (sliderStep > tolerance)
			sliderStep = tolerance;

		// Create slider
		slider = new DateSettingSlider(this, setting.name, setting.minimumValue, (setting.maximumValue - setting.minimumValue) / 2, setting.maximumValue, minLabel, null, maxLabel, setting.defaultValue, sliderStep, IDecimalSlider.defaultPrecision, true);
		slider.prepare();
		// The clamped current value is set between prepare and commit.
		slider.setValue(setting.currentValue);
		slider.commit();
		slider.setFocusable(false);
		ComponentUtils.addInputListener(slider, new DragConsumer(this));
		slider.setPaintLabels(false);
		slider.setPaintTicks(true);
		slider.setInnerMargin(0.0);
		slider.setOuterMargin(0.0);

		// Create the value label
		valueLabel = new DateValueLabel(this, df, locale);
		add(valueLabel, strings[0]);
		valueLabel.setAligned(true);
		add(valueLabel, strings[5]);

		// Create the min/max labels
		JPanel minMaxPanel = new JPanel(new FlowLayout2());
		// Non-opaque, so the panel's background shows behind the minimum, title and maximum
		// labels, which are added in that order.
		minMaxPanel.setOpaque(false);
		add(minMaxPanel, strings[3]);
		minMaxPanel.add(minimumLabel, strings[4]);
		minMaxPanel.add(titleLabel, strings[2]);
		minMaxPanel.add(maximumLabel, strings[1]);

	}

	private void updateSlider() {

		DateSetting setting = (DateSetting)getSetting();
		// A new format is built on every update, so a changed pattern takes effect.
		DateFormat df = createDateFormat(setting);

		slider.reconfigure(setting.minimumValue, (setting.maximumValue - setting.minimumValue) / 2, setting.maximumValue, df.format(new Date(setting.minimumValue)), null, df.format(new Date(setting.maximumValue)), setting.defaultValue, setting.currentValue, true);
	}

	private DateFormat createDateFormat(DateSetting setting) {
		// With no pattern, the cached date-time format for the locale is used; otherwise a format
		// is built from the setting's own pattern.
		return setting.pattern == null ? DateFormatCache.forKey(locale).getDateTimeFormat() : new DateFormatSpec(setting.pattern, locale, -1).getFormat();
	}

	@Override
	public boolean onChange(ChangeEvent2 event) {
		QueryItem setting = getSetting();
		// A missing setting, or one that is not a DateSetting, returns true untouched; otherwise
		// the slider is reconfigured and false is returned.
		if (setting == null)
			return true;

		if (setting instanceof DateSetting == false)
			return true;

		updateSlider();
		return false;
	}

	public IDecimalSlider getSlider() {
		return slider;
	}

	public void resetSlider() {
		// Resets the slider's model without reading the setting, unlike updateSlider.
		slider.getModel().reset();
	}

	@Override
	protected Collection<JComponent> getControls() {
		// A new list on each call, so a caller that changes it does not affect the panel.
		ArrayList<JComponent> comps = new ArrayList<JComponent>();
		comps.add(valueLabel.getComponent());
		comps.add(minimumLabel);
		comps.add(maximumLabel);
		return comps;
	}

	@Override
	protected void updateAppearance() {
		super.updateAppearance();

		PanelTheme appearance = (appContext).getAppearanceHolder().qdAppearance;
		// Uses the theme's content border colour when the theme enables it, and a fixed mid-grey
		// line border otherwise.
		if (appearance.contentBorder)
			valueLabel.setBorder(BorderFactory.createLineBorder(appearance.contentBorderColour));
		else
			valueLabel.setBorder(BorderFactory.createLineBorder(PanelTheme.midGreyColour));
	}

	/**
	 * Entries are used as layout constraints for the add calls in buildControls.
	 */
	private static final String[] strings = new String[6];

	static {
		// Constant strings are stored XOR-encoded in two packed blocks
		int count = unpackStrings("", '\u0016', 120, 0);
		// Starts at the count left by the first block, so the two blocks fill consecutive slots.
		unpackStrings("", '"', 76, count);
	}

	// Each block holds chunks, each following one preceded by its length character
	private static int unpackStrings(String packed, int length, int key, int count) {
		int start = 0;
		// Here the emptiness check guards the loop, and the decoding follows the same
		// chunk-and-length rule.
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return count;
			length = packed.charAt(start);
			start++;
		}
		return count;
	}

	/**
	 * Same period of 7 as in ChoicePanel, with different mask values.
	 */
	private static int maskAt(int index) {
		switch (index % 7) {
			case 0:
				return 84;
			case 1:
				return 109;
			case 2:
				return 20;
			case 3:
				return 77;
			case 4:
				return 20;
			case 5:
				return 91;
			default:
				return 108;
		}
	}
}
