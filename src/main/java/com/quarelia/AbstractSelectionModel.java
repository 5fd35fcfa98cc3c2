/*
 * Keeps the selected position within an indexed list of items for a CyclingController host.
 * Subclasses supply the raw index, the item texts and the event matchers. This base maps any
 * out-of-range index to -1, turns cancel and activate events into a stopped cycle or a new
 * selection, and sends every change through doSelect. doSelect either posts the change to the
 * dispatch thread (when selection is not locked and the host's primary control is editable) or
 * sets the index at once inside a begin/end update bracket, then tells the host.
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;

import java.awt.EventQueue;

public abstract class AbstractSelectionModel {
    protected final CyclingController host;
    /**
     * Nesting count of updates in progress on this model; doSelect's finally block pairs each
     * increment with a decrement, so the count returns to zero even if setSelectedIndex throws.
     */
    private int updateDepth = 0;
    /**
     * Text reported when doSelect has to defer a change but is not running on the event dispatch
     * thread; it is built once, when the class loads.
     */
    private static final String OFF_THREAD_MESSAGE;

    static {
        // decodes the stored message text
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (118 ^ mask));
            index++;
        } while (index < chars.length);
        OFF_THREAD_MESSAGE = new String(chars).intern();
    }

    /**
     * Raises this model's depth and the host's suppress count together; endUpdate must follow, or
     * the host stays suppressed.
     */
    private void beginUpdate() {
        this.updateDepth += 1;
        this.host.incrementSuppress();
    }
    private void endUpdate() {
        this.updateDepth -= 1;
        this.host.decrementSuppress();
    }
    boolean isUpdating() {
        return this.updateDepth != 0;
    }
    /**
     * Reflects only this model's own update depth, not the host's suppress state.
     */
    boolean isSuppressedNow() {
        return isUpdating();
    }

    protected AbstractSelectionModel(CyclingController host) {
        this.host = host;
    }

    public abstract void registerActions(ChangeEvent2 e);
    public abstract String getItemText();
    public abstract boolean isAvailable();


    public abstract boolean isSelectable();
    protected abstract boolean hasSelectedItem();
    public abstract boolean isMultiple();
    public abstract boolean isReadOnly();
    public abstract boolean canClear();
    public abstract boolean isDisabled();
    public abstract int getItemCount();
    protected abstract int getRawIndex();
    protected abstract String fetchItemText(int index);
    protected abstract String fetchItemDescription(int index);
    protected abstract void setSelectedIndex(int index);
    public abstract long getDelay();
    public abstract boolean isLoaded();

    public abstract BooleanCheckBox2 getPrimaryControl();
    public abstract BooleanCheckBox2 getSecondaryControl();
    public abstract BooleanCheckBox2 getNextControl();
    public abstract BooleanCheckBox2 getPreviousControl();
    public abstract BooleanCheckBox2 getLastControl();
    public abstract BooleanCheckBox2 getCurrentControl();

    public abstract boolean matchesNext(ChangeEvent2 event);
    public abstract boolean matchesActivate(ChangeEvent2 e);
    public abstract boolean matchesFirst(ChangeEvent2 event);
    public abstract boolean matchesLast(ChangeEvent2 event);
    public abstract boolean matchesClear(ChangeEvent2 event);
    public abstract boolean matchesSelect(ChangeEvent2 event);
    public abstract boolean matchesToggle(ChangeEvent2 event);
    protected abstract boolean matchesCancel(ChangeEvent2 event);



    /**
     * The host state is read once, before either branch runs. A cancel event that is not acted on
     * falls through, so the same event can still be handled as an activation.
     */
    public void handleEvent(ChangeEvent2 event) {
        final int state = CyclingController.getState();

        if (matchesCancel(event)) {
            // A cancel stops the host's cycle only for a selectable model while the host is not
            // suppressed.
            if (isSelectable() && !this.host.isSuppressedNow()) {
                this.host.stopCycle();
                return;
            }
        }

        if (matchesActivate(event)) {
            // A non-selectable model is cleared on activation; with state 0 handling ends there,
            // otherwise it goes on to the empty-selection check.
            if (!isSelectable()) {
                this.select(-1, true);
                if (state == 0) return;
            }
            if (this.getSelectedIndex() < 0) {
                if (this.host.isSuppressed()) {
                    this.select(0, true);
                }
            }
        }
    }

    public void refresh() {}

    /** Whether the change concerns this model in any way that it matches. */
    public boolean isAffectedBy(ChangeEvent2 event) {
        return matchesNext(event) || matchesActivate(event) || matchesFirst(event) || matchesLast(event)
                || matchesClear(event) || matchesSelect(event) || matchesToggle(event) || matchesCancel(event);
    }

    /** Where the slider of this model stands: the selected item. */
    public int getSliderValue() {
        return getSelectedIndex();
    }

    /** How many positions the slider of this model has: one per item. */
    public int getSliderRange() {
        return getItemCount();
    }

    /** The position the slider returns to: the first item, where a cycle starts (selectFirst); -1 with no items. */
    public int getSliderDefault() {
        // Example: with 3 items this gives 0; with no items it gives -1.
        return getItemCount() > 0 ? 0 : -1;
    }

    /** Whether the model has items to choose from (its drop-down has entries). */
    public boolean hasOptions() {
        return getItemCount() > 0;
    }



    /**
     * A raw index outside 0..count-1 reads as no selection; with 3 items, raw 5 and raw -2 both
     * give -1.
     */
    public final int getSelectedIndex() {
        int index = this.getRawIndex();
        if (index < 0) return -1;
        if (index >= getItemCount()) return -1;
        return index;
    }
    


    /**
     * All three conditions must hold: the model is selectable, the index is in range, and the
     * subclass confirms that an item is selected.
     */
    public final boolean isSelectionValid() {
        if (!isSelectable()) return false;
        if (getSelectedIndex()<0) return false;
        return hasSelectedItem();
    }

    public boolean isFirst() {
        return getSelectedIndex()==0;
    }
    public boolean isLast() {
        // Without this guard, an empty model would report true, because -1 equals 0 - 1.
        if (getItemCount()==0) return false;
        return getSelectedIndex()==getItemCount()-1;
    }




    public final String getItemAt(int index) {
        // An index of -1 gives null, so getSelectedItem returns null when nothing is selected.
        if (index < 0 || index >= this.getItemCount()) return null;
        return this.fetchItemText(index);
    }

    public final String getItemDescriptionAt(int index) {
        if (index < 0 || index >= this.getItemCount()) return null;
        return this.fetchItemDescription(index);
    }

    public final String getSelectedItem() {
        return getItemAt(getSelectedIndex());
    }


    
    /**
     * Any index outside range becomes -1; with 4 items, index 4 or -7 both clear the selection.
     * Returns true when the target differs from the raw index, even if doSelect only posts the
     * change for later.
     */
    public final boolean select(int index, boolean doExecute) {

        if (index >= this.getItemCount()) index = -1;
        if (index < 0) {
            index = -1;
        }

        boolean changed = !this.isCurrent(index);
        if (changed) {
            this.doSelect(index, doExecute);
        }

        return changed;
    }
    


    /**
     * Compares against the raw index, so a stale out-of-range raw value counts as different from
     * -1 and can still be cleared.
     */
    protected boolean isCurrent(int index) {
        return this.getRawIndex() == index;
    }

    protected boolean isSelectionLocked() {
        return false;
    }
    
    protected void doSelect(int index, boolean executeSelectionChanged) {
        if (!isSelectionLocked()
            && this.host.config.getPrimaryControl().isEditable()
        ) {
            // On the dispatch thread the change is posted as a SelectionRunnable and applied
            // later. Off that thread the message is reported and the change is dropped; in both
            // cases the host is not notified here.
            if (EventQueue.isDispatchThread()) {
                EdtUtil.invokeLater2(new SelectionRunnable(this, index, executeSelectionChanged));
            } else {
                ErrorReporter2.report(OFF_THREAD_MESSAGE);
            }
            return;
        }
        // The update bracket is only used when the change should run the selection-changed action.
        if (executeSelectionChanged) beginUpdate();
        try {

            this.setSelectedIndex(index);

        } finally {
            if (executeSelectionChanged) endUpdate();
        }

        // Runs after endUpdate, so the host's suppress count is already back down when it is told.
        this.notifyChanged(executeSelectionChanged);
    }

    protected void notifyChanged(boolean executeSelectionChanged) {
        host.onSelectionChanged(this, executeSelectionChanged);
    }
    


    public final void resetIfChanged() {
        // Differs only when the raw index is out of range; e.g. raw 9 with 3 items, or raw -3,
        // both give -1 here and trigger a clear.
        if (this.getSelectedIndex() != this.getRawIndex()) {
            this.doSelect(-1, true);
        }
    }



    public final boolean selectFirst() {
        return this.select(0, true);
    }

    public final boolean clearSelection() {
        return this.select(-1, true);
    }


    /**
     * Example with 3 items: no selection moves to index 0 and returns true, even if nothing
     * changed; index 1 moves to 2 and returns true; index 2 is the last item and returns false.
     */
    public boolean selectNext() {
        if (getItemCount()==0) return false;
        int index = this.getSelectedIndex();
        if (index < 0) {
            this.selectFirst();
            return true;
        } else if (!this.isLast()) {
            this.select(index + 1, true);
            return true;
        } else {
            return false;
        }
    }



    public boolean isEmpty() { return false; }


}
