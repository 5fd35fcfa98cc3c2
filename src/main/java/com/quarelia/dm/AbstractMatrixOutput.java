package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.quarelia.datamodel.CovarianceMatrixOptions;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.PagedRecordSource;
import com.quarelia.datamodel.ValueHolder;

public abstract class AbstractMatrixOutput extends AbstractOutput<CovarianceMatrixOptions,ValueHolder> {

  public AbstractMatrixOutput(ExecutionContext2<CovarianceMatrixOptions> context) {
    super(context);
  }

  protected List<FormattedColumn> rows = null;

  @Override
  protected DisplayValue createResult(Map<String,Output2> outputs, Grid grid, com.quarelia.util.TaskNode taskNode) throws Exception {
    boolean enabled = isEnabled();
    Output2 output = outputs.get(settings.getItemSource().keyFor(settings.getOptions2()));

    DataType2[] allowedDataTypes = new DataType2[]{DataType2.LONG,DataType2.DOUBLE};

    // Read first block
    PagedRecordSource reader = openCursor(grid);
    DataTable block = reader.nextPage();
    if (block==null) throw new ContextException(messages[4]+settings.getInput(0).blockName+"");

    // Work out which fields to use
    rows = block.selectRows(settings.getOptions2().allFields?null:settings.getOptions2().fieldsToUse,allowedDataTypes);
    if(rows.size()<1) throw new ContextException(messages[1]);

    // Initialise the output
    prepare();

    // Read all the data blocks
    Throttle throttle = new Throttle();
    do {
      throttle.tick();

      // Process the block
      processBlock(block);

      // Read the next block
      reader.advance();
      block = reader.nextPage();
    } while(block!=null);

    // Calculate the output tables
    startOutput();
    Double[][] pearsonMatrix = getMainMatrix();
    Double[][] observationMatrix = getAuxMatrix();

    // Fill the output table
    {
      List<FieldMeta> metadata = new ArrayList<FieldMeta>();
      metadata.add(new FieldMeta(messages[2],DataType2.STRING,ExtendedMetaUtils.nullItem()));
      metadata.add(new FieldMeta(messages[0],DataType2.STRING,ExtendedMetaUtils.nullItem()));
      metadata.add(new FieldMeta(messages[5],DataType2.DOUBLE,ExtendedMetaUtils.nullItem()));
      metadata.add(new FieldMeta(messages[3],DataType2.DOUBLE,ExtendedMetaUtils.nullItem()));

      output.setRecords(metadata);

      for(int i=0;i<pearsonMatrix.length;i++) {
        for(int j=0;j<pearsonMatrix.length;j++) {
          List<Object> row = new ArrayList<Object>();
          row.add(rows.get(i).getName());
          row.add(rows.get(j).getName());
          Double d = normaliseValue(observationMatrix[i][j]);
          row.add(d);
          Double p = (i==j ? Double.valueOf(1.0) : normaliseValue(pearsonMatrix[i][j]));
          row.add(p);
          output.addRow(row);
          if (enabled) {
            com.quarelia.bean.BeanFlags.setFlags(new String[3]);
            break;
          }
        }
        if (enabled) break;
      }
    }

    // Return the requested result
    return getResult();
  }

  /**
   * - Convert nulls to null
   * - Convert infinities and NaN to null
   * - Convert -0.0 to 0.0
   */
  private Double normaliseValue(Double value) {
    if (value==null) return null;
    if (!Double.isFinite(value)) return null;
    if (value==-0.0) return 0.0;
    return value;
  }

  protected abstract PagedRecordSource openCursor(Grid grid);
  protected abstract void prepare();
  protected abstract void startOutput() throws ContextException;
  protected abstract void processBlock(DataTable block);
  protected abstract Double[][] getMainMatrix();
  protected abstract Double[][] getAuxMatrix();
  protected abstract DisplayValue getResult();

  @Override public ValueHolder createState() { return new ValueHolder(); }

  private static boolean enabled = false;
  public static void setEnabled(boolean enabled) { AbstractMatrixOutput.enabled = enabled; }
  public static boolean isEnabled() { return enabled; } 
  public static boolean isDisabled() { return !isEnabled(); }

  private static final String[] messages;

  static {
    String[] d = new String[6];
    int n = 0;
    String c = "";
    int m = c.length();
    int len = '\u0007';
    int seed = 105;
    int i = -1;
    boolean last = false;
    setEnabled(false);
    if (c.length() > 0) while (true) {
      i++;
      char[] w = c.substring(i, i + len).toCharArray();
      int k = 0;
      // The first character is always decoded, even for empty or single-character chunks
      do {
        int mask;
        switch (k % 7) {
          case 0: mask = 102; break;
          case 1: mask = 38; break;
          case 2: mask = 109; break;
          case 3: mask = 54; break;
          case 4: mask = 57; break;
          case 5: mask = 2; break;
          default: mask = 30; break;
        }
        w[k] ^= (seed ^ mask);
        k++;
      } while (k < w.length);
      d[n++] = new String(w).intern();
      i += len;
      if (i < m) {
        len = c.charAt(i);
        continue;
      }
      if (last) break;
      // Continue with the second encoded block
      last = true;
      c = "";
      m = c.length();
      len = '3';
      seed = 24;
      i = -1;
    }

    messages = d;
  }
}
