package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChartType;
import com.quarelia.BreakdownFactory;
import com.quarelia.AbstractAttribute;
import com.quarelia.MeasureType;
import com.quarelia.SettingRegistry;
import com.quarelia.ToggleAction;
import com.quarelia.ViewSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.TextUtils;
import com.quarelia.DataChangeListener;
import com.quarelia.FieldRef;
import com.quarelia.TextLabel;
import com.quarelia.PosNegType;
import com.quarelia.PopupController;
import com.quarelia.TextLabelDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPopupMenu;

public final class MeasuresListView extends AbstractCellView<MeasureHeader, AzaleaSingleMeasureOptions, MeasuresListView> implements DataChangeListener
{
   private static final TextLabel displayFormat;

   private boolean showOverallValue;

   private final Map<AzaleaSingleMeasureOptions, String> labelOverrides = new HashMap<>();

   /** The pane that the list edits the measures of (the {@link #context}); its row menus name it pane or view. */
   public final AzaleaPane pane;
   public final AzaleaPane view;

   public MeasuresListView( AzaleaPane context, List data )
   {
      super( context,
            Messages.get( strings99[3] )
                  + ( context.getSettings().viewType == ViewType2.BAR_AND_LINE ? strings99[16] : "" ),
            null,
            false,
            Messages.get( strings99[17] ),
            Messages.get( strings99[6] ),
            data,
            strings99[0],
            2 );

      this.pane = context;
      this.view = context;

      this.context.getData().addListener( this );

      this.showOverallValue = ViewSettings.isOverallValueShown( context.getData() );
   }

   @Override
   protected FieldRef toDataField( AzaleaSingleMeasureOptions option )
   {
      if( !option.hasField() )
      {
         // measure is empty placeholder measure
         return null;
      }
      else
      {
         return option.field;
      }
   }

   /**
    * A button that drops this list down and that the list labels with its measures ({@link #setMenu}); the last
    * button made is the one the list labels.
    */
   public TextLabelDisplay createButton( String iconName )
   {
      final TextLabelDisplay button = new TextLabelDisplay( null, null, false, iconName );
      setMenu( button );
      final JPopupMenu popupMenu = new JPopupMenu();
      popupMenu.add( this );
      new PopupController( popupMenu, button );
      return button;
   }

   /** Reads the list's options from the pane's table again and rebuilds the rows. */
   public void configureAndUpdate()
   {
      this.showOverallValue = ViewSettings.isOverallValueShown( context.getData() );
      reset3();
   }

   public void setLabelOverrides( Map<AzaleaSingleMeasureOptions, String> labelOverrides )
   {
      this.labelOverrides.clear();
      this.labelOverrides.putAll( labelOverrides );
      refresh();
   }

   public void clearLabelOverrides()
   {
      labelOverrides.clear();
      refresh();
   }

   @Override
   protected boolean isSelectable()
   {
      return false;
   }

   @Override
   protected ArrayList<AzaleaSingleMeasureOptions> loadItems()
   {
      return context.getSettings().measures.measures.stream()
            .map( m -> m.copy() )
            .collect( Collectors.toCollection( ArrayList::new ) );
   }
   
   @Override
   protected ArrayList<AzaleaSingleMeasureOptions> loadAllItems()
   {
      // dummy empty measure, may be used to fill blank measures:
      ArrayList<AzaleaSingleMeasureOptions> rv = new ArrayList<>();
      rv.add( context.getSettings().prepareMeasure( AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildNode() ) );
      rv.add( context.getSettings().prepareMeasure( AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildDefault() ) );

      // other measures:
      for( int i = 0; i < context.getData().getFieldCount(); i++ )
      {
         rv.add( context.getSettings().prepareMeasure( AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt( context.getData(), i, null ) ) );
      }

      if( isSorted() )
      {
         Collections.sort( rv, new MeasureComparator( this ) );
      }
      
      MarkType plotType = context.getSettings().getDefaultPlotType();
      for( AzaleaSingleMeasureOptions m : rv )
      {
         m._plotType = plotType;
      }  

      return rv;
   }

   @Override
   protected final void storeItems( ArrayList<AzaleaSingleMeasureOptions> items )
   {
      SharedView settings = context.getSettings().copy();

      settings.measures.measures.clear();
      for( AzaleaSingleMeasureOptions option : items )
      {
         settings.measures.measures.add( option.get2() );
      }

      if( MeasureViewUtils.hasNonCustomMeasure( settings.viewType )
            && settings.plotPreset != PlotPreset.CUSTOM )
      {
         settings.plotPreset.applyTo( settings );
      }

      // auto-add breakdown by measures if multiple measures
      if( settings.findBreakdown( ChartType.MEASURES ) == null
            && settings.measures.measures.size() > 1 )
      {
         settings.addBreakdown( BreakdownFactory.measures(), settings.getDefaultBreakdownLocation() );
      }

      context.applySettings( settings );

      reset3();
   }

