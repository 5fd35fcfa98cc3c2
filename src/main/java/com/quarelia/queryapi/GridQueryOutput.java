/*
 * Holds the response of a grid query: an output per axis, the schema of each named cell query, the
 * cell data as a loosely typed object, and optional diagnostics. Because cells is typed Object,
 * the class also acts as a TypeFactory. createType gives the binder the union type from buildType
 * for the one field whose name equals fieldName. Equality, hashing and copying go field by field,
 * and nested values are copied through ListCopier or the Diagnostics copy constructor. print
 * writes the whole object as JSON.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopyBy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.TypeFactory;
import com.quarelia.bean.restapi.ListLikeType;
import com.quarelia.bean.restapi.MapType;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.bean.restapi.JsonBinder;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

@ApiNameAnnotation("Response body for the /grid endpoints. Contains axes outputs and cell query results.")
@TypeInfo(group = "QueryApi", value = "GridQueryOutput")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class GridQueryOutput extends QueryApiBean implements TypeFactory {

  @ApiNameAnnotation("Contains metadata and headers for the X axis of the grid")
  @FieldMarkerF
  @FieldTagThree
  public ArrayList<GridAxisOutput> axes;

  @ApiNameAnnotation(
      "Contains the schema for each cell query, describing the fields (columns) returned in each cell query's result table. This is the same for every pane cell, so is here instead of being replicated.\n" +
          "Each entry in this map is respective to GridQueryInput.cellQueries (i.e. the same string keys are present). Each value is the equivalent to TableQueryOutput.schema."
  )
  public HashMap<String, SchemaFieldsQueryOutput> cellQueriesSchema;

  @ApiNameAnnotation(
      "Contains cell data for the grid.\n" +
          "Each 'cell' is enclosed in a multi-dimensional array respective to axes in the input. The index for each axis is in the 'flattened grid', i.e. representing combinations of groupings for that axis, and is offset according to the axis range criteria, if specified.\n" +
          "Each 'cell' contains the map of result data respective to GridQueryInput.cellQueries, each query result being the equivalent to TableQueryOutput.records, i.e. a 2d array of [rows][columns]. However the entire cell will be null if paning is active but no data is present at that grid coordinate.\n" +
          "But if paning is inactive (no axes configured), a singleton pane cell will always be non-null (populated with query results).\n" +
          "For example:\n" +
          "  gridOutput.cells[a1][a2].split[row][column]\n" +
          "This retrieves the cell at coords (a1, a2) from the grid, then looks up the table results for the cell query named \"split\", then retrieves a value from that table at (column, row)." +
          "Note that if there are no axes, this will be the cell query results for the implicit single cell, and if there is also no data, this will be null/undefined."
  )
  public Object cells;

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Diagnostics diagnostics;

  public GridQueryOutput() {
    // axes and cellQueriesSchema start empty, while cells and diagnostics start null. The equality
    // checks below treat an empty collection and null as different.
    axes = new ArrayList<>();
    cellQueriesSchema = new HashMap<>();
  }

  public static final int VERSION = 3;

  @Override
  public BeanType createType(Field field) {
    // Returns a freshly built type from buildType only for the field whose name equals fieldName,
    // and null for every other field.
    return field.getName().equals(fieldName)
        ? buildType()
        : null;
  }

  public static BeanType buildType() {
    BeanClassType differenceTypeIsLegacy = new BeanClassType(DifferenceCell.class, false, true);
    BeanClassType runningTotalCellIsLegacy = new BeanClassType(RunningTotalCell.class, false, true);
    int version = GridAxisOutputIsLegacy.version();
    BeanType cellQueriesType = TableQueryOutput.createFilter();
    // A MapType built from a list-like type and a union of the cell query output type and the two
    // cell classes forms the innermost level of every candidate built below.
    MapType cellsType = new MapType(new ListLikeType(true),
        new UnionType(true, new BeanType[] { cellQueriesType, differenceTypeIsLegacy, runningTotalCellIsLegacy }));
    LinkedHashSet<BeanType> axesTypes = new LinkedHashSet<>();
    BeanType axesType = null;
    // Collects the cell type nested in successive collection levels
    for (int i = 0; i <= 3; i++) {
      // The first pass starts from cellsType and wraps it once when version is nonzero. Each later
      // pass wraps the previous type in one more collection level.
      if (axesType == null) {
        axesType = cellsType;
        if (version != 0) {
          axesType = new CollectionType(axesType, false);
        }
      } else {
        axesType = new CollectionType(axesType, false);
      }
      axesTypes.add(axesType);
      // With a nonzero version the loop stops after one pass, giving a single candidate: a
      // collection around cellsType. With version 0 it runs four passes and collects cellsType
      // bare and then with one, two and three collection levels, which is nesting depths 0 to 3.
      if (version != 0) {
        break;
      }
    }
    // The LinkedHashSet keeps the candidates in the order they were built, from shallowest to
    // deepest.
    return new UnionType(axesTypes, true);
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    GridQueryOutput src = (GridQueryOutput) obj;
    // Each field check passes when both references are identical. Otherwise both must be non-null,
    // of the same runtime class, and equal by the nested comparison with filterForNested, so a
    // null on only one side fails.
    if (axes != src.axes && (axes == null || src.axes == null || axes.getClass() != src.axes.getClass()
        || !BeanEquality.equalsNested(axes, src.axes, filterForNested))) {
      return false;
    }
    if (cellQueriesSchema != src.cellQueriesSchema && (cellQueriesSchema == null || src.cellQueriesSchema == null
        || cellQueriesSchema.getClass() != src.cellQueriesSchema.getClass()
        || !BeanEquality.equalsNested(cellQueriesSchema, src.cellQueriesSchema, filterForNested))) {
      return false;
    }
    if (cells != src.cells && (cells == null || src.cells == null || cells.getClass() != src.cells.getClass()
        || !BeanEquality.equalsNestedObject(cells, src.cells, filterForNested))) {
      return false;
    }
    // For diagnostics there is no runtime class check, and the values go straight to the nested
    // comparison.
    if (diagnostics != src.diagnostics && (diagnostics == null || src.diagnostics == null
        || !BeanEquality.equalsNestedObject(diagnostics, src.diagnostics, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    GridQueryOutput src = (GridQueryOutput) obj;
    // Has the same shape as equalsWithNested, but lists, maps and cells use the plain BeanEquality
    // comparisons and diagnostics uses its own equalsValue, so no null filter applies.
    if (axes != src.axes && (axes == null || src.axes == null || axes.getClass() != src.axes.getClass()
        || !BeanEquality.equalsList(axes, src.axes))) {
      return false;
    }
    if (cellQueriesSchema != src.cellQueriesSchema && (cellQueriesSchema == null || src.cellQueriesSchema == null
        || cellQueriesSchema.getClass() != src.cellQueriesSchema.getClass()
        || !BeanEquality.equalsMap(cellQueriesSchema, src.cellQueriesSchema))) {
      return false;
    }
    if (cells != src.cells && (cells == null || src.cells == null || cells.getClass() != src.cells.getClass()
        || !BeanEquality.equalsObject(cells, src.cells))) {
      return false;
    }
    if (diagnostics != src.diagnostics && (diagnostics == null || src.diagnostics == null
        || !diagnostics.equalsValue(src.diagnostics))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = 1;
    // Fields are folded in with multiplier 31 in the fixed order axes, schema, cells, diagnostics,
    // so reordering these steps changes every hash.
    hash = 31 * hash + (this.axes == null
        ? 0
        : this.axes.hashCode());
    hash = 31 * hash + (this.cellQueriesSchema == null
        ? 0
        : this.cellQueriesSchema.hashCode());
    // cells is hashed through BeanEquality.hashObject, the same helper family used to compare it
    // in equalsValue.
    hash = 31 * hash + BeanEquality.hashObject(this.cells);
    hash = 31 * hash + (this.diagnostics == null
        ? 0
        : this.diagnostics.hashCode());
    return hash;
  }

  public GridQueryOutput(GridQueryOutput copyFrom, BeanCopyBy marker) {
    super(copyFrom, null);
    // Each field is rebuilt through ListCopier or the Diagnostics copy constructor. A null field
    // stays null instead of being passed to the copier.
    this.axes = copyFrom.axes == null
        ? null
        : ListCopier.copyList(copyFrom.axes);

    this.cellQueriesSchema = copyFrom.cellQueriesSchema == null
        ? null
        : ListCopier.copyList(copyFrom.cellQueriesSchema);

    this.cells = copyFrom.cells == null
        ? null
        : ListCopier.copyOf(Object.class, copyFrom.cells);

    this.diagnostics = copyFrom.diagnostics == null
        ? null
        : new Diagnostics(copyFrom.diagnostics, null);
  }

  @MethodAnnotation
  protected void copyFrom(GridQueryOutput copyFrom) {
    // Unlike the copy constructor, this overwrites the fields of an existing instance after
    // super.copyFrom runs, using the same per-field copying rules.
    super.copyFrom(copyFrom);
    this.axes = copyFrom.axes == null
        ? null
        : ListCopier.copyList(copyFrom.axes);

    this.cellQueriesSchema = copyFrom.cellQueriesSchema == null
        ? null
        : ListCopier.copyList(copyFrom.cellQueriesSchema);

    this.cells = copyFrom.cells == null
        ? null
        : ListCopier.copyOf(Object.class, copyFrom.cells);

    this.diagnostics = copyFrom.diagnostics == null
        ? null
        : new Diagnostics(copyFrom.diagnostics, null);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // The marker is passed as null because the copy constructor never reads it.
    return new GridQueryOutput(this, null);
  }

  /**
   * Writes this output as JSON to a stream (as TableQueryOutput.writeTo does).
   */
  public void print(final PrintStream out) {
    // Renders the whole object with the shared JsonBinder.plainCopy instance and writes it as one
    // line.
    out.println(JsonBinder.plainCopy.toJson(this));
  }

  /**
   * Assigned once in the static initializer below, and compared against each field's name by
   * createType.
   */
  private static final String fieldName;

  // Deobfuscates the name of the field whose type is built by buildType
  static {
    char[] chars = "".toCharArray();
    int i = 0;
    // The length check guards the do-while, because its body would index chars[0] before testing
    // the bound.
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 25;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 33;
          break;
        case 4:
          key = 15;
          break;
        case 5:
          key = 72;
          break;
        default:
          key = 127;
          break;
      }
      // Each character is XORed with 85 combined with a key that cycles through seven values by
      // position, so position 7 reuses the key of position 0.
      chars[i] = (char) (chars[i] ^ (85 ^ key));
      i++;
    } while (i < chars.length);
    fieldName = new String(chars).intern();
  }
}
