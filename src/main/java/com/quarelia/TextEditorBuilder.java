/*
 * Builds TextEditorComponent instances by supplying ResultFactory as the model factory to the
 * generic EditorBuilder. Static helpers build a component from a new DefaultProjectAccess, either
 * with defaults or with a given table and editor factory. The bordered variant swaps in
 * BorderedTextEditorBuilder and uses the same access object.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * Builds text editor components.
 */
public class TextEditorBuilder extends EditorBuilder<TextEditorPane> {

    protected TextEditorBuilder(final ProjectAccess context2) {
        super(context2);
    }

    @Override
    protected Factory2<TextEditorPane> createModel() {
        return new ResultFactory(this);
    }

    /**
     * Uses a DefaultProjectAccess built with its no-argument constructor.
     */
    public static TextEditorComponent create() {
        return new TextEditorBuilder(new DefaultProjectAccess()).build();
    }

    public static TextEditorComponent createWith(final DataTable2 context0, final EditorFactory textEditorFactory) {
        return new TextEditorBuilder (new DefaultProjectAccess(textEditorFactory, context0)).build();
    }

    /**
     * Same inputs as createWith, but the bordered subclass also replaces the model factory and the
     * toolbar binder.
     */
    public static TextEditorComponent createBordered(final DataTable2 context0, final EditorFactory textEditorFactory) {
        return new BorderedTextEditorBuilder(new DefaultProjectAccess(textEditorFactory, context0)).build();
    }

}
