/*
 * Edits a ReportDefinition2 in a Swing form: buildUi lays out an account panel, a settings section
 * holding a campaigns checkbox and campaign list, a report-type selector, and metric and dimension
 * checklists. bindValue loads an existing definition into those widgets, and createValue reads
 * them back into a new one. The account panel sends its lookup result to handle, which stores it
 * in connection and fills the campaign list. updateVisibility enables most controls only while
 * connection is non-null, and shows metrics and dimensions only for the CUSTOM report type.
 */
package com.quarelia.dm._legacy;

import com.quarelia.datamodel.ReportDimension;
import com.quarelia.datamodel.ReportMetric;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.CheckedItemList;
import com.quarelia.FormPanel;
import com.quarelia.DefaultsException;
import com.quarelia.ElementType2;
import com.quarelia.ResponseHandler;
import com.quarelia.SelectorUtil;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class DynamicReportOptions extends BaseEditorPanel2<ReportDefinition2> implements ResponseHandler<AccountConnectionDetails, FlagHelper> {

	private AccountPanel<AccountConnectionDetails, FlagHelper> accountPanel;
	private BaseSelector reportTypeSelector;
	private CheckableOptionGroup<CampaignSummary> campaignList;
	private TextLabelDisplay campaignListView;
	private TextLabelDisplay reportTypeView;
	private ThemedCheckBox campaignsCheckBox;
	private JPanel metricsPanel;
	private JPanel dimensionsPanel;
	private FormPanel settingsPanel;
	private CheckedItemList<ReportDimension> dimensionsList;
	private CheckedItemList<ReportMetric> metricsList;
	/**
	 * Last result passed to handle; while it is null, updateVisibility disables the campaign,
	 * report-type, metrics and dimensions controls.
	 */
	private FlagHelper connection;

	public DynamicReportOptions(Callback4 owner, EditorFactory ff, SortedValueSource vf, boolean autoApply) {
		super(owner, ff, vf, autoApply);
	}	

	@Override
	protected ElementType2<ReportDefinition2> getTemplate() {
		return AbstractItemList.ServerController;
	}

	@Override
	protected void buildUi() throws DefaultsException {		
		accountPanel = new AccountPanel<>(this);
		// Registering this as response handler is what routes the account panel's lookup results
		// into handle.
		accountPanel.setOwner(this);
		accountPanel.setResponseHandler(this);
		add(accountPanel, lookupStrings[7]);

		//{{{ settings panel
		settingsPanel = new FormPanel(this);

		settingsPanel.copySettingsFrom(this);
		settingsPanel.setParentForm(this);
		add(settingsPanel, lookupStrings[1]);

		campaignsCheckBox = createCheckBox();
		settingsPanel.addRow(lookupStrings[0], campaignsCheckBox);	
		settingsPanel.setTitle(lookupStrings[3]);

		campaignList = new CampaignSummaryListenerTask(this, false);
		campaignListView= campaignList.getAllCheckBox();
		campaignListView.setFontSize(textSize);
		settingsPanel.addRow("", campaignListView);	

		reportTypeSelector = new ReportTypeSelector(this);

		SelectorUtil.populate(reportTypeSelector, LegacyReportKind.values(), true);

		reportTypeView = createSelectorView(reportTypeSelector);
		addSection(lookupStrings[6], reportTypeView);

		metricsList = new CheckedItemList<>(this);
		// Every ReportMetric value is offered, copied into a resizable ArrayList rather than
		// passed as the fixed-size list from Arrays.asList.
		metricsList.setItems(new ArrayList<>(Arrays.asList(ReportMetric.values())));
		TextLabelDisplay cv = metricsList.getLabel();
		cv.setFontSize(textSize);
		// The section returned by addSection is kept so updateVisibility can enable or hide
		// metrics as a whole.
		metricsPanel = addSection(lookupStrings[2], cv);

		dimensionsList = new CheckedItemList<>(this);

		dimensionsList.setItems(new ArrayList<>(Arrays.asList(ReportDimension.values())));
		cv = dimensionsList.getLabel();
		cv.setFontSize(textSize);

		dimensionsPanel = addSection(lookupStrings[5], cv);


	}

	@Override
	protected void bindValue(ReportDefinition2 value) {
		accountPanel.setConnectionDetails(value.connectionDetails);
		SelectorUtil.select(reportTypeSelector, value.reportType, false);

		// The checkbox is ticked only when the definition has at least one campaign; a null or
		// empty array leaves the checkbox and list unchanged.
		if (value.campaigns!=null && value.campaigns.length>0) {
			campaignsCheckBox.setSelected(true);

			campaignList.setItemsWithFlag(value.campaigns, true);
		}

		// value.metrics and value.dimensions must be non-null, since Arrays.asList on a null array
		// throws a NullPointerException.
		metricsList.onUpdate(new ArrayList<>(Arrays.asList(value.metrics)), false);
		dimensionsList.onUpdate(new ArrayList<>(Arrays.asList(value.dimensions)), false);

		refresh();
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		Object src = ev.getSource();

		// Toggling the campaigns checkbox refreshes the form so the campaign list view follows it;
		// the event still goes on to the superclass.
		if (src == campaignsCheckBox) {
			refresh();
		}

		super.actionPerformed(ev);
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		settingsPanel.setVisible(true);

		// The campaign list is shown only while the checkbox is ticked, and usable only once a
		// connection exists.
		campaignListView.setVisible(campaignsCheckBox.isSelected());
		campaignListView.setEnabled(connection!=null);				
		campaignsCheckBox.setEnabled(connection!=null);	
		reportTypeView.setEnabled(connection!=null);

		metricsPanel.setEnabled(connection!=null);
		dimensionsPanel.setEnabled(connection!=null);		

		// standard is true only for CUSTOM; any other kind hides both sections, yet createValue
		// still writes their checked items.
		boolean standard =reportTypeSelector.getSelected()==LegacyReportKind.CUSTOM;

		metricsPanel.setVisible(standard);
		dimensionsPanel.setVisible(standard);					
	}

	@Override
	public void handle(AccountConnectionDetails creds,FlagHelper res) {
		connection = res;

		// A null result leaves the campaign list with its previous items.
		if (connection!=null)
			campaignList.setItemsFromListAndSelect(connection.campaigns);

		refresh();
	}

	@Override
	protected ReportDefinition2 createValue() throws AppException {
		ReportDefinition2 def = new ReportDefinition2();
		def.connectionDetails = accountPanel.getConnectionDetails();
		def.reportType = (LegacyReportKind) reportTypeSelector.getSelected();

		// With the checkbox ticked, an empty selection is rejected with an AppException; unticked,
		// def.campaigns is left unset.
		if (campaignsCheckBox.isSelected()) {
			List<CampaignSummary> sel = campaignList.getSelectedItems();

			if (sel.size()==0)
				throw new AppException(lookupStrings[4]);

			def.campaigns = sel.toArray(new CampaignSummary[0]);
		}
		// Metrics and dimensions are copied even when their sections are hidden.
		def.metrics = metricsList.getCheckedItems().toArray(new ReportMetric[0]);
		def.dimensions = dimensionsList.getCheckedItems().toArray(new ReportDimension[0]);					

		return def;
	}
	
	/**
	 * Eight strings, filled once by the static initializer below and used as labels and add
	 * constraints in buildUi and as the error message in createValue.
	 */
	private static final String[] lookupStrings;
	static {
		String[] lookupStringsArray = new String[8];
		int offset = 0;
		String staticString = "";
		int count = "".length();
		char operation = '\u0011';
		int posn = -1;
		if (staticString.length() == 0) lookupStrings = lookupStringsArray;
		else outer: while (true) {
			int h3 = 105;
			posn++;
			String s = staticString.substring(posn, posn + operation);
			int stringMechanism = -1;
			while (true) {
				char[] chars = s.toCharArray();
				int i = 0;
				if (chars.length > 0) do {
					int h4;
					switch (i % 7) {
					case 0: h4 = 72;
					break;
					case 1: h4 = 56;
					break;
					case 2: h4 = 55;
					break;
					case 3: h4 = 114;
					break;
					case 4: h4 = 14;
					break;
					case 5: h4 = 65;
					break;
					default: h4 = 93;
					break;
					}
					chars[i] = (char) (chars[i] ^ (h3 ^ h4));
					i++;
				} while (i < chars.length);
				String lookupStringsHandler = new String(chars).intern();
				lookupStringsArray[offset++] = lookupStringsHandler;
				if (stringMechanism == 0) {
					if ((posn += operation) >= count) {
						lookupStrings = lookupStringsArray;
						break outer;
					}
					operation = staticString.charAt(posn);
				} else {
					if ((posn += operation) < count) {
						operation = staticString.charAt(posn);
						continue outer;
					}
					// Switch over to the second encoded block
					staticString = "";
					count = "".length();
					operation = '\f';
					posn = -1;
				}
				h3 = 19;
				posn++;
				s = staticString.substring(posn, posn + operation);
				stringMechanism = 0;
			}
		}
	}
	

	/** A choice of the campaign group changed ({@link CampaignSummaryListenerTask}): the panel's state follows it. */
	@Override
	protected void updateState() {
		super.updateState();
	}
}
