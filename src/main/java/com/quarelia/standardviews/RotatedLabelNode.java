/*
 * Compact view for a RotatedToggleNode: a ColumnLayout that always shows its indicator and draws
 * it in the inherited indicator font turned a quarter turn by a π/2 rotation. It places the
 * indicator at DocumentWriter.OFFSET and never reports itself empty.
 */
package com.quarelia.standardviews;

import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;

class RotatedLabelNode extends ColumnLayout {
    
    final RotatedToggleNode that;
    
    RotatedLabelNode(RotatedToggleNode node) { that=node; }
    
    @Override
    protected boolean isIndicatorVisible() { return true; }
    
    @Override
    protected Font getIndicatorFont() {
        AffineTransform t = AffineTransform.getRotateInstance(Math.PI/2);
        return super.getIndicatorFont().deriveFont(t);
    }
    
    @Override
    protected Point getIndicatorOffset() {
        return DocumentWriter.OFFSET;
    }
    
    @Override
    public boolean isEmpty() { return false; }
    
}
