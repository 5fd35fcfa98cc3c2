/*
 * A SwatchBar that hands swatch shape creation and row listing to its owning SettingMenuBuilder,
 * so the bar itself holds no shape or color logic.
 */
package com.quarelia;

import java.awt.Shape;
import java.util.List;

class DelegatingShapeNode extends SwatchBar {

    final SettingMenuBuilder owner;

    DelegatingShapeNode(SettingMenuBuilder owner, String id, boolean nullable, Setting2 setting) {
        super(id, nullable, setting);
        this.owner = owner;
    }

    @Override
    protected Shape createSwatchShape(float index, float width, float squareEdge, float allocatedHeight) {
        // Every argument is passed to the owner unchanged.
        return owner.createShape(index, width, squareEdge, allocatedHeight);
    }

    @Override
    protected List listRows(Setting2 setting, int fallbackRows) {
        // fallbackRows is forwarded as given; the owner decides how to use it.
        return owner.getColors(setting, fallbackRows);
    }

}
