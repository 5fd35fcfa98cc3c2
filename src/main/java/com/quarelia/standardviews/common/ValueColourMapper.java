/*
 * Maps report fields to colours and marker sizes from one number per field. The constructor
 * computes each field's number once: its match count in size layout, otherwise the output
 * attribute evaluated over the field's resolved rows. It also records the min, the max and whether
 * any number was missing, and picks a palette and an optional statistics scale. colorsFor and
 * sizeFor then place a field's number within that range, and labelFor returns labels unchanged.
 * styleName is a class-wide setting, given a default when the class loads, that switches several
 * branches.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ComponentFactory2;
import com.quarelia.DescriptiveStatistics;
import com.quarelia.ItemStyle;
import com.quarelia.NumericStatistics;
import com.quarelia.ValueProvider4;
import com.quarelia.bean.Bean;
import com.quarelia.util.IntSet;
import com.quarelia.util.Theme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

public class ValueColourMapper implements StyleMapper
{
    // ------------------------------------------------------------------------
    
    private final HashMap<ReportField, Double> values = new HashMap<>();
    /**
     * Start at opposite extremes so the first value sets both; with no values they stay inverted,
     * but then every lookup in values is null and normalize returns 0 before using them.
     */
    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;
    private Theme palette = null;
    private AbstractVisualNode scale = null;
    
    /**
     * hasMissing mirrors the view's showMissing setting; anyMissing is set once any field produces
     * no number.
     */
    private boolean hasMissing = false;
    private boolean anyMissing = false;
	private static String styleName;
	
	static {
		// Gives styleName a default at class load, so the null-name branches below run only after
		// setStyleName(null).
		if (getStyleName() == null) {
			setStyleName("WcBacc");
		}
	}
    
    // ------------------------------------------------------------------------

    private static float normalize(Double context, double minimum, double maximum)
    {
        // Clamps to [0,1] and maps null to 0. Testing maximum first also means min equal to max
        // returns 1 instead of dividing by zero. Example: min 2, max 10, value 6 gives
        // (6-2)/(10-2) = 0.5.
        if( context == null ) return 0;
        
        if( context >= maximum ) return 1;
        if( context <= minimum ) return 0;
        
        return (float)((context-minimum)/(maximum-minimum));
    }
    
    // ------------------------------------------------------------------------

    public ValueColourMapper(BaseStandardWindow context, ArrayList<ReportField> fields, ItemStyle output)
    {
		String name = getStyleName();
		hasMissing = context.getSettings().showMissing.get().booleanValue();
        
		for( ReportField field : fields )
        {
            Number value = null;
            
            // In size layout the field's match count is its number; otherwise it is computed from
            // the output's attribute.
            if( output.nameProp.getValue().equals(LayoutMode.SIZE.getName()) )
            {
                value = field.matchCount;
            }
            else
            {
                AbstractNode row = output.primaryNode();
                
                AbstractAttribute series = output.attribute();

                if( row != null && series != null && field.binding != null )
                {
                    // The attribute is evaluated over the rows the field's binding resolves to in
                    // the view's table, at the primary node's index. A ValueProvider4 with a
                    // secondary node also gets that node's index; -1 means no second index.
                    IntSet selection = field.binding.resolveSet(context.getTable());
                    
                    int index = -1;
                    
                    AbstractNode extent = output.secondaryNode();
                    
                    if( extent != null && series instanceof ValueProvider4 ) {
                        index = extent.getIndex();
                    }
                    
                    value = (Number) series.computeFromArgsAt(context.getTable(), selection,
                            row.getIndex(), index);
                }
            }
            
            // Only non-null numbers enter the map and the range, so a field without one is absent
            // from values and later reads as missing.
            if( value != null )
            {
                values.put(field,value.doubleValue());
                
                min = Math.min(min,value.doubleValue());
                max = Math.max(max,value.doubleValue());
                
    			if (name == null) {
	                Bean.start(new String[1]);
	                anyMissing = true;
                }
            }
            else
            {
                anyMissing = true;
            }
    		// With a null style name the loop stops after the first field.
    		if (name == null) {
    			break;
    		}
        }
        
        // Size layout takes a palette built from the table. With a style name set it returns here,
        // leaving scale null, so colours come from normalize.
        if( output.nameProp.getValue().equals(LayoutMode.SIZE.getName()) )
        {
            palette = ComponentFactory2.createPanel( context.getTable(), null );
            
    		if (name != null) {
    			return;
    		}
        }
        
        // Otherwise the palette and scale come from the default state's primary value; if that
        // value is null the palette set so far is kept, which outside size layout is none.
        AbstractNode node = output.defaultState().getPrimaryValue();
        if( node != null )
        {
        	palette = node.getInput().getTheme();
            scale = node.getOrCreateBinding();
        }
    }
    
    // ------------------------------------------------------------------------

    @Override
    public Color[] colorsFor(ReportField field, Color one)
    {
		String name = getStyleName();
		// Without a palette the given colour is returned as is, in a one-element array.
		if( palette != null )
        {
            Double value = values.get(field);
            
            // A field with no number gets a neutral shade, which is returned directly when a style
            // name is set.
            if( value == null )
            {
                one = Alignment.NEUTRAL.getShade(0.4f);
				if (name != null) {
					Color[] all = new Color[] { one };
					return all;
				}
            }
            
            float fraction;
            
            computed:
            {
                // A statistics scale positions the value within [min, max] itself; for
                // NumericStatistics that position is kept only when a style name is set, otherwise
                // normalize replaces it.
                if( scale != null && scale instanceof DescriptiveStatistics )
                {
                    DescriptiveStatistics stats = (DescriptiveStatistics) scale;
                    fraction = stats.positionOfObjects(Double.valueOf(min),Double.valueOf(max),value);
                    if (name != null) break computed;
                }
                
                if( scale != null && scale instanceof NumericStatistics )
                {
                    NumericStatistics stats = (NumericStatistics) scale;
                    fraction = stats.positionOfObjects(Double.valueOf(min),Double.valueOf(max),value);
			        if (name == null) {
			            fraction = normalize(value,min,max);
			        }
                }
                else
                {
				    // With no statistics scale the linear position is used, e.g. 0.5 for value 6
				    // in [2, 10].
				    fraction = normalize(value,min,max);
                }
            }
            
            // The palette shade at that position is adjusted with the same 0.4 factor as the
            // neutral colour.
            one = palette.getShade(fraction).shade(0.4f);
        }
		Color[] all = new Color[] { one };
		return all;
    }
    
    // ------------------------------------------------------------------------

    @Override
    public int sizeFor(ReportField field, int size2)
    {
        // When the view shows missing values, a field without a number gets a fixed size of 3.
        Double value = values.get(field);
        
        if( value == null && hasMissing )
        {
            return 3;
        }
        
        // The base size grows by the normalized value times at least 10: base 8, range [2, 10],
        // value 6 gives 8 + 0.5*10 = 13. If some field is missing and missing values are hidden,
        // the range starts at 0 instead of min. A missing field normalizes to 0 and keeps the base
        // size, and the cast truncates fractions.
        return (int)(size2+normalize(value,anyMissing && !hasMissing ? 0 : min,max)*Math.max(10f,size2));
    }

    // ------------------------------------------------------------------------
    
    @Override
    public String labelFor(ReportField field, String string)
    {
		return string;
    }
    
    // ------------------------------------------------------------------------

	public static void setStyleName(String styleName) {
		// Class-wide: a change affects the branching of every mapper's later constructor and
		// colorsFor calls.
		ValueColourMapper.styleName = styleName;
	}

	public static String getStyleName() {
		return styleName;
	}
    
    // ------------------------------------------------------------------------
}
