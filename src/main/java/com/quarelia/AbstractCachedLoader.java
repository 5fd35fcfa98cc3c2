/*
 * Base for loaders that pass a project access up to LoaderBase and keep a name beside it. Its
 * static create wraps a data table and editor factory in a DefaultProjectAccess and builds a
 * FunctionDefinition2 from them.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

public abstract class AbstractCachedLoader<T extends ScaledTextArea> extends LoaderBase<T> {
  protected String name;

  protected AbstractCachedLoader(String name, final ProjectAccess parentContext) {
    super(parentContext);
    this.name = name;
  }

  public static TextPaneBrowser create(final String name, final DataTable2 table, final EditorFactory createComponent, final TextStyleBinding formatter, ParameterSpec parent) {
    return new FunctionDefinition2(name, new DefaultProjectAccess(createComponent, table), formatter, parent).build();
  }
}
