package com.quarelia.standardviews;

import com.quarelia.ColorChooser;
import com.quarelia.DecimalSlider;
import com.quarelia.IntegerSlider;
import com.quarelia.ItemPickerButton;
import com.quarelia.BooleanCheckBox2;
import com.quarelia.BaseLabel;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontManager;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.LayoutMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import static com.quarelia.util.Messages.message;

class TileSettingsPanel extends JPanel
{
	// DI
	private final AlertsPanelView owner;

	// GUI

	// Layout settings
	private BooleanCheckBox2 enableCheckBox;

	private JPanel scalePanel;
	private JLabel scaleLabel;
	private DecimalSlider scaleSlider;
	private JLabel colorLabel;
	private ColorChooser colorChooser;
	private BooleanCheckBox2 borderCheckBox;
	private JLabel textLabel;

	private JPanel detailPanel;
	private ItemPickerButton textField;
	private JLabel sizeLabel;
	private DecimalSlider sizeSlider;
	private JLabel opacityLabel;
	private DecimalSlider opacitySlider;

	// Value settings section
	private JPanel valuePanel;
	private JLabel valueLabel;
	private BooleanCheckBox2 valueCheckBox;

	// Constructor
	TileSettingsPanel(AlertsPanelView owner)
	{
		this.owner = owner;
		buildUi();
	}

