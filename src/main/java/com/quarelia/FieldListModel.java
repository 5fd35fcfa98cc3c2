/*
 * Keeps a list of DataField2 items, one for each visible field named in the
 * additional-visible-items settings, and converts between the items' on/off states and filter
 * expressions. buildFilter ANDs the items' own selections and can leave one field out. accept does
 * the reverse: it sets every item's state from an AndExpression of single-value children, or sets
 * none of them. handleInput and matchesFilter test incoming change events against the items.
 * Several loops read a flag from ItemPanel2 that decides whether they stop after their first
 * element.
 */
package com.quarelia;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.util.IntSet;
import com.quarelia.util.ResourceStrings;

public class FieldListModel extends ListPanel2
{
   /**
    * Items are collected at construction, before the view context's selection name is looked up.
    */
   public FieldListModel( ViewContext2 viewContext, DeviceRef deviceRef)
   {
      super( viewContext, deviceRef);

      this.updateItems();
      this.getFieldRow( viewContext.getSelection());
   }

   @Override
   protected Comparator<BaseTile> createComparator()
   {
      // Uses the inherited ordering only when sorting by frequency; otherwise it returns null.
      return  isSortByFreq() ? super.createComparator() : null;
   }

   @Override
   protected Collection<BaseTile> collectItems()
   {
      boolean _flag = ItemPanel2.isSharedFlag();
      // The LinkedHashSet keeps the order of the settings and drops items that DataField2 judges
      // equal.
      Set<BaseTile> result = new LinkedHashSet<BaseTile>();

      List<AdditionalVisibleItemState> _settings = SettingsHelper.getAdditionalVisibleItems(this.options, this.prefs);
      for (AdditionalVisibleItemState _state : _settings)
      {
         if (_state.visibleState)
         {
            // The field index comes from the style and is passed to the new item together with the
            // name.
            int fieldIndex = this.style.indexOf(_state.fieldOrQueryName);
            result.add(new DataField2(this.style, fieldIndex, _state.fieldOrQueryName, this));
         }

         if (_flag) break;
      }

      return result;
   }

   @Override
   public void layoutItem( BaseTile tile, JComponent sender, Point p)
   {
      // Does nothing unless the feature flag is on. Otherwise it builds a field device for the row
      // and shows its context menu at p, in sender's coordinates.
      if( !FeatureFlags.isEnabled()) return;

      DataField2 row = (DataField2)tile;

      DeviceRef device = FieldFactory2.create( ControlType.FIELD, row.fieldName);
      JPopupMenu menu = NodeEditor.createContextMenu( this.host, this.prefs, row, row.getRowIndex(), device);
      menu.show( sender, p.x, p.y);
   }

   /** Reads the list's fields again (as {@link #updateItems()}) and lays the list out anew. */
   public void refreshList()
   {
      this.updateItems();
      this.revalidate();
      this.repaint();
   }

   public DataField2 getFieldRow( String fieldName)
   {
      return (DataField2)this.findItem( fieldName);
   }

   public Set<String> getFieldNames()
   {
      return this.getItemNames();
   }

   /**
    * An empty filter always matches, and so does one that includes the row of any item. Failing
    * that, the result is false unless the filter is strict, is grouped while the list has no
    * items, or has the displayName or EMPTY_SELECTED flag. For example, a non-strict, ungrouped
    * filter with neither flag and no included row gives false.
    */
   public boolean matchesFilter( ChangeEvent2 filter)
   {
      if( filter.isEmpty()) return true;

      Iterator<DataField2> iter = this.itemIterator();
      while( iter.hasNext())
         if( filter.isRowIncluded( iter.next().getRowIndex())) return true;

      if( !filter.isStrict() && 
            !(filter.isGrouped() && this.itemCount() == 0) &&
            !filter.hasFlag( FilterFlags.displayName) && 
            !filter.hasFlag( ListFlags.EMPTY_SELECTED)) 
         return false;

      return true;
   }

   public void clearChanges()
   {
      Iterator<DataField2> iter = this.itemIterator();
      while( iter.hasNext()) iter.next().clearChange();
   }

