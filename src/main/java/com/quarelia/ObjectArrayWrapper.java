/*
 * Provides a keyed combo box over an array of values that keeps a chart table as its context and
 * builds its model so that a SelectionBinder links the box to the model.
 */
package com.quarelia;

class ObjectArrayWrapper extends KeyedComboBox
{
  ObjectArrayWrapper(final Object values[], final Object prefSelection, final DataTable2 chartContext)
  {
    super(values, prefSelection);
    this.context=chartContext;
  }

  @Override
  protected ItemSelector createModel( Object[] values, Object prefSelection)
  {
    ItemSelector model=new ItemSelector(values, prefSelection);
    // The binder's reference is not kept; it is created only for the link it sets up.
    new SelectionBinder(this, model, 0, model);
    return model;
  }

  final DataTable2 context;
}
