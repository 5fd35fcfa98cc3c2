package com.quarelia;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import com.quarelia.bean.Provider;

public abstract class PositionedSize<T extends PositionedSize> implements Comparable, Provider<T> {

    private static int serialCounter = 0;

    @Override
    public String toString() {
        return S[2]
                + serial
                + S[1]
                + posX
                + S[0]
                + posY
                + S[3]
                + width
                + ""
                + height
                + "";
    }

    public void logState(String prefix) {
        System.err.println(prefix + toString());
    }

    protected final int serial = serialCounter++;

    protected int width, height, posX, posY;

    protected PositionedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected PositionedSize(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }

    protected PositionedSize(PositionedSize that) {
        this.posX = that.posX;
        this.posY = that.posY;
        this.width = that.width;
        this.height = that.height;
    }

    public Rectangle getBounds() {
        return new Rectangle(posX, posY, width, height);
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public Point getLocation() {
        return new Point(posX, posY);
    }

    @Override
    public int compareTo(@SuppressWarnings("TypeMayBeWeakened") Object o) {
        PositionedSize that = (PositionedSize) o;
        if (that == this) {
            return 0;
        }

        //widest first, then by creation order
        int sign = this.width != that.width ? that.width - this.width : 0;
        return sign != 0 ? sign : this.serial - that.serial;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getX() {
        return posX;
    }

    int getY() {
        return posY;
    }

    int getArea() {
        return width * height;
    }

    void setSize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    void setSize(Dimension size) {
        setSize(size.width, size.height);
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setHeight(int height) {
        this.height = height;
    }

    void setX(int posX) {
        this.posX = posX;
    }

    void setY(int posY) {
        this.posY = posY;
    }

    void swapAxes() {
        int swap = width;
        width = height;
        height = swap;
        swap = posX;
        posX = posY;
        posY = swap;
    }

    void flipX() {
        posX = -posX - width;
    }

    void flipY() {
        posY = -posY - height;
    }

    private static int mode;    //global mode setting

    public static void setMode(int mode) {
        PositionedSize.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    public static int getModeOffset() {
        return getMode() == 0 ? 70 : 0;
    }

    private static final String[] S;

    //resets the mode, decodes the string table, then resets the serial counter
    static {
        setMode(0);
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0002';
        int key = 89;
        boolean lastPart = false;
        int pos = -1;
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 16;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\b';
            pos = -1;
            key = 4;
            lastPart = true;
        }
        S = decoded;
        serialCounter = 0;
    }
}
