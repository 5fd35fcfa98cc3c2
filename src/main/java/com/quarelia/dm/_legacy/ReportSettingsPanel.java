package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.BuildException;
import com.quarelia.Callback4;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.ElementType2;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ResponseHandler;
import com.quarelia.UiBinder;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ReportSettingsPanel extends BaseEditorPanel2<ReportSettings2> implements ResponseHandler<DefaultConnectionDetails, String> {

    private String selectedAccount = null;
    private AccountPanel<DefaultConnectionDetails, String> connectionPanel;
    private BaseSelector reportTypeSelector;
    private SingleItemListView agencyPanel;
    private TableListProvider advertiserPanel;
    private MultiTreeDataView conversionTagPanel;
    private CompositeListProvider campaignPanel;
    private DateRangePanel2 datePeriodPanel;
    private JRadioButton standardOption;
    private JRadioButton dynamicOption;
    private JPanel reportOptionsPanel;
    private CheckableOptionGroup<Metric2> metricsSelector;
    private JPanel metricsPanel;
    private CheckableOptionGroup<GroupByLevel> groupBySelector;
    private JPanel groupByPanel;
    private BaseSelector resolutionSelector;
    private JPanel resolutionPanel;

    public ReportSettingsPanel(Callback4 callback, EditorFactory editorFactory, SortedValueSource visVarResolver, boolean readOnly) {
        super(callback, editorFactory, visVarResolver, readOnly);
    }

    @Override
    protected ElementType2<ReportSettings2> getTemplate() {
        return ElementTypes.REPORT_SETTINGS;
    }

    @Override
    protected void buildUi() throws BuildException {

        // Connection details

        this.connectionPanel = new AccountPanel<>(this);
        this.connectionPanel.setOwner(this);
        this.connectionPanel.setResponseHandler(this);
        add(this.connectionPanel, strings[9]);

        this.reportTypeSelector = new ReportTypeSelector(this);
        UiBinder.bindItems(this.reportTypeSelector, ReportType.values(), true);
        TextLabelDisplay reportTypeLabel = createLabelView(this.reportTypeSelector);
        reportTypeLabel.setFontSize(textSize);
        addLabeledRow(strings[0], reportTypeLabel);

        // Report targeting options

        this.agencyPanel = new SingleItemListView(this);
        this.agencyPanel.setOwner(this);
        this.agencyPanel.copySettingsFrom(this);
        add(this.agencyPanel, strings[5]);

        this.advertiserPanel = new TableListProvider(this);
        boolean flagSet = LegacyFlags.isSet();
        this.advertiserPanel.setOwner(this);
        this.advertiserPanel.copySettingsFrom(this);
        add(this.advertiserPanel, strings[5]);

        this.conversionTagPanel = new MultiTreeDataView(this);
        this.conversionTagPanel.setOwner(this);
        this.conversionTagPanel.copySettingsFrom(this);
        add(this.conversionTagPanel, strings[5]);

        this.campaignPanel = new CompositeListProvider(this);
        this.campaignPanel.setOwner(this);
        this.campaignPanel.copySettingsFrom(this);
        add(this.campaignPanel, strings[5]);

        // Report period options

        this.datePeriodPanel = new DateRangePanel2(this, Messages.getString(strings[4]) + "", false, getSettings().timeZone, EditMode.EDITABLE);
        this.datePeriodPanel.setOwner(this);
        this.datePeriodPanel.copySettingsFrom(this);
        add(this.datePeriodPanel, strings[5]);

        // Standard or dynamic data level

        ButtonGroup group = new ButtonGroup();

        this.standardOption = createRadio(strings[2]);
        group.add(this.standardOption);

        this.dynamicOption = createRadio(strings[8]);
        group.add(this.dynamicOption);

        this.reportOptionsPanel = createRow(strings[6]);
        this.reportOptionsPanel.add(this.standardOption);
        this.reportOptionsPanel.add(this.dynamicOption);

        this.metricsSelector = new MetricListenerTask(this, true);
        this.metricsSelector.setItemsOnly(Metric2.values());
        TextLabelDisplay metricsSelectorLabel = this.metricsSelector.getAllCheckBox();
        metricsSelectorLabel.setFontSize(textSize);
        this.metricsPanel = addLabeledRow(strings[1], metricsSelectorLabel);

        this.groupBySelector = new NotifyTask(this, true);
        this.groupBySelector.setItemsOnly(GroupByLevel.values());
        TextLabelDisplay groupBySelectorLabel = this.groupBySelector.getAllCheckBox();
        groupBySelectorLabel.setFontSize(textSize);
        this.groupByPanel = addLabeledRow(strings[3], groupBySelectorLabel);

        this.resolutionSelector = createSelector(Resolution.values());
        TextLabelDisplay resolutionLabel = createLabelView(this.resolutionSelector);
        this.resolutionPanel = addLabeledRow(strings[7], resolutionLabel);

        if (flagSet) {
            Bean.setValues(new String[1]);
        }
    }

    @Override
    protected void bindValue(ReportSettings2 settings) {

        this.connectionPanel.setConnectionDetails(settings.connectionDetails);

        boolean flagSet = LegacyFlags.isSet();

        // Load report type
        UiBinder.bind(this.reportTypeSelector, settings.reportType, false);

        if (settings.agency != null) {
            this.agencyPanel.setItems(new NamedItem2[]{settings.agency});
        }
        if (settings.advertisers != null) {
            this.advertiserPanel.setItems(settings.advertisers);
        }
        if (settings.conversionTags != null) {
            this.conversionTagPanel.setItems(settings.conversionTags);
        }
        if (settings.campaigns != null) {
            this.campaignPanel.setItems(settings.campaigns);
        }
        if (settings.datePeriod != null) {
            this.datePeriodPanel.setSelection(settings.datePeriod);
        }
        if (settings.dataLevelId == 16) {
            this.standardOption.setSelected(true);
            if (flagSet) {
                this.dynamicOption.setSelected(true);
            }
        } else {
            this.dynamicOption.setSelected(true);
        }
        // Load metrics
        if (settings.reportType == ReportType.DYNAMIC && settings.metrics != null) {
            this.metricsSelector.setItemsWithFlag(settings.metrics, false);
        }
        // Load group by levels
        if (settings.reportType == ReportType.DYNAMIC && settings.groupByLevels != null) {
            this.groupBySelector.setItemsWithFlag(settings.groupByLevels, false);
        }

        this.resolutionSelector.setSelectedItem(settings.resolution);
        refreshDerived();
    }

    public SingleItemListView getAgencyPanel() {
        return this.agencyPanel;
    }

    public TableListProvider getAdvertiserPanel() {
        return this.advertiserPanel;
    }

    public CompositeListProvider getCampaignPanel() {
        return this.campaignPanel;
    }

    public String getAccountId() {
        return this.selectedAccount;
    }

    /**
     * Brings the controls that follow the connected account and the report type up to date: which of them are
     * enabled (the targeting lists load only for a connected account).
     */
    private void refreshDerived() {
        updateEnabled();
    }

    @Override
    public void handle(DefaultConnectionDetails source, String salt) {
        this.selectedAccount = salt;
        refreshDerived();
        this.agencyPanel.reload(true);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Refresh derived components
        refreshDerived();
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();

        ReportType type = (ReportType) this.reportTypeSelector.getSelectedItem();

        // Visibility depends on report type
        this.agencyPanel.refreshDerived();
        this.advertiserPanel.refreshDerived();
        this.conversionTagPanel.refreshDerived();
        this.conversionTagPanel.setVisible(type == ReportType.DYNAMIC);
        this.campaignPanel.refreshDerived();
        this.reportOptionsPanel.setVisible(type == ReportType.STANDARD);
        this.metricsPanel.setVisible(type == ReportType.DYNAMIC);
        this.groupByPanel.setVisible(type == ReportType.DYNAMIC);
        this.resolutionPanel.setVisible(type == ReportType.DYNAMIC);
    }

    @Override
    protected ReportSettings2 createValue() throws ContextualException {

        boolean flagSet = LegacyFlags.isSet();

        ReportSettings2 settings = new ReportSettings2();

        settings.connectionDetails = this.connectionPanel.getConnectionDetails();

        settings.reportType = (ReportType) this.reportTypeSelector.getSelectedItem();

        // Agency is single select
        settings.agency = this.agencyPanel.getSelectedItem();

        // Advertisers are multiselect
        List l = this.advertiserPanel.getSelectedValues();
        if (l != null) {
            settings.advertisers = (Advertiser[]) l.toArray(new Advertiser[0]);
        }

        // Conversion tags are multiselect
        l = this.conversionTagPanel.getSelectedValues();
        if (l != null) {
            settings.conversionTags = (ConversionTag[]) l.toArray(new ConversionTag[0]);
        }

        // Campaigns are optional
        l = this.campaignPanel.getSelectedValues();
        if (l != null) {
            settings.campaigns = (Campaign3[]) l.toArray(new Campaign3[0]);
        }

        // Date period
        settings.datePeriod = this.datePeriodPanel.getSelection();

        if (settings.reportType == ReportType.STANDARD) {
            if (this.standardOption.isSelected()) {
                settings.dataLevelId = 16;
                if (flagSet) {
                    settings.dataLevelId = 8;
                }
            } else {
                settings.dataLevelId = 8;
            }
        }

        if (settings.reportType == ReportType.DYNAMIC) {
            // Load metrics
            l = this.metricsSelector.getSelectedItems();
            if (l.size() > 0) {
                settings.metrics = (Metric2[]) l.toArray(new Metric2[0]);
            }
        }

        if (settings.reportType == ReportType.DYNAMIC) {
            // Load group by levels
            l = this.groupBySelector.getSelectedItems();
            if (l.size() > 0) {
                settings.groupByLevels = (GroupByLevel[]) l.toArray(new GroupByLevel[0]);
            }
        }

        if (settings.reportType == ReportType.DYNAMIC) {
            settings.resolution = (Resolution) this.resolutionSelector.getSelectedItem();
        }

        return settings;
    }
    private static final String strings[];

    // Decodes the packed string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\f';
        int offset = -1;
        int key = 99;
        boolean secondBlock = false;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0002';
            offset = -1;
            key = 105;
            secondBlock = true;
        }
        strings = decoded;
    }

    /** A choice of an option group changed ({@link MetricListenerTask}): the states of the rows follow the values. */
    @Override
    protected void updateState() {
        super.updateState();
    }
}
