/*
 * Builds a form that edits a ReportData: five hierarchy pickers plus one list of dimension columns
 * and one of metric columns. applySelection copies a request into the controls, and
 * collectSelection writes the controls back into a request. Both methods read the loaders and
 * lists set up in createControls and layoutControls, so those controls must exist before either is
 * called. Section titles and validation messages come from a four-entry key table that the static
 * initializer fills at class load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ColumnDescriptor;
import com.quarelia.FormException;
import com.quarelia.SelectionList;
import com.quarelia.SelectionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * ReportRequestPanel allows the user to select required dimension/metric columns as
 * well as the agencies, branches, clients, advertisers and action tags of a
 * {@link ReportData}.
 *
 */
public class ReportRequestPanel extends AbstractEntityPanel<DataSourceType,ReportData,ReportEntitySelector>{

   private ChildEntityLoader agencyLoader;
   private ChildEntityLoader branchLoader;
   private ChildEntityLoader clientLoader;
   private ChildEntityLoader advertiserLoader;
   private ChildEntityLoader actionTagLoader;

   private SelectionList<ColumnDescriptor> dimensionList;
   private SelectionList<ColumnDescriptor> metricList;

   public ReportRequestPanel( com.quarelia.Callback4 host ) {
      super( host );
   }

   @Override
   public DataSourceType createData() {
      return DataSourceType.INSTANCE;
   }

   @Override
   protected void createControls() throws FormException {
      // Agencies use a flat multi-select, and the deeper levels use MULTI_TREE. Only the
      // advertiser and action-tag pickers pass true as the last argument.
      agencyLoader = createChildPanel( HierarchyLevel.AGENCY , SelectionMode.MULTI , false );
      branchLoader = createChildPanel( HierarchyLevel.BRANCH , SelectionMode.MULTI_TREE , false );
      clientLoader = createChildPanel( HierarchyLevel.CLIENT , SelectionMode.MULTI_TREE , false );
      advertiserLoader = createChildPanel( HierarchyLevel.ADVERTISER , SelectionMode.MULTI_TREE , true );
      actionTagLoader = createChildPanel( HierarchyLevel.ACTION_TAG , SelectionMode.MULTI_TREE , true );
   }

   @Override
   protected void layoutControls() throws FormException {
      // Each list is offered only the columns of its own ColumnType. Its button is resized to
      // textSize and added under a section titled by key 1 for dimensions and key 3 for metrics.
      dimensionList = new DimensionColumnList( this );
      dimensionList.setAvailableItems( ColumnDescriptor.of( ColumnType.DIMENSION ) );
      final com.quarelia.TextLabelDisplay dimensionBox = dimensionList.getButton();
      dimensionBox.setFontSize( textSize );
      String[] lookupStrings = ReportRequestPanel.lookupStrings;
      addSection( lookupStrings[1] , dimensionBox );

      metricList = new MetricColumnList( this );
      metricList.setAvailableItems( ColumnDescriptor.of( ColumnType.METRIC ) );
      final com.quarelia.TextLabelDisplay metricBox = metricList.getButton();
      metricBox.setFontSize( textSize );
      addSection( lookupStrings[3] , metricBox );

   }

   @Override
   public void applySelection( final ReportData request ) {
      // A null field in the request leaves the matching picker as it is, so a partly filled
      // request changes only the pickers it names.
      int guard = ColumnDescriptor.getGuard();

      if ( request.agencies != null ) {
         agencyLoader.setSelection( request.agencies );
      }
      if ( request.branches != null ) {
         branchLoader.setSelection( request.branches );
      }
      if ( request.clients != null ) {
         clientLoader.setSelection( request.clients );
      }
      if ( request.advertisers != null ) {

         advertiserLoader.setSelection( request.advertisers );

      }
      if ( request.actionTags != null ) {
         actionTagLoader.setSelection( request.actionTags );

      }

      if ( request.columns != null ) {
         ColumnDescriptor[] columns = request.columns;

         List<ColumnDescriptor> dimensions = new ArrayList<ColumnDescriptor>();
         List<ColumnDescriptor> metrics = new ArrayList<ColumnDescriptor>();
         int count = columns.length;

         int index = 0;
         // While the guard is nonzero, each column is sorted by its columnType and a column of any
         // other type is skipped. For example, columns [dimension a, metric b, dimension c] give
         // dimensions [a, c] and metrics [b]. When the guard is zero, the loop leaves after the
         // first column it looks at.
         while ( true ) {
            if ( index < count ) {
               ColumnDescriptor columnRef = columns[index];
               if ( columnRef.columnType == ColumnType.DIMENSION ) {
                  dimensions.add( columnRef );
                  if ( guard != 0 ) {
                  } else {
                     break;
                  }
               }
               if ( columnRef.columnType == ColumnType.METRIC ) {
                  metrics.add( columnRef );
                  if ( guard != 0 ) {
                  } else {
                     break;
                  }
               }
               index++;
               if ( guard != 0 ) {
               } else {
                  break;
               }

            }
            else {
               break;
            }
         }
         // The split lists are pushed to the two column lists with false as the second argument.
         dimensionList.onUpdate( dimensions , false );
         metricList.onUpdate( metrics , false );

      }
   }

