package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.ComponentUtil;
import com.quarelia.FormPanel;
import com.quarelia.DefaultsException;
import com.quarelia.ElementType2;
import com.quarelia.ResponseHandler;
import com.quarelia.SelectorUtil;
import com.quarelia.TextLabelDisplay;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;

import java.awt.Component;

public class StaticReportOptions extends BaseEditorPanel2<ReportDocument> implements ResponseHandler<LegacyNode, Report> {
	private AccountPanel<LegacyNode, Report> connectionPanel;
	private BaseSelector reportNameSelector;
	private FormPanel reportHolder;
	private AbstractItem reportView;
	private Report report;

	public StaticReportOptions(Callback4 owner, EditorFactory ff, SortedValueSource vf, boolean autoApply) {
		super(owner, ff, vf, autoApply);
	}

	@Override
	protected ElementType2<ReportDocument> getTemplate() {
		return ReportTemplates.ServerController;
	}

	@Override
	protected void buildUi() throws DefaultsException {
		connectionPanel = new AccountPanel<>(this);
		connectionPanel.setOwner(this);
		connectionPanel.setResponseHandler(this);
		add(connectionPanel, lookupStrings[1]);

		reportNameSelector = new ReportNameChooser(this);
		SelectorUtil.populate(reportNameSelector, ProviderRegistry.getProviders(), false);

		TextLabelDisplay cv = createSelectorView(reportNameSelector);
		addSection(Messages.get(lookupStrings[0]) + "", cv);

		reportHolder = new FormPanel(this);
		reportHolder.copySettingsFrom(this);
		reportHolder.setParentForm(this);

		add(reportHolder, lookupStrings[2]);
	}

	@Override
	protected void bindValue(ReportDocument value) {
		connectionPanel.setConnectionDetails(value.connectionDetails);

		NamedDescriptor descriptor = ProviderRegistry.findByName(value.reportNameInternal);
		reportNameSelector.select(descriptor);

		showReport(value.report);
		refresh();
	}

	void showReport(AbstractRemoteRequest request) {
		reportHolder.removeAll();

		NamedDescriptor ra = (NamedDescriptor) reportNameSelector.getSelected();

		if (ra!=null) {
			reportView = ra.getItem(this);
			reportView.attach(this);
			reportView.setRequest(request!=null ? request : ra.getOwner());
			reportView.setReport(report);


			reportHolder.add(reportView, lookupStrings[2]);
			rebuildLayout();
		}
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();		

		if (reportView!=null) {
			if (report==null)
				ComponentUtil.setEnabledRecursive((Component) reportView, false);			
			else {
				ComponentUtil.setEnabledRecursive((Component) reportView, true);
				reportView.refresh();
			}		
		}
	}
	
	@Override
	public void handle(LegacyNode r, Report b) {
		report = b;
		refresh();

		if (reportView!=null)
			reportView.setReport(b);

		refreshContent();  
	}

	public Report getSelectedReport() {
		return report;
	}

	@Override
	public void refreshContent() {
		refresh();

		super.refreshContent();
	}

	@Override
	protected ReportDocument createValue() throws AppException {
		ReportDocument doc = new ReportDocument();
		doc.connectionDetails = connectionPanel.getConnectionDetails();

		if (reportView!=null) {			
			AbstractRemoteRequest req = reportView.getRequest();
			
			if (req!=null) {
				doc.reportNameInternal = req.getData().getName();
				doc.report = req;		
			}
		}

		return doc;
	}
	
	private static final String[] lookupStrings;
	static {
		String[] lookupStringsArray = new String[3];
		int offset = 0;
		String staticString = "";
		int count = "".length();
		char operation = '\u0006';
		int posn = -1;
		if (staticString.length() == 0) lookupStrings = lookupStringsArray;
		else while (true) {
			posn++;
			char[] chars = staticString.substring(posn, posn + operation).toCharArray();
			int h3 = 57;
			int i = 0;
			do {
				int h4;
				switch (i % 7) {
				case 0: h4 = 111;
				break;
				case 1: h4 = 79;
				break;
				case 2: h4 = 11;
				break;
				case 3: h4 = 60;
				break;
				case 4: h4 = 36;
				break;
				case 5: h4 = 18;
				break;
				default: h4 = 112;
				break;
				}
				chars[i] = (char) (chars[i] ^ (h3 ^ h4));
				i++;
			} while (i < chars.length);
			String lookupStringsHandler = new String(chars).intern();
			lookupStringsArray[offset++] = lookupStringsHandler;
			if ((posn += operation) < count) {
				operation = staticString.charAt(posn);
				continue;
			}
			lookupStrings = lookupStringsArray;
			break;
		}
	}
}