   @Override
   protected String getSubtitle()
   {
      return displayFormat.toString();
   }

   @Override
   protected String getMeasureLabel( final AzaleaSingleMeasureOptions option, int x )
   {
      return buildTitle( option, true, false, false, false );
   }

   @Override
   protected String getDataTitle( final AzaleaSingleMeasureOptions option )
   {
      SharedView settings = context.getSettings();
      return buildTitle( option, false, settings.measures.showOverallValueInDataTitles, showOverallValue, showOverallValue );
   }

   @Override
   protected String getToolbarTitle( final AzaleaSingleMeasureOptions option )
   {
      boolean oc = context.getSettings().measures.showOverallValueInToolbars;
      return buildTitle( option, false, oc, oc && showOverallValue, oc && showOverallValue );
   }

   @Override
   protected String getDescription( final AzaleaSingleMeasureOptions option, boolean abbreviated )
   {
      return buildTitle( option, abbreviated, false, true, true );
   }

   /** The title of a measure, as the menus of its row show it (see {@link #buildTitle}). */
   public String format( final AzaleaSingleMeasureOptions option, boolean abbreviated, boolean showOverallValue, boolean fullTitle, boolean fullSuffix )
   {
      return buildTitle( option, abbreviated, showOverallValue, fullTitle, fullSuffix );
   }

   protected String buildTitle( final AzaleaSingleMeasureOptions option, boolean abbreviated, boolean showOverallValue_, boolean fullTitle, boolean fullSuffix )
   {
      showOverallValue_ = showOverallValue_ && this.labelOverrides != null && this.labelOverrides.get( option ) != null;

      // name:
      String name = "";
      if( option.type == MeasureType.NUMBER_OF_RECORDS )
      {
         name = ToggleAction.RECORD_COUNT.getLabel();
         fullTitle = fullTitle && showOverallValue_;
         fullSuffix = false;
      }
      else if( option.type == MeasureType.FORMULA )
      {
         name = ToggleAction.FORMULA.getLabel();
         if( option.formula != null )
         {
            name += " " + TextUtils.normalize( TextUtils.truncate( option.formula, 30 ) );
         }
         fullSuffix = false;
         fullTitle = false;
      }
      else
      {
         name = TextUtils.abbreviate( option.field.fieldName, 40, abbreviated );
      }

      // name override always shown regardless of flags:
      if( option.displayNameOverride != null )
      {
         name = option.displayNameOverride;
      }

      // return early if no suffix:
      if( !fullSuffix && !showOverallValue_ && !fullTitle )
      {
         return name;
      }

      // suffix:
      String suffix = buildSuffix( option, abbreviated, showOverallValue_, fullTitle, fullSuffix );
      suffix = suffix.toLowerCase( Locales.DEFAULT );

      return name + strings99[4] + suffix + "";
   }

