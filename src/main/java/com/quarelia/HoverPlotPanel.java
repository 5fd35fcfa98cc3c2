package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

public class HoverPlotPanel extends OptionsPanel {

	private static final String[] STRINGS;

	// Decodes the packed string table used by this panel.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
			int seed = 34;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				int modeCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int seedCopy = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int seedCopy2 = seedCopy;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitCopy2 = limit;
							switch (mode) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								STRINGS = decoded;
								break outer;
							default:
								decoded[count++] = value;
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
							seed = 77;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorSeed = seedCopy;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetCopy = target;
						int targetIndexCopy = targetIndex;
						int xorSeedCopy = xorSeed;
						char original = target[targetIndex];
						int mask;
						switch (position % 7) {
						case 0:
							mask = 117;
							break;
						case 1:
							mask = 92;
							break;
						case 2:
							mask = 105;
							break;
						case 3:
							mask = 47;
							break;
						case 4:
							mask = 56;
							break;
						case 5:
							mask = 105;
							break;
						default:
							mask = 104;
							break;
						}
						targetCopy[targetIndexCopy] = (char) (original ^ (xorSeedCopy ^ mask));
						position++;
						if (seedCopy != 0) {
							pending = 1;
							break;
						}
						xorSeed = seedCopy;
						target = buffer;
						targetIndex = seedCopy;
					}
				}
			}
		}
	}

	final SessionView dataSource;
	
	public HoverPlotPanel(Callback4 owner, SessionView dataSource) {
		super(owner);
		this.dataSource = dataSource;
	}

	private JCheckBox showHoverCheckBox;
	private OptionsPanel settingsPanel;
	private JRadioButton pieRadio;
	private DataSelector valueFieldCombo;
	private JRadioButton barRadio;
	private DataSelector splitFieldCombo;
	private ThemedCheckBox aggregateCheckBox;
	private JPanel aggregateRow;
	private ColorChooserButton colourChooser;
	private IDecimalSlider transparencySlider;
	private ThemedCheckBox showTitleCheckBox;
	private BorderedPanel3 titleField;
	private JPanel titleRow;

	@Override
	protected void buildComponents() throws ConfigException {

		showHoverCheckBox = createCheckBox();
		addRow(Messages.get(STRINGS[13]) + "", showHoverCheckBox); //$NON-NLS-1$
		
		settingsPanel = new OptionsPanel(this);
		settingsPanel.setOpaque(false);
		settingsPanel.attachTo(this);
		add(settingsPanel, STRINGS[17]);
		ButtonGroup g = new ButtonGroup();
		pieRadio = createRadio(Messages.get(STRINGS[5]));
		g.add(pieRadio);
		String flag = HoverPlotType.getFlag();
		barRadio = createRadio(Messages.get(STRINGS[10]));
		g.add(barRadio);
		{
			JPanel row = settingsPanel.createPanel(Messages.get(STRINGS[7]) + ""); //$NON-NLS-1$
			row.add(pieRadio);
			row.add(Box.createHorizontalStrut(5));
			row.add(barRadio);
		}

		// Value field.
		valueFieldCombo = new SuffixedItemTask(this, dataSource.getLayoutInfo(), dataSource
				.getModel(), Constants.DEFAULT_CHANGE, null, Arrays.asList(Constants.DEFAULT_CHANGE),
				SelectorGroup.GROUP_THREE, null, 0, true);
		valueFieldCombo.setOptional(true);
		StyledButton valueFieldButton = valueFieldCombo.createButton((String) null, (String) null);
		valueFieldButton.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
		DropdownMenuButton valueFieldDropDown = valueFieldCombo.toDropdown(valueFieldButton);
		settingsPanel.addRow(Messages.get(STRINGS[18]) + "", valueFieldDropDown); //$NON-NLS-1$

		// Split field.		
		splitFieldCombo = new ResetItem(this, dataSource.getModel(),
				SelectorGroup.GROUP_TWO);
		splitFieldCombo.setOptional(true);
		StyledButton splitFieldButton = splitFieldCombo.createButton((String) null, (String) null);
		splitFieldButton.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
		splitFieldButton.setText(STRINGS[1]);
		DropdownMenuButton splitFieldDropDown = splitFieldCombo.toDropdown(splitFieldButton);
		settingsPanel.addRow(Messages.get(STRINGS[4]) + "", splitFieldDropDown); //$NON-NLS-1$

		// Aggregate data checkbox.
		aggregateCheckBox = createCheckBox();
		aggregateRow = settingsPanel.addRow(Messages.get(STRINGS[15]) + "", //$NON-NLS-1$
				aggregateCheckBox);

		colourChooser = new ColorChooserButton();
		colourChooser.setDefaultColor(Color.WHITE);
		colourChooser.addItemListener(this);
		ColorDropDownButton colourDropDown = colourChooser.createSubMenu(Messages.get(STRINGS[6])
				+ STRINGS[8]);
		try {
			if (false) {
				throw (ConfigException) null;
			}
			settingsPanel.createPanel(Messages.get(STRINGS[2]) + "").add(colourDropDown); //$NON-NLS-1$

			transparencySlider = new IDecimalSlider(Messages.get(STRINGS[3]), 0d, 0.5d, 1d,
					Messages.get(STRINGS[0]),
					null, Messages.get(STRINGS[12]), 1d);
			transparencySlider.addChangeListener(this);
			settingsPanel.addRow(Messages.get(STRINGS[9]) + "", transparencySlider); //$NON-NLS-1$
			
			// Show title checkbox.
			{
				showTitleCheckBox = createCheckBox();
				settingsPanel.addRow(Messages.get(STRINGS[14]) + "", showTitleCheckBox); //$NON-NLS-1$
			}

			titleField = new BorderedPanel3(this);
			titleField.setFontSize(textSize);
			titleRow = settingsPanel.addRow(Messages.get(STRINGS[16]) + "", titleField); //$NON-NLS-1$

			settingsPanel.setHint(Messages.get(STRINGS[11]));
			if (flag != null) {
				Bean.setArgs(new String[3]);
			}
		} catch (ConfigException configException) {
			throw rethrow(configException);
		}
	}

	/**
	 * Readies the panel for the view it edits: its dialogs belong to the view, and its components are built now, so
	 * that the view's settings can be loaded into them before the panel is first shown (ChartOwner).
	 */
	public void bindContext(Component context) {
		initialize(context);
	}

	public void loadSettings(AzaleaHoverPlotOptions options) {
		String flag = HoverPlotType.getFlag();
		showHoverCheckBox.setSelected(options.showHoverPlot);

		if (options.hoverPlotType == HoverPlotType.PIE) {
			pieRadio.setSelected(true);
			if (flag != null)
				barRadio.setSelected(true);
		} else
			barRadio.setSelected(true);

		if (options.valueField != null) {
			FieldBinder.bind(valueFieldCombo, options.valueField, false);
		}
		if (options.splitField != null) {
			FieldBinder.bind(splitFieldCombo, options.splitField, false);
		}
		aggregateCheckBox.setSelected(options.aggregatedData);
		colourChooser.setColor(options.backgroundColour);
		transparencySlider.setDecimalValue(options.backgroundTransparency);
		showTitleCheckBox.setSelected(options.showTitle);
		titleField.setText(options.customTitle);

		refreshState();
	}

	/* (non-Javadoc)
	 * @see com.quarelia.OptionsPanel#updateControlStates()
	 */
	@Override
	protected void updateControlStates() {
		super.updateControlStates();

		ComponentUtil.setEnabledRecursive((Component) settingsPanel, showHoverCheckBox.isSelected());
		aggregateRow.setVisible(isAggregationAllowed());
		if (showHoverCheckBox.isSelected())
			ComponentUtil.setEnabledRecursive((Component) titleRow, showTitleCheckBox.isSelected());
	}
	

	protected boolean isAggregationAllowed() {
		return dataSource.getModel().isInitialized();
	}

	/* (non-Javadoc)
	 * @see com.quarelia.OptionsPanel#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == showHoverCheckBox || e.getSource() == showTitleCheckBox)
			refreshState();
		super.actionPerformed(e);
	}

	/* (non-Javadoc)
	 * @see com.quarelia.OptionsPanel#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == transparencySlider) {
			if (transparencySlider.getValueIsAdjusting())
				return;
		}
		super.stateChanged(e);
	}
	
	/**
	 * Save settings to {@link AzaleaHoverPlotOptions}.
	 */
	public void saveSettings(AzaleaHoverPlotOptions options) {
		String flag = HoverPlotType.getFlag();
		options.showHoverPlot = showHoverCheckBox.isSelected();
		if (pieRadio.isSelected()) {
			options.hoverPlotType = HoverPlotType.PIE;
			if (flag != null)
				options.hoverPlotType = HoverPlotType.BAR;
		} else
			options.hoverPlotType = HoverPlotType.BAR;
		options.valueField = (String)valueFieldCombo.getSelection();
		options.splitField = (String)splitFieldCombo.getSelection();
		options.aggregatedData = aggregateCheckBox.isSelected();
		options.backgroundColour = colourChooser.getSelectedColor();
		options.backgroundTransparency = (float) transparencySlider.getDecimalValue();
		options.showTitle = showTitleCheckBox.isSelected();
		if (options.showTitle) {
			String customTitle = titleField.getText().trim();
			if (customTitle.length() > 0)
				options.customTitle = customTitle;
		}
	}

	private static ConfigException rethrow(ConfigException exception) {
		return exception;
	}
}
