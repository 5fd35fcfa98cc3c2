/*
 * Editor view for an overlay's column mapping, where four selectors pick the overlay id,
 * sub-overlay id, x (longitude) and y (latitude) columns. loadValues fills the selectors from an
 * OverlayConfig only on a first load, when oldConfig is null. It always refreshes which id rows
 * are visible for the config's geometry type. saveValues writes the four selections back to the
 * config, storing the missing entry as null. Row labels and an error prefix come from the strings
 * array, which is filled once in the static block.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.util.Messages;
import com.quarelia.ColumnKey2;

import javax.swing.JComponent;
import javax.swing.JPanel;

class OverlayColumnsPanel extends BaseStandardView<OverlayConfig> {
    private BaseSelector overlayIdField;
    private BaseSelector subOverlayIdField;
    private BaseSelector xField;
    private BaseSelector yField;

    private JComponent xComponent;
    private JComponent yComponent;
    /**
     * Its field option decides whether the coordinate rows use required or optional label text.
     */
    private final ViewContext2 viewContext;
    private JPanel overlayIdPanel;
    private JPanel subOverlayIdPanel;

    OverlayColumnsPanel(AbstractComponentView host, ViewContext2 viewContext) {
        super(host);
        this.viewContext = viewContext;
    }

    @Override
    protected void initComponents() {
        overlayIdField = createDefaultControl();
        subOverlayIdField = createDefaultControl();
        xField = createDefaultControl();
        yField = createDefaultControl();
    }

    @Override
    protected void buildView() {
        FieldOption2 fieldOption = viewContext.getFieldOption();
        // When there is no field option, the coordinate columns count as required.
        boolean required = fieldOption != null ? fieldOption.required : true;
        // The id rows are kept in fields so updateVisibility can hide them later.
        overlayIdPanel = host.createLabelledPanel(Messages.getMessage(ColumnKey2.OVERLAY_ID) + "", host.createComponent(overlayIdField), false);
        subOverlayIdPanel = host.createRow(Messages.getMessage(ColumnKey2.SUB_OVERLAY_ID) + "", host.createComponent(subOverlayIdField));
        // The x and y components are kept so onFieldState can reach their parents to set error
        // borders.
        xComponent = host.createComponent(xField);
        host.createRow(longitudeLabel(required), xComponent);
        yComponent = host.createComponent(yField);
        host.createRow(latitudeLabel(required), yComponent);
    }

    @Override
    void loadValues(GeometryType geometryType, DataTable2 sourceTable, DataTable2 table, OverlayConfig config, OverlayConfig oldConfig) {
        // When oldConfig is non-null, the selectors keep their current choices and only visibility
        // is refreshed.
        if (oldConfig == null) {
            // The id selectors offer every column title, while x and y are limited to the values
            // TableColumnHelper allows. A stored name missing from its list falls back to the
            // missing entry.
            String[] columnNames = table.getColumnTitles();
            String[] allowedValues = TableColumnHelper.getAllowedValues(table);

            setControlValue(overlayIdField, columnNames, config.getOverlayIdCol(), Constants.MissingValue.getText());
            setControlValue(subOverlayIdField, columnNames, config.getSubOverlayIdCol(), Constants.MissingValue.getText());
            setControlValue(xField, allowedValues, config.getXCol(), Constants.MissingValue.getText());
            setControlValue(yField, allowedValues, config.getYCol(), Constants.MissingValue.getText());
        }
        updateVisibility(config);
    }

    private void updateVisibility(OverlayConfig config) {
        GeometryType geometryType = config.getDataType();
        // SVG and IMAGE show the id rows and GeoJSON hides them. Any other type throws
        // IllegalStateException, and a null type throws NullPointerException from the switch.
        switch (geometryType) {
            case SVG:
            case IMAGE:
                overlayIdPanel.setVisible(true);
                subOverlayIdPanel.setVisible(true);
                break;
            case GeoJSON:
                overlayIdPanel.setVisible(false);
                subOverlayIdPanel.setVisible(false);
                break;
            default:
                throw new IllegalStateException(strings[3] + geometryType);
        }
    }

    @Override
    void saveValues(DataTable2 sourceTable, DataTable2 table, OverlayConfig config) {
        config.overlayIdCol = readControlValue(overlayIdField);
        config.subOverlayIdCol = readControlValue(subOverlayIdField);
        config.xCol = readControlValue(xField);
        config.yCol = readControlValue(yField);
    }

    /**
     * Picks one of two message keys from strings depending on required and returns the looked-up
     * text.
     */
    private String longitudeLabel(boolean required) {
        String key;
        if (required) {
            key = strings[4];
        } else {
            key = strings[1];
        }
        return Messages.getText(key) + "";
    }

    private String latitudeLabel(boolean required) {
        String key;
        if (required) {
            key = strings[2];
        } else {
            key = strings[0];
        }
        return Messages.getText(key) + "";
    }

    @Override
    void onFieldState(ContextException exception) {
        super.onFieldState(exception);
        // The parent containers get the border, not the selectors, and each is marked only when
        // the exception names its column error.
        updateBorder((JComponent) xComponent.getParent(), exception, ErrorCode.ERROR_LONGITUDE_COLUMN);
        updateBorder((JComponent) yComponent.getParent(), exception, ErrorCode.ERROR_LATITUDE_COLUMN);
    }

    // Splits a packed string (each later part prefixed by its length char) and decodes every part.
    private static int unpack(String packed, int length, int key, String[] target, int count) {
        // The first part has the given length, and after each part one char gives the next part's
        // length. For example, with length 2, "ab", then char 3, then "cde" yields two decoded
        // parts, and the method returns count + 2 so a later call can append.
        if (packed.isEmpty()) return count;
        int offset = 0;
        while (true) {
            target[count++] = decode(packed.substring(offset, offset + length), key);
            offset += length;
            if (offset >= packed.length()) {
                return count;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    /**
     * Same scheme as the base class's private decode, but with this class's own position masks.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Five texts, read by index in longitudeLabel, latitudeLabel and updateVisibility.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = unpack("", '\f', 87, decoded, 0);
        // Starts at the count from the first call, so its parts follow the first batch in the
        // array.
        unpack("", '\u0013', 119, decoded, count);
        strings = decoded;
    }
}
