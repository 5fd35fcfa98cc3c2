package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.queryapi.FilterOperator;
import java.util.ArrayList;
import java.util.Arrays;

final class DashboardBuilder {

  private DashboardBuilder() {
  }

  static void applyChecks(ReasoningState state, String prepDatasetId, QueryHandler queryHandler) throws ContextException {
    state.reasoning += strings[84];
    queryHandler.handle(state, buildAverageQuery(prepDatasetId));

    state.reasoning += strings[58];
    queryHandler.handle(state, buildDeriveQuery(prepDatasetId));

    state.reasoning += strings[55];
    queryHandler.handle(state, buildMeanByGroupQuery());

    state.reasoning += strings[66];
    queryHandler.handle(state, buildTwoGroupQuery());

    state.reasoning += strings[81];
    queryHandler.handle(state, buildFilterQuery(prepDatasetId));

    state.reasoning += strings[4];
    queryHandler.handle(state, buildDerivedPercentQuery());

    state.reasoning += strings[39];
    queryHandler.handle(state, buildMultiMeasureQuery());

    state.reasoning += strings[12];
    queryHandler.handle(state, buildFourMeasureQuery());
  }

  static void addStoryboardSteps(ProcessDescription storyboard) {
    storyboard.steps.add(createFinding(
      strings[38],
      strings[13],
      strings[15],
      strings[1]));

    storyboard.steps.add(createFinding(
      strings[26],
      strings[41],
      strings[34],
      strings[30],
      strings[24],
      strings[9]));

    storyboard.steps.add(createFinding(
      strings[75],
      strings[46],
      strings[44],
      strings[5],
      strings[52],
      strings[59],
      strings[56]));
  }

  static void addDashboardBlocks(Answer dashboard, String prepDatasetId) {
    Bean[] beans = BeanLoader.loadBeans();

    dashboard.blocks.add(createBarBlock(strings[54], strings[33], strings[16], strings[50]));

    ChartBlock lineResearch = new ChartBlock();
    lineResearch.type = BlockType.LINE;
    lineResearch.title = strings[60];
    lineResearch.dimension_field = strings[20];
    lineResearch.measure_field = strings[77];
    lineResearch.dataset_id = strings[61];
    dashboard.blocks.add(lineResearch);

    dashboard.blocks.add(createPieBlock());

    ChartBlock scatter = new ChartBlock();
    scatter.type = BlockType.SCATTER;
    scatter.title = strings[47];
    scatter.dataset_id = prepDatasetId;
    scatter.x_field = strings[76];
    scatter.y_field = strings[45];
    dashboard.blocks.add(scatter);

    ChartBlock map = new ChartBlock();
    map.type = BlockType.MAP;
    map.title = strings[22];
    map.dimension_field = strings[20];
    map.measure_field = strings[77];
    map.dataset_id = strings[0];
    dashboard.blocks.add(map);

    ChartBlock groupedLine = new ChartBlock();
    groupedLine.type = BlockType.LINE;
    groupedLine.title = strings[31];
    groupedLine.dimension_field = strings[16];
    groupedLine.measure_field = strings[50];
    groupedLine.series_field = strings[83];
    groupedLine.dataset_id = strings[28];
    dashboard.blocks.add(groupedLine);

    dashboard.blocks.add(createBarBlock(strings[53], strings[59], strings[20], strings[73]));

    ChartBlock table = new ChartBlock();
    table.type = BlockType.TABLE;
    table.title = strings[62];
    table.dataset_id = strings[25];
    table.table_columns = new ArrayList<>(Arrays.asList(
      strings[20],
      strings[83],
      strings[77],
      strings[73],
      strings[63],
      strings[68]));
    dashboard.blocks.add(table);

    if (beans == null) {
      Bean.initialize(new String[5]);
    }
  }

  private static QueryStep buildAverageQuery(String prepDatasetId) {
    QueryStep query = new QueryStep();
    query.retrieve = RetrieveMode.FULL;
    query.dataset_id = strings[48];
    query.input = prepDatasetId;
    query.type = StepType.AGGREGATE;
    query.group_by = new ArrayList<>();
    query.group_by.add(strings[20]);
    query.measures = new ArrayList<>();
    query.measures.add(createMeasure(
      strings[49],
      strings[67],
      AggregateFunction3.MEAN));
    query.title = strings[37];
    query.intent = strings[70];
    return query;
  }

  private static QueryStep buildDeriveQuery(String prepDatasetId) {
    QueryStep query = new QueryStep();
    query.dataset_id = strings[80];
    query.input = prepDatasetId;
    query.type = StepType.DERIVE;
    query.retrieve = RetrieveMode.FULL;
    query.fields = new ArrayList<>();
    query.fields.add(createDateTruncField(
      strings[32],
      strings[71],
      strings[40]));
    query.title = strings[6];
    query.intent = strings[69];
    return query;
  }

