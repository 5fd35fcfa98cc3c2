package com.quarelia;

import java.awt.Component;

import javax.swing.BorderFactory;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

/**
 * Action to set the formula for a field.
 * 
 */
public class ColumnFormula extends Action3<ColumnFormula> {

  public String fieldName;
  public String expression;
  public Class dataType;
  public boolean eraseFormula;

  public ColumnFormula() {
  }
  
  private ColumnFormula(String fieldName, String script, Class dataType, boolean eraseFormula) {
    this.fieldName = fieldName;
    this.expression = script;
    this.dataType = dataType;
    this.eraseFormula = eraseFormula;
  }

  /**
   * Creates an action that sets the formula of a field.
   * 
   * @param fieldName name of the field
   * @param script the formula script
   * @param dataType the field's data type
   * @return an action to change the formula
   */
  public static ColumnFormula createFormulaField(String fieldName, String script, Class dataType) {
    return new ColumnFormula(fieldName, script, dataType, false);
  }
  
  /**
   * Creates an action to erase the formula for an existing column. 
   * @param fieldName the field name
   * @param eraseFormula the eraseFormula flag of the action
   * @return the action
   */
  public static ColumnFormula createEraseField(String fieldName, boolean eraseFormula) {
    return new ColumnFormula(fieldName, null, null, eraseFormula);
  }

  @Override
  protected void execute(DataTable table, boolean recordUndo, boolean onlyIfPossible, DataTable2 relatedDataset, OrderedName contextName, TaskNode task, Component ui, ItemHolder2 items) throws AppException {
    if (table.getState()!=null && table.getState().isActive()) {
      table.getState().reset();
    }

    int f = table.indexOf(fieldName);     
    if (f < 0) throw createError(fieldName, Messages.getMessage(STRINGS[8])); 
    BlockSource b = table.getBlockSource();
    String oldExpression = b.getText(f);
    Class oldDataType = table.getColumnType(f);
    Class newDataType = dataType;
    if (newDataType==null) newDataType = oldDataType;
    if (expression==null) {
      if (!ValueUtils.equalObjects(oldExpression, expression)) {
        b.setFormula(f, null, eraseFormula);
        if (recordUndo) {
          setInverseAction(new ColumnFormula(fieldName, oldExpression, oldDataType, false));
        }
      } else {
        if (recordUndo) setInverseAction(new ActionList());
      }
    } else {

      if (!ValueUtils.equalObjects(oldExpression, expression) ||
              !ValueUtils.equalObjects(oldDataType, newDataType)) {

        if (oldExpression==null && recordUndo) {
          setInverseAction(PreferenceItem.fromColumn(table, fieldName));
        }

        // On a type change, clear the formula and replace the column data with an empty array of the new type
        if (!ValueUtils.equalObjects(oldDataType, newDataType)) {
          b.setFormula(f, null, false);
          if (newDataType==TypeTokens.DOUBLE) {
            Object newData = new double[table.getRowCount()];
            table.setColumnData(f, newData, newDataType, null,null,null);
          } else if (newDataType==TypeTokens.STRING) {
            Object newData = new String[table.getRowCount()];
            table.setColumnData(f, newData, newDataType, null,null,null);
          } else {
            Object newData = new long[table.getRowCount()];
            table.setColumnData(f, newData, newDataType, null,null,null);
          }
        }        

        b.setFormula(f, new ErrorContext(expression), false);

        if (recordUndo) {
          addUndoAction(new ColumnFormula(fieldName, oldExpression, oldDataType, false));
        }
      } else {
        if (recordUndo) setInverseAction(new ActionList());
      }
    }
    
  }


  @Override
  public String describe() {
    if (expression==null) {
      return Messages.format(STRINGS[9], new Object[] {fieldName});
    } else {
      return Messages.format(STRINGS[4], new Object[] {fieldName});
    }
  }

