package com.quarelia.bean;

import java.awt.Component;

/**
 * Opens the modal editor of a bean, as {@link BeanEditorPanel#editBean} does, under the name by which some classes call
 * it. The parent is the component the dialog is shown over (a view's context where it is one).
 */
public final class BeanEditorDialog {

    private BeanEditorDialog() {
    }

    /**
     * Edits a copy of the bean in a dialog and returns the edited copy, or the bean itself when the dialog was cancelled.
     */
    public static <T extends Bean> T edit(final Object parent, final T bean, final String okTitle, final String title,
            final BeanStub options) {
        return BeanEditorPanel.editBean(parent instanceof Component ? (Component) parent : null, bean, okTitle, title, options);
    }
}
