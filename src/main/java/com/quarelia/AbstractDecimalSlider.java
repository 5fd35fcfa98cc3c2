/*
 * Binds a decimal slider to one property of an item held by a data table, with subclasses
 * supplying how the current value is read and stored. Model changes come in through
 * handleModelChange and syncFromModel; user edits go out through fireIfChanged or a mouse release
 * to notifyListeners, which fires a SelectorSet to the shared ChangeNotifier2. The updating and
 * recalculating flags block re-entry between these two paths, and notifications stop once the
 * weakly held owner is collected or closed.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

public abstract class AbstractDecimalSlider extends IDecimalSlider implements Observable
{
    protected final Property property;
    protected final Key2 itemKey;

    /**
     * Held weakly, so isOwnerActive treats a collected owner the same as a closed one.
     */
    private final WeakReference<DataTable2> owner;
    protected final PanelDescriptor parentDelegate;

    /**
     * True only around setValue in applyClampedValue, so handleModelChange ignores the change that
     * clamping itself causes.
     */
    private boolean updating = false;
    /**
     * True while listeners are being notified; applyClampedValue returns early during that time.
     */
    private boolean recalculating = false;
    /**
     * Lets fireIfChanged notify even when the slider is not showing.
     */
    private boolean refreshPending = false;
    /**
     * When true, notifications are held back during a drag and sent on mouse release instead.
     */
    private boolean adjusting;
    private static String displayText;
    private final ChangeNotifier2 listeners = new ChangeNotifier2();

    protected AbstractDecimalSlider(final String name, final PanelSource panelSource, final DataTable2 owner, final Property property, final Key2 itemKey, final double value, final double minValue, final double maxValue, final String prefix, final String suffix,
                                    final String displayFormat, final double indicatorCount,
                                    final double displayScale, final Curve displayRange,
                                    final boolean adjusting) {
        super(name, value, minValue, maxValue, prefix, suffix, displayFormat, indicatorCount, displayScale, displayRange, true);
        this.owner = new WeakReference<DataTable2>(owner);
        // A null panelSource leaves parentDelegate null, and that null is passed into every
        // SelectorSet.
        this.parentDelegate = ((panelSource == null) ? null : panelSource.getPrimaryView());
        this.property = property;
        this.itemKey = itemKey;
        new WeakTargetFilter(this, owner, itemKey, property);
        // The adjusting parameter only decides whether the value is clamped once here; the
        // adjusting field stays false until setAdjusting is called.
        if (adjusting) {
            this.applyClampedValue();
        }
    }

    @Override
    public void onUpdate() {
        this.applyClampedValue();
    }

    public void applyClampedValue() {
        if (this.recalculating) {
            return;
        }
        // Clamps into the range: with min 0 and max 10, a current value of 12 becomes 10 and a
        // current value of -3 becomes 0.
        final double value = Math.min(Math.max(this.getCurrentValue(), this.getMinValue()), this.getMaxValue());
        this.updating = true;
        this.setValue(value);
        this.updating = false;
        // A completed clamp clears any pending refresh and ends adjusting mode.
        this.refreshPending = false;
        this.adjusting = false;
        this.peerName.refresh();
    }

    public void syncFromModel() {
        // When hidden, listeners are told at once, because fireIfChanged would skip them;
        // refreshPending is then left true before the superclass handles the change.
        this.setCurrentValue(this.getModelValue());
        if (!this.isShowing()) {
            this.refreshPending = false;
            this.notifyListeners();
        }
        this.refreshPending = true;
        super.handleModelChange();
    }

    protected abstract double getCurrentValue();

    protected abstract void setCurrentValue(final double value);

    @Override
    public ChangeNotifier2 getListeners() {
        return this.listeners;
    }

    public void notifyListeners() {
        this.recalculating = true;
        try {
            // The selector set names the property, the parent view and the item key, with this
            // slider added as a selector.
            this.listeners.fireChange(new SelectorSet(this.property, this.parentDelegate, this.itemKey).addSelector(this));
        }
        finally {
            this.recalculating = false;
        }
    }

    private boolean isOwnerActive() {
        final DataTable2 datatable = this.owner.get();
        return datatable != null && !datatable.isClosed();
    }

    @Override
    public void fireIfChanged() {
        // Skips notifying while a drag is in progress in adjusting mode.
        if (this.adjusting && this.getValueIsAdjusting()) {
            return;
        }
        // A hidden slider notifies only when syncFromModel has left a refresh pending.
        if (!this.isShowing() && !this.refreshPending) {
            return;
        }
        if (!this.isOwnerActive()) {
            return;
        }
        UiEventHelper.showModalMessage((Component) this, AbstractDecimalSlider.message);
        this.notifyListeners();
    }

    @Override
    public void handleModelChange() {
        if (this.updating) {
            return;
        }
        this.syncFromModel();
    }

    @Override
    public void processMouseEvent(final MouseEvent mouseevent) {
        super.processMouseEvent(mouseevent);
        // Release events fire listeners only in adjusting mode, completing the drag that
        // fireIfChanged skipped.
        if (!this.adjusting) {
            return;
        }
        if (mouseevent.getID() == MouseEvent.MOUSE_RELEASED) {
            this.notifyListeners();
        }
    }

    public void setAdjusting(final boolean adjusting) {
        this.adjusting = adjusting;
    }

    public static void setDisplayText(final String displayText) {
        AbstractDecimalSlider.displayText = displayText;
    }

    public static String getDisplayText() {
        return AbstractDecimalSlider.displayText;
    }

    private static final String message;

    // Decodes the message string used by this class.
    static {
        // Makes sure displayText is never null once the class is loaded.
        if (getDisplayText() == null) {
            setDisplayText("");
        }
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        int index = 0;
        int key = 40;
        boolean checkDone = length > 1;
        if (length == 0) message = new String(chars).intern(); else while (true) {
            if (!checkDone) {
                int mask = key;
                int offset = index;
                while (true) {
                    char xor;
                    switch (index % 7) {
                        case 0: {
                            xor = 'X';
                            break;
                        }
                        case 1: {
                            xor = 'M';
                            break;
                        }
                        case 2: {
                            xor = '\\';
                            break;
                        }
                        case 3: {
                            xor = '/';
                            break;
                        }
                        case 4: {
                            xor = '=';
                            break;
                        }
                        case 5: {
                            xor = '-';
                            break;
                        }
                        default: {
                            xor = '+';
                            break;
                        }
                    }
                    // Each character is XORed with the key combined with one of seven characters,
                    // chosen by index mod 7.
                    chars[offset] = (char)(chars[offset] ^ (mask ^ xor));
                    ++index;
                    if (key != 0) {
                        break;
                    }
                    mask = key;
                    offset = key;
                }
                checkDone = true;
                continue;
            }
            if (length <= index) {
                message = new String(chars).intern();
                break;
            }
            checkDone = false;
        }
    }

    /**
     * Static, so one value is shared by every instance; the shown code only reads and writes it
     * through these two accessors.
     */
    private static String marker;

    public static String getMarker() {
        return marker;
    }

    public static void setMarker(String marker) {
        AbstractDecimalSlider.marker = marker;
    }
}
