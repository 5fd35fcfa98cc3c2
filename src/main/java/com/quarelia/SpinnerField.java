/*
 * A spinner that always installs its own button UI and uses a validating editor for models that
 * supply validated values. It also keeps one editor size in a static field shared by every
 * instance.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;

public class SpinnerField extends FontAwareSpinner {
    private static int editorSize;

    static {
        // Sets 16 only when getDefaultEditorSize reports 0, which happens once editorSize is
        // non-zero.
        if (getDefaultEditorSize() == 0) setEditorSize(16);
    }

    public SpinnerField(SpinnerModel model) {
        super(model);
    }

    public SpinnerField() {
        super(new NumberSpinnerModel(true));
    }

    /**
     * Models that implement SpinnerValueSource get a ValidatingEditor; all other models get the
     * default editor.
     */
    @Override
    protected JComponent createEditor(SpinnerModel model) {
        if (model instanceof SpinnerValueSource)
            return new ValidatingEditor(this);
        else
            return super.createEditor(model);
    }

    /**
     * Installs ButtonSpinnerUI on every UI change, whatever the look and feel, and invalidates so
     * the layout is redone.
     */
    @Override
    public void updateUI() {
        // Replace the UI class with our own
        setUI(new ButtonSpinnerUI());
        invalidate();
    }

    public static void setEditorSize(int editorSize) {
        SpinnerField.editorSize = editorSize;
    }

    public static int getEditorSize() {
        return editorSize;
    }

    /**
     * Returns 68 while the editor size is 0 and 0 once any size has been set.
     */
    public static int getDefaultEditorSize() {
        return getEditorSize() == 0 ? 68 : 0;
    }
}
