/*
 * A chart view whose root node is a PieChartPanel and whose layout is read as a BreakdownBarsView.
 * It rebuilds the splitter whenever its bounds change. After every render and overlay pass it
 * calls clipToLabel on each ChartValueLabel below the root, then on the root and its ancestors.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Rectangle;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.GridView;

public class SplitView extends ChartView
{
  public SplitView(ChartPanel chartPanel)
  {
    super(chartPanel);
  }

  @Override
  public BreakdownBarsView getLayout()
  {
    return (BreakdownBarsView) super.getLayout();
  }

  @Override
  protected GridView createRootNode(AzaleaLayerRef context)
  {
    return new PieChartPanel(context);
  }
  
  @Override
  public Dimension getDefaultSize()
  {
    // Width is the layout's minimum split width and height is the model's height for level 1.
    int l1h = getModel().getHeightFor(1);
    return new Dimension(getModel().layout.minSplitWidth, l1h);
  }


  public LabelLayout2 splitter;
  @Override
  protected void onBoundsChanged(Rectangle bounds) {
    super.onBoundsChanged(bounds);

    // A new LabelLayout2 is built from the current bounds and scale each time, replacing the
    // previous one.
    splitter = new LabelLayout2(this, bounds, scaleWidth, scaleHeight);
  }
  
  
  @Override
  public void onRenderEnd(ChartHit root)
  {
    super.onRenderEnd(root);
    // Descendants are clipped first, then ancestors; a root that is itself a label is clipped
    // twice.
    refreshChildren(root);
    refreshUpward(root);
  }  

  @Override
  public void onRenderOverlay(ChartHit root)
  {
    super.onRenderOverlay(root);
    refreshChildren(root);
    refreshUpward(root);
  }
  
  private static void refreshUpward(ChartHit child)
  {
    if (child instanceof ChartValueLabel) ((ChartValueLabel)child).clipToLabel();
    // Recursion stops at the node with no parent; the argument must not be null.
    if (child.parent != null) refreshUpward(child.parent);
  }
  
  private static void refreshChildren(ChartHit hit)
  {
    if (hit instanceof ChartValueLabel)
    {
      ChartValueLabel label = (ChartValueLabel)hit;
      label.clipToLabel();
    }
    if (hit instanceof CompositeView)
    {
      CompositeView composite = (CompositeView) hit;
      for (int ii = 0, cc = composite.children.size(); ii < cc; ii++)
      {
        final ChartHit child = composite.children.getItemAt(ii);
        
        // Null children are skipped; a composite's own label is clipped before its children.
        if (child != null) refreshChildren(child);
      }
    }
  }
  

}
