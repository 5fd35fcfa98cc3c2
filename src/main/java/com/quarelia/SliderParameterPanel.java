/*
 * Shows a LongSetting as a slider with a text field, with minimum and maximum labels below it.
 * buildUi formats the bounds through a percent-aware number format, builds the slider from the
 * setting's range, default and current values, and lays it out with the labels in a nested panel.
 * applyChange rebuilds the slider range when the query item is a LongSetting. Keyboard focus goes
 * to the text field and the labels, not to the slider. Layout constraint strings come from the
 * keys table.
 */
package com.quarelia;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.util.ThreadLocalFormat;

public class SliderParameterPanel extends ParameterPanel 
	{
	
	private IDecimalSlider slider;
	private DecimalSliderField sliderWrapper;
	
	/** Label placed between the minimum and maximum labels. */
	private TextLabel centerLabel = new TextLabel();
	/**
	 * Both labels hold the bounds as formatted by the panel's number format.
	 */
	private StyledComponent minLabel,maxLabel;

	public SliderParameterPanel(BlockSource table, LongSetting longSettings, ViewContext2 vc) 
		{
		super(table, longSettings, vc);
		buildUi();
		}
	
	private void buildUi() 
		{
		final LongSetting longSettingListItem = (LongSetting) getQueryItem();
		
		// The same format feeds both the bound labels and the slider's text field, so the labels
		// and the field show numbers alike.
		ThreadLocalFormat df = new PercentFormatProvider(this, longSettingListItem);
		
		NumberFormat nf = (NumberFormat)df.get();
		String minLabelText = nf.format(longSettingListItem.minimumValue);
		String maxLabelText = nf.format(longSettingListItem.maximumValue);

		minLabel = new StyledComponent(minLabelText);
		minLabel.setUpdateToolTipOnLayout(true);
		minLabel.setRepaintOnChange(false);
		minLabel.setStyleItalic(true);
		
		maxLabel = new StyledComponent(maxLabelText);
		maxLabel.setUpdateToolTipOnLayout(true);
		maxLabel.setRepaintOnChange(true);
		maxLabel.setStyleItalic(true);
		
		
		// The fourth argument is half the span, (max - min) / 2 with long division: min 0 and max
		// 100 give 50, and max 5 gives 2. The trailing 1.0 is passed as is.
		slider = new LongVariableUi(longSettingListItem.name, longSettingListItem.minimumValue,
				(longSettingListItem.maximumValue - longSettingListItem.minimumValue) / 2,
				longSettingListItem.maximumValue, minLabelText, null, maxLabelText, longSettingListItem.defaultValue,
				1.0) {
		};
		
		
		// The stored current value is applied between beginUpdate and endUpdate, after the slider
		// is built with its default.
		slider.beginUpdate();
		slider.setCurrentValue(longSettingListItem.currentValue);
		slider.endUpdate();
		
		// The slider takes no keyboard focus. Mouse input goes through a DragConsumingAdapter
		// bound to this panel.
		slider.setFocusable(false);
		MouseDispatcher.addInputListener(slider, new DragConsumingAdapter(this));
		
		slider.setPaintLabels(false);
		slider.setPaintTicks(true);
		
		// Snapping is turned on only when the minor tick spacing is exactly 1.
		if (slider.getMinorTickSpacing()==1)
			slider.setSnapToTicks(true);

		sliderWrapper = new DecimalSliderField(slider, df, true, true, true);
		sliderWrapper.setTextFirst(true);
		// The text field is editable only when the setting is shown as a percentage.
		sliderWrapper.setFieldEditable(longSettingListItem.showAsPercentage);

		final String[] ra = keys;
add(sliderWrapper, ra[2]);

		JPanel labelsPanel = new JPanel(new StringGridBagLayout());
		labelsPanel.setOpaque(false);
add(labelsPanel, ra[3]);

labelsPanel.add(minLabel, ra[4]);
labelsPanel.add(centerLabel, ra[0]);
labelsPanel.add(maxLabel, ra[1]);

	}

	private void updateSliderRange() {
		final LongSetting vs = (LongSetting)getQueryItem();
		
		// Unlike buildUi, the refreshed labels use String.valueOf, so they show plain numbers
		// rather than the percent format. The current value and true are passed along with the
		// range.
		slider.setRange(vs.minimumValue,
				(vs.maximumValue-vs.minimumValue)/2L, 
				vs.maximumValue, 
				String.valueOf(vs.minimumValue), 
				null, 
				String.valueOf(vs.maximumValue), 
				vs.defaultValue, 
				vs.currentValue, 
				true);
		}

	@Override
	public boolean applyChange(ChangeEvent2 p0) 
		{
		final QueryItem vc = getQueryItem();
		// Returns true without touching the slider when there is no query item or it is not a
		// LongSetting. Otherwise it rebuilds the range and returns false.
		if (vc==null)
			return true;
		if (!(vc instanceof LongSetting))
			return true;
		updateSliderRange();
		return false;
		}

	public void resetToDefault() {
		slider.getValueModel().reset();
		}

	@Override
	protected Collection<JComponent> getFocusableComponents() 
		{
		// The slider is left out because it is not focusable; the text field and both labels take
		// focus instead.
		ArrayList<JComponent> keyboardFocusable = new ArrayList<JComponent>();
		keyboardFocusable.add(sliderWrapper.getTextField());
		keyboardFocusable.add(minLabel);
		keyboardFocusable.add(maxLabel);
		return keyboardFocusable;
		}
	
	@Override
	protected void updateAppearance() 
		{
		// The state is read before super.updateAppearance runs.
		int state = ParameterPanel.getState(); 

		super.updateAppearance();
		
		PanelTheme qdAppearance = Appearance.getDefaultAppearance().qdAppearance;
		// With contentBorder set and state 0, the theme's content colour stays on the text field.
		// In every other case the mid-grey border is applied last.
		if (qdAppearance.contentBorder)
			{
			sliderWrapper.setTextBorder(BorderFactory.createLineBorder(qdAppearance.contentBorderColour));
			if (state == 0)
				return;
			}
		sliderWrapper.setTextBorder(BorderFactory.createLineBorder(PanelTheme.midGreyColour));
		}
	
	
	
	
	private static final String[] keys;
	
	// Decodes the obfuscated string table
	static
		{
		// Fills keys with the five layout constraint strings used by buildUi, in two passes with
		// their own seeds and starting lengths, skipping any empty source.
		String[] decoded = new String[5];
		int count = 0;
		String[] sources = { "", "" };
		char[] firstLengths = { '\u0019', '\u0014' };
		int[] seeds = { 5, 115 };
		for (int part = 0; part < sources.length; part++)
			{
			String source = sources[part];
			int length = source.length();
			char segmentLength = firstLengths[part];
			int pos = -1;
			if (length != 0) while (true)
				{
				pos++;
				char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
				int j = 0;
				do
					{
					int key;
					switch (j % 7)
						{
						case 0: key = 73; break;
						case 1: key = 1; break;
						case 2: key = 86; break;
						case 3: key = 59; break;
						case 4: key = 42; break;
						case 5: key = 49; break;
						default: key = 59; break;
						}
					chars[j] = (char) (chars[j] ^ (seeds[part] ^ key));
					j++;
					}
				while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= length)
					break;
				segmentLength = source.charAt(pos);
				}
			}
		keys = decoded;
		}

}
