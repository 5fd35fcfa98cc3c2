package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ComponentUtil;
import com.quarelia.ElementType2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.DetailBuilder;
import com.quarelia.ResponseHandler;
import com.quarelia.SortedValueSource;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

public class ProjectTableQueryPanel extends BaseTogglePanel<LegacyFieldDefinition, QueryEditor> implements ResponseHandler<ConnectionDetails2, PlainCopyable> {

    private PlainCopyable connectionResponse = null;

    private StyledButton projectButton;
    private ProjectSelector projectSelector;
    private FontAwareRadioButton tableRadio;
    private QueryTask tableSelector;
    private ColumnNameLoader fieldSelector;

    private FontAwareRadioButton customQueryRadio;
    private StyledButton tableButton;
    private StyledButton fieldButton;

    private StyledButton customQueryButton;

    public ProjectTableQueryPanel(Callback4 settings, EditorFactory factory, SortedValueSource formatter, boolean edit) {
        super(settings, factory, formatter, edit);
    }

    @Override
    protected ElementType2<LegacyFieldDefinition> getTemplate() {
        return TableQueryElementType.DEFAULT;
    }

    @Override
    protected Component createDetail(DetailBuilder tp) {
        final DetailBuilder fl = new DetailBuilder(this);
        fl.setParent(tp);
        fl.attach(this);

        // Project
        projectSelector = new ProjectSelector(this);
        projectSelector.setFontSize(textSize);
        projectButton = createButton(Messages.get(strings[0]));
        projectButton.addActionListener(this);
        fl.addRow(Messages.get(strings[3]) + "", createRow(projectSelector, projectButton, true));

        // Table
        final ButtonGroup pg = new ButtonGroup();
        tableRadio = createRadio(Messages.get(strings[1]) + "");
        addThemeable(tableRadio);
        tableRadio.setSelected(true);
        pg.add(tableRadio);
        tableSelector = new QueryTask(this);
        tableSelector.setFontSize(textSize);
        tableButton = createButton(Messages.get(strings[5]));
        tableButton.addActionListener(this);
        fl.addComponentRow(tableRadio, fl.combineRow(tableSelector, tableButton, true));

        // Fields
        fieldSelector = new ColumnNameLoader(this);
        fieldSelector.setFontSize(textSize);
        final String queryText = BigQueryLoader.getCachedValue();
        fieldButton = createButton(Messages.get(strings[5]));
        fieldButton.addActionListener(this);
        fl.addRow(Messages.get(strings[2]) + "", createRow(fieldSelector, fieldButton, true));

        // Custom
        customQueryRadio = createRadio(Messages.get(strings[6]) + "");
        addThemeable(customQueryRadio);
        pg.add(customQueryRadio);
        customQueryButton = createButton(Messages.get(strings[7]));
        customQueryButton.addActionListener(this);
        fl.getPanelFor((Component) customQueryRadio).add(customQueryButton);
        if (queryText == null) {
            Bean.launch(new String[2]);
        }
        return fl;
    }

    @Override
    protected QueryEditor createEditor() {
        return new QueryEditor(this, false, BigQueryLoader.getPlaceholderValues());
    }

    @Override 
    protected QueryHandler createHandler() {
        return new Environment(this, outerGap, hGap, vGap, modifiable);
    }

    // Applies the settings and also captures their connection response.
    @Override
    protected void bindValue(final LegacyFieldDefinition element) {
        final String queryText = BigQueryLoader.getCachedValue();
        this.getEditor().setConnectionDetails(element.connectionDetails, element.connectionResponse);
        connectionResponse = element.connectionResponse;
        if (element.project != null) {
            projectSelector.setSelectedItem(element.project);
        }
        if (element.table != null) {
            tableRadio.setSelected(true);
            tableSelector.setSelectedItem(element.table);
            if (element.fields == null) {
                updateProjectSelector();
                super.bindValue(element);
                return;
            }
            
            fieldSelector.setItems(Arrays.asList(element.fields));
            if (queryText != null) {
                updateProjectSelector();
                super.bindValue(element);
                return;
            }
        }
        
        if (element.customQuery != null) {
            customQueryRadio.setSelected(true);
            getHandler().setText(element.customQuery);
        }
        updateProjectSelector();
        super.bindValue(element);
    }

    public void updateProjectSelector() {
        final ConnectionDetails2 d = getConnection();
        projectSelector.loadProjects(d, connectionResponse);
    }

