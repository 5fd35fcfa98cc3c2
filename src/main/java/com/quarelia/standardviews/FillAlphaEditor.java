package com.quarelia.standardviews;

import com.quarelia.ColorChooserButton;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.IDecimalSlider;
import com.quarelia.PanelSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TriangleMenuButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor for the enabled state, colour, alpha and width of the overlay's spider options.
 */

class FillAlphaEditor extends BaseStandardView<OverlayConfig> implements ChangeListener, ItemListener {

	private ThemedCheckBox enabledBox;
	private ColorChooserButton colourChooser;
	private IDecimalSlider alphaSlider;
	private TriangleMenuButton alphaField;
	private IDecimalSlider widthSlider;
	private TriangleMenuButton widthField;
	private JPanel panel;
	private Component colourRow;
	private Component alphaRow;
	private Component widthRow;
	private Component hintRow;
	private boolean detailsVisible;
	private static final String[] strings;
	// String table decoding
	static {
		String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\f';
		int offset = -1;
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			int key = 76;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = chunk.toCharArray();
				int end = chars.length;
				int position = 0;
				int activeKey = key;
				int ready;
				if (chars.length <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						if (end <= position) {
							String text = new String(chars).intern();
							switch (currentPhase) {
							case 0:
								decoded[count++] = text;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = text;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\u000b';
								offset = -1;
								break;
							}
							key = 123;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int xorKey = activeKey;
					int index = position;
					while (true) {
						char ch = chars[index];
						int mask;
						switch (position % 7) {
						case 0:
							mask = 42;
							break;
						case 1:
							mask = 62;
							break;
						case 2:
							mask = 80;
							break;
						case 3:
							mask = 112;
							break;
						case 4:
							mask = 29;
							break;
						case 5:
							mask = 43;
							break;
						default:
							mask = 1;
							break;
						}
						chars[index] = (char) (ch ^ (xorKey ^ mask));
						position++;
						if (activeKey != 0) {
							ready = 1;
							break;
						}
						xorKey = activeKey;
						index = activeKey;
					}
				}
			}
		}
	}

	/**
	 * Construct given a reference to the managing view component
	 * @param host
	 */
	FillAlphaEditor(StandardView2 host) {
		super(host);
	}

	/**
	 * Sets whether the editor's rows are shown.
	 * @param active
	 */
	void setActive(boolean active) {
		detailsVisible = active;

	}

	@Override
	public void stateChanged(ChangeEvent e) {

		String bool = StandardViewMenu4.getStandardViewName();

		if (e.getSource() == alphaSlider) {
			updateAlphaText();
			host.notifyChanged();
			if (bool != null) {
				return;
			}
		}

		if (e.getSource() == widthSlider) {
			updateWidthText();
			host.notifyChanged();
		}

	}

	private void updateAlphaText() {
		String text = (int) (100f * (float) alphaSlider.getDecimalValue()) + "";
		alphaField.setText(text);
		alphaField.setToolTipText(text);
	}

	private void updateWidthText() {
		String text = Integer.toString((int) widthSlider.getDecimalValue());
		widthField.setText(text);
		widthField.setToolTipText(text);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		final Object src = e.getSource();
		final int type = e.getStateChange();

		if (src == colourChooser && (type == ItemEvent.SELECTED || type == ItemEvent.DESELECTED)) host.notifyChanged();
	}

	@Override
	protected void initComponents() {

		enabledBox = host.createCheckBox(Messages.getString(strings[11]));

		colourChooser = new ColorChooserButton();
		colourChooser.addItemListener(this);

		alphaSlider = new IDecimalSlider(null, 0.0, 0.5, 1.0, Messages.getString(strings[8]), null, Messages.getString(strings[1]), 0.0);

		alphaSlider.addChangeListener(this);

		widthSlider = new IDecimalSlider(null, 1.0, 13.0, 25.0, Messages.getString(strings[3]), null, Messages.getString(strings[5]), 1.0, 1.0);
		widthSlider.addChangeListener(this);

	}

	@Override
	protected void buildView() {

		panel = host.addHeader(Messages.getString(strings[4]) + "", enabledBox);

		String bool = StandardViewMenu4.getStandardViewName();

		TriangleMenuButton button = colourChooser.createSubMenu(Messages.getString(strings[6]));

		button.setBorder(BorderFactory.createLineBorder(Color.red));
		colourRow = host.addRow(Messages.getString(strings[10]) + "", button);
		alphaField = alphaSlider.createValueButton(Messages.getString(strings[0]), Messages.getString(strings[2]));

		alphaRow = host.addRow(Messages.getString(strings[2]) + "", alphaField);
		widthField = widthSlider.createValueButton(Messages.getString(strings[9]), Messages.getString(strings[7]));

		widthRow = host.addRow(Messages.getString(strings[7]) + "", widthField);

		hintRow = host.createPlaceholder();

		if (Bean.getRegistryInstance() == null) {
			StandardViewMenu4.setStandardViewName("");
		}

	}

	@Override
	void loadValues(GeometryType type, DataTable2 table, DataTable2 derivedTable, OverlayConfig config, OverlayConfig parent) {

		if (parent == null) {
			OverlaySpiderOptions options = config.getSpiderOptions();

			enabledBox.setSelected(options.isEnabled());

			Color color = Constants.defaultColour((PanelSource) table);
			Color fixedColor = options.getFixedColour();
			Color mainColor = fixedColor != null ? fixedColor : color;
			colourChooser.setColors(mainColor, color);

			alphaSlider.setDecimalValue(options.getAlpha());
			updateAlphaText();

			widthSlider.setValue(options.getWidth());

			updateWidthText();

		}

		updateVisibility(config);

	}

	private void updateVisibility(OverlayConfig config) {
		boolean visible = enabledBox.isSelected();
		panel.setVisible(detailsVisible);
		colourRow.setVisible(detailsVisible && visible);
		alphaRow.setVisible(detailsVisible && visible);
		widthRow.setVisible(detailsVisible && visible);
		hintRow.setVisible(detailsVisible);

	}

	@Override
	void saveValues(DataTable2 table, DataTable2 derivedTable, OverlayConfig config) {
		OverlaySpiderOptions options = config.getSpiderOptions();

		options.enabled = enabledBox.isSelected();

		options.fixedColour = colourChooser.getSelectedColor();

		options.alpha = (float) alphaSlider.getDecimalValue();

		options.width = widthSlider.getValue();

	}

}