   /**
    * Null, removal and empty events return true, and a non-refresh event returns false. Otherwise,
    * each non-selectable item named in a field range is compared with the row's values at the
    * range's bits, starting from the last bit. The method returns true on the first value that
    * disagrees with the item's state.
    */
   @Override
   public boolean handleInput( ChangeEvent2 e)
   {
      // When this flag is false, only the first field of the first range and its last bit are
      // checked before the method returns.
      boolean _flag = ItemPanel2.isSharedFlagClear();

      if( e == null) return true;
      if( !e.isRefresh()) return false;

      if( !(e.isRemoval() || e.isEmpty()))
      {
         Iterator<FieldRange> fieldIter = e.fieldIterator();
         while( fieldIter.hasNext())
         {
            FieldRange fieldRange = fieldIter.next();
            for( int n = 0; n < fieldRange.length; n++)
            {
               String fieldName = e.getRow().getFieldName( fieldRange.start + n);

               DataField2 field = (DataField2)this.findItem( fieldName);
               if( field != null && !field.isSelectable()) 
               {
                  IntSet bits = fieldRange.getBits();
                  int bit = bits.last();
                  do
                  {
                     // A negative bit ends the walk.
                     if( bit < 0) break;

                     String value = e.getRow().getStringAt( field.getRowIndex(), bit);
                     // A checked box expects the on value, and an unchecked box expects no value
                     // or the off value; both comparisons ignore case. For example, a checked box
                     // with on value "Y" accepts "y" but reports "N" or null.
                     boolean notSet = Boolean.TRUE.equals( field.box.getState())
                           ? (value == null || !value.equalsIgnoreCase( field.getOnValue())) 
                           : (value != null && !value.equalsIgnoreCase( field.getOffValue())) ;
                     if( notSet) return true; 

                     bit = bits.previous();
                  }
                  while( _flag);
               }

               if (!_flag) break;
            }

            if (!_flag) return false;
         }
         
         return false;
      }

      return true;
   }

   @Override
   public AbstractCachedBitSet getSelection()
   {
      // Combines the selections of every item, leaving none out.
      return this.buildFilter( (String)null);
   }
   
   @Override
   protected AbstractCachedBitSet buildNode(final AbstractPanelItem item)
   {
      // Leaves out the item's own field, so its node reflects only the other fields.
      return this.buildFilter( ((DataField2)item).fieldName);
   }

   /**
    * Skips the excepted field (matched ignoring case) and items with no selection. With none left
    * it returns NoSelection.INSTANCE rather than an empty AndExpression. The list is created on
    * the first match, sized to the item count.
    */
   private AbstractCachedBitSet buildFilter( String exceptField)
   {
      boolean _flag = ItemPanel2.isSharedFlag();

      List<AbstractCachedBitSet> filters = null;
      Iterator<DataField2> iter = this.itemIterator();
      while( iter.hasNext())
      {
         DataField2 field = iter.next();
         if( exceptField != null && exceptField.equalsIgnoreCase( field.fieldName)) continue;

         AbstractCachedBitSet filter = field.getSelection();
         if( filter==null) continue;

         if( filters == null) filters = new ArrayList<AbstractCachedBitSet>( this.itemCount());
         filters.add( filter);

         if (_flag) break;
      }

      if( filters == null) return NoSelection.INSTANCE;
      return new AndExpression( filters);
   }

