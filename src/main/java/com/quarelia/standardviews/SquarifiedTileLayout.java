/*
 * Places tiles inside a rectangle by packing items into strips that run along the shorter side of
 * the free area. A strip's thickness is proportional to its total weight. An item joins the
 * current strip unless improvesRatio reports that adding it worsens the strip's worst aspect-ratio
 * deviation. In that case the strip is laid out, its thickness is taken off the free area, and a
 * new strip starts with that item. Pixel sizes are rounded down, and the dropped fractions are
 * carried forward, adding a pixel whenever they reach one. Items still pending at the end form a
 * final strip.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BaseTask2;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class SquarifiedTileLayout
extends SortedTileLayout {
    public SquarifiedTileLayout(DataSetPanel editor, TileNode owner, StandardView parent, StandardView[] items, Rectangle view, float width) {
        super(editor, owner, parent, items, view, width);
    }

    @Override
    protected void placeItems(Rectangle view, StandardView[] items) {
        int flag = TileView.getFlag();
        // The cell size serves as the preferred tile aspect ratio; zero falls back to square
        // tiles, ratio 1.
        float targetRatio = this.getCellSize();
        if (targetRatio == 0.0f) {
            targetRatio = 1.0f;
        }
        // A view narrower or shorter than one pixel leaves the items unplaced.
        if (view.width < 1 || view.height < 1) {
            return;
        }
        float totalWeight = 0.0f;
        int n = 0;
        while (n < items.length) {
            totalWeight += this.weightOf(items[n]);
            ++n;
            if (flag == 0) break;
        }
        int offsetX = 0;
        int offsetY = 0;
        int baseX = offsetX;
        int baseY = offsetY;
        float remainingWidth = view.width;
        float remainingHeight = view.height;
        // Pixels per unit of weight: a 100 by 50 view with total weight 10 gives 5000 / 10 = 500.
        float areaScale = view.width * view.height / totalWeight;
        // Strips run horizontally while the free area is taller than wide
        boolean horizontal = remainingWidth < remainingHeight;
        // The strip length is the free width for horizontal strips and the free height otherwise.
        float side = horizontal ? remainingWidth : remainingHeight;
        float remainingWeight = totalWeight;
        List row = new ArrayList();
        float rowWeight = 0.0f;
        float carry = 0.0f;
        int index = 0;
        while (index < items.length) {
            BaseTask2.checkCancelled();
            StandardView item = items[index];
            placement: {
                if (row.size() == 0) {
                    row.add(item);
                    rowWeight = this.weightOf(item);
                    if (flag != 0) break placement;
                }
                // The strip is closed when adding the item would make its worst deviation larger;
                // a strip of zero weight is never closed here.
                if (rowWeight != 0.0f && this.improvesRatio(targetRatio, areaScale, rowWeight, side, (StandardView) row.get(0), (StandardView) row.get(row.size() - 1), item)) {
                    // Thickness is the strip area divided by its length; weight 4 at 500 pixels
                    // per unit over side 50 gives 2000 / 50 = 40 pixels.
                    float exactThickness = rowWeight * areaScale / side;
                    int thickness = (int) Math.floor(exactThickness);
                    // Fractions dropped by flooring carry across strips; two exact thicknesses of
                    // 10.6 become 10 and 11, since the carry reaches 1.2 on the second.
                    carry += exactThickness - (float) thickness;
                    if (carry >= 1.0f) {
                        carry -= 1.0f;
                        ++thickness;
                    }
                    float weightLeft = rowWeight;
                    float sideLeft = side;
                    // Pixels of length per unit of weight, so the cells split side in proportion
                    // to their weights.
                    float sideScale = side / rowWeight;
                    float cellCarry = 0.0f;
                    int cell = 0;
                    while (cell < row.size()) {
                        StandardView member = (StandardView) row.get(cell);
                        int length;
                        cellLength: {
                            // The last cell takes whatever length remains, rounded up, so the
                            // strip covers side despite earlier rounding.
                            if (cell + 1 == row.size()) {
                                length = (int) Math.ceil(sideLeft);
                                if (flag != 0) break cellLength;
                            }
                            float exactLength = this.weightOf(member) * sideScale;
                            length = (int) Math.floor(exactLength);
                            cellCarry += exactLength - (float) length;
                            if (cellCarry >= 1.0f) {
                                cellCarry -= 1.0f;
                                ++length;
                            }
                        }
                        Rectangle bounds;
                        cellBounds: {
                            // Cells of a vertical strip stack downward; cells of a horizontal
                            // strip run left to right.
                            if (!horizontal) {
                                bounds = new Rectangle(offsetX + view.x, offsetY + view.y, thickness, length);
                                offsetY += length;
                                if (flag != 0) break cellBounds;
                            }
                            bounds = new Rectangle(offsetX + view.x, offsetY + view.y, length, thickness);
                            offsetX += length;
                        }
                        this.placeElement(member, bounds);
                        weightLeft -= this.weightOf(member);
                        sideLeft -= (float) length;
                        ++cell;
                        if (flag == 0) break;
                    }
                    if (!horizontal) {
                        // A vertical strip takes its thickness off the free width.
                        baseX += thickness;
                        remainingWidth -= (float) thickness;
                        if (flag == 0) {
                            baseY += thickness;
                            remainingHeight -= (float) thickness;
                        }
                    } else {
                        // A horizontal strip takes its thickness off the free height.
                        baseY += thickness;
                        remainingHeight -= (float) thickness;
                    }
                    // The next strip starts at the corner of the remaining free area.
                    offsetX = baseX;
                    offsetY = baseY;
                    // Orientation, length and pixels per weight are recomputed for the smaller
                    // free area, so the next strip again runs along its shorter side.
                    horizontal = remainingWidth < remainingHeight;
                    side = horizontal ? remainingWidth : remainingHeight;
                    remainingWeight -= rowWeight;
                    areaScale = remainingWidth * remainingHeight / remainingWeight;
                    row.clear();
                    rowWeight = 0.0f;
                }
                // The item that caused the strip to close becomes the first member of the new
                // strip.
                row.add(item);
                rowWeight += this.weightOf(item);
            }
            ++index;
            if (flag == 0) break;
        }
        // The final strip is laid out the same way but without the last-cell fill rule, and its
        // carry is only tested, not stored.
        if (row.size() != 0) {
            float exactThickness = rowWeight * areaScale / side;
            int thickness = (int) Math.floor(exactThickness);
            float lastCarry = carry + (exactThickness - (float) thickness);
            if (lastCarry >= 1.0f) {
                ++thickness;
            }
            float sideScale = side / rowWeight;
            float cellCarry = 0.0f;
            int cell = 0;
            do {
                if (cell >= row.size()) {
                    break;
                }
                StandardView member = (StandardView) row.get(cell);
                float exactLength = this.weightOf(member) * sideScale;
                int length = (int) Math.floor(exactLength);
                cellCarry += exactLength - (float) length;
                if (cellCarry >= 1.0f) {
                    cellCarry -= 1.0f;
                    ++length;
                }
                Rectangle bounds;
                cellBounds: {
                    if (!horizontal) {
                        bounds = new Rectangle(offsetX + view.x, offsetY + view.y, thickness, length);
                        offsetY += length;
                        if (flag != 0) break cellBounds;
                    }
                    bounds = new Rectangle(offsetX + view.x, offsetY + view.y, length, thickness);
                    offsetX += length;
                }
                this.placeElement(member, bounds);
                ++cell;
            } while (flag != 0);
        }
    }

    /**
     * Compares the strip's worst deviation without and with the candidate and returns true when
     * the candidate makes it larger. Only the first member and the last member (or the candidate)
     * are measured.
     */
    private boolean improvesRatio(float useLeftRightSplit, float view, float bColumnFlag, float width, StandardView view1, StandardView expected, StandardView standardView0v) {
        float a = this.worstRatio(useLeftRightSplit, view, bColumnFlag, width, view1, expected);
        float a2 = this.worstRatio(useLeftRightSplit, view, bColumnFlag + this.weightOf(standardView0v), width, view1, standardView0v);
        return a2 > a;
    }

    /**
     * a2 is the thickness of a strip of total weight bColumnFlag, and n and n2 are the lengths of
     * the two measured cells. The result is the largest gap between a cell's length-to-thickness
     * ratio and the target, or its thickness-to-length ratio and the target's inverse. With target
     * 1, thickness 40 and length 50 the gaps are 0.25 and 0.2, so the result is 0.25.
     */
    private float worstRatio(float useLeftRightSplit, float view, float bColumnFlag, float width, StandardView view1, StandardView expected) {
        float sortX1 = this.weightOf(view1);
        float a = this.weightOf(expected);
        float a2 = bColumnFlag * view / width;
        float n = sortX1 * view / a2;
        float n2 = a * view / a2;
        float n3 = 1.0f / useLeftRightSplit;
        return Math.max(Math.max(Math.abs(useLeftRightSplit - n / a2), Math.abs(n3 - a2 / n)), Math.max(Math.abs(useLeftRightSplit - n2 / a2), Math.abs(n3 - a2 / n2)));
    }
}