	private void buildUi()
	{
		setOpaque(false);
		setLayout(new BorderLayout());

		// Actual panel of controls
		JPanel controlPanel = new JPanel();
		controlPanel.setOpaque(false);
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		add(controlPanel, s[0]);

		scaleLabel = new BaseLabel(message(s[4]));
		colorLabel = new BaseLabel(message(s[7]));
		textLabel = new BaseLabel(message(s[5]));
		sizeLabel = new BaseLabel(message(s[11]));
		opacityLabel = new BaseLabel(message(s[30]));
		valueLabel = new BaseLabel(message(s[26]));
		{
			scaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			scaleLabel.setPreferredSize(valueLabel.getPreferredSize());
			colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			colorLabel.setPreferredSize(valueLabel.getPreferredSize());
			sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			sizeLabel.setPreferredSize(valueLabel.getPreferredSize());
			textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			textLabel.setPreferredSize(valueLabel.getPreferredSize());
			opacityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			opacityLabel.setPreferredSize(valueLabel.getPreferredSize());
			valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			valueLabel.setPreferredSize(valueLabel.getPreferredSize());
		}

		// Checkbox for enabling entire tile
		{
			JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			enablePanel.setOpaque(false);
			{
				// Checkbox for enabling entire tile
				enableCheckBox = new BooleanCheckBox2(LayoutMode.enabledOption, owner, message(s[28]));
				enableCheckBox.setToolTipText(message(s[13]));
				enablePanel.add(enableCheckBox);
			}
			controlPanel.add(enablePanel);
		}
		// Scale panel
		{
			scalePanel = new JPanel();
			scalePanel.setOpaque(false);
			{
				// Border
				TitledBorder scaleBorder = BorderFactory.createTitledBorder(message(s[27]));
				scaleBorder.setTitleFont(FontManager.deriveSize(Font.BOLD));
				scalePanel.setBorder(scaleBorder);
			}
			scalePanel.setLayout(new BoxLayout(scalePanel, BoxLayout.Y_AXIS));
			controlPanel.add(scalePanel);

			// Slider for tile icon scale
			{
				JPanel scalePanelSlider = new JPanel(new FlowLayout(FlowLayout.LEFT));
				scalePanelSlider.setOpaque(false);
				scalePanelSlider.add(scaleLabel);
				{
					int sliderMin = 1;
					int sliderMode = 5;
					int sliderMax = 10;
					scaleSlider = new IntegerSlider(message(s[3]), owner, LayoutMode.scaleOption, sliderMin, sliderMode, sliderMax,
							"", "", s[20], LayoutMode.scaleOption.resolve(owner.getModel(),owner.getLayoutInfo()));
					scaleSlider.setToolTipText(message(s[24]));
					scaleSlider.setSnapToTicks(true);
					scalePanelSlider.add(scaleSlider);
				}
				scalePanel.add(scalePanelSlider);
			}
			{
				// Color panel
				JPanel colorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				colorPanel.setOpaque(false);
				colorPanel.add(colorLabel);
				{
					// Color chooser buttons
					colorChooser = new ColorChooser(owner.getModel(), LayoutMode.colorOption, owner.getModel(), owner.getLayoutInfo(), message(s[21]));
					colorChooser.setToolTipText(message(s[16]));
					colorPanel.add(colorChooser);
				}
				scalePanel.add(colorPanel);
			}
			{
				// Border
				JPanel borderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				borderPanel.setOpaque(false);
				{
					// Checkbox for enabling border
					borderCheckBox = new BooleanCheckBox2(LayoutMode.borderOption, owner, message(s[18]));
					borderCheckBox.setToolTipText(message(s[9]));
					borderPanel.add(borderCheckBox);
				}
				controlPanel.add(borderPanel);
			}
		}
		// Detail panel
		{
			detailPanel = new JPanel();
			detailPanel.setOpaque(false);
			{
				// Border
				TitledBorder detailBorder = BorderFactory.createTitledBorder(message(s[1]));
				detailBorder.setTitleFont(FontManager.deriveSize(Font.BOLD));
				detailPanel.setBorder(detailBorder);
			}
			detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.Y_AXIS));
			controlPanel.add(detailPanel);
			{
				JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				textPanel.setOpaque(false);
				textPanel.add(textLabel);
				{
					textField = new ItemPickerButton(LayoutMode.textOption, owner.getModel(), owner.getLayoutInfo());
					textPanel.add(textField);
				}
				detailPanel.add(textPanel);
			}
			{
				// Slider for tile icon size
				JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				sizePanel.setOpaque(false);
				sizePanel.add(sizeLabel);
				{
					int sliderMin = 1;
					int sliderMode = 25;
					int sliderMax = 51;
					sizeSlider = new IntegerSlider(message(s[15]), owner, LayoutMode.sizeOption, sliderMin, sliderMode, sliderMax, message(s[19]),
							message(s[10]), message(s[23]), LayoutMode.sizeOption.getDefault());
					sizeSlider.setToolTipText(message(s[25]));
					sizePanel.add(sizeSlider);
				}
				detailPanel.add(sizePanel);
			}
			{
				// Slider for tile icon opacity
				JPanel opacityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				opacityPanel.setOpaque(false);
				opacityPanel.add(opacityLabel);
				{
					double sliderMin = 0.0;
					double sliderMode = 0.5;
					double sliderMax = 1.0;
					opacitySlider = new DecimalSlider(message(s[29]), owner, LayoutMode.opacityOption, sliderMin, sliderMode, sliderMax,
							message(s[6]), message(s[17]), message(s[14]), LayoutMode.opacityOption.getDefault());
					opacitySlider.setToolTipText(message(s[22]));
					opacityPanel.add(opacitySlider);
				}
				detailPanel.add(opacityPanel);
			}
			{
				// Value checkbox panel
				valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				valuePanel.setOpaque(false);
				valuePanel.add(valueLabel);
				{
					// Checkbox for enabling numeric value
					valueCheckBox = new BooleanCheckBox2(StandardViewPanel3.valueFlag, owner, "");
					valuePanel.add(valueCheckBox);
				}
				detailPanel.add(valuePanel);
			}
		}
		// Button panel
		{
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.setOpaque(false);
			{
				// Button
				JButton applyButton = new FontAwareButton2(message(s[12]));
				applyButton.setOpaque(false);
				applyButton.setToolTipText(message(s[2]));
				applyButton.addActionListener(new ActionDelegateListener(this));
				buttonPanel.add(applyButton);
			}
			add(buttonPanel, s[8]);
		}
	}

	public void updateEnabledState()
	{
		boolean activeTitles = ViewFlags.isActive();
		boolean enabledState = owner.getDelegate().enabledState.getValue().booleanValue();
		boolean toggledState = owner.getDelegate().toggleState.getValue().booleanValue();

		// Scale panel
		scalePanel.setEnabled(enabledState);
		TitledBorder scaleBorder = (TitledBorder)scalePanel.getBorder();
		if (enabledState)
		{
			scaleBorder.setTitleColor(Color.BLACK);
			if (!activeTitles) scaleBorder.setTitleColor(new Color(128, 128, 128));
		}
		else
		{
			scaleBorder.setTitleColor(new Color(128, 128, 128));
		}
		scaleLabel.setEnabled(enabledState);
		scaleSlider.setValueAndRefresh(LayoutMode.scaleOption.resolve(owner.getModel(),owner.getLayoutInfo()));
		scaleSlider.onUpdate();
		scaleSlider.setEnabled(enabledState);
		colorLabel.setEnabled(enabledState);
		colorChooser.setEnabled(enabledState);
		borderCheckBox.setEnabled(enabledState);

		// Detail panel
		TitledBorder detailBorder = (TitledBorder)detailPanel.getBorder();
		if (enabledState && toggledState)
		{
			detailBorder.setTitleColor(Color.BLACK);
			if (!activeTitles) detailBorder.setTitleColor(new Color(128, 128, 128));
		}
		else
		{
			detailBorder.setTitleColor(new Color(128, 128, 128));
		}
		textLabel.setEnabled(enabledState && toggledState);
		textField.setEnabled(enabledState && toggledState);
		textField.refreshIcon();
		sizeLabel.setEnabled(enabledState && toggledState);
		sizeSlider.setEnabled(enabledState && toggledState);
		opacityLabel.setEnabled(enabledState && toggledState);
		opacitySlider.setEnabled(enabledState && toggledState);
		valueLabel.setEnabled(enabledState && toggledState);
		valuePanel.setVisible(owner.getDelegate().mode.getValue().equals(1));
		opacitySlider.setEnabled(enabledState && toggledState);

		repaint();
	}

	// Clears all tile settings
	final void resetSettings()
	{
		owner.getModel().getUpdateLock().lock();
		try
		{
			LayoutMode.enabledOption.set((SessionView) owner, (Boolean) null);
			LayoutMode.scaleOption.set((SessionView) owner, (Integer) null);
			LayoutMode.colorOption.set((SessionView) owner, (Color) null);
			LayoutMode.colorOption.set((SessionView) owner, (Color) null);
			LayoutMode.borderOption.set((SessionView) owner, (Boolean) null);
			LayoutMode.textOption.set((SessionView) owner, (String) null);
			LayoutMode.sizeOption.set((SessionView) owner, (Integer) null);
			LayoutMode.opacityOption.set((SessionView) owner, (Double) null);
			StandardViewPanel3.valueFlag.set((SessionView) owner, (Boolean) null);
		}
		finally
		{
			owner.getModel().getUpdateLock().unlock();
		}
	}

	private static final String[] s;

	// Decodes the packed string table, which is stored in two parts
	static
	{
		String[] strings = new String[31];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0005';
		int key = 13;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() != 0) while (true)
		{
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
			}
			else if (lastPart)
			{
				break;
			}
			else
			{
				packed = "";
				packedLength = "".length();
				chunkLength = '\u000e';
				key = 89;
				lastPart = true;
				pos = -1;
			}
		}
		s = strings;
	}

	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 1;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}
}
