/*
 * Edits a report's settings (ReportSettings). buildUi lays out the account panel, the report type,
 * the campaign and category groups, the aggregation, the date range and the columns; bindValue
 * fills them from a stored value, and createValue reads them back into a new one. When the account
 * panel fetches an account it calls handle, which keeps the result in selection and loads the
 * campaign and category lists from it. updateVisibility then shows each group only for its report
 * type and each list only while its check box is ticked, and enables the lists only once an
 * account is held. buildUi must run before bindValue or createValue, since both use the fields it
 * sets.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.DateRangePanel2;
import com.quarelia.ElementType2;
import com.quarelia.EditMode;
import com.quarelia.SelectorUtil;
import com.quarelia.ResponseHandler;
import com.quarelia.FormPanel;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiException;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.BeanSupport;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

import java.awt.event.ActionEvent;
import java.util.List;

public class AppTokenSettingsPanel extends BaseEditorPanel2<ReportSettings> implements ResponseHandler<ResourceHost, AccountData> {

    /**
     * Reports fetched accounts back to this panel through handle, because buildUi makes the panel
     * its response handler.
     */
    private AccountPanel<ResourceHost, AccountData> connectionPanel;
    private BaseSelector reportTypeSelector;
    private FormPanel campaignPanel;
    private ThemedCheckBox campaignCheckBox;
    private CheckableOptionGroup<AdCampaign> campaignSelector;
    private TextLabelDisplay campaignListView;
    private FormPanel categoryPanel;
    private ThemedCheckBox categoryCheckBox;
    private CheckableOptionGroup<CategorySummary> categorySelector;
    private TextLabelDisplay categoryListView;
    private BaseSelector aggTypeSelector;
    private DateRangePanel2 datePeriodSelector;
    private CheckableOptionGroup<ReportColumnKind> columnSelector;

    /**
     * The captions and messages of the panel, filled once by the static block; each index is fixed
     * by the order in which the entries are decoded.
     */
    private static final String[] STRINGS;

    // Decodes the string table: length-prefixed chunks, each XOR-encoded with a per-source key
    static {
        // Room for 13 entries; count is the next free slot and runs on across both sources.
        String[] decoded = new String[13];
        int count = 0;
        String[] sources = {"", ""};
        // Per source, the length of its first chunk and its XOR key; the mask is shared by both
        // sources.
        int[] firstChunkLengths = {30, 11};
        int[] keys = {21, 49};
        int[] mask = {69, 25, 72, 86, 47, 58, 36};
        for (int part = 0; part < sources.length; part++) {
            String source = sources[part];
            int length = source.length();
            int chunkLength = firstChunkLengths[part];
            int pos = 0;
            // A source with no text adds no entries, and count then stays where it was.
            if (length > 0) while (true) {
                char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    // The mask cycles every 7 characters and restarts with each chunk, because
                    // index goes back to 0 for every chunk.
                    chars[index] = (char) (chars[index] ^ (keys[part] ^ mask[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                // After a chunk, the next character is read as a length rather than as text: it
                // gives the size of the following chunk, and pos steps past it.
                chunkLength = source.charAt(pos);
                pos++;
            }
        }
        STRINGS = decoded;
    }

    public AppTokenSettingsPanel(Callback4 callback,  EditorFactory factory, SortedValueSource formatter, boolean isReadOnly) {
        super(callback, factory, formatter, isReadOnly);
    }

    @Override
    protected ElementType2<ReportSettings> getTemplate() {
        return ReportSettingsElements.EDITOR_TYPE;
    }

    @Override
    protected void buildUi() throws UiException {
        connectionPanel = new AccountPanel<>(this);
        connectionPanel.setOwner(this);
        connectionPanel.setResponseHandler(this);
        // The captions come from STRINGS, so moving an entry in the table changes the text shown
        // here.
        add(connectionPanel, STRINGS[10]);

        reportTypeSelector = new ReportTypeSelector(this);
        // Offers every ReportTarget; updateVisibility compares the chosen one with CAMPAIGN and
        // CATEGORY.
        SelectorUtil.populate(reportTypeSelector, ReportTarget.values(), true);
        addRow(STRINGS[4], wrap(reportTypeSelector));

        campaignPanel = new FormPanel(this);
        campaignPanel.attach(this);
        campaignPanel.initLayout(this);
        add(campaignPanel, STRINGS[8]);
        campaignCheckBox = createCheckBox();
        campaignPanel.addRow(STRINGS[12], campaignCheckBox);
        campaignPanel.setHeading(STRINGS[5]);
        campaignSelector = new AdCampaignListenerTask(this, false);
        // Toggled by updateVisibility: it is shown with the check box and enabled only once an
        // account is held.
        campaignListView = campaignSelector.getAllCheckBox();
        campaignListView.setFontSize(textSize);
        campaignPanel.addRow("", campaignListView);

        categoryPanel = new FormPanel(this);
        categoryPanel.attach(this);
        categoryPanel.initLayout(this);
        add(categoryPanel, STRINGS[8]);
        categoryCheckBox = createCheckBox();
        categoryPanel.addRow(STRINGS[6], categoryCheckBox);
        categoryPanel.setHeading(STRINGS[2]);
        categorySelector = new NotifyOnlyTask(this, false);
        categoryListView = categorySelector.getAllCheckBox();
        categoryListView.setFontSize(textSize);
        int[] stateFlags = ReportColumnKind.getStateFlags();
        categoryPanel.addRow("", categoryListView);

        aggTypeSelector = createSelector(AggregationKind.values());
        addRow(STRINGS[7], wrap(aggTypeSelector));

        setHeading(STRINGS[9]);
        // Dates are read in the report client's time zone, so a stored period keeps the meaning
        // that the report service gives it.
        datePeriodSelector = new DateRangePanel2(this, STRINGS[11], false, CriteoReportClient.getReportTimeZone(), EditMode.FIXED_HIDDEN);
        datePeriodSelector.attach(this);
        datePeriodSelector.bindTo(this);
        add(datePeriodSelector, STRINGS[8]);

        columnSelector = new ThreadCompletionTask(this, true);
        // Every column kind is offered; which ones are ticked comes from bindValue.
        columnSelector.setItemsOnly(ReportColumnKind.values());
        TextLabelDisplay c = columnSelector.getAllCheckBox();
        c.setFontSize(textSize);
        addRow(STRINGS[3], c);
        if (stateFlags != null) {
            BeanSupport.prepare(new String[1]);
        }
    }

    @Override
    protected void bindValue(ReportSettings v) {
        connectionPanel.setConnectionDetails(v.connectionDetails);
        SelectorUtil.select(reportTypeSelector, v.reportType, false);
        // Campaigns are restored only for the CAMPAIGN type and only when some are stored.
        // Otherwise the check box and the list are left as they were.
        if (v.reportType == ReportTarget.CAMPAIGN) {
            if (v.campaigns!=null && v.campaigns.length>0) {
                campaignCheckBox.setSelected(true);
                campaignSelector.setItemsWithFlag(v.campaigns,true);
            }
        }
        if (v.reportType == ReportTarget.CATEGORY) {
            if (v.categories!=null && v.categories.length>0) {
                categoryCheckBox.setSelected(true);
                categorySelector.setItemsWithFlag(v.categories,true);
            }
        }

        SelectorUtil.select(aggTypeSelector, v.aggType, false);
        datePeriodSelector.setSelection(v.datePeriod);
        columnSelector.setItemsWithFlag(v.columns, false);
        // This runs last, so visibility follows the type and check boxes just set and not the ones
        // from before.
        refreshSelections();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the two check boxes refresh the lists here; every event still goes on to the base
        // class.
        if (e.getSource() == campaignCheckBox || e.getSource() == categoryCheckBox) {
            refreshSelections();
        }
        super.actionPerformed(e);
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        campaignPanel.setVisible(reportTypeSelector.getSelectedItems()==ReportTarget.CAMPAIGN);
        campaignListView.setVisible(campaignCheckBox.isSelected());
        // Stays disabled until handle has received a non-null account.
        campaignListView.setEnabled(selection !=null);
        categoryPanel.setVisible(reportTypeSelector.getSelectedItems()==ReportTarget.CATEGORY);
        categoryListView.setVisible(categoryCheckBox.isSelected());
        categoryListView.setEnabled(selection !=null);
    }

    private AccountData selection;
    @Override
    public void handle(ResourceHost request, AccountData result) {
        // A null result disables the lists but leaves their items as they were.
        selection=result;
        if (selection !=null) {
            campaignSelector.setItemsFromListAndSelect(selection.labels);
            categorySelector.setItemsFromListAndSelect(selection.notes);
        }
        refreshSelections();
    }

    /** Shows the campaign and category lists as their check boxes and the fetched account ({@link #selection}) say. */
    private void refreshSelections() {
        updateVisibility();
    }

    @Override
    protected ReportSettings createValue() throws ContextException {
        // A new object on each call, so the panel's stored value is never changed in place.
        ReportSettings v = new ReportSettings();
        v.connectionDetails = connectionPanel.getConnectionDetails();
        v.reportType = (ReportTarget) reportTypeSelector.getSelectedItems();
        // Campaigns are stored only when the type is CAMPAIGN and the box is ticked. A ticked box
        // with nothing chosen fails with a ContextException, and an unticked one leaves campaigns
        // null.
        if (v.reportType == ReportTarget.CAMPAIGN) {
            if (campaignCheckBox.isSelected()) {
                List<AdCampaign> campaigns = campaignSelector.getSelectedItems();
                if (campaigns.size() == 0) {
                    throw new ContextException(STRINGS[1]);
                }
                v.campaigns = campaigns.toArray(new AdCampaign[0]);
            }
        }
        if (v.reportType == ReportTarget.CATEGORY) {
            if (categoryCheckBox.isSelected()) {
                List<CategorySummary> categories = categorySelector.getSelectedItems();
                if (categories.size() == 0) {
                    throw new ContextException(STRINGS[0]);
                }
                v.categories = categories.toArray(new CategorySummary[0]);
            }
        }
        // The cast holds because aggTypeSelector is filled only from AggregationKind values in
        // buildUi.
        v.aggType = (AggregationKind) aggTypeSelector.getSelectedItems();
        v.datePeriod = datePeriodSelector.getSelection();
        List<ReportColumnKind> col = columnSelector.getSelectedItems();
        // With nothing ticked, columns stays null rather than an empty array.
        if (col.size()>0) {
            v.columns = col.toArray(new ReportColumnKind[0]);
        }
        return v;
    }

    /** A choice of the campaign group changed ({@link AdCampaignListenerTask}): the panel's state follows it. */
    @Override
    protected void updateState() {
        super.updateState();
    }
}
