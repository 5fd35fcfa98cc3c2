package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.UiException;
import com.quarelia.bean.BeanContext;
import com.quarelia.util.ContextException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

public class ReachSelectionPanel extends AbstractReportPanel<ProductType, StackTrace, ReachSelectionPanel> {

    /** Filters */
    private DimensionListEditor dimensionFilterPanel;

    /** Dimensions */
    private TypedItemLoader dimensionPanel;

    /** Metrics */
    private TypedItemLoader metricPanel;

    /** Reach By Frequency Metrics */
    private TypedItemLoader reachByFrequencyMetricPanel;

    /** Activity & Metrics */
    private SourceSelectionPanel activityPanel;

    /** Rich Media */
    private MultiSelectPicker richMediaPanel;

    private static final String[] LABELS;

    static {
        String[] labels = new String[7];
        int count = decodeLabels("", '\u000b', 78, labels, 0);
        decodeLabels("", '\u000b', 95, labels, count);
        LABELS = labels;
    }

    public ReachSelectionPanel(DataSourcePanel theParentPanel) {
        super(theParentPanel);
    }

    /**
     * @return the product type of this panel
     */
	@Override
	public ProductType getDefinition() {
        return ProductType.INSTANCE;
    }

    @Override
    protected void buildExtraControls() throws UiException {
        int mode = ProductType.getFlag();

        // create dimension filter control
        this.dimensionFilterPanel = new DimensionListEditor(this, ConversionPaths.REACH_DIMENSION_FILTER);
        this.dimensionFilterPanel.setListener(this);
        this.dimensionFilterPanel.setParentPanel(this);
        this.dimensionFilterPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.LIGHT_GRAY));
        this.add(dimensionFilterPanel,LABELS[4]);

        // create dimensions control
        this.dimensionPanel = new TypedItemLoader(this, this, LABELS[0], SelectionMode.MULTI_TREE, true, ConversionPaths.REACH_DIMENSION);
        this.dimensionPanel.addListener(this);
        this.dimensionPanel.setOwner(this);
        this.add(dimensionPanel,LABELS[1]);

        // create metrics control
        this.metricPanel = new TypedItemLoader(this, this, LABELS[3], SelectionMode.MULTI_TREE, true, ConversionPaths.REACH_METRIC);
        this.metricPanel.addListener(this);
        this.metricPanel.setOwner(this);
        this.add(metricPanel,LABELS[1]);

        // create reach by frequency control
        this.reachByFrequencyMetricPanel = new TypedItemLoader(this, this, LABELS[6], SelectionMode.MULTI_TREE, true, ConversionPaths.REACH_BY_FREQUENCY_METRIC);
        this.reachByFrequencyMetricPanel.addListener(this);
        this.reachByFrequencyMetricPanel.setOwner(this);
        this.add(reachByFrequencyMetricPanel,LABELS[1]);

        // create activity & metrics panel
        this.activityPanel = new SourceSelectionPanel(this, ConversionPaths.REACH_PIVOTED_ACTIVITY_METRIC);
        this.activityPanel.setListener(this);
        this.activityPanel.setParentPanel(this);
        this.add(activityPanel,LABELS[1]);

        // create rich media multiselect control
        this.richMediaPanel = new MultiSelectPicker(this, this, LABELS[5], SelectionMode.PRIORITY, true, LABELS[2], null);
        this.richMediaPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        this.richMediaPanel.addListener(this);
        this.richMediaPanel.setOwner(this);
        this.add(this.richMediaPanel,LABELS[1]);

        if (mode != 0) {
            BeanContext.start(new String[1]);
        }
    }

    /**
     * Populates the UI panel from the specified report.
     */
    @Override
    protected void applyConfig(StackTrace report) {

        if(report.dimensionFilters != null)
            this.dimensionFilterPanel.setDimensions(report.dimensionFilters);

        // set dimensions
        if(report.dimensions != null)
            this.dimensionPanel.setSelection(report.dimensions);

        // set metrics
        if(report.metrics != null)
            this.metricPanel.setSelection(report.metrics);

        // set reach by frequency metrics
        if(report.reachByFrequencyMetrics != null)
            this.reachByFrequencyMetricPanel.setSelection(report.reachByFrequencyMetrics);

        // set activity selection
        this.activityPanel.setSelection(report.activityGroups, report.activities, report.activityMetrics);

        // set rich media
        if(report.richMedia != null)
            this.richMediaPanel.setSelection(report.richMedia);

    }

    /**
     * @see com.quarelia.dm._legacy.AbstractReportPanel#getItems()
     */
    @Override
    protected List<ReportTree> getItems() {

        List<ReportTree> panels = new ArrayList<ReportTree>();

        // add controls
        panels.add(dimensionPanel);
        panels.add(metricPanel);
        panels.add(reachByFrequencyMetricPanel);
        panels.addAll(activityPanel.getPanels());
        panels.add(richMediaPanel);

        return panels;

    }

    /**
     * @see com.quarelia.dm._legacy.AbstractReportPanel#getExtraActions()
     */
    @Override
    public ConfigurableSetting[] getExtraActions() {
        try {
            return this.activityPanel.getFirstValues();
        } catch (ContextException ce) {
            // ignore
        }
        return null;
    }

    /**
     * Copies data specific to the type of report being edited from the panel
     * to the specified report model (in-memory data).
     */
    @Override
    protected void collectConfig(StackTrace report) throws ContextException {

        // save filter dimensions
        List<Dimension> filters = this.dimensionFilterPanel.getDimensions();
        if(filters.size() > 0)
            report.dimensionFilters = filters.toArray(new Dimension[0]);

        // save selected dimensions
        List<TypedName> dimensions = this.dimensionPanel.getSelection();
        if(dimensions.size() > 0)
            report.dimensions = dimensions.toArray(new TypedName[0]);

        // save selected metrics
        List<TypedName> metrics = this.metricPanel.getSelection();
        if(metrics.size() > 0)
            report.metrics = metrics.toArray(new TypedName[0]);

        // save selected reach by frequency metrics
        List<TypedName> reachByFrequencyMetrics = this.reachByFrequencyMetricPanel.getSelection();
        if(reachByFrequencyMetrics.size() > 0)
            report.reachByFrequencyMetrics = reachByFrequencyMetrics.toArray(new TypedName[0]);

        // save selected activity info
        report.activityGroups = this.activityPanel.getFirstValues();
        report.activities = this.activityPanel.getSecondValues();
        report.activityMetrics = this.activityPanel.getThirdValues();

        // save rich media info
        List<ConfigurableSetting> richMedia = this.richMediaPanel.getSelection();
        if(richMedia.size() > 0)
            report.richMedia = richMedia.toArray(new ConfigurableSetting[0]);

    }

    /**
     * Decodes the length-prefixed entries of one part of the label table
     * into the given array, starting at the given position.
     *
     * @return the next free position in the array
     */
    private static int decodeLabels(String data, int firstLength, int key, String[] labels, int count) {
        int start = 0;
        int length = firstLength;
        if (data.length() == 0) return count;
        while (true) {
            char[] chars = data.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ labelKey(index)));
                index++;
            } while (index < chars.length);
            labels[count++] = new String(chars).intern();
            start += length;
            if (start >= data.length()) {
                return count;
            }
            length = data.charAt(start);
            start++;
        }
    }

    private static int labelKey(int index) {
        switch (index % 7) {
            case 0:
                return 106;
            case 1:
                return 17;
            case 2:
                return 39;
            case 3:
                return 106;
            case 4:
                return 65;
            case 5:
                return 52;
            default:
                return 101;
        }
    }
}
