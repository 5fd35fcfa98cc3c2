/*
 * Base for views whose content, drawn by a subclass in paintContent2, can be repeated around a
 * centre copy. Flip mode 1 adds a translated copy one content width or height away on each side,
 * mode 2 adds copies mirrored about the content's centre line, and mode 0 adds none.
 * setContentBounds stores the content rectangle and makes the component three times as wide or
 * tall for each flipped axis, to hold the neighbours. paintContent draws nothing until
 * setContentBounds has run. The scale, offset and opacity setters call repaint2 only when the
 * value actually changes. With no flips, a border aligned to half pixels is drawn around the
 * visible part of the content.
 */
package com.quarelia.standardviews;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import com.quarelia.pub.ToolbarBorderManager;
import com.quarelia.standardviews.common.CachedRenderer;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.RectUtil;
import com.quarelia.util.ColorUtil;

public abstract class ScaledView extends CachedRenderer {
    
    protected StandardView7 container;
    /** The host that the view is drawn in: the one it was made with (StandardView2's parent). */
    protected final ChartHost context;
    protected int flipX; // 0='none', 1='normal', 2='mirror'
    protected int flipY; // 0='none', 1='normal', 2='mirror'
    
    protected float scaleX=1.0f;
    protected float offset=0.0f;
    protected float scaleY=1.0f;
    protected float opacity=1.0f;
    
    /**
     * Set to true after a paint pass, and nothing here sets it back to false.
     */
    protected boolean painted=false;
    
    private boolean showBorder=true;
    
    /**
     * The content rectangle without the flip extension. It stays null until setContentBounds runs,
     * and paintContent returns early while it is null.
     */
    private Rectangle2D.Float bounds5;
    
    private static final String decodedText;
    
    static {
        // Creates the shared string table only if none exists yet, then decodes decodedText by
        // XORing each char with 107 ^ decodeKey(i).
        if (ScaledView.getStringTable()==null) ScaledView.setStringTable(new String[4]);
        char[] chars="".toCharArray();
        int i=0;
        if (chars.length > 0) do {
            chars[i]=(char)(chars[i]^(107^decodeKey(i)));
            i++;
        } while (i<chars.length);
        decodedText=new String(chars).intern();
    }
    
    /**
     * The key repeats every 7 chars.
     */
    private static int decodeKey(int index) {
        switch (index%7) {
            case 0: return 118;
            case 1: return 85;
            case 2: return 35;
            case 3: return 124;
            case 4: return 63;
            case 5: return 73;
            default: return 112;
        }
    }
    
    public ScaledView(ChartHost setup, StandardView7 container, int flipx, int flipy) {
        // The decoded text is the second argument to CachedRenderer.
        super(setup, ScaledView.decodedText);
        this.context=setup;
        this.container=container;
        this.flipX=flipx;
        this.flipY=flipy;
    }
    
    public StandardView7 getContainer() {
        return container;
    }
    
    /**
     * Returning on an equal value skips a needless repaint2. A NaN never compares equal, so
     * setting NaN always repaints.
     */
    public void setScaleX(float d) {
        if (scaleX==d) return;
        scaleX=d;
        repaint2();
    }
    
    
    public float getScaleX2() {
        return scaleX;
    }
    
    public void setOpacity(float f) {
        if (opacity==f) return;
        opacity=f;
        repaint2();
    }
    
    public float getOpacity() {
        return opacity;
    }
    
    public void setScaleY(float d) {
        if (scaleY==d) return;
        scaleY=d;
        repaint2();
    }
    
    public float getScaleY() {
        return scaleY;
    }
    
    public void setOffset(float d) {
        if (offset==d) return;
        offset=d;
        repaint2();
    }
    
    public float getOffset() {
        return offset;
    }
    
    /**
     * Unlike the other setters, this does not call repaint2, so the change shows only on the next
     * repaint.
     */
    public void setShowBorder(boolean b) {
        this.showBorder=b;
    }
    
    public boolean isShowBorder() {
        return this.showBorder;
    }
    
    // IMPLEMENTATION: CachedRenderer
    
