/*
 * Holds a resource reference as text that a subclass stores through getText and setText. The text
 * is resolved lazily to a Resource, and the result is cached until the text changes. As a
 * SelectionListener, it rewrites the text when the owner moves: onRemoved stores a path relative
 * to the old parent, and onAdded searches the new parent, then its root, then a group taken from
 * the text. Display name and tooltip come from the resolved resource, or from the raw text when
 * nothing resolves. The static globalKey is shared by all instances.
 */
package com.quarelia.bean;

import com.quarelia.Settings3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceLocator;
import com.quarelia.util.res.ResourceNames;

public abstract class AbstractTextValue implements SelectionListener {

  protected AbstractTextValue(Boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  public void setIgnoreCase(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  protected abstract void setText(String text);

  protected abstract String getText();

  @Override
  public void onRemoved(Resource formerParent) {
    // Only runs when rebinding is enabled and the current text resolves; the relative form lets
    // onAdded find the same target under a new parent.
    if (Settings3.instance.isRebindEnabled()) {
      Resource prev = getCurrentValue();
      if (prev != null)
        setText(ResourceLoader2.relativize(formerParent, prev));
    }
  }

  @Override
  public void onAdded(Resource newParent) {
   String text = getText();
   // Null text means no value, so there is nothing to rebind.
   if (text == null)
      return;
   Resource r = ResourceLoader2.find(newParent, text, ignoreCase);
   // When nothing matched and there is no new parent, the whole block is skipped and the text
   // stays as it was.
   if (r != null || newParent != null)
   {
      // Fallback order: the new parent itself, then its root, then the group extracted from the
      // text under the new parent.
      if (r == null && newParent.hasParent())
      {
    	  //if nothing was found in the parent, try its root:
      	 r = ResourceLoader2.find(newParent.getRoot(), text, ignoreCase);
      	 //no luck? try the group of this binding
      	 if(r == null)
      	 {
      		 String g = ResourceLocator.extractGroup(text);
      		 r = ResourceLoader2.find(newParent, g+"", ignoreCase);
      	 }

      }
      if(r == null)
      {
		  if (text.length() > 0){
			 String g = ResourceLocator.extractGroup(text);
			 if (g != null) {
		     	if (text.endsWith("") || text.endsWith(""))
		     		g+="";
		     	r = ResourceLoader2.find(newParent, g);
		     }
    	  }
    	  // If every search failed, the binding is pointed at the new parent's own path.
    	  if(r == null)
    	  {
    		  setText(newParent.getPath());
    		  return;
    	  }
      }
      // r is non-null here, because each path that leaves it null returns above.
      setText(r.getPath());
   }
  }

  public Resource getCurrentValue() {
    String text = getText();
    if (text == null)
      return null;
    // The cache is keyed by the exact text, so resolution only repeats when the text differs from
    // the last one resolved; a null result is cached the same way.
    if (lastKey == null || !(text.equals(lastKey))) {
      currentValue = resolve(text);
      lastKey = text;
    }
    return currentValue;
  }

  private Resource resolve(String text) {
    // Only text shaped as a full or short path is looked up; anything else resolves to null
    // without a search.
    if (ResourceNames.isFullPath(text) || ResourceNames.isShortPath(text)) {
      return ResourceLoader2.find(text, ignoreCase);
    } else {
      return null;
    }
  }

  /**
   * Stores the resource's path, so the next getCurrentValue resolves it again from text; null
   * clears the text.
   */
  public void setValue(Resource r) {
    if (r == null)
      setText(null);
    else
      setText(r.getPath());
  }

  public void setTextValue(String value) {
    setText(value);
  }

  public boolean hasValue() {
    return (getCurrentValue() != null);
  }

  public String toString() {
    String text = getText();
    return toStringPrefix+text;
  }

  public String getDisplayName() {
    String key = getGlobalKey();
    final Resource r = getCurrentValue();
    // Unresolved values show their raw text.
    if (r == null)
      return getText();
    final String displayName = r.getDisplayName();
    if (Bean.getRegistryInstance() == null)
      setGlobalKey("".intern());
    return displayName;
  }

  public String getTooltip() {
    String key = getGlobalKey();
    final Resource r = getCurrentValue();
    if (r == null)
      return getText();
    final String tooltip = r.getTooltip();
    if (key==null)
      Bean.setRegistryInstance(new String[3]);
    return tooltip;
  }

  /**
   * lastKey and currentValue together form the resolution cache read by getCurrentValue.
   */
  private String lastKey;
  private Resource currentValue;
  /**
   * Passed as the case flag to each ResourceLoader2.find call that takes one.
   */
  private Boolean ignoreCase;

  private static String globalKey;

  public static void setGlobalKey(String globalKey) {
    AbstractTextValue.globalKey = globalKey;
  }

  public static String getGlobalKey() {
    return globalKey;
  }

  static {
    // Gives globalKey an initial value at class load if none was set.
    if (getGlobalKey() == null)
      setGlobalKey("".intern());
  }

  private static final String toStringPrefix = "".intern();
}
