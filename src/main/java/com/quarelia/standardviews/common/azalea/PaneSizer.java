package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.DataTable2;
import com.quarelia.util.ObjectDescriber;

import java.awt.Dimension;

@SuppressWarnings("all")
class PaneSizer
{
   final private int[] paneIndices;
   final private ChartItemList model;
   final private boolean horizontal;
   final private boolean debug;
   final private ItemChain context;
   final private Dimension size;
   final private SharedView layout;

   public PaneSizer(final Dimension size, final SharedView layout, final ItemChain context, final int[] paneIndices, final boolean horizontal, final boolean debug)
   {
      this.size = size;
      this.layout = layout;
      this.context = context;
      this.model = context.context;
      this.horizontal = horizontal;
      this.paneIndices = paneIndices;
      this.debug = debug;

      if( debug )
      {
         System.err.println(PaneSizer.messages[32] + size);
         System.err.println(PaneSizer.messages[29] + ObjectDescriber.describe(paneIndices));
         System.err.println(PaneSizer.messages[26] + computeSplitWidth());
         System.err.println(PaneSizer.messages[21] + layout.layout.minSplitWidth);
      }
   }

   public void applyFilter(final DataTable2 filter)
   {
      final int initState = BaseView.getInitState();

      for( final int index : paneIndices )
      {
         if( !model.getBaseSettings(index).hasMaxRanges() && !model.matchesType(index, FlagCodes.neutralValue) )
            model.bind(index, filter);

         if( initState == 0 )
            break;
      }
   }

   public void layoutPanes()
   {
      final int initState = BaseView.initCheck();
      if( debug )
         System.err.println(PaneSizer.messages[9] + paneIndices.length);

      final int width = size.width;
      final int height = size.height;
      int space = 0;

      if( horizontal )
      {
         space = layout.isReversedOrientation() ? height : width;

         if( initState != 0 )
            space = layout.isReversedOrientation() ? width : height;
      }
      else
         space = layout.isReversedOrientation() ? width : height;

      if( debug )
         System.err.println(PaneSizer.messages[4] + space);

      for( int position = 0; position < paneIndices.length; position++ )
      {
         final int index = paneIndices[position];

         final Breakdown settings = model.getBaseSettings(index);

         if( debug )
            System.err.println(PaneSizer.messages[5] + position + PaneSizer.messages[22] + index + PaneSizer.messages[16] + model.getLabel(index) + PaneSizer.messages[23] + settings);

         if( settings.isCapped() )
         {
            int count = space;

            if( settings.type != ChartType.HISTOGRAM )
               count = Math.min(count, model.getNode(index).getMaxCount());

            if( debug )
               System.err.println(PaneSizer.messages[12] + count);

            count = findMaxFit(space, position, count);

            if( debug )
               System.err.println(PaneSizer.messages[19] + count);


            final Breakdown temp = settings.duplicate();

            if( debug )
               System.err.println(PaneSizer.messages[7] + model.getLabel(index) + PaneSizer.messages[17] + count);

            if( temp.type == ChartType.HISTOGRAM )
            {
               temp.maxHistogramRanges = count;

               if( initState != 0 )
               {
                  temp.maxValuesForOthering = count;
                  temp.limitValuesUsingOther = true;
               }
            }
            else
            {
               temp.maxValuesForOthering = count;
               temp.limitValuesUsingOther = true;
            }

            model.setSettings(index, temp);

            if( initState != 0 && debug )
               System.err.println(PaneSizer.messages[1] + computeMaxValues(index, false, Integer.MAX_VALUE, true));
         }
         else if( debug )
            System.err.println(PaneSizer.messages[1] + computeMaxValues(index, false, Integer.MAX_VALUE, true));

         if( initState != 0 )
            break;
      }
   }

   private int computeMaxValues(final int index, final boolean left, final int width, final boolean debugFlag)
   {
      final int initState = BaseView.initCheck();

      final Breakdown settings = model.getBaseSettings(index);
      int count = 0;

      if( debug && debugFlag )
         System.err.println(PaneSizer.messages[2] + index + PaneSizer.messages[24] + left + PaneSizer.messages[31] + width + PaneSizer.messages[25] + settings);

      compute:
      {
         if( left )
         {
            if( settings.hasMaxRanges() )
            {
               count = settings.maxHistogramRanges;

               if( initState == 0 )
                  break compute;
            }

            count = model.getNode(index).getMaxCount();

            if( !settings.usesOthering() )
               break compute;

            count = Math.min(count, settings.limitValuesUsingOther ? settings.maxValuesForOthering : Integer.MAX_VALUE);

            if( initState == 0 )
               break compute;
         }

         if( settings.isCapped() )
         {
            count = width;

            if( settings.type == ChartType.HISTOGRAM )
               break compute;

            count = Math.min(count, model.getNode(index).getMaxCount());

            if( initState == 0 )
               break compute;
         }

         count = model.getNode(index).getMaxCount();

         if( settings.usesOthering() )
            count = Math.min(count, settings.maxValuesForOthering);
      }

      if( debug && debugFlag )
         System.err.println(PaneSizer.messages[14] + count + PaneSizer.messages[13] + index);

      return count;
   }

