package com.quarelia;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractButton;

import com.quarelia.util.ValueUtils;

/**
 * Keeps a history of several Dimensions that can be stepped through when attempting different layouts.
 * 
 * In addition each history also keeps a ratio and level, which are used for ordering.
 * 
 */
@SuppressWarnings("rawtypes")
public class DimensionHistory extends PositionedSize<DimensionHistory> implements Comparable {

    //ordering used for the list of sizes
    private static final Comparator<Dimension> sizeOrder;

    //ratio; higher ratios sort first
    protected float ratio;

    //level relative to siblings
    protected int level;

    //list of sizes, in sorted order
    protected ArrayList<Dimension> sizes;
    
    //index of the current size
    protected int index = 0;

    //whether this is enabled
    protected boolean enabled = true;

    //custom size, if one has been specified
    protected Dimension customSize = null;
    
    //whether this is locked
    protected boolean locked = false;

    //whether a size is currently offered; getBounds() and getLocation() return null when inactive
    protected boolean active = true;

    //the component being sized
    protected Object component;

    @Override
    public void setSize(Dimension size) {
        Dimension[] one = new Dimension[]{size};
        setSizes(one);
    }

    public boolean setSizes(Set<Dimension> sizes) {
        return setSizes(toSortedSet(sizes));
    }

    public boolean setSizes(Dimension[] sizes) {
        SortedSet<Dimension> sortedset = toSortedSet(sizes);
        return setSizes(sortedset);
    }

    public boolean setSizes(SortedSet<Dimension> sizes) {
        ArrayList<Dimension> newSizes = new ArrayList<Dimension>(sizes);
        if (ValueUtils.equalObjects(newSizes, this.sizes)) {
            return false;
        }
        this.sizes = newSizes;
        return true;
    }

    private void selectIndex(int index) {
        this.index = index;
        //set the base-class size directly, not through this class's setSize override
        if (sizes != null) {
            super.setSize(sizes.get(index));
        }
    }