   @Override
   protected void collectSelection( final ReportData request ) throws com.quarelia.util.ValidationException {
      int guard = ColumnDescriptor.getGuard();
      if ( true ) {
         List<EntityItem> entityList;

         // An empty selection leaves the request's existing array untouched rather than clearing
         // it. Only the advertiser and action-tag results are checked for null before use.
         entityList = agencyLoader.getSelection();
         if ( entityList.size() > 0 ) {
            request.agencies = entityList.toArray( new EntityItem[0] );
         }

         entityList = branchLoader.getSelection();
         if ( entityList.size() > 0 ) {
            request.branches = entityList.toArray( new EntityItem[0] );
         }

         entityList = clientLoader.getSelection();
         if ( entityList.size() > 0 ) {
            request.clients = entityList.toArray( new EntityItem[0] );
         }

         entityList = advertiserLoader.getSelection();

         if ( entityList != null && entityList.size() > 0 ) {
            request.advertisers = entityList.toArray( new EntityItem[0] );
         }

         entityList = actionTagLoader.getSelection();

         if ( entityList != null && entityList.size() > 0 ) {
            request.actionTags = entityList.toArray( new EntityItem[0] );
         }

      }

      {

         {
            List<ColumnDescriptor> dimensionList = this.dimensionList.getSelectedItems();
            // At least one dimension and one metric are required. If either is missing, the method
            // throws a ValidationException carrying key 2 or key 0, and that happens before
            // request.columns is changed.
            if ( dimensionList.size() == 0 ) {
               throw new com.quarelia.util.ValidationException( lookupStrings[2] );
            }
            List<ColumnDescriptor> metricList = this.metricList.getSelectedItems();
            if ( metricList.size() == 0 ) {
               throw new com.quarelia.util.ValidationException( lookupStrings[0] );
            }
            {

               // Dimensions always come before metrics in the stored array. For example,
               // dimensions [a] and metrics [b, c] give columns [a, b, c].
               List<ColumnDescriptor> columnList = new ArrayList<ColumnDescriptor>();

               columnList.addAll( dimensionList );
               columnList.addAll( metricList );
               request.columns = columnList.toArray( new ColumnDescriptor[0] );
            }
            // When the guard is zero, BeanContext receives a one-element argument array after the
            // columns are stored.
            if ( guard == 0 ) {
               com.quarelia.bean.BeanContext.setArguments( new String[1] );
            }
         }
      }
   }

   // decodes the lookup strings, which are stored in two blocks with different keys
   static {
      String[] strings = new String[4];
      int stringNumber = 0;

      String formattedArgumentString = "";
      int stringCharCount = formattedArgumentString.length();
      int highByteCharCount = 27;
      int keyBase = 103;
      boolean secondBlock = false;

      int currentChar = -1;

      // The first block starts with a segment length of 27 and key base 103. When it runs out, the
      // source, the first length (30) and the key base (116) are swapped for the second block, and
      // the loop stops when that block runs out too. As in the other tables, each char is XORed
      // with the key base combined with a key cycling every 7 positions.
      if (formattedArgumentString.length() > 0) while ( true ) {
         currentChar++;
         char[] chars = formattedArgumentString.substring( currentChar , ( currentChar + highByteCharCount ) ).toCharArray();
         int substrPosition = 0;
         do {
            int key = 0;
            switch ( ( substrPosition % 7 ) ) {
               case 0 :
                  key = 62;
                  break;
               case 1 :
                  key = 114;
                  break;
               case 2 :
                  key = 42;
                  break;
               case 3 :
                  key = 92;
                  break;
               case 4 :
                  key = 27;
                  break;
               case 5 :
                  key = 82;
                  break;
               default :
                  key = 22;
            }
            chars[substrPosition] = (char)( chars[substrPosition] ^ ( keyBase ^ key ) );
            substrPosition++;
         } while ( substrPosition < chars.length );

         strings[stringNumber++] = new String( chars ).intern();

         if ( ( ( currentChar += highByteCharCount ) < stringCharCount ) ) {
            highByteCharCount = formattedArgumentString.charAt( currentChar );
         }
         else if ( !secondBlock ) {
            formattedArgumentString = "";
            stringCharCount = formattedArgumentString.length();
            highByteCharCount = 30;
            keyBase = 116;
            secondBlock = true;

            currentChar = -1;
         }
         else {
            break;
         }
      }
       lookupStrings = strings;
        
   }

   final static private String[] lookupStrings;


}
