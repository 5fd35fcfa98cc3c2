package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.AppInfo;
import com.quarelia.Callback4;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.Constants;
import com.quarelia.DataTable;
import com.quarelia.EditorView;
import com.quarelia.ExprMarker;
import com.quarelia.FeatureGuard;
import com.quarelia.FileDialogs2;
import com.quarelia.FileSourceEditor;
import com.quarelia.CommandFileSource;
import com.quarelia.FilteredFileChooser;
import com.quarelia.FontAwareButton2;
import com.quarelia.AbstractFormPanel;
import com.quarelia.ItemRegistry4;
import com.quarelia.MessagePopup;
import com.quarelia.ProjectRegistry;
import com.quarelia.FormPanel;
import com.quarelia.SettingsRegistry;
import com.quarelia.SortedValueSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiBuildException;
import com.quarelia.ViewSettings;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;

import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;
import com.quarelia.ves.LocaleTags;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

public class ExportOutputPanel extends AbstractFileSelector<OutputKind, EmailOutputSettings, ExportOutputPanel> implements ExprMarker, ColorPairConsumer, ComponentFactory5 {

    private FontAwareButton2 browseButton;
    private MailServerSettingsPanel emailPanel;
    private ThemedCheckBox emailCheckBox;
    ReportDelegatePanel commandFileEditor;

    private AbstractFormPanel dialogHelper = new OutputFormContainer(this, this);

    private static final String[] STRINGS;

    // Decodes the class's string table
    static {
        String[] decoded = new String[26];
        int count = decodeBlock("", '\u000b', 78, decoded, 0);
        decodeBlock("", 'd', 107, decoded, count);
        STRINGS = decoded;
    }

