/*
 * Evaluates a stored pattern against a copied data tree for each attribute key, then adjusts
 * numeric results by sign and absolute value. The constructor copies the tree from the source's
 * root context and builds the number format from the spec, using a fresh spec when none is given.
 * computeUncached selects the rows for the attribute's key and hands them to the static
 * formatValue, rethrowing evaluation errors unchecked. Equality and hashing cover the options, the
 * absolute flag and the pattern, but not the source tree.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.EvaluationException;
import com.quarelia.util.HashCodeUtil;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.DataTable2;
import com.quarelia.ContextTrees;
import com.quarelia.RowSelection2;
import com.quarelia.NumberFormatSpec;
import com.quarelia.SignFilter;

import java.text.NumberFormat;

public class NumberFormatter extends CachedValueCalculator {

  private final DataTable2 source;

  private final NumberFormatSpec formatOptions;
  private final ThreadLocalFormat<NumberFormat> formatter;
  private final boolean absoluteValue;
  private final String formatPattern;

  NumberFormatter(final DataTable2 source, final boolean absoluteValue, final String formatPattern, NumberFormatSpec formatOptions) {
    this.source = ContextTrees.copyTree(source.getRootContext());
    this.absoluteValue = absoluteValue;
    this.formatPattern = formatPattern;
    // Replacing null here means getFormatOptions, hashCode and equals never see a null spec.
    this.formatOptions = formatOptions == null ? new NumberFormatSpec() : formatOptions;
    this.formatter = this.formatOptions.createFormatter();
  }

  @Override
  protected Object computeUncached(final Attribute2 attr) {
    // Without a pattern there is nothing to evaluate, so the value is null.
    if (formatPattern == null)
      return null;
    final RowSelection2 relevantRows = new RowSelection2(source, attr.getKey(), false);
    try {
      // This call always passes SignFilter.ALL and a non-x value, so here only absoluteValue
      // changes the sign.
      return formatValue(relevantRows, formatPattern, absoluteValue, SignFilter.ALL, false);
    } catch (EvaluationException e) {
      // sneakyThrow throws by itself; the throw keyword only tells the compiler that this path
      // ends.
      throw sneakyThrow(e.toThrowable());
    }
  }

  @Override
  public NumberFormat getNumberFormat() {
    return formatter.get();
  }

  @Override
  public NumberFormatSpec getFormatOptions() {
    return formatOptions;
  }

    @Override
    public int hashCode() {
      int hashcode = 23;
      hashcode = HashCodeUtil.hashObject(hashcode, formatOptions);
      hashcode = HashCodeUtil.hashBoolean(hashcode, absoluteValue);
      hashcode = HashCodeUtil.hashObject(hashcode, formatPattern);
      return hashcode;
    }

    /**
     * Compares the same three fields as hashCode, so two formatters over different tables still
     * count as equal.
     */
    @Override
    public boolean equals(final Object obj) {
      // Check class
      if (!(obj instanceof NumberFormatter))
        return false;

      // Convert to right type
      final NumberFormatter other = (NumberFormatter) obj;
      
      // Compare all fields
      if (!com.quarelia.util.ValueUtils.equalObjects(this.formatOptions, other.formatOptions))
        return false;
      if (this.absoluteValue != other.absoluteValue)
        return false;
      if (!com.quarelia.util.ValueUtils.equalObjects(this.formatPattern, other.formatPattern))
        return false;
      
      // All fields match
      return true;
    }

  public static Object formatValue(final DataTable2 source, final String formatPattern, final boolean absoluteValue, final SignFilter posNeg, final boolean isXValue) throws EvaluationException  {

    // Allow numbers and other types to be returned
    Object value = com.quarelia.ExpressionEvaluator3.evaluate(source, formatPattern, isXValue);

    // Process numbers
    if (value instanceof Number) {
      final double d = ((Number) value).doubleValue();
      // Sentinel values that stand for a missing value
      if (d == -1.7976931348623157E308 || d == -9.223372036854776E18)
        return null;

      // Example: with NEGATIVE, d = 5 becomes 0, and d = -3 stays -3, or becomes 3 when
      // absoluteValue is set; with POSITIVE, d = -3 becomes 0.
      double dV = d;
      if (SignFilter.NEGATIVE == posNeg)
        dV = d < 0.0 ? dV : 0d;

      if (SignFilter.POSITIVE == posNeg)
        dV = d < 0.0 ? 0d : dV;

      if (absoluteValue)
        dV = Math.abs(dV);

      value = dV;
    }

    // Non-numeric results pass through unchanged.
    if (value == null)
      return null;

    // Return result of evaluation
    return value;
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original checked exception escapes without being wrapped.
    throw (T) thrown;
  }
}
