package com.quarelia.dm._legacy;

import com.quarelia.PanelException;
import com.quarelia.SelectionList;
import com.quarelia.SelectionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * ReportRequestPanel allows the user to select required dimension/metric columns as
 * well as the agencies, branches, clients, advertisers and action tags of a
 * {@link ReportRequest}.
 *
 */
public class ReportRequestPanel extends EntityRequestPanel<ReportType,ReportRequest,ReportRequestPanel>{

   private EntityLoader agencyLoader;
   private EntityLoader branchLoader;
   private EntityLoader clientLoader;
   private EntityLoader advertiserLoader;
   private EntityLoader actionTagLoader;

   private SelectionList<ColumnRef> dimensionList;
   private SelectionList<ColumnRef> metricList;

   public ReportRequestPanel( com.quarelia.PanelHost host ) {
      super( host );
   }

   @Override
   public ReportType getReportType() {
      return ReportType.STANDARD;
   }

   @Override
   protected void buildEntityFields() throws PanelException {
      agencyLoader = addEntityLoader( HierarchyLevel.AGENCY , SelectionMode.MULTI , false );
      branchLoader = addEntityLoader( HierarchyLevel.BRANCH , SelectionMode.MULTI_TREE , false );
      clientLoader = addEntityLoader( HierarchyLevel.CLIENT , SelectionMode.MULTI_TREE , false );
      advertiserLoader = addEntityLoader( HierarchyLevel.ADVERTISER , SelectionMode.MULTI_TREE , true );
      actionTagLoader = addEntityLoader( HierarchyLevel.ACTION_TAG , SelectionMode.MULTI_TREE , true );
   }

   @Override
   protected void buildColumnFields() throws PanelException {
      dimensionList = new DimensionColumnList( this );
      dimensionList.setAvailableItems( ColumnRef.columnsOfType( ColumnType.DIMENSION ) );
      final com.quarelia.ControlBox dimensionBox = dimensionList.getControlBox();
      dimensionBox.setHost( host );
      String[] lookupStrings = ReportRequestPanel.lookupStrings;
      addField( lookupStrings[1] , dimensionBox );

      metricList = new MetricColumnList( this );
      metricList.setAvailableItems( ColumnRef.columnsOfType( ColumnType.METRIC ) );
      final com.quarelia.ControlBox metricBox = metricList.getControlBox();
      metricBox.setHost( host );
      addField( lookupStrings[3] , metricBox );

   }

   @Override
   public void setRequest( final ReportRequest request ) {
      int guard = ColumnRef.getGuard();

      if ( request.agencies != null ) {
         agencyLoader.setSelectedEntities( request.agencies );
      }
      if ( request.branches != null ) {
         branchLoader.setSelectedEntities( request.branches );
      }
      if ( request.clients != null ) {
         clientLoader.setSelectedEntities( request.clients );
      }
      if ( request.advertisers != null ) {

         advertiserLoader.setSelectedEntities( request.advertisers );

      }
      if ( request.actionTags != null ) {
         actionTagLoader.setSelectedEntities( request.actionTags );

      }

      if ( request.columns != null ) {
         ColumnRef[] columns = request.columns;

         List<ColumnRef> dimensions = new ArrayList<ColumnRef>();
         List<ColumnRef> metrics = new ArrayList<ColumnRef>();
         int count = columns.length;

         int index = 0;
         while ( true ) {
            if ( index < count ) {
               ColumnRef columnRef = columns[index];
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
         dimensionList.onUpdate( dimensions , false );
         metricList.onUpdate( metrics , false );

      }
   }

   @Override
   protected void fillRequest( final ReportRequest request ) throws com.quarelia.util.ValidationException {
      int guard = ColumnRef.getGuard();
      if ( true ) {
         List<EntityItem> entityList;

         entityList = agencyLoader.getSelectedEntities();
         if ( entityList.size() > 0 ) {
            request.agencies = (EntityItem[])entityList.toArray( new EntityItem[0] );
         }

         entityList = branchLoader.getSelectedEntities();
         if ( entityList.size() > 0 ) {
            request.branches = (EntityItem[])entityList.toArray( new EntityItem[0] );
         }

         entityList = clientLoader.getSelectedEntities();
         if ( entityList.size() > 0 ) {
            request.clients = (EntityItem[])entityList.toArray( new EntityItem[0] );
         }

         entityList = advertiserLoader.getSelectedEntities();

         if ( entityList != null && entityList.size() > 0 ) {
            request.advertisers = (EntityItem[])entityList.toArray( new EntityItem[0] );
         }

         entityList = actionTagLoader.getSelectedEntities();

         if ( entityList != null && entityList.size() > 0 ) {
            request.actionTags = (EntityItem[])entityList.toArray( new EntityItem[0] );
         }

      }

      {

         {
            List<ColumnRef> dimensionList = this.dimensionList.getSelectedItems();
            if ( dimensionList.size() == 0 ) {
               throw new com.quarelia.util.ValidationException( lookupStrings[2] );
            }
            List<ColumnRef> metricList = this.metricList.getSelectedItems();
            if ( metricList.size() == 0 ) {
               throw new com.quarelia.util.ValidationException( lookupStrings[0] );
            }
            {

               List<ColumnRef> columnList = new ArrayList<ColumnRef>();

               columnList.addAll( dimensionList );
               columnList.addAll( metricList );
               request.columns = (ColumnRef[])columnList.toArray( new ColumnRef[0] );
            }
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
