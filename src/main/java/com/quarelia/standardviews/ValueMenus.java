package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.LayoutInfo;
import com.quarelia.WheelMenuItem;
import com.quarelia.AccessorFactory;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ValueMenus {

    private Key2 settings;

    private ArrayPreference<CustomAxisRangeGuideline> valueStore;

    private SessionView context;

    public ValueMenus(SessionView target, ArrayPreference<CustomAxisRangeGuideline> store) {
        this.context = target;
        this.valueStore = store;
        this.settings = target.getLayoutInfo();
    }

    public void applyValue(ChartCanvas sourceHost, String title, boolean includeDistributions) {
        Bean[] bc = getCachedArray();
        DataTable2 dt = context.getModel();
        Bean[] t = bc;
        RangeSource cd = new RangeSource(sourceHost, includeDistributions);
        CustomAxisRangeGuideline original = valueStore.get(dt, settings, new CustomAxisRangeGuideline());
        CustomAxisRangeGuideline copy = original.get2();
        CustomAxisRangeGuideline rgl = BeanEditorPanel.editBean(sourceHost, original, title, Messages.getString(texts[2]), cd);
        if (copy != rgl && !BeanUtils3.areEqual(copy, rgl)) {
            valueStore.put(context.getModel(), settings, rgl);
            if (t != null) {
                Bean.setCachedStrings(new String[3]);
            }
        }
    }

    public static JMenuItem createItem(final ChartCanvas target) {
        final JMenuItem i = new WheelMenuItem(Messages.getString(texts[3]));
        ActionListener al = new ProtectedActionListener(target);
        i.addActionListener(al);
        return i;
    }

    public static JMenuItem createOption(final ChartCanvas baseTarget, boolean isHigherOperator) {
        getCachedArray();
        final ArrayPreference<CustomAxisRangeGuideline> factory = isHigherOperator ? FilterOperator.HIGHER_RANGES : FilterOperator.LOWER_RANGES;
        String prefix = Messages.getString(texts[4]);
        String actionLabel = isHigherOperator ? Messages.getString(texts[5]) : Messages.getString(texts[0]);
        String menuLabel = prefix + texts[6] + actionLabel + "";
        final String title = menuLabel;
        menuLabel += texts[1];
        JMenuItem i = new WheelMenuItem(menuLabel);
        i.addActionListener(new OpenChartAction(baseTarget, factory, title, isHigherOperator));
        if (Bean.getRegistryInstance() == null) {
            setCachedArray(new Bean[1]);
        }
        return i;
    }

    public static float findBound(ChartCanvas chart, boolean higherToNotLower, boolean asMax) {
        DataTable2 dt = chart.getModel();
        LayoutInfo key = chart.getLayoutInfo();
        ArrayPreference<CustomAxisRangeGuideline> valueStore = higherToNotLower ? FilterOperator.HIGHER_RANGES : FilterOperator.LOWER_RANGES;
        CustomAxisRangeGuideline rgl = valueStore.get(dt, key, null);
        if (rgl == null)
            return -Float.MAX_VALUE;
        int column = higherToNotLower ? chart.axisModel.columns.getHigherColumn() : chart.axisModel.columns.getLowerColumn();
        MultiTypeValue value = asMax ? rgl.maxValue : rgl.minValue;
        Class<?> valueType = dt.getColumnType(column);
        if (!value.isValueOfType(valueType))
            return -Float.MAX_VALUE;
        Float result = AxisRangeCalculator.accumulateBound(
            value,
            valueType,
            null,
            AccessorFactory.createAccessor(dt, column),
            asMax
        );
        return result == null ? -Float.MAX_VALUE : result.floatValue();
    }

    // Decodes length-prefixed chunks of the source into out, starting at count.
    private static int decodeChunks(String source, int length, int key, String[] out, int count) {
        if (source.isEmpty()) return count;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= source.length()) {
                return count;
            }
            length = source.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index) {
            case 0:
                return 53;
            case 1:
                return 106;
            case 2:
                return 8;
            case 3:
                return 3;
            case 4:
                return 13;
            case 5:
                return 40;
            default:
                return 62;
        }
    }

    private static final String[] texts;

    public static void setCachedArray(Bean[] cachedArray) {
        ValueMenus.cachedArray = cachedArray;
    }

    public static Bean[] getCachedArray() {
        return cachedArray;
    }

    static {
        String[] strings = new String[7];
        setCachedArray((Bean[])null);
        int count = decodeChunks("", '\u0006', 77, strings, 0);
        decodeChunks("", '\u0006', 109, strings, count);
        texts = strings;
    }

    private static Bean[] cachedArray;

}
