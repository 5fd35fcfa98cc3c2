package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseValueItem;
import com.quarelia.Callback4;
import com.quarelia.ChooserItems;
import com.quarelia.ChooserRow;
import com.quarelia.ComponentUtil;
import com.quarelia.ElementType2;
import com.quarelia.FormBuildException;
import com.quarelia.FormPanel;
import com.quarelia.ResponseHandler;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;

public class ReportConfigPanel extends BaseEditorPanel2<LegacyReportDocument> implements ResponseHandler<TokenSource, EntitySelection> {
	
	private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\n';
        int position = -1;
        int key = 6;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0006';
            position = -1;
            key = 21;
            lastBlock = true;
        }
        strings = decoded;
    }
	
	private AccountPanel<TokenSource, EntitySelection> connectionPanel;
	private EntitySelection selection;
	private BaseValueItem reportTypeList;
	private FormPanel reportPanel;
	private AbstractEntityPanel reportEditor;
	
	public ReportConfigPanel(Callback4 callback, EditorFactory editorFactory, SortedValueSource formatter, boolean modifiable) {
		super(callback, editorFactory, formatter, modifiable);
	}

	@Override
	protected ElementType2<LegacyReportDocument> getTemplate() {
		return ReportDocumentTypes.TYPE;
	}
	
	@Override
	protected void buildUi() throws FormBuildException {
		final String[] strings = ReportConfigPanel.strings;
		
		// connection panel
		addSection(Messages.get(strings[0]));
		connectionPanel = new AccountPanel<>(this);
		connectionPanel.setOwner(this);
		connectionPanel.setResponseHandler(this);
		add(connectionPanel, strings[1]);
		
		// report picker
		reportTypeList = new ReportTypeChooser(this);
		ChooserItems.setItems(reportTypeList, ItemDescriptor.getAll(), true);
		ChooserRow h_reportType = createChooserRow(reportTypeList);
		addRow(Messages.get(strings[2]) + "", h_reportType);
		
		// report panel
		reportPanel = new FormPanel(this);
		reportPanel.setLayoutOwner(this);
		reportPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		add(reportPanel, strings[3]);
	}

	@Override
	protected void bindValue(LegacyReportDocument bean) {
		final int[] sel = AbstractEntityPanel.getFlags();
        connectionPanel.setConnectionDetails(bean.connectionDetails);
        if (bean.report != null) {
            reportTypeList.setSelectedValue(bean.report.getSelf());
            showReport(bean.report);
            if (sel == null) {
                showReport((AbstractReportQuery2) null);
            }
        } else {
            showReport((AbstractReportQuery2) null);
        }
        refreshComponents();
	}
	
	void showReport(AbstractReportQuery2 query) {
        reportPanel.removeAll();
        final ItemDescriptor selected = (ItemDescriptor) reportTypeList.getSelectedValue();
        if (selected != null) {
            reportEditor = selected.createView(this);
            reportEditor.attachTo(this);
            reportEditor.setEditorListener(this);
            reportEditor.applySelection(query != null ? query : selected.createState());
            reportPanel.add(reportEditor, strings[3]);
            relayout();
        }
        refreshComponents();
    }
	
	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		
		if (isBuilt()) {
			ComponentUtil.setEnabled((Component) reportPanel, selection != null);
			
			if (reportEditor != null) {
				reportEditor.refreshComponents();
			}
		}
	}

	@Override
	public void handle(TokenSource dataStore, EntitySelection selection) {
		this.selection = selection;
		if (reportEditor != null) {
            reportEditor.setSelection(selection);
        }
		updateState();
	}
	
	@Override
	public void updateState() {
		super.updateState();
		refreshComponents();
	}
	
	@Override
	public int getColumnWidth(int index) {
		int width = super.getColumnWidth(index);
		if (index == 2) {
			width = Math.min(width, 350);
		}
		return width;
	}

	@Override
	protected LegacyReportDocument createValue() throws ValidationException {
		LegacyReportDocument bean = new LegacyReportDocument();
		// connection
		bean.connectionDetails = connectionPanel.getConnectionDetails();
		// report
		if (reportEditor != null) {
			bean.report = reportEditor.getResult();
		}
		return bean;
	}

}
