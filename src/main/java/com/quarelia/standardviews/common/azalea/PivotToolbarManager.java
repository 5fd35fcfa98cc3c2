/*
 * Panel that holds two builder drop-downs and places the toolbar's measures and split buttons,
 * depending on the view settings. createToolbarItems builds each builder and its CheckBoxWidget
 * panel on the first call and only resets the builders on later calls. layoutComponents removes
 * the pivot panel, adds the chart panel, and moves the two toolbar buttons in or out of this
 * panel. Both methods choose the buttons' orientation by isReversed and by whether
 * DelayedVisibilityComponent.getSharedProps() is non-null. refreshState runs createToolbarItems
 * and then revalidate.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.CheckBoxWidget;
import com.quarelia.pub.AlignedComponentPanel;
import com.quarelia.util.Messages;

/**
 * Manage the pivot / chart creation tools in the primary / secondary toolbars
 * depending on the view type.
 */
public class PivotToolbarManager extends AlignedComponentPanel {

    /**
     * Supplies the view type, layout flags, reversed state and the toolbar whose measures and
     * split buttons this panel moves.
     */
    private final ViewContext host3;
    /**
     * Set together with pivotPanel on the first createToolbarItems call; a null pivotPanel means
     * neither has been built yet.
     */
    private AbstractDimensionList pivotBuilder = null;
    private CheckBoxWidget pivotPanel = null;
    /**
     * Paired with chartPanel in the same way as the pivot pair.
     */
    private AbstractDimensionList chartBuilder = null;
    private CheckBoxWidget chartPanel = null;
    /**
     * Eighteen entries, used as message keys, builder keys and label separators.
     */
    private static final String[] STRINGS;