  private static QueryStep buildMeanByGroupQuery() {
    QueryStep query = new QueryStep();
    query.retrieve = RetrieveMode.FULL;
    query.dataset_id = strings[33];
    query.input = strings[80];
    query.type = StepType.AGGREGATE;
    query.group_by = new ArrayList<>();
    query.group_by.add(strings[16]);
    query.measures = new ArrayList<>();
    query.measures.add(createMeasure(
      strings[50],
      strings[67],
      AggregateFunction3.MEAN));
    query.title = strings[54];
    query.intent = strings[85];
    return query;
  }

  private static QueryStep buildTwoGroupQuery() {
    QueryStep query = new QueryStep();
    query.retrieve = RetrieveMode.FULL;
    query.dataset_id = strings[28];
    query.input = strings[80];
    query.type = StepType.AGGREGATE;
    query.group_by = new ArrayList<>();
    query.group_by.add(strings[16]);
    query.group_by.add(strings[65]);
    query.measures = new ArrayList<>();
    query.measures.add(createMeasure(
      strings[50],
      strings[67],
      AggregateFunction3.MEAN));
    query.title = strings[18];
    query.intent = strings[10];
    return query;
  }

  private static QueryStep buildFilterQuery(String prepDatasetId) {
    QueryStep query = new QueryStep();
    query.dataset_id = strings[5];
    query.input = prepDatasetId;
    query.type = StepType.FILTER;
    query.retrieve = RetrieveMode.FULL;
    query.where = new ArrayList<>();
    query.where.add(createFilter(
      strings[67],
      FilterOperator.NOT_EQUALS,
      null));
    query.title = strings[27];
    query.intent = strings[64];
    return query;
  }

  private static QueryStep buildDerivedPercentQuery() {
    QueryStep query = new QueryStep();
    query.dataset_id = strings[42];
    query.input = strings[11];
    query.type = StepType.DERIVE;
    query.retrieve = RetrieveMode.FULL;
    query.fields = new ArrayList<>();
    query.fields.add(createExpressionField(
      strings[8],
      FunctionOperator.MINUS,
      100.0d,
      createFieldRef(strings[14])));
    query.fields.add(createExpressionField(
      strings[51],
      FunctionOperator.MINUS,
      createFieldRef(strings[3]),
      createFieldRef(strings[19])));
    query.title = strings[36];
    query.intent = strings[29];
    return query;
  }

  private static QueryStep buildMultiMeasureQuery() {
    QueryStep query = new QueryStep();
    query.retrieve = RetrieveMode.FULL;
    query.dataset_id = strings[23];
    query.input = strings[52];
    query.type = StepType.AGGREGATE;
    query.group_by = new ArrayList<>();
    query.group_by.add(strings[35]);
    query.measures = new ArrayList<>();
    query.measures.add(createMeasure(
      strings[78],
      strings[21],
      AggregateFunction3.MEAN));
    query.measures.add(createMeasure(
      strings[74],
      strings[17],
      AggregateFunction3.MEAN));
    query.measures.add(createCountMeasure(strings[82]));
    query.title = strings[43];
    query.intent = strings[2];
    return query;
  }

  private static QueryStep buildFourMeasureQuery() {
    QueryStep query = new QueryStep();
    query.retrieve = RetrieveMode.FULL;
    query.dataset_id = strings[25];
    query.input = strings[52];
    query.type = StepType.AGGREGATE;
    query.group_by = new ArrayList<>();
    query.group_by.add(strings[20]);
    query.group_by.add(strings[83]);
    query.measures = new ArrayList<>();
    query.measures.add(createCountMeasure(strings[77]));
    query.measures.add(createMeasure(
      strings[73],
      strings[21],
      AggregateFunction3.MEAN));
    query.measures.add(createMeasure(
      strings[79],
      strings[76],
      AggregateFunction3.MEAN));
    query.measures.add(createMeasure(
      strings[68],
      strings[17],
      AggregateFunction3.MEAN));
    query.title = strings[7];
    query.intent = strings[57];
    return query;
  }

  private static ProcessStep createFinding(String title, String intent, String findings, String... datasetIds) {
    ProcessStep finding = new ProcessStep();
    finding.dataset_ids = new ArrayList<>(Arrays.asList(datasetIds));
    finding.title = title;
    finding.intent = intent;
    finding.findings = findings;
    return finding;
  }

  private static ChartBlock createBarBlock(String title, String datasetId, String dimensionField, String measureField) {
    ChartBlock block = new ChartBlock();
    block.type = BlockType.BAR;
    block.title = title;
    block.dataset_id = datasetId;
    block.dimension_field = dimensionField;
    block.measure_field = measureField;
    return block;
  }

  static ChartBlock createPieBlock() {
    ChartBlock pie = new ChartBlock();
    pie.type = BlockType.PIE;
    pie.title = strings[38];
    pie.dimension_field = strings[20];
    pie.measure_field = strings[50];
    pie.dataset_id = strings[1];
    return pie;
  }

  private static AggregateField createMeasure(String alias, String field, AggregateFunction3 function) {
    AggregateField measure = new AggregateField();
    measure.alias = alias;
    measure.field = field;
    measure.function = function;
    return measure;
  }

