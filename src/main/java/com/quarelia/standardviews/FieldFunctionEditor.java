/*
 * Shows a row with a field picker and a function drop-down, and turns their choices into a
 * by-field guideline label. setBinding must run first, because it creates the picker, the combo
 * and the chart state that the other methods read. report is the shared step. It fills the
 * drop-down with the functions that fit the chosen column. It then selects the requested function,
 * or the first listed one when the request does not fit. getPanel reads both selections into a
 * ByFieldGuidelineLabelValue, and setOwner loads one back through report.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.AbstractAttribute;
import com.quarelia.ArrowStyle;
import com.quarelia.DataTable2;
import com.quarelia.LayoutPanel;
import com.quarelia.RowLayout;
import com.quarelia.SelectorDecorator;
import com.quarelia.SettingRegistry;
import com.quarelia.TextLabel;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

public class FieldFunctionEditor extends LayoutPanel implements ViewHost<ByFieldGuidelineLabelValue>, Refreshable2
{

	/**
	 * Filled during class initialisation from the registry's default option. It is the function
	 * requested whenever no function name is given.
	 */
	public static SortableName defaultFunction;

	private DataSetSelectorEditor fieldPicker;

	private BaseSelector functionCombo;

	/**
	 * Binding context cast in setBinding: target is the chart whose table supplies the columns,
	 * and flag chooses between the axes' main and alternate column.
	 */
	private RangeSource state;

	private static final String[] TEXTS;

	// unpacks the text table
	static
	{
		final String[] texts = new String[6];
		final int[] mask = {99, 20, 13, 100, 25, 56, 115};
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 8;
		int key = 35;
		int pos = -1;
		boolean secondPart = false;
		if (packed.length() != 0) while (true)
		{
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				chars[j] ^= key ^ mask[j % 7];
			}
			texts[count++] = new String(chars).intern();

			pos += segmentLength;
			if (pos < packedLength)
			{
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) break;

			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 12;
			key = 33;
			pos = -1;
		}
		TEXTS = texts;
		// Needs SettingRegistry to return its default option while this class initialises.
		defaultFunction = SettingRegistry.getDefaultOption().getDescriptor();
	}


	/**
	 * Leaves picker, combo and state null, so refresh, setOwner and getPanel fail until setBinding
	 * has run.
	 */
	FieldFunctionEditor()
	{
		super(new RowLayout());
		setOpaque(false);
	}


	@Override
	public void refresh()
	{
		report(fieldPicker.getValue().name,(String)functionCombo.getSelectedValue());
	}


	/**
	 * A null fieldName falls back to the chart's y column, chosen by state.flag, so an owner with
	 * no field still gets a valid column.
	 */
	private void report(final String fieldName, final String funcName)
	{

		final DataTable2 dataModel;

		final String columnName;
		{
			final ChartCanvas chart = state.target;

			dataModel = chart.getTable();

			if (fieldName==null)
			{
				final int yaxis = state.flag ? chart.layout.axes.getColumn() : chart.layout.axes.getAlternateColumn();
				columnName = dataModel.getColumnName(yaxis);
			}
			else
			{
				columnName = fieldName;
			}
		}

		final int columnIndex = dataModel.getColumnIndex(columnName);

		ArrayList<SortableName> opts = SettingRegistry.collectOptions(dataModel, columnIndex, false, false, false);
		// The items are replaced before a value is selected, so the selection is made among the
		// options for the current column.
		functionCombo.setItems(opts);

		final String functionKey;
		{
			// A requested function is kept only if its attribute is class-assignable to the
			// column. Example: a function that does not fit a text column is replaced by
			// opts.get(0), which throws IndexOutOfBoundsException when no options were collected.
			String requested = (funcName!=null ? funcName : defaultFunction.getText());

			AbstractAttribute desc = SettingRegistry.findByName(requested);
			String candidate = desc.getDescriptorKey();

			final boolean compatible = desc.isClassAssignable(dataModel, columnIndex, false);
			if (!compatible)
			{
				candidate=opts.get(0).getText();
			}

			functionKey=candidate;
		}

		functionCombo.setSelectedValue(functionKey);
	}


	@Override
	public Component getComponent()
	{
		return this;
	}


	/**
	 * Order matters here: state and functionCombo are assigned before report is called, because
	 * report reads both. The components are then added in pairs, each with a layout constraint
	 * taken from the text table.
	 */
	@Override
	public void setBinding(final FieldBinding binding)
	{
		final NonEditableEditor chooser = new NonEditableEditor(this);
		chooser.setListener(binding);
		this.fieldPicker = chooser;

		final String profile = ViewFlags.getFlag();

		// The editor listens to its own picker, so a field change reaches refresh and rebuilds the
		// function list for the new column.
		chooser.addListener(this);

		this.state = (RangeSource) binding.context.get();

		final ChartCanvas chart = state.target;

		final int yaxis = state.flag ? chart.layout.axes.getColumn() : chart.layout.axes.getAlternateColumn();

		this.functionCombo = new BaseSelector(null,null,true);
		new SelectorDecorator(this.functionCombo);

		final String columnName = chart.getTable().getColumnName(yaxis);

		// The first fill uses the same y column that report would choose for a null field,
		// together with the default function.
		report(columnName,defaultFunction.getText());

		final TextLabel lbl = new TextLabel(Messages.getString(TEXTS[2]) + "");
		lbl.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
		this.add(lbl,TEXTS[4]);

		final Component compFld = chooser.getComponent2();
		this.add(compFld,TEXTS[5]);

		final TextLabel lbl2 = new TextLabel(Messages.getString(TEXTS[0]) + "");
		lbl2.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
		this.add(lbl2,TEXTS[1]);

		final TextLabelDisplay but = functionCombo.createButton(null,null);
		but.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
		but.setMarginAll(2);
		but.setAllowVisible(false);
		this.add(but,TEXTS[3]);

		if (profile != null)
		{
			BeanRegistry.register(new String[1]);
		}
	}


	@Override
	public boolean acceptsComponent(final Component component)
	{
		return true;
	}


	/**
	 * Builds a new label on each call from the current selections. Nothing is cached, so later
	 * edits are not reflected in labels returned earlier.
	 */
	@Override
	public GuidelineLabel getPanel()
	{
		final GuidelineLabel l = new GuidelineLabel();
		l.type = GuidelineType.BY_FIELD;
		final ByFieldGuidelineLabelValue v = new ByFieldGuidelineLabelValue();
		v.fieldName=this.fieldPicker.getValue().name;
		v.functionName=(String)functionCombo.getSelectedValue();
		l.value=v;
		return l;
	}


	/**
	 * A null owner resets the picker to a null field name, and report then falls back to the y
	 * column and the default function.
	 */
	@Override
	public void setOwner(final StandardViewBase owner)
	{
		final ByFieldGuidelineLabelValue mine = (ByFieldGuidelineLabelValue) owner;

		final String fieldName = mine==null ? null : mine.fieldName;

		final NamedFieldValue fv = new NamedFieldValue();
		fv.name=fieldName;
		fieldPicker.setValue(fv);

		report(fieldName,mine==null ? defaultFunction.getText() : mine.functionName);
	}


	@Override
	public boolean acceptsEvent(final StandardViewBase event)
	{
		return event instanceof ByFieldGuidelineLabelValue;
	}

}
