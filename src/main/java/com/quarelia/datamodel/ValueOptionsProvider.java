package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.List;

public class ValueOptionsProvider implements ChartBuilder<ValueHolder> {

  @Override
  public String getTitle() {
    return ChartDescriptor.VALUE_OPTIONS.name;
  }

  @Override
  public String getTabName() {
    return messages[0];
  }

  @Override
  public Catalog2 getSchema() {
    return Catalog2.LINE;
  }

  @Override
  public ChartKind getLayout() {
    return ChartKind.DEFAULT;
  }

  @Override
  public String getLabel() {
    return messages[1];
  }

  @Override
  public String getKey() {
    return messages[2];
  }

  @Override
  public void configure(ExecutionResultHolder executionResultHolder, List<SchemaField> fields, ViewOptions2 options, ValueHolder optionsBuilder) throws OperationException {
    Bean[] tb = getBeans();

    SchemaField score = fields.get(RocCurveBuilder.lowColumn.columnIndex);
    SchemaField disease = fields.get(RocCurveBuilder.highColumn.columnIndex);

    options.items.put(ChartOption.measures.OPT, QueryMeasure.fieldMeasure(disease.name, MeasureFunction.MAX));
    options.items.put(ChartOption.split.OPT, new Grouping(score.name, GroupingType.HISTOGRAM, Double.valueOf(0.05), null));
    SchemaField category = fields.get(RocCurveBuilder.categoryColumn.columnIndex);
    options.items.put(ChartOption.layer.OPT, category.name);
    options.items.put(ChartOption.lineFillAreaUnderLine.OPT, true);
    options.items.put(ChartOption.lineFillOpacity.OPT, 0.15);
    options.items.put(ChartOption.yAxisMax.OPT, 1.0);
    options.items.put(ChartOption.yAxisMin.OPT, 0.0);
    if(tb == null) Bean.setArgs(new String[5]);
  }

  public static void setBeans(Bean[] beans) {
    ValueOptionsProvider.beans = beans;
  }

  public static Bean[] getBeans() {
    return beans;
  }

  private static Bean[] beans;

  private static final String[] messages;

  // Decodes the string table.
  static {
    String[] strings = new String[3];
    int count = 0;
    Bean[] initial = new Bean[1];
    String blob = "";
    int length = ""
        .length();
    char segLen = '\u0003';
    int pos = -1;
    setBeans(initial);
    if (blob.length() > 0) while(true) {
      pos++;
      char[] cs = blob.substring(pos, pos + segLen).toCharArray();
      int i = 0;
      do {
        int mask;
        switch(i % 7) {
          case 0: mask = 74; break;
          case 1: mask = 108; break;
          case 2: mask = 104; break;
          case 3: mask = 2; break;
          case 4: mask = 27; break;
          case 5: mask = 8; break;
          default: mask = 102; break;
        }
        cs[i] = (char) (cs[i] ^ (17 ^ mask));
        i++;
      } while(i < cs.length);
      strings[count++] = new String(cs).intern();
      if((pos += segLen) < length) {
        segLen = blob.charAt(pos);
        continue;
      }
      break;
    }
    messages = strings;
  }

}
