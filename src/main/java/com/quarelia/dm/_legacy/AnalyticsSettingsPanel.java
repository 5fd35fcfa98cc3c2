/*
 * A Swing editor panel that shows an AnalyticsReport as form rows, fills the controls from a
 * report in bindValue and builds a new report from them in createValue. Connection changes arrive
 * through handle, which reloads the profile and segment lists and then refreshes. updateState uses
 * the report selector to choose what to show: free dimension and metric pickers when defaultReport
 * is selected, or read-only name labels for any other report. Creating styled panels and applying
 * colours is passed on to the styler built in the constructor, and all visible text is looked up
 * in the static string table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectorUtil;
import com.quarelia.AbstractFormPanel;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseLabel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.CheckableTreeSelector;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.ElementType2;
import com.quarelia.ExprMarker;
import com.quarelia.LayoutBuilder;
import com.quarelia.ResponseHandler;
import com.quarelia.SortedValueSource;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiBuildException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class AnalyticsSettingsPanel extends BaseEditorPanel2<AnalyticsReport> implements ExprMarker, ColorPairConsumer, ComponentFactory5, ResponseHandler<ConnectionDetails2,PlainCopyable> {
	
	TagDefinition report = null;

	/**
	 * Every panel, label and colour call of this class is forwarded here; it is built in the
	 * constructor with this panel passed as both arguments.
	 */
	private AbstractFormPanel styler;

	private AccountPanel<ConnectionDetails2, PlainCopyable> connectionPanel;
	/**
	 * Last response from the connection panel; updateState enables the profile list only while
	 * this is non-null.
	 */
	private PlainCopyable connectionResponse = null;
	private Job2 profileList;
	BaseSelector reportSelector;
	/**
	 * Choosing this entry means the report is defined by the dimension and metric pickers rather
	 * than by a registry definition; it is built in the static block.
	 */
	static TagDefinition defaultReport;
	CheckableTreeSelector<ReportItem> dimensionSelector;
	private JPanel dimensionsPanel;
	private BaseLabel dimensionNamesLabel;
	private JPanel dimensionNamesPanel;
	CheckableTreeSelector<ReportItem> metricSelector;
	private JPanel metricsPanel;
	private BaseLabel metricNamesLabel;
	private JPanel metricNamesPanel;
	private DateRangePanel2 datePeriodSelector;
	private ListingLoader segmentSelector;
	private BorderedPanel3 maxRecordsField;
	private ViewFactory2 filterPanel;
	
	public AnalyticsSettingsPanel(Callback4 callback, EditorFactory context, SortedValueSource settings, boolean revertVisible) {
		super(callback, context, settings, revertVisible);
		this.styler = new DelegatingLoadTask(this,this);
	}
	
	@Override
	public ElementType2<AnalyticsReport> getTemplate() {
		return LevelComparator.INSTANCE;
	}

	@Override
	public <T extends Component> Component createPanelComponent(SortableName key, String sectionDescription, T content, boolean visible) {
		return styler.createPanelComponent(key, sectionDescription, content, visible);
	}

	@Override
	public <T extends Component> Component createLabelledComponent(SortableName key, String description, T content, boolean visible) {
		return styler.createLabelledComponent(key, description, content, visible);
	}

	@Override
	public void apply(Color foreColour, Color backColour) {
		styler.apply(foreColour, backColour);
	}

	@Override
	protected void buildUi() throws UiBuildException {
		setOpaque(false);
		setLayout(new BorderLayout());
		
		styler.setSpacing(textSize, horizontalGap, verticalGap);
		styler.attach(this);
		// The styler is the panel's only child, added under a BorderLayout constraint read from
		// the string table.
		this.add(styler, lookupStrings[11]);
	}
	
	
	/**
	 * Builds every control that bindValue, updateState and createValue dereference, so it must run
	 * before any of them.
	 */
	final void createControls() throws UiBuildException {
		LayoutBuilder layout = new LayoutBuilder(this);
		layout.setOwner(this);
		
		connectionPanel = new AccountPanel<>(this, true, AnalyticsApi.getScopes());
		connectionPanel.setOwner(this);
		connectionPanel.setResponseHandler(this);
		layout.add(connectionPanel, lookupStrings[2]);
		
		this.profileList = new Job2(this);
		profileList.setFontSize(textSize);
		layout.addRow(Messages.get(lookupStrings[18])+"", profileList);
		
		// Registry definitions come first and defaultReport is added last, so it appears at the
		// end of the selector.
		List<TagDefinition> options = new ArrayList<>(); 
		options.addAll(TagFieldRegistry.getDefinitions());
		options.add(defaultReport);
		reportSelector = new ReportSelector(this);
		SelectorUtil.populate(reportSelector, options.toArray(new TagDefinition[0]), true);
		TextLabelDisplay dimensionsLabel = SelectorUtil.createLabel(reportSelector);
		layout.addRow(Messages.get(lookupStrings[19])+"", dimensionsLabel);
		
 		dimensionSelector = new CheckableTreeSelector<>(this);
 		dimensionSelector.setItems(ItemRegistry.INSTANCE.getEntriesOfType(ItemType.DIMENSION));
		StyledButton dimensionsButton = dimensionSelector.createButton();
		dimensionsButton.setFontSize(textSize);
		dimensionsPanel = layout.addRow(Messages.get(lookupStrings[17])+"", dimensionsButton);
		
		dimensionNamesLabel = new BaseLabel(lookupStrings[20]);
		dimensionNamesLabel.setFontSize(textSize);
		dimensionNamesPanel = layout.addRow(Messages.get(lookupStrings[5])+"", dimensionNamesLabel);
		
 		metricSelector = new CheckableTreeSelector<>(this);
 		metricSelector.setItems(ItemRegistry.INSTANCE.getEntriesOfType(ItemType.METRIC));
		StyledButton metricsButton = metricSelector.createButton();
		metricsButton.setFontSize(textSize);
 		metricsPanel = layout.addRow(Messages.get(lookupStrings[3])+"", metricsButton);
			
		metricNamesLabel = new BaseLabel(lookupStrings[21]);
		metricNamesLabel.setFontSize(textSize);
		metricNamesPanel = layout.addRow(Messages.get(lookupStrings[9])+"", metricNamesLabel);
		
		datePeriodSelector = new DateRangePanel2(this, Messages.get(lookupStrings[8])+"",false, AnalyticsApi.getTimeZone(), EditMode.FIXED_HIDDEN, AnalyticsApi.getConfigValue());
		datePeriodSelector.setOwner(this);
		datePeriodSelector.setListener(this);
		layout.add(datePeriodSelector, lookupStrings[7]);

		segmentSelector = new ListingLoader(this);
		segmentSelector.setFontSize(textSize);
		layout.addRow(Messages.get(lookupStrings[1])+"", segmentSelector);

		maxRecordsField = new BorderedPanel3(this);
		maxRecordsField.setFontSize(textSize);
		layout.addRow(Messages.get(lookupStrings[16])+"", maxRecordsField);
		
		layout.build();
		layout.finish();
		createPanelComponent(new SortableName(lookupStrings[12]), null, layout, true);
		
		// The filter panel gets a section of its own, added after the main form section.
		filterPanel = new ViewFactory2(this, this.context, this.getSettings());
		filterPanel.setOwner(this);
		filterPanel.setListener(this);
		createPanelComponent(new SortableName(lookupStrings[10]), null, filterPanel, true);
	}

	@Override
	protected void bindValue(AnalyticsReport r) {
		connectionPanel.setConnection(r.connectionDetails, r.connectionResponse);
		this.connectionResponse = r.connectionResponse;
		if (r.profiles!=null && r.profiles.length>0)
			profileList.setSelection(Arrays.asList(r.profiles));
		// A named report that the registry knows is selected; a name it does not know leaves the
		// selection as it was. With no name, explicit names pick defaultReport, e.g. reportName
		// null and metricNames {"x"} selects defaultReport.
		if (r.reportName!=null){
			TagDefinition item = TagFieldRegistry.findDefinition(r.reportName);
			if (item != null)
				reportSelector.select(item);
		}
		else if (r.dimensionNames!=null || r.metricNames!=null) {
				reportSelector.select(defaultReport);
		}
		if (r.dimensionNames!=null){
			List<ReportItem>items = ItemRegistry.INSTANCE.getEntriesForKeys(r.dimensionNames, false);
			dimensionSelector.onUpdate(items, false);
		}
		if (r.metricNames != null)	{
			List<ReportItem>items = ItemRegistry.INSTANCE.getEntriesForKeys(r.metricNames, false);
			metricSelector.onUpdate(items, false);
		}
		
		datePeriodSelector.setSelection(r.datePeriod);
		if (r.segments!=null && r.segments.length>0)
			segmentSelector.setSelection(Arrays.asList(r.segments));
		// Written as decimal text; createValue parses it back with Integer.parseInt.
		maxRecordsField.setText(String.valueOf(r.maxRecords));
		filterPanel.setRuleSet(r.filterSet);
		
		// Called after every control is set, so the profile and segment lists are loaded for the
		// stored connection and the refresh sees the bound values.
		this.handle(r.connectionDetails, r.connectionResponse);
	}
	
	@Override
	public void handle(ConnectionDetails2 searchFilter, PlainCopyable searchFilterResponse) {
		this.connectionResponse = searchFilterResponse;
		if (searchFilter!=null && searchFilterResponse!=null){
			profileList.setConnection(searchFilter, searchFilterResponse);
			segmentSelector.load(searchFilter, searchFilterResponse);
		}
		else {
			profileList.setItems(Collections.emptyList());
			segmentSelector.setItems(Collections.emptyList());
		}
		this.refresh();
		this.refreshLabels();
	}
	// open to the loaders of this package (ListingLoader)
	@Override
	protected void refreshState() {
		super.refreshState();
	}

	@Override
	protected void updateState(){
		super.updateState();
		profileList.setEnabled(connectionResponse != null);
		TagDefinition report = (TagDefinition)reportSelector.getSelectedItem();
		// When state is true the picker rows are shown and the name rows are hidden, and the
		// reverse when it is false, so exactly one pair is visible.
		boolean state = ValueUtils.equalObjects(report, defaultReport);
		dimensionsPanel.setVisible(state);
		dimensionNamesPanel.setVisible(!state);
		metricsPanel.setVisible(state);
		metricNamesPanel.setVisible(!state);
		if (!state){
			showNames(dimensionNamesLabel, report.getDimensions());
			showNames(metricNamesLabel, report.getMetrics());
		}
	
	}
	/**
	 * The label shows the item names joined by lookupStrings[0] and cut to 50 characters; the
	 * tooltip holds the full list between lookupStrings[13] and [15], joined by [14]. With items A
	 * and B the text is A, separator, B. An empty list gives empty text and a tooltip holding only
	 * the prefix and suffix.
	 */
	private void showNames(BaseLabel label, List<ReportItem> items){
		StringBuilder text = new StringBuilder();
		StringBuilder tip = 
				new StringBuilder(lookupStrings[13]);
		for (int i=0; i<items.size(); i++){
			if (i!=0){
				text.append(lookupStrings[0]);
				tip.append(lookupStrings[14]);
			}
			ReportItem item = items.get(i);
			text.append(item.name);
			tip.append(item.name);
		}
		tip.append(lookupStrings[15]);
		label.setText(TextUtils.truncate(text.toString(), 50));
		label.setToolTipText(tip.toString());
	}

	@Override
	protected AnalyticsReport createValue() throws ContextException {
		AnalyticsReport r = new AnalyticsReport();
		r.connectionDetails = connectionPanel.getConnectionDetails();
		r.connectionResponse = connectionResponse;
		List<AnalyticsProfile> selectedProfiles = profileList.getSelected();
		if (selectedProfiles.size()>0)
			r.profiles = selectedProfiles.toArray(new AnalyticsProfile[0]);
		TagDefinition report = (TagDefinition)reportSelector.getSelectedItem();
		
		if (ValueUtils.equalObjects(report, defaultReport)) {
			r.dimensionNames = toNameArray(dimensionSelector.getCheckedItems());
			r.metricNames = toNameArray(metricSelector.getCheckedItems());
		} else {
			r.reportName = report.name;
			r.dimensionNames = report.dimensions;
			r.metricNames = report.metrics;
		}
		
		r.datePeriod = datePeriodSelector.getSelection();
		List<AnalyticsSegment>selectedSegments = segmentSelector.getSelected();
		if (selectedSegments.size()>0)
			r.segments = selectedSegments.toArray(new AnalyticsSegment[0]);
		String strRecords = maxRecordsField.getText();
		// Empty text, non-digits such as "12a", or a value outside int range all raise a
		// CodedException with the message lookupStrings[6].
		try{
		r.maxRecords = Integer.parseInt(strRecords);
		}catch(NumberFormatException nfe){throw new CodedException(lookupStrings[6]);}
		r.filterSet = filterPanel.getRuleSet();
		return r;
	}

	
	/**
	 * Collects each item's key, not its display name, in list order; an empty list gives a
	 * zero-length array.
	 */
	private String[] toNameArray(List<ReportItem>items){
		String[] result = new String[items.size()];
		for (int i=0; i<items.size(); i++){
			result[i] = items.get(i).key;
		}
		return result;
	}
	
	// decodes the class's string table
	static{
		// Holds 22 entries, matching the indexes 0 to 21 used by this class.
		String[] launcher = new String[22];
		int l = 0;
		String argument = "";
		int t = argument.length();
		char c = (char)2;
		int u = -1;
		int xk = 117;
		boolean lastPart = false;
		// u starts at -1 and is advanced before each read, so each pass takes the c characters
		// after the current position. Each character is XORed with xk XOR a mask picked by its
		// index modulo 7, and the interned result fills the next slot. The character just after
		// the chunk gives the next chunk's length.
		if (argument.length() > 0) while (true){
			u++;
			String xarg = argument.substring(u, u + c);
			char[] chargs = xarg.toCharArray();
			int o = 0;
			if (chargs.length > 0) do {
				int mask;
				switch (o % 7){
				case 0: mask = 79; break;
				case 1: mask = 60; break;
				case 2: mask = 112; break;
				case 3: mask = 53; break;
				case 4: mask = 43; break;
				case 5: mask = 122; break;
				default: mask = 47; break;
				}
				chargs[o] ^= (char)(xk ^ mask);
				o++;
			} while (o < chargs.length);
			launcher[l++] = (new String(chargs)).intern();
			if ((u += c) < t){
				c = argument.charAt(u);
				continue;
			}
			// After the first block is used up the loop switches to the second block with its own
			// starting length and key; lastPart ends the loop when that block is used up too.
			if (lastPart)
				break;
			// the second encoded block uses a different key
			argument = "";
			t = argument.length();
			c = (char)11;
			u = -1;
			xk = 47;
			lastPart = true;
		}
		lookupStrings = launcher;
		// Built after the table is assigned because its name is read from entry 4.
		defaultReport = new TagDefinition(AnalyticsSettingsPanel.lookupStrings[4], null, null, null);
	}
	private static final String[] lookupStrings;
}
