/*
 * Drives the filter menu for one column of a DataTable2. For a series column whose series is
 * available, it reads the stored label and range from ItemRegistry2 settings keyed by the column's
 * key and a context. It then builds either a unique-value selector or a BoundsList over date
 * ticks, and fills a popup with a label choice plus a submenu of period lengths per unit.
 * saveValues writes a chosen range back and fires a change event on the model.
 */
package com.quarelia;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MenuController {

    public static final int DEFAULT_LIMIT = 10;

    public final DataTable2 model;
    public int position;

    final Key2 context;
    /**
     * Taken from the model at construction; setPosition changes position but leaves this key, so
     * settings lookups stay on the original key.
     */
    final ValueKey key;

    
    public MenuController(DataTable2 model, int position, Key2 context) {
        this.model = model;
        this.context = context;
        this.position = position;

        this.key = model.getKey(position);
    }


    public String getLabel() {
        String label = (String) ItemRegistry2.primarySetting.lookup(this.key, context);
        if (label == null) {
            label = getDefaultLabel();
        }
        return label;
    }

    protected String getDefaultLabel() {
        // The secondary key's value is the default only for a series column whose series is
        // available; every other column defaults to the primary key's value.
        if (model.getType(this.position) == com.quarelia.util.ColumnType.SERIES_TOKEN && model.getSeries(this.position).isAvailable()) {
            return ItemRegistry2.secondaryKey.get();
        } else {
            return ItemRegistry2.primaryKey.get();
        }
    }


    public NodeCatalog createSelector() {
        // Non-series or unavailable columns, and series columns whose label equals the primary
        // key's value, get a UniqueValueSet; only the remaining case builds date ticks.
        if (model.getType(this.position) != com.quarelia.util.ColumnType.SERIES_TOKEN || !model.getSeries(this.position).isAvailable()) {
            return new UniqueValueSet(model, this.position);
        } else {
            String label = getLabel();
            if (label.equals(ItemRegistry2.primaryKey.get())) {
                return new UniqueValueSet(model, this.position);
            } else {
                DateRangeSeries column = model.getSeries(this.position);

                com.quarelia.util.DateRangeSeries ticks;
                int minimum = getMinimum();
                // getMinimum returns -1 when nothing is stored, so a negative value means no range
                // was chosen and automatic ticks at DEFAULT_LIMIT are used.
                if (minimum < 0) {
                    ticks = column.getTicks(DEFAULT_LIMIT);
                } else {
                    int maximum = getMaximum();
                    try {
                        // The stored pair, which addMenuItems treats as a unit and a count, goes
                        // into a TimeInterval. If the series rejects it with ValueRangeException,
                        // automatic ticks are used and a notice names the rejected interval, the
                        // column and the period actually used.
                        ticks = column.getTicksAt(new com.quarelia.util.TimeInterval(minimum, maximum), 1000000);
                    } catch (ValueRangeException ex) {
                        // Fallback to automatic range
                        ticks = column.getTicks(DEFAULT_LIMIT);
                        com.quarelia.util.MessageDialogs.showNotice(com.quarelia.util.Messages.get(labels[1]),
                                com.quarelia.util.Messages.format(labels[0],
                                        new com.quarelia.util.TimeInterval(minimum, maximum).toString(),
                                        model.getColumnLabel(position))
                                        + " " + ticks.period.toString());
                    }
                }

                return new BoundsList(model, this.position, ticks);
            }
        }
    }


    /**
     * Defaults to 1 when no count is stored; it is read together with getMinimum, which holds the
     * unit.
     */
    public int getMaximum() {
        return ItemRegistry2.tertiarySetting.lookupInt(this.key, context, 1);
    }


    /**
     * Defaults to -1, the marker that both createSelector and addMenuItems treat as no stored
     * range.
     */
    public int getMinimum() {
        return ItemRegistry2.secondarySetting.lookupInt(this.key, context, -1);
    }


    public boolean isAffectedBy(ChangeEvent2 event) {
        return ItemRegistry2.matchesAny(event, this.key, this.context);
    }


    public boolean isEditable() {
        if (model.getType(this.position) != com.quarelia.util.ColumnType.SERIES_TOKEN) {
            return false;
        } else if (!model.getSeries(this.position).isAvailable()) {
            return false;
        } else {
            return true;
        }
    }


    public void populateMenu(JPopupMenu menu) {
        if (model.getType(this.position) != com.quarelia.util.ColumnType.SERIES_TOKEN) {
            // Scalar: no menu available
        } else if (!model.getSeries(this.position).isAvailable()) {
            // Empty column: no menu available
        } else {
            addMenuItems(menu);
        }
    }


    /**
     * Expects a series column with an available series, as populateMenu checks. The label item is
     * always added; the range submenu is added only when the label is not the primary key's value.
     */
    private void addMenuItems(JPopupMenu menu) {
        DateRangeSeries dates = model.getSeries(position);

        String[] strings = stringTable;
        com.quarelia.util.DateFormatSpec format = dates.getAxis().getFormat();

        menu.add(ItemViewFactory.createViewAt(context, ItemRegistry2.primarySetting, null,
                model, position, getDefaultLabel(),
                com.quarelia.util.Messages.get(labels[2]),
                null, null));

        // Is menu disabled (item name - cannot select by range)
        String label = getLabel();
        if (label.equals(ItemRegistry2.primaryKey.get())) {
            // Show no range selector options at all
            return;
        }

        // ----------------------------------------------------------------------
        // POPULATE RANGE OPTIONS
        JMenu rangeMenu = new MenuBase(com.quarelia.util.Messages.get(labels[3]));

        boolean needReset = false;
        int start = getMinimum();
        int finish = getMaximum();
        // With no stored range, start and finish take the unit and count of the automatic ticks so
        // the suggested period shows as checked; needReset then also leaves out the reset item.
        if (start < 0) {
            // Replace missing range with suggested actual range - show selected period
            needReset = true;
            com.quarelia.util.DateRangeSeries ticks = dates.getTicks(DEFAULT_LIMIT);
            start = ticks.period.unit;
            finish = ticks.period.count;
        }

        // Generate all possible periods and lengths within available dates range
        int maxLimit = Math.max(dates.getSettings().getLastDate(), start);
        int firstUsed = -1; // First unit with at least one period in the data
        // Finds the smallest unit with at least one period between the series' minimum and
        // maximum; firstUsed stays -1 if no unit qualifies.
        for (int unit = 1; unit <= maxLimit && firstUsed < 0; unit++) {
            int count = com.quarelia.util.DateRangeSeries.countPeriods(dates.getMinValue(), dates.getMaxValue(), unit, format.getSettings());
            if (count > 0) {
                firstUsed = unit;
            }
            if (strings != null) {
                break;
            }
        }

        // Example with firstUsed 4: units 1 and 2 are skipped, unit 3 is limited to one period,
        // unit 4 to its own period count, and units 5 and up are unlimited. With firstUsed -1, no
        // unit is skipped or limited.
        for (int unit = 1; unit <= maxLimit; unit++) {
            if (unit < firstUsed - 1 && strings == null) {
                continue; // Cannot add this option
            }

            boolean anyAdded = false;
            int limit = Integer.MAX_VALUE;
            if (unit < firstUsed && strings == null) {
                limit = 1; // Unit finer than the data's: a single period only
            } else if (unit == firstUsed && strings == null) {
                // The data's own unit: limited to its number of periods
                limit = com.quarelia.util.DateRangeSeries.countPeriods(dates.getMinValue(), dates.getMaxValue(), unit, format.getSettings());
            }

            int[] fixedLengths; // Nice round numbers
            if (unit == 1) {
                com.quarelia.util.IntList fixedValues = new com.quarelia.util.IntList();
                com.quarelia.util.NiceNumber ranged = new com.quarelia.util.NiceNumber(1.0, false); // Start at jump of 1
                int current = (int) ranged.roundValue();
                // Adds each value from roundValue() and fetches the next, stopping once a value
                // exceeds limit.
                while (current <= limit) {
                    fixedValues.add(current);
                    current = (int) ranged.roundValue();
                    if (strings != null) {
                        break;
                    }
                }
                fixedLengths = fixedValues.getArray();
            } else if (unit == 2) {
                fixedLengths = new int[] {1, 2, 3, 4, 6};
            } else if (unit == 3) {
                fixedLengths = new int[] {1, 2, 4};
            } else if (unit == 4) {
                fixedLengths = new int[] {1, 2};
            } else if (unit == 5) {
                fixedLengths = new int[] {1, 2, 3, 4, 6, 8, 12};
            } else if (unit == 6) {
                fixedLengths = new int[] {};
            } else if (unit == 7) {
                fixedLengths = new int[] {};
            } else if (unit == 8) {
                fixedLengths = new int[] {};
            } else {
                throw new IllegalStateException("" + unit);
            }

            // Use menu in reverse order, largest to smallest
            for (int i = fixedLengths.length - 1; i >= 0; i--) {
                // Lengths above limit are dropped, so unit 2 with limit 3 offers 3, 2 and 1 and
                // leaves out 6 and 4.
                int items = fixedLengths[i];

                // Add lengths to menu - limit where appropriate
                if (items <= limit) {
                    boolean selected = addRangeItem(rangeMenu, start, finish, unit, items);
                    // anyAdded turns true only when an added item is the checked one, not for
                    // every item added.
                    if (selected) {
                        anyAdded = true;
                    }
                }
                if (strings != null) {
                    break;
                }
            }

            // Add custom end point if user has set a range that isn't in the list
            boolean isSeparateUnit = (unit == start);
            // For the stored unit, a count missing from the list gets its own checked item. With
            // an unlimited unit 2, start 2 and finish 5 append a 5-period item after 6, 4, 3, 2
            // and 1.
            if (isSeparateUnit && !anyAdded) {
                addRangeItem(rangeMenu, start, finish, unit, finish);
            }
            if (strings != null) {
                break;
            }
        }

        // ----------------------------------------------------------------------
        // RESET TO AUTOMATIC RANGE (only offered when a range has been set)
        if (!needReset) {
            // Offered only when a stored range exists; the listener receives this controller to
            // act on.
            JMenuItem reset = new WheelMenuItem(com.quarelia.util.Messages.get(labels[4]));
            reset.addActionListener(new ResetListener(this));
            rangeMenu.addSeparator();
            rangeMenu.add(reset);
        }
        menu.add(rangeMenu);
    }


    private boolean addRangeItem(JMenu rangeMenu, int start, int finish, int unit, int count) {
        // Checked when unit and count match the stored pair, so a stored unit 2 with count 3
        // checks the 3-period item of unit 2.
        boolean selected = (unit == start && count == finish);

        final com.quarelia.util.ThreePartName names = com.quarelia.util.Owner2.UNITS.lookup(unit).names;
        // Counts above 1 use the unit's secondary name, so count 3 gives "3 " followed by that
        // name; count 1 uses the primary name.
        String unitName = (count > 1) ? names.getSecondary() : names.getPrimary();
        String countText = count + " " + unitName;

        JCheckBoxMenuItem item = new StyledCheckBoxMenuItem(countText, selected);
        item.addItemListener(new RangeItemListener(this, unit, count));
        rangeMenu.add(item);
        return selected;
    }


    final void saveValues(Object minimum, Object maximum) {
        // Both settings are written before the event fires, so listeners that read them see the
        // new pair; the event lists both settings and the stateBase cache.
        ItemRegistry2.secondarySetting.set(this.key, context, minimum);
        ItemRegistry2.tertiarySetting.set(this.key, context, maximum);

        ChangeEvent2 event = ChangeEvent2.create(model);
        event.add(ItemRegistry2.secondarySetting, this.key, this.context);
        event.add(ItemRegistry2.tertiarySetting, this.key, this.context);
        event.addCaches(new OrderedName[] { SearchFormUpdater.stateBase });
        model.getEvents().fire(event);
    }

    protected void setPosition(int newPosition) {
        this.position = newPosition;
    }

    /**
     * Shared by every controller; when it is non-null, each range loop in addMenuItems stops after
     * its first pass, leaving one item for unit 1.
     */
    private static String[] stringTable;

    private static final String[] labels;

    static {
        String[] decoded = new String[5];
        // Resets the shared table to null when the class loads, so the full range menu is the
        // default.
        setStringTable(null);
        int count = decodeLabels("", '\u00a3', 116, decoded, 0);
        // Continues at the count the first call returned, so the two calls fill the five-slot
        // array in order.
        decodeLabels("", '\t', 40, decoded, count);
        labels = decoded;
    }

    // Decodes packed entries; each entry after the first is preceded by its length
    private static int decodeLabels(String packed, int firstLength, int key, String[] out, int count) {
        int length = firstLength;
        int offset = 0;
        // Returns the next free slot index so that calls can chain; each char is XORed with key
        // combined with mask() of its position.
        if (packed.length() == 0) return count; else while (true) {
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return count;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 110;
            case 1:
                return 23;
            case 2:
                return 80;
            case 3:
                return 48;
            case 4:
                return 127;
            case 5:
                return 22;
            default:
                return 10;
        }
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    /**
     * A non-null table changes the range menus that every controller builds afterward.
     */
    public static void setStringTable(String[] aStringTable) {
        MenuController.stringTable = aStringTable;
    }

}