   protected String buildSuffix( final AzaleaSingleMeasureOptions option, boolean abbreviated, boolean showOverallValue_,
         boolean fullTitle, boolean fullSuffix )
   {
      String result = "";

      // name:
      if( option.type == MeasureType.NUMBER_OF_RECORDS )
      {
         if( fullTitle && showOverallValue_ )
         {
            result += Messages.format( strings99[12], new Object[] { labelOverrides.get( option ) } );
         }
         else if( showOverallValue_ )
         {
            // overall value
            result += labelOverrides.get( option );
         }
         else
         {
            // no overall value:
            result += Messages.get( strings99[8] );
         }
         return result;

      }
      else if( option.type == MeasureType.FORMULA )
      {
         if( showOverallValue_ )
         {
            // overall value
            result += labelOverrides.get( option );
         }
         else
         {
            // no overall value:
            result += Messages.get( strings99[9] );
         }
         return result;

      }

      // aggregation:

      boolean haveModifiers = false;
      boolean haveAggr = false;

      if( fullTitle )
      {
         AbstractAttribute attr = SettingRegistry.findByName( option.functionName );
         if( attr == null )
         {
            result += "";
         }
         else
         {
            result += attr.getDescriptorName();
         }
         haveModifiers = true;
         haveAggr = true;
      }

      // weight:
      if( fullSuffix
            && option.weightField != null
            && option.weightField.fieldName != null )
      {
         if( haveModifiers )
         {
            result += strings99[18];
         }
         result += Messages.format( strings99[14], new Object[] { TextUtils.abbreviate( option.weightField.fieldName, 12, abbreviated ) } );
         haveModifiers = true;
         haveAggr = false;
      }

      // abs:
      if( fullSuffix && option.absValue )
      {
         if( !context.getSettings().usesAbsoluteValues() )
         {
            if( haveModifiers )
            {
               result += strings99[20];
            }
            result += Messages.get( strings99[7] );
            haveModifiers = true;
            haveAggr = false;
         }
      }

      // pos/neg filter:
      if( fullSuffix && !PosNegType.ALL.equals( option.posNegType ) )
      {
         if( option.posNegType != null
               && option.posNegType != PosNegMeasureUtils.defaultPosNegType
               || PosNegMeasureUtils.isNegativeValue( option, context.getData() ) )
         {
            Class<?> numberClass = context.getData().getField( option.field.fieldName ).getType();

            if( numberClass == TypeTokens.INTEGER || numberClass == TypeTokens.DECIMAL )
            {
               if( haveModifiers )
               {
                  result += strings99[20];
               }
               result += PosNegType.POSITIVE.equals( option.posNegType ) ? Messages.get( strings99[13] ) : Messages.get( strings99[11] );   
               haveModifiers = true;
               haveAggr = false;
            }
         }
      }

      // overall value:
      if( showOverallValue_ )
      {
         if( haveModifiers )
         {
            if( haveAggr )
            {
               result += " ";
            }
            else
            {
               result += strings99[10];
            }
         }
         result += labelOverrides.get( option );
      }

      return result;
   }

   @Override
   protected MeasureHeader createItem( final AzaleaSingleMeasureOptions option, final int level )
   {
      return new MeasureHeader( context, option, this, level );
   }

   @Override
   protected String getItemKey( final AzaleaSingleMeasureOptions item )
   {
      if( item.type == MeasureType.NUMBER_OF_RECORDS )
      {
         return strings99[1]
               + ToggleAction.RECORD_COUNT.toString();
      }
      else if( item.type == MeasureType.FORMULA )
      {
         return strings99[2]
               + ToggleAction.FORMULA.toString()
               + item.formula;
      }
      else
      {
         return strings99[15] + item.field.fieldName;
      }
   }

   @Override
   public void onShow()
   {
      this.context.getData().removeListener( this );
   }

   @Override
   public void handle( ChangeEvent2 event )
   {
      if( ViewSettings.isOverallValueChange( event ) )
      {
         this.showOverallValue = ViewSettings.isOverallValueShown( this.context.getData() );
         refresh();
      }
   }

   @Override
   protected void closePopup()
   {
      AzaleaSingleMeasureOptions measure = AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildNode();
      context.getSettings().prepareMeasure( measure );
      initMeasure( measure );
      addItems( new ArrayList<>( Collections.singleton( measure ) ) );
   }

   @Override
   protected void initMeasure( AzaleaSingleMeasureOptions measure )
   {
      measure.copyFrom( context.getSettings().measures.defaults );
      if( measure._plotType == null )
      {
         measure._plotType = context.getSettings().getDefaultPlotType();
      }
   }

   public static final String EMPTY2 = "";

   private static final String[] strings99;
   static
   {
      // decodes the string table, stored as two chunks of length-prefixed segments
      String[] strs = new String[21];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int segmentLength = '\b';
      int key = 100;
      boolean lastChunk = false;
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
               c = '_';
               break;
            case 1:
               c = ']';
               break;
            case 2:
               c = 'P';
               break;
            case 3:
               c = '"';
               break;
            case 4:
               c = 'j';
               break;
            case 5:
               c = '\u0003';
               break;
            default:
               c = 'V';
               break;
            }
            chars[inIdx] = (char) ( chars[inIdx] ^ ( key ^ c ) );
            inIdx += 1;
         }
         while( inIdx < chars.length );
         strs[count++] = new String( chars ).intern();

         pos += segmentLength;
         if( pos < dataLength )
         {
            segmentLength = data.charAt( pos );
            continue;
         }
         if( lastChunk )
         {
            break;
         }

         // second chunk:
         lastChunk = true;
         data = "";
         dataLength = data.length();
         segmentLength = '\u0015';
         key = 28;
         pos = -1;
      }
      strings99 = strs;
      displayFormat = new TextLabel( Messages.lookup( strs[5] ), 2, Messages.get( strings99[19] ) );
   }
}
