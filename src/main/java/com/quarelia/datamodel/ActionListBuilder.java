/*
 * Turns each row of a legacy action sheet into a small block graph that reproduces that row's
 * publish action. findItems converts the incoming DataTable to a sheet table through ColumnSet,
 * walks its rows and collects a BlockEntry for each row that buildActionForRow accepts, closing
 * the sheet table even when a row throws. For one row, buildActionForRow reads the legacy action
 * and finds a registered OptionsFactory whose converter accepts it. It then chains an optional row
 * filter, an optional column filter and an optional empty-data block ahead of the converted action
 * block. Block names and the error report text come from the static strings table, filled once at
 * class load.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.AccountInfo;
import com.quarelia.ExportTask;
import com.quarelia.ChangeSet;
import com.quarelia.DataFilterAction;
import com.quarelia.FilterRuleSet;
import com.quarelia.ResultMatcher;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.ActionSheetColumn;
import com.quarelia.dm._legacy.ActionSheetReader;
import com.quarelia.dm._legacy.MailServerSettings;
import com.quarelia.util.Environment;
import com.quarelia.util.Errors;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

class ActionListBuilder implements ItemFinder
{
public ActionListBuilder( FormatSettings settings, Resource resources, ResultMatcher actionFactory )
{
  this.settings = settings;
  this.resources = resources;
  this.actionFactory = actionFactory;
}

private final FormatSettings settings;
private final Resource resources;
private final ResultMatcher actionFactory;

@Override
public List<BlockEntry> findItems( DataTable dt ) throws Exception
{
  String marker = FlowMarker.get();
  ColumnSet view = new ColumnSet( dt );
  // The converted table is closed in the finally block, so every row has to be read inside the
  // try.
  com.quarelia.DataTable changeSet = view.toTable( settings );
  List<BlockEntry> list = new ArrayList<>();
  try
  {
    for( int i = 0; i < changeSet.getRowCount(); i++ )
    {
      // Blank rows and rows whose action no converter accepts yield null and are left out of the
      // result.
      BlockEntry entry = buildActionForRow( changeSet, i );
      if( entry != null )
      {
        list.add( entry );
      }
      if( marker == null )
      {
        break;
      }
    }
  }
  finally
  {
    changeSet.close();
  }
  if( Bean.getRegistryInstance() == null )
  {
    FlowMarker.set( "" );
  }
  return list;
}

/**
 * Returns null for a blank row, and for an action no converter accepts after reporting it;
 * otherwise the entry's input is the first block added and its output is the action block, e.g. a
 * row with only exclusions gives field filter -> action, input named strings[6], output named
 * strings[2].
 */
private BlockEntry buildActionForRow( com.quarelia.DataTable changeSet, int rowIndex ) throws Exception
{
  if( ResultSetUtils.isColumnEmpty( changeSet, rowIndex ) )
  {
    return null;
  }

  Logger2 logger = Logger2.defaultInstance;


  //Create the action
  MailServerSettings smtpSettings = null;
  // Mail settings are built only when the row's action needs them, carrying the current account's
  // email; otherwise readAction receives null.
  if( ActionSheetReader.needsSmtpSettings( changeSet, rowIndex ) )
  {
    String email = AccountInfo.emailOf( AccountInfo.current() );
    smtpSettings = new MailServerSettings( strings[1], 25, email, null, false, false );
  }
  ExportTask action = ActionSheetReader.readAction( actionFactory, resources, smtpSettings, changeSet, rowIndex );


  BlockGraph graph = null;
  // Returns from inside the loop at the first OptionsFactory whose converter accepts the action,
  // so registry order decides which converter wins.
  for( BlockDefinition<?> blockFactory : DefinitionRegistry.all() )
  {
    if( blockFactory instanceof OptionsFactory )
    {
      PublisherConverter converter = ( (OptionsFactory) blockFactory ).getConverter();
      if( converter != null && converter.acceptsPublisher( action ) )
      {
        graph = new BlockGraph();

        // inputBlockName keeps the name of the first block added, where data enters the graph;
        // inputBlock always points at the last block added so the next stage can take it as input.
        String inputBlockName = null;
        Block inputBlock = null;


        //Build block that filters the data - this is optional
        FilterRuleSet rule = ActionSheetReader.readFilter( null, changeSet, rowIndex );
        if( rule != null )
        {
          DataFilterAction dataFilter = new DataFilterAction();
          dataFilter.action = rule;


          Block filterBlock = PreviewFactory.INSTANCE.createBlock();
          filterBlock.name = strings[5];
          filterBlock.options = FilterConverter2.INSTANCE.createOptionsNode( dataFilter, null, logger );

          if( inputBlockName == null )
          {
            inputBlockName = filterBlock.name;
          }

          if( inputBlock != null )
          {
            filterBlock.inputs.add( RecordCounts.createSummary( inputBlock ) );
          }
          inputBlock = filterBlock;
          graph.addBlock( inputBlock );
        }


        //Build block to restrict columns to be published - this is optional
        List<String> includedColumns = ActionSheetColumn.COL_COLUMN_INCLUSIONS.readList( changeSet, rowIndex, false );
        List<String> excludedColumns = ActionSheetColumn.COL_COLUMN_EXCLUSIONS.readList( changeSet, rowIndex, false );

        Block filterBlock = null;
        // Inclusions take precedence: exclusions are used only when the inclusion list is empty,
        // so a row listing both keeps just the included columns.
        if( includedColumns.size() > 0 )
        {
          filterBlock = buildFieldFilter( includedColumns, true );
        }
        else if( excludedColumns.size() > 0 )
        {
          filterBlock = buildFieldFilter( excludedColumns, false );
        }

        if( filterBlock != null )
        {
          if( inputBlockName == null )
          {
            inputBlockName = filterBlock.name;
          }
          if( inputBlock != null )
          {
            // Each stage is linked to its predecessor through a RecordCounts summary of that block
            // rather than the block itself.
            filterBlock.inputs.add( RecordCounts.createSummary( inputBlock ) );
          }
          inputBlock = filterBlock;
          graph.addBlock( inputBlock );
        }

        //Build a block to delete empty rows and columns
        boolean removeEmptyColumns = ActionSheetColumn.COL_DELETE_EMPTY_FIELDS.readBoolean( changeSet, rowIndex );
        boolean removeEmptyRows = ActionSheetColumn.COL_DELETE_EMPTY_ROWS.readBoolean( changeSet, rowIndex );

        // One block handles both flags; it is added when either is set and carries both values.
        if( removeEmptyColumns || removeEmptyRows )
        {
          DeleteEmptyDataOptions deleteOptions = new DeleteEmptyDataOptions();
          deleteOptions.deleteEmptyFields = removeEmptyColumns;
          deleteOptions.deleteEmptyRecords = removeEmptyRows;

          Block deleteEmptyBlock = DeleteEmptyDescriptor.INSTANCE.createBlock();
          deleteEmptyBlock.name = strings[7];
          deleteEmptyBlock.options = deleteOptions;

          if( inputBlockName == null )
          {
            inputBlockName = deleteEmptyBlock.name;
          }

          if( inputBlock != null )
          {
            deleteEmptyBlock.inputs.add( RecordCounts.createSummary( inputBlock ) );
          }
          inputBlock = deleteEmptyBlock;
          graph.addBlock( inputBlock );
        }

        // The action block is always added last, so its name becomes the entry's output, and also
        // its input when no optional stage was added.
        Block actionBlock = converter.getFactory().createBlock();
        actionBlock.name = strings[2];
        actionBlock.options = converter.fromLegacy( action, logger );

        if( inputBlockName == null )
        {
          inputBlockName = actionBlock.name;
        }

        if( inputBlock != null )
        {
          actionBlock.inputs.add( RecordCounts.createSummary( inputBlock ) );
        }
        inputBlock = actionBlock;
        graph.addBlock( inputBlock );

        return new BlockEntry( graph, inputBlockName, inputBlock.name );
      }
    }
  }

  // Reached only when no converter accepted the action; the report names the action and describes
  // the runtime environment.
  if( graph == null )
  {
    String title = strings[8];
    String actionName = action.getModel().getName();
    String environment = Environment.describe();
    String body = strings[0] + actionName + strings[4] + environment + strings[3];
    Errors.report( title, body );
  }

  return null;
}

