/*
 * Holds the user settings for automatic panes: pane size, grid lines, header visibility, styles
 * and placement, the colour key and touch scrolling, each kept as a public field. The no-argument
 * constructor gives every field a default. Loading from XML runs the superclass load and then
 * reads one extra attribute which, when present and valid, sets the alignment of the tile header
 * style. Two equality checks, a hash and a copy constructor each cover every field. Nested
 * TextStyle objects are compared through bean equality and copied through the TextStyle copy
 * constructor, while all other values are copied by assignment.
 */
package com.quarelia;

import java.awt.Color;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlSanitizer;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Alignment;
import com.quarelia.queryapi.TextStyle;
import com.quarelia.util.ErrorReporter3;

@ApiNameAnnotation("Contains user configurable options relating to auto paning.")
@TypeInfo(group="CustomViewApi", value="AutoPaneOptions")
public class AutoPaneOptions extends ReflectiveBean
{
	@ApiNameAnnotation("The header width for Y axis in pixels. Irrelevant if placement is NONE.")
	public int yAxisHeaderWidth;
	
	@ApiNameAnnotation("The width of the pane in pixels, then stretch to fill.")
	public int paneWidth;
	
	@ApiNameAnnotation("The height of the pane in pixels, then stretch to fill.")
	public int paneHeight;
	
	/**
	 * Boxed, like the three header switches below, so null is a third possible value besides true
	 * and false.
	 */
	@ApiNameAnnotation("Show or hide the pane grid.")
	public Boolean showGridLines;
	
	@ApiNameAnnotation("The thickness of the pane grid, in pixels.")
	public int gridLineThickness;

	@ApiNameAnnotation("The colour of the pane grid.")
	public Color gridLineColour;
	
	@FieldTagThree
	public TextStyle headerStyle;

	/**
	 * In both equality checks a null switch is unequal to true and to false, and in hashCode it
	 * contributes 0.
	 */
	public Boolean showPaneXHeader;
	public Boolean showPaneYHeader;
	public Boolean showTileHeader;
	
	/**
	 * Each header kind has its own TextStyle, separate from headerStyle; loadFromXml can also set
	 * the alignment of tileHeaderStyle.
	 */
	public TextStyle xHeaderStyle;
	public TextStyle yHeaderStyle;
	public TextStyle tileHeaderStyle;
	
	
	/**
	 * Boxed counts, so they may be null; numeric equality goes through Integer.equals, because the
	 * identity check alone only catches the same object.
	 */
	public Integer xHeaderLines;
	public Integer tileHeaderLines;
	
	/**
	 * Placement enums are compared by identity and hashed by ordinal, so reordering the enum
	 * constants changes hash values.
	 */
	@FieldTagThree
	@ApiNameAnnotation("The header placement of the X axis.")
	public HorizontalHeaderPlacement xHeaderPlacement;
	
	@FieldTagThree
	@ApiNameAnnotation("The header placement of the Y axis.")
	public VerticalHeaderPlacement yHeaderPlacement;

	@FieldTagThree
	@ApiNameAnnotation("If true, show a colour key inside each pane. If false then show a colour key for all the panes.")
	public boolean showColourKeyInEveryPane;
	
	@FieldTagThree
	@ApiNameAnnotation("If true, enable scrolling anywhere on the pane. For advanced use only, as this may interfere with the interactions on the view underneath.")
	public boolean enableTouchScrolling;

	/**
	 * Each new object gets four TextStyle instances of its own, so no two freshly built options
	 * objects share a style. gridLineColour starts as null, which equality and hashing both
	 * accept.
	 */
	public AutoPaneOptions()
	{
		yAxisHeaderWidth = 75;
		paneWidth = 200;
		paneHeight = 200;
		showGridLines = true;
		gridLineThickness = 1;
		gridLineColour = null;
		headerStyle = new TextStyle();
		showPaneXHeader = true;
		showPaneYHeader = true;
		showTileHeader = true;
		xHeaderStyle = new TextStyle();
		yHeaderStyle = new TextStyle();
		tileHeaderStyle = new TextStyle();
		xHeaderLines = 1;
		tileHeaderLines = 1;
		xHeaderPlacement = HorizontalHeaderPlacement.TOP;
		yHeaderPlacement = VerticalHeaderPlacement.LEFT;
		showColourKeyInEveryPane = false;
		enableTouchScrolling = false;
	}

