/*
 * A BoundedView that projects longitude/latitude points into the frame with a Mercator formula and
 * inverts the projection. moveTo projects a point in place, and selectAt inverts it. Both use the
 * same frame, rotation, scaleFactor and aspectFactor, so the two calls round-trip for a given
 * state.
 */
package com.quarelia.standardviews;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class MercatorProjection extends BoundedView {
    /**
     * Multiplier on the projected latitude; every constructor sets 0.7957747, and only setScale
     * changes it.
     */
    private float scaleFactor;
    /**
     * Latitude is multiplied by this before projecting and divided by it afterwards; 1.0 leaves
     * values unchanged.
     */
    private float aspectFactor;
    
    /**
     * Computed once at class load and used only as the lookup key in getLabel.
     */
    private static final String name;
    
    static {
        // XOR-decodes the obfuscated lookup key
        final char[] chars="".toCharArray();
        int index=0;
        if (chars.length > 0) do {
            final int mask;
            switch(index%7) {
                case 0:
                    mask=95;
                    break;
                case 1:
                    mask=105;
                    break;
                case 2:
                    mask=83;
                    break;
                case 3:
                    mask=125;
                    break;
                case 4:
                    mask=108;
                    break;
                case 5:
                    mask=25;
                    break;
                default:
                    mask=102;
                    break;
            }
            chars[index]=(char)(chars[index]^(9^mask));
            index++;
        } while(index<chars.length);
        name=new String(chars).intern();
    }
    
    public MercatorProjection() {
        this.scaleFactor=0.7957747f;
        this.aspectFactor=1.0f;
    }
    
    public MercatorProjection(final StandardView7 standardView) {
        super(standardView);
        this.scaleFactor=0.7957747f;
        this.aspectFactor=1.0f;
    }
    
    public MercatorProjection(final float initialAngle, final float x, final float y, final float w, final float h) {
        super(initialAngle, x, y, w, h);
        this.scaleFactor=0.7957747f;
        this.aspectFactor=1.0f;
    }
    
    @Override public boolean equals(final Object other) {
        return !(other instanceof MercatorProjection)?false:super.equals(other);
    }
    
    /**
     * Resets rotation, keeps the view's width, and shrinks the height by 1.8533 while centring it.
     * For example, a view 185.33 high gives a frame 100 high, moved down by 42.665.
     */
    @Override public void setFrame(final StandardView7 standardView) {
        this.rotation=0;
        final Rectangle2D.Float bounds=standardView.getBounds();
        final float newH=bounds.height/1.8533f;
        bounds.y+=(bounds.height-newH)/2.0f;
        bounds.height=newH;
        this.bounds.setFrame(bounds);
    }
    
    /**
     * The copy keeps rotation and bounds, but scaleFactor and aspectFactor go back to their
     * defaults.
     */
    @Override public com.quarelia.bean.Provider get2() {
        return new MercatorProjection(this.rotation,this.bounds.x,this.bounds.y,this.bounds.width,this.bounds.height);
    }
    
    protected void setScale(final float scaleFactor,final float aspectFactor) {
        this.scaleFactor=scaleFactor;
        this.aspectFactor=aspectFactor;
    }
    
    @Override public boolean isSelectable() {
        return false;
    }
    
    @Override public boolean isDraggable() {
        return true;
    }
    
    /**
     * Example with rotation 0, aspect 1 and a 360x120 frame at the origin, so h=60 and the centre
     * is (180,60). The point (0,30) gives y=-(0.7958*deg(ln tan 30°))=25.05, so the result is
     * (180,85.05).
     */
    @Override public void moveTo(final Point2D.Float p3d) {
        final float w=this.bounds.width;
        final float h=this.bounds.height/2.0f;
        int mode=BoundedView.getMode();
        final float x2=(float)this.bounds.getCenterX();
        final float y2=(float)this.bounds.getCenterY();
        p3d.x-=this.rotation;
        if(p3d.x<-180.0f) {
            p3d.x+=360.0f;
        }
        float sf=this.scaleFactor;
        // The formula runs on the absolute latitude and sf carries the sign, so negative latitudes
        // mirror positive ones.
        if(p3d.y<0.0f) {
            p3d.y=-p3d.y;
            sf=-sf;
        }
        p3d.y*=this.aspectFactor;
        p3d.y=-(sf*(float)Math.toDegrees(Math.log(Math.tan(Math.toRadians((90.0f-Math.abs(p3d.y))/2.0f)))));
        p3d.y/=this.aspectFactor;
        // 360 degrees of longitude span the full width, and 60 projected units span half the
        // height from the centre.
        p3d.x*=w/360.0f;
        p3d.y*=h/60.0f;
        p3d.x+=x2;
        p3d.y+=y2;
        if(com.quarelia.bean.Bean.getRegistryInstance()==null) {
            mode++;
            BoundedView.setMode(mode);
        }
    }
    
    /**
     * Inverse of moveTo for the same state: in the example above, (180,85.05) returns to (0,30).
     */
    @Override public void selectAt(final Point2D.Float p3d) {
        final float w=this.bounds.width;
        final float h=this.bounds.height/2.0f;
        final float x2=(float)this.bounds.getCenterX();
        final float y2=(float)this.bounds.getCenterY();
        p3d.x-=x2;
        p3d.y-=y2;
        p3d.x/=w/360.0f;
        p3d.y/=h/60.0f;
        float sf=this.scaleFactor;
        if(p3d.y<0.0f) {
            p3d.y=-p3d.y;
            sf=-sf;
        }
        p3d.y/=this.aspectFactor;
        // 90-2·atan(exp(-t)) recovers the latitude from t=y/sf.
        p3d.y=90.0f-2.0f*(float)Math.toDegrees(Math.atan(Math.exp(Math.toRadians(-p3d.y/sf))));
        p3d.y*=this.aspectFactor;
        p3d.x+=this.rotation;
        // Undoes the rotation and wraps once, so values just above 180 come back into range.
        if(p3d.x>180.0f) {
            p3d.x-=360.0f;
        }
    }
    
    @Override public String getLabel() {
        return lookupString(MercatorProjection.name);
    }
}
