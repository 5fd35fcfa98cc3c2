/*
 * Restricts the base mode toggle to classes the category group knows about. For a Cell4 field, the
 * class is looked up in the group's data source using the cell's integer value. A class is offered
 * only if the group's optional filter5 accepts it.
 */
package com.quarelia;

import javax.swing.JComponent;

class ClassFilterToggle extends ModeToggleButton {
    final CategoryCheckBoxGroup categoryCheckBoxGroup;
    ClassFilterToggle(final CategoryCheckBoxGroup categoryCheckBoxGroup,final WrapperPane registry) {
        super(registry);
        this.categoryCheckBoxGroup = categoryCheckBoxGroup;
    }

    @Override
    protected Class resolveClass(JComponent field) {
        // Returning null for any non-Cell4 field makes the base validate treat that field as
        // passing.
        if (!(field instanceof Cell4))
            return null;
        Cell4 selCell = (Cell4) field;

        // The value must be an Integer; anything else throws ClassCastException, which validate
        // catches and turns into false.
        return this.categoryCheckBoxGroup.dataSource.classAt(((Integer) selCell.value).intValue());
    }

    @Override
    protected boolean accepts(Class cls) {
        if (this.categoryCheckBoxGroup.filter5 != null)
            if (!this.categoryCheckBoxGroup.filter5.accepts(cls)) {
                return false;
            }
        return super.accepts(cls);
    }
}
