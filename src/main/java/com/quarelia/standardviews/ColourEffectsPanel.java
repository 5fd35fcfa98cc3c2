package com.quarelia.standardviews;

import com.quarelia.BaseLabel;
import com.quarelia.ColorButton;
import com.quarelia.DialogAction;
import com.quarelia.Dialogs;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TaggedPanel;
import com.quarelia.ThemedButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiEventHelper;
import com.quarelia.bean.StringTableStore;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ColourEffectsPanel extends JPanel
{

	// Builds the obfuscated string table.
	static
	{
		String[] table = new String[65];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001c';
		int position = -1;
		if (data.length() != 0) decode: while (true)
		{
			int key = 82;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int pass = -1;
			while (true)
			{
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int salt = key;
				int checkDone;
				if (charCount <= 1)
				{
					checkDone = 0;
				}
				else
				{
					checkDone = 1;
				}
				while (true)
				{
					if (checkDone != 0)
					{
						if (limit <= index)
						{
							String decoded = new String(buffer).intern();
							switch (currentPass)
							{
								case 0:
									table[count++] = decoded;
									if ((position += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(position);
										break;
									}
									break decode;
								default:
									table[count++] = decoded;
									if ((position += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(position);
										continue decode;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u000b';
									position = -1;
									break;
							}
							key = 114;
							position++;
							chunk = data.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int xorSalt = salt;
					char[] target = buffer;
					int at = index;
					while (true)
					{
						int mask;
						switch (index % 7)
						{
							case 0:
								mask = 12;
								break;
							case 1:
								mask = 100;
								break;
							case 2:
								mask = 109;
								break;
							case 3:
								mask = 24;
								break;
							case 4:
								mask = 24;
								break;
							case 5:
								mask = 62;
								break;
							default:
								mask = 122;
								break;
						}
						target[at] = (char) (target[at] ^ (xorSalt ^ mask));
						index++;
						if (salt != 0)
						{
							checkDone = 1;
							break;
						}
						xorSalt = salt;
						target = buffer;
						at = salt;
					}
				}
			}
		}
		strings = table;
	}

	public void showHelp()
	{
		Dialogs.showDialog(settings, Messages.getMessage(strings[49]), this,
				new DialogAction[] { Dialogs.closeAction }, false, null, Integer.MAX_VALUE, false,
				true,
				null, true, null, true, true);
	}

	public ColourEffectsPanel(ViewSettings settings, EffectsModel colourModel, ColorTarget controller)
	{
		super(new StringGridBagLayout());

		String[] strings = StringTableView.getStringTable();
		{
			resetButton = new ThemedButton(Messages.getMessage(ColourEffectsPanel.strings[44]));
			setBackground(Color.white);
			this.settings = settings;
			this.colourModel = colourModel;
			this.controller = controller;
			resetButton.addActionListener(new ResetActionListener5(this));
			resetButton.setOpaque(false);
			String strings_18_ = Messages.getMessage(this.strings[38]);
			String strings_19_ = Messages.getMessage(this.strings[32]);
			BaseLabel baselabel = new BaseLabel((this.strings[52] + strings_18_) + this.strings[39] + strings_19_
					+ this.strings[33]);
			add(baselabel, this.strings[58]);
			saturationSlider = new RealtimeSlider(strings_18_, 0.0, 0.5, 1.0,
					Messages.getMessage(this.strings[54]),
					Messages.getMessage(this.strings[40]), Messages.getMessage(this.strings[35]),
					controller.getSaturation(colourModel.getOffsetY()), 1000.0, controller, settings);
			baselabel.setLabelFor(saturationSlider);
			add(saturationSlider, this.strings[37]);
			if (settings.getCapabilities().hasHue())
			{
				String strings_21_ = Messages.getMessage(this.strings[59]);
				baselabel = new BaseLabel(this.strings[10] + strings_21_);
				add(baselabel, this.strings[31]);
				hueSlider = new RealtimeSlider(Messages.getMessage(this.strings[7]), -180.0,
						0.0, 180.0,
						Messages.getMessage(this.strings[11]),
						Messages.getMessage(this.strings[42]), Messages.getMessage(this.strings[45]),
						controller.getHue(colourModel.getOffsetX()), 1000.0, controller, settings);
				baselabel.setLabelFor(hueSlider);
				add(hueSlider, this.strings[14]);
			}
			if (settings.getCapabilities().hasContrast())
			{
				String strings_22_ = Messages.getMessage(this.strings[6]);
				baselabel = new BaseLabel((this.strings[10] + strings_22_) + this.strings[9]);
				add(baselabel, this.strings[29]);
				contrastSlider = new RealtimeSlider(Messages.getMessage(this.strings[43]), 0.0,
						1.0, 2.0,
						Messages.getMessage(this.strings[26]),
						Messages.getMessage(this.strings[41]), Messages.getMessage(this.strings[3]),
						controller.getContrast(colourModel.getScaleX()), 1000.0, controller, settings);
				baselabel.setLabelFor(contrastSlider);
				add(contrastSlider, this.strings[14]);
			}
			if (settings.getCapabilities().hasBrightness())
			{
				String strings_23_ = Messages.getMessage(this.strings[53]);
				baselabel = new BaseLabel((this.strings[10] + strings_23_) + this.strings[63]);
				add(baselabel, this.strings[29]);
				brightnessSlider = new RealtimeSlider(Messages.getMessage(this.strings[21]),
						0.0, 1.0, 2.0,
						Messages.getMessage(this.strings[34]),
						Messages.getMessage(this.strings[50]), Messages.getMessage(this.strings[56]),
						controller.getBrightness(colourModel.getScaleY()), 1000.0, controller, settings);
				baselabel.setLabelFor(brightnessSlider);
				add(brightnessSlider, this.strings[14]);
			}
			String strings_24_ = Messages.getMessage(this.strings[20]);
			baselabel = new BaseLabel((this.strings[10] + strings_24_) + this.strings[63]);
			add(baselabel, this.strings[29]);
			gammaSlider = new RealtimeSlider(Messages.getMessage(this.strings[19]), 0.0, 1.0,
					2.0,
					Messages.getMessage(this.strings[62]),
					Messages.getMessage(this.strings[46]), Messages.getMessage(this.strings[16]),
					controller.getGamma(colourModel.getZoom()), 1000.0, controller, settings);
			baselabel.setLabelFor(gammaSlider);
			add(gammaSlider, this.strings[14]);
			add(new JSeparator(), this.strings[24]);
			strings_24_ = Messages.getMessage(this.strings[27]);
			baselabel = new BaseLabel((this.strings[10] + strings_24_) + this.strings[63]);
			add(baselabel, this.strings[29]);
			radiusSlider = new RealtimeSlider(Messages.getMessage(this.strings[57]), 0.0,
					20.0, 80.0,
					Messages.getMessage(this.strings[48]),
					Messages.getMessage(this.strings[23]), Messages.getMessage(this.strings[55]),
					controller.getRadius(colourModel.getLayer()), 1.0, controller, settings);
			baselabel.setLabelFor(radiusSlider);
			add(radiusSlider, this.strings[14]);
			strings_24_ = Messages.getMessage(this.strings[36]);
			baselabel = new BaseLabel((this.strings[10] + strings_24_) + this.strings[63]);
			add(baselabel, this.strings[29]);
			sharpnessSlider = new RealtimeSlider(Messages.getMessage(this.strings[13]), 0.0,
					0.5, 1.0,
					Messages.getMessage(this.strings[1]),
					Messages.getMessage(this.strings[61]), Messages.getMessage(this.strings[25]),
					controller.getSharpness(colourModel.getSpacing()), 1000.0, controller, settings);
			baselabel.setLabelFor(sharpnessSlider);
			add(sharpnessSlider, this.strings[14]);
			add(new JSeparator(), this.strings[12]);
			String strings_25_ = Messages.getMessage(this.strings[2]);
			add(new BaseLabel((this.strings[10] + strings_25_) + this.strings[17]), this.strings[0]);
			backgroundColourChooser = new ColorSwatchAction(this, Messages.getMessage(this.strings[18]),
					Messages.getMessage(this.strings[22]),
					controller.getBackgroundColour(colourModel.getBackground()), controller, settings);
			TaggedPanel taggedpanel = new TaggedPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			UiEventHelper.setComponentName(taggedpanel, this.strings[28]);
			enableCheckBox = new ThemedCheckBox(Messages.getMessage(this.strings[8]));
			enableCheckBox.setOpaque(false);
			enableCheckBox.addItemListener(new CheckItemListener(this, controller, settings));
			taggedpanel.add(enableCheckBox);
			taggedpanel.add(backgroundColourChooser);
			setAutoColours(controller.isAutoColours());
			taggedpanel.setOpaque(false);
			add(taggedpanel, this.strings[5]);
			if (colourModel.hasDescription())
			{
				String strings_26_ = colourModel.getDescription();
				strings_26_ = (Character.toUpperCase(strings_26_.charAt(0)) + strings_26_.substring(1));
				String strings_27_ = Messages.format(this.strings[47],
						new Object[] { strings_26_ });
				baselabel = new BaseLabel(this.strings[10] + strings_27_);
				add(baselabel, this.strings[29]);
				accentColourChooser = new ColourPickerItem(this,
						Messages.getMessage(this.strings[4]),
						Messages.format(this.strings[64],
								new Object[] { colourModel.getDescription() }),
						controller.getAccentColour(colourModel.getColor()), controller, settings);
				taggedpanel = new TaggedPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
				UiEventHelper.setComponentName(taggedpanel, this.strings[60]);
				taggedpanel.add(accentColourChooser);
				taggedpanel.setOpaque(false);
				add(taggedpanel, this.strings[14]);
			}
			add(new JSeparator(), ColourEffectsPanel.strings[12]);
			if (colourModel instanceof NodeEffectsModel)
			{
				NodeEffectsModel nodeModel = (NodeEffectsModel) colourModel;
				TreeSet nodesList = nodeModel.getSortedNodeNames();
				itemPanels = new ColourCheckRow[nodesList.size()];
				if (!nodesList.isEmpty())
				{
					int count = 0;
					for (Iterator iterator = nodesList.iterator(); iterator.hasNext(); /**/)
					{
						String nodeName = (String) iterator.next();
						BaseLabel nodeLabel = new BaseLabel(this.strings[10] + nodeName);
						add(nodeLabel, this.strings[51]);
						itemPanels[count] = new ColourCheckRow(this, nodeName);
						add(itemPanels[count], this.strings[15]);
						count++;
						if (strings == null)
						{
							StringTableStore.setStringTable(new String[1]);
							break;
						}
					}
					add(new JSeparator(), ColourEffectsPanel.strings[12]);
				}
			}
			add(resetButton, ColourEffectsPanel.strings[30]);
			if (hueSlider != null)
				hueSlider.getLinkGroup().link(saturationSlider);
			if (gammaSlider != null)
				gammaSlider.getLinkGroup().link(saturationSlider);
			if (contrastSlider != null)
				contrastSlider.getLinkGroup().link(saturationSlider);
			if (brightnessSlider != null)
				brightnessSlider.getLinkGroup().link(saturationSlider);
			sharpnessSlider.getLinkGroup().link(saturationSlider);
			radiusSlider.getLinkGroup().link(saturationSlider);
		}
	}

	final void setAutoColours(boolean b)
	{
		enableCheckBox.setSelected(b);
		backgroundColourChooser.setEnabled(b);
	}

	final void reloadValues()
	{
		if (accentColourChooser != null)
		{
			Color colorFromModel = colourModel.getColor();
			accentColourChooser.setColor(colorFromModel);
			controller.setAccentColour(colorFromModel);
		}
		Color backgroundColour = colourModel.getBackground();
		backgroundColourChooser.setColor(backgroundColour);
		controller.setBackgroundColour(backgroundColour);
		enableCheckBox.setSelected(false);
		controller.setAutoColours(false);

		if (contrastSlider != null)
		{
			contrastSlider.setSliderValue(colourModel.getScaleX());
		}
		if (brightnessSlider != null)
		{
			brightnessSlider.setSliderValue(colourModel.getScaleY());
		}
		if (hueSlider != null)
		{
			hueSlider.setSliderValue(colourModel.getOffsetX());
		}
		saturationSlider.setSliderValue(colourModel.getOffsetY());
		if (gammaSlider != null)
		{
			gammaSlider.setSliderValue(colourModel.getZoom());
		}
		radiusSlider.setSliderValue(colourModel.getLayer());
		sharpnessSlider.setSliderValue(colourModel.getSpacing());
		if (itemPanels != null)
			reloadItems();
		settings.applyColourEffects(controller);
	}

	private void reloadItems()
	{
		String[] strings = StringTableView.getStringTable();
		{
			ColourCheckRow[] arr = itemPanels;
			ColourCheckRow[] arr_35_ = arr;
			int i = arr.length;
			for (int i_36_ = 0; i_36_ < i; i_36_++)
			{
				ColourCheckRow colourcheckrow = arr_35_[i_36_];
				colourcheckrow.clearColour();
				if (strings == null)
					break;
			}
		}
	}

	RealtimeSlider hueSlider;
	RealtimeSlider saturationSlider;
	RealtimeSlider gammaSlider;
	RealtimeSlider contrastSlider;
	RealtimeSlider brightnessSlider;
	RealtimeSlider sharpnessSlider;
	RealtimeSlider radiusSlider;
	/** The opacity and levels sliders (OpacitySlider, LevelsSlider); none until the panel is given one. */
	AbstractRealtimeSlider opacitySlider;
	AbstractRealtimeSlider levelsSlider;
	private ColorButton accentColourChooser;
	private ColorButton backgroundColourChooser;
	private ColourCheckRow[] itemPanels;
	private JCheckBox enableCheckBox;
	final ViewSettings settings;
	final EffectsModel colourModel;
	final ColorTarget controller;
	private final JButton resetButton;
	private static final String[] strings;

}
