package com.quarelia.pub;

import com.quarelia.DialogConstants;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanUtils3;

import java.awt.Component;

/**
 * Edits the fields of a bean in a dialog: the beans that can be edited hand their {@code edit} call on to here,
 * and the dialog is the bean editor panel with an editor for each field.
 */
public final class FieldEditors {

    private FieldEditors() {
    }

    /**
     * Shows the fields of a bean in a dialog over the parent component. Returns the edited copy, or the bean
     * itself when the dialog is cancelled.
     */
    public static <T extends Bean> T edit(final T bean, final Component parent) {
        return BeanEditorPanel.editBean(parent, bean, BeanUtils3.getTypeName(bean.getClass()), DialogConstants.OK_LABEL, null);
    }
}
