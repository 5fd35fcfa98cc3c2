/*
 * A selector panel for choosing which overlay configs, one per dataset or column name, are enabled
 * for a view. The config list lives in an option value keyed by the view context and filter.
 * loadItems lists the enabled stored configs, and loadAllItems lists the disabled stored ones plus
 * a new config for each source column not yet stored. storeItems writes the chosen items back as
 * enabled and the other stored configs as disabled. Each write fires the change notifier with a
 * new SelectorSet, and the panel also serves as a predicate filter that defers to its option model
 * provider.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractItemSelector;
import com.quarelia.Cell4;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeNotifier2;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.Observable;
import com.quarelia.OptionModel;
import com.quarelia.OptionValue;
import com.quarelia.PredicateFilter;
import com.quarelia.SelectorSet;
import com.quarelia.ViewNamer;
import com.quarelia.WeakTargetFilter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class ViewColumnsPanel extends AbstractItemSelector<OverlayConfig>
implements Observable, PredicateFilter
{
  private final ViewContext2 model;
  private final OptionValue store;
  /**
   * viewKey and viewScope are taken once from the model and address the stored config list in
   * every read and write of store.
   */
  private final com.quarelia.DataTable2 viewKey;
  private final Key2 viewScope;
  private final ViewNamer columnSource;

  /**
   * Listeners registered here receive a new SelectorSet each time notifyChanged runs.
   */
  private final ChangeNotifier2 changeNotifier = new ChangeNotifier2();

  public ViewColumnsPanel(
      OptionValue<OverlayConfigList> store,
      ViewContext2 model,
      ViewNamer columnSource)
  {
    super(null, null, null, false,
          com.quarelia.util.Messages.getString(labels[3]),
          com.quarelia.util.Messages.getString(labels[0]),
          com.quarelia.util.Messages.getString(labels[1]), null);

    setOpaque(false);

    this.model = model;
    this.store = store;
    this.viewKey = this.model.getContext();
    this.viewScope = this.model.getFilter();
    this.columnSource = columnSource;

    // The provider is set before refresh6, because reset3 clears its change when it is non-null.
    provider = new OptionModel(this, labels[4]);

    new WeakTargetFilter(this, viewKey, viewKey, viewScope, this.store);

    // The first refresh runs only after every field has been assigned.
    refresh6();
    footerPanel.setActive(true);
  }

  @Override
  protected Cell4<OverlayConfig> createView(OverlayConfig config,
      int rowIndex)
  {
    // Each row cell receives the model, its config, this panel and its row index.
    return new OverlayConfigCell(model, config, this, rowIndex);
  }

  @Override
  public void reset3()
  {
    // Any pending change on the provider is cleared before the panel refreshes.
    if (provider != null)
    {
      provider.setChange((ChangeEvent2)null);
    }

    if (isShowing())
    {
      // While a menu below this panel's popup is open, only the views are updated
      MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
      if (selectedPath != null)
      {
        JPopupMenu popup = ComponentUtil.getParentPopup((Component) this);
        for (int i=0; i<selectedPath.length; i++)
        {
          if (selectedPath[i] == popup)
          {
            // The base reset is skipped only when at least two more path elements follow this
            // panel's popup. For example, in a path of length 5, the popup at index 1 gives 1 < 3,
            // so only the views are updated. At index 3, 3 < 3 fails and the full reset runs.
            if (i < selectedPath.length-2)
            {
              updateViews();
              return;
            }
          }
        }
      }
    }
    // Reached when the panel is not showing, no menu path is selected, the popup is absent from
    // the path, or fewer than two path elements follow it.
    super.reset3();
  }

  @Override
  public boolean isBackward()
  {
    return false;
  }

  @Override
  public boolean isCaseSensitive()
  {
    return false;
  }

  @Override
  public ChangeNotifier2 getListeners()
  {
    return changeNotifier;
  }

  public void notifyChanged()
  {
    // A new SelectorSet over the same store, keys and panel is built for every notification.
    changeNotifier.fireChange(createItemModel());
  }

  @Override
  public void refresh6()
  {
    // refresh6 goes through reset3, so it follows the same open-menu rule.
    reset3();
  }

  private void applyItems(ArrayList<OverlayConfig> items)
  {
    List<OverlayConfig> newList = new ArrayList<OverlayConfig>();

    Set<String> existingColumns = new HashSet<String>();
    for (OverlayConfig c : items)
    {
      c = c.copy();
      // Chosen items are copied, marked enabled and recorded by dataset name, in the order they
      // were chosen.
      c.enabled = true;
      newList.add(c);
      existingColumns.add(c.getDatasetName());
    }

    // Stored configs that were not chosen are kept, but disabled
    OverlayConfigList currentConfigList = (OverlayConfigList) store.getValue(viewKey, viewScope);
    if (currentConfigList != null)
    {
      // For example, with chosen items A and B and a stored list of A (disabled) and C (enabled),
      // the new list is A and B enabled, then C disabled. Stored A is skipped because its name is
      // already recorded.
      for (OverlayConfig c : currentConfigList)
      {
        String name = c.getDatasetName();
        if (!existingColumns.contains(name))
        {
          c = c.copy();
          c.enabled = false;
          newList.add(c);
          // Recording the name also keeps a repeated stored name from being added twice, so each
          // name appears once.
          existingColumns.add(name);
        }
      }
      new OverlayConfigList(items);
    }

    OverlayConfigList newConfigList = new OverlayConfigList(newList);
    // The whole stored list is replaced by the new one, and listeners are notified after the
    // write.
    store.setValue(viewKey, viewScope, newConfigList);

    notifyChanged();
  }

  protected SelectorSet createItemModel()
  {
    return new SelectorSet(store, viewKey, viewScope, this);
  }

  @Override
  protected String getText(OverlayConfig item)
  {
    return item.getDatasetName();
  }

  @Override
  protected String getSubtitle()
  {
    return com.quarelia.util.Messages.getString(labels[2]);
  }
  
  @Override
  protected ArrayList<OverlayConfig> loadItems()
  {
    ArrayList<OverlayConfig> result = null;
    
    OverlayConfigList configList = (OverlayConfigList) store.getValue(viewKey, viewScope);
    // When nothing is stored, the result is an empty list rather than null.
    if (configList!=null)
    {
      result = new ArrayList<OverlayConfig>();
      for (OverlayConfig config : configList.getConfigsCopy())
      {
        if (config.isEnabled())
        {
          result.add(config.copy());
        }
      }
    }
    if (result==null)
    {
      result = new ArrayList<OverlayConfig>();
    }
    
    return result;
  }

  @Override
  protected String toText(OverlayConfig item, boolean shortForm)
  {
    // Names are truncated to a width of 50, with shortForm passed through to TextUtil.
    int width = 50;
    String name = item.getDatasetName();
    return com.quarelia.util.TextUtil.truncate(name, width, shortForm);
  }

  @Override
  protected ArrayList<OverlayConfig> loadAllItems()
  {
    ArrayList<OverlayConfig> result = new ArrayList<OverlayConfig>();
    
    OverlayConfigList configList = (OverlayConfigList) store.getValue(viewKey, viewScope);
    // When no list is stored, an empty set makes every source column count as new.
    Collection<String> existingStoredColumnNames = configList != null ? configList.getConfigNames()
        : Collections.<String> emptySet();

    if (configList != null)
    {
      for (OverlayConfig config : configList.getConfigsCopy())
      {
        // Only disabled stored configs are offered here, and enabled ones come from loadItems. For
        // example, with A enabled, C disabled and source columns A, C and D stored, loadItems
        // gives [A] and this gives [C, D].
        if (!config.isEnabled())
        {
          result.add(config.copy());
        }
      }
    }

    for (String columnName : columnSource.getColumnNames())
    {
      // A source column that is already stored, enabled or not, gets no second config.
      if (!existingStoredColumnNames.contains(columnName))
      {
        result.add(new OverlayConfig(columnName));
      }
    }

    return result;
  }

  @Override
  protected void storeItems(ArrayList<OverlayConfig> items)
  {
    applyItems(items);
  }

  @Override
  public DataTable2 getViewKey()
  {
    return viewKey;
  }

  @Override
  public Key2 getViewScope()
  {
    return viewScope;
  }
  
  @Override
  protected boolean isTransient() {
    return true;
  }
  
  @Override
  protected void configureView(Cell4<OverlayConfig> view, int rowIndex)
  {
    // The cast relies on cells coming from createView, which builds OverlayConfigCell instances.
    // The row index is set on the cell after the base configuration.
    super.configureView(view, rowIndex);
    ((OverlayConfigCell) view).setRowIndex(rowIndex);
  }
  
  @Override
  public boolean accepts(ChangeEvent2 quickEvaluationEvent)
  {
    // Without a provider, no event is accepted.
    return provider!=null && provider.accepts(quickEvaluationEvent);
  }

  /**
   * Built when the class is initialized, before the constructor reads labels[0] through labels[4].
   */
  private static final String[] labels = decodeLabels();

  private static String[] decodeLabels()
  {
    String[] result = new String[5];
    // The second unpack starts at the slot count returned by the first, so its parts fill the
    // slots that follow.
    int count = unpack("", '\u0013', 70, result, 0);
    unpack("", '\u0012', 3, result, count);
    return result;
  }

  // Splits a packed constant into length-prefixed parts and unmasks each part
  private static int unpack(String packed, int firstLength, int key, String[] out, int count)
  {
    if (packed.isEmpty()) return count;
    int length = firstLength;
    int start = 0;
    while (true)
    {
      out[count++] = decode(packed.substring(start, start + length), key);
      start += length;
      if (start >= packed.length())
      {
        return count;
      }
      // Each later part's length is the char value just before it; the first part uses
      // firstLength.
      length = packed.charAt(start);
      start++;
    }
  }

  private static String decode(String masked, int key)
  {
    char[] chars = masked.toCharArray();
    int index = 0;
    do
    {
      // XOR with the key and the seven-position mask; applying the same XOR twice gives back the
      // input.
      chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  private static int mask(int index)
  {
    switch (index % 7)
    {
      case 0:
        return 104;
      case 1:
        return 97;
      case 2:
        return 55;
      case 3:
        return 2;
      case 4:
        return 30;
      case 5:
        return 60;
      default:
        return 64;
    }
  }
}
