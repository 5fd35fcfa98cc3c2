package com.quarelia.standardviews;

import com.quarelia.BaseAction;
import com.quarelia.DecimalSliderMenuItems;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FormPanel;
import com.quarelia.IntegerSlider;
import com.quarelia.bean.BeanValues;
import com.quarelia.util.Messages;

public class SliderSettingsPage extends FormPanel {

	private final ProjectDocument host;
	private int savedValueA;
	private int savedValueB;
	private int savedValueC;
	private int savedValueD;

	public SliderSettingsPage(ProjectDocument host) {
		this.host = host;
		init();
	}

	private void init() {
		createSliders();
	}

	private void createSliders() {
		int low = 0;
		int high = 2000;
		int value = (low + high) / 2;
		IntegerSlider ax = new IntegerSlider(Messages.getMessage(lookupStrings[11]), host, SliderId.SLIDER_X, low, value, high, Messages
				.getMessage(lookupStrings[1]), Messages.getMessage(lookupStrings[2]), Messages.getMessage(lookupStrings[8]), SliderId.SLIDER_X
				.getDefaultValue());
		DecimalSliderMenuItems cfmmi = new DecimalSliderMenuItems(ax);
		addSliderItem((Messages.getMessage(lookupStrings[7]) + ""), cfmmi);
		ax.setPreferredWidth(350);
		IntegerSlider ax1h = new IntegerSlider(Messages.getMessage(lookupStrings[3]), host, SliderId.SLIDER_H, low, value, high, Messages
				.getMessage(lookupStrings[6]), Messages.getMessage(lookupStrings[10]), Messages.getMessage(lookupStrings[13]), SliderId.SLIDER_H
				.getDefaultValue());
		DecimalSliderMenuItems cfmmh = new DecimalSliderMenuItems(ax1h);
		addSliderItem((Messages.getMessage(lookupStrings[0]) + ""), cfmmh);
		IntegerSlider ax1g = new IntegerSlider(Messages.getMessage(lookupStrings[14]), host, SliderId.SLIDER_G, low, value, high, Messages
				.getMessage(lookupStrings[6]), Messages.getMessage(lookupStrings[10]), Messages.getMessage(lookupStrings[13]), SliderId.SLIDER_G
				.getDefaultValue());
		DecimalSliderMenuItems cfmmg = new DecimalSliderMenuItems(ax1g);
		addSliderItem((Messages.getMessage(lookupStrings[12]) + ""), cfmmg);
		IntegerSlider ax1d = new IntegerSlider(Messages.getMessage(lookupStrings[9]), host, SliderId.SLIDER_D, low, value, high, Messages
				.getMessage(lookupStrings[6]), Messages.getMessage(lookupStrings[10]), Messages.getMessage(lookupStrings[13]), SliderId.SLIDER_D
				.getDefaultValue());
		DecimalSliderMenuItems cfmmd = new DecimalSliderMenuItems(ax1d);
		addSliderItem((Messages.getMessage(lookupStrings[15]) + ""), cfmmd);
	}

	public void showDialog() {
		boolean isCorrectingPHA = ViewOptionsPanel2.getFlag();
		saveValues();
		setBusy(true);
		clearPending();
		BaseAction ok = new BaseAction(Messages.getMessage(lookupStrings[4]), DialogConstants.OK, true, false);
		BaseAction cl = new BaseAction(Dialogs.CANCEL_TEXT, DialogConstants.CANCEL, false, true);
		BaseAction response = Dialogs.showChoiceDialog(host, Messages.getMessage(lookupStrings[5]), this, new BaseAction[] { ok,
				cl }, false, null, Integer.MAX_VALUE, false, false, null, true, null, true, true);
		if (response == ok) {
			onConfirmed();
			if (!isCorrectingPHA)
				return;
			BeanValues.setValues(new String[1]);
		}
		restoreValues();
	}

	private void onConfirmed() {
	}

	private void restoreValues() {
		host.getSettings().sliderA.setValue(Integer.valueOf(savedValueA));
		host.getSettings().sliderB.setValue(Integer.valueOf(savedValueB));
		host.getSettings().sliderC.setValue(Integer.valueOf(savedValueC));
		host.getSettings().sliderD.setValue(Integer.valueOf(savedValueD));
		host.getModel().getSliderHandler().applySliderChange(SliderId.SLIDER_X, host.getModel(), host.getLayoutInfo());
	}

	private void saveValues() {
		savedValueA = host.getSettings().sliderA.getValue().intValue();
		savedValueB = host.getSettings().sliderB.getValue().intValue();
		savedValueC = host.getSettings().sliderC.getValue().intValue();
		savedValueD = host.getSettings().sliderD.getValue().intValue();
	}

	private static final String[] lookupStrings;
	static {
		String[] lookupArr = new String[16];
		int lookupOffset = 0;
		// Two encoded blocks; each segment is preceded by its length, the first segment's length is given separately.
		String[] lookupKeys = { "", "" };
		char[] firstLengths = { '\u000b', '\f' };
		int[] keyMasks = { 33, 17 };
		for (int block = 0; block < lookupKeys.length; block++) {
			String lookupKey = lookupKeys[block];
			int lookupIDkey = lookupKey.length();
			int keyOffset = firstLengths[block];
			int i = -1;
			if (lookupKey.length() != 0) while (true) {
				i++;
				char[] chArray = lookupKey.substring(i, i + keyOffset).toCharArray();
				int elementIndex = 0;
				do {
					int xorOpCode;
					switch (elementIndex % 7) {
						case 0:
							xorOpCode = 104;
							break;
						case 1:
							xorOpCode = 56;
							break;
						case 2:
							xorOpCode = 42;
							break;
						case 3:
							xorOpCode = 28;
							break;
						case 4:
							xorOpCode = 126;
							break;
						case 5:
							xorOpCode = 29;
							break;
						default:
							xorOpCode = 19;
					}
					chArray[elementIndex] ^= (keyMasks[block] ^ xorOpCode);
					elementIndex++;
				} while (elementIndex < chArray.length);
				lookupArr[lookupOffset++] = new String(chArray).intern();
				i += keyOffset;
				if (i >= lookupIDkey)
					break;
				keyOffset = lookupKey.charAt(i);
			}
		}
		lookupStrings = lookupArr;
	}
}
