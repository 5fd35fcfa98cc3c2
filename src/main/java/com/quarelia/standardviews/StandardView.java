package com.quarelia.standardviews;

import com.quarelia.util.ImageCanvas;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

public interface StandardView {
    /** Computes the label of a view's item counts with the given rule (CountLabelRule). */
    static void register(com.quarelia.Expression<String> rule) {
        TextRules.countLabel.register(rule);
    }

    /** Runs a task of the view (such as the painting of its layer) on a worker thread. */
    default void runAsync(com.quarelia.util.BaseTask2 task) {
        java.util.concurrent.CompletableFuture.runAsync(task::execute);
    }

    StandardView getParentView();

    StandardView[] getChildViews(boolean recursive, boolean includeUnrenderedViews);

    /** The child views of the view, worked out for a tile node's layout (as {@link #getChildViews(boolean, boolean)}). */
    default StandardView[] computeValue(boolean recursive, boolean includeUnrenderedViews) {
        return getChildViews(recursive, includeUnrenderedViews);
    }

    GraphicsConfiguration getGraphicsConfiguration();

    void setBounds(Rectangle bounds);

    Rectangle constrainBounds(Rectangle bounds);

    boolean isShowing();

    boolean isActive();

    float getScale();

    void setScale(float scale);

    float getRotation();

    int getDepth();

    SpatialIndex getStyle();

    boolean isSelected();

    /** Whether the view has been given its bounds by a layout. */
    boolean isLaidOut();

    boolean isEditable();

    void setStyle(SpatialIndex style);

    boolean containsPoint(int x, int y);

    StandardView getViewAt(int x, int y);

    String getTitle();

    String getLabel();

    String getDescription();

    Color getColor();

    Object getUserObject();

    void setDataModel(NodeDataModel dataModel);

    NodeDataModel getDataModel();

    float getZoom();

    ImageCanvas getConfigurationInfo(GraphicsConfiguration gc);

    int getSize();
}
