package com.quarelia.entity;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.ProjectModel3;
import com.quarelia.datamodel.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * Static utility for placing new nodes into the workflow
 * canvas without overlapping existing blocks.
 *
 * Layout metrics:
 *   - New nodes are placed in a column offset
 *     {@link #WIDTH} to the left of a reference block.
 *   - Nodes are stacked top-to-bottom with {@link #COLUMN_SPACING} between
 *     rows, and shifted down further if they would otherwise overlap an
 *     existing block.
 */
final class BlockLayout {

    static final double WIDTH = 220;
    static final double COLUMN_SPACING = 120;

    private static final double NODE_WIDTH = 180;
    private static final double NODE_HEIGHT = 60;

    private BlockLayout() {
    }

    /**
     * Computes where the new column should start, based on the position of
     * the first visible block in the workflow, or else the rightmost block
     * (or {@code (-WIDTH, 0)} if the workflow is empty).
     */
    static DoublePair findStartPosition(ProjectModel3 workflow) {
        if (workflow.workflow.blocks.isEmpty()) {
            return new DoublePair(-WIDTH, 0);
        }
        Block firstVisOrAny = null;
        for (Block b : workflow.workflow.blocks) {
            if (AbstractCacheAccess.instance.isFieldVisible(b)) {
                firstVisOrAny = b;
                break;
            }
        }
        if (firstVisOrAny == null) {
            firstVisOrAny = workflow.workflow.blocks.get(0);
            for (Block b : workflow.workflow.blocks) {
                if (b.x > firstVisOrAny.x) {
                    firstVisOrAny = b;
                }
            }
        }
        return new DoublePair(firstVisOrAny.x - WIDTH, firstVisOrAny.y);
    }

    /**
     * Returns a list of Y coordinates for {@code count} new nodes placed in
     * a vertical column starting at x = {@code startX}, y = {@code startY}.
     * Each node normally sits {@link #COLUMN_SPACING} below the previous,
     * unless that would overlap an existing/previously-placed block, in
     * which case the offending node is bumped down past the overlap.
     */
    static List<Double> placeNodes(ProjectModel3 workflow, double startX, double startY, int count) {
        final List<Rect> occupied = new ArrayList<>();
        for (Block b : workflow.workflow.blocks) {
            occupied.add(new Rect(b.x, b.y, NODE_WIDTH, NODE_HEIGHT));
        }

        final List<Double> ys = new ArrayList<>(count);
        double y = startY;
        for (int i = 0; i < count; i++) {
            Rect node = new Rect(startX, y, NODE_WIDTH, NODE_HEIGHT);
            boolean intersects;
            do {
                intersects = false;
                for (Rect r : occupied) {
                    if (node.intersects(r)) {
                        y = r.top + r.height + NODE_HEIGHT;
                        node = new Rect(startX, y, NODE_WIDTH, NODE_HEIGHT);
                        intersects = true;
                        break;
                    }
                }
            } while (intersects);
            ys.add(y);
            occupied.add(node);
            y += COLUMN_SPACING;
        }
        return ys;
    }
}
