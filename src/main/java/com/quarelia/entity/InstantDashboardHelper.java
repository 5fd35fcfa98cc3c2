package com.quarelia.entity;

import com.quarelia.ChatReportSettings;
import com.quarelia.Output2;
import com.quarelia.BarometerDataSource;
import com.quarelia.ClassicLayout;
import com.quarelia.TabConfig;
import com.quarelia.TabNode;
import com.quarelia.ReportStore;
import com.quarelia.LayoutOrientation;
import com.quarelia.AbstractCacheAccess;
import com.quarelia.standardviews.StandardViews;
import com.quarelia.util.Messages;
import com.quarelia.util.NumberAbbreviations;

public class InstantDashboardHelper {

	private static String lookupKey;

	private static final String messageKey;

	static {
		if (getLookupKey() == null) {
			setLookupKey("");
		}
		// Decode the obfuscated tab name format
		int[] keys = {36, 17, 2, 95, 122, 31, 91};
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char) (chars[index] ^ (68 ^ keys[index % 7]));
			index++;
		} while (index < chars.length);
		messageKey = new String(chars).intern();
	}

	/**
	 * Create a ReportStore with custom number abbreviations and the standard view types.
	 *
	 * @return new ReportStore
	 */
	public static ReportStore createReportStore() {
		ReportStore reportStore = new ReportStore();
		reportStore.customNumberAbbreviations = NumberAbbreviations.getCustomAbbreviations();
		reportStore.viewTypesByName.putAll(StandardViews.getViewTypesByName());
		AbstractCacheAccess.instance.populate(reportStore);
		return reportStore;
	}

	/**
	 * Create a dashboard Tab and build its devices view.
	 *
	 * @param layoutDocument layout Document to operate
	 */
	public static void showDashboard(Output2 layoutDocument) {
		final TabConfig dashboardTab = createDashboardTab(layoutDocument);

		LayoutBuilders.buildDevicesView(dashboardTab);
	}

	/**
	 * Create a dashboard Tab and build its table view.
	 *
	 * @param layoutDocument LayoutDocument
	 */
	public static void hideDashboard(Output2 layoutDocument) {
		final TabConfig dashboardTab = createDashboardTab(layoutDocument);

		LayoutBuilders.buildTableView(dashboardTab);
	}

	/**
	 * Initialize Dashboard. Create a dashboard Tab with an empty layout.
	 *
	 * @param layoutDocument LayoutDocument instance
	 * @return dashboardTab
	 */
	public static TabConfig openDashboard(Output2 layoutDocument) {
		TabConfig dashboardTab = createDashboardTab(layoutDocument);

		LayoutBuilders.buildEmptyLayout(dashboardTab);

		return dashboardTab;
	}

	/**
	 * Create a dashboard Tab and initialise it as a report document.
	 *
	 * @param layoutDocument LayoutDocument
	 */
	public static void closeDashboard(Output2 layoutDocument) {
		final TabConfig dashboardTab = createDashboardTab(layoutDocument);

		LayoutBuilders.initReportDocument(dashboardTab);
	}

	/**
	 * Enable InstantDashboard on LayoutDocument and opens it in an empty state.
	 *
	 * @param layoutDocument LayoutDocument to enable dashboard on
	 */
	public static void enableInstantDashboard(Output2 layoutDocument) {
		final TabConfig dashboardTab = InstantDashboardHelper.openDashboard(layoutDocument);

		dashboardTab.isInstantDashboardInitialState = true;

		layoutDocument.isInstantDashboard = true;
		layoutDocument.sharingSettings.enableSync = true;
	}

	/**
	 * Create a dashboard Tab and apply the given chat report settings to it.
	 *
	 * @param layoutDocument LayoutDocument
	 * @param state     chat report settings to apply
	 */
	public static void showDashboardWithFilter(Output2 layoutDocument, ChatReportSettings state) {
		TabConfig dashboardTab = createDashboardTab(layoutDocument);

		LayoutBuilders.applyDataQnaOptions(dashboardTab, state);
	}

	/**
	 * Create Dashboard Tab.
	 *
	 * @param layoutDocument LayoutDocument instance
	 * @return dashboardTab
	 */
	public static TabConfig createDashboardTab(Output2 layoutDocument) {
		String instantDashboardTabName = Messages.format(messageKey, new Object[]{1});

		final TabNode root = layoutDocument.rootTab;
		TabNode dashboardTabNode = TabNode.addChild(layoutDocument.rootTab, instantDashboardTabName, true, true, false);
		TabConfig dashboardTab = new TabConfig();

		dashboardTabNode.content = dashboardTab;

		ClassicLayout layout = new ClassicLayout(LayoutOrientation.HORIZONTAL, null, new double[0]);
		dashboardTab.setClassicLayout(layout);

		BarometerDataSource source = new BarometerDataSource();

		dashboardTab.barometerDataSource = source;

		return dashboardTab;
	}

	/**
	 * Set the lookup key.
	 */
	public static void setLookupKey(String lookupKey) {
		InstantDashboardHelper.lookupKey = lookupKey;
	}

	/**
	 * Get the lookup key.
	 */
	public static String getLookupKey() {
		return lookupKey;
	}
}