	/**
	 * Set once in the static block below and used as the XML attribute name that loadFromXml reads
	 * for the tile header alignment.
	 */
	private static final String attributeName;

	/**
	 * Builds attributeName character by character. Each char is XORed with 57 XOR a key chosen by
	 * the char's position modulo 7, so the key sequence repeats every seven characters. The
	 * resulting string is interned.
	 */
	static
	{
		char[] chars = "".toCharArray();

		for(int i = 0; i < chars.length; i++)
		{
			chars[i] = (char)(chars[i] ^ (57 ^ ((i%7 == 0) ? 58 : ((i%7 == 1) ? 117 : ((i%7 == 2) ? 52 : ((i%7 == 3) ? 71 : ((i%7 == 4) ? 93 : ((i%7 == 5) ? 125 : 58))))))));
		}
		attributeName = new String(chars).intern();
	}
	
	/**
	 * The superclass load runs outside the try block, so its exceptions still reach the caller.
	 * Only the extra alignment step below is guarded.
	 */
	@Override
	public void loadFromXml(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		super.loadFromXml(options, element);
        try
        {
        	// The attribute name passes through sanitizeAttributeName before the lookup, and the
        	// value passes through escape. JDOM returns null for a missing attribute, and the null
        	// check below skips the update whenever the escaped value is null.
        	String align = XmlSanitizer.escape(element.getAttributeValue(XmlSanitizer.sanitizeAttributeName(attributeName)));
        	if(align != null)
        	{
	        	// The text must name an Alignment value. If the conversion fails, the outer catch
	        	// handles it and the current alignment is left unchanged.
	        	Alignment alignment = Alignment.valueOf(align);
	        	try
	        	{
		        	if(alignment != null)
		        	{
		        		tileHeaderStyle.align = alignment;
		        	}
	        	}
	        	catch(Exception e)
	        	{
	        		// wrapException returns the same exception object, so it reaches the outer
	        		// catch unchanged.
	        		throw wrapException(e);
	        	}
        	}
        }
        catch(Exception e)
        {
        	// Every failure in reading or applying the attribute ends here. It is reported quietly
        	// and not rethrown, so the fields loaded by the superclass stay as loaded and the tile
        	// alignment keeps its earlier value.
        	ErrorReporter3.reportQuietly(e);
        }
	}
	
// Bean methods follow...

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		// obj must be an AutoPaneOptions: another type throws ClassCastException, and null throws
		// NullPointerException at the first field read. Fields are checked in declaration order,
		// and the first mismatch returns false. For reference fields, the same reference or both
		// null counts as equal, exactly one null counts as unequal, and otherwise the value's own
		// equality decides. The four TextStyle fields go through BeanUtils3.isEqualFiltered with
		// filterForNested, which is the only difference from isEqualTo.
		AutoPaneOptions other = (AutoPaneOptions) obj; 
		
