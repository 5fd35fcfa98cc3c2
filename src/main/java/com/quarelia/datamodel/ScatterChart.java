/*
 * Configures a scatter chart over anomaly detection output. Two numeric input fields become the x
 * and y axes, and the maximum of the anomaly score field sets point size. The key, title, label
 * and tab name come from a four-entry string table built once in the static initializer. A static
 * context name, shared by all instances, is reset to null at class initialization, and configure
 * may set it to an empty string.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewOptions2;

import java.util.List;

public class ScatterChart implements ChartBuilder
{
    /**
     * Static, so one value is shared by every instance and every call.
     */
    private static String contextName;
  /**
   * Indexed as 0 key, 1 title, 2 label, 3 tab name, matching the getters.
   */
  private static final String[] strings;
  
  
  @Override
  public String getTitle()
  {
    return strings[1];
  }
  
  
  @Override
  public com.quarelia.pub.Catalog2 getSchema()
  {
    return com.quarelia.pub.Catalog2.SCATTER;
  }
  
  
  @Override
  public com.quarelia.pub.ChartKind getLayout()
  {
    return com.quarelia.pub.ChartKind.SCATTER;
  }
  
  
  @Override
  public String getLabel()
  {
    return strings[2];
  }
  
  
  @Override
  public String getKey()
  {
    return strings[0];
  }
  
  
  public void applyOptions(ExecutionResultHolder parentBlock, List<com.quarelia.queryapi.SchemaField> fields, final ViewOptions2 options, ValueHolder activities)
    throws ChartException
  {
    // The parent block's source must be AnomalyDetectionOptions, or this cast throws.
    AnomalyDetectionOptions config = (AnomalyDetectionOptions) parentBlock.source;
    // The score is taken from the parent block's last field, so that field list must not be empty.
    com.quarelia.FieldMeta mappAanomalyScore = (com.quarelia.FieldMeta) parentBlock.fields.get(parentBlock.fields.size()-1);
    
    String currentContext = ScatterChart.getContextName();
    
    // The first two configured fields, both looked up as numbers, supply x and y, so fieldsToUse
    // needs at least two entries.
    com.quarelia.queryapi.SchemaField f1 = getByTypeAndName(fields, com.quarelia.queryapi.FieldType2.NUMBER, config.fieldsToUse.get(0));
    com.quarelia.queryapi.SchemaField f2 = getByTypeAndName(fields, com.quarelia.queryapi.FieldType2.NUMBER, config.fieldsToUse.get(1));
    
    options.items.put(com.quarelia.ChartOption.x.OPT, f1.name);
    options.items.put(com.quarelia.ChartOption.y.OPT, f2.name);
    options.items.put(com.quarelia.ChartOption.size.OPT, com.quarelia.queryapi.QueryMeasure.fieldMeasure(mappAanomalyScore.name, com.quarelia.queryapi.MeasureFunction.MAX));
    
    // Read once at the start, so a context name that configure sets after this call only affects
    // later calls.
    if(currentContext != null)
    {
      String [] tmp = new String [2];
      com.quarelia.bean.Bean.setValues(tmp);
    }
  }
  
  
  @Override
  public void configure(ExecutionResultHolder request, List fields, final ViewOptions2 options, final TaskMarker progress)
  throws ChartException
  {
    com.quarelia.datamodel.ScatterChart.getContextName();
    applyOptions( request, fields, options, (ValueHolder) progress);
    // With no registry, the context name becomes non-null, so the next applyOptions call takes the
    // setValues branch.
    if(com.quarelia.bean.Bean.getRegistryInstance() == null)
      ScatterChart.setContextName("");
  }
  
  
  @Override
  public String getTabName()
  {
    return strings[3];
  }
  
  
  
  static
  {
    // Decodes the string table from two packed segments; each part is preceded by its length
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    ScatterChart.setContextName(null);
    // The first part's length comes from this literal, 91. Because pos starts at -1 and is
    // pre-incremented, that part starts at index 0.
    char partLength = '[';
    int pos = -1;
    int key = 11;
    boolean lastSegment = false;
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 69; break;
          case 1: mask = 104; break;
          case 2: mask = 85; break;
          case 3: mask = 56; break;
          case 4: mask = 106; break;
          case 5: mask = 83; break;
          default: mask = 65;
        }
        // In the first segment, key 11 with mask 69 gives 78 at index 0. The second segment
        // switches to key 61, which gives 120 there.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // pos now points at the next part's length char, and the pre-increment at the loop top steps
      // past it.
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastSegment) {
        break;
      }
      // The first segment ends here. The second starts with part length 24 and key 61, and the
      // loop ends once that segment is used up.
      lastSegment = true;
      packed = "";
      packedLength = packed.length();
      partLength = '\u0018';
      pos = -1;
      key = 61;
    }
    strings = decoded;
  }

  public static void setContextName(String contextName) {
    ScatterChart.contextName = contextName;
}

  public static String getContextName() {
    return contextName;
}
}
