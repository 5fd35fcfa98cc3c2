/*
 * A chart view that keeps its item layout views in step with visibility and, in linear layouts,
 * enlarges its default size to fit the label layer. Visibility changes go to the superclass first,
 * then to item views found by a recursive walk over the root node's children. getLayout narrows
 * the layout to VisualisationView so the label layer can be reached.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.CompositeView;

public class ItemContainer extends ChartView {

  public ItemContainer(final ChartPanel panel) {
    super(panel);
  }

  @Override
  protected void onVisibilityChanged(final boolean visible) {
    String[] s = ItemLayoutView.getStrings();
    super.onVisibilityChanged(visible);
    // Items are updated after the superclass; with a non-null string table only the first
    // collected item is updated.
    for (ItemLayoutView item : collectItems(getRootNode())) {
      item.update(visible);
      if (s != null)
        return;
    }
  }

  @Override
  public Dimension getDefaultSize() {
    String[] s = ItemLayoutView.getStrings();
    Dimension size = super.getDefaultSize();
    if (getModel().tagOptions.styleOptions.isLinearLayout()) {
      final StyleLayoutView view = getLayout().getLabelLayer();
      // ROW layouts grow the height to the label layer's maxY. With a null table they stop there;
      // otherwise the width is also checked, as it is for other linear layouts.
      if (getModel().tagOptions.styleOptions.layout == LayoutType.ROW) {
        size.height = Math.max(size.height, view.getMaxY());
        if (s == null)
          return size;
      }
      size.width = Math.max(size.width, view.getMaxX());
    }
    return size;
  }

  @Override
  public VisualisationView getLayout() {
    return (VisualisationView) super.getLayout();
  }

  // Collects item views from the whole subtree below the given node.
  private List<ItemLayoutView> collectItems(final CompositeView parent) {
    String[] s = ItemLayoutView.getStrings();
    List<ItemLayoutView> list = new ArrayList<ItemLayoutView>();
    // The walk is depth-first. An item view is added and, with a null table, not searched further;
    // other composite children are searched recursively. A non-null table ends the loop after the
    // first child.
    for (int i = 0; i < parent.children.size(); i++) {
      final ChartHit child = parent.children.getItem(i);
      checked: {
        if (child instanceof ItemLayoutView) {
          list.add((ItemLayoutView) child);
          if (s == null)
            break checked;
        }
        if (child instanceof CompositeView)
          list.addAll(collectItems((CompositeView) child));
      }
      if (s != null)
        break;
    }
    return list;
  }

  @Override
  public boolean isInteractive() {
    return true;
  }

}
