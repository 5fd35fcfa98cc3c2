package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseSelector;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemController;
import com.quarelia.LabeledItem;

import java.awt.Insets;
import java.util.List;

class PlotPresetPicker extends BaseSelector
{
   final SharedView viewState;
   final ExtendedMetaUtils utils;

   PlotPresetPicker( ExtendedMetaUtils metaUtils, Object bindTo, List<LabeledItem> items, boolean pad, SharedView viewState2 )
   {
      super( bindTo, items, pad );
      this.utils = metaUtils;
      this.viewState = viewState2;

      this.controller = new ItemController( this, null, false );

      this.rebuild();
   }

   @Override
   protected void onSelectionChanged()
   {
      super.onSelectionChanged();

      // clear current view settings:
      SharedView settings = ExtendedMetaUtils.contextOf( this.utils ).getSettings().copy();
      settings.plotPreset = (PlotPreset) this.utils.presetPicker.getSelectedValue();
      settings.plotPreset.clearSettings( settings );
      // clear last-used breakdown-by-measures location:
      settings.lastBreakdownByMeasuresLocation = null;
      ExtendedMetaUtils.ownerOf( this.utils ).applyTo( settings );

      // update plot:
      settings.plotPreset.updatePlot( ExtendedMetaUtils.paneOf( this.utils ), settings );
   }

   @Override
   protected FontAwareRadioButton createButton( LabeledItem nitem, boolean bodyFont )
   {
      final PlotPreset plotPresetType = (PlotPreset) nitem.value;

      FontAwareRadioButton button = super.createRadioButton( nitem, null, bodyFont );
      String title = plotPresetType.getTitle( this.viewState.viewType );
      String description = plotPresetType.getDescription();
      button.setText( PlotPresetPicker.strings[1] + title + PlotPresetPicker.strings[0] + description + PlotPresetPicker.strings[2] );

      button.setMargin( new Insets( 3, 2, 1, 2 ) );

      return button;
   }

   private static final String[] strings;
   static
   {
      // decodes the string table, stored as length-prefixed segments
      String[] strs = new String[3];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int segmentLength = '\u0015';
      int pos = -1;
      if (data.length() != 0) while( true )
      {
         pos++;
         char[] chars = data.substring( pos, pos + segmentLength ).toCharArray();
         int inIdx = 0;
         do
         {
            char c;
            switch( inIdx % 7 )
            {
            case 0:
               c = 'C';
               break;
            case 1:
               c = ' ';
               break;
            case 2:
               c = '\u0007';
               break;
            case 3:
               c = 'g';
               break;
            case 4:
               c = 'S';
               break;
            case 5:
               c = '7';
               break;
            default:
               c = '!';
               break;
            }
            chars[inIdx] = (char) ( chars[inIdx] ^ ( 20 ^ c ) );
            inIdx += 1;
         }
         while( inIdx < chars.length );
         strs[count++] = new String( chars ).intern();

         pos += segmentLength;
         if( pos >= dataLength )
         {
            break;
         }
         segmentLength = data.charAt( pos );
      }
      strings = strs;
   }
}
