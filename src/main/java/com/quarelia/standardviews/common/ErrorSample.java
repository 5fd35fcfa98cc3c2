/*
 * Resolves shape icons by name and memoises them in a per-instance map. Registry-defined names are
 * substituted for a null name and for the dataSource name first, and a GradientDot stands in when
 * the registry has no match.
 */
package com.quarelia.standardviews.common;

import java.util.HashMap;

public class ErrorSample
{
    // ------------------------------------------------------------------------
    
    protected final HashMap cache = new HashMap();
    
    // ------------------------------------------------------------------------

    public ErrorSample()
    {
    }
    
    // ------------------------------------------------------------------------

    public ShapeIcon lookup(String name)
    {
    	int[] dataCache = ShapeIcon.getDataCache();
    	
		check:
		{
			// A null name becomes the text of StandardViewRegistry.clipboard; when there is no
			// data cache, the dataSource substitution below is skipped for it.
			if( name == null )
			{
				name = StandardViewRegistry.clipboard.getText();
				if( dataCache == null ) break check;
			}
			
			if( name.equals(StandardViewRegistry.dataSource.getText()) )
			{
				name = StandardViewRegistry.fileTree.getText();
			}
		}
        
        ShapeIcon samples = (ShapeIcon) cache.get(name);
        
        if( samples == null )
        {
            samples = StandardViewRegistry.findByName(name);
            if( samples == null ) samples = new GradientDot(true,false);
            
            // Fallback icons are cached too, so a name the registry lacks is looked up there only
            // once per instance.
            cache.put(name,samples);
        }
        
        return samples;
    }
    
    // ------------------------------------------------------------------------
}