  @Override
  public String getFormulaText() {
    if (expression==null) return null;
    String label = Messages.getMessage(STRINGS[10]);
    String formulaStr = FormulaFormatter.format(expression);
    String options = STRINGS[1] + label + STRINGS[2] + formulaStr;
    if (dataType!=null) {
      String typeLabel = Messages.getMessage(STRINGS[11]);
      String typeNm = com.quarelia.util.DragState.nameOf(dataType);
      options += STRINGS[6] + typeLabel + STRINGS[3] + typeNm;
    }
    return options;
  }

  @Override
  public boolean isFormula() {
    return true;
  }

  @Override
  protected void addDetails(DetailBuilder b) {
    if (fieldName!=null) b.addRow(Messages.getMessage(STRINGS[0])+"", b.createField(fieldName));
    if (expression!=null) {
      TextBorderHolder border = new TextBorderHolder(30);

      FontAwareComponent editor = new FontAwareComponent();
      editor.setEditable(false);
      editor.setBorder(BorderFactory.createEmptyBorder());
      editor.setEditorKit(new BaseEditorKit());
      String s = FormulaFormatter.format(expression);
      if (s==null) s = expression;
      editor.setText(s);

      final TripleHeightSizer sizer = new TripleHeightSizer(this, editor, border);
      b.addComponent(b.addComponent(Messages.getMessage(STRINGS[5])+"", sizer, true), sizer);

    }
    if (dataType!=null) b.addRow(Messages.getMessage(STRINGS[7])+"", b.createField(com.quarelia.util.DragState.nameOf(dataType)));
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
    ColumnFormula other = (ColumnFormula) obj;
    if (fieldName != other.fieldName
            && (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
      return false;
    }
    if (expression != other.expression
            && (expression == null || other.expression == null || !expression.equals(other.expression))) {
      return false;
    }
    if (dataType != other.dataType) {
      return false;
    }
    if (eraseFormula != other.eraseFormula) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj) {
    ColumnFormula other = (ColumnFormula) obj;
    if (fieldName != other.fieldName
            && (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
      return false;
    }
    if (expression != other.expression
            && (expression == null || other.expression == null || !expression.equals(other.expression))) {
      return false;
    }
    if (dataType != other.dataType) {
      return false;
    }
    if (eraseFormula != other.eraseFormula) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    return (((1 * 31 + (fieldName == null ? 0 : fieldName.hashCode())) * 31
            + (expression == null ? 0 : expression.hashCode())) * 31 + (dataType == null ? 0 : dataType.hashCode()))
            * 31 + (eraseFormula ? 1231 : 1237);
  }

  public ColumnFormula(ColumnFormula copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    fieldName = copyFrom.fieldName;
    expression = copyFrom.expression;
    dataType = copyFrom.dataType;
    eraseFormula = copyFrom.eraseFormula;
  }

  @BeanGenerated
  protected void copyFields(ColumnFormula copyFrom) {
    super.copyFields(copyFrom);
    fieldName = copyFrom.fieldName;
    expression = copyFrom.expression;
    dataType = copyFrom.dataType;
    eraseFormula = copyFrom.eraseFormula;
  }

  @Override
  @BeanGenerated
  public Bean copyBean() {
    return new ColumnFormula(this, null);
  }

  private static AppException asException(AppException a) {
    return a;
  }

  private static final String[] STRINGS;

  // Decodes the packed string table in two parts, each with its own key
  static {
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0005';
    int key = 98;
    boolean lastPart = false;
    int pos = -1;
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        char l;
        switch (i % 7) {
        case 0: l = '_';
        break;
        case 1: l = '4';
        break;
        case 2: l = 'X';
        break;
        case 3: l = ',';
        break;
        case 4: l = '/';
        break;
        case 5: l = '\06';
        break;
        default: l = '9';
        break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ l));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0007';
      key = 10;
      pos = -1;
    }
    STRINGS = decoded;
  }
}