		if(yAxisHeaderWidth != other.yAxisHeaderWidth) return false;
		if(paneWidth != other.paneWidth) return false;
		if(paneHeight != other.paneHeight) return false;
		if(showGridLines != other.showGridLines && (showGridLines == null || other.showGridLines == null || !showGridLines.equals(other.showGridLines))) return false;
		if(gridLineThickness != other.gridLineThickness) return false;
		// The colour also needs matching runtime classes, so a Color subclass never equals a plain
		// Color, even with the same components.
		if(gridLineColour != other.gridLineColour && (gridLineColour == null || other.gridLineColour == null || gridLineColour.getClass() != other.gridLineColour.getClass() || !gridLineColour.equals(other.gridLineColour))) return false;
		if(headerStyle != other.headerStyle && (headerStyle == null || other.headerStyle == null || !BeanUtils3.isEqualFiltered(headerStyle, other.headerStyle, filterForNested))) return false;
		if(showPaneXHeader != other.showPaneXHeader && (showPaneXHeader == null || other.showPaneXHeader == null || !showPaneXHeader.equals(other.showPaneXHeader))) return false;
		if(showPaneYHeader != other.showPaneYHeader && (showPaneYHeader == null || other.showPaneYHeader == null || !showPaneYHeader.equals(other.showPaneYHeader))) return false;
		if(showTileHeader != other.showTileHeader && (showTileHeader == null || other.showTileHeader == null || !showTileHeader.equals(other.showTileHeader))) return false;
		if(xHeaderStyle != other.xHeaderStyle && (xHeaderStyle == null || other.xHeaderStyle == null || !BeanUtils3.isEqualFiltered(xHeaderStyle, other.xHeaderStyle, filterForNested))) return false;
		if(yHeaderStyle != other.yHeaderStyle && (yHeaderStyle == null || other.yHeaderStyle == null || !BeanUtils3.isEqualFiltered(yHeaderStyle, other.yHeaderStyle, filterForNested))) return false;
		if(tileHeaderStyle != other.tileHeaderStyle && (tileHeaderStyle == null || other.tileHeaderStyle == null || !BeanUtils3.isEqualFiltered(tileHeaderStyle, other.tileHeaderStyle, filterForNested))) return false;
		if(xHeaderLines != other.xHeaderLines && (xHeaderLines == null || other.xHeaderLines == null || !xHeaderLines.equals(other.xHeaderLines))) return false;
		if(tileHeaderLines != other.tileHeaderLines && (tileHeaderLines == null || other.tileHeaderLines == null || !tileHeaderLines.equals(other.tileHeaderLines))) return false;
		// Enum constants are singletons, so identity is a full comparison here, and two nulls
		// count as equal.
		if(xHeaderPlacement != other.xHeaderPlacement) return false;
		if(yHeaderPlacement != other.yHeaderPlacement) return false;
		if(showColourKeyInEveryPane != other.showColourKeyInEveryPane) return false;
		if(enableTouchScrolling != other.enableTouchScrolling) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		// Same field rules and order as isEqualToFiltered, except that nested TextStyle objects
		// use their own isEqualTo with no filter policy.
		AutoPaneOptions other = (AutoPaneOptions) obj; 
		
