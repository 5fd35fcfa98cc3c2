/*
 * Gathers the iteration input from a Reader2 into one DataTable and checks it before wrapping it
 * in a RecordReader3. run reads pages from the origin position, appends each page's rows under the
 * first page's columns, and fails once rows times columns pass maxCells. It then hands the table
 * to checkParameters, which confirms that each injection name is a column and, under the FAIL
 * action, that its cells are set. setExecutor must be called before run.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Reads the iteration input table page by page and checks that it supplies the parameters used for injection.
 */
public class IterationRunner {
  /**
   * Cap on rows times columns: with 10 columns, 100,000 rows pass and the page that brings the
   * total to 100,001 fails.
   */
  private final static int maxCells = 1_000_000;
  private Reader2 executor;
  private final ForEachOptions settings;
  private static String prefix;
  /**
   * Message table: run uses entry 2 for the cap and entry 3 for empty input, and checkParameters
   * puts entries 4 and 0 around an unknown name and formats entry 1 with a name and an index.
   */
  private final static String[] messages;

  static {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 30;
    int position = -1;
    setPrefix("");
    int keyBase = 73;
    boolean lastTable = false;
    // Two packed tables: each entry is preceded by its length and XOR-decoded with the table's base
    if (packed.length() > 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 65;
          break;
        case 1:
          mask = 27;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 70;
          break;
        case 4:
          mask = 80;
          break;
        case 5:
          mask = 17;
          break;
        default:
          mask = 55;
          break;
        }
        chars[index] = (char) (chars[index] ^ (keyBase ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = 29;
      position = -1;
      keyBase = 1;
      lastTable = true;
    }
    messages = decoded;
  }

  public IterationRunner(ForEachOptions settings) {
    this.settings = settings;
  }

  public IterationRunner setExecutor(Reader2 executor) {
    this.executor = executor;
    return this;
  }

  /**
   * Reads all pages of the iteration input, checks its parameters and wraps it with the selected field sets.
   */
  public RecordReader3 run() throws Exception {
    boolean b=IterationRunner.prefix==null;
    Objects.requireNonNull(executor);
    // Paging starts at the origin of the default grid, and each later page comes from
    // importContext.next().
    Position2 importContext=Position2.atOrigin(Grid.DEFAULT);
    DataTable input=executor.read(importContext);
    List<com.quarelia.FieldMeta> columns=null;
    List<List> rows=new ArrayList<>();
    // null means every field is used; otherwise this is a case-insensitive set, so "Id" and "ID"
    // count as one name.
    Set<String> paramNamesUsedInInjection = settings.useAllIterationInputFieldsForInjection ? null : new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    if (!settings.useAllIterationInputFieldsForInjection) {
      paramNamesUsedInInjection.addAll(settings.iterationInputFieldsUsedInInjection);
    }
    Set<String> paramNamesIncludedInOutput = settings.includeAllIterationInputFieldsInOutput ? null : new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    if (!settings.includeAllIterationInputFieldsInOutput) {
      paramNamesIncludedInOutput.addAll(settings.iterationInputFieldsIncludedInOutput);
    }
    while(input!=null) {
      // Only the first page sets the columns; later pages add rows without their columns being
      // compared.
      if (columns==null) {
        columns=input.getColumns();
      }
      rows.addAll(input.getColumnData());
      // Checked after each page, so an oversized input fails without the rest being read.
      if (rows.size()*columns.size()>maxCells) {
        throw new ContextException(Messages.get(messages[2]));
      }
      importContext=importContext.next();
      input=executor.read(importContext);
      if (b) {
        Bean.setMarkers(new String[4]);
        break;
      }
    }
    // The very first read returned null, so there is nothing to build a table from.
    if (columns==null) {
      throw new ContextException(Messages.get(messages[3]));
    }
    DataTable table = new DataTable(columns,rows);
    // Validation gets the configured list, not the case-insensitive set built above.
    checkParameters(settings.useAllIterationInputFieldsForInjection,settings.iterationInputFieldsUsedInInjection,table);
    return new RecordReader3(table, paramNamesUsedInInjection, paramNamesIncludedInOutput);
  }

  private void checkParameters(boolean useAllIterationInputFieldsForInjection, Collection<String> names, DataTable table) throws ContextException {
    boolean b=IterationRunner.prefix==null;
    // Case-insensitive lookup from name to column index; when two entries share a name, the later
    // one wins.
    Map<String,Integer> map=new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    table.getRows().stream().forEach(i->map.put(i.getName(), i.columnIndex));
    Collection<String> collection=used(useAllIterationInputFieldsForInjection, table, names);
    for (int h=0;h<table.getColumnCount();h++) {
      for (String name : collection) {
        Integer index=map.get(name);
        if (index==null) {
          // A used name with no column is a configuration error, raised as IllegalStateException
          // rather than ContextException.
          throw new IllegalStateException(messages[4]+name+messages[0]);
        }
        // Only the FAIL action rejects a null cell; any other missingParametersAction lets it
        // pass.
        if (settings.missingParametersAction==MissingParameterAction.FAIL && table.getCell(index,h)==null) {
          throw new ContextException(Messages.format(
              messages[1],name,h));
        }
        if (b) {
          break;
        }
      }
      if (b) {
        return;
      }
    }
  }
  
  /**
   * With b true, the table's own column names are checked and names is ignored.
   */
  private Collection<String> used(boolean b, DataTable table, Collection<String> names) {
    if (b) {
      return table.getColumns().stream().map(i->i.name).collect(Collectors.toList());
    }
    return names;
  }
  public static void setPrefix(String prefix) {
    IterationRunner.prefix=prefix;
  }
  public static String getPrefix() {
    return IterationRunner.prefix;
  }
}
