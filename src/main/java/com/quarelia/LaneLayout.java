/*
 * Arranges a set of components into lanes inside a width and height inset by the margin on each
 * side. The constructor wraps each visible component in a ComponentCell capped at a maximum width,
 * then runs layout, which fills lanes in order, stacks them with gap between neighbours, pads or
 * stretches their cells and finally lays out each lane. The lanes list and the maxCells count are
 * shared state that each step reads from the step before, so the order of steps in layout must be
 * kept. getPreferredSize reports the stacked lane height, and clear empties the lanes and cells.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;

import com.quarelia.bean.Bean;

public class LaneLayout {
    private static final String[] strings;

    private final List<ComponentCell> cells;
    private final List<Lane> lanes;
    final LayoutMode layoutMode;
    final int columnGap;
    final int gap;
    final int margin;
    final int columns;
    final boolean fixedColumns;
    /**
     * Largest number of cells held by any lane; in fixed-column mode it starts at the column
     * count, so padding fills every lane to that many columns.
     */
    private int maxCells;
    /**
     * Width and height less twice the margin, e.g. width 400 with margin 10 gives 380.
     */
    private final int innerWidth;
    private final int innerHeight;
    private final boolean debug;
    private final boolean stretch;
    private final boolean distribute;
    private final boolean noMarginAdjust;
    private static int debugLevel;

    // Decodes the packed string table
    static {
        String[] decoded = new String[12];
        int count = 0;
        // With a nonzero level, getSpacingFlag returns 0, so the loops that test that flag visit
        // every lane.
        setDebugLevel(16);
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '!';
        int offset = -1;
        int key = 122;
        boolean lastBlock = false;
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock)
                break;
            packed = "";
            packedLength = "".length();
            partLength = '\u0014';
            offset = -1;
            key = 7;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Every component must be a ComponentHolder2, or the cast below throws ClassCastException.
     */
    public LaneLayout(int width, int height, Component[] components, boolean debug, int columnGap, int gap, int margin, int laneGap, int columns, LayoutMode layoutMode, boolean stretch, boolean distribute, boolean noMarginAdjust) {
        int flag = getDebugLevel();
        maxCells = 0;
        lanes = new ArrayList<>();
        innerWidth = width - (margin * 2);
        innerHeight = height - (margin * 2);
        this.columnGap = columnGap;
        this.gap = gap;
        this.margin = margin;
        this.layoutMode = layoutMode;
        this.stretch = stretch;
        this.distribute = distribute;
        cells = new ArrayList<>();
        this.columns = columns;
        fixedColumns = layoutMode == LayoutMode.FIXED_COLUMN;
        this.noMarginAdjust = noMarginAdjust;

        // Determine Max Column Width
        int maxWidth = Math.min(width, laneGap);
        // Splits the full width, not innerWidth, into equal columns after the gaps between them,
        // e.g. width 400, 3 columns and columnGap 10 give (400 - 20) / 3 = 126 by integer
        // division.
        if (fixedColumns) {
            // Clamped to at least 1 so a zero or negative column count cannot divide by zero.
            int c = Math.max(1, this.columns);
            int totalGap = 0;
            if (c > 0 && columnGap > 0) {
                totalGap = (c - 1) * (columnGap);
            }
            maxWidth = (width - totalGap) / c;
            maxCells = this.columns;
        }
        for (Component component : components) {
            ComponentHolder2 cptHolder2 = (ComponentHolder2) component;
            // Hidden components get no cell, so they take no space in any lane.
            if (cptHolder2.model.isHidden()) {
                if (flag != 0)
                    continue;
                Bean.update(new String[2]);
            }
            cells.add(new ComponentCell(component, maxWidth));
            if (flag == 0)
                break;
        }

        this.debug = debug;
        if (debug)
            System.err.println(strings[4] + innerWidth + strings[6] + width + strings[7] + innerHeight + strings[11] + height + "");
        layout();
    }

    /**
     * With no cells there are no lanes, and the four steps are skipped.
     */
    private void layout() {
        if (cells.isEmpty())
            return;
        assignLanes();
        positionLanes();
        distributeCells();
        alignLanes();
    }

    private void assignLanes() {
        int flag = getDebugLevel();
        log(strings[10]);
        int keys = 0;
        Lane lane = newLane();
        // A cell that Lane.add rejects opens a new lane and becomes its first cell, so cells keep
        // their order and keys restarts at one for that lane.
        for (ComponentCell cell : cells) {
            if (!lane.add(cell)) {
                lane = newLane();
                lane.add(cell);
                keys = 0;
            }
            keys++;
            maxCells = Math.max(maxCells, keys);
            if (flag == 0)
                break;
        }
        printLanes();
    }

    private Lane newLane() {
        Lane newLane = new Lane(this, innerWidth);
        lanes.add(newLane);
        return newLane;
    }

    private void positionLanes() {
        int flag = getDebugLevel();
        log(strings[2]);
        log(strings[1]);
        log(strings[3]);

        // Lanes start at the margin, pulled back by the compact size level when the margin exceeds
        // it, unless noMarginAdjust is set.
        int offset = margin;
        if (!noMarginAdjust) {
            if (margin > UiMetrics.getCompactSizeLevel())
                offset -= UiMetrics.getCompactSizeLevel();
        }

        int count = lanes.size();
        // Each lane starts where the previous one ended plus gap; no gap follows the last lane,
        // e.g. start 10 with lanes of size 30 and 40 and gap 5 gives offsets 10 and 45.
        for (int i = 0; i < lanes.size(); ++i) {
            Lane lane = lanes.get(i);
            lane.offset = offset;
            offset += lane.maxSize;
            if (i + 1 != count && count > 1)
                offset += gap;
            if (flag == 0)
                break;
        }

        log(strings[5]);
        log(strings[8]);
        log(strings[9]);

        printLanes();
    }

    private void distributeCells() {
        int flag = getSpacingFlag();

        // Without stretch, short lanes are padded with glue cells up to maxCells, each sized by
        // what the lane has left, so columns line up across lanes.
        if (!stretch) {
            for (Lane lane : lanes) {
                for (int i = lane.size(); i < maxCells; i++) {
                    lane.add(new ComponentCell(Box.createGlue(), lane.remaining(fixedColumns)));
                    if (flag != 0)
                        break;
                }
                if (flag != 0)
                    break;
            }
        }

        if (distribute) {
            int total = 0;
            for (Lane lane : lanes) {
                total += lane.maxSize;
                if (flag != 0)
                    break;
            }

            // Vertical space left once every lane and the gaps between them are placed.
            int extraVertical = innerHeight - (total + getGapTotal());

            if (extraVertical > 0) {
                // Integer division, so Math.floor changes nothing; the leftover is handed out one
                // pixel at a time below.
                int extraPerLane = (int)Math.floor(extraVertical / lanes.size());
                int remainder    = extraVertical - (extraPerLane * lanes.size());

                // Index 0 is skipped, so the first lane stays put and every later lane moves down
                // by the same amount; e.g. innerHeight 200 with lanes 30 and 40 and gap 5 leaves
                // 125, giving 62 each plus a remainder of 1, so lane 1 moves down 63.
                for (int i = 1; i < lanes.size(); ++i) {
                    Lane lane = lanes.get(i);
                    lane.offset += extraPerLane;
                    if (flag != 0)
                        break;
                }
                while (remainder > 0) {
                    for (int i = 1; i < lanes.size(); i++) {
                        if (remainder != 0) {
                            Lane lane = lanes.get(i);
                            lane.offset++;
                            remainder--;
                        }
                        if (flag != 0)
                            break;
                    }
                    if (flag != 0)
                        break;
                }
            }
        }

        // Stretching happens after padding, so Lane.expand also sees any glue cells added above.
        if (stretch || fixedColumns) {
            for (Lane lane : lanes) {
                lane.expand(fixedColumns);
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    private void alignLanes() {
        int flag = getDebugLevel();

        for (Lane lane : lanes) {
            // Runs last because each lane needs its final offset and cells before it places them.
            lane.layout();
            if (flag == 0) {
                break;
            }
        }
    }

    /**
     * Height is the sum of lane sizes plus the gaps between them, without margins or the extra
     * space added by distribute.
     */
    public Dimension getPreferredSize() {
        int total = getGapTotal();
        int flag = getSpacingFlag();
        for (Lane lane : lanes) {
            total += lane.maxSize;
            if (flag != 0) {
                break;
            }
        }
        return new Dimension(innerWidth, total);
    }

    private int getGapTotal() {
        return ((lanes.size() - 1) * gap);
    }

    private void log(String message) {
        if (!debug)
            return;
        System.err.println(message);
    }

    private void printLanes() {
        int flag = getSpacingFlag();

        if (debug) {
            System.err.println(strings[0]);
            for (Lane lane : lanes) {
                System.err.println(lane);
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Only the lanes' contents and the cell list are cleared; the lanes themselves remain in the
     * list.
     */
    public void clear() {
        int flag = getSpacingFlag();

        for (Lane lane : lanes) {
            lane.reset();
            if (flag != 0) {
                break;
            }
        }
        cells.clear();
    }

    public static void setDebugLevel(int debugLevel) {
        LaneLayout.debugLevel = debugLevel;
    }

    public static int getDebugLevel() {
        return debugLevel;
    }

    /**
     * Returns 12 only when the debug level is 0, and 0 otherwise.
     */
    public static int getSpacingFlag() {
        return getDebugLevel() == 0 ? 12 : 0;
    }
}
