package com.quarelia.standardviews;

import com.quarelia.IDecimalSlider;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.SliderScaling;
import com.quarelia.WheelBlockingButton;
import com.quarelia.standardviews.common.azalea.ConfigBase;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.TypedRenderer;
import com.quarelia.util.Messages;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class RadarSpokesEditor extends TypedRenderer<RadarOptions, ConfigBase> {

	/**
	 * Menu structure
	 */
	public final JMenu menu;
	private SingleSelectionGroup styleGroup;
	private JRadioButtonMenuItem radialItem;
	private JRadioButtonMenuItem halfMoonItem;
	private JRadioButtonMenuItem verticalItem;

	public IDecimalSlider transparencySlider;
	public IDecimalSlider thicknessSlider;

	private static final String[] STRINGS;

	/*
	 * Decode the packed string table: each chunk is XOR-masked with the part's
	 * key and a seven-entry rolling mask.
	 */
	static {
		final String[] decoded = new String[11];
		final int[] mask = { 65, 109, 84, 106, 123, 79, 26 };
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int key = 126;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\t';
			key = 121;
			lastPart = true;
			pos = -1;
		}
		STRINGS = decoded;
	}

	public RadarSpokesEditor(final ControlBase parent, final ConfigBase ribbon) {
		super(parent, ribbon);

		/*
		 * Construct the 'spokes' menu
		 */
		menu = new WheelBlockingButton(Messages.getString(STRINGS[8]));
		styleGroup = createRadioGroup();
		radialItem = createRadioMenuItem(Messages.getString(STRINGS[4]), styleGroup, null);
		halfMoonItem = createRadioMenuItem(Messages.getString(STRINGS[9]), styleGroup, null);
		verticalItem = createRadioMenuItem(Messages.getString(STRINGS[5]), styleGroup, null);
		menu.add(radialItem);
		menu.add(halfMoonItem);
		menu.add(verticalItem);

		transparencySlider = createSlider(Messages.getString(STRINGS[6]), 0, 0.5, 1, 0.6f, Messages.getString(STRINGS[2]), null, Messages.getString(STRINGS[0]), SliderScaling.DEFAULT);

		thicknessSlider = createSlider(Messages.getString(STRINGS[3]), 0, 2, 5, 1, STRINGS[1], STRINGS[10], STRINGS[7], SliderScaling.DEFAULT);
	}

	@Override
	public void drawBase(final SharedView sharedView, final RadarOptions options) {

		/*
		 * Active item
		 */
		if (options.spokesStyle == SpokeStyle.HALF_MOON) {
			halfMoonItem.setSelected(true);
		} else if (options.spokesStyle == SpokeStyle.VERTICAL_SPOKES) {
			verticalItem.setSelected(true);
		} else
			radialItem.setSelected(true);

		transparencySlider.removeChangeListener(changeListener);
		transparencySlider.setDecimalValue(options.getSpokesTransparency());
		transparencySlider.addChangeListener(changeListener);

		thicknessSlider.removeChangeListener(changeListener);
		thicknessSlider.setDecimalValue(options.getSpokesThickness());
		thicknessSlider.addChangeListener(changeListener);
	};

	@Override
	public void drawOverlay(final SharedView sharedView, final RadarOptions options) {
		if (halfMoonItem.isSelected())
			options.spokesStyle = SpokeStyle.HALF_MOON;
		else if (verticalItem.isSelected())
			options.spokesStyle = SpokeStyle.VERTICAL_SPOKES;
		else
			options.spokesStyle = SpokeStyle.RADIAL;
		options.spokesTransparency = (float) transparencySlider.getDecimalValue();
		options.spokesThickness = (float) thicknessSlider.getDecimalValue();
	}

	@Override
	protected RadarOptions createModel(final SharedView view, final boolean editedView) {
		return view.radarOptions;
	}

	@Override
	public void detachListeners() {
		super.detachListeners();
		detachRadioGroup(styleGroup);
		detachSlider(transparencySlider);
		detachSlider(thicknessSlider);
	}

}
