/*
 * Base view for a chart element hosted by a PointElement that adds selection and highlight
 * support: applyTheme resolves the fill and highlight color arrays from the theme and rebuilds the
 * items set of resources linked to the host's binding, and subclasses read those three fields when
 * sizing and painting. The color arrays stay null until applyTheme has run, so it must come before
 * any paint that uses them. paintBody here draws only a stacked backdrop, and only for composite
 * groups.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AndExpression;
import com.quarelia.BreakdownIdentifier;
import com.quarelia.CellDecorator;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ItemUtils;
import com.quarelia.AbstractNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ViewTransform;
import com.quarelia.util.res.Resource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * BaseStandardView helps to implement a view that implements selection and highlighting.
 */
public abstract class BaseStandardView3 extends ChartElement {

  protected static final Color mediumGrey = new Color(204, 204, 204);
  protected static final Color lightGrey = new Color(225, 225, 225);
  protected Color highlightColors[];
  protected Color fillColors[];
  protected final Set<Resource> items = new TreeSet<>();

  /**
   * Gathers the resources for the host's binding from the data-source item and merges them into a
   * TreeSet, so duplicates collapse. A BreakdownIdentifier keyed to the row node's name
   * contributes its item values, and an AndExpression contributes only its matching
   * BreakdownIdentifier children. Anything else, or a BreakdownIdentifier with a non-matching key,
   * falls back to the row indices from toIndexArray.
   */
  private static Collection<Resource> collectItems(DataTable2 context, CellDecorator cellDecorator, AbstractCachedBitSet abstractcachedbitset) {

    AbstractNode treeNode = context.getRow(cellDecorator.getIndex());

    Set<Resource> result = new TreeSet<>();

    if (treeNode.getType() == TypeTokens.LIST && treeNode.asList().isVisible() && abstractcachedbitset instanceof BreakdownIdentifier) {
      if (ValueUtils.equalObjects(((BreakdownIdentifier) abstractcachedbitset).getKey(), treeNode.getName())) {
        List<Object> values = ((BreakdownIdentifier) abstractcachedbitset).getItems();
        for (int i = 0; i < values.size(); i++) {
          result.addAll(cellDecorator.collectFor(context, values.get(i), 1));
        }
        return result;
      }
    }

    // Returns even when no child matches, so an AndExpression on a visible list never reaches the
    // index fallback and can yield an empty set.
    if (treeNode.getType() == TypeTokens.LIST && treeNode.asList().isVisible() && abstractcachedbitset instanceof AndExpression) {
      for (AbstractCachedBitSet indexArray : ((AndExpression) abstractcachedbitset).getChildren()
          ) {
        if (indexArray instanceof BreakdownIdentifier && ValueUtils.equalObjects(((BreakdownIdentifier) indexArray).getKey(), treeNode.getName())) {
          result.addAll(collectItems(context, cellDecorator, indexArray));
        }
      }
      return result;
    }

    int[] indexArray = abstractcachedbitset.toIndexArray(context);
    for (int i : indexArray) {
      result.addAll(cellDecorator.collectFor(context, i, 1));
    }

    return result;
  }

  public BaseStandardView3(PointElement pointelement) {
    super(pointelement);
  }

  public PointElement getModel2() {
    return (PointElement) super.getHost();
  }

  /** The chart the view is drawn on: its window's canvas. */
  public WindowCanvas getChart() {
    return getConfig().getCanvas();
  }

  public Point2D getScreenPoint(ViewTransform viewtransform) {
    return viewtransform.transformPoint(getModel2().getOrigin());
  }

  @Override
  public void applyTheme(ItemRenderer theme) {
    super.applyTheme(theme);
    // With no matches the host gets a single white fill, whatever the theme's fill style.
    if (getModel2().matchCount == 0) {
      fillColors = new Color[]{
          Color.WHITE
      };
    } else {
      fillColors = theme.getStyle(getConfig().settings().fillColorsOption).resolveColors(getModel2(), getConfig().settings().fillIndexOption.get());
    }
    highlightColors = theme.getStyle(getConfig().settings().highlightOption).resolveColors(getModel2(), getConfig().settings().highlightIndexOption.get());

    // Cleared on every theme application so resources from an earlier binding or data source do
    // not linger; it stays empty when the data source is unset.
    items.clear();
    boolean dataSource = getConfig().settings().dataSourceOption.get().equals(Constants.MISSING_VALUE.getValue());
    // With the show flag off, items are collected unconditionally; with it on, only if the model
    // reports this host visible.
    if (!dataSource && (!getConfig().settings().showFlagOption.get().booleanValue() || getModel().isVisibleFor(getModel2()))) {
      CellDecorator cellDecorator = ItemUtils.findItem(getConfig().getContext(), getConfig().settings().dataSourceOption.get());
      if (cellDecorator != null) {
        items.addAll(collectItems(getConfig().getContext(), cellDecorator, getModel2().binding));
      }
    }
  }

  public abstract String getViewTypeName();

  @Override
  public void paintBody(Graphics2D g2d, int i, boolean flag) {

    if (getModel2() instanceof CompositeGroup) {
      Shape shape = getShape();
      g2d.setStroke(new BasicStroke(1.0F));
      Color c0 = new Color(185, 185, 185, 255);
      Color c1 = new Color(220, 220, 220, 255);

      // At most three backdrop copies are drawn, farthest first: with five children dxy runs 3, 2,
      // 1, shifting the shape by (-6,6), (-4,4), (-2,2), and each translate is undone so the
      // transform ends unchanged.
      int dxy = Math.min(((CompositeGroup) getModel2()).getChildren().size(), 3);
      while (dxy > 0) {
        g2d.translate(-dxy * 2, dxy * 2);
        g2d.setColor(c1);
        g2d.fill(shape);
        g2d.setColor(c0);
        g2d.draw(shape);
        g2d.translate(dxy * 2, -dxy * 2);
        dxy--;
      }
      return;
    }

  }


  /**
   * Adds the inherited padding only when i1 is 1; for example applyOffset(40, 1) gives 40 plus
   * padding, and any other i1 returns 40.
   */
  protected int applyOffset(int i, int i1) {
    int i2 = i;
    if (i1 == 1)
      i2 += padding;
    return i2;
  }
}
