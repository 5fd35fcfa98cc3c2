/*
 * Memoises Paint objects per subclass key and highlight flag. getPaint pairs the key from
 * createCacheKey with the flag, looks the pair up in a map, and calls createPaint only when the
 * pair is absent. The map can be passed in through the constructor, so several instances may share
 * one map. The static key string is shared by every subclass and instance.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Map;

public abstract class PaintCache {

  protected final Map cache;
  
  /**
   * Static, so setKey changes it for every PaintCache at once.
   */
  private static String key;
  
  // default key when none has been set
  static {
    if (getKey()==null) setKey("ltJwG");
  }
  
  protected PaintCache(Map cache) {
    this.cache = cache;
  }
  
  public static void setKey(String key) {
    PaintCache.key = key;
  }
  
  public static String getKey() {
    return key;
  }
  
  protected PaintCache() {
    this(new HashMap());
  }
  
  public final Paint getPaint(boolean highlighted) {
    Object baseCacheKey = createCacheKey();
    
    CompositeKey key = new CompositeKey(baseCacheKey, highlighted ? Boolean.TRUE : Boolean.FALSE);
    Paint ret = (Paint)cache.get(key);
    // The containsKey check makes a stored null count as a hit, so createPaint is not called again
    // for that pair.
    if (ret == null && !cache.containsKey(key)) {
      ret = createPaint(highlighted);
      cache.put(key, ret);
    }
    return ret;
  }
  
  public final Paint getDefaultPaint() {
    return getPaint(false);
  }

  /**
   * Highlighted shades blend ColorStyle.plainColor and the base colour with weight 0.3; otherwise
   * the base colour is returned as it is.
   */
  protected final static Color shadeColour(Color baseColour, boolean highlighted) {
    return highlighted ? ColorUtil.interpolate(ColorStyle.plainColor, baseColour, 0.3f) : baseColour;
  }  
  
  protected abstract Paint createPaint(boolean highlighted);
  protected abstract Object createCacheKey();
}
