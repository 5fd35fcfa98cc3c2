package com.quarelia.standardviews.common.azalea;

import com.quarelia.FlowLayout2;
import com.quarelia.IBatchedDecimalSlider;
import com.quarelia.MenuUtils;
import com.quarelia.SettingsCheckBox;
import com.quarelia.SettingsPanel;
import com.quarelia.SettingsPanelListener;
import com.quarelia.SliderScale;
import com.quarelia.FontAwareTable;
import com.quarelia.ValueLabel;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class MeasureStyleMenu extends AbstractMeasureMenu implements SettingsPanelListener {

	private SettingsPanel settingsPanel;
	private JPanel markerGroup;
	private JPanel markerContainer;
	private SettingsCheckBox linesCheck;
	private SettingsCheckBox fillsCheck;
	private JCheckBox markersCheck;
	private Component lineSeparator;

	private JPanel lineTransparencyGroup;
	private JPanel lineThicknessGroup;
	private JPanel fillTransparencyGroup;
	private IBatchedDecimalSlider lineTransparencySlider;
	private ValueLabel lineTransparencyLabel;
	private IBatchedDecimalSlider lineThicknessSlider;
	private ValueLabel lineThicknessLabel;
	private IBatchedDecimalSlider fillTransparencySlider;
	private ValueLabel fillTransparencyLabel;
	private static final String[] strings;

	MeasureStyleMenu(MeasureHeader view) {
		super(view, Messages.translate(MeasureStyleMenu.strings[19]));
		this.label.getInnerButton().setAuxVisible(false);
	}

	@Override
	protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions measure) {
		this.createControls();
		menu.add(this.settingsPanel);
		MenuUtils.adjustPopupLocation(menu, menu.getInvoker());
	}

	private void createControls() {
		if (this.settingsPanel != null) {
			return;
		}
		this.settingsPanel = new SettingsPanel(this);
		this.settingsPanel.setOpaque(false);
		this.settingsPanel.setAutoResize(true);
		this.settingsPanel.setPadding(FontAwareTable.getDefaultPadding(), 3, 3);
		this.settingsPanel.addHeader(Messages.translate(MeasureStyleMenu.strings[10]), 180);
		this.markersCheck = this.settingsPanel.addCheckBox(Messages.translate(MeasureStyleMenu.strings[17]));
		this.addToMarkerGroup(this.markersCheck);
		this.linesCheck = this.settingsPanel.addCheckBox(Messages.translate(MeasureStyleMenu.strings[4]));
		this.fillsCheck = this.settingsPanel.addCheckBox(Messages.translate(MeasureStyleMenu.strings[2]));
		this.addToMarkerGroup(this.linesCheck);
		this.addToMarkerGroup(this.fillsCheck);
		this.lineSeparator = this.settingsPanel.addSeparator(1);
		this.lineTransparencySlider = new IBatchedDecimalSlider(Messages.translate(MeasureStyleMenu.strings[20]), 0.0, 0.5, 1.0, Messages.translate(MeasureStyleMenu.strings[23]), null, Messages.translate(MeasureStyleMenu.strings[18]), 1.0, 100.0, SliderScale.DEFAULT);
		this.lineTransparencySlider.addChangeListener(this);
		this.lineTransparencySlider.setBatchDelay(200);
		this.lineTransparencySlider.setBatchDelay(500);
		this.lineTransparencySlider.setMaxBatchWait(1000);
		this.lineTransparencyLabel = this.lineTransparencySlider.createValueLabel("", null, true, true, false, false);
		this.lineTransparencyGroup = this.settingsPanel.addLabelledRow(Messages.translate(MeasureStyleMenu.strings[21]) + "", this.lineTransparencyLabel);
		this.lineThicknessSlider = new IBatchedDecimalSlider(Messages.translate(MeasureStyleMenu.strings[12]), 0.0, 2.0, 5.0, MeasureStyleMenu.strings[14], MeasureStyleMenu.strings[6], MeasureStyleMenu.strings[13], 2.0, 10.0, SliderScale.DEFAULT);
		this.lineThicknessSlider.addChangeListener(this);
		this.lineThicknessSlider.setBatchDelay(200);
		this.lineThicknessSlider.setBatchDelay(500);
		this.lineThicknessSlider.setMaxBatchWait(1000);
		this.lineThicknessLabel = this.lineThicknessSlider.createValueLabel("", null, true, true, false, false);
		this.lineThicknessGroup = this.settingsPanel.addLabelledRow(Messages.translate(MeasureStyleMenu.strings[5]) + "", this.lineThicknessLabel);
		this.fillTransparencySlider = new IBatchedDecimalSlider(Messages.translate(MeasureStyleMenu.strings[11]), 0.0, 0.5, 1.0, Messages.translate(MeasureStyleMenu.strings[3]), null, Messages.translate(MeasureStyleMenu.strings[7]), 1.0, 100.0, SliderScale.DEFAULT);
		this.fillTransparencySlider.addChangeListener(this);
		this.fillTransparencySlider.setBatchDelay(200);
		this.fillTransparencySlider.setBatchDelay(500);
		this.fillTransparencySlider.setMaxBatchWait(1000);
		this.fillTransparencyLabel = this.fillTransparencySlider.createValueLabel("", null, true, true, false, false);
		this.fillTransparencyGroup = this.settingsPanel.addLabelledRow(Messages.translate(MeasureStyleMenu.strings[22]) + "", this.fillTransparencyLabel);
	}

	@Override
	protected void updateControls(AzaleaSingleMeasureOptions measure) {
		boolean hasMarkers = measure.isLineOrRadarPlot(this.host.getSettings());
		if (hasMarkers) {
			this.markersCheck.setSelected(measure.showMarkers);
		}
		this.markersCheck.setVisible(hasMarkers);
		final boolean hasLines = measure.isLineOrRadarPlotForGrid(this.host.getSettings());
		final boolean hasFills = measure.isRadarPlot(this.host.getSettings());
		this.lineSeparator.setVisible(hasLines);
		this.lineThicknessGroup.setVisible(hasLines);
		this.lineTransparencyGroup.setVisible(hasLines);
		this.fillTransparencyGroup.setVisible(hasFills);
		if (hasLines) {
			this.lineTransparencySlider.setDecimalValue(measure.getLineTransparency().floatValue());
			this.lineThicknessSlider.setDecimalValue(measure.getLineThickness().floatValue());
		}
		if (hasFills) {
			this.fillTransparencySlider.setDecimalValue(measure.getFillTransparency().floatValue());
		}
		final boolean showLines = measure.showLines;
		final boolean showFills = measure.showFills;
		this.linesCheck.setSelected(showLines);
		this.fillsCheck.setSelected(showFills);
		this.linesCheck.setVisible(measure.isLineOrRadarPlotForLabels(this.host.getSettings()));
		this.fillsCheck.setVisible(measure.isRadarPlot(this.host.getSettings()));
		this.updateLabels();
	}

	@Override
	protected void readOptions(AzaleaSingleMeasureOptions measure) {
		if (this.markersCheck.isVisible()) {
			measure.showMarkers = this.markersCheck.isSelected();
		}
		if (this.lineSeparator.isVisible()) {
			measure.lineTransparency = (float)this.lineTransparencySlider.getDecimalValue();
			measure.lineThickness = (float)this.lineThicknessSlider.getDecimalValue();
		}
		if (this.fillTransparencyGroup.isVisible()) {
			measure.fillTransparency = (float)this.fillTransparencySlider.getDecimalValue();
		}
		if (this.lineSeparator.isVisible()) {
			measure.showLines = this.linesCheck.isSelected();
			measure.showFills = this.fillsCheck.isSelected();
		}
		this.updateLabels();
	}

	@Override
	public void accept(SettingsPanel result) {
		this.refresh();
	}

	@Override
	public void onOpen() {
		this.createControls();
		super.onOpen();
	}

	private void updateLabels() {
		final float lineTransparency = (float)this.lineTransparencySlider.getDecimalValue();
		this.lineTransparencyLabel.setText(SizeAndTimeFormatter.getInstance().formatPercent(lineTransparency));
		final float lineThickness = (float)this.lineThicknessSlider.getDecimalValue();
		final int[] flags = MeasureHeader.getFlags();
		this.lineThicknessLabel.setText(SizeAndTimeFormatter.getInstance().formatDouble(lineThickness) + MeasureStyleMenu.strings[8]);
		final float fillTransparency = (float)this.fillTransparencySlider.getDecimalValue();
		this.fillTransparencyLabel.setText(SizeAndTimeFormatter.getInstance().formatPercent(fillTransparency));
		boolean anyVisible = false;
		int[] loopFlags = flags;
		int i = 0;
		while (i < this.markerContainer.getComponentCount()) {
			if (this.markerContainer.getComponent(i).isVisible()) {
				anyVisible = true;
				if (loopFlags == null) {
					break;
				}
			}
			++i;
			if (loopFlags != null) {
				break;
			}
		}
		this.markerGroup.setVisible(anyVisible);
		final boolean editable = this.host.getSettings().isStyleEditable();
		this.linesCheck.setEnabled(editable);
		this.fillsCheck.setEnabled(editable);
		this.lineThicknessLabel.setEnabled(editable);
		this.lineTransparencyLabel.setEnabled(editable);
		this.fillTransparencyLabel.setEnabled(editable);
		this.settingsPanel.setAutoResize(true);
		this.settingsPanel.relayout();
	}

	@Override
	public void onClose() {
		super.onClose();
		this.settingsPanel.release();
	}

	@Override
	protected void updateLabel(AzaleaSingleMeasureOptions measure) {
		final boolean line = measure.isLineOrRadarPlot(this.host.getSettings());
		final boolean lineOrRadar = measure.isLineOrRadarPlotForGrid(this.host.getSettings());
		final boolean hasLineStyle = line || lineOrRadar;
		final boolean hasItem = this.item.activeIndex >= 0;
		this.label.setVisible((hasItem && hasLineStyle) || (hasItem && this.host.getSettings().isStyleButtonPinned()));
		this.label.setIcon(IconLoader.getIcon(MeasureStyleMenu.strings[16] + (hasLineStyle ? "" : MeasureStyleMenu.strings[9]) + MeasureStyleMenu.strings[1]));
		this.label.setEnabled(hasLineStyle);
	}

	private void addToMarkerGroup(JComponent component) {
		if (this.markerGroup == null) {
			this.settingsPanel.addSeparator(1);
			this.markerContainer = new JPanel(new FlowLayout2());
			this.markerContainer.setOpaque(false);
			this.markerGroup = this.settingsPanel.addLabelledRow(Messages.translate(MeasureStyleMenu.strings[0]) + "", this.markerContainer);
		}
		this.markerContainer.add(component, MeasureStyleMenu.strings[15]);
	}

	// Decodes the string table, which is packed in two parts with different seeds.
	static {
		final String[] decoded = new String[24];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0004';
		int position = -1;
		int seed = 112;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			++position;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 105;
						break;
					case 1:
						key = 64;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 93;
						break;
					case 4:
						key = 37;
						break;
					case 5:
						key = 28;
						break;
					default:
						key = 59;
						break;
				}
				chars[index] = (char)(chars[index] ^ (seed ^ key));
				++index;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\f';
			position = -1;
			seed = 51;
			secondPart = true;
		}
		strings = decoded;
	}

}
