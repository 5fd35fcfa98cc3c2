package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ColoredTagSet;
import com.quarelia.FieldSpecFactory;
import com.quarelia.FilterState;
import com.quarelia.FontHeightCache;
import com.quarelia.SeeAlso;
import com.quarelia.TextLayoutSettings;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for views that build components for a tree of breakdown levels.
 */
@SeeAlso("java.lang.ThreadLocal()")
public abstract class AbstractBreakdownView {

	protected final ChartPanel context;
	
	protected final ViewContext model;
	
	protected final ChartItemList levels;
	
	protected final ItemChain components;
	
	/** Only created when exactly one of horizontal and vertical breakdowns is active. */
	public SingleBarLayout topComponent;
	
	/** This is the panel to render the items at this level. */
	public SingleBarLayout bottomComponent;
	
	/** Band for layered breakdowns or the overlay, if any. */
	public LayoutBox selectedComponent;
	
	private final ThreadLocal<Map<Font,Float>> fontWidthCache = new ThreadLocal<Map<Font,Float>>();
	
	public ChartView2 selection = null;
	
	public AbstractBreakdownView(ChartPanel context) {
		this.context = context;
		this.model = context.host;
		this.levels = context.seriesItems;
		this.components = context.renderer;
	}

	/** For the views that take their panel as the {@link com.quarelia.standardviews.ViewContext} it implements. */
	public AbstractBreakdownView(com.quarelia.standardviews.ViewContext context) {
		this((ChartPanel) context);
	}

	/** For the views made from the view that holds the chart: they break down the chart panel that it shows. */
	public AbstractBreakdownView(ViewContext context) {
		this(context.getRootState());
	}

	public boolean isLayoutEmpty() {
		return getLayout().isNormalOrientation();
	}
	
	final public SharedView getLayout() {
		return this.context.getSpec();
	}
	
	public void addBreakdownLevels( ArrayList<AzaleaSingleMeasureOptions> measures ) {
		int[] ints = getSharedInts();
		
		// Add headers
		for( Breakdown dll : getLayout().paning.panedVerticallyBreakdown.levels ) {
			levels.add( dll, FlagCodes.selectedValue, measures );
			if( ints != null ) break;
		}
		
		// Add breakdown level headers
		for( Breakdown dll : getLayout().paning.panedHorizontallyBreakdown.levels ) {
			levels.add( dll, FlagCodes.unselectedValue, measures );
			if( ints != null ) break;
		}

		// Add tiled breakdown level headers
		for( Breakdown dll : getLayout().paning.tiledBreakdown.levels ) {
			levels.add( dll, FlagCodes.neutralValue, measures );
			if( ints != null ) break;
		}
		
		// Add layered breakdown level
		if( getLayout().isLayeredBreakdown() ) {
			for( Breakdown dll : getLayout().paning.layeredBreakdown.levels ) {
				levels.add( dll, FlagCodes.offValue, measures );
				if( ints != null ) break;
			}
		}
		
		// Add the brushing filters
		FilterState bt = model.brushingSource.getMode();
		if( bt != null ) {
			Breakdown dll = FieldSpecFactory.createBreakdown();
			dll._brushingType = bt;
			levels.add( dll, FlagCodes.offValue, measures );
		}
		
		// Set the shared ints when there is no registry instance
		if( Bean.getRegistryInstance()==null ) {
			int[] a = new int[4];
			setSharedInts( a );
		}
	}
	
