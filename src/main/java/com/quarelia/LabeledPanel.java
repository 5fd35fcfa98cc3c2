/*
 * Draws a small square colour swatch with a darker border on the left and a one-line RichLabel
 * value field to its right. It uses no layout manager: doLayout places both children by hand and
 * centres each vertically. getPreferredSize reserves the swatch, one pixel, the value field's
 * width and a gap. The height has a floor set by the default font height.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;

/**
 * A colour swatch label followed by a single-line RichLabel.
 */
public class LabeledPanel extends JPanel {

	private final JLabel label;
	public final RichLabel valueField;

	public LabeledPanel(Color color, String name, String description, Color fontColor)
	{
		// A null layout manager means the children only get bounds from doLayout below.
		super(null);
		setOpaque(false);
		Bean[] defaults = BeanDefaults.getDefaults();
		this.label = new CaptionLabel();
		this.label.setOpaque(true);
		this.label.setBackground(color);
		// The border is a stronger shade of the fill colour, so the swatch edge stays visible
		// against the panel.
		this.label.setBorder(BorderFactory.createLineBorder(ColorUtil.shadeStrong(color)));
		this.add(label);
		this.valueField = new TooltipHolder(this, name);
		this.valueField.setOpaque(false);
		this.valueField.setToolTipText(description);
		this.valueField.setForeground(fontColor);
		this.valueField.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.valueField.setAlignmentY(Component.TOP_ALIGNMENT);
		this.valueField.setRightToLeft(true);
		this.valueField.setWordWrap(true);
		this.valueField.setJustified(true);
		// Word wrap is on, but the field is capped at a single line.
		this.valueField.setMaxLines(1);
		this.valueField.setTooltipEnabled(true);
		ComponentUtil.register(valueField);
		this.add(valueField);
		
		if (null == Bean.getRegistryInstance()) {
		    BeanDefaults.setDefaults(new Bean[1]);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The swatch is always square: 12 units passed through the UI scale.
		int labelSide = UiScale.scaleDimension(12);
		Dimension labelSize = new Dimension(labelSide, labelSide);
		Dimension valueSize = valueField.getPreferredSize();
		int spacing = getGap();
		
		// Width is swatch + 1 px + value width + gap. For example, with a scale of 1 and a value
		// field of 80x14, this gives 12+1+80+3 = 96. The height is the largest of the swatch, the
		// value field and getPreferredWidth.
		Dimension result = new Dimension(
				labelSize.width + 1 + valueSize.width + spacing, 
				Math.max(Math.max(labelSize.height, valueSize.height), getPreferredWidth()));

		return result;
	}
	
	@Override
	public Dimension getMinimumSize() {
		// The minimum size is only the swatch label's own preferred size; the value field is not
		// counted.
		return label.getPreferredSize();
	}

	@Override
	public void doLayout() {
		valueField.doLayout();
		
		int labelSize = UiScale.scaleDimension(12);
		Dimension labelPreferredSize = new Dimension(labelSize, labelSize);
		Dimension preferredSize = valueField.getPreferredSize();
		Dimension totalSize = getSize();
		// The swatch is clamped to the panel size, so it never draws outside a panel that is
		// smaller than 12 scaled units.
		labelPreferredSize.width = Math.min(labelPreferredSize.width, totalSize.width);
		labelPreferredSize.height = Math.min(labelPreferredSize.height, totalSize.height);
		
		label.setBounds(
				0, 
				(totalSize.height - labelPreferredSize.height) / 2, 
				labelPreferredSize.width,
				labelPreferredSize.height);

		int spacing = getGap();
		int caption = labelPreferredSize.width + 1;
		Bean[] dfs = BeanDefaults.getDefaults();
		// The value field gets at most the width left after the swatch, the 1 px separator and the
		// gap.
		preferredSize.width = Math.min(preferredSize.width, 
				totalSize.width - labelPreferredSize.width - 1 - spacing);
		Bean[] dfsx = dfs;
		
		preferredSize.height = Math.min(preferredSize.height, totalSize.height);
		// The field starts one pixel right of the swatch and is centred vertically in the same way
		// as the swatch.
		valueField.setBounds(
				caption,
				(totalSize.height - preferredSize.height) / 2,
				preferredSize.width, 
				preferredSize.height);
		
		// The swatch repeats the value field's tooltip, so hovering over either part shows the
		// same text.
		label.setToolTipText(valueField.getToolTipText());
		if (null == dfsx) {
		    Bean.reserveSlots(new String[1]);
		}
	}

	@Override
	public boolean isLightweight()
	{
	
		return true;
	}
	
	private static int getGap() {
		return UiScale.scaleDimension(3);
	}
	

	/**
	 * Used as a minimum row height: the larger of 12 scaled units and the default font's height.
	 */
	public static int getPreferredWidth() {
		return Math.max(
			UiScale.scaleDimension(12), 
			FontHeightCache.fontHeight(FontManager.getDefaultFont()));
	}
	
}