  private static AggregateField createCountMeasure(String alias) {
    AggregateField measure = new AggregateField();
    measure.alias = alias;
    measure.function = AggregateFunction3.RECORD_COUNT;
    return measure;
  }

  private static ComparisonFilter createFilter(String field, FilterOperator operator, Object value) {
    ComparisonFilter filter = new ComparisonFilter();
    filter.field = field;
    filter.operator = operator;
    filter.value = value;
    return filter;
  }

  private static ColumnRef createFieldRef(String field) {
    ColumnRef fieldRef = new ColumnRef();
    fieldRef.field = field;
    return fieldRef;
  }

  private static ComputedColumn createDateTruncField(String alias, String datePart, String dateField) {
    ComputedColumn field = new ComputedColumn();
    field.alias = alias;
    field.expr = new FunctionCall3();
    ((FunctionCall3) field.expr).op = FunctionOperator.DATE_TRUNC;
    ((FunctionCall3) field.expr).args = new ArrayList<>();
    ((FunctionCall3) field.expr).args.add(datePart);
    ((FunctionCall3) field.expr).args.add(createFieldRef(dateField));
    return field;
  }

  private static ComputedColumn createExpressionField(String alias, FunctionOperator operator, Object... args) {
    ComputedColumn field = new ComputedColumn();
    field.alias = alias;
    field.expr = new FunctionCall3();
    ((FunctionCall3) field.expr).op = operator;
    ((FunctionCall3) field.expr).args = new ArrayList<>(Arrays.asList(args));
    return field;
  }

  private static final String defaultDatasetId;
  private static final String dimensionAlias;
  private static final String lineDatasetId;
  private static final String pieTitleAlias;
  private static final String sortField;
  private static final String measureAlias;
  private static final String datasetDimension;
  private static final String tableDatasetId;
  private static final String mapDimension;
  private static final String columnField;
  private static final String pageTitle;
  private static final String valueField;
  private static final String targetField;
  private static final String yField;
  private static final String groupField;
  private static final String tableTitle;
  private static final String tableName;
  private static final String countField;
  private static final String filterValue;
  private static final String reportTitle;
  private static final String statusField;
  private static final String seriesField;

  private static final String[] strings;
  // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
  static {
    String[] data = new String[86];
    int pos = 0;
    String str = "";
    int len = str.length();
    char size = '\u000f';
    int idx = -1;
    if (str.length() == 0) {
      strings = data;
      yField = strings[45];
      columnField = strings[68];
      groupField = strings[16];
      targetField = strings[50];
      valueField = strings[72];
      defaultDatasetId = strings[1];
      tableName = strings[73];
      dimensionAlias = strings[80];
      mapDimension = strings[20];
      seriesField = strings[83];
      sortField = strings[5];
      pieTitleAlias = strings[28];
      filterValue = strings[21];
      datasetDimension = strings[59];
      pageTitle = strings[77];
      measureAlias = strings[52];
      statusField = strings[79];
      reportTitle = strings[17];
      tableTitle = strings[67];
      countField = strings[76];
      lineDatasetId = strings[33];
      tableDatasetId = strings[25];
    } else df: while (true) {
      int k = 115;
      String sub = str.substring(++idx, idx + size);
      int stage = -1;
      while (true) {
        char[] chs = sub.toCharArray();
        int i = 0;
        do {
          chs[i] = (char) (chs[i] ^ (k ^ (i % 7 == 0 ? 5 : i % 7 == 1 ? 110 : i % 7 == 2 ? 22 : i % 7 == 3 ? 104 : i % 7 == 4 ? 41 : i % 7 == 5 ? 80 : 113)));
          i++;
        } while (i < chs.length);
        String value = new String(chs).intern();
        switch (stage) {
          case 0:
            data[pos++] = value;
            if ((idx += size) < len) {
              size = str.charAt(idx);
              break;
            }

            strings = data;

            yField = strings[45];
            columnField = strings[68];
            groupField = strings[16];
            targetField = strings[50];
            valueField = strings[72];
            defaultDatasetId = strings[1];
            tableName = strings[73];
            dimensionAlias = strings[80];
            mapDimension = strings[20];
            seriesField = strings[83];
            sortField = strings[5];
            pieTitleAlias = strings[28];
            filterValue = strings[21];
            datasetDimension = strings[59];
            pageTitle = strings[77];
            measureAlias = strings[52];
            statusField = strings[79];
            reportTitle = strings[17];
            tableTitle = strings[67];
            countField = strings[76];
            lineDatasetId = strings[33];
            tableDatasetId = strings[25];
            break df;
          default:
            data[pos++] = value;
            if ((idx += size) < len) {
              size = str.charAt(idx);
              continue df;
            }
            str = "";
            len = str.length();
            size = '6';
            idx = -1;
            break;
        }
        k = 72;
        sub = str.substring(++idx, idx + size);
        stage = 0;
      }
    }
  }
}
