/*
 * Works out whether the host's action target has a current selection and whether any data is
 * present, then hands both flags to a subclass through applyState. The constructor keeps the view
 * controller and its host, and updateState, getSummary and getModel all read through that host. A
 * static flag shared by every instance turns the full data scan on or off through isEnabled.
 * Subclasses supply refresh, applyState, onEvent and onClear.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.WorkspaceManager;
import com.quarelia.ActionTarget2;

import java.util.Iterator;

/**
 * Computes the selection and data state and passes it to subclasses.
 */
public abstract class AbstractStatusUpdater {

    protected final ViewController2 context;

    protected final AppContext2 owner;

    private static boolean skipChecks;

    static {
        if (isSkipChecks()) {
            setSkipChecks(true);
        }
    }

    public AbstractStatusUpdater(ViewController2 context) {
        this.context = context;
        this.owner = context.getHost();
    }

    /**
     * Perform calculations to update the actions.
     */
    protected abstract void refresh();

    public ActionTarget2 getSummary() {
        return owner.getActionTarget();
    }

    public MainPanel getModel() {
        return owner.getMainComponent();
    }

    public final void updateState() {
        ActionTarget2 browser = owner.getActionTarget();
        boolean enabled = isEnabled();
        WorkspaceManager source = owner.getWorkspaceManager();
        // Any negative current index, such as -1, counts as no selection.
        boolean hasSelection = browser.getCurrent().getIndex() >= 0;
        // Data counts as present while the workspace manager is busy or its render module holds at
        // least one entry; only otherwise are the targets scanned.
        boolean hasData = source.isBusy() || source.getRenderModule().state.getCount() > 0;
        if (!hasData) {
            // Elements must be SessionView instances, because each one is cast. With checks
            // enabled, the loop stops at the first ready view. With checks disabled, the do-while
            // condition is false, so only the first target is examined.
            Iterator iterator = browser.getTargets().getList().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                if (((SessionView) iterator.next()).isReady2()) {
                    hasData = true;
                    if (enabled) {
                        break;
                    }
                }
            } while (enabled);
        }
        applyState(hasSelection, hasData);
    }

    /**
     * @param hasSelection true if there is a current selection
     * @param hasData true if there is data
     */
    protected abstract void applyState(boolean hasSelection, boolean hasData);

    protected abstract void onEvent(ChangeEvent2 ev);

    protected abstract void onClear();

    public static void setSkipChecks(boolean flag) {
        skipChecks = flag;
    }

    public static boolean isSkipChecks() {
        return skipChecks;
    }

    /**
     * The inverse of the shared skip flag, so setSkipChecks(true) limits the target scan in
     * updateState for all instances at once.
     */
    public static boolean isEnabled() {
        return !isSkipChecks();
    }
}
