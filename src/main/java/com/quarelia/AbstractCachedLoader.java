package com.quarelia;

import com.quarelia.pub.EditorFactory;

public abstract class AbstractCachedLoader<T extends ScaledTextArea> extends LoaderBase<T> {
  protected String name;

  protected AbstractCachedLoader(String name, final ProjectAccess parentContext) {
    super(parentContext);
    this.name = name;
  }

  /** Creates the factory of the text component that the loaded view shows. */
  protected abstract Factory2<T> createModel();

  /** Creates the editor view of the loaded text. */
  protected abstract TextEditorPanel<T> createView();

  /** Lays out the view with its toolbar above it. */
  protected ProportionalPanel configure(TextEditorPanel<T> view, RichTextToolbar<T> toolbar) {
    return ProportionalPanel.create(view, view, toolbar, false);
  }

  public static TextPaneBrowser create(final String name, final DataTable2 table, final EditorFactory createComponent, final TextStyleBinding formatter, ParameterSpec parent) {
    return new FunctionDefinition2(name, new TableEditorSource(createComponent, table), formatter, parent).build();
  }
}