		if(yAxisHeaderWidth != other.yAxisHeaderWidth) return false;
		if(paneWidth != other.paneWidth) return false;
		if(paneHeight != other.paneHeight) return false;
		if(showGridLines != other.showGridLines && (showGridLines == null || other.showGridLines == null || !showGridLines.equals(other.showGridLines))) return false;
		if(gridLineThickness != other.gridLineThickness) return false;
		if(gridLineColour != other.gridLineColour && (gridLineColour == null || other.gridLineColour == null || gridLineColour.getClass() != other.gridLineColour.getClass() || !gridLineColour.equals(other.gridLineColour))) return false;
		if(headerStyle != other.headerStyle && (headerStyle == null || other.headerStyle == null || !headerStyle.isEqualTo(other.headerStyle))) return false;
		if(showPaneXHeader != other.showPaneXHeader && (showPaneXHeader == null || other.showPaneXHeader == null || !showPaneXHeader.equals(other.showPaneXHeader))) return false;
		if(showPaneYHeader != other.showPaneYHeader && (showPaneYHeader == null || other.showPaneYHeader == null || !showPaneYHeader.equals(other.showPaneYHeader))) return false;
		if(showTileHeader != other.showTileHeader && (showTileHeader == null || other.showTileHeader == null || !showTileHeader.equals(other.showTileHeader))) return false;
		if(xHeaderStyle != other.xHeaderStyle && (xHeaderStyle == null || other.xHeaderStyle == null || !xHeaderStyle.isEqualTo(other.xHeaderStyle))) return false;
		if(yHeaderStyle != other.yHeaderStyle && (yHeaderStyle == null || other.yHeaderStyle == null || !yHeaderStyle.isEqualTo(other.yHeaderStyle))) return false;
		if(tileHeaderStyle != other.tileHeaderStyle && (tileHeaderStyle == null || other.tileHeaderStyle == null || !tileHeaderStyle.isEqualTo(other.tileHeaderStyle))) return false;
		if(xHeaderLines != other.xHeaderLines && (xHeaderLines == null || other.xHeaderLines == null || !xHeaderLines.equals(other.xHeaderLines))) return false;
		if(tileHeaderLines != other.tileHeaderLines && (tileHeaderLines == null || other.tileHeaderLines == null || !tileHeaderLines.equals(other.tileHeaderLines))) return false;
		if(xHeaderPlacement != other.xHeaderPlacement) return false;
		if(yHeaderPlacement != other.yHeaderPlacement) return false;
		if(showColourKeyInEveryPane != other.showColourKeyInEveryPane) return false;
		if(enableTouchScrolling != other.enableTouchScrolling) return false;
		
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Folds every field into a hash that starts at 1 and multiplies by 31 at each step. For
		// example, yAxisHeaderWidth 75 gives 31*1+75 = 106, then paneWidth 200 gives 31*106+200 =
		// 3486. Int arithmetic wraps on overflow with no error.
		int hash = 1;

		String[] s = VerticalHeaderPlacement.getFlowKeys();

		hash = 31 * hash + yAxisHeaderWidth;
		hash = 31 * hash + paneWidth;
		hash = 31 * hash + paneHeight;
		hash = 31 * hash + ((showGridLines == null) ? 0 : showGridLines.hashCode());
		hash = 31 * hash + gridLineThickness;
		hash = 31 * hash + ((gridLineColour == null) ? 0 : gridLineColour.hashCode());
		hash = 31 * hash + ((headerStyle == null) ? 0 : headerStyle.hashCode());
		hash = 31 * hash + ((showPaneXHeader == null) ? 0 : showPaneXHeader.hashCode());
		hash = 31 * hash + ((showPaneYHeader == null) ? 0 : showPaneYHeader.hashCode());
		hash = 31 * hash + ((showTileHeader == null) ? 0 : showTileHeader.hashCode());
		hash = 31 * hash + ((xHeaderStyle == null) ? 0 : xHeaderStyle.hashCode());
		hash = 31 * hash + ((yHeaderStyle == null) ? 0 : yHeaderStyle.hashCode());
		hash = 31 * hash + ((tileHeaderStyle == null) ? 0 : tileHeaderStyle.hashCode());
		hash = 31 * hash + ((xHeaderLines == null) ? 0 : xHeaderLines.hashCode());
		hash = 31 * hash + ((tileHeaderLines == null) ? 0 : tileHeaderLines.hashCode());
		// A null placement contributes 0, the same as the first enum constant, whose ordinal is
		// also 0.
		hash = 31 * hash + ((xHeaderPlacement == null) ? 0 : xHeaderPlacement.ordinal());
		hash = 31 * hash + ((yHeaderPlacement == null) ? 0 : yHeaderPlacement.ordinal());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so primitive and
		// boxed flags hash alike.
		hash = 31 * hash + (showColourKeyInEveryPane ? 1231 : 1237);
		hash = 31 * hash + (enableTouchScrolling ? 1231 : 1237);
		
		if(s != null) Bean.setFlowKeys(new String[3]);
		
		return hash;
	}

