/*
 * Swing settings panel for a floodlight report. buildExtraControls creates a single-choice config
 * picker, a dimension filter editor, three conversion check boxes, and dimension and metric trees,
 * labelled from the static STRINGS table. applyConfig copies a FloodlightReport's non-null fields
 * into those controls, and collectConfig writes the controls back into a report. The controls only
 * exist after buildExtraControls has run, so applyConfig, getItems and collectConfig must come
 * after it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.SettingsException;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

public class FloodlightReportPanel extends AbstractReportPanel<MediaType, FloodlightReport, FloodlightReportPanel> {

    private MultiSelectPicker floodlightConfigSelector;
    private DimensionListEditor dimensionFilterPicker;
    private ThemedCheckBox attributedIpConversionsBox;
    private ThemedCheckBox unattributedCookieConversionsBox;
    private ThemedCheckBox unattributedIpConversionsBox;
    private TypedItemLoader dimensionsTree;
    private TypedItemLoader metricsTree;
    /**
     * Labels and layout constraints used by buildExtraControls, indexed by position and filled
     * once by the static block below; indices 3 and 8 are passed as add constraints rather than
     * shown as text.
     */
    private static final String[] STRINGS;

    // Decodes the panel's encoded string table
    static {
        // Nine slots; count moves up by one for each decoded chunk, in the order the chunks
        // appear.
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk only; later lengths are read from the character at pos just
        // before each chunk, which the following pos++ steps over.
        char chunkLength = '\b';
        int pos = -1;
        if (data.length() == 0) STRINGS = decoded;
        else outer: while (true) {
            // Key for the first source; the second source uses 92, set after the first runs out.
            int key = 107;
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
                        // Once index reaches the chunk length, every character has been XORed and
                        // the buffer is turned into an interned string.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int end = limit;
                            // currentMode is -1 while the first source is read and 0 for the
                            // second, which decides what happens when a source runs out.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // pos moves past the chunk; if data remains, the character
                                    // there gives the next chunk's length.
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    // End of the second source: the filled array is published and
                                    // the outer loop is left.
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    // End of the first source: switch to the second source, reset
                                    // pos and chunk length, then fall through to load its first
                                    // chunk with key 92 and mode 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '"';
                                    pos = -1;
                                    break;
                            }
                            key = 92;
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
                        // Salt cycles with period 7 over the character index, so the same key
                        // gives a different mask per position.
                        switch (index % 7) {
                            case 0:
                                salt = 58;
                                break;
                            case 1:
                                salt = 12;
                                break;
                            case 2:
                                salt = 21;
                                break;
                            case 3:
                                salt = 77;
                                break;
                            case 4:
                                salt = 4;
                                break;
                            case 5:
                                salt = 82;
                                break;
                            default:
                                salt = 54;
                                break;
                        }
                        // Each character is XORed with key ^ salt; for example, at index 9 the
                        // salt is 21 (9 % 7 = 2), and with key 107 the mask is 107 ^ 21 = 126.
                        out[at] = (char) (original ^ (base ^ salt));
                        index++;
                        // Both keys are nonzero, so each pass decodes one character and then
                        // returns to the completion check above.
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

    public FloodlightReportPanel(DataSourcePanel datasource) {
        // Passes the data source panel to AbstractReportPanel, which builds the layout.
        super(datasource);
    }

    @Override
    public MediaType getDefinition() {
        return MediaType.INSTANCE;
    }

    @Override
    protected void buildExtraControls() throws SettingsException {
        // Single selection mode, so collectConfig reads just one item through getSelectedItem.
        floodlightConfigSelector = new MultiSelectPicker(this, this, STRINGS[5], SelectionMode.SINGLE, true, STRINGS[6], null);
        // Registers this panel as owner and listener of the picker; the same pairing is repeated
        // for each control below.
        floodlightConfigSelector.setOwner(this);
        floodlightConfigSelector.addListener(this);
        add(floodlightConfigSelector, STRINGS[3]);

        dimensionFilterPicker = new DimensionListEditor(this, ConversionPaths.FLOODLIGHT_DIMENSION_FILTER);
        dimensionFilterPicker.setOwner(this);
        dimensionFilterPicker.setListener(this);
        // Fetched here but only tested at the end of this method.
        String[] meta = MediaType.getStrings();
        // One-pixel light grey lines above and below set the filter editor apart from its
        // neighbours.
        dimensionFilterPicker.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.LIGHT_GRAY));
        add(dimensionFilterPicker, STRINGS[8]);

        // Each check box is created by the base class and added with its label through addLabeled.
        attributedIpConversionsBox = createCheckBox();
        addLabeled(STRINGS[7], attributedIpConversionsBox);

        unattributedCookieConversionsBox = createCheckBox();
        addLabeled(STRINGS[2], unattributedCookieConversionsBox);

        unattributedIpConversionsBox = createCheckBox();
        addLabeled(STRINGS[4], unattributedIpConversionsBox);

        // Multi-select tree; its selection becomes report.dimensions in collectConfig.
        dimensionsTree = new TypedItemLoader(this, this, STRINGS[1], SelectionMode.MULTI_TREE, true, ConversionPaths.FLOODLIGHT_DIMENSION);
        dimensionsTree.setOwner(this);
        dimensionsTree.addListener(this);
        add(dimensionsTree, STRINGS[8]);

        metricsTree = new TypedItemLoader(this, this, STRINGS[0], SelectionMode.MULTI_TREE, true, ConversionPaths.FLOODLIGHT_METRICS);
        metricsTree.setOwner(this);
        metricsTree.addListener(this);
        add(metricsTree, STRINGS[8]);

        // A non-null MediaType string table replaces the Bean cache with a three-slot array.
        if (meta != null) {
            Bean.setCache(new String[3]);
        }
    }

    @Override
    public void applyConfig(FloodlightReport report) {
        // Each field is applied only when non-null, so a partly filled report leaves the other
        // controls as they were.
        if (report.floodlightConfigId != null) {
            // The picker takes an array, so the single id is wrapped in a one-element array.
            floodlightConfigSelector.setSelection(new ConfigurableSetting[]{report.floodlightConfigId});
        }

        if (report.dimensionFilters != null) {
            dimensionFilterPicker.setDimensions(report.dimensionFilters);
        }

        if (report.includeAttributedIPConversions != null) {
            attributedIpConversionsBox.setSelected(report.includeAttributedIPConversions);
        }

        if (report.includeUnattributedCookieConversions != null) {
            unattributedCookieConversionsBox.setSelected(report.includeUnattributedCookieConversions);
        }

        if (report.includeUnattributedIPConversions != null) {
            unattributedIpConversionsBox.setSelected(report.includeUnattributedIPConversions);
        }

        if (report.dimensions != null) {
            dimensionsTree.setSelection(report.dimensions);
        }

        if (report.metrics != null) {
            metricsTree.setSelection(report.metrics);
        }
    }

    @Override
    protected List<ReportTree> getItems() {
        // Only the config picker and the two trees are returned; the filter editor and the check
        // boxes are not included.
        List<ReportTree> items = new ArrayList<ReportTree>();
        items.add(floodlightConfigSelector);
        items.add(dimensionsTree);
        items.add(metricsTree);
        return items;
    }

    @Override
    protected void collectConfig(FloodlightReport report) throws ContextException {

        ConfigurableSetting floodlightConfig = floodlightConfigSelector.getSelectedItem();
        // With nothing selected, report.floodlightConfigId keeps whatever value it already had.
        if (floodlightConfig != null) {
            report.floodlightConfigId = floodlightConfig;
        }

        List<Dimension> filters = dimensionFilterPicker.getDimensions();
        // An empty filter list leaves report.dimensionFilters unchanged instead of writing an
        // empty array; the trees below follow the same rule.
        if (filters.size() > 0) {
            report.dimensionFilters = filters.toArray(new Dimension[0]);
        }

        // Unlike the other fields, the three flags are always written, so an unchecked box stores
        // false.
        report.includeAttributedIPConversions = attributedIpConversionsBox.isSelected();
        report.includeUnattributedCookieConversions = unattributedCookieConversionsBox.isSelected();
        report.includeUnattributedIPConversions = unattributedIpConversionsBox.isSelected();

        List<TypedName> dimensions = dimensionsTree.getSelection();
        if (dimensions.size() > 0) {
            report.dimensions = dimensions.toArray(new TypedName[0]);
        }

        List<TypedName> metrics = metricsTree.getSelection();
        if (metrics.size() > 0) {
            report.metrics = metrics.toArray(new TypedName[0]);
        }
    }
}
