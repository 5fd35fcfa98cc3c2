package com.quarelia.standardviews;

import com.quarelia.Axis;
import com.quarelia.BaseSelector;
import com.quarelia.DataModel;
import com.quarelia.FunctionCatalog;
import com.quarelia.FunctionDescriptor;
import com.quarelia.IndicatorStyle;
import com.quarelia.LayoutPanel;
import com.quarelia.RowLayout;
import com.quarelia.SelectorButton;
import com.quarelia.SelectorDecorator;
import com.quarelia.TextLabel;
import com.quarelia.bean.BeanBinding;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.Messages;
import com.quarelia.util.TextValue;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

public class FieldFunctionEditor extends LayoutPanel implements ViewHost<ByFieldGuidelineLabelValue>, Refreshable2
{

	public static TextValue defaultFunction;

	private DataSetSelectorEditor fieldPicker;

	private BaseSelector functionCombo;

	private FieldFunctionState state;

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
		defaultFunction = FunctionCatalog.defaultEntry.getLabel();
	}


	FieldFunctionEditor()
	{
		super(new RowLayout());
		setOpaque(false);
	}


	@Override
	public void refresh()
	{
		report(fieldPicker.getSelection().name,(String)functionCombo.getSelectedValue());
	}


	private void report(final String fieldName, final String funcName)
	{

		final DataModel dataModel;

		final String columnName;
		{
			final ChartView chart = state.target;

			dataModel = chart.getDataModel();

			if (fieldName==null)
			{
				final Axis yaxis = state.flag ? chart.plot.axes.getYAxis() : chart.plot.axes.getXAxis();
				columnName = yaxis.getField().getColumnName();
			}
			else
			{
				columnName = fieldName;
			}
		}

		final int columnIndex = dataModel.getColumnIndex(columnName);

		ArrayList<TextValue> opts = FunctionCatalog.collectOptions(dataModel, columnIndex, false, false, false);
		functionCombo.setItems(opts);

		final String functionKey;
		{
			String requested = (funcName!=null ? funcName : defaultFunction.getText());

			FunctionDescriptor desc = FunctionCatalog.findByName(requested);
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


	@Override
	public void setBinding(final BeanBinding binding)
	{
		final NonEditableEditor chooser = new NonEditableEditor(this);
		chooser.bind(binding);
		this.fieldPicker = chooser;

		final String profile = ViewConfig.getProfile();

		chooser.addListener(this);

		this.state = (FieldFunctionState) binding.source.get();

		final ChartView chart = state.target;

		final Axis yaxis = state.flag ? chart.plot.axes.getYAxis() : chart.plot.axes.getXAxis();

		this.functionCombo = new BaseSelector(null,null,true);
		new SelectorDecorator(this.functionCombo);

		final String columnName = yaxis.getField().getColumnName();

		report(columnName,defaultFunction.getText());

		final TextLabel lbl = new TextLabel(Messages.getString(TEXTS[2]) + "");
		lbl.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
		this.add(lbl,TEXTS[4]);

		final Component compFld = chooser.getComponent2();
		this.add(compFld,TEXTS[5]);

		final TextLabel lbl2 = new TextLabel(Messages.getString(TEXTS[0]) + "");
		lbl2.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
		this.add(lbl2,TEXTS[1]);

		final SelectorButton but = functionCombo.createButton(null,null);
		but.setIndicator(IndicatorStyle.DROP_DOWN_TRIANGLE);
		but.setInset(2);
		but.setPainted(false);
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


	@Override
	public GuidelineLabel getPanel()
	{
		final GuidelineLabel l = new GuidelineLabel();
		l.type = ValueTypeKind.BY_FIELD;
		final ByFieldGuidelineLabelValue v = new ByFieldGuidelineLabelValue();
		v.fieldName=this.fieldPicker.getSelection().name;
		v.functionName=(String)functionCombo.getSelectedValue();
		l.value=v;
		return l;
	}


	@Override
	public void setOwner(final StandardViewBase owner)
	{
		final ByFieldGuidelineLabelValue mine = (ByFieldGuidelineLabelValue) owner;

		final String fieldName = mine==null ? null : mine.fieldName;

		final NamedFieldValue fv = new NamedFieldValue();
		fv.name=fieldName;
		fieldPicker.setSelection(fv);

		report(fieldName,mine==null ? defaultFunction.getText() : mine.functionName);
	}


	@Override
	public boolean acceptsEvent(final StandardViewBase event)
	{
		return event instanceof ByFieldGuidelineLabelValue;
	}

}