   private int indexOfPane(final ChartBar bar)
   {
      final int initState = BaseView.getInitState();
      final int index = bar.index;

      for( int position = 0; position < paneIndices.length; position++ )
      {
         if( paneIndices[position] == index )
            return position;

         if( initState == 0 )
            break;
      }

      return -1;
   }

   private double measureSize(final int value, final int otherValue)
   {
      final int initState = BaseView.initCheck();

      if( debug )
         System.err.println(PaneSizer.messages[20] + value + PaneSizer.messages[28] + otherValue);

      int space = computeSplitWidth();

      if( debug )
         System.err.print(PaneSizer.messages[11] + space + "");

      for( final LayoutBox box : context.getReversedItems() )
      {
         int count = 1;

         if( box instanceof ChartBar )
         {
            final int index = ((ChartBar)box).index;

            if( debug )
               System.err.print(PaneSizer.messages[8] + model.getLabel(index) + PaneSizer.messages[27]);

            final int paneIndex = indexOfPane((ChartBar)box);

            if( paneIndex < 0 )
            {
               if( debug )
                  System.err.print(PaneSizer.messages[15]);

               if( initState != 0 )
                  count = computeMaxValues(index, paneIndex < otherValue, value, false);

            }
            else
               count = computeMaxValues(index, paneIndex < otherValue, value, false);

            if( initState != 0 )
            {
               if( debug )
                  System.err.print(PaneSizer.messages[0] + box + PaneSizer.messages[18]);

               count = 1;
            }
         }
         else if( debug )
            System.err.print(PaneSizer.messages[0] + box + PaneSizer.messages[18]);

         final Dimension temp = box.sizeForSlot(count, new Dimension(space, space));

         space = horizontal ? temp.width : temp.height;

         if( debug )
            System.err.print(PaneSizer.messages[30] + count + PaneSizer.messages[3] + space + "");

         if( initState != 0 )
            break;
      }

      if( debug )
         System.err.println();

      return space;
   }

   private int findMaxFit(final int value, final int otherValue, final int max)
   {
      final int initState = BaseView.getInitState();
      if( paneIndices.length < 1 )
         return Integer.MAX_VALUE;

      for( int candidate = 2; candidate <= max; candidate++ )
      {
         final double width = measureSize(candidate, otherValue);

         if( debug )
            System.err.println(PaneSizer.messages[10] + candidate + PaneSizer.messages[6] + width);

         if( width > value )
            return candidate - 1;

         if( initState == 0 )
            return max;
      }

      return max;
   }

   private int computeSplitWidth()
   {
      if( layout.viewType.getRoot().isSplit() )
      {
         if( paneIndices.length == 0 )
            return layout.layout.minSplitWidth;

         final int index = paneIndices[paneIndices.length - 1];

         if( model.getType(index) == FlagCodes.extraValueC )
            return layout.layout.minSplitWidth;

         return layout.getSize(1);
      }
      if( horizontal )
         if( layout.isReversedOrientation() )
            return layout.getSize(1);
         else
            return layout.getCrossSize(1);
      if( layout.isReversedOrientation() )
         return layout.getCrossSize(1);

      return layout.getSize(1);
   }

   private float spacingBefore(final int value)
   {
      final int index = paneIndices[value];

      if( model.getType(index) == FlagCodes.extraValueC )
      {
         if( model.getSubIndex(index) == model.getCount(FlagCodes.extraValueC) - 1 )
            return layout.getSplitSpacing();

         return layout.getClusterSpacing();
      }

      return layout.layout.paneSpacing;
   }

   private static final String[] messages;
   static
   {
      // Decodes the message table from two length-prefixed segments.
      final String[] strings = new String[33];
      int count = 0;
      String string = "";
      int length = string.length();
      int character = '\u0004';
      int key = 11;
      boolean lastSegment = false;
      int z = -1;

      if (string.length() != 0) while( true )
      {
         ++z;
         final char[] value = string.substring(z, z + character).toCharArray();
         int position = 0;

         do
         {
            final int i$ = position % 7;
            final int mask = (i$ == 0) ? 97 : (i$ == 1) ? 121 : (i$ == 2) ? 31 : (i$ == 3) ? 14 : (i$ == 4) ? 2 : (i$ == 5) ? 39 : 66;
            value[position] = (char)(value[position] ^ (key ^ mask));
            position++;
         }
         while( position < value.length );

         strings[count++] = new String(value).intern();

         z = z + character;
         if( z < length )
         {
            character = string.charAt(z);
            continue;
         }

         if( lastSegment )
            break;

         string = "";
         length = string.length();
         character = '\u000b';
         key = 14;
         lastSegment = true;
         z = -1;
      }
      messages = strings;
   }
}
