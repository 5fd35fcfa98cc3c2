package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sidebars (ViewContext2) of one action target, as a sidebar's device chooser tells them of its changes: a device
 * that is shown, or a change of the devices, brings the panels of every sidebar on the same table in line.
 */
public class SidebarViews {

    /** The target's sidebars by their key (ActionTarget2.views). */
    private final Map<String, ViewContext2> views;

    public SidebarViews(Map<String, ViewContext2> views) {
        this.views = views;
    }

    /** The sidebars that show the table of the given one, itself included. */
    private List<ViewContext2> sharing(ViewContext2 source) {
        List<ViewContext2> result = new ArrayList<ViewContext2>();
        for (ViewContext2 view : views.values()) {
            if (view == source || view.table == source.table) {
                result.add(view);
            }
        }
        if (!result.contains(source)) {
            result.add(source);
        }
        return result;
    }

    /** A device was chosen to be shown in the source: the sidebars on its table make its panel and lay out again. */
    public void notifySelected(DeviceRef device, ViewContext2 source) {
        for (ViewContext2 view : sharing(source)) {
            view.syncPanels(false);
            view.relayoutNow();
        }
    }

    /** The sidebars of the target that stand on its left and right sides (by their strategy's panel kind). */
    public Sides getDisplayName() {
        ViewContext2 left = null;
        ViewContext2 right = null;
        for (ViewContext2 view : views.values()) {
            PanelKind kind = view.strategy == null ? null : view.strategy.getView();
            if (kind == PanelKind.LEFT && left == null) {
                left = view;
            } else if (kind == PanelKind.RIGHT && right == null) {
                right = view;
            }
        }
        return new Sides(left, right);
    }

    /** The left and the right sidebar of a target (either null where the target has none on that side). */
    public static class Sides {

        private final ViewContext2 left;
        private final ViewContext2 right;

        Sides(ViewContext2 left, ViewContext2 right) {
            this.left = left;
            this.right = right;
        }

        public ViewContext2 getLeft() {
            return left;
        }

        public ViewContext2 getRight() {
            return right;
        }
    }

    /** The devices of the source changed: the sidebars on its table bring their panels in line and lay out again. */
    public void notifyChanged(ViewContext2 source) {
        for (ViewContext2 view : sharing(source)) {
            view.refreshView();
        }
    }
}
