/*
 * Supplies a text-editor view for the cached loader: createView builds a TextEditorPanel around a
 * fresh ItemProvider model and the handler, and configure wraps it in a ProportionalPanel with the
 * toolbar, applying the replace flag, content-assist setting and title.
 */
package com.quarelia;

class FunctionDefinition2 extends AbstractCachedLoader<ScaledTextArea> {
    // Object Creation

    FunctionDefinition2(String information, ProjectAccess projectAccess, TextStyleBinding editorSettings, ParameterSpec setType) {
        // The editor settings and parameter spec are kept in final fields for use after
        // construction.
        super(information, projectAccess);
        editorModel = editorSettings;
        this.setTypeForNaming = setType;
    }

    // Other Methods

    @Override
    protected Factory2<ScaledTextArea> createModel() {
        return new ItemProvider(this);
    }

    @Override
    protected RichTextToolbar<ScaledTextArea> createBinder() {
        return new RowPanel(this);
    }

    @Override
    protected TextEditorPanel createView() {
        // Calls createModel again, so each view gets its own new ItemProvider.
        return new TextEditorPanel<ScaledTextArea>(createModel(), createHandler(), null,
                false, options, false);
    }

    @Override
    protected ProportionalPanel configure(TextEditorPanel<ScaledTextArea> view, RichTextToolbar<ScaledTextArea> topToolbar) {
        ProportionalPanel panel = ProportionalPanel.create(view, view, topToolbar, false);
        view.setReplaceEnabled(FeatureFlags.isReplaceEnabled());
        view.setContentAssist(AppSettings.contentAssist.get());
        view.setTitle(name);
        return panel;
    }

    // Instance Fields

    final ParameterSpec setTypeForNaming;
    final TextStyleBinding editorModel;
}