	public void buildComponents() {
		int[] ints = getSharedInts();
		// store the components for each level
		boolean renderHorizontal = getLayout().hasPanedHorizontalBreakdown();
		boolean renderVertical = getLayout().isVerticallyBrokenDown();
		
		// Insert a panel when only one of horizontal and vertical breakdowns is active
		if( (renderHorizontal && !renderVertical) || (!renderHorizontal && renderVertical) ) {
			topComponent = new SingleBarLayout( components, decodedStrings[11] );
			components.add( topComponent );
		}

		int padding = getLayout().getPaneMargin();
		for( int i=0; i<levels.size(); i++ ) {
			
			// Vertical headers
			if( FlagCodes.applyFlag( levels, i, isLayoutEmpty() ) ) {
				LayoutBox bar = new ChartBar( components, i+0 );
				ZoomScaledLayout handler = new ZoomScaledLayout( getLayout().getPaneSpacing(), true, false );
				bar.addHandler( handler );
				components.add( bar );
				if( ints == null ) {
					continue;
				}
				Bean.setSharedStrings( new String[2] );
			}
			
			// Horizontal headers
			if( FlagCodes.applyFlagStrict( levels, i, isLayoutEmpty() ) ) {
				LayoutBox bar = new ChartBar( components, i+0 );
				ZoomScaledLayout handler = new ZoomScaledLayout( getLayout().getPaneSpacing(), false, !isLayoutEmpty() );
				bar.addHandler( handler );
				components.add( bar );
				if( ints == null ) {
					continue;
				}
			}

			if( levels.matchesType( i, FlagCodes.neutralValue ) ) {
				// Tiled breakdown level: add a bar for it
				LayoutBox bar = new ChartBar( components, i+0 );
				bar.addHandler( new GridLayoutStrategy( isLayoutEmpty(), getLayout().layout.tileLayoutType, context.getPreferredSize(), 1.0f + getLayout().getPaneSpacing() ) );
				bar.addHandler( new DelegatingProvider(this) );
				components.add( bar );
				
				// Add the label panel that goes with it
				LayoutBox bar2 = new SingleBarLayout( components, decodedStrings[7] );
				
				int ins = 0;
				if( i == levels.lastIndexOfType( FlagCodes.neutralValue ) ) {
					// last tiled level takes the margin
					ins = padding;
					padding = 0;
					if( ints != null ) {
						ins = 0;
					}
				}
				
				if( isLayoutEmpty() ) {
					bar2.addHandler( new InsetsLayout(
						getLevelHeight(i) + ins, ins,
						ins, ins ) );
					if( ints != null ) {
						bar2.addHandler( new InsetsLayout(
							ins, getLevelHeight(i) + ins,
							ins, ins ) );
					}
				} else {
					bar2.addHandler( new InsetsLayout(
						ins, getLevelHeight(i) + ins,
						ins, ins ) );
				}
				components.add( bar2 );
			}
			if( ints != null ) break;
		}

		bottomComponent = new SingleBarLayout( components, decodedStrings[0] );
		components.add( bottomComponent );
		
		bottomComponent.addHandler( new AzaleaNodeFactory(this) );
		
		if( padding > 0 ) {
			// apply the remaining margin
			bottomComponent.addHandler( new InsetsLayout( padding ) );
		}

		// Add a band for each layered breakdown level, or the overlay panel
		LayoutBox selectedComponent2 = null;
		if( isVisibleByDefault() ) {
			for( int i=0; i<levels.size(); i++ ) {
				if( levels.matchesType( i, FlagCodes.offValue ) ) {
					selectedComponent2 = new ChartBar( components, i );
					selectedComponent2.addHandler( StyleProvider.DEFAULT );
					components.add( selectedComponent2 );
				}
				if( ints != null ) break;
			}
			if( selectedComponent2 == null && isOverlayEnabled() ) {
				selectedComponent2 = new SingleBarLayout( components, decodedStrings[6] );
				components.add( selectedComponent2 );
			}
			if( selectedComponent2 != null ) {
				selectedComponent2.addHandler( new DelegatingProvider(this) );
			}
		}
		selectedComponent = selectedComponent2;
	}
	
	protected boolean isOverlayEnabled() {
		return false;
	}
	protected boolean isVisibleByDefault() {
		return true;
	}
	protected OverlayLabelView createPanel( AzaleaLayerRef LR, ColorSource controller ) {
		return new OverlayLabelView( LR, controller );
	}
	protected CompositeView createHeader( AzaleaLayerRef LR ) {
		return new CompositeView( LR );
	}
	
