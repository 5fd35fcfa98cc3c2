/*
 * Replays saved query-panel, field and column preferences into a document's report contexts when
 * the document's recorded version is old enough, and removes duplicate device references and
 * left-panel flags for such documents. applyQueryPreferences walks the default view and each
 * ReportView, handing each view's preference map to applyViewState. applyViewState builds the
 * context list, whose first entry is always the primary context, and passes it to the variable,
 * field and column passes. restoreQueryPanel and resetPreferences follow the same walk to change
 * flags and device lists. Each of the three entry points returns at once for a non-snapshot
 * version newer than its own threshold, and EditorFactory.isSinglePass or isMultiPass decides
 * whether loops stop after their first element.
 */
package com.quarelia.pub;

import com.quarelia.CellStrategy;
import com.quarelia.ChangeSet;
import com.quarelia.Constants;
import com.quarelia.ControlType;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.DeviceListStore;
import com.quarelia.DeviceListSync;
import com.quarelia.DeviceRef;
import com.quarelia.DeviceRefList;
import com.quarelia.DeviceSettings2;
import com.quarelia.DvrType;
import com.quarelia.FieldFactory2;
import com.quarelia.ItemKey;
import com.quarelia.ItemRegistry4;
import com.quarelia.Key2;
import com.quarelia.PanelKind;
import com.quarelia.ProjectRegistry;
import com.quarelia.ProjectModel4;
import com.quarelia.QueryItem;
import com.quarelia.QueryParameter;
import com.quarelia.ReportContext;
import com.quarelia.ReportView;
import com.quarelia.ResourceKey;
import com.quarelia.RootPreferences;
import com.quarelia.SettingNames;
import com.quarelia.SettingsHelper;
import com.quarelia.SettingsStore;
import com.quarelia.StateListBean;
import com.quarelia.ValueDispatcher;
import com.quarelia.VariableStringList;
import com.quarelia.ViewOwner;
import com.quarelia.util.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class QueryStateSync {

	/**
	 * Reads the single-pass flag before the version check, so one value governs the whole walk;
	 * when it is set, only the first ReportView is visited.
	 */
	static void applyQueryPreferences(EditorFactory editorFactory) {
		boolean previousPrintedFlag = EditorFactory.isSinglePass();
		SettingsHelper.debugFlag = false;
		boolean useFirstPanelOnly = previousPrintedFlag;

		// A non-snapshot document newer than 2.8.984 gets no replay, while a null version or any
		// snapshot passes the gate and is processed.
		Version version = editorFactory.getDocumentInfo().getVersion();
		if (version != null &&
		    version.isNewerThan(2, 8, 984) &&
		    !version.isSnapshot()) {
			SettingsHelper.debugFlag = false;
			return;
		}

		final DataTable2 dt = editorFactory.getDataTable();
		// The query items are read once and shared by every applyViewState call below, including
		// the per-view ones.
		final Collection<QueryItem> items = dt.getBlockSource().getQueryItems();
		SettingsHelper.logDebug(strings[4]);
		SettingsHelper.logDebug(strings[8]);

		SettingsHelper.logDebug(strings[16]);
		final ProjectRegistry da = ProjectRegistry.forTable(dt);
		{
			// The document-level pass uses the table's own view owner and the block source's live
			// query parameters rather than a saved state list.
			applyViewState(
					da.getDefaultView().isApplyFields(),
					da.getDefaultView().isApplyVariables(),
					dt,
					dt.getViewOwner(),
					dt.getBlockSource().getQueryParameters(),
					items
			);
		}

		for (final ReportView p : da.getViews()) {
			SettingsHelper.logDebug(strings[14]);
			SettingsHelper.logDebug(strings[13] + p.name);

			SettingsHelper.logDebug(strings[11]);

			{
				// Lower-view pass. A null state list is passed when the view does not apply
				// variables, and in that case applyViewState skips the variable pass anyway. A
				// view that applies variables but has no lower state list also yields null, and
				// then every RIGHT and LEFT panel stores false.
				RootPreferences lowerview = p.getLowerView();
				if (lowerview != null) {
					SettingsHelper.logDebug(strings[9]);
					SettingsHelper.logDebug(strings[2]);

					SettingsHelper.logDebug(strings[7]);
					final List<QueryParameter> queryList;
					if (p.isApplyVariables()) {
						StateListBean tmpbean = p.getLowerStateList();
						queryList = tmpbean == null ? null : tmpbean.statelist;
					} else
						queryList = null;
					applyViewState(
							p.isApplyFields(),
							p.isApplyVariables(),
							dt,
							lowerview.rootPreferencesMap,
							queryList,
							items
					);
				}
			}

			// Data-view pass, with the same state-list rule as the lower view but drawing on the
			// data state list.
			if (p.getDataView() != null) {
				RootPreferences rootPreferences = p.getMetadataView();
				{
					SettingsHelper.logDebug(strings[6]);
					SettingsHelper.logDebug(strings[19]);
					SettingsHelper.logDebug(strings[10]);
				}

				final List<QueryParameter> queryList;
				if (p.isApplyVariables()) {
					StateListBean tmpbean = p.getDataStateList();
					queryList = tmpbean == null ? null : tmpbean.statelist;
				} else
					queryList = null;
				applyViewState(
						p.isApplyFields(),
						p.isApplyVariables(),
						dt,
						rootPreferences.rootPreferencesMap,
						queryList,
						items
				);
			}

			if (useFirstPanelOnly)
				break;
		}

		SettingsHelper.debugFlag = false;
	}

	/**
	 * Builds the contexts that receive replayed settings in a fixed order: PRIMARY (created with
	 * true), DOCUMENT, then one per device item in the owner's model. Index 0 is therefore always
	 * the primary context. It supplies the default value for the device sync and is the
	 * reportContext of the later passes.
	 */
	private static void applyViewState(boolean applyFields, final boolean applyVariables, final DataTable2 dataTable, ViewOwner viewOwner, final List<QueryParameter> queryList, final Collection<QueryItem> queryItems) {
		final ProjectModel4 dk = viewOwner.getModel();
		final ItemKey itemKey = ItemRegistry4.DEFAULT.key;
		final List<ReportContext> overrideReportContextList = new ArrayList<ReportContext>();
		boolean previousPrintedFlag = EditorFactory.isMultiPass();
		final boolean processAll = previousPrintedFlag;

		{
			ReportContext tmpcontext = ReportContext.create(dataTable, SettingNames.PRIMARY, itemKey, viewOwner, true);
			overrideReportContextList.add(tmpcontext);
		}

		{
			ReportContext tmpcontext = ReportContext.create(dataTable, SettingNames.DOCUMENT, itemKey, viewOwner, false);
			overrideReportContextList.add(tmpcontext);
		}

		// Device contexts are added only when the catalog defines a device type. Without
		// multi-pass only the first device item gets one, so with three devices the list holds 3
		// contexts instead of 5.
		final DvrType rootTypeDvr = Catalog2.DEVICES.typeDvr;
		if (rootTypeDvr != null)
			for (final Object item : dk.getItemsOfType(rootTypeDvr)) {
				final Key2 dvrKey = (Key2) item;
				final CellStrategy settingName = SettingNames.forDevice(dataTable, dvrKey);
				ReportContext tmpContext = ReportContext.create(dataTable, settingName, dvrKey, viewOwner, false);
				overrideReportContextList.add(tmpContext);
				if (!processAll)
					break;
			}

		final ViewOwner targetContext = viewOwner == null ? dataTable.getViewOwner() : viewOwner;
		final DefaultValue defaultValue = new DefaultValue(targetContext);
		// The change-set state for this owner's default value is obtained or created before any
		// device sync or setting write below.
		ChangeSet.getOrCreateState(defaultValue);
		{
			// Devices are synchronised before the variable and field passes run.
			DeviceListSync.syncDevices(
					overrideReportContextList.get(0).defaultValue,
					itemKey,
					overrideReportContextList.get(0)
			);
		}
		// Variables and fields are gated independently; column definitions are replayed only
		// together with fields.
		if (applyVariables)
			applyQueryVariables(dataTable, queryList, overrideReportContextList, overrideReportContextList.get(0), queryItems);
		if (applyFields) {
			applyFieldValues(dataTable, viewOwner, overrideReportContextList, overrideReportContextList.get(0));
			applyColumnDefinitions(overrideReportContextList, overrideReportContextList.get(0));
		}
	}

	/**
	 * For each query item, writes a visibility flag into every context and then writes the item's
	 * device settings into the primary context.
	 */
	private static void applyQueryVariables(final DataTable2 dataTable, final List<QueryParameter> queryList, final List<ReportContext> overrideReportContextList, final ReportContext reportContext, final Collection<QueryItem> queryItems) {
		boolean previousPrintedFlag = EditorFactory.isSinglePass();
		final boolean useFirstPanelOnly = previousPrintedFlag;

		SettingsHelper.logDebug(strings[5]);

		// check query list isn't empty
		if (queryItems == null || queryItems.isEmpty()) {
			// A null or empty item collection writes nothing, not even device settings.
			SettingsHelper.logDebug(strings[18]);
			return;
		}
		SettingsHelper.logDebug("");

		for (final QueryItem q1 : queryItems) {
			// Each query item maps to a VARIABLE reference. Its QueryParameter is the first entry
			// in queryList whose name equals the item name ignoring case, e.g. item "Region"
			// matches "REGION". With no match or no list, quParam stays null.
			final DeviceRef t = FieldFactory2.create(ControlType.VARIABLE, q1.name);

			QueryParameter quParam = null;
			if (queryList != null) {
				for (QueryParameter quParamTmp : queryList) {
					if (quParamTmp.name.equalsIgnoreCase(q1.name)) {
						quParam = quParamTmp;
						break;
					}
				}
			}

			for (final ReportContext docContext : overrideReportContextList) {
				{
					// A context that already holds a boolean setting for this variable keeps it
					// and is skipped. In single-pass mode the flag is recomputed and overwritten
					// instead.
					if (SettingsHelper.getBooleanSettingWithFlag(
							docContext,
							t,
							true,
							false) != null) {
						final String settingName = t.fieldOrVarName;
						SettingsHelper.logDebug(settingName + strings[12]);

						if (!useFirstPanelOnly)
							continue;
					}
				}

				final PanelKind panelKind = docContext.view.getKind();
				boolean b = false;
				// The labelled block exits after the matching kind. Because the kinds are
				// exclusive, falling through in single-pass mode leaves b unchanged. Any kind
				// other than the three tested stores false.
				panelState:
				{
					// DEVICES_VIEW is true when the primary context's stored VariableStringList
					// for this context's key lists the item name.
					if (panelKind == PanelKind.DEVICES_VIEW) {
						final VariableStringList list2 = (VariableStringList) Constants.valueStore.get(reportContext.defaultValue, docContext.key, null);
						b = list2 != null && list2.containsItem(q1.name);
						if (!useFirstPanelOnly)
							break panelState;
					}
					// RIGHT needs showingKnown and showing. LEFT needs showingKnown and
					// showingLeft without showing. For example, showingKnown=true, showing=false,
					// showingLeft=true gives false for RIGHT and true for LEFT, and a null quParam
					// gives false for both.
					if (panelKind == PanelKind.RIGHT) {
						b = quParam == null ? false : quParam.showingKnown && quParam.showing;
						if (!useFirstPanelOnly)
							break panelState;
					}
					if (panelKind == PanelKind.LEFT) {
						b = quParam == null ? false : quParam.showingKnown && quParam.showingLeft && !quParam.showing;
					}
				}
				SettingsHelper.logDebug("" + panelKind + strings[17] + q1.name + strings[1] + b + "");
				SettingsHelper.storeBooleanSetting(
						docContext,
						t,
						b,
						false, null,
						true, false, true
				);
				if (useFirstPanelOnly)
					break;
			}

			// Device settings already present on the primary context are left as they are unless
			// single-pass mode is on.
			if (SettingsHelper.loadSettings(t, reportContext, true) != null) {
				SettingsHelper.logDebug(strings[20]);
				if (!useFirstPanelOnly)
					continue;
			}

			// for query parameters apply state
			DeviceSettings2 state = new DeviceSettings2();
			{
				// Frozen and titlebar state start from the query item, then the state is passed
				// with the matching parameter, possibly null, to ValueDispatcher.PLAIN before it
				// is written.
				state.isFrozen = q1.queryDeviceFrozen;
				state.showTitlebar = q1.queryDeviceShowTitlebar;
			}
			ValueDispatcher.PLAIN.apply(quParam, state);
			SettingsHelper.logDebug(strings[0] + state);
			SettingsHelper.logDebug("");
			SettingsHelper.applySettingsWithFlags(
					t,
					reportContext,
					state,
					false, null, false, true);
			if (useFirstPanelOnly)
				break;
		}
	}

	/**
	 * For each table field, queries every context's boolean setting for the FIELD reference, then
	 * the primary context's settings. Single-pass mode stops after the first context and returns
	 * after the first field.
	 */
	private static void applyFieldValues(final DataTable2 dataTable, ViewOwner viewOwner, final List<ReportContext> overrideReportContextList, final ReportContext reportContext) {
		SettingsHelper.logDebug(strings[15]);
		boolean previousPrintedFlag = EditorFactory.isSinglePass();
		final boolean useFirstPanelOnly = previousPrintedFlag;

		for (final Object fieldName : dataTable.getFieldNames()) {
			final DeviceRef t = FieldFactory2.create(ControlType.FIELD, (String) fieldName);

			{
				{
					for (final ReportContext docContext : overrideReportContextList) {
						SettingsHelper.getBooleanSettingWithFlag(
								docContext,
								t,
								false,
								true);
						if (useFirstPanelOnly)
							break;
					}
				}

				SettingsHelper.getSettings(t, reportContext);
				SettingsHelper.logDebug("");
				if (useFirstPanelOnly)
					return;
			}
		}
	}

	/**
	 * Same walk as applyFieldValues, but over SettingsStore.RESOURCE_KEYS, skipping keys without a
	 * reference. Here the multi-pass flag decides: when it is off, only the first context and the
	 * first key with a reference are visited.
	 */
	private static void applyColumnDefinitions(final List<ReportContext> overrideReportContextList, final ReportContext reportContext) {
		SettingsHelper.logDebug(strings[3]);
		boolean previousPrintedFlag = EditorFactory.isMultiPass();
		final boolean processAll = previousPrintedFlag;

		for (final Object resource : SettingsStore.RESOURCE_KEYS) {
			final ResourceKey t1 = (ResourceKey) resource;
			if (t1.getRef() == null)
				continue;

			{
				{
					for (final ReportContext docContext : overrideReportContextList) {
						SettingsHelper.getBooleanSettingWithFlag(
								docContext,
								t1.getRef(),
								false,
								true);
						if (!processAll)
							break;
					}
				}

				SettingsHelper.getSettings(t1.getRef(), reportContext);
				SettingsHelper.logDebug("");
				if (!processAll)
					return;
			}
		}
	}

	/**
	 * At or below 2.8.1146, or for snapshots, duplicate device references are removed for the
	 * document owner, then for the metadata and data maps of each view, or only the first view in
	 * single-pass mode.
	 */
	static void resetPreferences(EditorFactory editorFactory) {
		boolean previousPrintedFlag = EditorFactory.isSinglePass();
		final boolean useFirstPanelOnly = previousPrintedFlag;

		final Version version = editorFactory.getDocumentInfo().getVersion();
		if (version != null &&
				version.isNewerThan(2, 8, 1146) &&
				!version.isSnapshot())
			return;

		// document-level preferences
		resetPreferencesFor(editorFactory.getViewOwner());

		// preferences of each view
		final ProjectRegistry projectDesign = ProjectRegistry.forTable(editorFactory.getDataTable());
		for (final ReportView view : projectDesign.getViews()) {
			RootPreferences preferences = view.getMetadataView();
			if (preferences != null)
				resetPreferencesFor(preferences.rootPreferencesMap);

			preferences = view.getDataView();
			if (preferences != null)
				resetPreferencesFor(preferences.rootPreferencesMap);

			if (useFirstPanelOnly)
				break;
		}
	}

	/**
	 * Loads the default item's device list, falling back to an empty list. It saves the list back
	 * only when removeDuplicates reports a change, so unchanged lists are not rewritten.
	 */
	private static void resetPreferencesFor(ViewOwner context) {
		final DefaultValue defaultValue = new DefaultValue(context);
		final ItemKey itemKey = ItemRegistry4.DEFAULT.key;
		final DeviceRefList deviceRefList = DeviceListStore.INSTANCE.load(defaultValue, itemKey, new DeviceRefList());
		if (deviceRefList.removeDuplicates(false))
			DeviceListStore.INSTANCE.save(defaultValue, itemKey, deviceRefList);
	}


	/**
	 * For documents not newer than 2.9.1262, or snapshots, moves query items shown in both the
	 * left and main query panels to the main panel only.
	 */
	public static void restoreQueryPanel(EditorFactory editorFactory) {
		boolean previousPrintedFlag = EditorFactory.isSinglePass();
		final boolean useFirstPanelOnly = previousPrintedFlag;

		final Version version = editorFactory.getDocumentInfo().getVersion();
		if (version != null &&
				version.isNewerThan(2, 9, 1262) &&
				!version.isSnapshot())
			return;

		final DataTable2 dataTable = editorFactory.getDataTable();
		final Collection<QueryItem> items = dataTable.getBlockSource().getQueryItems();

		ProjectRegistry projectDesign = ProjectRegistry.forTable(dataTable);
		// Matching items are collected first, so the items collection is not walked while
		// updateItem is called on its entries. Single-pass mode examines only the first item.
		final List<QueryItem> queryItemList = new ArrayList<QueryItem>();
		for (final QueryItem q1 : items) {
			if (q1.showingInLeftQueryPanel && q1.showingInQueryPanel) {
				queryItemList.add(q1);
			}
			if (useFirstPanelOnly)
				break;
		}
		final ItemKey itemKey = ItemRegistry4.DEFAULT.key;
		// One DOCUMENT context, bound to the table's own view owner, receives a false variable
		// setting for each moved item.
		final ReportContext docContext = ReportContext.create(dataTable, SettingNames.DOCUMENT, itemKey, dataTable.getViewOwner(), false);
		for (final QueryItem q1 : queryItemList) {
			q1.showingInQueryPanel = true;
			q1.showingInLeftQueryPanel = false;
			dataTable.getBlockSource().updateItem(q1, null, false);
			SettingsHelper.storeBooleanSetting(
					docContext,
					FieldFactory2.create(ControlType.VARIABLE, q1.name),
					false,
					false, null,
					false, false, true);
			if (useFirstPanelOnly)
				break;
		}

		// Each view's saved state lists are then cleared of left-panel flags, for both the lower
		// and the data view.
		for (final ReportView vi : projectDesign.getViews()) {
			clearLeftPanelStates(dataTable, vi);
			if (useFirstPanelOnly)
				break;
		}
	}

	private static void clearLeftPanelStates(final DataTable2 dataTbl, ReportView rv) {
		clearLeftPanelState(dataTbl, rv, rv.getLowerView());
		clearLeftPanelState(dataTbl, rv, rv.getDataView());
	}

	/**
	 * Returns at once for a missing view. The DOCUMENT context is bound to the given preference
	 * map, while the parameters come from the view's lower state list, which is read only when the
	 * view applies variables.
	 */
	private static void clearLeftPanelState(final DataTable2 dataTable, ReportView reportView, RootPreferences rootPreferences) {
		boolean previousPrintedFlag = EditorFactory.isSinglePass();
		final boolean useFirstPanelOnly = previousPrintedFlag;

		if (rootPreferences == null)
			return;

		final ItemKey itemKey = ItemRegistry4.DEFAULT.key;
		final ReportContext docContext = ReportContext.create(dataTable, SettingNames.DOCUMENT, itemKey, rootPreferences.rootPreferencesMap, false);

		final StateListBean msTmp;
		if (reportView.isApplyVariables())
			msTmp = reportView.getLowerStateList();
		else
			msTmp = null;

		if (msTmp != null) {
			final ArrayList<QueryParameter> queryList = msTmp.statelist;

			boolean modifiedFlag = false;

			// A parameter is changed only when it is shown in the main panel and also flagged
			// left: showingLeft becomes false and a false variable setting is written. For
			// example, showing=true with showingLeft=true changes, while showing=false with
			// showingLeft=true does not.
			for (final QueryParameter quParam : queryList) {
				if (quParam.showing) {
					if (quParam.showingLeft) {
						modifiedFlag = true;
						quParam.showingLeft = false;
						SettingsHelper.setBooleanSettingWithCallback(
								docContext,
								FieldFactory2.create(ControlType.VARIABLE, quParam.name),
								false, false, null);
					}
				}
				if (useFirstPanelOnly)
					break;
			}
			// When anything changed, the bean is replaced by a new StateListBean over the same
			// list, which moves it to the end of elements.
			if (modifiedFlag) {
				reportView.elements.remove(msTmp);
				reportView.elements.add(new StateListBean(queryList));
			}
		}
	}

	/**
	 * Twenty-one entries, indexed by the logDebug calls above, filled once by the static
	 * initializer.
	 */
	private static final String[] strings;

	// decodes the string table: two packed blocks, each a run of length-prefixed chunks XOR-ed with a per-block key
	static {
		final String[] decoded = new String[21];
		int count = 0;
		String packed = "";
		int key = 73;
		int chunkLength = '$';
		// pos starts at -1 because each round pre-increments it. The first chunk therefore starts
		// at index 0, and later rounds step past the length character read after the previous
		// chunk.
		int pos = -1;
		boolean lastBlock = false;
		if (!packed.isEmpty()) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				final int mask;
				// The mask repeats every 7 characters within a chunk, and each character is XOR-ed
				// with key ^ mask, so its result depends on both its offset and its block's key.
				switch (j % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 80;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 90;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 18;
						break;
					default:
						mask = 1;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// Within a block, the character after a chunk gives the next chunk's length. At the
			// block's end the loop switches once to the second block, with its own key and
			// starting length, and stops when that block ends.
			if (pos < packed.length()) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			lastBlock = true;
			packed = "";
			key = 63;
			chunkLength = '\u0016';
			pos = -1;
		}
		strings = decoded;
	}
}
