package com.quarelia.standardviews.common.azalea;

import com.quarelia.IDecimalSlider;
import com.quarelia.IdentityOperator;
import com.quarelia.MenuHelper;
import com.quarelia.MenuLabel;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.WheelBlockingButton;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.Messages;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class ScaleLabelOptions extends ControlBase<DisplayOptions> {

	private static final int FIRST_ORIENTATION = 1;

	private static final int MAX_LABELS = 10;

	private JMenu valueLabelMenu = new WheelBlockingButton(
			Messages.get(strings[20]));

	private SingleSelectionGroup orientationGroup;

	private JRadioButtonMenuItem orientationItem1;

	private JRadioButtonMenuItem orientationItem2;

	private JRadioButtonMenuItem third;

	private JMenuItem valueLabelSpacingItem;

	private IDecimalSlider valueLabelSpacingSlider;
	private MenuLabel scaleStyleItem;
	private JMenuItem leftLabelWidthItem;
	private IDecimalSlider leftLabelWidthSlider;

	private JMenuItem rightLabelWidthItem;
	private IDecimalSlider rightLabelWidthSlider;

	private JCheckBoxMenuItem roundedIntervalsItem;

	private JCheckBoxMenuItem abbreviateLabelsItem;

	private JCheckBoxMenuItem scaleNameLabelsItem;

	private MenuLabel editStyleItem;

	private JMenuItem editStyleAction;

	private JCheckBoxMenuItem colourCodeLabelsItem;

	private JCheckBoxMenuItem yAxisLineItem;

	private final ScaleRangeEditor extension = new ScaleRangeEditor(this);

	public ScaleLabelOptions(ControlBase parent, DisplayOptions disp) {
		super(parent, disp);
		createComponents();
		extension.build();
	}

	private void createComponents() {
		if (config.showValueLabelOrientation) {
			orientationGroup = this.createRadioGroup();
			String[] strings = ScaleLabelOptions.strings;
			orientationItem1 = createRadioMenuItem(Messages.get(strings[4]),
					orientationGroup, null);
			orientationItem2 = createRadioMenuItem(Messages.get(strings[18]),
					orientationGroup, null);
			third = createRadioMenuItem(Messages.get(strings[19]),
					orientationGroup, null);
			valueLabelMenu.add(orientationItem1);
			valueLabelMenu.add(orientationItem2);
			this.valueLabelMenu.add(third);
		}
		if (config.showValueLabelSpacing) {
			String[] strings = ScaleLabelOptions.strings;
			valueLabelSpacingSlider = this.createSlider(
					Messages.get(strings[21]), 1, 5, MAX_LABELS, 3,
					Messages.get(strings[0]), null, Messages.get(strings[6]),
					IdentityOperator.INSTANCE);
			valueLabelSpacingSlider.setPaintLabels(true);
			valueLabelSpacingItem = valueLabelSpacingSlider.getMenuItem();
		}
		if (config.showScaleStyle) {
			String[] strings = ScaleLabelOptions.strings;
			scaleStyleItem = MenuHelper
					.createLabel(Messages.get(strings[1]));
			if (config.showRoundedIntervals) {
				this.roundedIntervalsItem = createCheckItem(
						Messages.get(strings[13]), (String) null);
			}
			if (config.showYAxisLine) {
				this.yAxisLineItem = this.createCheckItem(
						Messages.get(strings[8]), (String) null);
			}
			if (config.showColourCodeLabels) {
				this.colourCodeLabelsItem = this.createCheckItem(
						Messages.get(strings[12]), (String) null);
			}
			if (config.showScaleNameLabels) {
				this.scaleNameLabelsItem = this.createCheckItem(
						Messages.get(strings[15]), (String) null);
			}
			if (config.showLabelWidths) {
				String[] jj = strings;
				this.leftLabelWidthSlider = this.createSlider(
						Messages.get(jj[7]),
						1.0, 7.0, 15.0, 5.5, Messages.get(jj[2]), null,
						Messages.get(jj[17]), IdentityOperator.INSTANCE);
				this.leftLabelWidthSlider.setPaintLabels(true);
				this.rightLabelWidthSlider = this.createSlider(
						Messages.get(jj[9]),
						1.0, 7.0, 15.0, 5.5, Messages.get(jj[11]), null,
						Messages.get(jj[10]), IdentityOperator.INSTANCE);
				this.rightLabelWidthSlider.setPaintLabels(true);
				leftLabelWidthItem = this.leftLabelWidthSlider
						.getMenuItem();
				rightLabelWidthItem = this.rightLabelWidthSlider
						.getMenuItem();
			}

			if (config.showEditStyle) {
				String[] ll = ScaleLabelOptions.strings;
				editStyleItem = MenuHelper.createLabel(Messages.get(ll[14]));

				editStyleAction = new WheelMenuItem(Messages.get(ll[3])
						+ ll[5]);
				editStyleAction
						.addActionListener(new TileFilter(this));
			}
			if (config.showAbbreviateLabels) {
				this.abbreviateLabelsItem = this.createCheckItem(
						Messages.get(ScaleLabelOptions.strings[16]), (String) null);
			}
		}
	}

	void populateMenu(JPopupMenu menu) {
		if (config.showValueLabelOrientation) {
			menu.add(valueLabelMenu);
		}
		if (config.showValueLabelSpacing) {
			menu.add(valueLabelSpacingItem);
		}
		if (!config.showScaleStyle) {
			return;
		}
		MenuHelper.addComponent(menu, this.scaleStyleItem);
		if (config.showAbbreviateLabels) {
			menu.add(this.abbreviateLabelsItem);
		}
		if (config.showRoundedIntervals) {
			menu.add(roundedIntervalsItem);
		}
		if (config.showYAxisLine) {
			menu.add(this.yAxisLineItem);
		}
		if (config.showColourCodeLabels) {
			menu.add(this.colourCodeLabelsItem);
		}
		if (config.showScaleNameLabels) {
			menu.add(this.scaleNameLabelsItem);
		}
		if (config.showLabelWidths) {
			menu.add(leftLabelWidthItem);
			menu.add(rightLabelWidthItem);
		}
		extension.addMenusTo(menu);
		if (config.showEditStyle) {
			menu.add(editStyleItem);
			menu.add(editStyleAction);
		}
	}

	@Override
	protected void refresh(final SharedView view) {
		boolean root = ColorSettings.getPopupItems() != null;
		super.refresh(view);
		if (config.showValueLabelOrientation) {
			if (view.layout.valueLabelOrientation == FIRST_ORIENTATION) {
				orientationGroup.setSelectedButton(orientationItem1);
			}
			if (view.layout.valueLabelOrientation != FIRST_ORIENTATION || root) {
				if (view.layout.valueLabelOrientation == 2) {
					orientationGroup.setSelectedButton(orientationItem2);
					if (root)
						orientationGroup.setSelectedButton(third);
				} else {
					orientationGroup.setSelectedButton(third);
				}
			}
		}
		if (config.showValueLabelSpacing) {
			valueLabelSpacingSlider
					.setDecimalValue(view.layout.valueLabelSpacing);
		}
		if (config.showAbbreviateLabels) {
			abbreviateLabelsItem.setSelected(view.layout.getAbbreviateScaleLabels());
		}
		if (config.showRoundedIntervals) {
			roundedIntervalsItem.setSelected(view.isRoundedScaleIntervals());
		}
		if (config.showYAxisLine) {
			yAxisLineItem.setSelected(view.style.paintYAxisLine);
		}
		if (config.showColourCodeLabels) {
			this.colourCodeLabelsItem
					.setSelected(view.style.colourCodeScaleLabels);
		}
		if (config.showScaleNameLabels) {
			this.scaleNameLabelsItem
					.setSelected(view.isShowScaleNameLabels());
		}
		if (config.showLabelWidths) {
			this.leftLabelWidthSlider
					.setDecimalValue(view.layout.scaleLabelWidthWhenUnflippedLeft);
			this.rightLabelWidthSlider
					.setDecimalValue(view.layout.scaleLabelWidthWhenUnflippedRight);
		}
		boolean enable = view.measures.hasValueLabels();
		if (config.showValueLabelOrientation) {
			this.valueLabelMenu.setVisible(enable);
			valueLabelMenu.setEnabled(enable);
		}
		if (config.showValueLabelSpacing) {
			valueLabelSpacingItem.setVisible(enable);
			valueLabelSpacingItem.setEnabled(enable);
		}
		enable = view.isScaleStyleEditable();
		if (config.showScaleStyle) {
			scaleStyleItem.setEnabled(enable);
			scaleStyleItem.setVisible(enable);
		}
		if (config.showRoundedIntervals) {
			roundedIntervalsItem.setVisible(enable);
			roundedIntervalsItem.setEnabled(enable);
		}
		if (config.showScaleNameLabels) {
			boolean vbY = view.canShowScaleNameLabels();
			scaleNameLabelsItem.setEnabled(vbY);
			scaleNameLabelsItem.setVisible(vbY);

		}
		if (config.showColourCodeLabels) {
			boolean ugh = view.canColourCodeScaleLabels();
			colourCodeLabelsItem.setEnabled(ugh);
			colourCodeLabelsItem.setVisible(ugh);
		}
		if (config.showYAxisLine) {
			yAxisLineItem.setEnabled(enable);
			yAxisLineItem.setVisible(enable);
		}
		if (config.showLabelWidths) {
			leftLabelWidthItem.setVisible(enable && !view.isFlipped()
					&& view.hasLeftScale());
			leftLabelWidthItem.setEnabled(enable && !view.isFlipped()
					&& view.hasLeftScale());
			rightLabelWidthItem.setVisible(enable && !view.isFlipped()
					&& view.hasRightScale());
			rightLabelWidthItem.setEnabled(enable && !view.isFlipped()
					&& view.hasRightScale());
		}
		extension.readFromLayout(view);
	}

	@Override
	protected void saveToStyle(final SharedView view) {
		boolean q = ColorSettings.getPopupItems() != null;
		super.saveToStyle(view);
		if (config.showValueLabelOrientation) {
			boolean first = orientationItem1.isSelected();
			if (first) {
				view.layout.valueLabelOrientation = FIRST_ORIENTATION;
			}
			if (!first || q) {
				if (orientationItem2.isSelected()) {
					view.layout.valueLabelOrientation = 2;
					if (q) {
						view.layout.valueLabelOrientation = 3;
					}
				} else {
					view.layout.valueLabelOrientation = 3;
				}
			}
		}
		if (config.showValueLabelSpacing) {
			view.layout.valueLabelSpacing = (int) valueLabelSpacingSlider
					.getDecimalValue();
		}
		if (config.showAbbreviateLabels) {
			view.layout.abbreviateScaleLabels = abbreviateLabelsItem
					.isSelected();
		}
		if (config.showRoundedIntervals) {
			view.layout.roundedScaleIntervals = roundedIntervalsItem
					.isSelected();
		}
		if (config.showYAxisLine) {
			view.style.paintYAxisLine = yAxisLineItem
					.isSelected();
		}
		if (config.showColourCodeLabels) {
			view.style.colourCodeScaleLabels = colourCodeLabelsItem
					.isSelected();
		}
		if (config.showScaleNameLabels) {
			view.style.showScaleNameLabels = scaleNameLabelsItem
					.isSelected();
		}
		if (config.showLabelWidths) {
			view.layout.scaleLabelWidthWhenUnflippedLeft = (float) leftLabelWidthSlider
					.getDecimalValue();
			view.layout.scaleLabelWidthWhenUnflippedRight = (float) rightLabelWidthSlider
					.getDecimalValue();
		}
		extension.writeToLayout(view);
	}

	private static final String[] strings;

	// Unpacks the message keys from their encoded form.
	static {
		String[] decoded = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		int key = 81;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 125;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0017';
			pos = -1;
			key = 124;
			lastBlock = true;
		}
		strings = decoded;
	}

	DisplayOptions getSettings() {
		return config;
	}

	@Override
	public void detachListeners() {
		super.detachListeners();
		if (config.showValueLabelSpacing) {
			detachSlider(valueLabelSpacingSlider);
		}
		if (config.showValueLabelOrientation)
			detachRadioGroup(orientationGroup);
		if (config.showLabelWidths) {
			detachSlider(leftLabelWidthSlider);
			detachSlider(rightLabelWidthSlider);
		}
		if (config.showRoundedIntervals)
			detachItem(roundedIntervalsItem);
		if (config.showScaleNameLabels)
			detachItem(scaleNameLabelsItem);
		if (config.showColourCodeLabels)
			detachItem(colourCodeLabelsItem);
		if (config.showYAxisLine)
			detachItem(yAxisLineItem);
		if (config.showAbbreviateLabels)
			detachItem(abbreviateLabelsItem);
	}
}
