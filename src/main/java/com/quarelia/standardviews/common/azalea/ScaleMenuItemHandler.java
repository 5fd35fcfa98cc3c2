package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Messages;

import java.util.Iterator;

import javax.swing.JPopupMenu;

class ScaleMenuItemHandler extends AbstractMeasureMenu {

	private static final String[] labels;

	static {
		// decode the packed label texts
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0002';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 82;
					break;
				}
				chars[index] = (char) (chars[index] ^ (15 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		labels = decoded;
	}

	private final AbstractPlotMenu helper;

	ScaleMenuItemHandler(MeasureHeader view) {
		super(view, "");
		helper = new ScalePlotMenu(this, view.listView.pane, view.listView.pane.getSettingsStore().config.display);
	}

	/**
	 * The scale menu's choices changed (value labels shown, split labels shown, or the scale picked): the handler
	 * reads them into its measure and applies the view settings again (see {@link #refresh()}).
	 */
	static void refreshView(ScaleMenuItemHandler handler) {
		handler.refresh();
	}

	static void refreshViewOnRebuild(ScaleMenuItemHandler handler) {
		handler.refresh();
	}

	static void refreshViewOnUpdate(ScaleMenuItemHandler handler) {
		handler.refresh();
	}

	@Override
	protected void readOptions(AzaleaSingleMeasureOptions options) {
		options._scale = helper.getSelected();
		options.showValueLabels = helper.isValueShown();
		options.showStackValueLabels = helper.isSplitShown();
	}

	@Override
	protected void applyTo(SharedView sharedView) {
		super.applyTo(sharedView);
		if (!sharedView.isScaleLocked()) {
			for (Iterator it = sharedView.measures.measures.iterator(); it.hasNext();) {
				AzaleaSingleMeasureOptions options = (AzaleaSingleMeasureOptions) it.next();
				options._scale = helper.getSelected();
			}
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions options) {
		helper.populateMenu(menu);
	}

	@Override
	protected void updateControls(AzaleaSingleMeasureOptions options) {
		helper.setChoices(getChart().getAxisSide(options), getChart().getAxisSides());
		helper.setValueShown(options.showValueLabels != null ? options.showValueLabels.booleanValue() : false);
		helper.setSplitShown(options.showStackValueLabels != null ? options.showStackValueLabels.booleanValue() : false);
	}

	@Override
	public void onAttach() {
		super.onAttach();
		helper.refresh();
	}

	@Override
	protected void updateLabel(AzaleaSingleMeasureOptions options) {
		boolean enabled = (item.index >= 0) && (pane.getSharedView().isScaleSupported());
		label.setVisible(enabled);
		boolean assigned = false;
		if (enabled) {
			int axisSides = getChart().getAxisSides().size();
			assigned = (axisSides > 1);
		}
		label.setEnabled(assigned);
		if (enabled) {
			AxisSide side = getChart().getAxisSide(options);
			label.setIcon(side.getIcon());
			label.getInnerButton().setAuxVisible(false);
			label.setToolTipText(Messages.get(labels[1]) + labels[0] + side.getLabel(!getChart().isRotated()));
		}
	}

}
