/*
 * Gives display items a shared base: subclasses supply a name, icon key, parent and component
 * factory. The label, title and toString text all come from the name through NameUtils. Tooltip,
 * colors, description and getChild return null and the sort index is -1 unless a subclass
 * overrides them. One static current-name value is shared across all instances.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.IconLoader;
import com.quarelia.util.StreamSource2;
import com.quarelia.util.NameUtils;

public abstract class AbstractDisplayItem<D extends AbstractDisplayItem<D,T,C>,
    T extends ContainerItem<D,T,C>,
    C extends ItemComponent<D,T,C>>
    implements DisplayItem
{


  /**
   * A name used to uniquely identify this object within its context (for example, within its parent)
   */
  public abstract String getName();

  /**
   * Final, so label, title and toString, which all delegate here, stay consistent with getName.
   */
  public final String getDisplayName() {
    return NameUtils.toDisplayName(getName());
  }

  public abstract String getIconKey();

  public abstract T getParentItem();

  public abstract C createComponent(Owner2 owner, EditorFactory editorFactory, NameFilter3[] nameMapFilters, NameFilter3 submitWaiter, boolean duplicatesOrNestedOnly, boolean traceEvents);

  @Override
  public String toString() {
    return getDisplayName();
  }

  @Override
  public String getTooltip() {
    return null;
  }

  @Override
  public String getLabel() {
    return getDisplayName();
  }

  @Override
  public String getTitle() {
    return getDisplayName();
  }

  @Override
  public Icon getIcon() {
    // The icon is looked up by key on every call, and this method keeps no reference to it.
    return IconLoader.load(getIconKey());
  }

  @Override
  public Color getForeground() {
    return null;
  }

  @Override
  public Color getBackground() {
    return null;
  }

  @Override
  public int getSortIndex() {
    return -1;
  }

  @Override
  public String getDescription() {
    return null;
  }

  public ContainerItem getChild(StreamSource2 child) {
    return null;
  }

  /**
   * Static, so a single value is shared by every instance and every subclass.
   */
  private static String currentName;

  public static void setCurrentName(String currentName) {
    AbstractDisplayItem.currentName = currentName;
  }

  public static String getCurrentName() {
    return currentName;
  }

  static {
    // After class initialization getCurrentName returns a non-null value unless a caller later
    // sets null.
    if (getCurrentName() == null) {
      setCurrentName("");
    }
  }
}