    public boolean setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return false;
        }
        this.enabled = enabled;
        return true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean setCustomSize(Dimension size) {
        if (!ValueUtils.equalObjects(this.customSize, size)) {
            this.customSize = size;
            return true;
        }
        return false;
    }

    public Dimension getCustomSize() {
        return customSize;
    }

    @Override
    void swapAxes() {
        super.swapAxes();
        if (customSize != null) {
            int width = customSize.width;
            customSize.width = customSize.height;
            customSize.height = width;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public Object getComponent() {
        return component;
    }

    @Override
    public String toString() {
        int index = getActiveIndex();
        return S[2]
                + serial
                + S[3]
                + (component == null ? S[6] : component.getClass().getName())
                + " "
                + (!(component instanceof AbstractButton) ? "" : "" + ((AbstractButton) component).getText() + "")
                + (!active ? S[7] : "" + posX + S[0] + posY + "") + S[4] + width + "" + height + S[5] + ratio + S[1] + level + S[8] + (index + 1) + "" + (sizes == null ? 0 : sizes.size())
                + S[4] + sizes + "";
    }

    public DimensionHistory(Object component, Dimension size, float ratio, int level) {
        this(component, toSortedSet(size), ratio, level);
    }

    public DimensionHistory(Object component, Dimension[] sizes, float ratio, int level) {
        this(component, toSortedSet(sizes), ratio, level);
    }

    public DimensionHistory(Object component, Set<Dimension> sizes, float ratio, int level) {
        this(component, toSortedSet(sizes), ratio, level);
    }

    public DimensionHistory(Object component, float ratio, int level) {
        this(component, (SortedSet<Dimension>) null, ratio, level);
    }

    protected static SortedSet<Dimension> toSortedSet(Dimension size) {
        return toSortedSet(new Dimension[]{size});
    }

    protected static SortedSet<Dimension> toSortedSet(Dimension[] sizes) {
        return toSortedSet(Arrays.asList(sizes));
    }

    protected static SortedSet<Dimension> toSortedSet(Collection<Dimension> sizes) {
        SortedSet<Dimension> result = new TreeSet<Dimension>(sizeOrder);
        result.addAll(sizes);
        return result;
    }
    
    protected DimensionHistory(Object component, SortedSet<Dimension> sizes, float ratio, int level) {
        super(sizes == null ? 1 : sizes.first().width, sizes == null ? 1 : sizes.first().height);
        if (sizes != null) {
            setSizes(sizes);
        }
        this.component = component;
        this.ratio = ratio;
        this.level = level;
    }

    @SuppressWarnings("CopyConstructorMissesField")
    public DimensionHistory(DimensionHistory that) {
        super(that);
        boolean firstOnly = getMode() != 0;
        this.ratio = that.ratio;
        this.level = that.level;
        this.index = that.index;
        this.enabled = that.enabled;
        this.customSize = (that.customSize == null) ? null : new Dimension(that.customSize);
        this.locked = that.locked;
        this.active = that.active;
        this.component = that.component;
        this.sizes = new ArrayList(that.sizes.size());
        for (Dimension size : that.sizes) {
            sizes.add(new Dimension(size));
            if (firstOnly) {
                break;
            } //when the mode is non-zero only the first size is copied
        }
    }

    @Override
    public DimensionHistory get2() {
        return copy();
    }

    public DimensionHistory copy() {
        return new DimensionHistory(this);
    }

    @Override
    public Rectangle getBounds() {
        return active ? super.getBounds() : null;
    }

    @Override
    public Point getLocation() {
        return active ? super.getLocation() : null;
    }

    //natural order by preference: most remaining sizes first, then largest ratio first
    @Override
    public int compareTo(Object o) {
        DimensionHistory that = (DimensionHistory) o;
        if (that == this) {
            return 0;
        }

        //have as many remaining as possible
        int sign = that.remaining() - this.remaining();
        if (sign != 0) {
            return sign;
        }

        //pick higher ratio first
        float dratio = that.ratio - this.ratio;
        if (dratio < 0) {
            return -1;
        }
        if (dratio > 0) {
            return 1;
        }

        //force a consistent order
        sign = super.compareTo(that);
        return sign;
    }

    boolean isActive() {
        return active;
    }

    void reset() {
        active = true;
        selectIndex(0);
    }

    boolean advance() {
        if (active) {
            if (index < 0 || index >= sizes.size() - 1) {
                active = false;
            }
        }
        if (active) {
            selectIndex(index + 1);
        }
        return active;
    }

    boolean retreat() {
        if (!active) {
            //inactive, so reactivate it at index 0 and tell caller it succeeded
            selectIndex(0);
            active = true;
            return true;
        } else {
            //active, so step back one size if possible
            if (index > 0) {
                selectIndex(index - 1);
                return true;
            } else {
                return false;
            }
        }
    }

    int remaining() {
        return (active && sizes != null) ? (sizes.size() - 1 - index) : 0;
    }

    @SuppressWarnings("PointlessBooleanExpression")
    int currentIndex() {
        return sizes == null ? 0 : (active==false ? 1 : index);
    }

    Dimension previousSize() {
        if (sizes == null || sizes.isEmpty())
            return null;
        if (active==false)
            return new Dimension(sizes.get(sizes.size()-1)); // the last one was the size at which we became inactive
        if (index > 0)
            return new Dimension(sizes.get(index-1));
        return null;
    }

    private int getActiveIndex() {
        return (active && sizes != null) ? index : -1;
    }

    float peekRatio() {
        return ratio;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            return true;
        }
        return false;
    }

    int peekLevel() {
        return level;
    }

    public int getLevel() {
        return level;
    }

    public boolean setLevel(int level) {
        if (this.level == level)
            return false;

        this.level = level;
        return true;
    }

    private static final String[] S;

    //decodes the string table, then creates the size ordering
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0002';
        int key = 39;
        boolean lastPart = false;
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 87;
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
            partLength = '\u0006';
            pos = -1;
            key = 94;
            lastPart = true;
        }
        S = decoded;
        sizeOrder = new AreaComparator();
    }
}
