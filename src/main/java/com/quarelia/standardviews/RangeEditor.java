package com.quarelia.standardviews;

import com.quarelia.AbstractStatistics;
import com.quarelia.BaseAction2;
import com.quarelia.BaseLabel;
import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.IValidatedTextField;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ValueMapper2;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.ChartModel;
import com.quarelia.standardviews.common.NamedSymbol;
import com.quarelia.standardviews.common.RectangleElement;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RangeEditor {
	private final DataTable2 settings;
	private final ChartModel view;
	private final ValueMapper2 scale;
	private final int unitIndex;
	private final boolean primary;
	private final String suffix;
	private final String unitName;
	private final float lowerLimit;
	private final float upperLimit;
	private final IValidatedTextField lowerField;
	private final IValidatedTextField upperField;

	public RangeEditor(ChartModel view, boolean primary, JPanel panel, Rectangle2D.Float bounds) {
		settings = view.getSettings();
		this.view = view;
		this.primary = primary;
		suffix = primary ? "" : "";
		scale = primary ? view.chart.layout.getXAxis() : view.chart.layout.getYAxis();
		unitIndex = scale.getColumn();
		unitName = settings.getColumnName(unitIndex);
		AbstractStatistics stats = settings.getColumnStatistics(unitIndex);
		ThreadLocalFormat format = stats.getFormatInfo().getFormat();
		ThreadLocalFormat format2 = TableColumnHelper.findDisplayInfo(settings, scale);
		if (format2 != null) format = format2;
		String pattern = stats.getFormatInfo().getPattern(false);
		
		ChartLayout layout = view.chart.layout;
		String minPrompt, maxPrompt;
		if (layout.getIndex() > 0) {
			lowerLimit = primary ? layout.getMinX() : layout.getMinY();
			upperLimit = primary ? layout.getMaxX() : layout.getMaxY();
			minPrompt = "" + format.get().format(scale.toNumber(lowerLimit)) + "";
			maxPrompt = "" + format.get().format(scale.toNumber(upperLimit)) + "";
		} else {
			lowerLimit = -Float.MAX_VALUE;
			upperLimit = -Float.MAX_VALUE;
			minPrompt = Messages.lookup(STRINGS[21]);
			maxPrompt = Messages.lookup(STRINGS[22]);
		}

		lowerField = new IValidatedTextField<>(format, pattern, scale.toNumber(lowerLimit));
		upperField = new IValidatedTextField<>(format, pattern, scale.toNumber(upperLimit));
		Dialogs.install(lowerField);
		Dialogs.install(upperField);
		
		lowerField.setColumns(12);
		upperField.setColumns(12);
		lowerField.setMarkInvalid(true);
		upperField.setMarkInvalid(true);

		panel.add(new BaseLabel(Messages.format(STRINGS[5], suffix, unitName)), STRINGS[11]);
		panel.add(lowerField, STRINGS[13]);
		panel.add(new BaseLabel(minPrompt), STRINGS[15]);
	
		panel.add(new BaseLabel(Messages.format(STRINGS[24], suffix, unitName)), STRINGS[4]);
		panel.add(upperField, STRINGS[1]);
		panel.add(new BaseLabel(maxPrompt), STRINGS[10]);
	}

	boolean validate(JLabel label) {
		if (!lowerField.isValueValid()) {	
			label.setText(Messages.format(STRINGS[19], suffix));
			lowerField.requestFocus();
			return false;
		}

		if (!upperField.isValueValid()) {
			label.setText(Messages.format(STRINGS[20], suffix));
			upperField.requestFocus();
			return false;
		}

		float lower = scale.toFloat(lowerField.getValue());
		float upper = scale.toFloat(upperField.getValue());
		if (lower >= upper) {
			label.setText(Messages.format(STRINGS[6], suffix));
			upperField.requestFocus();
			return false;
		}
		
		label.setText(" ");
		
		// Ask for confirmation when the range no longer covers the current limits
		if (lowerLimit != -Float.MAX_VALUE && (lower > lowerLimit || upper < upperLimit)) {
			if (!Dialogs.showConfirm(view, Messages.lookup(STRINGS[3]), Messages.format(STRINGS[0], suffix), STRINGS[16], Messages.lookup(STRINGS[12]), Messages.lookup(STRINGS[23]))) return false;
		}

		return true;
	}
	
	void updateBounds(Rectangle2D.Float bounds) {
		float lower = scale.toFloat(lowerField.getValue());
		float upper = scale.toFloat(upperField.getValue());
		if (primary) {
			bounds.x = lower;
			bounds.width = upper - lower;
		} else {
			bounds.y = lower;
			bounds.height = upper - lower;
		}
	}
	
	public static void showEditor(ChartCanvas canvas) {
		JPanel panel = new JPanel(new StringGridBagLayout());
		panel.setBackground(Color.WHITE);
		JLabel label = new BaseLabel(" ");
		label.setForeground(new Color(0xaa0000));
		
		String name = Messages.lookup(STRINGS[18]);
		panel.add(new BaseLabel(STRINGS[8] + name), STRINGS[2]);
		
		Rectangle2D.Float bounds;
		NamedSymbol sym = canvas.getSelectedSymbol();
		if (sym instanceof RectangleElement) {
			bounds = sym.getBounds(canvas);
		} else {
			bounds = canvas.getPlotBounds();
		}
		
		RangeEditor xEditor = canvas.getSettings().isUsable(canvas.chart.layout.getXTickCount()) ? new RangeEditor(canvas, true, panel, bounds) : null;
		RangeEditor yEditor = canvas.getSettings().isUsable(canvas.chart.layout.getYTickCount()) ? new RangeEditor(canvas, false, panel, bounds) : null;
		
		if (xEditor == null && yEditor == null) {
			Dialogs.showMessage(canvas, Messages.lookup(STRINGS[14]), Messages.lookup(STRINGS[17]));
			return;
		}
		
		panel.add(label, STRINGS[7]);

		BaseAction2 apply = new ConditionalAction(DialogConstants.RIGHT_NAME, xEditor, label, yEditor);
		
		BaseAction2 action = Dialogs.showDialog(canvas, Messages.lookup(STRINGS[9]), panel, new BaseAction2[]{apply, DialogConstants.CANCEL_ACTION});
		if (action != apply) return;
		
		bounds = com.quarelia.standardviews.common.ViewTransform.copyToRectangle2DFloat(bounds);
		if (xEditor != null) xEditor.updateBounds(bounds);
		if (yEditor != null) yEditor.updateBounds(bounds);
		canvas.applyBounds(bounds);
	}

	private static final String[] STRINGS;

	// Builds the string table from the encoded data
	static {
		String[] strings = new String[25];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\u009a';
		int key = 52;
		int pos = -1;
		boolean lastPart = false;
		if (data.length() != 0) while (true) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 59;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			pos = -1;
			key = 3;
			lastPart = true;
		}
		STRINGS = strings;
	}
}
