/*
 * Background task that reloads the canvas tiles and repaints the tile view. It does nothing if the
 * canvas yields no Graphics2D. Errors are reported unless the task was cancelled or no table is
 * loaded.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BaseTask2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.WrappedException;
import java.awt.Graphics2D;

class GraphicsPaintTask extends BaseTask2 {

    final TileViewLayer owner;
    final TileNode canvasSource;
    final boolean forceRepaint;

    GraphicsPaintTask(TileViewLayer owner, TileNode canvasSource, boolean forceRepaint) {
        this.owner = owner;
        this.canvasSource = canvasSource;
        this.forceRepaint = forceRepaint;
    }

    @Override
    public void execute()
    {
        try {
            Graphics2D g2 = canvasSource.createGraphics();
            if (g2==null) return;
            try {
                canvasSource.loadTiles(forceRepaint);
                owner.tileView.repaintTiles();
            } finally {
                // Runs in a finally block, so the graphics are disposed even if loading or
                // repainting throws.
                g2.dispose();
            }
        }
        catch (WrappedException abort) { // painting was aborted; nothing to report
        }
        catch (Exception e) {
            if (isCancelled()) { // task was cancelled, no need to display the exception
                return;
            }
            // With a null context this check is skipped, so the error is still reported.
            if (owner.tileView.getContext()!=null &&
                owner.tileView.getContext().getTable()==null) { // no table loaded
                return;
            }
            ErrorReporter2.report(e);
        }
    }

}
