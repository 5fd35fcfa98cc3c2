/*
 * Pairs an edge code with a mutable rectangle and an offset, and resize moves that edge so the
 * rectangle's height or width approaches h. The offset is shifted by the same amount as the bounds
 * so the two stay in step.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;

public class EdgeHandle {
    
    public int edge;
    public Rectangle bounds;
    public int offset;
    /**
     * Separator placed between the class name and the bounds in toString.
     */
    private static final String TO_STRING_SEPARATOR = decode("".toCharArray());

    public EdgeHandle(int edge, Rectangle bounds, int offset) {
        this.edge = edge;
        this.bounds = bounds;
        this.offset = offset;
    }
    
    public boolean isVerticalEdge() {
        // Codes 2 and 3 count as vertical edges: resize moves x and width for 2, while 3 reaches
        // only the final width step.
        return edge == 2 || edge == 3;
    }

    @Override
    public String toString() {
        return getClass().getName()+TO_STRING_SEPARATOR+bounds+"]";
    }
    
    public void resize(int h) {
        String[] flags = FloatPoint.getCache();
        if (edge == 0) {
            // For edge 0 with height 50 and h 30, margin is 20, so y moves down 19 and height
            // drops to 31, keeping the bottom fixed while offset follows y.
            int margin = bounds.height - h;
            bounds.y += margin-1; 
            bounds.height -= margin-1;
            offset += margin-1;
            if (flags != null) {
                return;
            }
        }
        if (edge == 1) {
            // Edge 1 keeps y and trims height directly, so height 50 with h 30 becomes exactly 30
            // and offset drops by 20.
            int margin = bounds.height - h;
            bounds.height -= margin;
            offset -= margin;
            if (flags != null) {
                return;
            }
        }
        if (edge == 2) {
            // Edge 2 mirrors edge 0 on the x axis: x advances by margin-1 and width shrinks by the
            // same, keeping the right side fixed.
            int margin = bounds.width - h;
            bounds.x += margin-1;
            bounds.width -= margin-1;
            offset += margin-1;
            if (flags != null) {
                return;
            }
        }
        // width adjustment, applied unless an earlier edge returned
        int margin = bounds.width - h;
        bounds.width -= margin;
        offset -= margin;
    }

    // Decodes an obfuscated string constant
    private static String decode(char[] chars) {
        final int[] key = {13, 62, 69, 6, 20, 17, 46};
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (50 ^ key[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
            
}
