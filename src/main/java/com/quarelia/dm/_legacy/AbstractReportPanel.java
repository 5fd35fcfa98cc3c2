/*
 * Abstract Swing panel for one report type's settings. buildUi lays out a save-to-server checkbox,
 * a server-name row, a relative date-range selector and a custom date-range panel, then lets the
 * subclass add its own controls. setReport copies a report into these controls and collectReport
 * builds a new report from them; each hands the subclass-specific part to applyConfig or
 * collectConfig. updateVisibility shows the name row only while the checkbox is ticked, and the
 * custom range panel only for DateRangeEnum.CUSTOM. createJobRequest and createReportRequest wrap
 * the context's connection and profile into server requests, and return null when either is
 * missing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.SelectorUtil;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiException;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.SystemTimeZones;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

/**
 * Base class for panel to edit report settings.
 */
public abstract class AbstractReportPanel
   <Def extends ChoiceType<Def,Rep,Conf>, 
	Rep extends AbstractReport<Def,Rep,Conf>, 
	Conf extends AbstractReportPanel<Def,Rep,Conf>> extends BasePanel {
		
	/**
	 * These controls are created in buildUi, and the methods below dereference them, so buildUi
	 * must have run before setReport, collectReport or updateVisibility.
	 */
	private ThemedCheckBox saveToServerCheckBox;
	private JPanel serverNamePanel;
	private BorderedPanel3 serverNameField;
	private BaseSelector dateRangeSelector;
	private DateRangePanel2 customDateRangePanel;
	
	/**
	 * The data-source panel also goes to the superclass; it supplies the connection and user
	 * profile for the request builders.
	 */
	public final DataSourcePanel context;	
	
	public AbstractReportPanel(DataSourcePanel context) {
		super (context);
		this.context = context;
	}
	
	public abstract Def getDefinition();
	
	@Override
	protected final void buildUi() throws Exception { 
		saveToServerCheckBox = createCheckBox(); 
		String defaultServerName = ReportTree.defaultTitle();
		String label = getDefinition().getLabel();
		// The default server name is the definition's label with a table string appended;
		// setReport replaces it when a saved report is loaded.
		String serverName = label + AbstractReportPanel.stringTable[0];
		addRow (AbstractReportPanel.stringTable[2], saveToServerCheckBox);
			addHeader (AbstractReportPanel.stringTable[3]);
			serverNameField = new BorderedPanel3(this); 
			serverNameField.setFontSize(textSize);
			serverNameField.setText(serverName);
				// The returned row is kept so that updateVisibility can hide the whole row, label
				// included, and not only the field.
				serverNamePanel = addRow (AbstractReportPanel.stringTable[5], serverNameField);
				dateRangeSelector = new DateRangeSelector(this);
				// The selector is filled with every DateRangeEnum constant, which collectReport
				// relies on when it casts the selected value.
				SelectorUtil.populate(dateRangeSelector, DateRangeEnum.values(), false);
				TextLabelDisplay dateRangeLabel = SelectorUtil.createLabel (dateRangeSelector);
				dateRangeLabel.setFontSize(textSize); 
				addRow (Messages.get(AbstractReportPanel.stringTable[1])+"", dateRangeLabel);
					customDateRangePanel = new DateRangePanel2(this, "", false, SystemTimeZones.fixedZone, EditMode.FIXED_HIDDEN);
					customDateRangePanel.setOwner(this);
					customDateRangePanel.setRestricted(this);
					add (customDateRangePanel, AbstractReportPanel.stringTable[4]);
		// Subclass controls are added after all the shared rows.
		buildExtraControls();
		if (defaultServerName != null) Bean.clearAll(new String[5]);
	}
	
	protected abstract void buildExtraControls() throws Exception;
	
	/**
	 * The order matters: shared fields are set first, then applyConfig fills the subclass
	 * controls, and refreshState runs last, once every control holds the loaded values.
	 */
	public final void setReport(Rep report) {			
		String title = ReportTree.defaultTitle();
		if (report.saveReportToServer) {
			saveToServerCheckBox.setSelected(true);
			serverNameField.setText(report.serverReportName);
			if (title != null) saveToServerCheckBox.setSelected(false);
		} 
		else {
			saveToServerCheckBox.setSelected(false);
		}
		dateRangeSelector.setValue(report.relativeDateRange);
		customDateRangePanel.setSelection(report.customDateRange);
		applyConfig(report);
		refreshState();
	}
	
	protected abstract void applyConfig(Rep report);

	@Override
	public void actionPerformed(ActionEvent e) {
		// Toggling the checkbox recomputes dependent state before the base class handles the
		// event.
		if (e.getSource()==saveToServerCheckBox) refreshState();
		super.actionPerformed(e);
	}

	@Override
	protected void updateVisibility() { 
		super.updateVisibility();
		// Enum constants compare by identity; any range other than CUSTOM, or no selection, hides
		// the custom panel.
		customDateRangePanel.setVisible (dateRangeSelector.getSelectedValue()==DateRangeEnum.CUSTOM);
		serverNamePanel.setVisible(saveToServerCheckBox.isSelected());
	}

	public ReportBinding getServerConnection() {
		return context.getConnectionContext();
	}
	
	/**
	 * Returns null by default, so callers must handle null unless a subclass overrides this.
	 */
	public ConfigurableSetting[] getExtraActions() {
		return null;
	}	
	
	public void runEachItem() {
		String temp = ReportTree.defaultTitle();
		for (ReportTree each : getItems()) {
			each.run();
			if (temp!=null) break;
		}
	}
		
	protected abstract List<ReportTree> getItems();

	/**
	 * Creates a job filter.
	 */
	public ReportQuery createJobRequest() {
		ReportBinding connection = getServerConnection();
		DfaUserProfile profile = context.getProfile();
		// Both times are epoch milliseconds: the window ends now and starts at
		// DateTimeUtil.addField(now, 1, -2). They are computed before the null check and are
		// discarded when that check fails.
		long now = new Date().getTime();
		long yesterday = DateTimeUtil.addField (now, 1, -2);
		if (connection==null || profile==null) return null;
		ReportQuery jobFilter = new ReportQuery (
			connection, 
			profile.profileId,
			yesterday,  // start time
			now  // end time 
		);
		return jobFilter;
	}
	
	/**
	 * Creates a report request for the current report.
	 */
	public ReportFields createReportRequest() {
		ReportBinding connection = getServerConnection();
		DfaUserProfile profile = context.getProfile();
		if (connection==null || profile==null) return null;
		// getCurrentReport returns a new report from the definition by default, not one filled
		// from the controls; subclasses may override it.
		AbstractReport report = getCurrentReport();
		ReportFields request = new ReportFields (
			connection, 
			profile.profileId,
			report
		);
		return request;
	}

	protected Rep getCurrentReport() {
		return getDefinition().createRep();
	}
	
	public final Rep collectReport() throws AppException {
		Rep report = getDefinition().createRep();
		report.saveReportToServer = saveToServerCheckBox.isSelected();
		if (report.saveReportToServer) {
			// A blank or whitespace-only name is not stored, so the new report keeps whatever
			// server name it was created with.
			String serverReportName = serverNameField.getText().trim();
			if (serverReportName.length()>0) {
				report.serverReportName = serverReportName;
			}
		}
		// The cast holds because buildUi fills the selector with DateRangeEnum values only.
		DateRangeEnum dateRange = (DateRangeEnum) dateRangeSelector.getSelectedValue();
		report.relativeDateRange = dateRange;
		// The custom range is read only for CUSTOM; for any other range the report keeps its
		// default customDateRange.
		if (dateRange==DateRangeEnum.CUSTOM) report.customDateRange = customDateRangePanel.getSelection();
		collectConfig (report);
		return report;
	}

	protected abstract void collectConfig(Rep report) throws AppException;

	private static final String[] stringTable;

	static {
		// stringTable is filled once at class load. Each chunk of the encoded text is XORed
		// character by character with key ^ masks[n % 7], interned and stored in order; after the
		// first chunk, each chunk's length is read from the character just before it. When the
		// first text is used up, a second text is decoded the same way, with its own key and first
		// chunk length.
		final int[] masks = { 8, 37, 118, 30, 99, 76, 78 };
		String[] table = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 7;
		int key = 100;
		boolean secondPart = false;
		int p = -1;
		if (encoded.length() > 0) while (true) {
			p++;
			char[] chars = encoded.substring(p, p + chunkLength).toCharArray();
			for (int n = 0; n < chars.length; n++) {
				chars[n] = (char) (chars[n] ^ (key ^ masks[n % masks.length]));
			}
			table[count++] = new String(chars).intern();
			if ((p += chunkLength) < encodedLength) {
				//each further chunk is prefixed by its length
				chunkLength = encoded.charAt(p);
				continue;
			}
			if (secondPart) break;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 11;
			key = 7;
			secondPart = true;
			p = -1;
		}
		stringTable = table;
	}
	
}
