package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

public class ComponentBase implements Positionable
{
    protected static final int STATE_NORMAL = 1;
    protected static final int STATE_HOVER = 2;
    protected static final int STATE_PRESSED = 3;
    
    /**
     * Current position and size
     */
    private Rectangle bounds = new Rectangle();
    
    /**
     * Current state (interaction mode)
     */
    protected int state = STATE_NORMAL;
    
    /**
     * The GUI component
     */
    private JComponent component;
    
    /**
     * The host (coordinate space owner)
     */
    private PointResolver host;
    
    private boolean active = false;
    
    /**
     * Transient value used to save/restore state for flash press
     */
    int savedState;
    
    /**
     * Selects the lighter accent shade.
     */
    private boolean bright = false;
    
    /**
     * Alpha (0.0 to 1.0); below 1 the colours are interpolated with white.
     */
    private float alpha = 1f;
    
    /**
     * Invert flag (swaps fill and text colours)
     */
    private boolean inverted = false;
    
    /**
     * Associated colour scheme
     */
    private com.quarelia.util.ThemeColor palette = com.quarelia.util.Alignment.DEFAULT;
    
    /**
     * Selected painter mode
     */
    private int paintMode = 0;
    
    /**
     * Set of event listeners
     */
    protected EventListenerList listenerList = new EventListenerList();
    
    /**
     * Lazy-created change event instance
     */
    private ElementEvent changeEvent = null;
    
    /**
     * Global paint mode
     */
    private static int globalMode;
    
    private static final String[] strings;
    
    static
    {
        setGlobalMode(0);
    }
    
    /**
     * @param owner the coordinate system
     * @param com the component being adapted
     */
    public ComponentBase(PointResolver owner, JComponent com)
    {
        this.component = com;
        this.host = owner;
        
        ElementRegistry.register(this);
    }
    
    public ComponentBase(PointResolver owner, JComponent com, int width, int height)
    {
        this(owner, com);
        setSize(width, height);
    }
    
    public void setActive(boolean active)
    {
        this.active = active;
    }
    
    public boolean isActive()
    {
        return active;
    }
    
    public JComponent getComponent()
    {
        return component;
    }
    
    public void setPaintMode(int mode)
    {
        this.paintMode = mode;
    }
    
    public String toString()
    {
        String s = bounds.toString();
        return strings[0] + s + "" + state + "";
    }
    
    public int getX()
    {
        return bounds.x;
    }
    
    public int getY()
    {
        return bounds.y;
    }
    
    public int getWidth()
    {
        return bounds.width;
    }
    
    public int getHeight()
    {
        return bounds.height;
    }
    
    /**
     * @return true if the point is not null and in bounds
     */
    public boolean contains(Point point)
    {
        return point != null && bounds.contains(point);
    }
    
    /**
     * Simulate pressing briefly
     */
    public void flashPress()
    {
        savedState = state;
        setStateForPoint(new Point(bounds.x + 1, bounds.y + 1), true);
        
        Timer t = new Timer(100, new FlashReleaseAction(this));
        t.setRepeats(false);
        t.start();
        
        notifyOwner();
    }
        
    /**
     * Resize this element.
     */
    public void setSize(int w, int h)
    {
        if (bounds.width == w && bounds.height == h)
        {
            return;
        }
        
        bounds.width = w;
        bounds.height = h;
        fireChanged();
        component.repaint();
    }
    
    /**
     * Move this element.
     */
    public void setLocation(int x, int y)
    {
        if (bounds.x == x && bounds.y == y)
        {
            return;
        }
        
        bounds.x = x;
        bounds.y = y;
        fireChanged();
        component.repaint();
    }
    
    /**
     * Resize and move this element.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        if (bounds.x == x && bounds.y == y && bounds.width == w && bounds.height == h)
        {
            return;
        }
        
        bounds.x = x;
        bounds.y = y;
        bounds.width = w;
        bounds.height = h;
        fireChanged();
        component.repaint();
    }
    
    public void setBright(boolean flag)
    {
        this.bright = flag;
    }
    
    public void setAlpha(float f)
    {
        this.alpha = f;
    }
    
    public void setInverted(boolean flag)
    {
        this.inverted = flag;
    }
    
    public boolean isInverted()
    {
        return inverted;
    }
    
    public boolean setStateForPoint(Point point, boolean pressed)
    {
        boolean hover = containsPoint(point);
        return setState(pressed ? STATE_PRESSED : hover ? STATE_HOVER : STATE_NORMAL);
    }
    
    public boolean setState(int s)
    {
        if (s == state)
        {
            return false;
        }
        
        state = s;
        component.repaint();
        return true;
    }
    
    /**
     * Set the colour scheme for this element
     * @param colorTable
     */
    public void setPalette(com.quarelia.util.ThemeColor colorTable)
    {
        this.palette = colorTable;
    }
    
    public com.quarelia.util.ThemeColor getPalette()
    {
        return palette;
    }
    
    public Color getHighlightColor()
    {
        // Compare fill colour with text colour
        Color fillColor = getFillColor();
        Color textColor = getTextColor();
        if (!com.quarelia.util.ColorUtil.isCloseEnough(fillColor, textColor))
        {
            return null;
        }
        
        // Select shadow based on filled or empty state
        Color col = inverted ? getAccentColor() : getBaseColor();
        
        // Fade with half alpha
        Color shadowCol = com.quarelia.util.ColorUtil.textColorFor(col);
        shadowCol = com.quarelia.util.ColorUtil.interpolate(Color.WHITE, shadowCol, alpha * 0.5f);
        
        return shadowCol;
    }
    
    protected Color getFrameColor()
    {
        return state == STATE_NORMAL ? palette.colorFor(0.7f) :
        state == STATE_HOVER ? palette.colorFor(0.76666665f) :
        palette.colorFor(0.8333333f);
    }
    
