package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.SettingsException;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

public class StandardReportPanel extends AbstractReportPanel<ContentType2, ReportDefinition, StandardReportPanel> {

    private DimensionListEditor dimensionFilterPicker;
    private TypedItemLoader dimensionsTree;
    private TypedItemLoader metricsTree;
    private SourceSelectionPanel activityPicker;
    private MultiSelectPicker priorityPicker;
    private static final String[] STRINGS;

    // Decodes the panel's encoded string table
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000b';
        int pos = -1;
        if (data.length() == 0) STRINGS = decoded;
        else outer: while (true) {
            int key = 28;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int previousMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = keyValue;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int end = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u000b';
                                    pos = -1;
                                    break;
                            }
                            key = 103;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = keyValue;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] out = target;
                        int at = slot;
                        int base = mask;
                        char original = target[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 75;
                                break;
                            case 1:
                                salt = 121;
                                break;
                            case 2:
                                salt = 60;
                                break;
                            case 3:
                                salt = 66;
                                break;
                            case 4:
                                salt = 100;
                                break;
                            case 5:
                                salt = 76;
                                break;
                            default:
                                salt = 33;
                                break;
                        }
                        out[at] = (char) (original ^ (base ^ salt));
                        index++;
                        if (keyValue != 0) {
                            pending = 1;
                            break;
                        }
                        mask = keyValue;
                        target = buffer;
                        slot = keyValue;
                    }
                }
            }
        }
    }

    public StandardReportPanel(DataSourcePanel datasource) {
        super(datasource);
    }

    @Override
    public ContentType2 getDefinition() {
        return ContentType2.INSTANCE;
    }

    @Override
    protected void buildExtraControls() throws SettingsException {

        dimensionFilterPicker = new DimensionListEditor(this, ConversionPaths.STANDARD_DIMENSION_FILTER);
        dimensionFilterPicker.setOwner(this);
        dimensionFilterPicker.setListener(this);
        dimensionFilterPicker.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.LIGHT_GRAY));
        add(dimensionFilterPicker, STRINGS[0]);

        dimensionsTree = new TypedItemLoader(this, this, STRINGS[5], SelectionMode.MULTI_TREE, true, ConversionPaths.STANDARD_DIMENSION);
        dimensionsTree.setOwner(this);
        dimensionsTree.addListener(this);
        String[] meta = ContentType2.getStrings();
        add(dimensionsTree, STRINGS[2]);

        metricsTree = new TypedItemLoader(this, this, STRINGS[3], SelectionMode.MULTI_TREE, true, ConversionPaths.STANDARD_METRIC);
        metricsTree.setOwner(this);
        metricsTree.addListener(this);
        add(metricsTree, STRINGS[2]);

        activityPicker = new SourceSelectionPanel(this, ConversionPaths.STANDARD_PIVOTED_ACTIVITY_METRICS);
        activityPicker.setOwner(this);
        activityPicker.setListener(this);
        add(activityPicker, STRINGS[2]);

        priorityPicker = new MultiSelectPicker(this, this, STRINGS[4], SelectionMode.PRIORITY, true, STRINGS[1], null);
        priorityPicker.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        priorityPicker.setOwner(this);
        priorityPicker.addListener(this);
        add(priorityPicker, STRINGS[2]);

        if (meta == null) {
            Bean.setCache(new String[1]);
        }
    }

    @Override
    public void applyConfig(ReportDefinition report) {
        if (report.dimensionFilters != null) {
            dimensionFilterPicker.setDimensions(report.dimensionFilters);
        }

        if (report.dimensions != null) {
            dimensionsTree.setSelection(report.dimensions);
        }

        if (report.metrics != null) {
            metricsTree.setSelection(report.metrics);
        }

        activityPicker.setSelection(report.activityGroups, report.activities, report.activityMetrics);

        if (report.richMedia != null) {
            priorityPicker.setSelection(report.richMedia);
        }
    }

    @Override
    protected List<ReportTree> getItems() {
        List<ReportTree> items = new ArrayList<ReportTree>();
        items.add(dimensionsTree);
        items.add(metricsTree);
        items.addAll(activityPicker.getPanels());
        items.add(priorityPicker);
        return items;
    }

    @Override
    public ConfigurableSetting[] getExtraActions() {
        try {
            return activityPicker.getFirstValues();
        } catch (ContextException ex) {
            return null;
        }
    }

    @Override
    protected void collectConfig(ReportDefinition report) throws ContextException {
        List<Dimension> filters = dimensionFilterPicker.getDimensions();
        if (filters.size() > 0) {
            report.dimensionFilters = filters.toArray(new Dimension[0]);
        }

        List<TypedName> dimensions = dimensionsTree.getSelection();
        if (dimensions.size() > 0) {
            report.dimensions = dimensions.toArray(new TypedName[0]);
        }

        List<TypedName> metrics = metricsTree.getSelection();
        if (metrics.size() > 0) {
            report.metrics = metrics.toArray(new TypedName[0]);
        }

        report.activityGroups = activityPicker.getFirstValues();
        report.activities = activityPicker.getSecondValues();
        report.activityMetrics = activityPicker.getThirdValues();

        List<ConfigurableSetting> priorities = priorityPicker.getSelection();
        if (priorities.size() > 0) {
            report.richMedia = priorities.toArray(new ConfigurableSetting[0]);
        }
    }
}
