/*
 * Caches laid-out text under a key made of this cache, the string, the layout and the attributes.
 * resolveCached lays out and stores the text on a miss, while toAttributedString only reads and
 * returns null until such a store has happened.
 */
package com.quarelia;

import java.text.AttributedString;
import java.util.HashMap;

import com.quarelia.util.CacheMap;
import com.quarelia.util.UsageTracker;

public class AttributedStringCache {
  public AttributedString toAttributedString(TextFlowLayout layout, String obj, HashMap attrs) {
    var key = new CacheKey2(this, obj, layout, attrs);
    var wrapped = cache.get(key);
    return wrapped != null ? wrapped.attributedText : null;
  }

  public WrappedText resolveCached(TextFlowLayout layout, String obj, HashMap attrs) {
    var key = new CacheKey2(this, obj, layout, attrs);
    var cached = cache.get(key);
    if (cached != null) {
      // Only hits are recorded with UsageTracker; a miss is not.
      UsageTracker.touch(obj, 30);
      return cached;
    } else {
      var text = layout.layoutText(obj, attrs);
      cache.put(key, text);
      return text;
    }
  }

  private final CacheMap<CacheKey2, WrappedText> cache = new CacheMap<>();

}
