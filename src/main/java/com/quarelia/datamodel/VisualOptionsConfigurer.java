/*
 * Configures an area chart for prediction results. When likelihoods are requested and the column
 * spec has terms, it groups the stack and colour by the unique values of the first field, counts
 * records, splits the third field into a histogram and shows the colour key. Any other case raises
 * an OperationException. The title, tab name and key come from a string table built in the static
 * block. Field lookups go through findRequired, which fails when no input field matches.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.pub.VisualType;
import com.quarelia.queryapi.GroupingMode;
import com.quarelia.queryapi.GroupingSpec;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;
import com.quarelia.util.TextUtil;

import java.util.List;

public class VisualOptionsConfigurer
    implements Validator<com.quarelia.dm.ColumnSpec> {
  /**
   * Decoded labels: index 0 is the title, 1 is the tab name and 2 is the key.
   */
  private static final String[] strings;

  @Override
  public String getLabel() {
    return OperationType.PREDICTION.name;
  }

  @Override
  public String getTabName() {
    return strings[1];
  }

  @Override
  public Catalog2 getSchema() {
    return VisualType.AREA;
  }

  @Override
  public ChartKind getLayout() {
    return ChartKind.STANDARD;
  }

  @Override
  public String getTitle() {
    return strings[0];
  }

  @Override
  public String getKey() {
    return strings[2];
  }

  @Override
  public void configure(
      ExecutionResultHolder executionResultHolder,
      List<SchemaField> inputFields,
      ViewOptions2 context,
      com.quarelia.dm.ColumnSpec variableNames) throws OperationException {
    final Bean[] beans = ValueOptionsProvider.getBeans();
    // The cast throws ClassCastException if the holder's source is not a PredictionOptions.
    final PredictionOptions options = (PredictionOptions) executionResultHolder.source;
    // All three conditions must hold; a null column spec, or one without terms, falls through to
    // the exception below.
    if (options.provideLikelihoods && variableNames != null && variableNames.hasTerms) {
      // Field names come from the first and third entries of the column spec; if either name is
      // missing from inputFields, an IllegalArgumentException is thrown.
      SchemaField terms = findRequired(inputFields, variableNames.first.name);
      SchemaField outcome = findRequired(inputFields, variableNames.third.name);

      context.items.put(ChartOption.stack.OPT, new GroupingSpec(terms.name, GroupingMode.UNIQUE_VALUES, null));
      context.items.put(ChartOption.colour.OPT, new GroupingSpec(terms.name, GroupingMode.UNIQUE_VALUES, null));
      context.items.put(ChartOption.measures.OPT, QueryMeasure.recordCount());
      // The outcome field is grouped as a histogram rather than by unique values.
      context.items.put(ChartOption.split.OPT, new GroupingSpec(outcome.name, GroupingMode.HISTOGRAM, 0.1, null));
      context.items.put(ChartOption.showColourKey.OPT, true);

      if (Bean.getRegistryInstance() == null)
        ValueOptionsProvider.setBeans(new Bean[4]);
      return;
    }
    throw new OperationException();
  }

  static {
     // Three-slot table filled in order, one entry per decoded segment.
     String[] decoded = new String[3];
     int count = 0;
     String packed = "";
     int packedLength = ""
           .length();
     char segmentLength = '\u0013';
     int position = -1;
     outer:
     if (packed.length() == 0) strings = decoded; else while (true) {
        position++;
        // Segments are cut from the packed text; after each one, the char at the new position
        // gives the next segment's length, and position steps past it.
        char[] chars = packed.substring(position, position + segmentLength).toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = 75;
        boolean checkDone = charCount > 1;
        while (true) {
           if (!checkDone) {
              int target = index;
              while (true) {
                 char ch = chars[target];
                 int salt;
                 switch (index % 7) {
                 case 0:
                    salt = 21;
                    break;
                 case 1:
                    salt = 105;
                    break;
                 case 2:
                    salt = 49;
                    break;
                 case 3:
                    salt = 65;
                    break;
                 case 4:
                    salt = 4;
                    break;
                 case 5:
                    salt = 98;
                    break;
                 default:
                    salt = 31;
                    break;
                 }
                 // Each char is XORed with the key combined with a salt chosen by its index modulo
                 // 7.
                 chars[target] = (char) (ch ^ (key ^ salt));
                 index++;
                 if (key != 0) {
                    break;
                 }
                 target = key;
              }
              checkDone = true;
              continue;
           }
           if (charCount <= index) {
              decoded[count++] = new String(chars).intern();
              if ((position += segmentLength) < packedLength) {
                 segmentLength = packed.charAt(position);
                 break;
              }
              strings = decoded;
              break outer;
           }
           checkDone = false;
        }
     }
  }

  private static SchemaField findMatching(List<SchemaField> con, String name ) {
    // A null name matches every field, so the first field is returned; otherwise the result is the
    // first field whose name matches by TextUtil.namesMatch, or null.
    return con.stream().filter(column -> name == null || TextUtil.namesMatch(column.name, name)).findFirst().orElse(null);
  }

  private static SchemaField findRequired( List<SchemaField> con, String name )
      throws IllegalArgumentException {
    SchemaField result = findMatching(con, name);
    if (result == null)
      throw new IllegalArgumentException();
    return result;
  }
}
