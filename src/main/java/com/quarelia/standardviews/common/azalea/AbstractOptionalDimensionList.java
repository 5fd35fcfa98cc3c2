/*
 * Lets a multi-level breakdown group be set to "none". loadAllItems offers a none choice first and
 * drops the candidate that duplicates the group's first level. loadItems shows a lone none row for
 * an empty group. storeItems and hasItems treat a list holding only a NONE item as empty. reset3
 * shows the none button only while the group has levels.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.BreakdownFactory;
import com.quarelia.ChartType;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractOptionalDimensionList extends AbstractDimensionList
{
   public AbstractOptionalDimensionList( AzaleaPane _context, String _label, String _longLabel, boolean _useNarrowLabel, String _itemType, String _itemTypePlural, String creationEditOrLevel, boolean _isLevel, boolean _resizeColumnWithText, int _columnWidthPixels )
   {
      super( _context, _label, _longLabel, _useNarrowLabel, _itemType, _itemTypePlural, creationEditOrLevel, _isLevel, _resizeColumnWithText, _columnWidthPixels );
      // The button text is looked up from the message key that the static block builds.
      this.noneButton.setText( Messages.get( AbstractOptionalDimensionList.noneLabel ) );
   }

   @Override
   final protected boolean allowsMultiple()
   {
      return true;
   }

   @Override
   public final void reset3()
   {
      super.reset3();

      // Runs after the base reset, so this visibility setting is the last one applied: the button
      // shows only when the current group has at least one level.
      this.noneButton.setVisible( this.getCurrentGroup().hasLevels() );
   }

   @Override
   protected ArrayList<Breakdown> loadItems()
   {
      ArrayList<Breakdown> items = super.loadItems();
      // An empty group still lists one none row; storeItems and hasItems turn that lone row back
      // into an empty list.
      if( this.getCurrentGroup().isLevelsEmpty() )
      {
         items.add( BreakdownFactory.none() );
      }
      return items;
   }

   @Override
   protected ArrayList<Breakdown> loadAllItems()
   {
      MultilevelBreakdownOptions breakdownLevels = this.getCurrentGroup();
      ArrayList<Breakdown> rv = super.loadAllItems();

      // main breakdown should not include group in filter list unless it is a different field
      if( breakdownLevels.hasLevels() )
      {
         // check if filters include this group:
         Breakdown mainGroupBreakdown = breakdownLevels.levels.get( 0 );
         // Only the first match is removed, because of the break. For example, if level 0 is a
         // field-less breakdown of type X, the candidates [X, Y, X] become [none, Y, X].
         for( Iterator<Breakdown> it = rv.iterator(); it.hasNext(); )
         {
            Breakdown filterBreakdown = it.next();

            // Types are compared by identity; the field check below only narrows the match when
            // the main breakdown uses a field.
            if( mainGroupBreakdown.type == filterBreakdown.type )
            {
               // if fieldname is used, only consider this a match if this breakdown matches the same field:
               if( !mainGroupBreakdown.usesField() || ValueUtils.equalObjects( mainGroupBreakdown.field, filterBreakdown.field ) )
               {
                  it.remove();
                  break;
               }
            }
         }

         // add "none" to start
         rv.add( 0, BreakdownFactory.none() );
      }

      return rv;
   }

   @Override
   protected void storeItems( ArrayList<Breakdown> items )
   {
      // Only a list that is exactly one NONE item is cleared; a NONE mixed with other items is
      // passed on unchanged.
      if( items.size() == 1 )
      {
         if( items.get( 0 ).type == ChartType.NONE )
         {
            items.clear();
         }
      }

      super.storeItems( items );
   }

   @Override
   protected boolean hasItems( ArrayList<Breakdown> items )
   {
      // Mirrors storeItems, so a lone none row never counts as having items.
      if( items.size() == 1 )
      {
         if( items.get( 0 ).type == ChartType.NONE )
         {
            // empty, just a "none" item which should be ignored
            return false;
         }
      }

      return super.hasItems( items );
   }

   /**
    * The message key for the none button, set once when the class loads.
    */
   private static final String noneLabel;
   static
   {
      // decodes the label key
      char[] data = "".toCharArray();
      int inIdx = 0;
      int n = data.length;
      if (data.length > 0) do
      {
         int n1 = data[inIdx] ^ 'K';
         char c;
         switch( inIdx % 7 )
         {
         case 0:
            c = '*';
            break;
         case 1:
            c = 'M';
            break;
         case 2:
            c = '5';
            break;
         case 3:
            c = '%';
            break;
         case 4:
            c = ' ';
            break;
         case 5:
            c = 'L';
            break;
         default:
            c = '\b';
            break;
         }
         data[inIdx] = (char) ( n1 ^ c );
         inIdx += 1;
      }
      while( inIdx < n );
      noneLabel = new String( data ).intern();
   }
}
