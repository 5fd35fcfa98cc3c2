/*
 * Keyed combo box whose model, made by the superclass, is passed to a new SelectorTracker before
 * being returned. It also keeps a reference to the given ExpressionEditorPanel.
 */
package com.quarelia;

class TrackedSelector extends KeyedComboBox {

    final ExpressionEditorPanel eep;

    TrackedSelector(final ExpressionEditorPanel eep,final Object[] options,final Object selected) {
        super(options,selected);
        this.eep = eep;
    }

    @Override
    protected ItemSelector createModel(final Object[] options,final Object selected) {
        final ItemSelector ret = super.createModel(options,selected);
        new SelectorTracker(ret);
        return ret;
    }
    
}
