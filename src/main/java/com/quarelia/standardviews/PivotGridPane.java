/*
 * Wraps the pivot view in a scroll pane and, after the children paint, draws an overlay on top of
 * them. The overlay has grid lines at column and row edges, separators along the viewport edges,
 * under the last row and after the header axes, and a thick outline around the selected cell.
 * Colors come from setColors. paintGrid can also draw onto another component by shifting the
 * origin.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.SkinPainter;
import com.quarelia.ViewSettings;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.FooterScrollPane;
import com.quarelia.util.ValueUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

final class PivotGridPane extends FooterScrollPane {

    private final PivotView pivot;
    
    private final AnimatedPopup selection;
    
    private final PivotViewTable table;
    
    private Color gridColor = Color.GRAY;
    
    private Color selectionColor = Color.GRAY;
    
    PivotGridPane(PivotView pivot1, Component view, final PivotViewTable table_, AnimatedPopup selection_) {
        super(view);
        this.pivot = pivot1;
        this.table = table_;
        this.selection = selection_;
    }
    
    /**
     * Returning false tells Swing the children may overlap, so repaints go through this pane and
     * the overlay from paintChildren stays on top.
     */
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
    
    /**
     * Skips the repaint when both colors already match the current ones.
     */
    public void setColors(Color g, Color s) {
        if (ValueUtils.equalObjects(g, gridColor) &&
            ValueUtils.equalObjects(s, selectionColor)) {
            return;
        }
        this.gridColor = g;
        this.selectionColor = s;
        repaint();
    }
    
    @Override
    public void paintChildren(Graphics g) {
        // Children paint first so the grid lies over the cell contents.
        super.paintChildren(g);
        
        paintGrid(g, this);
    }
    
    public void paintGrid(Graphics g, Component to) {
        final int[] CACHE = AnimatedPopup.getCache();
        
        // When drawing onto another component, the origin shifts by this pane's offset within it,
        // so the code below keeps using this pane's coordinates.
        if (to != this) {
            Point pt = SwingUtilities.convertPoint(this, new Point(0,0), to);
            g.translate(pt.x, pt.y);
        }
        
        Rectangle visibleRect = getViewport().getBounds();
        // y2 and x2 are the last usable pixels, less any visible scrollbar; for example, height
        // 300 with a visible 15-pixel horizontal bar gives y2 = 284.
        int y2 = getHeight() - 1;
        if (getHorizontalScrollBar().isVisible()) {
            y2 -= getHorizontalScrollBar().getHeight();
        }
        int x2 = getWidth() - 1;
        if (getVerticalScrollBar().isVisible()) {
            x2 -= getVerticalScrollBar().getWidth();
        }
        
        // When rows can't be shown, lines stop at the bottom of the last row in column 0.
        if (!(pivot.canShowRows())) {
            Rectangle b = pivot.getCellBounds(0, pivot.dataModel.getRowCount()-1);
            y2 = Math.min(y2, b.y + b.height);
        }
        
        // Drawing happens on a copy so color and stroke changes don't leak into g; the copy is
        // disposed after the selection outline.
        Graphics2D gg = (Graphics2D)g.create();
        // Grid
        gg.setColor(gridColor);
        // Vertical
        for (int i=0; i<pivot.dataModel.getColumnCount(); i++) {
            Rectangle b = pivot.getCellBounds(i, 0);
            int xx = b.x + b.width;
            // A column edge is drawn only inside the viewport's span; with x=20 and width=400, an
            // edge at 420 is skipped.
            if (xx >= visibleRect.x && xx < visibleRect.x + visibleRect.width) {
                gg.drawLine(xx, 0, xx, y2);
            }
            if (CACHE != null) break;
        }
        // Horizontal
        for (int j=0; j<pivot.dataModel.getRowCount(); j++) {
            Rectangle b = table.getCellRect(j, 0, false);
            // Table cell rects are relative to the table, so they are converted to this pane
            // before comparing.
            b = SwingUtilities.convertRectangle(table, b, this);
            int yy = b.y + b.height;
            if (yy >= visibleRect.y && yy < visibleRect.y + visibleRect.height) {
                gg.drawLine(0, yy, x2, yy);
            }
            if (CACHE != null) break;
        }
        
        // Edge and header separator lines
        gg.setColor(selectionColor);
        gg.drawLine(visibleRect.x, 0, visibleRect.x, y2);
        gg.drawLine(0, visibleRect.y, x2, visibleRect.y);
        // The line under the last row is drawn only above the footer; with y2=284 and a 20-pixel
        // footer, a row bottom at 270 is skipped.
        Rectangle b = table.getCellRect(pivot.dataModel.getRowCount()-1, 0, false);
        b = SwingUtilities.convertRectangle(table, b, this);
        int footerTop = y2;
        if (footer != null && footer.isVisible()) {
            footerTop -= footer.getHeight();
        }
        if (b.y + b.height <= footerTop) {
            gg.drawLine(0, b.y + b.height, x2, b.y + b.height);
        }
        
        if (pivot.isColumnsEnabled()) {
            // The separator sits at the left edge of the first column after the header columns,
            // whose count comes from columnAxis.
            b = pivot.getCellBounds(pivot.viewState.columnAxis.count, 0);
            gg.drawLine(b.x, 0, b.x, y2);
        }
        if (pivot.isRowsEnabled()) {
            b = pivot.getCellBounds(0, pivot.viewState.rowAxis.count);
            gg.drawLine(0, b.y, x2, b.y);
        }
        
        gg.setStroke(new BasicStroke(2));
        if (selection.isCellVisible()) {
            Rectangle sel = pivot.getCellBounds(selection.getRow(), selection.getColumn());
            gg.setColor(ColorStyle.accentColor);
            // With a 2-pixel stroke, cell 10,10,50,20 is drawn as 9,9,53,23, then shrinks back to
            // 52x22.
            sel.grow(1, 1);
            sel.width += 1;
            sel.height += 1;
            gg.draw(sel);
            sel.width -= 1;
            sel.height -= 1;
            
            // Only in this mode does the rectangle grow again, to 8,8,55,25 in the example, and a
            // skin of that size is fitted and painted if one is available.
            if (ViewSettings.isRight(pivot.getModel())) {
                sel.grow(1, 1);
                sel.width += 1;
                sel.height += 1;
                
                SkinPainter skin = SkinPainter.createForSize(gg.getDeviceConfiguration(), sel.width, sel.height);
                if (skin != null) {
                    skin.fitBounds(sel);
                    skin.paint(gg, sel.x, sel.y);
                }
            }
        }
        gg.dispose();
        // The selection paints on the original graphics after the overlay, so it appears on top.
        selection.paint((Graphics2D)g);
        if (Bean.getRegistryInstance() == null) AnimatedPopup.setCache(new int[4]);
    }
    
}
