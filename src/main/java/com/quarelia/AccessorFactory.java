/*
 * Picks and loads a reader for one column of a DataTable2, based on the column's type token. Each
 * public create method calls its private build method and then calls load() on the result, so
 * callers always get a loaded reader. There are two parallel families, createAccessor and
 * createFloatAccessor, and each maps date, double, long and all other columns to its own class.
 * The optional model is passed on only when it is a DiscreteRange for a date column or an
 * AxisRange for any other column; otherwise it is ignored.
 */
package com.quarelia;

import com.quarelia.util.TypeTokens;

public class AccessorFactory {

  public static ValueMapper2 createAccessor(DataTable2 s, int i) {
    // A null model fails both instanceof checks, so the constructors without a range are chosen.
    return createAccessor(s, i, null);
  }

  public static ValueMapper2 createAccessor(DataTable2 s, int i, AbstractNode3 model) {
    final ValueMapper2 r = buildAccessor(s, i, model);
    r.load();
    return r;
  }

  private static ValueMapper2 buildAccessor(DataTable2 s, int i, AbstractNode3 model) {

    final Class<?> type = s.getColumnType(i);

    if (type == TypeTokens.DATE) {
      if (model instanceof DiscreteRange) {
        return new DateValueAxis(s, i, (DiscreteRange) model);
      }
      return new DateValueAxis(s, i);
    }

    if (type == TypeTokens.DOUBLE) {
      return new DoubleFieldMapper(s, i);
    }

    if (type == TypeTokens.LONG) {
      return new LongFieldMapper(s, i);
    }

    // Any type not matched above ends here, including a type token that is not listed.
    if (model instanceof AxisRange) {
      return new ConnectionDetails2(s, i, (AxisRange) model);
    }

    return new ConnectionDetails2(s, i);
  }

  public static ValueMapper2 createFloatAccessor(DataTable2 s, int i) {
    return createFloatAccessor(s, i, null);
  }

  public static ValueMapper2 createFloatAccessor(DataTable2 s, int i, AbstractNode3 model) {
    final ValueMapper2 r = buildFloatAccessor(s, i, model);
    r.load();
    return r;
  }

  private static ValueMapper2 buildFloatAccessor(DataTable2 s, int i, AbstractNode3 model) {

    final Class<?> type = s.getColumnType(i);

    if (type == TypeTokens.DATE) {
      if (model instanceof DiscreteRange) {
        return new LongSentinelScaledReader(s, i, (DiscreteRange) model);
      }
      return new LongSentinelScaledReader(s, i);
    }

    if (type == TypeTokens.DOUBLE) {
      return new DoubleArrayFieldMapper(s, i);
    }

    if (type == TypeTokens.LONG) {
      return new LongSentinelFloatReader(s, i);
    }

    if (model instanceof AxisRange) {
      return new ColumnLabelLoader(s, i, (AxisRange) model);
    }

    return new ColumnLabelLoader(s, i);
  }
}
