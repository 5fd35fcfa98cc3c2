package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.ComponentUtil;
import com.quarelia.ElementType2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ResponseHandler;
import com.quarelia.FormPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.BuildException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.MissingSettingException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class SpreadsheetSourceEditor extends BaseEditorPanel2<SpreadsheetSettings> implements ResponseHandler<ConnectionDetails2,PlainCopyable> {

    private PlainCopyable connection = null;

    private FontAwareRadioButton connectionRadio;
    private FontAwareRadioButton keyRadio;

    private AccountPanel<ConnectionDetails2, PlainCopyable> connectionPanel;

    private FormPanel keyPanel;
    private BorderedPanel3 keyField;

    private JPanel connectionContainer;
    private ReloadTask2 spreadsheetChooser;
    private StyledButton refreshButton;
    private ThemedCheckBox allWorksheetsCheckBox;

    private FormPanel worksheetPanel;
    private WorksheetChooser worksheetChooser;

    private JPanel worksheetContainer;

    private StyledButton loadWorksheetsButton;
    private ThemedCheckBox createFieldCheckBox;
    private BorderedPanel3 worksheetFieldNameField;

    private FileSourcePanel2 fileSourcePanel;

    public SpreadsheetSourceEditor(Callback4 host, EditorFactory editorResolver, SortedValueSource inputs, boolean showInputList) {
        super(host, editorResolver, inputs, showInputList);
    }

    @Override
    public ElementType2<SpreadsheetSettings> getTemplate() {
        return ElementTypes.SPREADSHEET;
    }

    @Override
    protected void buildUi() throws BuildException {

        setTitle(Messages.get(strings[14]));

        ButtonGroup modes = new ButtonGroup();

        connectionRadio = createRadio(Messages.get(strings[11]));
        modes.add(connectionRadio);

        keyRadio = createRadio(Messages.get(strings[7]));
        modes.add(keyRadio);

        JPanel modePanel = new JPanel(new StringGridBagLayout());
        modePanel.setOpaque(false);
        modePanel.add(connectionRadio, strings[15] + gap*2);
        modePanel.add(keyRadio);
        modePanel.add(Box.createHorizontalGlue(), strings[6]);
        addSection(Messages.get(strings[10]) + "", modePanel);

        this.connectionPanel = new AccountPanel<>(this, true, DriveFileUtils.getScopes());
        this.connectionPanel.setOwner(this);
        this.connectionPanel.setResponseHandler(this);
        add(this.connectionPanel, strings[16]);

        this.keyPanel = new FormPanel(this);
        this.keyPanel.setListener(this);
        this.keyPanel.addActionHandler(this);
        add(this.keyPanel, strings[9]);

        keyField = new BorderedPanel3(this);
        keyField.getSource().getListeners().addListener(new SpreadsheetKeyListener(this), false);
        this.keyPanel.addSection(Messages.get(strings[2]) + "", keyField);

        // Connection

        this.spreadsheetChooser = new ReloadTask2(this);
        this.spreadsheetChooser.setFontSize(textSize);
        refreshButton = createButton(Messages.get(strings[1]));
        refreshButton.addActionListener(this);
        this.connectionContainer = addSection(Messages.get(strings[12]) + "", createRow(spreadsheetChooser, refreshButton, true));

        this.allWorksheetsCheckBox = createCheckBox();
        addSection(Messages.get(strings[4]) + "", this.allWorksheetsCheckBox);

        // Worksheets

        this.worksheetPanel = new FormPanel(this);
        this.worksheetPanel.addActionHandler(this);
        this.worksheetPanel.setListener(this);
        add(this.worksheetPanel, strings[9]);

        this.worksheetChooser = new WorksheetChooser(this);
        this.worksheetChooser.setFontSize(textSize);
        this.loadWorksheetsButton = createButton(Messages.get(strings[8]));
        this.loadWorksheetsButton.addActionListener(this);
        this.worksheetContainer = this.worksheetPanel.addSection(Messages.get(strings[13]) + "", createRow(worksheetChooser, loadWorksheetsButton, true));

        this.createFieldCheckBox = createCheckBox();

        this.worksheetFieldNameField = new BorderedPanel3(this);
        this.worksheetFieldNameField.setFontSize(textSize);
        this.worksheetPanel.addSection(Messages.get(strings[5]) + "", this.createFieldCheckBox);
        this.worksheetPanel.addSection(Messages.get(strings[0]) + "", this.worksheetFieldNameField);

        this.fileSourcePanel = new FileSourcePanel2(this, printer, context, modifiable);
        this.fileSourcePanel.setListener(this);
        this.fileSourcePanel.setChangeListener(this);
        add(this.fileSourcePanel, strings[9]);

    }

    @Override
    protected void bindValue(SpreadsheetSettings value) {
        connectionPanel.setConnection(value.connectionDetails, value.connectionResponse);

        if (value.connectionResponse != null) {
            // Connection mode
            connectionRadio.setSelected(true);
            connection = value.connectionResponse;
            if (value.spreadsheetName != null && value.spreadsheetKey != null) {
                SpreadsheetRef xlsx = new SpreadsheetRef(value.spreadsheetName, value.spreadsheetKey);
                spreadsheetChooser.setSelectedItem(xlsx);
            }
            EdtUtil.invokeLater(new ViewRefreshTask(this));
        } else if (value.spreadsheetKey != null) {
            // Key mode
            keyRadio.setSelected(true);
            keyField.setText(value.spreadsheetKey);
            EdtUtil.invokeLater(new KeyRefreshTask(this));
        } else {
            // Default mode
            connectionRadio.setSelected(true);
        }

        this.allWorksheetsCheckBox.setSelected(value.allWorksheets);

        if (value.worksheetNames != null && value.worksheetNames.length > 0) {
            worksheetChooser.selectItems(Arrays.asList(value.worksheetNames));
        }

        this.createFieldCheckBox.setSelected(value.createWorksheetField);
        this.worksheetFieldNameField.setText(value.worksheetFieldName != null ? value.worksheetFieldName : "");

        fileSourcePanel.setSource(value.fileSource);

        refreshLayout();
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();

        connectionPanel.setVisible(connectionRadio.isSelected());
        keyPanel.setVisible(keyRadio.isSelected());

        connectionContainer.setVisible(connectionRadio.isSelected());

        if (connectionRadio.isSelected()) {
            ComponentUtil.setEnabled((Component) connectionContainer, connection != null);
            ComponentUtil.setEnabled((Component) this.worksheetContainer, connection != null);
        } else {
            boolean okPath;
            try {
                getSpreadsheetKey();
                okPath = true;
            } catch(AppException ex) {
                okPath = false;
            }
            ComponentUtil.setEnabled((Component) this.worksheetContainer, okPath);
        }

        this.worksheetPanel.setVisible(!allWorksheetsCheckBox.isSelected());
    }

    @Override
    public void handle(ConnectionDetails2 details, PlainCopyable response) {
        this.connection = response;
        refreshLayout();
        loadSpreadsheets();
        refresh();
    }

    protected void loadSpreadsheets() {
        spreadsheetChooser.stop();

        ConnectionDetails2 details;
        try {
            details = connectionPanel.getConnectionDetails();
        } catch(AppException ex) {
            return;
        }
        if (!connectionRadio.isSelected()) return;

        if (connection == null) return;
        spreadsheetChooser.setInput(new ReportBinding(details, connection));
    }

    protected void loadWorksheets() {
        worksheetChooser.clear();

        ConnectionDetails2 details;
        if (connectionRadio.isSelected()) {
            try {
                details = connectionPanel.getConnectionDetails();
            } catch(AppException ex) {
                return;
            }
            if (connection == null) return;
            SpreadsheetRef xlsx = spreadsheetChooser.getSelectedItem();
            if (xlsx == null) return;
            String key = xlsx.key;
            worksheetChooser.load(details, connection, key);
        } else {
            try {
                String key = LegacyConverter.extractKey(keyField.getText().trim());
                worksheetChooser.load(null, null, key);
            } catch(AppException ex) {
                return;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == refreshButton) {
            loadSpreadsheets();
        }
        else if (ev.getSource() == this.loadWorksheetsButton) {
            loadWorksheets();
        }
        else if (ev.getSource() == allWorksheetsCheckBox) {
            refreshLayout();
            super.actionPerformed(ev);
        }
        else {
            if (ev.getSource() == this.connectionRadio || ev.getSource() == this.keyRadio) {
                this.spreadsheetChooser.setItems(Collections.EMPTY_LIST);
                this.worksheetChooser.setItems(Collections.EMPTY_LIST);
                refreshLayout();
            }
            super.actionPerformed(ev);
        }
    }

    private String getSpreadsheetKey() throws AppException {
        return LegacyConverter.extractKey(keyField.getText().trim());
    }

    @Override
    protected SpreadsheetSettings createValue() throws AppException {
        SpreadsheetSettings value = new SpreadsheetSettings();

        if (this.connectionRadio.isSelected()) {
            value.connectionDetails = connectionPanel.getConnectionDetails();
            if (connection == null) throw new MissingSettingException(strings[3]);
            value.connectionResponse = connection;
            SpreadsheetRef xlsx = spreadsheetChooser.getSelectedItem();
            if (xlsx != null) {
                value.spreadsheetName = xlsx.name;
                value.spreadsheetKey = xlsx.key;
            }
        } else {
            // Key mode
            value.spreadsheetKey = getSpreadsheetKey();
        }

        value.allWorksheets = this.allWorksheetsCheckBox.isSelected();
        if (!value.allWorksheets) {
            List namedWorksheets = worksheetChooser.getSelected();
            if (namedWorksheets.size() > 0) {
                value.worksheetNames = (String[]) namedWorksheets.toArray(new String[0]);
            }
            value.createWorksheetField = this.createFieldCheckBox.isSelected();
            if (value.createWorksheetField) {
                value.worksheetFieldName = this.worksheetFieldNameField.getText().trim();
            }
        }

        value.fileSource = this.fileSourcePanel.getSource();

        return value;
    }

    private static final String[] strings;

    // Decodes the string table from two packed sources, each a run of length-prefixed chunks
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0011';
        int pos = -1;
        int key = 100;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 113;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0003';
            pos = -1;
            key = 21;
            lastPart = true;
        }
        strings = decoded;
    }
}