   /**
    * A lazy filter, or an AndExpression with no children, clears every item and succeeds. Any
    * other filter that is not an AndExpression, null included, is refused.
    */
   @Override
   public boolean accept( AbstractCachedBitSet filter)
   {
      boolean _flag = ItemPanel2.isSharedFlag();

      if( filter != null && filter.isLazy())
      {
         this.setAllItems( false);
         return true;
      }

      if( !(filter instanceof AndExpression))
         return false;

      Set<AbstractCachedBitSet> filters = ((AndExpression)filter).getChildren();
      if( filters.isEmpty())
      {
         this.setAllItems( false);
         return true;
      }

      Map<DataField2,Boolean> fieldActions = new HashMap<DataField2,Boolean>();
      for( AbstractCachedBitSet f : filters)
      {
         // Children that are not string values are passed over, and each string value must name an
         // existing field.
         if( (f instanceof AbstractStringValue) || _flag)
         {
            String fieldName = ((AbstractStringValue)f).getValue4();
            DataField2 field = this.getFieldRow( fieldName);
            if( field == null) return false;

            String value = null;
            // A RowSetSelection carries no value, and a BreakdownIdentifier must carry exactly
            // one. Any other kind of child refuses the whole filter.
            if( f instanceof RowSetSelection || _flag)
            {
               // no single value: matches a null on/off value
            }
            else if( f instanceof BreakdownIdentifier)
            {
               List<String> values = ((BreakdownIdentifier)f).getValues();
               if( values == null || values.size() != 1)
                  return false;

               value = values.get( 0);
            }
            else
               return false;

            if( _flag) return false;

            // Nulls on all three sides become the same current text, so a missing value matches a
            // missing on or off value. For example, a RowSetSelection on a field with a null on
            // value sets that item to true.
            if( value == null) value = ResourceStrings.getCurrentText();
            String onValue = field.getOnValue();
            if( onValue == null) onValue = ResourceStrings.getCurrentText();
            String offValue = field.getOffValue();
            if( offValue == null) offValue = ResourceStrings.getCurrentText();

            // Unlike the comparison in handleInput, this one is case-sensitive.
            if( !(onValue.equals( value) || offValue.equals( value)))
            {
               return false;
            }

            // True means on. With on value "Yes" and off value "No", the value "No" stores false.
            fieldActions.put( field, new Boolean( value.equals( onValue)));
         }

         if( _flag) break;
      }

      // Runs only after every child has passed, so a refused filter leaves all states unchanged.
      // Items not named in the filter get a null state.
      for( Iterator<DataField2> iter = this.itemIterator(); iter.hasNext();)
      {
         DataField2 field = iter.next();
         Boolean val = fieldActions.get( field);
         field.box.setState( val, true);

         if( _flag) break;
      }

      return true;
   }



   /**
    * Calls commitChange on each item, where clearChanges calls clearChange instead.
    */
   void commitChanges()
   {
      Iterator<DataField2> iter = this.itemIterator();
      while( iter.hasNext()) iter.next().commitChange();
   }

   /** Whether the list's fields are locked (frozen) by the panel's lock item. */
   private boolean locked;

   /** Locks (freezes) the list's fields, or unlocks them. */
   void setLocked( boolean locked)
   {
      this.locked = locked;
      // The flag is passed on unchanged, so locking freezes the fields and unlocking unfreezes
      // them.
      this.setItemsEnabled( locked);
   }

   /** Whether the panel's unlock item applies: the fields are locked. */
   boolean hasAction()
   {
      return this.locked;
   }


   /**
    * Writes val itself, not its inverse, as each item's frozen setting, all inside one transaction
    * on the preference owner. The finally block ends the transaction even when a write throws.
    */
   @Override
   public void setItemsEnabled( boolean val)
   {
      boolean _flag = ItemPanel2.isSharedFlag();

      this.prefs.owner.getTransaction().begin();
      try
      {
         for( Iterator<DataField2> iter = this.itemIterator(); iter.hasNext();)
         {
            DataField2 field = iter.next();

            // Resolves the field through the owner's index and its node, then builds the device
            // from the node's name.
            int fieldIndex = this.prefs.owner.indexOf( field.fieldName);

            AbstractNode fieldNode = this.prefs.nodes.getNode( fieldIndex);
            
            DeviceRef device = FieldFactory2.create( ControlType.FIELD, fieldNode.getName());

            SettingsHelper.setFrozen(device, this.prefs, Boolean.valueOf( val), null );

            if (_flag) break;
         }
      }
      finally
      {
         this.prefs.owner.getTransaction().end();
      }
   }

   @Override
   public void setExpanded(boolean expanded)
   {
      // Shows or hides each item's component while the items themselves stay in the list.
      Iterator<DataField2> iter = this.itemIterator();
      while( iter.hasNext())
         iter.next().component.setVisible(expanded);
   }
}
