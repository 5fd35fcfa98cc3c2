package com.quarelia.dm._legacy;

import com.quarelia.datamodel.ReportType3;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.CheckListEditor;
import com.quarelia.ComponentUtil;
import com.quarelia.CheckBoxWidget;
import com.quarelia.DateRangePanel2;
import com.quarelia.DefaultsException;
import com.quarelia.EditMode;
import com.quarelia.ElementType2;
import com.quarelia.DetailBuilder;
import com.quarelia.LabelFactory;
import com.quarelia.ResponseHandler;
import com.quarelia.SelectionList;
import com.quarelia.SortedValueSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class ReportFormPanel extends BaseEditorPanel2<ReportRequest3> implements ResponseHandler<PlainSettings, ItemList> {

    private ItemList response;

    private AccountPanel<PlainSettings, ItemList> connectionPanel;
    private DetailBuilder formPanel;
    private CheckListEditor<Campaign2> campaignList;
    private DateRangePanel2 datePeriodPanel;
    private ThemedCheckBox datePeriodCheckBox;
    private BaseSelector reportTypeBox;
    private BaseSelector reportDepthBox;
    private ReportFieldList fieldList;
    private ThemedCheckBox fieldsCheckBox;
    private JPanel fieldListPanel;

    public ReportFormPanel(Callback4 settings, EditorFactory factory, SortedValueSource formatter, boolean edit) {
        super(settings, factory, formatter, edit);
    }

    @Override
    protected ElementType2<ReportRequest3> getTemplate() {
        return ElementTypes.REPORT;
    }

    @Override
    protected void buildUi() throws DefaultsException {

        connectionPanel = new AccountPanel<>(this);
        connectionPanel.setOwner(this);
        connectionPanel.setResponseHandler(this);
        add(connectionPanel, strings[1]);

        formPanel = new DetailBuilder(this);
        formPanel.setParent(this);
        final int mode = ReportClient.modeCode();
        formPanel.attach(this);
        add(formPanel, strings[0]);

        campaignList = new CheckListEditor<>(this);
        CheckBoxWidget l = campaignList.getLabel();
        l.setFontSize(textSize);
        formPanel.addRow(Messages.get(strings[6]) + "", l);

        datePeriodCheckBox = createCheckBox();
        formPanel.addRow(Messages.get(strings[2]) + "", datePeriodCheckBox);

        datePeriodPanel = new DateRangePanel2(this, Messages.get(strings[9]) + "", false, ReportClient.getTimeZone(), EditMode.FIXED_HIDDEN);
        datePeriodPanel.attach(this);
        datePeriodPanel.bindTo(this);
        formPanel.add(datePeriodPanel, strings[0]);
        
        reportTypeBox = new ReportTypeSelector(this);
        reportTypeBox.setValues(ReportType3.values());
        l = createLabelView(reportTypeBox);
        l.setFontSize(textSize);
        formPanel.addRow(Messages.get(strings[5]) + "", l);

        reportDepthBox = createBox(ReportDepth.values());
        l = createLabelView(reportDepthBox);
        l.setFontSize(textSize);
        formPanel.addRow(Messages.get(strings[4]) + "", l);
        
        fieldsCheckBox = createCheckBox();
        formPanel.addRow(Messages.get(strings[7]) + "", fieldsCheckBox);

        fieldList = new ReportFieldList(this);
        l = fieldList.getButton();
        l.setFontSize(textSize);
        fieldListPanel = formPanel.addRow(Messages.get(strings[3]) + "", l);
        if (mode != 0) {
            Bean.launch(new String[3]);
        }
    }

    @Override
    protected void bindValue(ReportRequest3 element) {
        final int client = ReportClient.getMode();
        connectionPanel.setConnectionDetails(element.connectionDetails);
        if (element.campaigns != null) {
            campaignList.onUpdate(Arrays.asList(element.campaigns), true);
        }
        if (element.datePeriod != null) {
            datePeriodCheckBox.setSelected(true);
            datePeriodPanel.setSelection(element.datePeriod);
            if (client == 0) {
                datePeriodCheckBox.setSelected(false);
            }
        } else {
            datePeriodCheckBox.setSelected(false);
        }
        reportTypeBox.setSelected(element.reportType);
        reportDepthBox.setSelected(element.reportDepth);
        updateFieldOptions();
        fieldsCheckBox.setSelected(element.fields != null);
        if (element.fields != null) {
            fieldList.onUpdate(Arrays.asList(element.fields), false);
        }
        refreshValue();
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        if ((event.getSource() == datePeriodCheckBox) || (event.getSource() == fieldsCheckBox)) {
            refreshValue();
        }
        super.actionPerformed(event);
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        ComponentUtil.setEnabledTree((Component) formPanel, response != null);
        datePeriodPanel.setVisible(datePeriodCheckBox.isSelected());
        fieldListPanel.setVisible(fieldsCheckBox.isSelected());
    }

    final void updateFieldOptions() {
        final int client = ReportClient.modeCode();
        ReportType3 type = (ReportType3) reportTypeBox.getSelected();
        if ((type == ReportType3.DAILY) || (type == ReportType3.SUMMARY)) {
            fieldList.setItems(RangeKind.FULL);
            if (client == 0) {
                return;
            }
        }
        fieldList.setItems(RangeKind.PARTIAL);
    }
    
    @Override
    public void handle(PlainSettings conn, ItemList response) {
        final int client = ReportClient.modeCode();

        this.response = response;

        if (this.response != null) {
            campaignList.setItems(response.items);
            if (client != 0) {
                campaignList.setItems((List) (Collections.emptyList()));
            }
        } else {
            campaignList.setItems((List) (Collections.emptyList()));
        }
        refreshValue();
        activate();
    }
    
    @Override
    protected ReportRequest3 createValue() throws ContextException {
        ReportRequest3 report = new ReportRequest3();
        report.connectionDetails = connectionPanel.getConnectionDetails();
        List<Campaign2> campaigns = campaignList.getCheckedItems();
        if (campaigns.size() > 0) {
            report.campaigns = campaigns.toArray(new Campaign2[0]);
        }
        if (datePeriodCheckBox.isSelected()) {
            report.datePeriod = datePeriodPanel.getSelection();
        }
        report.reportType = (ReportType3) reportTypeBox.getSelected();
        report.reportDepth = (ReportDepth) reportDepthBox.getSelected();
        if (fieldsCheckBox.isSelected()) {
            List<String> list = fieldList.getSelected();
            if ((list.size() == 0)) {
                throw new MessageException(strings[8]);
            }
            report.fields = list.toArray(new String[0]);
        }
        return report;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int position = -1;
        if (packed.length() == 0) strings = decoded;
        else outer: while (true) {
            int key = 11;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int previousPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = chunkKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    position = -1;
                                    break;
                            }
                            key = 109;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = buffer;
                    int slot = charIndex;
                    while (true) {
                        char[] dest = target;
                        int destIndex = slot;
                        int keyValue = xorKey;
                        char ch = target[slot];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 16;
                                break;
                            case 1:
                                mask = 66;
                                break;
                            case 2:
                                mask = 63;
                                break;
                            case 3:
                                mask = 30;
                                break;
                            case 4:
                                mask = 50;
                                break;
                            case 5:
                                mask = 122;
                                break;
                            default:
                                mask = 112;
                                break;
                        }
                        dest[destIndex] = (char) (ch ^ (keyValue ^ mask));
                        charIndex++;
                        if (chunkKey != 0) {
                            checking = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = buffer;
                        slot = chunkKey;
                    }
                }
            }
        }
    }

}