    public Color getTextColor()
    {
        Color textColor = inverted ? getAccentColor() : getBaseColor();
        
        if (alpha < 1f && textColor instanceof Color)
        {
            textColor = com.quarelia.util.ColorUtil.interpolate(Color.WHITE, textColor, alpha);
        }
        return textColor;
    }
    
    /** The colour that the part is drawn in: its text colour. */
    public Color getForeground()
    {
        return getTextColor();
    }
    
    /** The colour that the part is filled with: its fill colour. */
    public Color getBackground()
    {
        return getFillColor();
    }
    
    protected Color getBaseColor()
    {
        return state == STATE_NORMAL ? palette.colorFor(0f) :
        Color.white;
    }
    
    /**
     * Get fill color, interpolated with white when alpha is below 1
     */
    public Color getFillColor()
    {
        Color fillColor = inverted ? getBaseColor() : getAccentColor();
        
        if (alpha < 1f && fillColor instanceof Color)
        {
            fillColor = com.quarelia.util.ColorUtil.interpolate(Color.WHITE, fillColor, alpha);
        }
        return fillColor;
    }
    
    /**
     * Get accent color without interpolation
     */
    protected Color getAccentColor()
    {
        return state == STATE_NORMAL ? palette.colorFor(bright ? 0.6333333f : 0.4f) :
        state == STATE_HOVER ? palette.colorFor(bright ? 0.6333333f : 0.4f) :
        palette.colorFor(bright ? 0.6333333f : 0.4f);
    }
    
    protected Paint getPaint()
    {
        if (component instanceof ItemPanel4)
        {
            ItemPanel4 itemPanel = (ItemPanel4) component;
            
            return itemPanel.getItemStyle().qdAppearance.contentPaint(new Rectangle(0, getY(), 0,
            getY() + getHeight()));
        }
        
        return Color.WHITE;
    }
    
    /**
     * @return <code>true</code> if this element intersects the given point
     */
    public boolean containsPoint(Point pt)
    {
        return bounds.contains(pt);
    }
    
    /**
     * Let the host resolve the given point.
     * @param point reference point
     * @param leftButton 
     * @return the resolved point, or null without a host
     */
    public Point resolvePoint(Point point, boolean leftButton)
    {
        return host == null ? null : host.resolvePoint(this, point, leftButton);
    }
    
    /**
     * Give the host/owner a chance to acknowledge us
     */
    public boolean notifyOwner()
    {
        return host == null ? false : host.accepts(this);
    }
    
    public void addListener(ElementListener l)
    {
        listenerList.add(ElementListener.class, l);
    }
    
    public void removeListener(ElementListener l)
    {
        listenerList.remove(ElementListener.class, l);
    }
    
    void fireChanged()
    {
        Object[] lobj = listenerList.getListenerList();
        for (int i = lobj.length - 2; i >= 0; i -= 2)
        {
            if (lobj[i] == ElementListener.class)
            {
                // Lazy-make event
                if (changeEvent == null)
                {
                    changeEvent = new ElementEvent(this);
                }
                ((ElementListener) lobj[i + 1]).onChange(changeEvent);
            }
        }
    }
    
    /**
     * Paint this element with the painter selected by the paint mode.
     * @param g the drawing graphics
     */
    public void paint(Graphics g)
    {
        if (! (g.getClip().intersects(bounds) || g.getClip().contains(bounds)))
        {
            return;
        }
        
        final int bltPaint = getPaintFlag();
        // While the paint flag is zero each painter falls through to the next one
        switch (paintMode)
        {
            case 6:
                ElementPainter.paintFramed(g, this, active);
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 5:
                ElementPainter.paintFlat(g, this, active);
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 1:
                ElementPainter.paintButton(g, this, true, active);
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 2:
                ElementPainter.paintButton(g, this, false, active);
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 9:
                ElementPainter.paintToggle(g, this, true, active);
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 10:
                ElementPainter.paintToggle(g, this, false, active);
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 7:
                ElementPainter.paintCheckBox(g, this, ((JCheckBox) component).isSelected());
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 11:
                ElementPainter.paintTriState(g, this, ((TriStateBox) component).getState());
                if (bltPaint != 0)
                {
                    return;
                }
                
            case 3:
            case 4:
                throw new RuntimeException(strings[1] + paintMode);
                
            default:
                return;
        }
    }
    
    public static void setGlobalMode(int mode)
    {
        globalMode = mode;
    }
    
    public static int getGlobalMode()
    {
        return globalMode;
    }
    
    /**
     * @return non-zero (stopping paint after one painter) when the global mode is 0
     */
    public static int getPaintFlag()
    {
        int j = getGlobalMode();
        return j == 0 ? 82 : 0;
    }
    
    static
    {
        String[] arrstring = new String[2];
        int j = 0;
        String string = "";
        int n2 = string.length();
        int n3 = 8;
        int n = -1;
        
        // Length-prefixed segments, each XOR-decoded with a seven-value key; an empty table is skipped
        while (n2 > 0)
        {
            n++;
            char[] chars = string.substring(n, n + n3).toCharArray();
            int n6 = 0;
            do
            {
                int key;
                switch (n6 % 7)
                {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 46;
                        break;
                    case 4:
                        key = 117;
                        break;
                    case 5:
                        key = 120;
                        break;
                    default:
                        key = 54;
                        break;
                }
                chars[n6] = (char) (chars[n6] ^ (69 ^ key));
                n6++;
            }
            while (n6 < chars.length);
            arrstring[j++] = new String(chars).intern();
            n += n3;
            if (n < n2)
            {
                n3 = string.charAt(n);
                continue;
            }
            break;
        }
        strings = arrstring;
    }
}
