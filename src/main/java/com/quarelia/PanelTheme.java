/*
 * Holds the appearance settings of a panel, grouped as a title, a toolbar and a content area, and
 * turns them into colours, text styles and paints for drawing. Getters replace a null colour or
 * font with a fallback: the toolbar active and frozen colours take class-level defaults, the title
 * text colours take the title font's colour, and the fonts take newly built text styles. The
 * toolbar and content paints go through the inherited createPaint, each with its area's gradient
 * flag. The bean part copies, compares and hashes one shared field list, so a new field has to be
 * added to the constructors, copyFields, both equalsValue overloads and hashCode.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.dm._legacy.ColumnDef;
import com.quarelia.util.ColorUtil;

public class PanelTheme extends AppearanceBase {

	
	/**
	 * Computed once at class load by interpolating halfway (0.5) between black and white; being
	 * public and static, every caller shares the same instance.
	 */
	public static final Color midGreyColour = ColorUtil.interpolate(Color.BLACK, Color.WHITE, 0.5f);
	
	// dynamic defaults
	private static final Color defaultActiveColour = 
		Settings3.instance.isAlternateStyle() ? new Color(152, 185, 247) : new Color(0xE78C03);
	
	/**
	 * Fallback for a null frozen colour. The active fallback above is chosen once, when the class
	 * is initialised, from Settings3's alternate-style flag, so changing that flag later leaves it
	 * unchanged.
	 */
	private static final Color defaultFrozenColour = new Color(0x6B90D6);
	/**
	 * Every new theme uses this for both the toolbar and the content border colour.
	 */
	private static final Color defaultBorderColour = new Color(0xABB6CC);
	

	
	// appearance settings
	public TextStyle titleFont;
	/**
	 * No constructor sets these two, so they start null and their getters fall back to the title
	 * font's colour.
	 */
	public Color titleTextActiveColour;
	public Color titleTextFrozenColour;
	public int titleIndent;
	public int titleMargin;
	
	// toolbar
	@Alias("toolbarBgColour") public Color toolbarBgNormalColour;
	@Alias("activeDeviceColor") public Color toolbarBgActiveColour;
	@Alias("frozenDeviceColor") public Color toolbarBgFrozenColour;
	@Alias("toolbarHasGradient") public boolean toolbarGradient;
	@Alias("toolbarHasShowBorder") public boolean toolbarBorder;
	public boolean toolbarSeparatorBorder;
	@Alias("borderColour") public Color toolbarBorderColour;

	/**
	 * Boxed so it can be null; the no-arg constructor sets 1f, and hashCode treats null as 0.
	 */
	@Alias("devicesTransparency") public Float devicesTransparency;

	// content
	@Alias("bodyFont") public TextStyle contentFont;
	@Alias("backgroundColour") public Color contentBgColour;
	@Alias("backgroundHasGradient") public boolean contentGradient;
	@Alias("contentShowBorder") public boolean contentBorder;
	public Color contentBorderColour;

	

	// accessors
	
	public Color getToolbarBgActiveColour() {
		// The no-arg constructor gives this field a value, so the default is returned only after a
		// null has been set or copied in.
		if (this.toolbarBgActiveColour == null) return defaultActiveColour;
		return this.toolbarBgActiveColour;
	}
	
	public Color getToolbarBgFrozenColour() {
		// Same null fallback as the active colour, using the frozen default.
		if (this.toolbarBgFrozenColour == null) return defaultFrozenColour;
		return this.toolbarBgFrozenColour;
	}
	
	public void setToolbarBgActiveColour(Color toolbarBgActiveColour) {
		this.toolbarBgActiveColour = toolbarBgActiveColour;
	}
	
	public void setToolbarBgFrozenColour(Color toolbarBgFrozenColour) {
		this.toolbarBgFrozenColour = toolbarBgFrozenColour;
	}
	
	
	/**
	 * All three toolbar paints use the toolbarGradient flag; only the colour differs between them.
	 */
	public Paint toolbarActivePaint(Rectangle bounds) {
		return createPaint(bounds, this.toolbarGradient, this.getToolbarBgActiveColour());
	}
	
	public Paint toolbarFrozenPaint(Rectangle bounds) {
		return createPaint(bounds, this.toolbarGradient, this.getToolbarBgFrozenColour());
	}
	
	public Paint toolbarNormalPaint(Rectangle bounds) {
		// The normal colour has no fallback, unlike the active and frozen ones, so a null field is
		// passed to createPaint unchanged.
		return createPaint(bounds, this.toolbarGradient, this.toolbarBgNormalColour);
	}
	
	
	public Color blendedActiveColour() {
		// The owner is cast to Appearance, so updateFrom or another setOwner must have set one
		// first; a null owner fails here. blend receives the active colour after its null
		// fallback.
		return blend(this.getToolbarBgActiveColour(), ((Appearance)getOwner()).canvasColour); 
	}
	
	
	public static void applyTo(ChangeEvent2 se) {
		// Static: it works only through the appearance of the event's model, with no theme
		// instance involved.
		se.getModel().getAppearance().apply(se);
	}
	
	
	/**
	 * Brings the theme in line with the appearance that holds it (Appearance.syncAppearance): the appearance
	 * becomes its owner, whose canvas colour the active colour blends with.
	 */
	public void updateFrom(Appearance appearance) {
		setOwner(appearance);
	}

	public TextStyle resolveTitleFont(boolean create) {
		if (this.titleFont != null) return this.titleFont;
		// Without create, a null title font yields a new style on each call that nothing keeps, so
		// changes to it are lost. With create, the new style is stored in the field and later
		// calls return that same object.
		TextStyle fa = new TextStyle(Color.black, true).withDefaults();
		if (create) this.titleFont = fa;
		return fa;
	}
	
	/** The text style of a panel's header: the title font (see {@link #resolveTitleFont(boolean)}). */
	public TextStyle getTextStyle(boolean create) {
		return this.resolveTitleFont(create);
	}
	
	public Color defaultTitleColour() {
		// Passes false, so reading the default colour never stores a style.
		return this.resolveTitleFont(false).getColour();
	}
	
	public Color getTitleTextActiveColour() {
		// Example: with this field and titleFont both null, the result is the colour of the style
		// built from Color.black in resolveTitleFont.
		if (this.titleTextActiveColour == null) return this.defaultTitleColour();
		return this.titleTextActiveColour;
	}
	
	public Color getTitleTextFrozenColour() {
		if (this.titleTextFrozenColour == null) return this.defaultTitleColour();
		return this.titleTextFrozenColour;
	}
	
	
	public TextStyle resolveContentFont(boolean create) {
		if (this.contentFont != null) return this.contentFont;
		// Same lazy pattern as resolveTitleFont, but built from Color.darkGray and false.
		TextStyle fa = new TextStyle(Color.darkGray, false).withDefaults();
		if (create) this.contentFont = fa;
		return fa;
	}
	
	/** The text style of the panel's content (see {@link #resolveContentFont(boolean)}), under ItemPanel's name. */
	public TextStyle resolve(boolean create) {
		return resolveContentFont(create);
	}
	
	public Paint contentPaint(Rectangle bounds) {
		// contentBgColour has no fallback, so a null is passed straight to createPaint.
		return createPaint(bounds, this.contentGradient, this.contentBgColour);
	}
	
	

	/*--- bean boilerplate ---*/
	public PanelTheme() {
		// Every field gets a value here except the two title text colours; the toolbar and content
		// borders share defaultBorderColour.
		super();
		this.titleFont = new TextStyle(new Color(0x4E5B73), 11f, true);
		this.titleIndent = 2;
		this.titleMargin = 1;
		this.toolbarBgNormalColour = new Color(0xEDF1F7);
		this.toolbarBgActiveColour = new Color(0xC8D9FA);
		this.toolbarBgFrozenColour = new Color(0x8EA5D1);
		this.toolbarGradient = false;
		this.toolbarBorder = true;
		this.toolbarSeparatorBorder = true;
		this.toolbarBorderColour = defaultBorderColour;
		this.devicesTransparency = 1f;
		this.contentFont = new TextStyle(new Color(0x3A3F4A), 11f, false);
		this.contentBgColour = Color.WHITE;
		this.contentGradient = false;
		this.contentBorder = true;
		this.contentBorderColour = defaultBorderColour;
	}
	
	/**
	 * Copies every field after the superclass copy. The two text styles go through TextStyle's
	 * copy constructor, so the copy owns its own; Color and Float are immutable, so they are
	 * shared by reference.
	 */
	public PanelTheme(PanelTheme copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		int count = ColumnDef.getDefaultOrder();
		this.titleFont = copyFrom.titleFont==null ? null : new TextStyle(copyFrom.titleFont, null);
		this.titleTextActiveColour = copyFrom.titleTextActiveColour;
		this.titleTextFrozenColour = copyFrom.titleTextFrozenColour;
		this.titleIndent = copyFrom.titleIndent;
		this.titleMargin = copyFrom.titleMargin;
		this.toolbarBgNormalColour = copyFrom.toolbarBgNormalColour;
		this.toolbarBgActiveColour = copyFrom.toolbarBgActiveColour;
		this.toolbarBgFrozenColour = copyFrom.toolbarBgFrozenColour;
		this.toolbarGradient = copyFrom.toolbarGradient;
		this.toolbarBorder = copyFrom.toolbarBorder;
		this.toolbarSeparatorBorder = copyFrom.toolbarSeparatorBorder;
		this.toolbarBorderColour = copyFrom.toolbarBorderColour;
		this.devicesTransparency = copyFrom.devicesTransparency;
		this.contentFont = copyFrom.contentFont==null ? null : new TextStyle(copyFrom.contentFont, null);
		this.contentBgColour = copyFrom.contentBgColour;
		this.contentGradient = copyFrom.contentGradient;
		this.contentBorder = copyFrom.contentBorder;
		this.contentBorderColour = copyFrom.contentBorderColour;
		if (Bean.getContext() == null) {
			count++;
			ColumnDef.setDefaultOrder(count);
		}
	}
	
	/**
	 * Casts without a type check, so a non-PanelTheme argument throws ClassCastException and null
	 * throws NullPointerException. The fonts are compared with BeanUtils3.valuesEqual under the
	 * given policy. Only this class's fields are checked; nothing here calls the superclass.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj, NullResultPolicy filterForNested) {
		final PanelTheme that = (PanelTheme) obj;
		if (this.titleFont!=that.titleFont 
				&& !(this.titleFont!=null && that.titleFont!=null && BeanUtils3.valuesEqual(this.titleFont, that.titleFont, filterForNested))) return false;
		// Two colours match when they are the same reference (both null included), or both
		// non-null, of exactly the same class and equal; a Color and a subclass instance holding
		// the same value count as different.
		if (this.titleTextActiveColour!=that.titleTextActiveColour && !(this.titleTextActiveColour!=null && that.titleTextActiveColour!=null
				&& this.titleTextActiveColour.getClass()==that.titleTextActiveColour.getClass()
				&& this.titleTextActiveColour.equals(that.titleTextActiveColour))) return false;
		if (this.titleTextFrozenColour!=that.titleTextFrozenColour && !(this.titleTextFrozenColour!=null && that.titleTextFrozenColour!=null
				&& this.titleTextFrozenColour.getClass()==that.titleTextFrozenColour.getClass()
				&& this.titleTextFrozenColour.equals(that.titleTextFrozenColour))) return false;
		if (this.titleIndent!=that.titleIndent) return false;
		if (this.titleMargin!=that.titleMargin) return false;
		if (this.toolbarBgNormalColour!=that.toolbarBgNormalColour && !(this.toolbarBgNormalColour!=null && that.toolbarBgNormalColour!=null
				&& this.toolbarBgNormalColour.getClass()==that.toolbarBgNormalColour.getClass()
				&& this.toolbarBgNormalColour.equals(that.toolbarBgNormalColour))) return false;
		if (this.toolbarBgActiveColour!=that.toolbarBgActiveColour && !(this.toolbarBgActiveColour!=null && that.toolbarBgActiveColour!=null
				&& this.toolbarBgActiveColour.getClass()==that.toolbarBgActiveColour.getClass()
				&& this.toolbarBgActiveColour.equals(that.toolbarBgActiveColour))) return false;
		if (this.toolbarBgFrozenColour!=that.toolbarBgFrozenColour && !(this.toolbarBgFrozenColour!=null && that.toolbarBgFrozenColour!=null
				&& this.toolbarBgFrozenColour.getClass()==that.toolbarBgFrozenColour.getClass()
				&& this.toolbarBgFrozenColour.equals(that.toolbarBgFrozenColour))) return false;
		if (this.toolbarGradient!=that.toolbarGradient) return false;
		if (this.toolbarBorder!=that.toolbarBorder) return false;
		if (this.toolbarSeparatorBorder!=that.toolbarSeparatorBorder) return false;
		if (this.toolbarBorderColour!=that.toolbarBorderColour && !(this.toolbarBorderColour!=null && that.toolbarBorderColour!=null
				&& this.toolbarBorderColour.getClass()==that.toolbarBorderColour.getClass()
				&& this.toolbarBorderColour.equals(that.toolbarBorderColour))) return false;
		// Float.equals compares bit patterns, so NaN equals NaN while 0f and -0f differ.
		if (this.devicesTransparency!=that.devicesTransparency && !(this.devicesTransparency!=null && that.devicesTransparency!=null 
				&& this.devicesTransparency.equals(that.devicesTransparency))) return false;
		if (this.contentFont!=that.contentFont && !(this.contentFont!=null && that.contentFont!=null && BeanUtils3.valuesEqual(this.contentFont, that.contentFont, filterForNested))) return false;
		if (this.contentBgColour!=that.contentBgColour && !(this.contentBgColour!=null && that.contentBgColour!=null
				&& this.contentBgColour.getClass()==that.contentBgColour.getClass()
				&& this.contentBgColour.equals(that.contentBgColour))) return false;
		if (this.contentGradient!=that.contentGradient) return false;
		if (this.contentBorder!=that.contentBorder) return false;
		if (this.contentBorderColour!=that.contentBorderColour && !(this.contentBorderColour!=null && that.contentBorderColour!=null
				&& this.contentBorderColour.getClass()==that.contentBorderColour.getClass()
				&& this.contentBorderColour.equals(that.contentBorderColour))) return false;
		return true;
	}
	
	/**
	 * Same checks as the overload above, except the fonts, which use TextStyle's own equalsValue
	 * with no policy.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		final PanelTheme that = (PanelTheme) obj;
		if (this.titleFont!=that.titleFont && !(this.titleFont!=null && that.titleFont!=null && this.titleFont.equalsValue((Bean) that.titleFont))) return false;
		if (this.titleTextActiveColour!=that.titleTextActiveColour && !(this.titleTextActiveColour!=null && that.titleTextActiveColour!=null
				&& this.titleTextActiveColour.getClass()==that.titleTextActiveColour.getClass()
				&& this.titleTextActiveColour.equals(that.titleTextActiveColour))) return false;
		if (this.titleTextFrozenColour!=that.titleTextFrozenColour && !(this.titleTextFrozenColour!=null && that.titleTextFrozenColour!=null
				&& this.titleTextFrozenColour.getClass()==that.titleTextFrozenColour.getClass()
				&& this.titleTextFrozenColour.equals(that.titleTextFrozenColour))) return false;
		if (this.titleIndent!=that.titleIndent) return false;
		if (this.titleMargin!=that.titleMargin) return false;
		if (this.toolbarBgNormalColour!=that.toolbarBgNormalColour && !(this.toolbarBgNormalColour!=null && that.toolbarBgNormalColour!=null
				&& this.toolbarBgNormalColour.getClass()==that.toolbarBgNormalColour.getClass()
				&& this.toolbarBgNormalColour.equals(that.toolbarBgNormalColour))) return false;
		if (this.toolbarBgActiveColour!=that.toolbarBgActiveColour && !(this.toolbarBgActiveColour!=null && that.toolbarBgActiveColour!=null
				&& this.toolbarBgActiveColour.getClass()==that.toolbarBgActiveColour.getClass()
				&& this.toolbarBgActiveColour.equals(that.toolbarBgActiveColour))) return false;
		if (this.toolbarBgFrozenColour!=that.toolbarBgFrozenColour && !(this.toolbarBgFrozenColour!=null && that.toolbarBgFrozenColour!=null
				&& this.toolbarBgFrozenColour.getClass()==that.toolbarBgFrozenColour.getClass()
				&& this.toolbarBgFrozenColour.equals(that.toolbarBgFrozenColour))) return false;
		if (this.toolbarGradient!=that.toolbarGradient) return false;
		if (this.toolbarBorder!=that.toolbarBorder) return false;
		if (this.toolbarSeparatorBorder!=that.toolbarSeparatorBorder) return false;
		if (this.toolbarBorderColour!=that.toolbarBorderColour && !(this.toolbarBorderColour!=null && that.toolbarBorderColour!=null
				&& this.toolbarBorderColour.getClass()==that.toolbarBorderColour.getClass()
				&& this.toolbarBorderColour.equals(that.toolbarBorderColour))) return false;
		if (this.devicesTransparency!=that.devicesTransparency && !(this.devicesTransparency!=null && that.devicesTransparency!=null 
				&& this.devicesTransparency.equals(that.devicesTransparency))) return false;
		if (this.contentFont!=that.contentFont && !(this.contentFont!=null && that.contentFont!=null && this.contentFont.equalsValue((Bean) that.contentFont))) return false;
		if (this.contentBgColour!=that.contentBgColour && !(this.contentBgColour!=null && that.contentBgColour!=null
				&& this.contentBgColour.getClass()==that.contentBgColour.getClass()
				&& this.contentBgColour.equals(that.contentBgColour))) return false;
		if (this.contentGradient!=that.contentGradient) return false;
		if (this.contentBorder!=that.contentBorder) return false;
		if (this.contentBorderColour!=that.contentBorderColour && !(this.contentBorderColour!=null && that.contentBorderColour!=null
				&& this.contentBorderColour.getClass()==that.contentBorderColour.getClass()
				&& this.contentBorderColour.equals(that.contentBorderColour))) return false;
		return true;
	}
	
	/**
	 * Folds each field into a running value, hash = 31 * hash + fieldHash, starting at 1, with
	 * null as 0 and booleans as 1231 or 1237. Example: with titleFont and titleTextActiveColour
	 * both null, hash goes from 1 to 31 to 961. Overflow wraps silently in int arithmetic. The
	 * fields are taken in the same order as in equalsValue.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int mode = ColumnDef.computeDefaultOrder();
		final int v = 1231, b = 1237;
		final int prime = 31;
		int hash = 1;
		hash = prime * hash + (this.titleFont==null ? 0 : this.titleFont.hashCode());
		hash = prime * hash + (this.titleTextActiveColour==null ? 0 : this.titleTextActiveColour.hashCode());
		hash = prime * hash + (this.titleTextFrozenColour==null ? 0 : this.titleTextFrozenColour.hashCode());
		hash = prime * hash + this.titleIndent;
		hash = prime * hash + this.titleMargin;
		hash = prime * hash + (this.toolbarBgNormalColour==null ? 0 : this.toolbarBgNormalColour.hashCode());
		hash = prime * hash + (this.toolbarBgActiveColour==null ? 0 : this.toolbarBgActiveColour.hashCode());
		hash = prime * hash + (this.toolbarBgFrozenColour==null ? 0 : this.toolbarBgFrozenColour.hashCode());
		hash = prime * hash + (this.toolbarGradient ? v : b);
		hash = prime * hash + (this.toolbarBorder ? v : b);
		hash = prime * hash + (this.toolbarSeparatorBorder ? v : b);
		hash = prime * hash + (this.toolbarBorderColour==null ? 0 : this.toolbarBorderColour.hashCode());
		hash = prime * hash + (this.devicesTransparency==null ? 0 : this.devicesTransparency.hashCode());
		hash = prime * hash + (this.contentFont==null ? 0 : this.contentFont.hashCode());
		hash = prime * hash + (this.contentBgColour==null ? 0 : this.contentBgColour.hashCode());
		hash = prime * hash + (this.contentGradient ? v : b);
		hash = prime * hash + (this.contentBorder ? v : b);
		hash = prime * hash + (this.contentBorderColour==null ? 0 : this.contentBorderColour.hashCode());
		if (mode != 0) {
			Bean.processArgs(new String[3]);
		}
		return hash;
	}
	
	/**
	 * Same copying as the copy constructor but into an existing instance, with the superclass
	 * fields copied first.
	 */
	@MethodAnnotation
	protected void copyFields(PanelTheme copyFrom) {
		super.copyFields(copyFrom);
		// A new TextStyle for each copy, so editing one theme's font leaves the source theme's
		// font unchanged.
		this.titleFont = copyFrom.titleFont==null ? null : new TextStyle(copyFrom.titleFont, null);
		this.titleTextActiveColour = copyFrom.titleTextActiveColour;
		this.titleTextFrozenColour = copyFrom.titleTextFrozenColour;
		this.titleIndent = copyFrom.titleIndent;
		this.titleMargin = copyFrom.titleMargin;
		this.toolbarBgNormalColour = copyFrom.toolbarBgNormalColour;
		this.toolbarBgActiveColour = copyFrom.toolbarBgActiveColour;
		this.toolbarBgFrozenColour = copyFrom.toolbarBgFrozenColour;
		this.toolbarGradient = copyFrom.toolbarGradient;
		this.toolbarBorder = copyFrom.toolbarBorder;
		this.toolbarSeparatorBorder = copyFrom.toolbarSeparatorBorder;
		this.toolbarBorderColour = copyFrom.toolbarBorderColour;
		this.devicesTransparency = copyFrom.devicesTransparency;
		this.contentFont = copyFrom.contentFont==null ? null : new TextStyle(copyFrom.contentFont, null);
		this.contentBgColour = copyFrom.contentBgColour;
		this.contentGradient = copyFrom.contentGradient;
		this.contentBorder = copyFrom.contentBorder;
		this.contentBorderColour = copyFrom.contentBorderColour;
	}
	
	/**
	 * Goes through the copy constructor, so the new theme gets its own text styles but shares the
	 * colour and transparency objects.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PanelTheme(this, null);
	}
}
