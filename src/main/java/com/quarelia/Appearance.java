/*
 * Holds the look-and-feel settings for the canvas, the main toolbar, views, sidebars, device
 * panels and report tabs as public fields, and turns them into Swing paints and colours for the
 * painting code. Instances are kept per data context or per panel source in Constants.appearances.
 * A lookup can create one from the current skin's appearance or from the constructor's defaults,
 * and every lookup then refreshes the nested PanelTheme through syncAppearance. getPaint picks,
 * per component, one of four results: a null paint that leaves the background translucent, the
 * canvas colour, a gradient sized to the enclosing MinorWindow, or the flat view colour. XML
 * reading and writing go through the superclass but route the old viewBorder value through
 * LEGACY_viewBorder, and the hand-written equality, hash and copy members walk the declared
 * instance fields in one fixed order.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.PanelGroups;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.jdom2.Element;

public class Appearance extends AppearanceBase<Appearance>
{
	private static final int maxDepth = 5;

    public static final int KIND = 1;

    // general
    @Alias("canvasColor")
    public Color canvasColour;
    /**
     * A boxed Float, so it can be null. The equality methods treat null as a value of its own,
     * hashCode adds 0 for it, and the constructor starts it at 1.0.
     */
    public Float cyclingToolbarTransparency;

    // main toolbar

    @Alias("mainToolbarHasGradient")
    public boolean mainToolbarHasGradient;
    @Alias("mainToolbarTextColor")
    public Color mainToolbarTextColour;
    @Alias("mainToolbarTransparency")
    public Float mainToolbarTransparency;
    @Alias("showMainBarometerOutline")
    public boolean mainToolbarBarometerOutline;

    // views
    @Alias("transparentWindows")
    public boolean viewTransparent;
    /**
     * Used directly as the flat view colour in getPaint, and handed to createPaint as the gradient
     * colour through getViewPaint.
     */
    @Alias("windowBgColor")
    public Color viewBgColour;
    @Alias("windowBgHasGradient")
    public boolean viewGradient;
    @Alias("windowHasBorder")
    public boolean viewBorder;
    /**
     * fromXml and toXml both leave this null when they return. The setting that takes effect is
     * held in viewBorder.
     */
    @Alias("viewBorder")
    public Boolean LEGACY_viewBorder; // for migrating old appearance objects
    @Alias("showColouredDatasetBorders")
    public boolean viewColouredDatasetBorder;
    @Alias("windowBorderColor")
    public Color viewBorderColour;
    /**
     * Callers are meant to read this through getViewBorderWidth, which raises values below 1 to 1.
     * The raw field may still hold 0 or a negative number.
     */
    @Alias("windowBorderSize")
    public int viewBorderSize;
    @Alias("windowHeaderHasGradient")
    public boolean viewToolbarGradient;
    /**
     * getTransparency returns this value for a component inside a MinorWindow whose context has an
     * appearance.
     */
    @Alias("viewsToolbarTransparencyValue")
    public Float viewToolbarTransparency;
    @Alias("windowFrameColor")
    public Color viewToolbarColour;
    @Alias("viewsToolbarTextColour")
    public Color viewToolbarTextColour;
    @Alias("showViewToolbarBorder")
    public boolean viewToolbarBorder;
    public boolean viewToolbarBoldName;
    @Alias("viewInsideTextColor")
    public Color viewInsideTextColor;

    @Alias("viewTitlesTextColour")
    public Color viewTitlesTextColour;

    /**
     * Read only through isSidebarTransparentFor, and only for panels outside the device group.
     * Device panels are transparent whatever this holds.
     */
    @Alias("sidebarsTransparent")
    public boolean _sidebarTransparent;
    @Alias("sidebarsBgColor")
    public Color sidebarBgColour;
    @Alias("sidebarsBgHasGradient")
    public boolean sidebarGradient;
    @Alias("showSidebarsBorder")
    public boolean sidebarBorder;
    @Alias("sidebarsBorderColour")
    public Color sidebarBorderColour;
    /**
     * Clamped to at least 1 by getSidebarBorderWidth, the same way viewBorderSize is.
     */
    @Alias("sidebarsBorderSize")
    public int sidebarBorderSize;
    @Alias("showSidebarsToolbarBorder")
    public boolean sidebarToolbarBorder;
    @Alias("sidebarsToolbarGradient")
    public boolean sidebarToolbarGradient;
    @Alias("sidebarsToolbarColour")
    public Color sidebarToolbarColour;
    @Alias("sidebarsToolbarTextColour")
    public Color sidebarToolbarTextColour;
    public boolean sidebarToolbarBoldName;
    public Float sidebarToolbarTransparency;

    // devices
    @Alias("windowHasShadow")
    public boolean deviceShadows;
    public int deviceSpacing;
    public int deviceInterSpacing;

    /**
     * A nested theme derived from the fields here. syncAppearance creates it when it is null and
     * calls updateFrom(this) on every getAppearanceFor, getAppearanceForKey and
     * apply(ChangeEvent2), so edits to these fields reach it on the next such call.
     */
    @Alias("qdAppearance")
    public PanelTheme qdAppearance;

    // tabs
    @Alias("reportTabTextColour")
    public Color tabTextColour;
    @Alias("tabTextLinesSize")
    public int tabTextLines;
    @Alias("reportTabBackgroundColour")
    public Color tabBackgroundColour;
    @Alias("reportTabsSelectedHasGradient")
    public boolean tabSelectedGradient;
    public boolean tabSelectedBold;
    public boolean tabHasFixedColour;
    public Color tabFixedColour;
    @Alias("reportTabsShowShapesofUnselected")
    public boolean tabUnselectedOpaque;
    @Alias("tabsScrolling")
    public boolean tabScrolling;
    @Alias("tabsShowOutline")
    public boolean tabOutline;
    @Alias("tabsShowShadow")
    public boolean tabShadow;
    @Alias("tabsBlendUnselectedTabsWithBackground")
    public boolean tabBlendUnselectedWithBackground;
    /**
     * May be null. In that case getTabFont builds a fallback style from tabTextColour instead.
     */
    @Alias("reportTabFont")
    public TextStyle tabFont;

    // menu visibility
    public ArrayList<VisibilityItem> menus;

    //
    // Constructor
    //
    
    /**
     * Constructor
     * <p>
     * Creates an appearance with the default values.
     */
    public Appearance()
    {
        // Gives every declared field a starting value. The colours are built from packed integers,
        // and the boxed Float transparencies all start at 1.0, which is also the value
        // getTransparency falls back to.
        canvasColour = new Color(12832742);
        cyclingToolbarTransparency = 1.0F;
        mainToolbarHasGradient = false;
        mainToolbarTextColour = new Color(1515050);
        mainToolbarTransparency = 1.0F;
        mainToolbarBarometerOutline = true;
        viewTransparent = false;
        viewBgColour = Color.white;
        viewGradient = false;
        viewBorder = true;
        LEGACY_viewBorder = null;
        viewColouredDatasetBorder = false;
        viewBorderColour = new Color(8884643);
        viewBorderSize = 1;
        viewToolbarGradient = false;
        viewToolbarTransparency = 1.0F;
        viewToolbarColour = new Color(14476530);
        viewToolbarTextColour = new Color(3817290);
        viewToolbarBorder = true;
        viewToolbarBoldName = true;
        viewInsideTextColor = new Color(3750201);
        viewTitlesTextColour = new Color(3756675);
        _sidebarTransparent = false;
        sidebarBgColour = new Color(13687016);
        sidebarGradient = false;
        sidebarBorder = true;
        sidebarBorderColour = new Color(8884643);
        sidebarBorderSize = 1;
        sidebarToolbarBorder = true;
        sidebarToolbarGradient = false;
        sidebarToolbarColour = new Color(14344685);
        sidebarToolbarTextColour = new Color(3817290);
        sidebarToolbarBoldName = true;
        sidebarToolbarTransparency = 1.0F;
        deviceShadows = false;
        deviceSpacing = 6;
        deviceInterSpacing = 0;
        // A fresh theme. syncAppearance later fills it from these fields.
        qdAppearance = new PanelTheme();
        tabTextColour = new Color(2963274);
        tabTextLines = 1;
        tabBackgroundColour = new Color(14476530);
        tabSelectedGradient = false;
        tabSelectedBold = true;
        tabHasFixedColour = false;
        tabFixedColour = new Color(12832742);
        tabUnselectedOpaque = false;
        tabScrolling = true;
        tabOutline = true;
        tabShadow = true;
        tabBlendUnselectedWithBackground = false;
        // The tab font is created up front, so getTabFont returns this object rather than its
        // fallback until the field is set to null.
        tabFont = new TextStyle(new Color(2963274), 11.0F, false);
        // Starts as an empty list, not null. findOrCreateMenu and the copy members still allow
        // null, for instances whose list was cleared.
        menus = new ArrayList<>();
    }

    //
    // Utils
    //
    
	/**
	 * Find or create a menu visibility item
	 * @param name Menu path in 'A > B > ...' form.
	 * @return The (unique) menu visibility item, or null if name is null
	 */
    public VisibilityItem findOrCreateMenu(String name)
    {
        String[] sharedStrings = AppearancePanel.getSharedStrings();
        // A null name returns null before the list is touched, so this method never adds an item
        // with a null name.
        if (name == null) return null;
        // The list is created lazily because copying from an instance with a null list, or
        // assigning the public field, can leave it null.
        if (this.menus == null) this.menus = new ArrayList<VisibilityItem>();
        
        // try to find existing
        for (VisibilityItem item : this.menus)
        {
            // A linear scan that compares the whole path with case-sensitive String.equals, so
            // "File > Open" and "File>Open" are different entries. The first match wins.
            if (name.equals(item.getName())) return item;
        }

        // doesn't exist, so create one
        VisibilityItem item = new VisibilityItem(name);
        this.menus.add(item);
        return item;
    }

    //
    // Getters & setters
    //
    
    /**
     * Get the fill paint for a sidebar toolbar.
     * 
     * @param r The rectangle within which the paint is needed
     * @return The paint
     */
    public Paint getSidebarPaint(Rectangle r)
    {
        // Passes the sidebar toolbar's gradient flag and colour, together with the caller's area,
        // to createPaint. The sidebar background fields are not involved here.
        return createPaint(r,
                this.sidebarToolbarGradient,
                this.sidebarToolbarColour);
    }

    /**
     * Get the fill paint for a view.
     * 
     * @param r The rectangle within which the paint is needed
     * @return The paint
     */
    public Paint getViewPaint(Rectangle r)
    {
        // getPaint calls this with a rectangle that spans the whole enclosing window, not the
        // component alone.
        return createPaint(r,
                this.viewGradient,
                this.viewBgColour);
    }
    
    /**
     * Get the fill paint for a sidebar.
     * 
     * @param r The rectangle within which the paint is needed
     * @param visualiser The panel key of the visualiser for which the sidebar's paint is being requested
     * @return The paint
     */
    public Paint getSidebarPaintFor(Rectangle r, Key2 visualiser)
    {
    	// Device panels, and any panel when _sidebarTransparent is set, get no paint at all. Only
    	// otherwise are the sidebar's gradient flag and background colour used.
    	if (isSidebarTransparentFor(visualiser))
    	{
        	return null; // Returning null makes the background translucent
    	}
    	else
    	{
	        return createPaint(r,
	                this.sidebarGradient,
	                this.sidebarBgColour);
    	}
    }

    /**
     * Get the fill paint for a sidebar in a given colour.
     * 
     * @param r The rectangle within which the paint is needed
     * @param colour The colour of the sidebar
     * @return The paint
     */
    public Paint getSidebarPaintFor(Rectangle r, Color colour)
    {
        // Uses the same gradient flag as the sidebar background but a colour chosen by the caller.
        // No transparency check is made, so this goes to createPaint even for device panels.
        return createPaint(r,
                this.sidebarGradient,
                colour);
    }

    /**
     * Get whether the sidebar of a specific visualiser is transparent.
     * <p>
     * @param visualiser The panel key of the visualiser
     * @return true for device panels, otherwise the sidebar transparency setting
     */
    public boolean isSidebarTransparentFor(Key2 visualiser)
    {
    	// Device panels are always transparent
    	if (PanelGroups.DEVICES.contains(visualiser))
    	{
    		return true;
    	}
    	else
    	{
    		// Every panel outside PanelGroups.DEVICES shares this one setting.
    		return this._sidebarTransparent;
    	}
    }
    
    public int getKind()
    {
        return 5;
    }

    /** The text colour of the main toolbar's buttons (ObjectMenu's query button). */
    public Color getTextColor()
    {
        return this.mainToolbarTextColour;
    }

    /** The colour of a view's toolbar (ViewController2 gives it to the main panel's toolbar). */
    public Color getToolbarColour()
    {
        return this.viewToolbarColour;
    }

    /**
     * Get a toolbar colour blended from the canvas colour and the main toolbar text colour.
     * 
     * @return Toolbar colour
     */
    public Color getBlendedToolbarColour()
    {
        // Uses the two-argument blend, so the weighting is whatever ColorUtil applies by default.
        // Like getFadedCanvasColour, it is computed afresh on each call.
        return ColorUtil.blend(this.canvasColour,
                this.mainToolbarTextColour);
    }

    /**
     * Get the fill paint for a view toolbar
     * 
     * @param r The rectangle within which the paint is needed
     * @return The paint
     */
    public Paint getDefaultToolbarPaint(Rectangle r)
    {
        // Shorthand for the uncoloured variant: the coloured flag is fixed at false.
        return getToolbarPaint(r, false);
    }

    /**
     * Get the fill paint for a colour view toolbar
     * 
     * @param r The rectangle within which the paint is needed
     * @return The paint
     */
    public Paint getToolbarPaint(Rectangle r, boolean coloured)
    {
        // Both toolbar variants use the view toolbar's gradient flag and colour. Only the coloured
        // flag passed to createToolbarPaint differs between them.
        return createToolbarPaint(r,
                this.viewToolbarGradient,
                this.viewToolbarColour,
                coloured);
    }
    
	/**
	 * @return The faded canvas colour
	 */
	public Color getFadedCanvasColour()
	{
		// Computed again on each call from canvasColour; 0.6f is the weight handed to
		// ColorUtil.blend.
		return ColorUtil.blend(this.canvasColour, Color.WHITE, 0.6f);
	}

    /**
     * Get whether a visualiser is transparent or not.
     * <p>
     * @param ctx Visualiser's context, to check for a background
     * @return true if the visualiser has a background set, false otherwise
     */
    public boolean isTransparentFor(DataTable2 ctx)
    {
    	// Checks the background preference under the VIEW panel's background key, not under any
    	// key the caller has. Within getPaint, this decides between a null paint and the canvas
    	// colour once transparency applies.
    	return hasBackground(ctx, PanelKeys.VIEW.background);
    }

    /**
     * Get whether a panel key has a background set for it, with no panel context.
     * @param key The panel key
     * @return true if a background is set under the key, false otherwise
     */
    public boolean hasBackground(Key2 key)
    {
    	// The context is passed on as null, so only the key takes part in the lookup.
    	return hasBackground(null, key);
    }

    /**
     * Get whether a panel has a background or not.
     * @param ctx The panel's context, to check for a background
     * @param key The panel key
     * @return true if the panel has a background set, false otherwise
     */
    private boolean hasBackground(DataTable2 ctx, Key2 key)
    {
    	// Every panel's background is looked up through this one shared preference.
    	StringPreference prefs = Constants.panelBackground;

    	// isDefinedFor is checked first, so get is called only for keys the preference knows. The
    	// null third argument is the fallback when nothing is stored.
    	Object color = prefs.isDefinedFor(key) ? prefs.get(ctx, key, null) : null;

    	// Any non-null stored value counts as a background. Its content is never inspected.
    	return null != color;
    }
    
    /**
     * Get the paint for drawing a view.
     * <p>
     * The paint obtained from this method should be set as the background colour for the
     * given {@code comp} component.
     * 
     * @param ctx The visualiser's Context, to check for their own background
     * @param key The visualiser's key
     * @param comp The view component that is being drawn
     * @return The paint for the given component
     */
    public Paint getPaint(DataTable2 ctx, Key2 key, Component comp)
    {
    	// Has its own background?
    	if (hasBackground(ctx, key))
    	{
    		// A panel with a background of its own returns null before any window lookup, so none
    		// of this appearance's colours apply to it.
    		return null;
    	}
    	
    	// The nearest MinorWindow ancestor of comp, or null when comp is not inside one.
    	MinorWindow window = (MinorWindow)SwingUtilities.getAncestorOfClass(MinorWindow.class, comp);
    	// && binds tighter than ||, so this reads: viewTransparent OR (a window was found AND it
    	// has an owner key AND transparentDevices is enabled for that owner). The null checks keep
    	// getOwnerKey from being called on a missing window.
    	boolean maybeTransparent =
    		this.viewTransparent
    		|| (null != window)
    		    && (null != window.getOwnerKey())
    		    && Constants.transparentDevices.isEnabledFor(window.getOwnerKey());
    	
    	if (maybeTransparent)
    	{
	        // In this branch the view background colour is never used. A view-level background in
	        // ctx gives null; otherwise the canvas colour fills the view.
	        return isTransparentFor(ctx)
	                ? null // Returning null makes the background translucent
	                : this.canvasColour;
    	}
    	else
    	if (this.viewGradient)
    	{
    		// The ancestor is looked up again. Without a window there is no area to lay the
    		// gradient over, so null is returned even though viewGradient is set.
    		Component devWin = SwingUtilities.getAncestorOfClass(MinorWindow.class,comp);
    		if (null==devWin) return null;
    		// The rectangle covers the whole window and is converted into comp's coordinates, so
    		// every component in the window gets a slice of one window-sized gradient. Example: a
    		// component whose origin sits at (10, 40) in a 300x200 window gets the rectangle (-10,
    		// -40, 300, 200).
    		Rectangle r = new Rectangle(devWin.getSize());
    		r = SwingUtilities.convertRectangle(devWin, r, comp);
    		return getViewPaint(r);
    	}
    	else
    	{
    		// Neither transparency nor a gradient applies, so the flat view background colour is
    		// used.
    		return viewBgColour;
    	}
    }
    
    @Override
    public String toString()
    {
        // Delegates to describe, which this class inherits, so the text is whatever the base class
        // produces from this instance.
        return describe();
    }

	/**
	 * The border width, in pixels.
	 * <p>
	 * @return The border width, at least 1.
	 */
	public int getViewBorderWidth ()
	{
		// Example: viewBorderSize values of 0 and -3 both give 1, and 4 gives 4.
		return Math.max(1, viewBorderSize);
	}

	/**
	 * The sidebar's border width, in pixels.
	 * <p>
	 * @return The border width, at least 1.
	 */
	public int getSidebarBorderWidth ()
	{
		// The same clamp as getViewBorderWidth, applied to sidebarBorderSize.
		return Math.max(1, sidebarBorderSize);
	}
	
	/**
	 * Set a new QD appearance.
	 * <p>
	 * @param qdAppearance The new theme.
	 */
	public void setQdAppearance (PanelTheme qdAppearance)
	{
		// Only replaces the reference. The new theme is not synced here; that happens on the next
		// syncAppearance, when updateFrom(this) overwrites it from these fields.
		this.qdAppearance = qdAppearance;
	}
	
	/**
	 * Applies a change of its context to this appearance: the theme is brought in line with it.
	 */
	public void apply(ChangeEvent2 change)
	{
		// The event itself is not read. Any change leads to a full resync of the nested theme from
		// the current fields.
		syncAppearance();
	}

	/** Writes the settings of this appearance into the given one (a style's appearance onto a view's). */
	public void apply(Appearance target)
	{
		// Copies from this appearance into target, overwriting every field target declares. target
		// gets its own copies of the nested theme, the tab font and the menu list, while colours
		// and Floats are shared.
		target.copyFields(this);
	}

	/** A copy of this appearance. */
	@Override
	public Appearance copy()
	{
		// super.copy() is declared to return a more general type, so the result is cast back to
		// Appearance.
		return (Appearance) super.copy();
	}

	/**
	 * Updates the QD appearance from this appearance, creating it first if missing.
	 */
	private void syncAppearance ()
	{
		// Covers instances whose theme was set to null through the public field, setQdAppearance
		// or a copy.
		if (qdAppearance == null)
		{
			qdAppearance = new PanelTheme();
		}
		// Runs on every sync, not only after creation, so an existing theme is also refreshed from
		// the current fields.
		qdAppearance.updateFrom(this);
	}

	/**
	 * Get the tab text style.
	 * 
	 * @param create Set to true to store a newly created text style in the appearance
	 * @return The text style
	 */
	public TextStyle getTabFont(boolean create)
	{
		// A stored style is returned as is, without checking it against tabTextColour.
		if (tabFont != null)
		{
			return tabFont;
		}
		
		// The fallback takes its colour from tabTextColour and is passed through resolved() before
		// it is returned.
		TextStyle style = new TextStyle(this.tabTextColour, false).resolved();
		// Only when create is true is the fallback stored. Example: with tabFont null and create
		// false, each call builds and returns a new, unshared style, and the field stays null.
		if (create)
		{
			this.tabFont = style;
		}
		return style;
	}
	
	/**
	 * Get the view toolbar transparency setting for a given component.
	 * <p>
	 * @param component The component for which the transparency setting is required.
	 * @return The transparency setting.
	 */
	public static float getTransparency (Component component)
	{
		// No enclosing window means full opacity, 1.0.
		MinorWindow window = MinorWindow.forComponent(component);
		if (window == null) return 1.0f;
		// A host that has transparency disabled also forces 1.0. A window without a host goes on
		// to the appearance lookup.
		if (window.getHost() != null && !window.getHost().isTransparencyEnabled()) return 1.0f;

		// With doCreate true, a context that has no appearance yet gets a default one stored for
		// it, so this query can register one as a side effect. Only a null context gives null
		// here.
		Appearance appearance = Appearance.getAppearanceFor(window.getContext(), true);
		if (appearance == null) return 1.0f;
		
		// The Float is unboxed into the float return value.
		return appearance.viewToolbarTransparency;
	}

    /**
     * Looks up the appearance for one context in Constants.appearances. It returns null for a null
     * context, or when none is stored and doCreate is false. With doCreate true, a missing entry
     * is filled from getDefaultAppearance and stored before returning. Every non-null result,
     * whether new or found, is resynced so that its qdAppearance matches its fields.
     */
    public static Appearance getAppearanceFor(DataTable2 ctx, boolean doCreate)
    {
        if (ctx == null) return null;
        
        Appearance appearance = Constants.appearances.getForContext(ctx);
        if (appearance == null && !doCreate) return null;
        
        if (appearance == null)
        {
            appearance = getDefaultAppearance();
            // Stored before syncing, so later lookups for the same context return this very
            // instance and see edits made to it.
            Constants.appearances.setForContext(ctx, appearance);
        }
        appearance.syncAppearance();
        return appearance;
    }
    
    /** The same as {@link #getAppearanceFor(DataTable2, boolean)}. */
    public static Appearance forModel(DataTable2 ctx, boolean doCreate)
    {
        return getAppearanceFor(ctx, doCreate);
    }

    /** The same as {@link #getAppearanceFor(DataTable2, boolean)}. */
    public static Appearance of(DataTable2 ctx, boolean doCreate)
    {
        return getAppearanceFor(ctx, doCreate);
    }

    /** The same as {@link #getAppearanceForKey(PanelSource, boolean)}. */
    public static Appearance forTarget(PanelSource key, boolean doCreate)
    {
        return getAppearanceForKey(key, doCreate);
    }

    /**
     * Returns a deep copy of the current skin's appearance when the skin, its theme and that
     * theme's appearance are all present, so callers can change the result without altering the
     * skin. If any of these is missing, it returns a new instance with the constructor's defaults.
     */
    public static Appearance getDefaultAppearance()
    {
    	NamedTheme skin = SkinManager.getCurrentSkin();
    	if (skin != null && skin.theme != null && skin.theme.appearance != null)
    	{
    		// deepCopy is declared to return Bean, hence the cast.
    		return (Appearance) skin.theme.appearance.deepCopy();
    	}
    	else
    	{
    		return new Appearance();
        }
        
    }
    
    /**
     * The same flow as getAppearanceFor, but keyed by a PanelSource and stored through the
     * getForKey and setForKey entries of Constants.appearances. A null key gives null.
     */
    public static Appearance getAppearanceForKey(PanelSource key, boolean doCreate)
    {
        if (key == null) return null;
        
        Appearance appearance = Constants.appearances.getForKey(key);
        if (appearance == null && !doCreate) return null;
        
        if (appearance == null)
        {
            appearance = getDefaultAppearance();
            Constants.appearances.setForKey(key, appearance);
        }
        appearance.syncAppearance();
        return appearance;
    }
    
    /**
     * Populates the object from an XML element.
     * <p>
     * A legacy <viewBorder> value, if present, is moved into {@code viewBorder}.
     */
    @Override
    public void fromXml(SerializerOptions serializerOptions_, Element e) throws ClassNotFoundException,
    	IllegalAccessException, InstantiationException
	{
    	// Cleared first, so a value left over from an earlier call, or copied in, cannot be
    	// mistaken for one read from this element.
    	this.LEGACY_viewBorder = null;
    	super.fromXml(serializerOptions_, e);
    	// A legacy value found in the XML is applied after super.fromXml, so it overrides whatever
    	// viewBorder received from its own entry. The legacy field is then cleared again.
    	if (this.LEGACY_viewBorder != null)
    	{
    		this.viewBorder = this.LEGACY_viewBorder;
    		this.LEGACY_viewBorder = null;
    	}
	}
	
	/**
	 * Produce a named XML element for this object and all its fields.
     * <p>
     * The legacy <viewBorder> value is written from {@code viewBorder} and cleared
     * afterwards.
	 */
	@Override
	public NamedElement toXml(SerializerOptions serializerOptions_)
	{
		// viewBorder is mirrored into the legacy field while super.toXml runs, so the output also
		// carries it under the legacy field's entry.
		this.LEGACY_viewBorder = this.viewBorder;
		try
		{
			return super.toXml(serializerOptions_);
		}
		finally
		{
			// The finally block clears the field even if serialization throws. Otherwise it would
			// linger and change the results of fieldsEqual and hashCode, both of which include it.
			this.LEGACY_viewBorder = null;
		}
	}

	/**
	 * obj must be an Appearance, because it is cast without a check. Each clause of the OR chain
	 * is true when one field differs, and the first true clause makes the method return false.
	 * qdAppearance and tabFont are compared through BeanUtils3.beansEqualFiltered with the
	 * caller's policy, and menus through listsEqualFiltered.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFiltered (Bean obj, NullResultPolicy filterForNested)
	{
		final Appearance other = (Appearance) obj;
		
		// A Color field counts as equal when both sides hold the same reference, or when both are
		// non-null, of the same runtime class and equal. So a plain Color and a Color subclass
		// holding the same RGB compare as different. Boxed Floats skip the class check, and the
		// menu lists must be of the same list class.
		if (false
			|| (( this.canvasColour != other.canvasColour && (( this.canvasColour == null || other.canvasColour == null || !this.canvasColour.getClass().equals(other.canvasColour.getClass())) || !this.canvasColour.equals(other.canvasColour))))
			|| (( this.cyclingToolbarTransparency != other.cyclingToolbarTransparency && (( this.cyclingToolbarTransparency == null || other.cyclingToolbarTransparency == null) || !this.cyclingToolbarTransparency.equals(other.cyclingToolbarTransparency))))
			|| (this.mainToolbarHasGradient != other.mainToolbarHasGradient)
			|| (( this.mainToolbarTextColour != other.mainToolbarTextColour && (( this.mainToolbarTextColour == null || other.mainToolbarTextColour == null || !this.mainToolbarTextColour.getClass().equals(other.mainToolbarTextColour.getClass())) || !this.mainToolbarTextColour.equals(other.mainToolbarTextColour))))
			|| (( this.mainToolbarTransparency != other.mainToolbarTransparency && (( this.mainToolbarTransparency == null || other.mainToolbarTransparency == null) || !this.mainToolbarTransparency.equals(other.mainToolbarTransparency))))
			|| (this.mainToolbarBarometerOutline != other.mainToolbarBarometerOutline)
			|| (this.viewTransparent != other.viewTransparent)
			|| (( this.viewBgColour != other.viewBgColour && (( this.viewBgColour == null || other.viewBgColour == null || !this.viewBgColour.getClass().equals(other.viewBgColour.getClass())) || !this.viewBgColour.equals(other.viewBgColour))))
			|| (this.viewGradient != other.viewGradient)
			|| (this.viewBorder != other.viewBorder)
			|| (( this.LEGACY_viewBorder != other.LEGACY_viewBorder && (( this.LEGACY_viewBorder == null || other.LEGACY_viewBorder == null) || !this.LEGACY_viewBorder.equals(other.LEGACY_viewBorder))))
			|| (this.viewColouredDatasetBorder != other.viewColouredDatasetBorder)
			|| (( this.viewBorderColour != other.viewBorderColour && (( this.viewBorderColour == null || other.viewBorderColour == null || !this.viewBorderColour.getClass().equals(other.viewBorderColour.getClass())) || !this.viewBorderColour.equals(other.viewBorderColour))))
			|| (this.viewBorderSize != other.viewBorderSize)
			|| (this.viewToolbarGradient != other.viewToolbarGradient)
			|| (( this.viewToolbarTransparency != other.viewToolbarTransparency && (( this.viewToolbarTransparency == null || other.viewToolbarTransparency == null) || !this.viewToolbarTransparency.equals(other.viewToolbarTransparency))))
			|| (( this.viewToolbarColour != other.viewToolbarColour && (( this.viewToolbarColour == null || other.viewToolbarColour == null || !this.viewToolbarColour.getClass().equals(other.viewToolbarColour.getClass())) || !this.viewToolbarColour.equals(other.viewToolbarColour))))
			|| (( this.viewToolbarTextColour != other.viewToolbarTextColour && (( this.viewToolbarTextColour == null || other.viewToolbarTextColour == null || !this.viewToolbarTextColour.getClass().equals(other.viewToolbarTextColour.getClass())) || !this.viewToolbarTextColour.equals(other.viewToolbarTextColour))))
			|| (this.viewToolbarBorder != other.viewToolbarBorder)
			|| (this.viewToolbarBoldName != other.viewToolbarBoldName)
			|| (( this.viewInsideTextColor != other.viewInsideTextColor && (( this.viewInsideTextColor == null || other.viewInsideTextColor == null || !this.viewInsideTextColor.getClass().equals(other.viewInsideTextColor.getClass())) || !this.viewInsideTextColor.equals(other.viewInsideTextColor))))
			|| (( this.viewTitlesTextColour != other.viewTitlesTextColour && (( this.viewTitlesTextColour == null || other.viewTitlesTextColour == null || !this.viewTitlesTextColour.getClass().equals(other.viewTitlesTextColour.getClass())) || !this.viewTitlesTextColour.equals(other.viewTitlesTextColour))))
			|| (this._sidebarTransparent != other._sidebarTransparent)
			|| (( this.sidebarBgColour != other.sidebarBgColour && (( this.sidebarBgColour == null || other.sidebarBgColour == null || !this.sidebarBgColour.getClass().equals(other.sidebarBgColour.getClass())) || !this.sidebarBgColour.equals(other.sidebarBgColour))))
			|| (this.sidebarGradient != other.sidebarGradient)
			|| (this.sidebarBorder != other.sidebarBorder)
			|| (( this.sidebarBorderColour != other.sidebarBorderColour && (( this.sidebarBorderColour == null || other.sidebarBorderColour == null || !this.sidebarBorderColour.getClass().equals(other.sidebarBorderColour.getClass())) || !this.sidebarBorderColour.equals(other.sidebarBorderColour))))
			|| (this.sidebarBorderSize != other.sidebarBorderSize)
			|| (this.sidebarToolbarBorder != other.sidebarToolbarBorder)
			|| (this.sidebarToolbarGradient != other.sidebarToolbarGradient)
			|| (( this.sidebarToolbarColour != other.sidebarToolbarColour && (( this.sidebarToolbarColour == null || other.sidebarToolbarColour == null || !this.sidebarToolbarColour.getClass().equals(other.sidebarToolbarColour.getClass())) || !this.sidebarToolbarColour.equals(other.sidebarToolbarColour))))
			|| (( this.sidebarToolbarTextColour != other.sidebarToolbarTextColour && (( this.sidebarToolbarTextColour == null || other.sidebarToolbarTextColour == null || !this.sidebarToolbarTextColour.getClass().equals(other.sidebarToolbarTextColour.getClass())) || !this.sidebarToolbarTextColour.equals(other.sidebarToolbarTextColour))))
			|| (this.sidebarToolbarBoldName != other.sidebarToolbarBoldName)
			|| (( this.sidebarToolbarTransparency != other.sidebarToolbarTransparency && (( this.sidebarToolbarTransparency == null || other.sidebarToolbarTransparency == null) || !this.sidebarToolbarTransparency.equals(other.sidebarToolbarTransparency))))
			|| (this.deviceShadows != other.deviceShadows)
			|| (this.deviceSpacing != other.deviceSpacing)
			|| (this.deviceInterSpacing != other.deviceInterSpacing)
			|| (( this.qdAppearance != other.qdAppearance && (( this.qdAppearance == null || other.qdAppearance == null) || !BeanUtils3.beansEqualFiltered(this.qdAppearance, other.qdAppearance, filterForNested))))
			|| (( this.tabTextColour != other.tabTextColour && (( this.tabTextColour == null || other.tabTextColour == null || !this.tabTextColour.getClass().equals(other.tabTextColour.getClass())) || !this.tabTextColour.equals(other.tabTextColour))))
			|| (this.tabTextLines != other.tabTextLines)
			|| (( this.tabBackgroundColour != other.tabBackgroundColour && (( this.tabBackgroundColour == null || other.tabBackgroundColour == null || !this.tabBackgroundColour.getClass().equals(other.tabBackgroundColour.getClass())) || !this.tabBackgroundColour.equals(other.tabBackgroundColour))))
			|| (this.tabSelectedGradient != other.tabSelectedGradient)
			|| (this.tabSelectedBold != other.tabSelectedBold)
			|| (this.tabHasFixedColour != other.tabHasFixedColour)
			|| (( this.tabFixedColour != other.tabFixedColour && (( this.tabFixedColour == null || other.tabFixedColour == null || !this.tabFixedColour.getClass().equals(other.tabFixedColour.getClass())) || !this.tabFixedColour.equals(other.tabFixedColour))))
			|| (this.tabUnselectedOpaque != other.tabUnselectedOpaque)
			|| (this.tabScrolling != other.tabScrolling)
			|| (this.tabOutline != other.tabOutline)
			|| (this.tabShadow != other.tabShadow)
			|| (this.tabBlendUnselectedWithBackground != other.tabBlendUnselectedWithBackground)
			|| (( this.tabFont != other.tabFont && (( this.tabFont == null || other.tabFont == null) || !BeanUtils3.beansEqualFiltered(this.tabFont, other.tabFont, filterForNested))))
			|| (( this.menus != other.menus && (( this.menus == null || other.menus == null || this.menus.getClass() != other.menus.getClass()) || !BeanUtils3.listsEqualFiltered(this.menus, other.menus, filterForNested))))
		)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * The same OR chain as equalsFiltered, but with no filter policy. The nested theme and tab
	 * font are compared through their own fieldsEqual, and the menu lists through
	 * BeanUtils3.listsEqual.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual (Bean obj)
	{
		final Appearance other = (Appearance) obj;
		
		if (false
			|| (( this.canvasColour != other.canvasColour && (( this.canvasColour == null || other.canvasColour == null || !this.canvasColour.getClass().equals(other.canvasColour.getClass())) || !this.canvasColour.equals(other.canvasColour))))
			|| (( this.cyclingToolbarTransparency != other.cyclingToolbarTransparency && (( this.cyclingToolbarTransparency == null || other.cyclingToolbarTransparency == null) || !this.cyclingToolbarTransparency.equals(other.cyclingToolbarTransparency))))
			|| (this.mainToolbarHasGradient != other.mainToolbarHasGradient)
			|| (( this.mainToolbarTextColour != other.mainToolbarTextColour && (( this.mainToolbarTextColour == null || other.mainToolbarTextColour == null || !this.mainToolbarTextColour.getClass().equals(other.mainToolbarTextColour.getClass())) || !this.mainToolbarTextColour.equals(other.mainToolbarTextColour))))
			|| (( this.mainToolbarTransparency != other.mainToolbarTransparency && (( this.mainToolbarTransparency == null || other.mainToolbarTransparency == null) || !this.mainToolbarTransparency.equals(other.mainToolbarTransparency))))
			|| (this.mainToolbarBarometerOutline != other.mainToolbarBarometerOutline)
			|| (this.viewTransparent != other.viewTransparent)
			|| (( this.viewBgColour != other.viewBgColour && (( this.viewBgColour == null || other.viewBgColour == null || !this.viewBgColour.getClass().equals(other.viewBgColour.getClass())) || !this.viewBgColour.equals(other.viewBgColour))))
			|| (this.viewGradient != other.viewGradient)
			|| (this.viewBorder != other.viewBorder)
			|| (( this.LEGACY_viewBorder != other.LEGACY_viewBorder && (( this.LEGACY_viewBorder == null || other.LEGACY_viewBorder == null) || !this.LEGACY_viewBorder.equals(other.LEGACY_viewBorder))))
			|| (this.viewColouredDatasetBorder != other.viewColouredDatasetBorder)
			|| (( this.viewBorderColour != other.viewBorderColour && (( this.viewBorderColour == null || other.viewBorderColour == null || !this.viewBorderColour.getClass().equals(other.viewBorderColour.getClass())) || !this.viewBorderColour.equals(other.viewBorderColour))))
			|| (this.viewBorderSize != other.viewBorderSize)
			|| (this.viewToolbarGradient != other.viewToolbarGradient)
			|| (( this.viewToolbarTransparency != other.viewToolbarTransparency && (( this.viewToolbarTransparency == null || other.viewToolbarTransparency == null) || !this.viewToolbarTransparency.equals(other.viewToolbarTransparency))))
			|| (( this.viewToolbarColour != other.viewToolbarColour && (( this.viewToolbarColour == null || other.viewToolbarColour == null || !this.viewToolbarColour.getClass().equals(other.viewToolbarColour.getClass())) || !this.viewToolbarColour.equals(other.viewToolbarColour))))
			|| (( this.viewToolbarTextColour != other.viewToolbarTextColour && (( this.viewToolbarTextColour == null || other.viewToolbarTextColour == null || !this.viewToolbarTextColour.getClass().equals(other.viewToolbarTextColour.getClass())) || !this.viewToolbarTextColour.equals(other.viewToolbarTextColour))))
			|| (this.viewToolbarBorder != other.viewToolbarBorder)
			|| (this.viewToolbarBoldName != other.viewToolbarBoldName)
			|| (( this.viewInsideTextColor != other.viewInsideTextColor && (( this.viewInsideTextColor == null || other.viewInsideTextColor == null || !this.viewInsideTextColor.getClass().equals(other.viewInsideTextColor.getClass())) || !this.viewInsideTextColor.equals(other.viewInsideTextColor))))
			|| (( this.viewTitlesTextColour != other.viewTitlesTextColour && (( this.viewTitlesTextColour == null || other.viewTitlesTextColour == null || !this.viewTitlesTextColour.getClass().equals(other.viewTitlesTextColour.getClass())) || !this.viewTitlesTextColour.equals(other.viewTitlesTextColour))))
			|| (this._sidebarTransparent != other._sidebarTransparent)
			|| (( this.sidebarBgColour != other.sidebarBgColour && (( this.sidebarBgColour == null || other.sidebarBgColour == null || !this.sidebarBgColour.getClass().equals(other.sidebarBgColour.getClass())) || !this.sidebarBgColour.equals(other.sidebarBgColour))))
			|| (this.sidebarGradient != other.sidebarGradient)
			|| (this.sidebarBorder != other.sidebarBorder)
			|| (( this.sidebarBorderColour != other.sidebarBorderColour && (( this.sidebarBorderColour == null || other.sidebarBorderColour == null || !this.sidebarBorderColour.getClass().equals(other.sidebarBorderColour.getClass())) || !this.sidebarBorderColour.equals(other.sidebarBorderColour))))
			|| (this.sidebarBorderSize != other.sidebarBorderSize)
			|| (this.sidebarToolbarBorder != other.sidebarToolbarBorder)
			|| (this.sidebarToolbarGradient != other.sidebarToolbarGradient)
			|| (( this.sidebarToolbarColour != other.sidebarToolbarColour && (( this.sidebarToolbarColour == null || other.sidebarToolbarColour == null || !this.sidebarToolbarColour.getClass().equals(other.sidebarToolbarColour.getClass())) || !this.sidebarToolbarColour.equals(other.sidebarToolbarColour))))
			|| (( this.sidebarToolbarTextColour != other.sidebarToolbarTextColour && (( this.sidebarToolbarTextColour == null || other.sidebarToolbarTextColour == null || !this.sidebarToolbarTextColour.getClass().equals(other.sidebarToolbarTextColour.getClass())) || !this.sidebarToolbarTextColour.equals(other.sidebarToolbarTextColour))))
			|| (this.sidebarToolbarBoldName != other.sidebarToolbarBoldName)
			|| (( this.sidebarToolbarTransparency != other.sidebarToolbarTransparency && (( this.sidebarToolbarTransparency == null || other.sidebarToolbarTransparency == null) || !this.sidebarToolbarTransparency.equals(other.sidebarToolbarTransparency))))
			|| (this.deviceShadows != other.deviceShadows)
			|| (this.deviceSpacing != other.deviceSpacing)
			|| (this.deviceInterSpacing != other.deviceInterSpacing)
			|| (( this.qdAppearance != other.qdAppearance && (( this.qdAppearance == null || other.qdAppearance == null) || !this.qdAppearance.fieldsEqual((Bean) other.qdAppearance))))
			|| (( this.tabTextColour != other.tabTextColour && (( this.tabTextColour == null || other.tabTextColour == null || !this.tabTextColour.getClass().equals(other.tabTextColour.getClass())) || !this.tabTextColour.equals(other.tabTextColour))))
			|| (this.tabTextLines != other.tabTextLines)
			|| (( this.tabBackgroundColour != other.tabBackgroundColour && (( this.tabBackgroundColour == null || other.tabBackgroundColour == null || !this.tabBackgroundColour.getClass().equals(other.tabBackgroundColour.getClass())) || !this.tabBackgroundColour.equals(other.tabBackgroundColour))))
			|| (this.tabSelectedGradient != other.tabSelectedGradient)
			|| (this.tabSelectedBold != other.tabSelectedBold)
			|| (this.tabHasFixedColour != other.tabHasFixedColour)
			|| (( this.tabFixedColour != other.tabFixedColour && (( this.tabFixedColour == null || other.tabFixedColour == null || !this.tabFixedColour.getClass().equals(other.tabFixedColour.getClass())) || !this.tabFixedColour.equals(other.tabFixedColour))))
			|| (this.tabUnselectedOpaque != other.tabUnselectedOpaque)
			|| (this.tabScrolling != other.tabScrolling)
			|| (this.tabOutline != other.tabOutline)
			|| (this.tabShadow != other.tabShadow)
			|| (this.tabBlendUnselectedWithBackground != other.tabBlendUnselectedWithBackground)
			|| (( this.tabFont != other.tabFont && (( this.tabFont == null || other.tabFont == null) || !this.tabFont.fieldsEqual((Bean) other.tabFont))))
			|| (( this.menus != other.menus && (( this.menus == null || other.menus == null || this.menus.getClass() != other.menus.getClass()) || !BeanUtils3.listsEqual(this.menus, other.menus))))
		)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Folds the fields in declaration order with the multiplier 31, starting from 1. Nulls add 0,
	 * booleans add 1231 or 1237 as Boolean.hashCode does, ints add themselves, and overflow wraps
	 * silently. Example: with canvasColour null, the first step gives 1*31 + 0 = 31.
	 */
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final String[] sharedStrings = AppearancePanel.getSharedStrings();
		int hash = 1;
		
		hash = hash*31 + (( this.canvasColour == null ? 0 : this.canvasColour.hashCode()));
		hash = hash*31 + (( this.cyclingToolbarTransparency == null ? 0 : this.cyclingToolbarTransparency.hashCode()));
		hash = hash*31 + ((this.mainToolbarHasGradient ? 1231 : 1237));
		hash = hash*31 + (( this.mainToolbarTextColour == null ? 0 : this.mainToolbarTextColour.hashCode()));
		hash = hash*31 + (( this.mainToolbarTransparency == null ? 0 : this.mainToolbarTransparency.hashCode()));
		hash = hash*31 + ((this.mainToolbarBarometerOutline ? 1231 : 1237));
		hash = hash*31 + ((this.viewTransparent ? 1231 : 1237));
		hash = hash*31 + (( this.viewBgColour == null ? 0 : this.viewBgColour.hashCode()));
		hash = hash*31 + ((this.viewGradient ? 1231 : 1237));
		hash = hash*31 + ((this.viewBorder ? 1231 : 1237));
		hash = hash*31 + (( this.LEGACY_viewBorder == null ? 0 : this.LEGACY_viewBorder.hashCode()));
		hash = hash*31 + ((this.viewColouredDatasetBorder ? 1231 : 1237));
		hash = hash*31 + (( this.viewBorderColour == null ? 0 : this.viewBorderColour.hashCode()));
		hash = hash*31 + (this.viewBorderSize);
		hash = hash*31 + ((this.viewToolbarGradient ? 1231 : 1237));
		hash = hash*31 + (( this.viewToolbarTransparency == null ? 0 : this.viewToolbarTransparency.hashCode()));
		hash = hash*31 + (( this.viewToolbarColour == null ? 0 : this.viewToolbarColour.hashCode()));
		hash = hash*31 + (( this.viewToolbarTextColour == null ? 0 : this.viewToolbarTextColour.hashCode()));
		hash = hash*31 + ((this.viewToolbarBorder ? 1231 : 1237));
		hash = hash*31 + ((this.viewToolbarBoldName ? 1231 : 1237));
		hash = hash*31 + (( this.viewInsideTextColor == null ? 0 : this.viewInsideTextColor.hashCode()));
		hash = hash*31 + (( this.viewTitlesTextColour == null ? 0 : this.viewTitlesTextColour.hashCode()));
		hash = hash*31 + ((this._sidebarTransparent ? 1231 : 1237));
		hash = hash*31 + (( this.sidebarBgColour == null ? 0 : this.sidebarBgColour.hashCode()));
		hash = hash*31 + ((this.sidebarGradient ? 1231 : 1237));
		hash = hash*31 + ((this.sidebarBorder ? 1231 : 1237));
		hash = hash*31 + (( this.sidebarBorderColour == null ? 0 : this.sidebarBorderColour.hashCode()));
		hash = hash*31 + (this.sidebarBorderSize);
		hash = hash*31 + ((this.sidebarToolbarBorder ? 1231 : 1237));
		hash = hash*31 + ((this.sidebarToolbarGradient ? 1231 : 1237));
		hash = hash*31 + (( this.sidebarToolbarColour == null ? 0 : this.sidebarToolbarColour.hashCode()));
		hash = hash*31 + (( this.sidebarToolbarTextColour == null ? 0 : this.sidebarToolbarTextColour.hashCode()));
		hash = hash*31 + ((this.sidebarToolbarBoldName ? 1231 : 1237));
		hash = hash*31 + (( this.sidebarToolbarTransparency == null ? 0 : this.sidebarToolbarTransparency.hashCode()));
		hash = hash*31 + ((this.deviceShadows ? 1231 : 1237));
		hash = hash*31 + (this.deviceSpacing);
		hash = hash*31 + (this.deviceInterSpacing);
		// The nested theme, the tab font and the menu list each contribute their own hashCode, so
		// a change inside them can change this hash.
		hash = hash*31 + (( this.qdAppearance == null ? 0 : this.qdAppearance.hashCode()));
		hash = hash*31 + (( this.tabTextColour == null ? 0 : this.tabTextColour.hashCode()));
		hash = hash*31 + (this.tabTextLines);
		hash = hash*31 + (( this.tabBackgroundColour == null ? 0 : this.tabBackgroundColour.hashCode()));
		hash = hash*31 + ((this.tabSelectedGradient ? 1231 : 1237));
		hash = hash*31 + ((this.tabSelectedBold ? 1231 : 1237));
		hash = hash*31 + ((this.tabHasFixedColour ? 1231 : 1237));
		hash = hash*31 + (( this.tabFixedColour == null ? 0 : this.tabFixedColour.hashCode()));
		hash = hash*31 + ((this.tabUnselectedOpaque ? 1231 : 1237));
		hash = hash*31 + ((this.tabScrolling ? 1231 : 1237));
		hash = hash*31 + ((this.tabOutline ? 1231 : 1237));
		hash = hash*31 + ((this.tabShadow ? 1231 : 1237));
		hash = hash*31 + ((this.tabBlendUnselectedWithBackground ? 1231 : 1237));
		hash = hash*31 + (( this.tabFont == null ? 0 : this.tabFont.hashCode()));
		hash = hash*31 + (( this.menus == null ? 0 : this.menus.hashCode()));
		
		return hash;
	}
	
	/**
	 * Deep copy constructor.
	 * <p>
	 * Populate this object as a deep copy of another.
	 * <p>
	 * @param copyFrom The object to be copied.
	 * @param marker Unused.
	 */
	public Appearance (Appearance copyFrom, ArgumentHolder marker)
	{
		// The base part is handed to the superclass's matching constructor. The marker is not
		// passed on.
		super(copyFrom, null);
		
		// Color and Float values are shared by reference. Both classes are immutable, so neither
		// copy can change the other's values through them.
		this.canvasColour = copyFrom.canvasColour;
		this.cyclingToolbarTransparency = copyFrom.cyclingToolbarTransparency;
		this.mainToolbarHasGradient = copyFrom.mainToolbarHasGradient;
		this.mainToolbarTextColour = copyFrom.mainToolbarTextColour;
		this.mainToolbarTransparency = copyFrom.mainToolbarTransparency;
		this.mainToolbarBarometerOutline = copyFrom.mainToolbarBarometerOutline;
		this.viewTransparent = copyFrom.viewTransparent;
		this.viewBgColour = copyFrom.viewBgColour;
		this.viewGradient = copyFrom.viewGradient;
		this.viewBorder = copyFrom.viewBorder;
		this.LEGACY_viewBorder = copyFrom.LEGACY_viewBorder;
		this.viewColouredDatasetBorder = copyFrom.viewColouredDatasetBorder;
		this.viewBorderColour = copyFrom.viewBorderColour;
		this.viewBorderSize = copyFrom.viewBorderSize;
		this.viewToolbarGradient = copyFrom.viewToolbarGradient;
		this.viewToolbarTransparency = copyFrom.viewToolbarTransparency;
		this.viewToolbarColour = copyFrom.viewToolbarColour;
		this.viewToolbarTextColour = copyFrom.viewToolbarTextColour;
		this.viewToolbarBorder = copyFrom.viewToolbarBorder;
		this.viewToolbarBoldName = copyFrom.viewToolbarBoldName;
		this.viewInsideTextColor = copyFrom.viewInsideTextColor;
		this.viewTitlesTextColour = copyFrom.viewTitlesTextColour;
		this._sidebarTransparent = copyFrom._sidebarTransparent;
		this.sidebarBgColour = copyFrom.sidebarBgColour;
		this.sidebarGradient = copyFrom.sidebarGradient;
		this.sidebarBorder = copyFrom.sidebarBorder;
		this.sidebarBorderColour = copyFrom.sidebarBorderColour;
		this.sidebarBorderSize = copyFrom.sidebarBorderSize;
		this.sidebarToolbarBorder = copyFrom.sidebarToolbarBorder;
		this.sidebarToolbarGradient = copyFrom.sidebarToolbarGradient;
		this.sidebarToolbarColour = copyFrom.sidebarToolbarColour;
		this.sidebarToolbarTextColour = copyFrom.sidebarToolbarTextColour;
		this.sidebarToolbarBoldName = copyFrom.sidebarToolbarBoldName;
		this.sidebarToolbarTransparency = copyFrom.sidebarToolbarTransparency;
		this.deviceShadows = copyFrom.deviceShadows;
		this.deviceSpacing = copyFrom.deviceSpacing;
		this.deviceInterSpacing = copyFrom.deviceInterSpacing;
		// The nested theme and the tab font are rebuilt through their own copy constructors, so
		// the copy holds separate objects; null stays null.
		this.qdAppearance = copyFrom.qdAppearance == null ?
			null
			: new PanelTheme(copyFrom.qdAppearance, null);
		this.tabTextColour = copyFrom.tabTextColour;
		this.tabTextLines = copyFrom.tabTextLines;
		this.tabBackgroundColour = copyFrom.tabBackgroundColour;
		this.tabSelectedGradient = copyFrom.tabSelectedGradient;
		this.tabSelectedBold = copyFrom.tabSelectedBold;
		this.tabHasFixedColour = copyFrom.tabHasFixedColour;
		this.tabFixedColour = copyFrom.tabFixedColour;
		this.tabUnselectedOpaque = copyFrom.tabUnselectedOpaque;
		this.tabScrolling = copyFrom.tabScrolling;
		this.tabOutline = copyFrom.tabOutline;
		this.tabShadow = copyFrom.tabShadow;
		this.tabBlendUnselectedWithBackground = copyFrom.tabBlendUnselectedWithBackground;
		this.tabFont = copyFrom.tabFont == null ?
			null
			: new TextStyle(copyFrom.tabFont, null);
		// The menu list goes through ListCopier.copy instead of being shared directly.
		this.menus = copyFrom.menus == null ?
			null
			: com.quarelia.bean.ListCopier.copy(copyFrom.menus);
	}
	
	/**
	 * Copy fields.
	 * <p>
	 * Copy another instance's fields into this instance. The nested QD appearance, tab
	 * font and menu list are copied; all other fields are assigned by reference.
	 * <p>
	 * @param copyFrom The instance to be copied -- null not allowed.
	 */
	@MethodAnnotation
	protected void copyFields (Appearance copyFrom)
	{
		// Mirrors the copy constructor assignment for assignment. A field added to the class must
		// be added here, to the copy constructor, and to equalsFiltered, fieldsEqual and hashCode,
		// or copies and comparisons will silently skip it.
		super.copyFields(copyFrom);

		this.canvasColour = copyFrom.canvasColour;
		this.cyclingToolbarTransparency = copyFrom.cyclingToolbarTransparency;
		this.mainToolbarHasGradient = copyFrom.mainToolbarHasGradient;
		this.mainToolbarTextColour = copyFrom.mainToolbarTextColour;
		this.mainToolbarTransparency = copyFrom.mainToolbarTransparency;
		this.mainToolbarBarometerOutline = copyFrom.mainToolbarBarometerOutline;
		this.viewTransparent = copyFrom.viewTransparent;
		this.viewBgColour = copyFrom.viewBgColour;
		this.viewGradient = copyFrom.viewGradient;
		this.viewBorder = copyFrom.viewBorder;
		this.LEGACY_viewBorder = copyFrom.LEGACY_viewBorder;
		this.viewColouredDatasetBorder = copyFrom.viewColouredDatasetBorder;
		this.viewBorderColour = copyFrom.viewBorderColour;
		this.viewBorderSize = copyFrom.viewBorderSize;
		this.viewToolbarGradient = copyFrom.viewToolbarGradient;
		this.viewToolbarTransparency = copyFrom.viewToolbarTransparency;
		this.viewToolbarColour = copyFrom.viewToolbarColour;
		this.viewToolbarTextColour = copyFrom.viewToolbarTextColour;
		this.viewToolbarBorder = copyFrom.viewToolbarBorder;
		this.viewToolbarBoldName = copyFrom.viewToolbarBoldName;
		this.viewInsideTextColor = copyFrom.viewInsideTextColor;
		this.viewTitlesTextColour = copyFrom.viewTitlesTextColour;
		this._sidebarTransparent = copyFrom._sidebarTransparent;
		this.sidebarBgColour = copyFrom.sidebarBgColour;
		this.sidebarGradient = copyFrom.sidebarGradient;
		this.sidebarBorder = copyFrom.sidebarBorder;
		this.sidebarBorderColour = copyFrom.sidebarBorderColour;
		this.sidebarBorderSize = copyFrom.sidebarBorderSize;
		this.sidebarToolbarBorder = copyFrom.sidebarToolbarBorder;
		this.sidebarToolbarGradient = copyFrom.sidebarToolbarGradient;
		this.sidebarToolbarColour = copyFrom.sidebarToolbarColour;
		this.sidebarToolbarTextColour = copyFrom.sidebarToolbarTextColour;
		this.sidebarToolbarBoldName = copyFrom.sidebarToolbarBoldName;
		this.sidebarToolbarTransparency = copyFrom.sidebarToolbarTransparency;
		this.deviceShadows = copyFrom.deviceShadows;
		this.deviceSpacing = copyFrom.deviceSpacing;
		this.deviceInterSpacing = copyFrom.deviceInterSpacing;
		// As in the copy constructor, the target gets a new theme object rather than the source's
		// instance.
		this.qdAppearance = copyFrom.qdAppearance == null ?
			null
			: new PanelTheme(copyFrom.qdAppearance, null);
		this.tabTextColour = copyFrom.tabTextColour;
		this.tabTextLines = copyFrom.tabTextLines;
		this.tabBackgroundColour = copyFrom.tabBackgroundColour;
		this.tabSelectedGradient = copyFrom.tabSelectedGradient;
		this.tabSelectedBold = copyFrom.tabSelectedBold;
		this.tabHasFixedColour = copyFrom.tabHasFixedColour;
		this.tabFixedColour = copyFrom.tabFixedColour;
		this.tabUnselectedOpaque = copyFrom.tabUnselectedOpaque;
		this.tabScrolling = copyFrom.tabScrolling;
		this.tabOutline = copyFrom.tabOutline;
		this.tabShadow = copyFrom.tabShadow;
		this.tabBlendUnselectedWithBackground = copyFrom.tabBlendUnselectedWithBackground;
		this.tabFont = copyFrom.tabFont == null ?
			null
			: new TextStyle(copyFrom.tabFont, null);
		this.menus = copyFrom.menus == null ?
			null
			: com.quarelia.bean.ListCopier.copy(copyFrom.menus);
	}

	/**
	 * Goes through the copy constructor with a null marker, so the result's theme and tab font are
	 * new objects.
	 */
	@MethodAnnotation
	@Override
	public Bean deepCopy ()
	{
		return new Appearance(this, null);
	}

	/**
	 * Replaces the shared reference for the whole class. A null value is stored as is.
	 */
	public static void setGuard (int[] guard)
	{
		Appearance.guard = guard;
		
	}

	public static int[] getGuard ()
	{
		// Returns the array itself, so writes into it are seen by every caller.
		return Appearance.guard;
	}

	private static int guard[];
	/**
	 * When the class is initialized, guard has no initializer of its own and is still null, so
	 * this block gives it a three-element array of zeros.
	 */
	static
	{
		if (getGuard()==null)
		{
			setGuard(new int [3]);
		}
	}

    /** Control-flow marker that the task runner reads and sets. */
    private static int[] state;

    public static int[] getState()
    {
        // Returns the shared array itself, not a copy. It stays null until setState is called.
        return state;
    }

    public static void setState(int[] value)
    {
        // Replaces the reference for every caller. A null value is stored as is.
        state = value;
    }
}
