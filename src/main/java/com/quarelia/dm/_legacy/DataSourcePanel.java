package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentUtil;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.FormPanel;
import com.quarelia.ResponseHandler;
import com.quarelia.SelectorUtil;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiBuildException;
import com.quarelia.WrappedSelector;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class DataSourcePanel extends AbstractSettingsPanel<LegacyType, TileActionNamed, DataSourcePanel> implements ResponseHandler<ConnectionDetails2, PlainCopyable> {
   
	public final DataSourceHost parentContext;

	public DataSourcePanel(DataSourceHost parentContext) {
		super(parentContext);
		this.parentContext = parentContext;
	}

	@Override
	public LegacyType getDefinition() {
		return LegacyType.INSTANCE;
	}

	private AccountPanel<ConnectionDetails2, PlainCopyable> connectionPanel;
	private PlainCopyable connectionResponse = null;
	private FormPanel tabPanel;
	private ProfilePanel profilePanel;
	private FontAwareRadioButton reportRadio;
	private FontAwareRadioButton serverReportRadio;
	private ThemedCheckBox synchronousBox;

	private JPanel reportPanel;

	private BaseSelector reportTree;
	private FormPanel reportHolder;
	private AbstractReportPanel reportEditor;

	private ReportActionPanel serverReportPanel;

	@Override
	protected void buildUi() throws UiBuildException {

		String[] items = labels;

		setTitle(Messages.get(items[4]));

		// Connection settings

		connectionPanel = new AccountPanel<>(this, true, DfaReportHelper.copyStrings());
		connectionPanel.setOwner(this);
		connectionPanel.setResponseHandler(this);
		add(connectionPanel, items[0]);

		// Tabs for the report stuff

		tabPanel = new FormPanel(this);
		int mode = DfaReportingClient.defaultCode();

		tabPanel.setOwner(this);
		tabPanel.setEditorListener(this);
		add(tabPanel, items[0]);

		// Profile panel

		profilePanel = new ProfilePanel(this);
		profilePanel.setOwner(this);
		profilePanel.addEditListener(this);
		tabPanel.add(profilePanel, items[0]);

		// New/Saved report panel

		ButtonGroup group = new ButtonGroup();

		reportRadio = createRadioButton(Messages.get(items[8]));
		group.add(reportRadio);
		tabPanel.addRow(Messages.get(items[1]) + "", reportRadio);

		serverReportRadio = createRadioButton(Messages.get(items[3]));
		group.add(serverReportRadio);
		tabPanel.addRow("", serverReportRadio);

		reportTree = new ChoiceTypeSelector(this);
		SelectorUtil.populate(reportTree, ChoiceType.values(), true);
		WrappedSelector q = SelectorUtil.wrap(reportTree);

		q.setFontSize(textSize);
		reportPanel = tabPanel.addRow(items[6], q);

		reportHolder = new FormPanel(this);
		reportHolder.setEditorListener(this);

		tabPanel.add(reportHolder, items[0]);

		serverReportPanel = new ReportActionPanel(this);
		serverReportPanel.setOwner(this);
		serverReportPanel.addEditListener(this);
		tabPanel.add(serverReportPanel, items[0]);

		synchronousBox = createCheckBox("");
		tabPanel.addRow(items[7], synchronousBox);

		addNote(Messages.get(items[2]));

		if (mode != 0) {
			BeanSupport.process(new String[1]);
		}
	}

	@Override
	public void loadSettings(TileActionNamed task) {

		int mode = DfaReportingClient.defaultCode();

		connectionPanel.setConnection(task.connectionDetails, task.connectionResponse);

		connectionResponse = task.connectionResponse;

		if (task.profile != null) {
			profilePanel.setItems(new DfaUserProfile[] { task.profile });
			profilePanel.reload();
		}

		if (task.serverReport != null) {

			serverReportRadio.setSelected(true);
			serverReportPanel.setItems(new Report2[] { task.serverReport });

			if (mode == 0) {

				synchronousBox.setSelected(task.synchronous);

				refreshState();
				return;
			}
		}

		reportRadio.setSelected(true);

		if (task.report != null) {
			reportTree.setSelectedValue(task.report.getReportType());
			if (mode != 0) {
				reportTree.setSelectedValue(ChoiceTypes.DEFAULT);
			}
		} else {
			reportTree.setSelectedValue(ChoiceTypes.DEFAULT);
		}

		showReport(task.report);

		synchronousBox.setSelected(task.synchronous);

		refreshState();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == reportRadio || e.getSource() == serverReportRadio) {

			showReport((ReportDefinition) null);
			refreshState();
		}

		super.actionPerformed(e);
	}

	void showReport(AbstractReport report) {
		reportEditor = null;
		reportHolder.removeAll();
		if (reportRadio.isSelected()) {
			ChoiceType choiceType = (ChoiceType) reportTree.getSelectedValue();
			reportEditor = choiceType.createConf(this);
			reportEditor.setOwner(this);
			reportEditor.setParentForm(reportHolder);
			reportEditor.setReport((report != null) ? report : choiceType.createRep());
			reportHolder.add(reportEditor, labels[5]);
		}
		reportHolder.revalidate();
		parentContext.relayout();
		refreshReport();
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		ComponentUtil.setEnabled((Component) tabPanel, getConnectionContext() != null);
		reportPanel.setVisible(reportRadio.isSelected());
		reportHolder.setVisible(reportRadio.isSelected());
		serverReportPanel.setVisible(serverReportRadio.isSelected());
	}

	@Override
	public void handle(ConnectionDetails2 connectionDetails, PlainCopyable response) {
		this.connectionResponse = response;
		refreshState();
		profilePanel.reload();
		fireChanged();
	}

	public ReportBinding getConnectionContext() {
		if (connectionResponse == null) {
			return null;
		}

		ConnectionDetails2 connectionDetails = connectionPanel.getConnectionDetails();
		if (connectionDetails == null) {
			return null;
		}

		return new ReportBinding(connectionDetails, connectionResponse);
	}

	ProfilePanel getProfilePanel() {
		return profilePanel;
	}

	@Override
	public void accept(FormPanel editor) {
		super.accept(editor);

		// Profile changed - refresh the report editor

		if (editor == profilePanel) {
			refreshReport();
		}
	}

	public DfaUserProfile getProfile() {
		return (DfaUserProfile) profilePanel.getSelectedValue();
	}

	private void refreshReport() {
		if (!isBuilt()) {
			return;
		}
		if (reportEditor != null) {
			reportEditor.refresh();
		}
	}

	@Override
	public TileActionNamed getSettings() throws ValidationException {

		int mode = DfaReportingClient.getMode();

		TileActionNamed task = new TileActionNamed();
		task.connectionDetails = connectionPanel.getConnectionDetails();
		task.connectionResponse = connectionResponse;

		boolean skip = false;

		try {
			task.profile = (DfaUserProfile) profilePanel.getSelectedValue();

			if (reportRadio.isSelected()) {
				task.report = reportEditor.collectReport();
				if (mode != 0) {
					skip = true;
				}
			}

			if (!skip) {
				task.serverReport = (Report2) serverReportPanel.getSelectedValue();
			}
		} catch (ValidationException e) {
			throw e;
		}

		task.synchronous = synchronousBox.isSelected();

		return task;
	}

	private static final String[] labels;

	// Decodes the string table
	static {
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000b';
		int position = -1;
		int key = 4;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 90;
						break;
					case 1:
						mask = 39;
						break;
					case 2:
						mask = 114;
						break;
					case 3:
						mask = 21;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 25;
						break;
					default:
						mask = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 82;
			lastPart = true;
		}
		labels = decoded;
	}

	/** A choice of the panel's selectors changed ({@link ConfiguredCleanupTask}): the panel's state follows it. */
	@Override
	protected void updateState() {
		super.updateState();
	}
}
