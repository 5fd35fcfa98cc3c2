/*
 * Edits report connection settings by combining three parts: a connection sub-panel, a selector
 * listing every reader in ReaderRegistry, and a container that hosts the selected report's own
 * settings view. bindValue pushes stored settings into these parts, and createValue reads them
 * back into a new ReportConnectionSettings. The latest connection response is kept in one field
 * shared by bindValue, handle, showReport and createValue. When handle receives a new response, it
 * forwards it to any current report view. buildUi must run before bindValue or createValue, since
 * both use the panels it creates.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.ElementType2;
import com.quarelia.FormPanel;
import com.quarelia.ValidationException;
import com.quarelia.SortedValueSource;
import com.quarelia.ResponseHandler;
import com.quarelia.Callback4;
import com.quarelia.SelectorUtil;
import com.quarelia.bean.BeanSupport;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class ReportViewPanel extends BaseEditorPanel2<ReportConnectionSettings> implements ResponseHandler<TaskSettings, EmptyDataSource> {

    /**
     * Created in buildUi with this panel set as its owner and as its response handler.
     */
    private AccountPanel<TaskSettings, EmptyDataSource> connectionPanel;

    /**
     * Set by both bindValue and handle; passed to each new report view and copied into the value
     * createValue builds.
     */
    private EmptyDataSource connectionResponse;

    /**
     * Its selection decides which report view showReport builds.
     */
    private BaseSelector reportSelector;

    private FormPanel reportContainer;

    /**
     * Stays null until showReport finds a selected item; createValue and handle skip it while
     * null.
     */
    private AbstractSettingsPanel2 reportView;

    private static final String[] STRINGS;

    // Decodes the string table: length-prefixed chunks, each XOR-encoded with a fixed key
    static {
        String[] decoded = new String[3];
        int count = 0;
        String source = "";
        int length = source.length();
        int[] mask = {83, 80, 1, 10, 100, 34, 67};
        int chunkLength = 6;
        int pos = 0;
        if (source.length() > 0) while (true) {
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (83 ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                break;
            }
            // After each chunk, the char at pos gives the next chunk's length, and pos then steps
            // past that char.
            chunkLength = source.charAt(pos);
            pos++;
        }
        STRINGS = decoded;
    }

    public ReportViewPanel(Callback4 callback,  EditorFactory factory, SortedValueSource formatter, boolean isReadOnly) {
        super(callback, factory, formatter, isReadOnly);
    }

    public EmptyDataSource getConnectionResponse() { return connectionResponse; }

    @Override
    protected void buildUi() throws com.quarelia.UiException {
        int[] stateFlags = ReportViewElements.getStateFlags();

        connectionPanel = new AccountPanel<>(this);
        connectionPanel.setOwner(this);
        connectionPanel.setResponseHandler(this);

        add(connectionPanel, STRINGS[2]);

        reportSelector = new ReportNameSelector(this);
        SelectorUtil.populate(reportSelector, ReaderRegistry.getAll().toArray(), false);
        addRow(Messages.get(STRINGS[0])+"", wrap(reportSelector));

        reportContainer = new FormPanel(this);
        reportContainer.initLayout(this);
        add(reportContainer, STRINGS[2]);
        if (stateFlags != null) {
            BeanSupport.prepare(new String[4]);
        }
    }

    @Override
    protected ElementType2<ReportConnectionSettings> getTemplate() {
        return ReportViewElements.EDITOR_TYPE;
    }

    @Override
    protected void bindValue(ReportConnectionSettings state) {
        connectionPanel.setConnection(state.connectionDetails, state.connectionResponse);
        // Cached after the connection panel is set, so the report view built by showReport below
        // receives this same response.
        connectionResponse = state.connectionResponse;
        AbstractNamedItem factory = ReaderRegistry.findByName(state.reportNameInternal);
        // Must come before showReport, which reads the report item back from this selector rather
        // than taking it as an argument.
        reportSelector.setSelected(factory);
        showReport(state.report);
    }

    private void showReport(AbstractSearchQuery def) {
        // The container is cleared even when nothing is selected, leaving it empty in that case.
        reportContainer.removeAll();
        AbstractNamedItem factory = (AbstractNamedItem) reportSelector.getSelectedItems();
        if (factory != null) {
            reportView = factory.getChild(this);
            reportView.attach(this);
            reportView.bindTo(this);
            // With no saved definition, the selected item's getParent result is loaded as the
            // starting settings.
            reportView.loadSettings(def!=null? def : factory.getParent());
            // The new view gets the current response at once instead of waiting for the next call
            // to handle.
            reportView.onEvent(connectionResponse);
            reportContainer.add(reportView, STRINGS[1]);
            relayout();
        }
    }

    @Override
    public void handle(TaskSettings taskSettings, EmptyDataSource response) {
        // Stored before forwarding so a report view built later also sees this response.
        connectionResponse = response;
        if (reportView != null) {
            reportView.onEvent(connectionResponse);
        }
        refresh();
    }

    @Override
    protected ReportConnectionSettings createValue() throws ContextException {
        ReportConnectionSettings ads = new ReportConnectionSettings();
        // Connection details and response are always filled in; the report fields stay unset when
        // there is no view or build returns null.
        ads.connectionDetails = connectionPanel.getConnectionDetails();
        ads.connectionResponse = connectionResponse;
        if (reportView != null) {
            AbstractSearchQuery res = reportView.build();
            if (res!= null) {
                // This is the same name that bindValue later passes to findByName to restore the
                // selection.
                String internalName = res.getDefinition().getName();
                ads.reportNameInternal = internalName;
                ads.report = res;
            }
        }
        return ads;
    }
}
