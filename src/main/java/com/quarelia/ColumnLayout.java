package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColumnLayout {

    private final List<StackLayoutGroup> columns;
    private final int innerWidth;
    private final int innerHeight;
    private final int columnGap;
    final int rowGap;
    final int margin;
    private final LayoutMode sizingMode;
    private final int columnCount;
    private final int minColumnWidth;
    private final boolean stretch;
    private final boolean shrink;
    private final boolean debug;
    private final List<SizedComponent> pending;
    final int sourceId;
    final boolean expandable;
    private static int sharedBuffer[];
    private static final String strings[];

    // decodes the string table
    static {
        String strings0[] = new String[18];
        int i = 0;
        String data = "";
        int placeholder = "".length();
        char markerLength = '\u000e';
        int buffer[] = new int[5];
        int position = -1;
        setSharedBuffer(buffer);
        if (placeholder == 0) strings = strings0; else
        outer:
        while (true) {
            int key = 59;
            position++;
            String chunk = data.substring(position, position + markerLength);
            int mode = -1;
            while (true) {
                char chars[] = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 3;
                            break;
                        case 1:
                            mask = 50;
                            break;
                        case 2:
                            mask = 43;
                            break;
                        case 3:
                            mask = 91;
                            break;
                        case 4:
                            mask = 43;
                            break;
                        case 5:
                            mask = 73;
                            break;
                        default:
                            mask = 93;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        strings0[i++] = value;
                        if ((position += markerLength) < placeholder) {
                            markerLength = data.charAt(position);
                            break;
                        }
                        strings = strings0;
                        break outer;
                    default:
                        strings0[i++] = value;
                        if ((position += markerLength) < placeholder) {
                            markerLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        placeholder = "".length();
                        markerLength = '(';
                        position = -1;
                        break;
                }
                key = 63;
                position++;
                chunk = data.substring(position, position + markerLength);
                mode = 0;
            }
        }
    }

    public ColumnLayout(int width, int height, Component components[],
            boolean debug, int columnGap, int rowGap, int margin,
            int minColumnWidth, int columnCount, LayoutMode sizingMode,
            boolean stretch, boolean shrink, boolean expandable) {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        columns = new ArrayList<>();
        innerWidth = width - margin * 2;
        innerHeight = height - margin * 2;
        this.columnGap = columnGap;
        this.rowGap = rowGap;
        this.margin = margin;
        this.sizingMode = sizingMode;
        this.stretch = stretch;
        this.shrink = shrink;
        sourceId = DisplaySettings.getCompactSizeLevel();
        this.expandable = expandable;
        pending = new ArrayList<>();
        Component componentList[] = components;
        int i = 0;
        for (int j = componentList.length; i < j;) {
            Component component = componentList[i];
            collect: {
                if (((ComponentHolder2) (component)).content.isHidden()) {
                    if (_flag == 0) {
                        break collect;
                    }
                    com.quarelia.bean.Bean.setSharedBuffer(new String[2]);
                }
                pending.add(new SizedComponent(component, 0));
            }
            i++;
            if (_flag != 0) {
                break;
            }
        }

        this.minColumnWidth = minColumnWidth;
        this.columnCount = columnCount;
        this.debug = debug;
        if (debug) {
            System.err.println(strings[12] + innerWidth + strings[13] + width + strings[4] + innerHeight + strings[9] + height);
        }
        layout();
    }

    private void layout() {
        if (pending.isEmpty()) {
            return;
        }
        computeColumns();
        distributeComponents();
        stretchColumns();
        positionColumns();
    }

    private void computeColumns() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        if (sizingMode == LayoutMode.FIXED_COLUMN) {
            layoutFixedColumns();
            if (_flag == 0) {
                return;
            }
        }
        if (sizingMode == LayoutMode.DEVICE_WIDTH) {
            layoutDeviceWidthColumns();
        }
    }

    private void layoutFixedColumns() {
        int colCount = Math.max(1, columnCount);
        int gapTotal = 0;
        if (colCount > 0 && columnGap > 0) {
            gapTotal = (colCount - 1) * columnGap;
        }
        int colWidth = (innerWidth - gapTotal) / colCount;
        createColumns(colCount, colWidth);
    }

    private void layoutDeviceWidthColumns() {
        int colWidth = Math.min(minColumnWidth, innerWidth);
        int colCount = Math.max(1, (int) Math.floor(innerWidth / colWidth));
        if (colCount > 0 && columnGap > 0) {
            int gapTotal = (colCount - 1) * columnGap;
            colWidth = Math.min(minColumnWidth, innerWidth);
            colCount = Math.max(1, (int) Math.floor((innerWidth - gapTotal) / colWidth));
        }
        createColumns(colCount, colWidth);
    }

    private void createColumns(int count, int colWidth) {
        debugLog(strings[6]);
        int _flag = getSharedBuffer() == null ? 1 : 0;
        debugLog(strings[0]);
        debugLog(strings[6]);
        int k = 0;
        while (k < count) {
            columns.add(new StackLayoutGroup(this, innerHeight, colWidth));
            k++;
            if (_flag != 0) {
                break;
            }
        }
        debugPrintColumns();
        if (stretch) {
            debugLog(strings[6]);
            debugLog(strings[17]);
            debugLog(strings[6]);
            int usedWidth = innerWidth - totalColumnGapWidth() - colWidth * count;
            debugLog(strings[16] + usedWidth);
            int extraPerCol = usedWidth / columns.size();
            for (StackLayoutGroup column : columns) {
                column.shift(extraPerCol);
                if (_flag != 0) {
                    break;
                }
            }
            // hand out the rest of the spare width one pixel per column
            int remaining = usedWidth - extraPerCol * columns.size();
            while (remaining > 0) {
                for (StackLayoutGroup column : columns) {
                    if (remaining == 0) {
                        break;
                    }
                    column.shift(1);
                    remaining--;
                    if (_flag != 0) {
                        break;
                    }
                }
                if (_flag != 0) {
                    break;
                }
            }
            debugLog(strings[10]);
            debugLog(strings[7]);
            debugLog(strings[10]);
            debugPrintColumns();
        }
    }

    private int totalColumnGapWidth() {
        int i2 = columns.isEmpty() ? 0 : columns.size() - 1;
        return i2 * columnGap;
    }

    private void distributeComponents() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        debugLog(strings[2]);
        debugLog(strings[1]);
        debugLog(strings[6]);
        List<SizedComponent> leftovers = drainFittingComponents();
        if (!leftovers.isEmpty()) {
            Iterator<SizedComponent> iter = leftovers.iterator();
            while (iter.hasNext()) {
                SizedComponent component = iter.next();
                columns.get(columns.size() - 1).add(component);
                iter.remove();
                if (_flag != 0) {
                    break;
                }
            }

            // move components back from overfull columns to the previous one
            if (columns.size() > 1) {
                int k1 = columns.size() - 1;
                while (k1 >= 1) {
                    StackLayoutGroup currentGroup = columns.get(k1);
                    StackLayoutGroup prevGroup = columns.get(k1 - 1);
                    while (currentGroup.usedSize + currentGroup.spacingTotal() >= innerHeight) {
                        currentGroup.moveFirstTo(prevGroup, k1, k1 - 1);
                        if (_flag != 0) {
                            break;
                        }
                    }
                    k1--;
                    if (_flag != 0) {
                        break;
                    }
                }
            }
        }
        debugLog(strings[11]);
        debugLog(strings[15]);
        debugLog(strings[10]);
        debugPrintColumns();
    }

    private List<SizedComponent> drainFittingComponents() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        List<SizedComponent> remaining = new ArrayList<>(pending);
        int i = 0;
        while (i < columns.size()) {
            StackLayoutGroup column = columns.get(i);
            Iterator<SizedComponent> iter = remaining.iterator();
            // fill the column in order until a component does not fit
            while (iter.hasNext() && column.canAdd(iter.next())) {
                iter.remove();
                if (_flag != 0) {
                    break;
                }
            }
            i++;
            if (_flag != 0) {
                return remaining;
            }
        }
        return remaining;
    }

    private void stretchColumns() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        if (stretch) {
            debugLog(strings[6]);
            debugLog(strings[3]);
            debugLog(strings[6]);
            int freedWidth = 0;
            Iterator<StackLayoutGroup> iter = columns.iterator();
            while (iter.hasNext()) {
                StackLayoutGroup column = iter.next();
                if (column.isEmpty()) {
                    freedWidth += column.position + columnGap;
                    iter.remove();
                }
                if (_flag != 0) {
                    break;
                }
            }
            debugLog(strings[6]);
            debugLog(strings[8]);
            debugLog(strings[6]);
            int extraPerCol = freedWidth / columns.size();
            for (StackLayoutGroup column : columns) {
                column.shift(extraPerCol);
                if (_flag != 0) {
                    break;
                }
            }
            int remaining = freedWidth - extraPerCol * columns.size();
            debugLog(strings[5] + remaining);
            while (remaining > 0) {
                for (StackLayoutGroup column : columns) {
                    if (remaining == 0) {
                        break;
                    }
                    column.shift(1);
                    remaining--;
                    if (_flag != 0) {
                        break;
                    }
                }
                if (_flag != 0) {
                    break;
                }
            }
        }
        if (shrink) {
            Iterator<StackLayoutGroup> iterator = columns.iterator();
            while (iterator.hasNext()) {
                StackLayoutGroup column1 = iterator.next();
                column1.distributeExtra();
                if (_flag != 0) {
                    break;
                }
            }
        }
    }

    private void positionColumns() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        int offsetX = margin;
        int size = columns.size();
        int i = 0;
        do {
            if (i >= size)
                break;
            StackLayoutGroup column = columns.get(i);
            column.layoutItems(offsetX);
            if (i + 1 != size && size > 1)
                offsetX += columnGap;
            offsetX += column.position;
            i++;
        } while (_flag == 0);
    }

    public Dimension getPreferredSize() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        if (pending.isEmpty()) {
            return new Dimension(0, 0);
        }
        int tallest = 0;
        for (StackLayoutGroup currentGroup : columns) {
            tallest = Math.max(tallest, currentGroup.usedSize + currentGroup.spacingTotal());
            if (_flag != 0) {
                break;
            }
        }
        int totalHeight = tallest + margin * 2;
        return new Dimension(innerWidth, Math.max(innerHeight, totalHeight));
    }

    private void debugLog(String message) {
        if (!debug)
            return;
        System.err.println(message);
    }

    private void debugPrintColumns() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        if (debug) {
            System.err.println(strings[14]);
            Iterator<StackLayoutGroup> iterator = columns.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                StackLayoutGroup column = iterator.next();
                System.err.println(column);
            } while (_flag == 0);
        }
    }

    public void reset() {
        int _flag = getSharedBuffer() == null ? 1 : 0;
        Iterator<StackLayoutGroup> i = columns.iterator();
        do {
            if (!i.hasNext()) {
                break;
            }
            StackLayoutGroup column = i.next();
            column.clear();
        } while (_flag == 0);
        pending.clear();
    }

    public static void setSharedBuffer(int sharedBuffer[]) {
    	ColumnLayout.sharedBuffer = sharedBuffer;
    }

    public static int[] getSharedBuffer() {
        return sharedBuffer;
    }

}
