/*
 * Static helpers that each build one layout for a TabConfig: a devices dashboard, a table view, an
 * empty layout, a multipage report document, or a single data Q&A view. The layout helpers bind a
 * LayoutHelper to the TabConfig, add views into horizontal or vertical ClassicLayout containers,
 * and set the weights. Their last layout step installs the finished root with setClassicLayout, so
 * the TabConfig receives the tree only once it is complete.
 */
package com.quarelia.entity;

import com.quarelia.ChartOption;
import com.quarelia.ChatReportSettings;
import com.quarelia.ClassicLayout;
import com.quarelia.LayoutOrientation;
import com.quarelia.TabConfig;
import com.quarelia.ReportDocument;
import com.quarelia.ReportLayoutType;
import com.quarelia.ReportPage;
import com.quarelia.ViewConfigModel;
import com.quarelia.bean.BeanConverter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.ViewType;

abstract class LayoutBuilders {
	
	/**
	 * Builds a two-column dashboard: a vertical column holding a bar chart above a table, beside a
	 * devices view given a size of 280.
	 */
	static void buildDevicesView(TabConfig reportContent) {
		LayoutHelper helper;
		ClassicLayout layoutRoot; 
		int splitter=0;
		int devicesWidth= 280;
		ClassicLayout layoutRoot2;
		ViewConfigModel vcm2;
		ViewConfigModel vcm3;
		
		helper = new LayoutHelper(reportContent);
		layoutRoot = new ClassicLayout(LayoutOrientation.HORIZONTAL, null, 1);
		{
			
			layoutRoot2 = new ClassicLayout(LayoutOrientation.VERTICAL, null, 1);
			// The nested column is added to the root before the devices view, so it comes first
			// among the root's children.
			layoutRoot.children.add(layoutRoot2);
			
			vcm2 = helper.addView(ViewType.DEVICES, layoutRoot, devicesWidth);

			// Two equal weights, one for each entry placed in the root: the nested column and the
			// devices view.
			layoutRoot.weightsInPercs = new double[] { 1, 1 };

			String ref = InstantDashboardHelper.getLookupKey();

			vcm3 = helper.addView(ViewType.BAR, layoutRoot2, null);
			int size = 200;
			// The table gets a size of 200, while the bar chart above it is added with null.
			vcm3 = helper.addView(ViewType.TABLE, layoutRoot2, size);

			layoutRoot2.weightsInPercs = new double[] { 1, 1 };

			reportContent.setClassicLayout(layoutRoot);
			if (ref == null) {
				BeanUtils3.setArgs(new String[2]);
			}
		}
	}
	
	// =============================================================================

	static void buildTableView(TabConfig reportContent) {
		LayoutHelper helper;
		ClassicLayout layoutRoot;
		ViewConfigModel vcm3;
		ViewConfigModel vcmTable;
		ViewConfigModel vcmFields;
		
		helper = new LayoutHelper(reportContent);

		layoutRoot = new ClassicLayout(LayoutOrientation.HORIZONTAL, null, 1);

		int devicesWidth= 280;
		{
			// A table, a fields view and a devices view are placed side by side in that order, and
			// only the devices view gets a size of 280.
			vcmTable = helper.addView(ViewType.TABLE, layoutRoot, null);
			String ref = InstantDashboardHelper.getLookupKey();

			vcmFields = helper.addView(ViewType.FIELDS, layoutRoot, null);

			vcm3 = helper.addView(ViewType.DEVICES, layoutRoot, devicesWidth);

			// Three equal weights, one per view added above.
			layoutRoot.weightsInPercs = new double[] { 1, 1, 1 };

			reportContent.setClassicLayout(layoutRoot);

			if (BeanUtils3.getRegistryInstance() == null) {
				InstantDashboardHelper.setLookupKey("");
			}
		}
	}
	
	// =============================================================================
		
	static void buildEmptyLayout(final TabConfig outRC) {
		// A horizontal root with no child views; it uses the constructor without the trailing
		// argument that the other builders pass.
		final ClassicLayout rootLayout = new ClassicLayout(LayoutOrientation.HORIZONTAL, null);
		outRC.setClassicLayout(rootLayout);
	}
	
	// =============================================================================
		
	static void initReportDocument(final TabConfig outRC) {
		// Switches the TabConfig to document mode and replaces any previous reportDocument with a
		// new multipage one of 1366 by 768.
		outRC.reportLayoutType = ReportLayoutType.DOCUMENT;
		outRC.reportDocument = new ReportDocument();
		outRC.reportDocument.reportLayoutType = ReportLayoutType.DOCUMENT;
		outRC.reportDocument.isMultipage = true;
		outRC.reportDocument.width = 1366;
		outRC.reportDocument.height = 768;
		outRC.reportDocument.aspectRatioX = 0;
		outRC.reportDocument.aspectRatioY = 0;
		// add first mandatory page
		outRC.reportDocument.pages.add(new ReportPage());
		// clear
		outRC.layout = null; 
	}
	
	// =============================================================================
	
	static void applyDataQnaOptions(final TabConfig outRC, final ChatReportSettings settings) {
		// Builds a single data Q&A view in a vertical root and copies the non-null chat settings
		// into its view options.
		final LayoutHelper helper = new LayoutHelper(outRC);
		final ClassicLayout rootLayout = new ClassicLayout(LayoutOrientation.VERTICAL, null, 1);
		final ViewConfigModel vcm = helper.addView(ViewType.DATA_Q_AND_A, rootLayout, null);
		// apply the given chat settings to the view
		if (settings != null) {
			// Stays false when settings is null or every field is null, and in that case the view
			// keeps its default options.
			boolean modified = false;
			if (settings.customPrompt != null) {
				vcm.viewOptions.items.put(ChartOption.dataQnaCustomPrompt.OPT, settings.customPrompt);
				modified = true;
			}
			if (settings.mode != null) {
				vcm.viewOptions.items.put(ChartOption.dataQnaMode.OPT, settings.mode);
				modified = true;
			}
			if (settings.initialMessageBehaviour != null) {
				// The only setting converted with BeanConverter.toText before it is stored; the
				// others are stored as given.
				vcm.viewOptions.items.put(ChartOption.dataQnaInitialMessageBehaviour.OPT, BeanConverter.toText(settings.initialMessageBehaviour));
				modified = true;
			}
			if (settings.initialSystemMessage != null) {
				vcm.viewOptions.items.put(ChartOption.dataQnaInitialSystemMessage.OPT, settings.initialSystemMessage);
				modified = true;
			}
			if (settings.initialUserMessage != null) {
				vcm.viewOptions.items.put(ChartOption.dataQnaInitialUserMessage.OPT, settings.initialUserMessage);
				modified = true;
			}
			if (settings.initialAssistantMessage != null) {
				vcm.viewOptions.items.put(ChartOption.dataQnaInitialAssistantMessage.OPT, settings.initialAssistantMessage);
				modified = true;
			}
			// Example: with only mode set, one option entry is written, modified becomes true, and
			// the view is marked as changed by the user.
			if (modified) {
				// treat the view as configured by the user
				vcm.viewOptions.pendingViewPresetWizard = null;
				vcm.hasUserChangedSettings = true; 
			}
		}
		outRC.setClassicLayout(rootLayout);
	}
	
	// =============================================================================
	
}