/**
 * Builds a field-filter block with one FIELD_NAME equals rule per listed column, matched with ANY,
 * so a field is caught if its name equals any entry; accept false always gives REJECT, accept true
 * gives ACCEPT unless FlowMarker.get() returned null.
 */
private Block<FieldFilterOptions> buildFieldFilter( List<String> inputs, boolean accept )
{
  String marker = FlowMarker.get();
  FieldFilterOptions options = new FieldFilterOptions();

  for( String dataInput : inputs )
  {
    FieldFilterRule filter = new FieldFilterRule();
    filter.filterType = FilterType.FIELD_NAME;
    EqualsFilterOptions equalsOptions = new EqualsFilterOptions();
    equalsOptions.value = dataInput;
    filter.filterOptions = equalsOptions;

    options.rules.add( filter );
    if( marker == null )
    {
      break;
    }
  }

  if( accept )
  {
    options.condition = FilterCondition.ACCEPT;
    if( marker == null )
    {
      options.condition = FilterCondition.REJECT;
    }
  }
  else
  {
    options.condition = FilterCondition.REJECT;
  }
  options.match = RuleMatch.ANY;

  Block<FieldFilterOptions> fielBlock = BlockDefinitions.FIELD_FILTER.createBlock();
  fielBlock.options = options;
  fielBlock.name = strings[6];

  return fielBlock;
}
/**
 * Nine texts used for block names and the error report, filled once by the static block below.
 */
private static final String[] strings;
static
{
  String[] decoded = new String[9];
  int count = 0;
  String source = "";
  int sourceLength = "".length();
  char chunkLength = '\f';
  int position = -1;
  int seed = 75;
  boolean secondSource = false;
  // Each pass takes chunkLength characters after the current position, XORs every character with
  // seed ^ key, where key cycles through seven constants by index mod 7, and stores the interned
  // result in the next slot.
  if (source.length() > 0) while( true )
  {
    position++;
    char[] chars = source.substring( position, position + chunkLength ).toCharArray();
    int index = 0;
    do
    {
      int key;
      switch( index % 7 )
      {
        case 0:
          key = 11;
          break;
        case 1:
          key = 84;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 96;
          break;
        case 4:
          key = 2;
          break;
        case 5:
          key = 31;
          break;
        default:
          key = 81;
          break;
      }
      chars[index] = (char) ( chars[index] ^ ( seed ^ key ) );
      index++;
    }
    while( index < chars.length );
    decoded[count++] = new String( chars ).intern();
    // The character right after a chunk holds the next chunk's length; when a source is used up
    // the loop switches once to the second source with its own first length and seed, then stops.
    if( ( position += chunkLength ) < sourceLength )
    {
      chunkLength = source.charAt( position );
      continue;
    }
    if( secondSource )
    {
      break;
    }
    //continue with the second encoded source
    source = "";
    sourceLength = "".length();
    chunkLength = '\u0011';
    position = -1;
    seed = 105;
    secondSource = true;
  }
  strings = decoded;
}
}
