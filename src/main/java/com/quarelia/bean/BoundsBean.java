package com.quarelia.bean;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class BoundsBean extends Bean<BoundsBean> {
    public double x;
    public double y;
    public double width;
    public double height;
    private static final String[] toStringParts;

    // Unpacks the XOR-masked separators used by toString.
    static {
        String[] parts = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0004';
        int index = -1;
        int key = 74;
        boolean lastBlock = false;
        if (packedLength > 0) while (true) {
            String chunk = packed.substring(++index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            parts[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\t';
            index = -1;
            key = 8;
            lastBlock = true;
        }
        toStringParts = parts;
    }

    public BoundsBean() {
    }

    public BoundsBean(Rectangle2D bounds) {
        this.x = bounds.getX();
        this.y = bounds.getY();
        this.width = bounds.getWidth();
        this.height = bounds.getHeight();
    }

    public BoundsBean(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle2D.Double toRectangle2D() {
        return new Rectangle2D.Double(this.x, this.y, this.width, this.height);
    }

    public Rectangle2D.Float toRectangle2DFloat() {
        return new Rectangle2D.Float((float) this.x, (float) this.y, (float) this.width, (float) this.height);
    }

    public Rectangle toBounds() {
        return this.toRectangle2DFloat().getBounds();
    }

    @Override
    public String toString() {
        return toStringParts[0] + this.x + toStringParts[1] + this.y + toStringParts[2] + this.width + toStringParts[3] + this.height;
    }

    @Override
    @GeneratedMethod
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        BoundsBean other = (BoundsBean) obj;
        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(other.x)) {
            return false;
        }
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(other.y)) {
            return false;
        }
        if (Double.doubleToLongBits(this.width) != Double.doubleToLongBits(other.width)) {
            return false;
        }
        if (Double.doubleToLongBits(this.height) != Double.doubleToLongBits(other.height)) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean equalsBean(Bean obj) {
        BoundsBean other = (BoundsBean) obj;
        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(other.x)) {
            return false;
        }
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(other.y)) {
            return false;
        }
        if (Double.doubleToLongBits(this.width) != Double.doubleToLongBits(other.width)) {
            return false;
        }
        if (Double.doubleToLongBits(this.height) != Double.doubleToLongBits(other.height)) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        long xBits = Double.doubleToLongBits(this.x);
        long yBits = Double.doubleToLongBits(this.y);
        long widthBits = Double.doubleToLongBits(this.width);
        long heightBits = Double.doubleToLongBits(this.height);
        return (((1 * 31 + (int) (xBits ^ xBits >>> 32)) * 31
                + (int) (yBits ^ yBits >>> 32)) * 31
                + (int) (widthBits ^ widthBits >>> 32)) * 31
                + (int) (heightBits ^ heightBits >>> 32);
    }

    public BoundsBean(BoundsBean copyFrom, CopyMarker marker) {
        this.x = copyFrom.x;
        this.y = copyFrom.y;
        this.width = copyFrom.width;
        this.height = copyFrom.height;
    }

    @GeneratedMethod
    protected void copyFieldsFrom(BoundsBean copyFrom) {
        this.x = copyFrom.x;
        this.y = copyFrom.y;
        this.width = copyFrom.width;
        this.height = copyFrom.height;
    }

    @Override
    @GeneratedMethod
    public Bean copyBean() {
        return new BoundsBean(this, null);
    }
}
