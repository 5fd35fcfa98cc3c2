package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractVisualNode;
import com.quarelia.DataTable2;
import com.quarelia.PosNegType;
import com.quarelia.SettingRegistry;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.GradientType;
import com.quarelia.standardviews.common.azalea.InitSettings;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ValueCalculator;

import java.awt.Color;

/**
 * The field colouring of an overlay (its markers): the value of the view's colour-by field for each cell, the range
 * those values take, and the colour that each cell gets from them. {@link ColorScaleView} does the same for the
 * measure values.
 */
public class ParameterInfo extends AbstractHeatmapView {
	private final DataTable2 table;
	/** The colour-by field's column, or -1 where the view colours by no field of the table. */
	private final int fieldIndex;
	/** The field's value for a cell, as the colour-by options' function sums it; null where there is no field. */
	private final ValueCalculator valueSource;

	/**
	 * @param root the settings of the view's type (the field colouring reads the view's own colour-by options)
	 */
	public ParameterInfo(InitSettings root, AxisModelFactory axisModelFactory, SharedView view) {
		super(ParameterInfo.class.getSimpleName(), axisModelFactory, view);
		this.table = axisModelFactory.context.owner.table;
		ColourByOptions options = view == null ? null : view.userViewColourBy;
		this.fieldIndex = (options == null || options.field == null) ? -1 : options.field.indexOfField(table);
		if (fieldIndex < 0) {
			this.valueSource = null;
			return;
		}
		// the options' function, else the field's default one (as ColourByOptions.setFunctionNameInternal reads it)
		AbstractAttribute function = SettingRegistry.findByName(options.functionNameInternal);
		if (function == null)
			function = SettingRegistry.findOption(table, fieldIndex);
		if (function == null)
			function = SettingRegistry.getDefaultOption();
		int weightIndex = options.weightField == null ? -1 : options.weightField.indexOfField(table);
		this.valueSource = ValueCalculator.create(table, fieldIndex, function, weightIndex, false, PosNegType.ALL, null);
	}

	@Override
	protected ValueCalculator resolveSource(final Attribute2 a) {
		return valueSource;
	}

	@Override
	protected void layoutChildren(int level, Attribute2 lastAttribute, String name) {
		// without a colour-by field there are no values to range over
		if (valueSource != null)
			super.layoutChildren(level, lastAttribute, name);
	}

	/** @return the column of the colour-by field, or -1 */
	public int getFieldIndex() {
		return fieldIndex;
	}

	/** @return whether the colour-by field holds numbers (coloured by a gradient, not by category) */
	public boolean isNumeric() {
		return fieldIndex >= 0 && table.getColumn(fieldIndex).isNumeric();
	}

	/** @return the tracker whose range includes the field values of all cells */
	public RangeTracker getRangeTracker() {
		return getSummary();
	}

	/** @return the source of the field's value for a cell, or null where there is no colour-by field */
	public ValueCalculator getValueSource() {
		return valueSource;
	}

	/**
	 * @return the colour of the cell by the field's value: a number on the gradient, any other value the colour
	 *         that the field gives it; null if it has none
	 */
	public Color getColour(DataTable2 table, Attribute2 attribute, GradientType type, boolean enable2Colors,
			boolean byFirst) {
		if (valueSource == null)
			return null;
		Object value = valueSource.getValue(attribute);
		if (value == null)
			return null;
		if (value instanceof Number)
			return toColor(colorForCell(table, attribute, type, fieldIndex, ((Number) value).doubleValue(),
					enable2Colors, byFirst));
		AbstractVisualNode node = table.getVisualNode(fieldIndex);
		return node == null ? null : toColor(node.colourFor(value));
	}
}
