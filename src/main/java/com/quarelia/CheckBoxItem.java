package com.quarelia;

/**
 * Check box that, when changed, applies the owner's preferences to its parent
 * while the owner's check box is selected, and then lets the parent finish.
 */
class CheckBoxItem extends CheckBoxField {

    final ComponentState owner;
    final BaseTask2 parent;

    CheckBoxItem(
            BaseTask2 parent,
            String name,
            String caption,
            ComponentStyle theme,
            ComponentState owner) {
        super(name, caption, theme);
        this.parent = parent;
        this.owner = owner;
    }

    @Override
    protected void onCheckChanged() {
        if (((CheckBoxField) owner.checkBox).isSelected()) {
            parent.apply(owner.preferences);
        }
        parent.finish();
    }
}
