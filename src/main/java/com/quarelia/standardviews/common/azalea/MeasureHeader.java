/*
 * Header cell for one measure in a measures list. It builds the measure's context menu and
 * tooltip, then calls init().
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.TextUtil;
import com.quarelia.FeatureFlags;
import com.quarelia.MeasureType;

public class MeasureHeader extends ItemCell<MeasureHeader, AzaleaSingleMeasureOptions, MeasuresListView> {

	/**
	 * Menu items are added only for a non-negative section number. Some need the advanced feature
	 * flag, and others need settings-store options. The statistics submenu needs showStatistics,
	 * and the style menu needs both the advanced flag and showMeasureStyles. Items are appended in
	 * the order shown.
	 */
	public MeasureHeader(final ViewContext context, final AzaleaSingleMeasureOptions measureKey, final MeasuresListView grid, final int sectionNumber) {
		super(measureKey, grid, sectionNumber);
		this.measure = measureKey;
		this.measureDefaults = measureKey;
		this.measureIndex = sectionNumber;
		this.activeIndex = sectionNumber;
		this.formatter = grid;

		if (sectionNumber >= 0) {

			if (FeatureFlags.isAdvanced()) {
				menuItems.add(new MeasureOptionsItem(this));
			}

			menuItems.add(new PosNegFilterOptions(this, grid.context.getSharedView().getPosNegFilter()));

			if (FeatureFlags.isAdvanced()) {

				menuItems.add(new PlotTypeSubmenu(this));

				menuItems.add(new ScaleMenuItemHandler(this));

			}


			if (context.getSettingsStore().options.showStatistics) {
				menuItems.add(new StatisticsSubmenu(this));
			}

			menuItems.add(new CascadeToggle(this));
			menuItems.add(new SortByMeasureMenuItem(this));

			if (FeatureFlags.isAdvanced()) {
				if (context.getSettingsStore().options.showMeasureStyles) {
					menuItems.add(new MeasureStyleMenu(this));
				}
				menuItems.add(new MeasureOverridesPanel(this));
			}

		}

		// Tool tips
		if (measureKey.displayNameOverride != null) {
			// The tooltip is set only when a display-name override exists. For formula measures
			// the label, the separator and the formula text are joined and passed through
			// TextUtil.formatTooltip.
			String text = measureKey.getLabel(true, false);
			if (measureKey.type == MeasureType.FORMULA) {
				String formula = measureKey.formula;
				text = TextUtil.formatTooltip(text + separator + formula);
			}
			headerLabel.setToolTipText(text);
		}

		// Runs last, after the menu items and tooltip are in place.
		init();
	}

	/** The measure of this row (the menus also name it measureDefaults, the defaults they store from it). */
	public final AzaleaSingleMeasureOptions measure;
	/**
	 * Refers to the same object as measure.
	 */
	public final AzaleaSingleMeasureOptions measureDefaults;

	/** The index of the measure among the view's measures, negative for a measure that is not shown. */
	public final int measureIndex;
	/**
	 * Holds the same value as measureIndex.
	 */
	public final int activeIndex;

	/** The list that titles the measure. */
	public final MeasuresListView formatter;

	private static final String separator;

	/**
	 * A single static array shared by all headers; getMarkers, getFlags and getLoopGuard all
	 * return it.
	 */
	private static int[] markers = null;
	public static void setMarkers(int[] markers) {
		MeasureHeader.markers = markers;
	}
	public static int[] getMarkers() {
		return markers;
	}
	public static int[] getFlags() {
		return markers;
	}
	public static int[] getLoopGuard() {
		return markers;
	}
	static {
		if (getMarkers() != null) {
			setMarkers(new int[1]);
		}
		separator = decode("");
	}

	// Decodes an obfuscated string constant
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (48 ^ mask(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Callers pass i % 7, so only positions 0 to 6 occur and the key repeats every seven
	 * characters.
	 */
	private static int mask(final int position) {
		switch (position) {
		case 0:
			return 60;
		case 1:
			return 84;
		case 2:
			return 121;
		case 3:
			return 34;
		case 4:
			return 68;
		case 5:
			return 97;
		default:
			return 29;
		}
	}

	public static final String settingsKey = "measure-settings";

}
