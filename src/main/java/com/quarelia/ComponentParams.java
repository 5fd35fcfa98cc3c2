package com.quarelia;

/**
 * The view factory of a document view (DocumentViewPanel.createEditorView()): the factory of the views of its
 * embedded inputs, {@link HtmlComponentViewFactory}, made over the view's stylesheet table, component registry
 * and listener.
 */
public class ComponentParams<T extends DocumentViewPanel> extends HtmlComponentViewFactory<T>
{
    public ComponentParams(T context, DataTable2 table, ComponentRegistry resolver, ViewListener listener)
    {
        super(context, table, resolver, listener);
    }
}
