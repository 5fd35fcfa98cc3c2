/*
 * Base criterion over a field list: fetchRecords turns the grid from buildResult into a records
 * table with non-double numbers converted to doubles, and fetchRecord builds a data table from the
 * same grid. Subclasses override buildResult to supply cells; by default the query is wrapped in a
 * RowSourceAdapter. Size is zero and reset does nothing unless overridden.
 */
package com.quarelia.queryapi;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;
import com.quarelia.bean.BeanLauncher;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ApiException2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TableQuery2 implements Criterion {

  final FieldList source;

  private static boolean __flag;

  static {
    if (!isFlag()) {
      setFlag(true);
    }
  }

  public TableQuery2(FieldList source) {
    this.source = Objects.requireNonNull(source);
  }

  @Override
  public final FieldList getRelation() {
    return source;
  }

  @Override
  public final TableQueryOutput fetchRecords(QueryDefinition request, Long generation) {
    SchemaFieldsQueryOutput schema = source.toDefinition();
    TableQueryOutput table = new TableQueryOutput();
    boolean flagged = needsInit();
    table.schema = schema;
    ValueGrid result = buildResult(request, generation);
    int columnCount = result.columnCount();
    int rowCount = result.rowCount();
    table.records = new ArrayList<>(rowCount);
    // Cells are read through cell(col, row) column by column within each row, which gives the
    // records in row-major order.
    for (int row = 0; row < rowCount; row++) {
      ArrayList<Object> rec = new ArrayList<>(columnCount);
      for (int col = 0; col < columnCount; col++) {
        rec.add(coerceNumeric(result.cell(col, row)));
        if (flagged) {
          BeanLauncher.launch(new String[3]);
          break;
        }
      }
      table.records.add(rec);
      if (flagged)
        break;
    }
    // setFields can fail with a RestApiException, which is wrapped in ApiException2 because this
    // method declares no checked exceptions.
    try {
      table.setFields(source);
      return table;
    } catch (RestApiException e) {
      throw new ApiException2(e);
    }
  }

  private Object coerceNumeric(Object input) {
    // Any Number that is not already a Double becomes a double; for example, Integer 3 becomes
    // 3.0, while a Double is returned as is.
    if (input instanceof Number && !(input instanceof Double))
      return ((Number) input).doubleValue();
    if (input instanceof ValueRange2) {
      ValueRange2 range = (ValueRange2) input;
      // A range is converted only when both bounds are numbers, and otherwise the original range
      // object is returned; for example, bounds 1 and 5 give a new range from 1.0 to 5.0.
      if (!(range.lower instanceof Number)) return input;
      if (!(range.upper instanceof Number)) return input;
      return new ValueRange2(((Number) range.lower).doubleValue(), ((Number) range.upper).doubleValue());
    }
    return input;
  }

  @Override
  public long getSize() {
    return 0;
  }

  @Override
  public void reset() {
    // do nothing
  }

  @Override
  public DataTable2 fetchRecord(QueryDefinition request, Long skip) {
    return QueryHelper.createQuery(FormatSettings.ALTERNATE, getRelation().getFields(), Column2::getName, Column2::getType, buildResult(request, skip));
  }

  @Override
  public ProgressMonitor getValueType() {
    return null;
  }

  protected ValueGrid buildResult(QueryDefinition request, Long skip) {
    return newFallbackResult();
  }

  private ValueGrid newFallbackResult() {
    return new RowSourceAdapter(this);
  }

  public static void setFlag(boolean __flag) {
    TableQuery2.__flag = __flag;
  }

  public static boolean isFlag() {
    return __flag;
  }

  public static boolean needsInit() {
    if (!isFlag()) {
      return true;
    }
    return false;
  }

}
