/*
 * A data-set selector whose isEditable returns false, so setListener always passes a mask of 0 to
 * its binding.
 */
package com.quarelia.standardviews;

class NonEditableEditor extends DataSetSelectorEditor {
    NonEditableEditor(final FieldFunctionEditor owner) {
        this.owner = owner;
    }
    
    @Override
    protected boolean isEditable() {
        return false;
    }
    
    final FieldFunctionEditor owner;
}
