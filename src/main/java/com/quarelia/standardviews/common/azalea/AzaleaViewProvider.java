/*
 * Supplies a mode owner whose value is one shared DummyModeItem and whose sessions reset colour
 * overrides on a data table. createSession wraps one ColourOverrideResetter, built with the
 * default selection property, in a CompositeTask. accepts decides which change events concern this
 * owner, either by asking the rule applier about that selection or by matching the format and
 * sort-option keys. A static check state is read and written through its accessors during class
 * setup and session creation.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.CompositeTask;
import com.quarelia.DataTable2;
import com.quarelia.DummyModeItem;
import com.quarelia.ModeItemOwner;
import com.quarelia.NodeProperty;
import com.quarelia.Session2;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.SortableName;

import java.util.ArrayList;
import java.util.List;

public class AzaleaViewProvider extends ModeItemOwner<DummyModeItem> {
    public final DummyModeItem dataModel;
    private final NodeProperty<SharedView> selectionModel;

    public AzaleaViewProvider(String label, SortableName sortableName, boolean enabled) {
        super(label, sortableName, enabled);
        // A null sortable name is rejected only after the superclass constructor has already run.
        if (sortableName == null) {
            throw new IllegalArgumentException(nullMessage);
        }
        this.selectionModel = ViewConstants.defaultSelection;
        this.dataModel = new DummyModeItem(this);
    }

    @Override
    public final Session2 createSession(DataTable2 dataTable, DummyModeItem item) {
        int checkCode = computeCheckCode();
        List tasks = new ArrayList<>();
        tasks.add(new ColourOverrideResetter(this, dataTable, this.selectionModel));
        CompositeTask task = new CompositeTask(dataTable, tasks);
        // With no registry bean the stored state becomes the computed code plus one: from state 0
        // the code is 10, so state becomes 11; a later call then computes 0 and stores 1.
        if (Bean.getRegistryInstance() == null) {
            checkCode++;
            setCheckState(checkCode);
        }
        return task;
    }

    @Override
    public final DummyModeItem createValue(DataTable2 dataTable) {
        // Returns the same item for every table, so all tables share it.
        return this.dataModel;
    }

    @Override
    public boolean accepts(ChangeEvent2 changeEvent) {
        // The primary view is passed only when the event source is a PanelSource; otherwise the
        // rule check receives null.
        return AbstractRuleApplier.canApplyTo(changeEvent, this.selectionModel, changeEvent.getSource() instanceof com.quarelia.PanelSource ? ((com.quarelia.PanelSource) changeEvent.getSource()).getPrimaryView() : null)
                || changeEvent.matches(ColumnSettings.formatKey)
                || changeEvent.matches(ColumnSettings.sortOptionsKey);
    }

    private static final String nullMessage;


    private static int checkState;

    public static void setCheckState(int state) {
        AzaleaViewProvider.checkState = state;
    }

    public static int computeCheckCode() {
        int state = getCheckState();
        // Maps state 0 to 10 and every other state to 0.
        if (state == 0) return 10;
        return 0;
    }

    static {
        // At class load the state is still 0, so the code is 10 and the state is set to 2.
        if (computeCheckCode() != 0) {
            setCheckState(2);
        }
        // Decodes the obfuscated message string
        char[] chars = "".toCharArray();
        int key = 117;
        int index = 0;
        // Each character is XORed with the key combined with a mask that repeats every seven
        // positions; the guard skips the loop for an empty array.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // The interned result is the message used when the constructor rejects a null sortable
        // name.
        nullMessage = new String(chars).intern();
    }

    public static int getCheckState() {
        return checkState;
    }
}