    public void updateTableSelector() {
        final ConnectionDetails2 d = getConnection();
        final ProjectInfo project = projectSelector.getSelectedItem();
        tableSelector.submit(d, connectionResponse, project);
    }

    public void updateFieldSelector() {
        final ConnectionDetails2 d = getConnection();
        final ProjectInfo project = projectSelector.getSelectedItem();
        final DatasetTable t = tableSelector.getSelectedItem();
        fieldSelector.queueRequest(d, connectionResponse, project, t);
    }

    // null when the editor cannot supply connection details
    private ConnectionDetails2 getConnection() {
        try {
            return getEditor().getConnectionDetails();
        } catch (final ContextException ex) {
            return null;
        }
    }

    @Override
    public String getTitle() {
        return strings[4];
    }

    @Override
    public StyledButton getTrigger() {
        return customQueryButton;
    }

    @Override
    public JToggleButton getToggleButton() {
        return customQueryRadio;
    }

    @Override
    protected boolean isActive() {
        return customQueryRadio.isSelected();
    }

    @Override
    public boolean isAllowed() {
        return connectionResponse != null;
    }

    public PlainCopyable getConnectionResponse() {
        return connectionResponse;
    }

    @Override
    protected void afterUpdate() {
        BigQueryLoader.getCachedValue();
        // enable all controls if we have connection response
        boolean enable = connectionResponse != null;
        ComponentUtil.setEnabledTree((Component) projectSelector, enable);
        projectButton.setEnabled(enable);
        // subset of controls enabled if table selection mode
        enable = enable && projectSelector.getSelectedItem() != null && tableRadio.isSelected();
        ComponentUtil.setEnabledTree((Component) tableSelector, enable);
        tableButton.setEnabled(enable);
        // the field button also needs a selected table
        final boolean fieldEnable = enable && tableSelector.getSelectedItem() != null;
        ComponentUtil.setEnabledTree((Component) fieldSelector, enable);
        fieldButton.setEnabled(fieldEnable);
        // custom query
        enable = (connectionResponse != null) && customQueryRadio.isSelected();
        customQueryButton.setEnabled(enable);
        if (Bean.getRegistryInstance() == null) {
            BigQueryLoader.setCachedValue("");
        }
    }

    @Override
    public void handle(ConnectionDetails2 c, PlainCopyable r) {
        // the connection details themselves are not used (taken instead from the editor)
        this.connectionResponse = r; // set this first because updateProjectSelector() uses it
        updateProjectSelector();
        fireChanged();
        activate();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == projectButton) {
            updateProjectSelector();
        }
        if (e.getSource() == tableButton) {
            updateTableSelector();
        }
        if (e.getSource() == fieldButton) {
            updateFieldSelector();
        }
        super.actionPerformed(e);
    }

    @Override
    protected String getText() {
        // query text for the selected table and fields
        final DatasetTable t = tableSelector.getSelectedItem();
        if (t == null) {
            return null;
        }
        final List<String> fields = fieldSelector.getSelected();
        final String[] x = fields.toArray(new String[0]);
        return BigQueryLoader.buildQuery(t, x);
    }

    @Override
    protected LegacyFieldDefinition createValue() throws ContextException {
        final LegacyFieldDefinition element = new LegacyFieldDefinition();
        final String queryText = BigQueryLoader.getCachedValue();
        element.connectionDetails = getEditor().getConnectionDetails();
        element.connectionResponse = connectionResponse;
        element.project = projectSelector.getSelectedItem();
        if (tableRadio.isSelected()) {
            element.table = tableSelector.getSelectedItem();
            // fields left null when all fields are selected
            final List<String> selected = fieldSelector.getSelected();
            if (selected.size() != fieldSelector.getItemCount()) {
                element.fields = selected.toArray(new String[0]);
            }
            if (queryText != null) {
                return element;
            }
        }
        final String c = getHandler().getText().trim();
        if (c.length() == 0) {
            throw new MessageException(strings[8]);
        }
        element.customQuery = c;
        return element;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int position = -1;
        if (packed.length() == 0) strings = decoded;
        else outer: while (true) {
            int key = 70;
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
                                    chunkLength = '\u0007';
                                    position = -1;
                                    break;
                            }
                            key = 34;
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
                                mask = 64;
                                break;
                            case 1:
                                mask = 102;
                                break;
                            case 2:
                                mask = 19;
                                break;
                            case 3:
                                mask = 58;
                                break;
                            case 4:
                                mask = 103;
                                break;
                            case 5:
                                mask = 119;
                                break;
                            default:
                                mask = 76;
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
