package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.FormBuildException;
import com.quarelia.ElementType2;
import com.quarelia.ResponseHandler;
import com.quarelia.SortedValueSource;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.datamodel.ConnectionDetails;

public class ReportSourceEditorPanel extends BaseEditorPanel2<CampaignReport> implements ResponseHandler<ConnectionDetails, ResultGroup>, LoaderModel {

	private static final String[] strings;
	private static boolean flag;
	private ResultGroup selection;

	private AccountPanel<ConnectionDetails, ResultGroup> connectionPanel;
	private AgencyPicker agencyPicker;
	private ChildListLoader clientPicker;
	private RecordListLoader campaignPicker;
	private BaseSelector<ReportTemplate> templateCombo;
	private BorderedPanel3 titleField;
	private DateRangePanel2 datePeriodPanel;

	// Decodes the string table in two parts, each with its own key.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setFlag(false);
		char chunkLength = '\u000b';
		int offset = -1;
		int key = 106;
		boolean secondPart = false;
		if (data.length() > 0) while (true) {
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			if (chars.length > 0) do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 35;
						break;
					case 4:
						mask = 113;
						break;
					case 5:
						mask = 63;
						break;
					default:
						mask = 57;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u000b';
			offset = -1;
			key = 123;
			secondPart = true;
		}
		strings = decoded;
	}

	public ReportSourceEditorPanel(Callback4 callback0, EditorFactory editorFactory0, SortedValueSource s, boolean canCancel) {
		super(callback0, editorFactory0, s, canCancel);
	}

	@Override
	protected ElementType2<CampaignReport> getTemplate() {
		return ElementTypes.REPORT_SOURCE;
	}

	@Override
	protected void buildUi() throws FormBuildException {
		this.connectionPanel = new AccountPanel<>(this);
		this.connectionPanel.setResponseHandler(this);
		this.connectionPanel.setOwner(this);
		this.add(this.connectionPanel, ReportSourceEditorPanel.strings[4]);
		this.agencyPicker = new AgencyPicker(this);
		this.agencyPicker.registerListener(this);
		this.agencyPicker.setOwner(this);
		this.add(this.agencyPicker, ReportSourceEditorPanel.strings[0]);
		this.clientPicker = new ChildListLoader(this);
		this.clientPicker.registerListener(this);
		this.clientPicker.setOwner(this);
		this.add(this.clientPicker, ReportSourceEditorPanel.strings[0]);
		this.campaignPicker = new RecordListLoader(this);
		this.campaignPicker.registerListener(this);
		this.campaignPicker.setOwner(this);
		this.add(this.campaignPicker, ReportSourceEditorPanel.strings[0]);
		this.templateCombo = this.createSelector(ReportTemplate.values());
		TextLabelDisplay tldTemplate = this.createDisplay(this.templateCombo);
		this.addRow(Messages.get(ReportSourceEditorPanel.strings[5]) + "", tldTemplate);
		this.titleField = new BorderedPanel3(this);
		this.titleField.setFontSize(textSize);
		boolean flagClear = isFlagClear();
		this.addRow(Messages.get(ReportSourceEditorPanel.strings[2]) + "", this.titleField);
		try {
			this.datePeriodPanel = new DateRangePanel2(this, Messages.get(ReportSourceEditorPanel.strings[1]) + "", false, CampaignReport.getTimeZone(), EditMode.FIXED_HIDDEN);
			this.datePeriodPanel.registerListener(this);
			this.datePeriodPanel.setOwner(this);
			this.add(this.datePeriodPanel, ReportSourceEditorPanel.strings[0]);
			if (!flagClear) {
				Bean.apply(new String[5]);
			}
		}
		catch (FormBuildException e) {
			throw passThrough(e);
		}
	}

	@Override
	protected void bindValue(CampaignReport value) {
		this.connectionPanel.setConnectionDetails(value.connectionDetails);
		if (value.agency != null) {
			this.agencyPicker.setSelection(new NamedItem[]{value.agency});
		}
		if (value.client != null) {
			this.clientPicker.setSelection(new NamedItem[]{value.client});
		}
		if (value.campaign != null) {
			this.campaignPicker.setSelection(new NamedItem[]{value.campaign});
		}
		this.templateCombo.setSelectedValue(value.reportTemplate);
		this.titleField.setText(value.reportTitle);
		if (value.datePeriod != null) {
			this.datePeriodPanel.setPeriod(value.datePeriod);
		}
		this.refreshState();
	}

	public AgencyPicker getAgencyPicker() {
		return this.agencyPicker;
	}

	public ChildListLoader getClientPicker() {
		return this.clientPicker;
	}

	public ResultGroup getSelection() {
		return this.selection;
	}

	@Override
	public DataViewBase<?, ?> getOwnerView() {
		return this.agencyPicker;
	}

	@Override
	public DataViewBase<?, ?> getParentView() {
		return this.clientPicker;
	}

	@Override
	public void handle(ConnectionDetails token, ResultGroup response) {
		this.selection = response;
		this.refreshState();
		this.agencyPicker.setActive(true);
		this.revalidateEditor();
	}

	@Override
	public void revalidateEditor() {
		if (!this.isReady()) return;
		this.refreshState();
		super.revalidateEditor();
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		this.agencyPicker.refreshContents();
		this.clientPicker.refreshContents();
		this.campaignPicker.refreshContents();
	}

	@Override
	protected CampaignReport createValue() throws ValidationException {
		CampaignReport value = new CampaignReport();
		value.connectionDetails = this.connectionPanel.getConnectionDetails();
		value.agency = (NamedItem) this.agencyPicker.getSelectedItem();
		value.client = (NamedItem) this.clientPicker.getSelectedItem();
		value.campaign = (NamedItem) this.campaignPicker.getSelectedItem();
		value.reportTemplate = (ReportTemplate) this.templateCombo.getSelectedValue();
		value.reportTitle = this.titleField.getText().trim();
		if (value.reportTitle.length() == 0) {
			throw new InvalidInputException(ReportSourceEditorPanel.strings[3]);
		}
		value.datePeriod = this.datePeriodPanel.getPeriod();
		return value;
	}

	public static void setFlag(boolean inputValue) {
		flag = inputValue;
	}

	public static boolean isFlagSet() {
		return flag;
	}

	public static boolean isFlagClear() {
		if (!isFlagSet()) {
			return true;
		}
		return false;
	}

	private static <T extends Exception> T passThrough(T e) {
		return e;
	}

}
