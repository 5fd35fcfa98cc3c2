package com.quarelia;

/**
 * Names of an editable string index ({@link EditableStringSortedIndex}), searched with that index's comparator.
 */
class EditableStringArrayModel extends SortedNames {

    EditableStringArrayModel(EditableStringSortedIndex index) {
        super(index);
    }
}
