/*
 * Abstract bean base for objects that turn a guideline setting into chart elements: each subclass
 * implements createGuidelines, and this class supplies shared helpers for the label text, a
 * readable description of the label setting, and building one positioned GraphGridline. The
 * helpers read the Guideline's guidelineLabel and do not change the Guideline itself.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.DataTable2;
import com.quarelia.SettingRegistry;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GridlineType;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.standardviews.common.NamedHitArea;
import com.quarelia.util.IntSet;
import com.quarelia.util.MathUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.util.List;

public abstract class GuidelineProvider extends Bean {

	public GuidelineProvider() {}

	/**
	 * Returns the elements for one guideline; lower and upper, when both are given, bound the
	 * value range that createGuideline accepts.
	 */
	public abstract List<ChartElement2> createGuidelines(GuideLines guidelines, DataTable2 dataTable, ValueMapper2 mapper, Guideline guideline, StandardViewGuidelines component, GraphGridline lower, GraphGridline upper);

	protected String formatLabel(Guideline guideline, DataTable2 dataTable, String fieldName, IntSet items) {
		return guideline.guidelineLabel.labelText(dataTable, fieldName, items);
	}

	/**
	 * Builds the label description shown for a guideline setting; only the BY_FIELD type gets a
	 * composed text, and every other type describes itself.
	 */
	protected static String describeLabel(Guideline guideline) {

		if (guideline.guidelineLabel.type == GuidelineType.BY_FIELD) {
			ByFieldGuidelineLabelValue value = (ByFieldGuidelineLabelValue)guideline.guidelineLabel.value;

			// A missing field name falls back to the message for the first label text, so the
			// result always starts with some field text.
			String fieldName    = value.fieldName != null ? value.fieldName : Messages.getMessage(labelTexts[0]);
			AbstractAttribute attribute = SettingRegistry.findByName(value.functionName);
			String fnDesc       = Messages.getMessage(labelTexts[2]);

			// A function name found in the SettingRegistry is described by that attribute's
			// descriptor name; otherwise the OptionLookup entry for the same name describes it.
			if (attribute == null) {
				fnDesc     = OptionLookup.lookup(value.functionName).describe();
			}
			else
				fnDesc = attribute.getDescriptorName();

			String label = fieldName + labelTexts[1] + fnDesc + "";
			return label;
		}
		else
			return guideline.guidelineLabel.type.describe();

	}

	/**
	 * Returns null when lower and upper are both given and the value lies outside them, so callers
	 * must skip a null result; otherwise the gridline is fully set up as a GUIDELINE.
	 */
	protected GraphGridline createGuideline(
			GuideLines guidelines,
			Object value,
			String label,
			Color lineColor,
			int lineThickness,
			GraphGridline lower,
			GraphGridline upper,
			String guidelineTooltipFieldName,
			String guidelineTooltipFunctionType,
			String guidelineTooltipLabelType,
			ValueMapper2 mapper)
	{
		GraphGridline gridline = new GraphGridline(guidelines);

		// The numeric source value comes from one of three places, tried in order: a direct Number
		// cast when the mapper key is the float type, then the guidelines scale, and last the
		// mapper's own conversion.
		if (mapper.getKey() != null && mapper.getKey() == TypeTokens.FLOAT_TYPE) {
			gridline.sourceValue = ((Number) value).floatValue();
		}
		else if (guidelines != null) {
			gridline.sourceValue = guidelines.scale.unboxDouble(value);
		}
		else
			gridline.sourceValue = mapper.toFloat(value);

		if (lower != null && upper != null && !MathUtils.isBetween(gridline.sourceValue, lower.sourceValue, upper.sourceValue))
			return null;

		// The column's formatted value serves both as the fallback label and as the tooltip value.
		String sourceText = mapper.getColumnMeta().format(value);

		gridline.label = new NamedHitArea(label != null ? label : sourceText);

		gridline.guidelineTooltipFieldName = guidelineTooltipFieldName;
		gridline.guidelineTooltipLabelType = guidelineTooltipLabelType;
		gridline.guidelineTooltipFunctionType = guidelineTooltipFunctionType;
		gridline.guidelineTooltipValue = sourceText;

		// Without guidelines there is no scale, so pixelValue keeps its default and only
		// sourceValue is set.
		if (guidelines != null)
			gridline.pixelValue = guidelines.scale.toFloatScaled(gridline.sourceValue, true);

		gridline.type = GridlineType.GUIDELINE;
		gridline.lineColor = lineColor;
		gridline.lineThickness = lineThickness;

		return gridline;
	}

	@Override
	@GeneratedMethod
	public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
		GuidelineProvider other = (GuidelineProvider) obj;
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean equalsBean(Bean obj) {
		GuidelineProvider other = (GuidelineProvider) obj;
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		return 1;
	}

	public GuidelineProvider(GuidelineProvider copyFrom, CopyMarker marker) {}

	@GeneratedMethod
	protected void copyProviderFrom(GuidelineProvider copyFrom) {}

	private static final String[] labelTexts = decode("", 12, 3);

	// the texts are stored XOR-encoded one after another, each further text preceded by its length
	private static String[] decode(String packed, int firstLength, int count) {
		final int[] key = {122, 33, 51, 39, 76, 106, 124};
		String[] texts = new String[count];
		if (packed.isEmpty()) return texts;
		// The first text is firstLength chars long; each later length is read from the single char
		// just before that text, and the loop stops once start reaches the end of packed.
		int index = 0;
		int start = 0;
		int length = firstLength;
		while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= 22 ^ key[i % 7];
			texts[index++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return texts;
			length = packed.charAt(start);
			start++;
		}
	}
}
