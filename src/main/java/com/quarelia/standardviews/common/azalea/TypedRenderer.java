/*
 * Control that builds a new model through createModel on every refresh and saveToStyle, after the
 * superclass step: refresh passes a non-export model to drawBase, and saveToStyle passes an export
 * model to drawOverlay.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ValueCollector;

public abstract class TypedRenderer<T extends ValueCollector<T>, E extends ConfigBase>
  extends ControlBase<E>
{

  //region Constructor

  public TypedRenderer(ControlBase parent, E config) {
    super(parent, config);
  }

  //endregion

  //region Render methods

  protected abstract T createModel(SharedView context, boolean isExport);

  @Override
  protected void refresh(SharedView context) {
    super.refresh(context);
    drawBase(context, createModel(context, false));
  }

  @Override
  protected void saveToStyle(SharedView context) {
    super.saveToStyle(context);
    drawOverlay(context, createModel(context, true));
  }

  public abstract void drawBase(SharedView context, T model);

  public abstract void drawOverlay(SharedView context, T model);

  //endregion
}
