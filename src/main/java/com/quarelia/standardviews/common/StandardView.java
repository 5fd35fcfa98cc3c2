package com.quarelia.standardviews.common;

import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.Constants;
import com.quarelia.NodeProperty;
import com.quarelia.ItemOptions;
import com.quarelia.ItemStyle;
import com.quarelia.ManagedView;
import com.quarelia.ColumnNameList;
import com.quarelia.ProjectContext;
import com.quarelia.PropertyFactory;
import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

public class StandardView extends ManagedView<SessionView> {

	public static final PropertyFactory propertyFactory;

	public final CachedValue<Boolean> primaryFlag = cachedValue(primaryOption);
	public final CachedValue<Boolean> secondaryFlag;
	public final CachedValue<Boolean> tertiaryFlag = cachedValue(tertiaryOption);
	public final CachedValue<Boolean> areaFlag;

	public static final BooleanOption primaryOption;
	public static final BooleanOption secondaryOption;
	public static final BooleanOption tertiaryOption;

	public static final ItemOptions defaultStyle;
	public static final ProjectContext viewDescriptor;

	public final ItemStyle viewController;

	public static final SortableName resourceKey;
	public static final SortableName[] resourceKeys;

	public final CachedValue<ColumnNameList> styleProperty;
	public static final NodeProperty<ColumnNameList> styleOption;

	public StandardView(SessionView sessionView) {
		super(sessionView);
		secondaryFlag = cachedValue(secondaryOption);
		areaFlag = cachedValue(Constants.sharedFlag);
		viewController =
				StandardView.viewDescriptor.createQuery(this, sessionView);
		styleProperty = cachedValue(styleOption);
	}

	/**
	 * Whether the menus of the views that take these defaults are on: the enabled setting of the standard view menus
	 * as set for the view of these defaults (StandardViewMenus reads it when a view has defaults).
	 */
	public boolean isEnabled() {
		final com.quarelia.ExactRestriction setting = com.quarelia.standardviews.StandardViewMenus.enabledSetting;
		return setting.getBoolean(host, setting.getDefaultBoolean());
	}

	static {
		final String[] texts = new String[13];
		final int count = decodeTexts(texts, 0, "", '\u001f', 37);
		decodeTexts(texts, count, "", '%', 104);

		propertyFactory = new PropertyFactory();

		primaryOption =
				propertyFactory.addFlagWithValue(texts[7], texts[10], Boolean.FALSE);
		secondaryOption =
				propertyFactory.addFlagWithValue(texts[9], texts[0], Boolean.FALSE);
		tertiaryOption =
				propertyFactory.addFlagWithValue(texts[2], texts[1], Boolean.FALSE);
		propertyFactory.register(Constants.sharedFlag);

		defaultStyle =
				new ItemOptions(true, null, Constants.MissingValue,
						Constants.FallbackValue);

		viewDescriptor = new ProjectContext(texts[11], texts[4], texts[8],
				texts[12], propertyFactory, defaultStyle);

		viewDescriptor.primaryStore.addHandler(new StringPropertyWriter());

		resourceKey = new SortableName(texts[3]);
		resourceKeys = new SortableName[] { resourceKey };

		styleOption = propertyFactory.addChoice(texts[6], texts[5]);
		styleOption.addHandler(new TagListMerger());
		styleOption.addEvaluator(new MapFeatureResolver());
	}

	/**
	 * Decodes the length-prefixed chunks of an encoded text block into the target array, starting at the given
	 * index, and returns the index after the last decoded text.
	 */
	private static int decodeTexts(String[] target, int index, String block, int firstLength, int key) {
		int chunkLength = firstLength;
		int position = -1;
		if (block.length() == 0) return index;
		while (true) {
			position++;
			final char[] chars = block.substring(position, position + chunkLength).toCharArray();
			int offset = 0;
			do {
				chars[offset] ^= key ^ maskAt(offset);
				offset++;
			} while (offset < chars.length);
			target[index++] = new String(chars).intern();
			position += chunkLength;
			if (position >= block.length()) {
				return index;
			}
			// each following chunk is preceded by its length
			chunkLength = block.charAt(position);
		}
	}

	/** Returns the mask value used for the character at the given offset. */
	private static int maskAt(int offset) {
		switch (offset % 7) {
			case 0:
				return 4;
			case 1:
				return 54;
			case 2:
				return 48;
			case 3:
				return 27;
			case 4:
				return 121;
			case 5:
				return 14;
			default:
				return 65;
		}
	}
}
