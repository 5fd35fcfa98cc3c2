package com.quarelia.bean;

import java.awt.Component;

/**
 * Opens the modal editor of a bean, as {@link BeanEditorPanel#editBean} does, under the name by which some classes call
 * it.
 */
public final class BeanEditorDialog {

    private BeanEditorDialog() {
    }

    /**
     * Edits a copy of the bean in a dialog and returns the edited copy, or the bean itself when the dialog was cancelled.
     */
    public static <T extends Bean> T edit(final Component parent, final T bean, final String okTitle, final String title,
            final BeanStub options) {
        return BeanEditorPanel.editBean(parent, bean, okTitle, title, options);
    }
}