    static {
        // Decode the string table
        String[] decoded = new String[18];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 6;
        int position = -1;
        int key = 104;
        boolean lastPart = false;
        // Chunk lengths after the first are read from the char that follows each chunk, and each
        // char is XORed with key ^ mask.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 125;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = 6;
                position = -1;
                key = 82;
                lastPart = true;
            }
        }
        STRINGS = decoded;
    }

    public PivotToolbarManager(ViewContext host3)
    {
        this.host3 = host3;
    }

    @Override
    protected void layoutComponents()
    {
        // Decides whether, in reversed layouts, the measures button stays out of this panel and
        // the split button stays in it.
        boolean runningInAzalea = DelayedVisibilityComponent.getSharedProps() != null;
        super.layoutComponents();

        // The null checks cover layouts that run before createToolbarItems has built the panels.
        if (pivotPanel != null)
            removeComponent(pivotPanel);
        if (chartPanel != null)
            addComponent(chartPanel);

        // Place the measures item in this panel unless the layout keeps it on the toolbar
        if (host3.getSettings().viewType.getCategory().hasToolbarItems() && !host3.getSettings().layout.measuresOnToolbar) {
            // Applies only when the view category has toolbar items and the layout does not keep
            // measures on the toolbar.
            StyledButton measures = this.host3.view.toolbar.measuresItem.getButton();
            if (measures != null) {
                // Reversed and running in Azalea leaves the button horizontal and removed.
                // Reversed outside Azalea, or not reversed, ends with it vertical and added.
                if (host3.getSettings().isReversed()) {
                    measures.setVertical(false);
                    removeComponent(measures);
                    if (!runningInAzalea) {
                        measures.setVertical(true);
                        addComponent(measures);
                    }
                } else {
                    measures.setVertical(true);
                    addComponent(measures);
                }
            }
        }

        // Place the split item in this panel unless the layout keeps it on the toolbar
        if (host3.getSettings().viewType.getCategory().hasToolbarItems() && !host3.getSettings().layout.splitOnToolbar) {
            // If reversed, the button is added vertically; in Azalea the method stops there and
            // keeps it. In every other case it falls through and ends horizontal and removed.
            StyledButton split = this.host3.view.toolbar.splitItem.getButton();
            if (split != null) {
                if (host3.getSettings().isReversed()) {
                    split.setVertical(true);
                    addComponent(split);
                    if (runningInAzalea)
                        return;
                }
                split.setVertical(false);
                removeComponent(split);
            }
        }
    }

    /**
     * Brings the builders in line with the chart that has just been laid out: creates them where they are missing and
     * resets them otherwise (see {@link #createToolbarItems()}), then lays the panel out again.
     */
    public void refreshState()
    {
        createToolbarItems();
        revalidate();
    }

    public void createToolbarItems()
    {
    	// Same check as in layoutComponents, used here for the titles, the first reset and the
    	// button orientation.
    	boolean runningInAzalea = DelayedVisibilityComponent.getSharedProps() != null;
    	
        // Create the pivot builder
        if (pivotPanel == null) {
            // In a PIVOT view while running in Azalea, the title is empty and the tile is a raw
            // STRINGS entry. Otherwise both come from Messages.
            String title = host3.getSettings().viewType == ViewType2.PIVOT && runningInAzalea ?
                    "" : Messages.getString(STRINGS[13]);
            String tile = host3.getSettings().viewType == ViewType2.PIVOT && runningInAzalea ?
                    STRINGS[9] : Messages.getString(STRINGS[10])+"";
            // The pivot builder gets FlagCodes.unselectedValue, while the chart builder below gets
            // selectedValue.
            pivotBuilder = new PanedHorizontalBreakdownView(this, host3, title, null, false,
                    tile, Messages.getDescription(STRINGS[6])+"", STRINGS[1],
                    true, true,
                    FlagCodes.unselectedValue);
            // This panel is the one that layoutComponents removes.
            pivotPanel = pivotBuilder.createPanel(null);
            pivotPanel.setUseDefaultText(true);
            // The label joins two localized messages around STRINGS[12].
            pivotPanel.setLabelText(STRINGS[16], Messages.getString(STRINGS[3])+STRINGS[12]+Messages.getString(STRINGS[0]));
            pivotPanel.setUseFullText(true);
            // A new builder is reset right away only outside Azalea. Every later call resets it
            // through the else branch.
            if (!runningInAzalea)
                pivotBuilder.reset3();
        }
        else
            pivotBuilder.reset3();
        // Create the chart builder
        if (chartPanel == null) {
            // Same title and tile choice as for the pivot builder, with the chart keys.
            String title = host3.getSettings().viewType == ViewType2.PIVOT && runningInAzalea ?
                    "" : Messages.getString(STRINGS[5]);
            String tile = host3.getSettings().viewType == ViewType2.PIVOT && runningInAzalea ?
                    STRINGS[17] : Messages.getString(STRINGS[11])+"";
            chartBuilder = new ChartBreakdownView(this, host3, title, null, false,
                    tile, Messages.getDescription(STRINGS[4])+"", STRINGS[14],
                    true, true,
                    FlagCodes.selectedValue);
            // This panel is the one that layoutComponents adds.
            chartPanel = chartBuilder.createPanel(null);
            chartPanel.setUseDefaultText(true);
            chartPanel.setLabelText(STRINGS[15], Messages.getString(STRINGS[8])+STRINGS[7]+Messages.getString(STRINGS[2]));
            chartPanel.setUseFullText(true);
            if (!runningInAzalea)
                chartBuilder.reset3();
        }
        else
            chartBuilder.reset3();

        // Set the orientation of the measures item unless the layout keeps it on the toolbar
        if (host3.getSettings().viewType.getCategory().hasToolbarItems() && !host3.getSettings().layout.measuresOnToolbar) {
            // Sets orientation only, without adding or removing: vertical unless the layout is
            // reversed and running in Azalea, which leaves it horizontal.
            StyledButton measures = this.host3.view.toolbar.measuresItem.getButton();
            if (measures != null) {
                if (host3.getSettings().isReversed()) {
                    measures.setVertical(false);
                    if (!runningInAzalea)
                        measures.setVertical(true);
                } else {
                    measures.setVertical(true);
                }
            }
        }

        // Set the orientation of the split item unless the layout keeps it on the toolbar
        if (host3.getSettings().viewType.getCategory().hasToolbarItems() && !host3.getSettings().layout.splitOnToolbar) {
            // When reversed and running in Azalea, the button is left vertical and the method
            // ends; every other case leaves it horizontal.
            StyledButton split = this.host3.view.toolbar.splitItem.getButton();
            if (split != null) {
                if (host3.getSettings().isReversed()) {
                    split.setVertical(true);
                    if (runningInAzalea)
                        return;
                }
                split.setVertical(false);
            }
        }
    }
}