	/** Updates selection; if none, maybe creates group. */
	public boolean updateSelection( List<Task2> itemsNow, boolean multiSelect ) {
			
		// Create an empty selection if needed
		if( selection==null && multiSelect ) {
			selection = new ChartView2( context.renderer.schema, context.measureModel, context.getSpec() );
		}
		
		// Update the selection group with the items
		boolean usedGroup = false;
		if( selection!=null ) {
			usedGroup = selection.updateItems( itemsNow );
		}
		return usedGroup;
	}

	public boolean selectItems( List<Task2> selectedItems, boolean contribToUndo ) {
		return false;
	}

	public void disposeSelection() {
		if( selection!=null ) {
			selection.release();
			selection = null;
		}
	}

	public boolean hasSelection() {
		return selection != null;
	}

	public void copySelectionFrom( AbstractBreakdownView panel ) {
		this.selection = panel.selection;
	}

	public final Font deriveFontForLevel( int index ) {
		// figure out the font size to use
		Font font = getLayout().getBaseFont();

		int levelsCount = levels.getCount( FlagCodes.neutralValue );
		int item = levels.getSubIndex( index );
		
		int dr = levelsCount - 1;
		font = font.deriveFont( Font.BOLD );
		if( item < dr ) {
			// eg. given 3 items, the first bar has size=1.2, second has size=1.1, last has size=1 (normal)
			float s = font.getSize2D() * (1+(0.1f * (dr-item) ));
			font = font.deriveFont( s );
		}
		
		return font;
	}

	public final int getLevelHeight( int index ) {
		Font f = deriveFontForLevel( index );
		int h = FontHeightCache.fontHeight( f );
		return h;
	}

	
	/** Returns an estimated character width for the given font. */
	public float getCharWidth( Font font ) {
		int[] ints = getSharedInts();
		final Map<Font,Float> text2container = fontWidthCache.get();
		final Map<Font,Float> _text2container = text2container!=null? text2container : new HashMap<Font,Float>();
		if( text2container == null ) {
			fontWidthCache.set( _text2container );
		}
				
		Float wCached = _text2container.get( font );
		if( wCached == null ) {
			TextLayoutSettings gvinfo = new TextLayoutSettings( new Rectangle( 0x400000, 0x400000 ) );
			gvinfo.font = font;
			String t = decodedStrings[4];
			WrappedText gv = gvinfo.layout( t );
			if( gv == null ) {
				ErrorReporter2.report( (Object) (decodedStrings[12] + t + "\n" + gvinfo) );
				wCached = 8f; // a default
				if( ints != null ) {
					wCached = Float.valueOf( gv.getBounds().width / 10f );
				}
			} else {
				wCached = Float.valueOf( gv.getBounds().width / 10f );
			}
			_text2container.put( font, wCached );
		}
		
		return wCached.floatValue();
	}
	
	public boolean measuresChanged( SharedView a, SharedView b ) {
		int[] ints = getSharedInts();
		if( a.measures.measures.size() != b.measures.measures.size() ) {
			return true;
		}
		
		for( int i=0; i<a.measures.measures.size(); i++ ) {
			if( measureChanged( a.measures.measures.get(i), b.measures.measures.get(i) ) ) {
				return true;
			}
			if( ints != null ) break;
		}
		if( !ValueUtils.equalObjects( a.sorting, b.sorting ) ) {
			return true;
		}
		
		return false;
	}

	public boolean overlayLabelChanged( SharedView a, SharedView b ) {
		return a.style.showOverlayLabel != b.style.showOverlayLabel;
	}

	protected boolean measureChanged( AzaleaSingleMeasureOptions a, AzaleaSingleMeasureOptions b ) {
		if( ValueUtils.equalObjects( a, b ) ) {
			return false;
		}
		
		a = a.duplicate();
		b = b.duplicate();
		a.resetForType();
		b.resetForType();

		if( !ValueUtils.equalObjects( a, b ) ) {
			return true;
		}
		
		return false;
	}