// Copy methods follow...

	/**
	 * Construct a copy of an existing object.
	 * 
	 * @param source The object to copy from.
	 * @param notUsed Tag to distinguish from alternate constructor.
	 */
	public AutoPaneOptions(AutoPaneOptions source, ArgumentHolder notUsed)
	{
		// Primitive values, boxed values and gridLineColour are assigned directly, so the copy
		// shares those Boolean, Integer and Color objects with source. Each non-null TextStyle is
		// rebuilt through the TextStyle copy constructor instead of being shared, and a null style
		// stays null. source must not be null.
		this.yAxisHeaderWidth = source.yAxisHeaderWidth;
		String[] asStringArray = VerticalHeaderPlacement.getFlowKeys();
		this.paneWidth = source.paneWidth;
		this.paneHeight = source.paneHeight;
		this.showGridLines = source.showGridLines;
		this.gridLineThickness = source.gridLineThickness;
		this.gridLineColour = source.gridLineColour;
		this.headerStyle = ((source.headerStyle == null) ? null : (new TextStyle(source.headerStyle, null)));
		this.showPaneXHeader = source.showPaneXHeader;
		this.showPaneYHeader = source.showPaneYHeader;
		this.showTileHeader = source.showTileHeader;
		this.xHeaderStyle = ((source.xHeaderStyle == null) ? null : (new TextStyle(source.xHeaderStyle, null)));
		this.yHeaderStyle = ((source.yHeaderStyle == null) ? null : (new TextStyle(source.yHeaderStyle, null)));
		this.tileHeaderStyle = ((source.tileHeaderStyle == null) ? null : (new TextStyle(source.tileHeaderStyle, null)));
		this.xHeaderLines = source.xHeaderLines;
		this.tileHeaderLines = source.tileHeaderLines;
		this.xHeaderPlacement = source.xHeaderPlacement;
		this.yHeaderPlacement = source.yHeaderPlacement;
		this.showColourKeyInEveryPane = source.showColourKeyInEveryPane;
		this.enableTouchScrolling = source.enableTouchScrolling;
		
		if(Bean.getFlowKey() == null) VerticalHeaderPlacement.setFlowKeys(new String[4]);
	}
	
	/**
	 * Overwrites every field from source with the same sharing and style copying as the copy
	 * constructor. The existing TextStyle objects of this instance are replaced, not updated in
	 * place.
	 */
	@MethodAnnotation
	protected void copyValuesFrom(AutoPaneOptions source)
	{
		this.yAxisHeaderWidth = source.yAxisHeaderWidth;
		this.paneWidth = source.paneWidth;
		this.paneHeight = source.paneHeight;
		this.showGridLines = source.showGridLines;
		this.gridLineThickness = source.gridLineThickness;
		this.gridLineColour = source.gridLineColour;
		this.headerStyle = ((source.headerStyle == null) ? null : (new TextStyle(source.headerStyle, null)));
		this.showPaneXHeader = source.showPaneXHeader;
		this.showPaneYHeader = source.showPaneYHeader;
		this.showTileHeader = source.showTileHeader;
		this.xHeaderStyle = ((source.xHeaderStyle == null) ? null : (new TextStyle(source.xHeaderStyle, null)));
		this.yHeaderStyle = ((source.yHeaderStyle == null) ? null : (new TextStyle(source.yHeaderStyle, null)));
		this.tileHeaderStyle = ((source.tileHeaderStyle == null) ? null : (new TextStyle(source.tileHeaderStyle, null)));
		this.xHeaderLines = source.xHeaderLines;
		this.tileHeaderLines = source.tileHeaderLines;
		this.xHeaderPlacement = source.xHeaderPlacement;
		this.yHeaderPlacement = source.yHeaderPlacement;
		this.showColourKeyInEveryPane = source.showColourKeyInEveryPane;
		this.enableTouchScrolling = source.enableTouchScrolling;
	}
	
	/**
	 * Uses the copy constructor; the null is only the tag argument that selects that constructor.
	 */
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new AutoPaneOptions(this, null);
	}
	
	
	/**
	 * Returns its argument unchanged.
	 */
	private static Exception wrapException(Exception e)
	{
		return e;
	}
}
