/*
 * Control section for value-label options, with all its behaviour gated by config.enabled. When
 * disabled, no toggle is built, getMenuAdapter returns null, and refresh and saveToStyle return
 * early. refresh creates the menu state on first use, then passes it the axis choices and the
 * value-label and stack-label flags from the settings, and finally sets the toggle's icon and
 * text.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.util.ArrayList;

public class ValueLabelsSection extends ControlBase<ViewOptions>  {
	private TextLabelDisplay labelToggle;
	/**
	 * Created lazily on the first enabled refresh.
	 */
	AbstractPlotMenu labelState = null;
	ScaleLabelOptions config2;
	/**
	 * Three message keys set once by the static block and read by index 0 to 2 in refresh and
	 * initToggle.
	 */
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 5;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 76; break;
					case 1: key = 65; break;
					case 2: key = 50; break;
					case 3: key = 10; break;
					case 4: key = 94; break;
					case 5: key = 47; break;
					default: key = 30; break;
				}
				chars[index] = (char) (chars[index] ^ (33 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	@Override protected StyledButton getMenuAdapter() {
		// labelToggle is also null when disabled, because initToggle returns before creating it.
		if (!this.config.enabled) return null;
		return labelToggle;
	}

	@Override protected boolean isApplicable(EditEvent e) {
		return this.config.enabled;
	}

	public ValueLabelsSection(ControlBase<?> parent) {
		// super runs first so that this.config is set before initToggle reads config.enabled.
		super(parent, parent.getContext().getSettingsStore().config);
		initToggle();
	}

	@Override protected void refresh(SharedView settings) {
		Bean[] colorOptions = ColorSettings.getPopupItems();

		// Returns before super.refresh, so a disabled section leaves the base state untouched.
		if (!this.config.enabled) {
			return;
		}

		super.refresh(settings);

		AxisSide axis;
		if (labelState == null) labelState = new MeasureLabelTask(this, (AzaleaPane) this.getContext(), this.config.display);
		if (this.config.display.colourBy) {
			ArrayList choices = settings.getChoices();
			axis = settings.getAxis();
			// With no axis in the settings, MIXED is used and appended to the choices passed to
			// the menu.
			if (axis == null) {
				axis = AxisSide.MIXED;
				choices.add(AxisSide.MIXED);
			}

			labelState.setChoices(axis, choices);
		}
		if (this.config.display.valueLabels) {
			boolean shown = true;
			for (AzaleaSingleMeasureOptions measure : settings.measures.measures) {
				// A null flag counts as off; shown stays true only if each measure examined has
				// the flag set to true.
				if (measure.showValueLabels==null || !measure.showValueLabels) {
					shown = false;
					if (colorOptions==null) break;
				}
				if (colorOptions!=null) break;
			}
			labelState.setValueShown(shown);
		}
		if (this.config.display.stackValueLabels) {
			boolean split = true;
			for (AzaleaSingleMeasureOptions measure : settings.measures.measures) {
				if (measure.showStackValueLabels==null || !measure.showStackValueLabels) {
					split = false;
					if (colorOptions==null) break;
				}
				if (colorOptions!=null) break;
			}
			labelState.setSplitShown(split);
		}
		// Read after the setters so that the toggle reflects the updated menu state.
		axis = labelState.getSelected();
		if (this.config.display.colourBy) {
			labelToggle.setIcon(axis.getIcon());
			labelToggle.setOverrideText(axis.getLabel(!settings.isNormal()));
			// When popup items exist, the MIXED icon and the message for STRINGS[0] override the
			// axis icon and text.
			if (colorOptions != null) {
				labelToggle.setIcon(AxisSide.MIXED.getIcon());
				labelToggle.setOverrideText(Messages.get(STRINGS[0]));
			}
		} else {
			labelToggle.setIcon(AxisSide.MIXED.getIcon());
			labelToggle.setOverrideText(Messages.get(STRINGS[0]));
		}
		labelToggle.setVisible(true);
	}
	
	@Override protected void saveToStyle(SharedView settings) {
		// only save options if the menu options should be visible
		if (!this.config.enabled) {
			return;
		}
		if (settings.viewType != ViewType2.BAR_AND_LINE) {
		}
		super.saveToStyle(settings);
	}
	
	private void initToggle() {
		if (!this.config.enabled) return;

		labelToggle = new TextLabelDisplay(Messages.get(STRINGS[2]), Messages.get(STRINGS[0]), false, null);
		labelToggle.setLabelText(STRINGS[1], Messages.get(STRINGS[0]));
		// Starts hidden from visibility changes; refresh later calls setVisible(true).
		labelToggle.setAllowVisible(false);
		
		// The handler is created for its effect on the toggle, and no reference to it is kept
		// here.
		new SortPopupHandler(this, labelToggle);
	}


}
