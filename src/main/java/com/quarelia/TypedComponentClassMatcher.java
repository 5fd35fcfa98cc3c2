/*
 * Provides a mode toggle button that resolves a FieldFunctionPanel to its product's type and
 * accepts every class.
 */
package com.quarelia;

import javax.swing.JComponent;

class TypedComponentClassMatcher extends ModeToggleButton
{
  TypedComponentClassMatcher(LabelledPanel owner, WrapperPane optionPanes, int column)
  {
    super(optionPanes, column);
    this.owner=owner;
  }

  @Override
  protected Class resolveClass(JComponent c)
  {
    // Components of any other type resolve to null and are not matched to a class.
    if (!(c instanceof FieldFunctionPanel))
    {
      return null;
    }
    return ((FieldFunctionPanel)c).product.getType();
  }

  @Override
  protected boolean accepts(Class c)
  {
    return true;
  }

  final LabelledPanel owner;
}
