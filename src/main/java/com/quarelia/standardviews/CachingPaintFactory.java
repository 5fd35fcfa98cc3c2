/*
 * Lazily builds images and keeps them in one static map shared by every subclass and instance,
 * keyed by the object passed to getCachedImage; subclasses supply createImage.
 */
package com.quarelia.standardviews;

import com.quarelia.util.CachedImage;

import java.util.HashMap;
import java.util.Map;

public abstract class CachingPaintFactory extends PaintCache 
{
    private static Map imageCache = new HashMap();

    protected CachingPaintFactory()
    {
        super();
    }

    protected CachingPaintFactory(HashMap cache)
    {
        super(cache);
    }

    protected CachedImage getCachedImage(Object key)
    {
        CachedImage img = (CachedImage) imageCache.get(key);
        // The containsKey check means a null from createImage is stored and not rebuilt on later
        // calls.
        if (img == null && !imageCache.containsKey(key))
        {
            img = createImage(key);
            imageCache.put(key, img);
        }
        return img;
    }

    protected abstract CachedImage createImage(Object key);

}