	public void dumpLevels( ArrayList<AzaleaSingleMeasureOptions> measures ) {
		int[] ints = getSharedInts();
		System.err.println(decodedStrings[8]);
		for( int i=0; i<levels.size(); i++ ) {
			Breakdown dll = levels.getSettings(i);
			System.err.println(decodedStrings[3]+ i +decodedStrings[2]+ dll);
			if (ints != null) break;
		}

		System.err.println(decodedStrings[9]);
		for( int i=0; i<measures.size(); i++ ) {
			AzaleaSingleMeasureOptions md = measures.get(i);
			System.err.println(decodedStrings[3]+ i +decodedStrings[2]+ md.describe(true) );
			if (ints != null) break;
		}
	}

	public void dumpComponents() {
		int[] ints = getSharedInts();
		System.err.println(decodedStrings[10]);
		for( int i=0; i<components.getItems().size(); i++ ) {
			Object range = components.getItems().get(i);
			System.err.println(decodedStrings[1]+ i +decodedStrings[5]+ range);
			if (ints != null) break;
		}
	}
	
	public AzaleaSingleMeasureOptions getMeasure( Attribute2 a ) {
		int DEI = a.getMeasureIndex();
		if( DEI >= 0 ) {
			AzaleaSingleMeasureOptions md = getLayout().measures.measures.get(DEI);
			return md;
		} else {
			return getLayout().measures.getDefaultMeasure();
		}
	}
	
	public List<ColoredTagSet> getItems( ChartView view ) {
		return ColourLegend.getTagSets( view.mainLayer, view.backLayer );
	}
	
	public int getItemCount( ChartView view ) {
		return ColourLegend.countTagSets( view.mainLayer, view.backLayer );
	}

	/** The legend entries of the chart (the same as {@link #getItems(ChartView)}). */
	public List<ColoredTagSet> getTagSets( ChartView view ) {
		return getItems( view );
	}
	
	/** The hash of the chart's legends, which changes when their entries change. */
	public int hashOf( ChartView view ) {
		return ColourLegend.combineHash( view.mainLayer, view.backLayer );
	}


static private int[] sharedInts;
public static void setSharedInts(int[] sharedInts) {
	AbstractBreakdownView.sharedInts = sharedInts;
}
public static int[] getSharedInts() {
	return AbstractBreakdownView.sharedInts;
}

	// Decodes the string table from two encoded blocks.
static private final String[] decodedStrings;
static {
	String[] decoded = new String[13];
	int decodedIndex = 0;
	String raw = "";
	int rawLength = "".length();
	char partLength = '\u0004';
	setSharedInts( (int[]) null );
	int pos = -1;
	int key = 103;
	boolean lastBlock = false;
	if (raw.length() != 0) while( true ) {
		pos++;
		char[] chars = raw.substring( pos, pos + partLength ).toCharArray();
		int p = 0;
		do {
			int r;
			switch( p % 7 )
			{
				case 0:  r = 106; break;
				case 1:  r = 115; break;
				case 2:  r = 126; break;
				case 3:  r = 75; break;
				case 4:  r = 16; break;
				case 5:  r = 13; break;
				default: r = 25; break;
			}
			chars[p] = (char) ( chars[p] ^ (key ^ r) );
			p++;
		} while( p < chars.length );
		
		decoded[decodedIndex++] = new String( chars ).intern();
		if( (pos += partLength) < rawLength ) {
			partLength = raw.charAt( pos );
			continue;
		}
		if( lastBlock ) {
			break;
		}
		
		// switch to the second block
		raw = "";
		rawLength = "".length();
		partLength = '\u0003';
		pos = -1;
		key = 118;
		lastBlock = true;
	}
	decodedStrings = decoded;
}

}