    @Override
    protected void paintContent(final Graphics2D g0) {
        if (bounds5==null) return;       
        
        // Paint centre
        final Graphics2D g=g0;
        // Draws the centre copy together with its y-direction neighbours.
        paintMirrorY(g);
        
        // Paint neighbours
        Rectangle2D.Float bounds=viewTransform.inverseTransformRect2D(bounds5);
        if (flipX==1) {
            // The three translations add up to zero. For example, orgWidth=100 moves +100, then
            // -200, then +100, so the Graphics ends where it began.
            float orgWidth=viewTransform.inverseScaleX(bounds5.width);
            g.translate(orgWidth, 0);
            
            paintMirrorY(g);
            g.translate(-orgWidth*2, 0);
            paintMirrorY(g);
            g.translate(orgWidth, 0); // return to origin
            
        } else if (flipX==2) {
            float orgX=bounds.x;
            float orgWidth=bounds.width;
            
            // Mirrors about the vertical line through the content centre. With orgX=0 and width
            // 100, the centre is 50, so x=0 maps to 100 and x=100 maps to 0.
            AffineTransform at=AffineTransform.getTranslateInstance(-(orgX+orgWidth/2.0f), 0);
            at.preConcatenate(AffineTransform.getScaleInstance(-1.0, 1.0));
            at.preConcatenate(AffineTransform.getTranslateInstance(orgX+orgWidth/2.0f, 0));
            
            g.transform(at);
            g.translate(orgWidth, 0);
            // The mirrored x-neighbours use paintContent2 directly, so they get no y-direction
            // copies of their own.
            paintContent2(g);
            g.translate(-orgWidth*2, 0);
            paintContent2(g);
            g.translate(orgWidth, 0); // return to origin
            try { // undo the current transform
                // A translate-mirror-translate transform with finite values is invertible, so the
                // catch only rewraps the checked exception.
                g.transform(at.createInverse());
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                throw new RuntimeException(e);
            }
        }
        
        // Paint border
        if (flipX==0 && flipY==0 && showBorder) {
            g.setColor(ColorUtil.scaleAlpha(Color.BLACK, 0.5));
            g.setStroke(new BasicStroke(1.0f));
            
            // intersect the frame with the visible area
            Rectangle2D.Float frame=viewTransform.inverseTransformRect2D(bounds5);
            // Starts from the parent's size, made one pixel narrower and shorter so the right and
            // bottom strokes stay inside it.
            Rectangle2D.Float clip=RectUtil.copyRect((Rectangle2D)new Rectangle(this.getParent().getSize()));
            clip.width=clip.width-1;
            clip.height=clip.height-1;
            // Widens the visible area by 5 pixels on each side that needs a toolbar border.
            if (parent instanceof ViewContext2) {
                ToolbarBorderManager borders=new ToolbarBorderManager((ViewContext2)parent);
                if (borders.needsTopBorder()) {clip.y-=5; clip.height+=5;}
                if (borders.needsLeftBorder()) {clip.x-=5; clip.width+=5;}
                if (borders.needsBottomBorder()) clip.height+=5;
                if (borders.needsRightBorder()) clip.width+=5;
            }
            
            // Intersects the content frame with the visible area.
            float left=Math.max(frame.x, clip.x);
            float right=Math.min(frame.x+frame.width, clip.x+clip.width);
            float top=Math.max(frame.y, clip.y);
            float bottom=Math.min(frame.y+frame.height, clip.y+clip.height);
            
            // align to 1 pixel with half-pixel offsets
            top=Math.round(top+0.5f)-0.5f;
            // Example: a top of 10.2 becomes round(10.7)=11, then 10.5. A 1-pixel stroke centred
            // on a .5 coordinate fills exactly one pixel row.
            bottom=Math.round(bottom+0.5f)-0.5f;
            left=Math.round(left+0.5f)-0.5f;
            right=Math.round(right+0.5f)-0.5f;
            
            // Pure stroke control stops the renderer from shifting the .5 coordinates again.
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            g.draw(new Rectangle2D.Float(left, top, right-left, bottom-top));
        }
        
        painted=true;
    }
    
    /**
     * Draws one copy and, in flip mode 1 or 2, the copies above and below it, leaving the Graphics
     * transform as it found it.
     */
    protected void paintMirrorY(Graphics2D g) {
        paintContent2(g);
        
        // Paint neighbours
        Rectangle2D.Float bounds=viewTransform.inverseTransformRect2D(bounds5);
        if (flipY==1) {
            // Here the offset is the height of the inverse-transformed bounds, whereas the
            // x-direction uses inverseScaleX of the width.
            float orgHeight=bounds.height;
            g.translate(0, orgHeight);
            
            paintContent2(g);
            g.translate(0, -orgHeight*2);
            paintContent2(g);
            g.translate(0, orgHeight); // return to origin
            
        } else if (flipY==2) {
            float orgY=bounds.y;
            float orgHeight=bounds.height;
            
            // Mirrors about the horizontal centre line. For example, orgY=20 and height 60 give a
            // centre of 50, so y=20 maps to 80.
            AffineTransform at=AffineTransform.getTranslateInstance(0, -(orgY+orgHeight/2.0f));
            at.preConcatenate(AffineTransform.getScaleInstance(1.0, -1.0));
            at.preConcatenate(AffineTransform.getTranslateInstance(0, orgY+orgHeight/2.0f));
            
            g.transform(at);
            g.translate(0, orgHeight);
            paintContent2(g);
            g.translate(0, -orgHeight*2);
            paintContent2(g);
            g.translate(0, orgHeight); // return to origin
            try { // undo the current transform
                g.transform(at.createInverse());
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                throw new RuntimeException(e);
            }
        }
        
        painted=true;
    }
    
    // IMPLEMENTATION contract:
    
    protected abstract void paintContent2(Graphics2D g);
    
    // INTERFACE
    
    public Rectangle2D.Float getBounds8() {
        return RectUtil.copyRect(bounds5);
    }
    
    /**
     * Keeps the rectangle as given in bounds5 and passes an extended copy to setBounds.
     */
    protected void setContentBounds(Rectangle2D.Float r5) {
        bounds5=RectUtil.copyRect(r5);
        r5=RectUtil.copyRect(r5);
        this.extendForFlips(r5);
        this.setBounds((Rectangle2D)r5);
    }
    
    /**
     * Example: r=(10,20,100,50) with both flips on becomes (-90,-30,300,150), which leaves room
     * for one copy on every side.
     */
    protected void extendForFlips(Rectangle2D.Float r) {
        if (flipX!=0) {
            r.x-=r.width;
            r.width*=3;
        }
        if (flipY!=0) {
            r.y-=r.height;
            r.height*=3;
        }
    }
    
    public boolean isPainted() {
        return painted;
    }
    
    /**
     * No state to reset at this level.
     */
    public void reset() {
    }
    
    /**
     * One table is shared by every ScaledView, and the static initializer fills it only when it is
     * null.
     */
    private static String[] stringTable;
	
	public static void setStringTable(String[] table) {
		stringTable = table;
	}
	
	public static String[] getStringTable() {
		return stringTable;
	}
}
