/*
 * Drives one slider that shows and edits a toolbar's transparency in the owner's Appearance, with
 * the kind given at construction picking which toolbar. The constructor registers the control with
 * its owner and calls refresh, which sets the slider's state from isActive and loads the stored
 * value. handle refreshes on any REVALIDATE event or any event that matchesEvent accepts.
 * setToolbarTransparency writes a value back and registers REVALIDATE on the events, and dispose
 * unregisters the control and drops the owner.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Common logic for toolbar controls that show a transparency slider
 * and refresh it when a relevant change arrives.
 * Each subclass decides when the control is active and which changes it reacts to.
 */
public abstract class ToolbarControl implements ChangeHandler {

    /**
     * Chooses which of the four Appearance transparency fields the getter and setter use; any
     * other value makes getToolbarTransparency throw.
     */
    private final TimelineListener kind;
    private final IDecimalSlider slider = com.quarelia.pub.SliderFactory.create();
    DataTable2 owner;
    Key2 state;

    /**
     * Kept in a field so that refresh can remove and re-add the very same listener instance.
     */
    private ChangeListener changeListener = new ToolbarListener(this);

    public ToolbarControl(TimelineListener kind, DataTable2 owner, Key2 filter) {
        this.kind = kind;
        this.owner = owner;
        this.owner.register(this);
        // Runs at construction so the slider shows the stored transparency and the right enabled
        // state from the start.
        refresh();
    }

    /**
     * Message of the IllegalArgumentException thrown by getToolbarTransparency for an unsupported
     * kind; assigned once by the static block.
     */
    private static final String s;

    // Decodes the message used when the toolbar kind is not supported.
    static {
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        final int key = 49;
        int beginIndex = 0;
        int ring;
        // ring selects the step: 0 transforms the character at beginIndex, and 1 checks whether
        // beginIndex has reached the end. A one-character array starts by transforming; any other
        // length checks the bound first.
        if (length != 0 && length <= 1) {
            ring = 0;
        } else {
            ring = 1;
        }
        while (true) {
            if (ring == 0) {
                char c = charArray[beginIndex];
                char c2 = '{';
                // The table entry for each position is picked by beginIndex % 7, so it repeats
                // every seven characters, and is XORed with key before being XORed into the
                // character.
                switch (beginIndex % 7) {
                    case 0: {
                        c2 = 'z';
                        break;
                    }
                    case 1: {
                        c2 = 'U';
                        break;
                    }
                    case 2: {
                        c2 = '{';
                        break;
                    }
                    case 3: {
                        c2 = 'r';
                        break;
                    }
                    case 4: {
                        c2 = '{';
                        break;
                    }
                    case 5: {
                        c2 = '/';
                        break;
                    }
                    default: {
                        c2 = '[';
                        break;
                    }
                }
                charArray[beginIndex] = (char)(c ^ (c2 ^ key));
                ++beginIndex;
                ring = 1;
                continue;
            }
            if (length <= beginIndex) {
                break;
            }
            ring = 0;
        }
        // Interned, so every use refers to the one canonical String instance.
        s = new String(charArray).intern();
    }

    final void setToolbarTransparency(final float toolbarTransparency, final DataTable2 context2, final Key2 itemFilter) {
        // At most one kind branch can match, so the compact-mode early returns skip only checks
        // that could not match; both paths end by registering REVALIDATE.
        final boolean compactMode = DebugFlags.isCompactMode();
        final Appearance appearanceFor = Appearance.getAppearanceFor(context2.getConfig(), true);
        if (this.kind == TimelineListener.MAIN_TOOLBAR) {
            appearanceFor.mainToolbarTransparency = toolbarTransparency;
            if (compactMode) {
                context2.getEvents().register(ChangeType.REVALIDATE);
                return;
            }
        }
        if (this.kind == TimelineListener.VIEW) {
            appearanceFor.viewToolbarTransparency = toolbarTransparency;
            if (compactMode) {
                context2.getEvents().register(ChangeType.REVALIDATE);
                return;
            }
        }
        if (this.kind == TimelineListener.SIDEBAR) {
            appearanceFor.sidebarToolbarTransparency = toolbarTransparency;
            if (compactMode) {
                context2.getEvents().register(ChangeType.REVALIDATE);
                return;
            }
        }
        if (this.kind == TimelineListener.CYCLING) {
            appearanceFor.cyclingToolbarTransparency = toolbarTransparency;
        }
        // Reached for CYCLING, for any kind outside compact mode, and for an unmatched kind, which
        // stores nothing but still triggers revalidation.
        context2.getEvents().register(ChangeType.REVALIDATE);
    }

    private float getToolbarTransparency() {
        final Appearance appearanceFor = Appearance.getAppearanceFor(this.owner.getConfig(), true);
        if (this.kind == TimelineListener.MAIN_TOOLBAR) {
            return appearanceFor.mainToolbarTransparency;
        }
        if (this.kind == TimelineListener.VIEW) {
            return appearanceFor.viewToolbarTransparency;
        }
        if (this.kind == TimelineListener.SIDEBAR) {
            return appearanceFor.sidebarToolbarTransparency;
        }
        if (this.kind == TimelineListener.CYCLING) {
            return appearanceFor.cyclingToolbarTransparency;
        }
        // Reached only when kind is none of the four handled values, which includes null, since
        // every == check then fails.
        throw new IllegalArgumentException(com.quarelia.ToolbarControl.s);
    }

    /**
     * Build list of JComponents that make up the control,
     * with required left and right separators.
     */
    public List<JComponent> buildToolbarItems() {
        // The slider component sits between two horizontal separators; each call builds a new list
        // and new separators around the shared slider.
        final List<JComponent> list = new ArrayList<JComponent>();
        list.add(new JSeparator(SwingConstants.HORIZONTAL));
        list.add(this.slider.createSlider(false, true, false, false));
        list.add(new JSeparator(SwingConstants.HORIZONTAL));
        return list;
    }

    public void refresh() {
        // isActive is asked twice, once for the component's applied state and once for enabled, so
        // the two can differ if its answer changes in between.
        ComponentUtil.applyState((Component) this.slider, this.isActive());
        this.slider.setEnabled(this.isActive());
        // The listener is detached before setValue and reattached after, so loading the stored
        // value is not reported as a change.
        this.slider.removeChangeListener(this.changeListener);
        this.slider.setValue(this.getToolbarTransparency());
        this.slider.addChangeListener(this.changeListener);
    }

    @Override
    public void handle(final ChangeEvent2 changeEvent2) {
        // A REVALIDATE event refreshes the control regardless of matchesEvent; any other event
        // refreshes it only when the subclass accepts it.
        if (changeEvent2.hasType(ChangeType.REVALIDATE) || this.matchesEvent(changeEvent2)) {
            this.refresh();
        }
    }

    /**
     * Decides both the applied component state and whether the slider is enabled on each refresh.
     */
    protected abstract boolean isActive();

    /**
     * Lets a subclass name events beyond REVALIDATE that should trigger a refresh.
     */
    protected abstract boolean matchesEvent(final ChangeEvent2 event);

    public void dispose() {
        // Unregisters before clearing the reference, since unregistering needs the owner.
        this.owner.unregister(this);
        this.owner = null;
    }
}