    private static int decodeBlock(String data, int firstLength, int key, String[] out, int count) {
        int length = data.length();
        int segmentLength = firstLength;
        int offset = -1;
        if (data.length() == 0) return count;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            out[count++] = new String(chars).intern();
            if ((offset += segmentLength) >= length) {
                return count;
            }
            segmentLength = data.charAt(offset);
        }
    }

    ExportOutputPanel(Callback4 project, EditorFactory settings, SortedValueSource readOnly, boolean notify) {
        super(project, settings, readOnly, notify);
    }

    @Override
    public OutputKind getDataModel() {
        return OutputKind.EMAIL;
    }

    @Override
    public <T extends Component> Component createPanelComponent(SortableName componentKey, String nestedHelpKey, T component, boolean sizeToContent) {
        return dialogHelper.createPanelComponent(componentKey, nestedHelpKey, component, sizeToContent);
    }

    @Override
    public <T extends Component> Component createLabelledComponent(SortableName componentKey, String nestedHelpKey, T component, boolean sizeToContent) {
        return dialogHelper.createLabelledComponent(componentKey, nestedHelpKey, component, sizeToContent);
    }

    @Override
    public void apply(Color mainColor, Color highlightColor) {
        dialogHelper.apply(mainColor, highlightColor);
    }

    @Override
    protected void buildUi() throws UiBuildException {
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        dialogHelper.setLayout(textSize, horizontalGap, verticalGap);
        dialogHelper.setOwner((Component) this);
        this.add(dialogHelper, STRINGS[5]);
    }

    final void buildLayout() throws UiBuildException {
        buildCommandSection();
        buildEmailSection();
    }

    private void buildCommandSection() throws UiBuildException {

        FormPanel sb = new FormPanel(this);
        sb.attachTo(this);

        String componentKey = Messages.get(STRINGS[18]);
        sb.setTitle(componentKey);

        browseButton = createButton(Messages.get(STRINGS[4]) + STRINGS[1]);
        browseButton.setToolTipText(Messages.get(STRINGS[8]));
        browseButton.addActionListener(new OverlayView(this));
        sb.add(browseButton, STRINGS[7] + horizontalGap + STRINGS[17] + verticalGap);

        commandFileEditor = new ReportDelegatePanel(this, sb, project, settings, readOnly);
        commandFileEditor.attachTo(this);
        commandFileEditor.eagerValidation = true;
        commandFileEditor.setSection(sb);
        sb.add(commandFileEditor, STRINGS[0]);

        sb.addSpacer();
        sb.finish();

        createPanelComponent(new SortableName(STRINGS[3]), null, sb, true);
    }

    private void buildEmailSection() throws UiBuildException {

        FormPanel sb = new FormPanel(this);
        sb.attachTo(this);

        emailCheckBox = createCheckBox();
        sb.setCheckBoxHeader(Messages.get(STRINGS[16]) + "", emailCheckBox);
        sb.setDescription(Messages.get(STRINGS[24]));

        emailPanel = new MailServerSettingsPanel(sb);
        emailPanel.attachTo(this);
        emailPanel.setSection(sb);
        sb.add(emailPanel, STRINGS[19]);

        sb.addSpacer();
        sb.finish();

        createPanelComponent(new SortableName(STRINGS[20]), null, sb, true);
    }

    @Override
    protected void applyValue(EmailOutputSettings settings) {
        commandFileEditor.setValue(settings.commandFileSource);
        if (settings.emailConnectionDetails != null) {
            emailCheckBox.setSelected(true);
            emailPanel.setSettings(settings.emailConnectionDetails);
        }
        scheduleRefresh();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (e.getSource() == emailCheckBox) {
            scheduleRefresh();
        }
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        emailPanel.setVisible(emailCheckBox.isSelected());
        updateLayout(false);
    }

    @Override
    public EmailOutputSettings getValue() throws ValidationException {
        EmailOutputSettings result = new EmailOutputSettings();
        result.commandFileSource = new CommandFileSource(commandFileEditor.readValue());
        if (emailCheckBox.isSelected()) {
            result.emailConnectionDetails = emailPanel.getSettings();
        }
        return result;
    }

    // Asks for a target file and prepares a blank table with one column per MeasurementColumn
    static Resource exportData(Component parent, EditorFactory settings) throws Exception {
        String lastValue = SelectionDialog.getLastValue();
        LicenceGuard licence = settings.getLicenceGuard();
        FilteredFileChooser fc = FileDialogs2.createChooser(licence, Messages.get(STRINGS[21]));
        FileDialogs2.addFilter(fc, settings.getWorkingDirectory(), STRINGS[12]);
        Resource result = FileDialogs2.chooseFile(fc, parent);
        if (result == null) {
            return null;
        }

        int dataRowCount = 50;

        MeasurementColumn[] MEASUREMENTS = MeasurementColumn.values();
        String[] qualifiedColumnNames = new String[MEASUREMENTS.length];
        Class<?>[] columnTypes = new Class<?>[MEASUREMENTS.length];
        Object[] columnData = new Object[MEASUREMENTS.length];
        for (int c = 0; c < MEASUREMENTS.length; c++) {
            qualifiedColumnNames[c] = MEASUREMENTS[c].columnName;
            Class<?> columnType = TypeTokens.STRING;
            if (columnType == TypeTokens.STRING) {
                columnData[c] = new String[dataRowCount];
            } else if (columnType == TypeTokens.DATE || columnType == TypeTokens.LONG) {
                long[] arr = new long[dataRowCount];
                for (int r = 0; r < dataRowCount; r++) {
                    arr[r] = Long.MIN_VALUE;
                    if (lastValue != null) {
                        break;
                    }
                }
                columnData[c] = arr;
            } else if (columnType == TypeTokens.DOUBLE) {
                double[] arr = new double[dataRowCount];
                for (int r = 0; r < dataRowCount; r++) {
                    arr[r] = -Double.MAX_VALUE;
                    if (lastValue != null) {
                        break;
                    }
                }
                columnData[c] = arr;
            }
            columnTypes[c] = columnType;
            if (lastValue != null) {
                break;
            }
        }
        DataTable dataTable = new DataTable(qualifiedColumnNames, columnTypes, columnData, null, dataRowCount, settings.getFormatSettings());

        StringBuilder rowLabeller = new StringBuilder();
        rowLabeller.append(STRINGS[2]);
        rowLabeller.append(Messages.get(STRINGS[10]));
        rowLabeller.append(STRINGS[14]);
        rowLabeller.append(Messages.get(STRINGS[9]) + STRINGS[25]);
        if (!FeatureGuard.canUseFullScheduler()) {
            rowLabeller.append(Messages.get(STRINGS[15]) + STRINGS[22]);
        }

        // One description line and one column expression per measurement column
        for (MeasurementColumn measurement : MEASUREMENTS) {
            String expression = measurement.getExpression();
            String qualifiedColumnName = measurement.columnName;
            rowLabeller.append(STRINGS[23] + qualifiedColumnName + STRINGS[13] + expression + STRINGS[22]);
            LocaleTags.applyTo(dataTable.getColumn(measurement.columnName), expression);
            if (lastValue != null) {
                break;
            }
        }

        ViewSettings.apply(dataTable, rowLabeller.toString());
        EditorFactory es = EditorFactory.forTable(dataTable);
        EditorView view = es.getView();

        Workspace2.getInstance().getEntry(dataTable, false).addView(view);

        Constants.TABLE_SETTINGS.apply(dataTable, ItemRegistry4.ITEM_L.defaultKey, true);

        SettingsRegistry.nameOption.setTable(dataTable, SettingsRegistry.fallbackSource.getValue());

        ProjectRegistry projects = ProjectRegistry.forTable(dataTable);
        projects.register(Workspace2.getInstance().getSession(), (Component) null);

        FileDialogs.runTask(parent, Messages.format(STRINGS[11], new Object[]{result.getShortName(30)}), new DocumentSendTask(es, result));
        MessagePopup.show(parent, Messages.format(STRINGS[6], new Object[]{AppInfo.getName()}));

        return result;
    }


}
