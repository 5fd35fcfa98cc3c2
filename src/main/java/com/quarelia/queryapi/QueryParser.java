/*
 * Turns filter expression text into Filter2 trees and formats Filter2 trees back into text. parse
 * looks only at the first non-blank character. An uppercase letter leads to a logical group, whose
 * bracketed operands are split at top-level commas and parsed again through parse. A lowercase
 * letter leads to a one-letter field followed by an operator and a value. format2 goes the other
 * way and falls back to describe() when formatting throws. Keywords, patterns and error-message
 * prefixes come from the strings table filled by the static initializer.
 */
package com.quarelia.queryapi;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.stream.Collectors;

public class QueryParser {

  /**
   * Filled once by the static initializer; each use below picks a fixed index.
   */
  private static final String[] strings;

  /**
   * Null gives null, while blank text throws. Leading whitespace is ignored, so "  a>3" takes the
   * comparison path and "3>a" throws.
   */
  public static Filter2 parse(String filterExpressionText) {
    if (filterExpressionText == null)
      return null;

    final String filterExpressionText_trimmed = filterExpressionText.trim();

    if (filterExpressionText_trimmed.length() == 0)
      throw new IllegalStateException(strings[6]);

    if (isLetterChar(filterExpressionText_trimmed.charAt(0)) && Character.isUpperCase(filterExpressionText_trimmed.charAt(0)))
      return parseLogical(filterExpressionText_trimmed);

    if (isLetterChar(filterExpressionText_trimmed.charAt(0)) && Character.isLowerCase(filterExpressionText_trimmed.charAt(0)))
      return parseComparison(filterExpressionText_trimmed);

    throw new IllegalStateException(strings[7]+filterExpressionText_trimmed);
  }

  private static Filter2 parseComparison(String filterExpressionText_trimmed) {
    filterExpressionText_trimmed = filterExpressionText_trimmed.trim();

    // Formatting reverses this: formatExpression writes an EQUALS filter with numeric value 1 as
    // the bare field name.
    if (filterExpressionText_trimmed.length() == 1) {
      // e.g. "c" -> "c [number] 1"
      return FilterUtils.createFilter(filterExpressionText_trimmed, FilterOperator.EQUALS, 1d);
    }

    // Exact whole-text tokens are checked before the length test below, so they may be two
    // characters long.
    if (filterExpressionText_trimmed.equals(strings[3])) {
      return FilterUtils.createEmptyFilter();
    }

    if (filterExpressionText_trimmed.equals(strings[16])) {
      return FilterUtils.createDefaultFilter();
    }

    // Other two-character texts skip this block and throw; the field name is always the single
    // first character.
    if (filterExpressionText_trimmed.length() > 2) {
      // We know the string is at least 3 characters long.

      String inputField = filterExpressionText_trimmed.substring(0, 1);

      filterExpressionText_trimmed = filterExpressionText_trimmed.substring(1);

      // Trimming lets "a  >3" and "a>3" read the same.
      filterExpressionText_trimmed = filterExpressionText_trimmed.trim();

      if (filterExpressionText_trimmed.startsWith("")) { //IN
        final String inExpressionText = filterExpressionText_trimmed.substring(1);

        final ArrayList<String> itemsText = splitTopLevel(inExpressionText, '[', ']');

        return FilterUtils.createFilter(inputField, FilterOperator.IN,
            itemsText.stream().map((itemText) -> parseValue(itemText)).collect(Collectors.toCollection(ArrayList::new)));
      }
      else if (filterExpressionText_trimmed.startsWith("")) { //EQUALS_IGNORE_CASE
        final String filterValueExpression = filterExpressionText_trimmed.substring(1);

        return FilterUtils.createFilter(inputField, FilterOperator.EQUALS_IGNORE_CASE, parseValue(filterValueExpression));
      }

      // The enum values are copied and sorted by descending jsValue length on every call, so a
      // longer operator wins over a shorter one sharing its start: if both ">=" and ">" existed,
      // ">=5" would leave "5" and not "=5".
      final ArrayList<FilterOperator> filterOperatorValues = new ArrayList(Arrays.asList(FilterOperator.values()));
      Collections.sort(filterOperatorValues, (FilterOperator o1, FilterOperator o2) -> o2.jsValue.length()-o1.jsValue.length()); // longest operators are tried first

      for (FilterOperator operator : filterOperatorValues) {
        if (filterExpressionText_trimmed.startsWith(operator.jsValue)) {
          final String inputValueExpression = filterExpressionText_trimmed.substring(operator.jsValue.length());
          // The first operator that matches is used; if none matches, the loop ends and the text
          // falls through to the throw.
          return FilterUtils.createFilter(inputField, operator, parseValue(inputValueExpression));
        }
      }
    }

    throw new IllegalStateException(strings[7]+filterExpressionText_trimmed);
  }

  /**
   * After trimming, the value is tried in a fixed order: the null token, the integer pattern, the
   * range pattern, then quotes.
   */
  private static Object parseValue(String valueExpression) {
    valueExpression = valueExpression.trim();

    if (valueExpression.equals(strings[15])) {
      return null;
    }
    else if (valueExpression.matches(strings[2])) {
      // Integer text gives an Integer, so "a=1" keeps an Integer while the bare-field shorthand
      // stores 1d.
      return Integer.parseInt(valueExpression);
    }
    else if (valueExpression.matches(strings[21])) {
      // The split is at the first '-', so the lower half can never contain a dash; both halves are
      // parsed again through parseValue.
      int separator = valueExpression.indexOf('-');
      return FilterUtils.createPair(parseValue(valueExpression.substring(0, separator)), parseValue(valueExpression.substring(separator+1))); //lower, upper
    }
    else if (valueExpression.startsWith("") && valueExpression.endsWith("") || valueExpression.startsWith("") && valueExpression.endsWith("")) {
      // Drops only the first and last character, the enclosing quotes.
      String unescapedString = valueExpression.substring(1, valueExpression.length()-1);
      if (unescapedString.contains("") || unescapedString.contains("") || unescapedString.contains("") || unescapedString.contains("") || unescapedString.contains("") || unescapedString.contains("") || unescapedString.contains(""))
        throw new IllegalStateException(strings[19]+unescapedString);
      return unescapedString;
    }
    throw new IllegalStateException(strings[4]+valueExpression);
  }

  private static Filter2 parseLogical(String filterExpressionText_trimmed) {
    FilterType type;
    ArrayList<Filter2> filters;

    if (filterExpressionText_trimmed.startsWith(strings[1])) { //OR
      type = FilterType.OR;
      filters = parseList(filterExpressionText_trimmed.substring(strings[5].length()), false);
    }
    else if (filterExpressionText_trimmed.startsWith(strings[17])) { //AND
      type = FilterType.AND;
      filters = parseList(filterExpressionText_trimmed.substring(strings[13].length()), false);
    }
    else if (filterExpressionText_trimmed.startsWith(strings[20])) { //NOT
      type = FilterType.NOT;
      // Only NOT passes true, so a NOT group must have exactly one operand.
      filters = parseList(filterExpressionText_trimmed.substring(strings[8].length()), true);
    }
    else {
      throw new IllegalStateException(strings[7]+filterExpressionText_trimmed);
    }

    return FilterUtils.createGroupFilter(type, filters);
  }

  /**
   * Each item goes back through parse, so operands can be nested groups or comparisons but must
   * start with a letter. "()" gives an empty list, which a NOT group rejects.
   */
  private static ArrayList<Filter2> parseList(String filtersPart, boolean stopAfterFirstComma) {
    final ArrayList<String> sublistItemTexts = splitTopLevel(filtersPart, '(', ')');

    if (stopAfterFirstComma) {
      // only allow one item in the list
      if (sublistItemTexts.size() != 1)
        throw new IllegalStateException(strings[0]+filtersPart+strings[12]+sublistItemTexts);
    }

    return sublistItemTexts.stream().map((itemText) -> parse(itemText)).collect(Collectors.toCollection(ArrayList::new));
  }

  /**
   * Needs the outer brackets given by the caller, then splits the inside at commas that are not
   * enclosed in any bracket.
   */
  private static ArrayList<String> splitTopLevel(String sublistExpressionText, char openingBracket, char closingBracket) {
    sublistExpressionText = sublistExpressionText.trim();

    // Check that sublistExpressionText starts with an opening bracket and ends with a closing bracket.
    if (!(sublistExpressionText.startsWith(""+openingBracket) && sublistExpressionText.endsWith(""+closingBracket)))
      throw new IllegalStateException(strings[7]+sublistExpressionText);

    // Remove the brackets.
    sublistExpressionText = sublistExpressionText.substring(1, sublistExpressionText.length()-1);

    sublistExpressionText = sublistExpressionText.trim();

    // An empty inside gives zero items rather than a single empty item.
    if (sublistExpressionText.length() == 0) {
      return new ArrayList(); // (zero items)
    }

    // Find the top-level commas -- i.e. step through characters, keeping track of opening brackets '(' or '[' and closing brackets ')' or ']', and gather the top-level commas
    int depth = 0; //count of open brackets -- either '(' or '['
    final ArrayList<String> itemTexts = new ArrayList();
    final StringBuilder currentItemText = new StringBuilder();
    // For the inside "a>1, Or(b,c)", the comma in "(b,c)" sits at depth 1 and is kept, giving the
    // items "a>1" and " Or(b,c)". Items are not trimmed here, because parse and parseValue trim
    // them later.
    for (char c : sublistExpressionText.toCharArray()) {
      if (c == '(' || c == '[')
        depth++;
      else if (c == ')' || c == ']') {
        // A closing bracket with no opener throws at once, before the scan finishes.
        if (--depth < 0)
          throw new IllegalStateException(strings[7]+sublistExpressionText);
      }
      else if (c == ',' && depth == 0) {
        // gather the currently accumulated text for this item
        itemTexts.add(currentItemText.toString());
        currentItemText.setLength(0);
        // The loop skips ahead so that the separating comma is not added to the next item.
        continue;
      }

      currentItemText.append(c);
    }

    // A trailing comma, as in "a>1,", leaves an empty last item, which parse then rejects as
    // blank.
    if (depth != 0) {
      // too many opening brackets ('(' or '[')
      throw new IllegalStateException(strings[7]+sublistExpressionText);
    }
    else {
      // gather the currently accumulated text for this last item
      itemTexts.add(currentItemText.toString());
    }

    return itemTexts;
  }

  private static boolean isLetterChar(char charAt) {
    // Accepts any Unicode letter, not just ASCII.
    return Character.isLetter(charAt);
  }




  /**
   * Children are formatted through this method, so when one child throws, only that child's text
   * is replaced by describe(), after reporting and printing the exception.
   */
  public static String format2(Filter2 filters) {
    try {
      return formatExpression(filters);
    }
    catch (RuntimeException ex) {
      ErrorReporter3.reportRuntime(ex);
      ex.printStackTrace();
      return filters.describe();
    }
  }

  /**
   * A null filter gets a fixed token. Empty AND and empty OR are checked before the general group
   * case.
   */
  private static String formatExpression(Filter2 filterExpression) {
    if (filterExpression == null)
      return strings[22];

    if (FilterUtils2.isEmptyAnd(filterExpression))
      return strings[10];

    if (FilterUtil.isEmptyOr(filterExpression))
      return strings[14];

    if (filterExpression.type == FilterType.AND || filterExpression.type == FilterType.OR || filterExpression.type == FilterType.NOT) {
      // Each child is formatted through format2 and joined with a separator from the table.
      final String filtersText = filterExpression.filters.stream().map((item) -> format2(item)).collect(Collectors.joining(strings[9]));

      return filterExpression.type.name()+""+filtersText+"";
    }

    // Group and field-value types are handled above, and any other type is written as its enum
    // name.
    if (filterExpression.type != FilterType.FIELD_VALUE)
      return filterExpression.type+"";

    // The comparison is an exact double equality, so only a value of exactly 1 takes this
    // shortcut.
    if (filterExpression.operator == FilterOperator.EQUALS && filterExpression.value instanceof Number && ((Number)filterExpression.value).doubleValue() == 1) // TODO: what about 1.0001 or 0.9999?  should it be formatted as 1 or 1.0001 or 0.9999?
      return filterExpression.inputField;

    if (filterExpression.operator == FilterOperator.IN) {
      final String filterFieldText = filterExpression.inputField;
      // The IN value must be an ArrayList, as parseComparison builds it; each element goes through
      // formatValue.
      final String filterValueText = ((ArrayList<?>)filterExpression.value).stream().map((item) -> formatValue(item)).collect(Collectors.joining(""));
      return filterFieldText + strings[18] + filterValueText +"";
    }

    if (filterExpression.operator == FilterOperator.EQUALS_IGNORE_CASE) {
      final String filterFieldText = filterExpression.inputField;
      final String filterValueText = formatValue(filterExpression.value);
      return filterFieldText +""+ filterValueText;
    }

    // An operator whose text starts with a letter gets a space on each side so it stays apart from
    // the field and value.
    if (isLetterChar(filterExpression.operator.jsValue.charAt(0))) // needs a space on both sides when operator starts with a letter
      return filterExpression.inputField +" "+ filterExpression.operator.jsValue +" "+ formatValue(filterExpression.value);

    return filterExpression.inputField + filterExpression.operator.jsValue + formatValue(filterExpression.value);  // no spaces otherwise
  }

  private static String formatValue(Object value) {
    if (value == null)
      return strings[11];

    // Integral numbers drop the fraction: 3.0 gives "3" and 2.5 gives "2.5". For 1e10, intValue
    // caps at Integer.MAX_VALUE, which differs from the double, so it prints as "1.0E10".
    if (value instanceof Number && ((Number)value).intValue() == ((Number)value).doubleValue())
      return ((Number)value).intValue()+"";

    if (value instanceof Number)
      return ((Number)value).doubleValue()+"";

    // Both range bounds are formatted through this method.
    if (value instanceof ValueRange2)
      return formatValue(((ValueRange2)value).lower)+""+formatValue(((ValueRange2)value).upper);

    if (value instanceof String)
      return ""+value+"";

    if (value instanceof Date)
      return formatDate((Date)value);

    // Unsupported types throw, and format2 catches that for the filter being formatted.
    throw new IllegalStateException(strings[7]+value);
  }

  private static String formatDate(Date d) {
    return DateFormatCache.getSystemDateFormat().format(d);
  }

   static {
      // Decodes the string table from two length-prefixed parts.
      String[] tempStrings = new String[23];
      int count = 0;
      String key = "";
      int magic = "".length();
      int magic2 = 5;
      int index = -1;
      int xorKey = 115;
      boolean lastPart = false;
      if (magic > 0) while (true) {
         index++;
         // The index is first moved past the length character; the first chunk's length is the
         // preset magic2.
         String substring = key.substring(index, index + magic2);
         char[] chars = substring.toCharArray();
         int i = 0;
         if (chars.length > 0) do {
            int magic5;
            // The seven-step cycle on i gives a per-position value that is XORed with xorKey to
            // form each character's mask.
            if (i % 7 == 0) {
               magic5 = 22;
            } else if (i % 7 == 1) {
               magic5 = 118;
            } else if (i % 7 == 2) {
               magic5 = 87;
            } else if (i % 7 == 3) {
               magic5 = 123;
            } else if (i % 7 == 4) {
               magic5 = 23;
            } else if (i % 7 == 5) {
               magic5 = 52;
            } else {
               magic5 = 71;
            }

            chars[i] = (char) (chars[i] ^ (xorKey ^ magic5));
            i++;
         } while (i < chars.length);

         // Each decoded chunk fills the next table slot in order, so the order of chunks sets the
         // indexes used above.
         tempStrings[count++] = new String(chars).intern();
         index += magic2;
         if (index < magic) {
            // The character right after a chunk gives the next chunk's length.
            magic2 = key.charAt(index);
            continue;
         }
         if (lastPart) {
            break;
         }

         // After the first part is used up, the loop starts the second part with its own key,
         // start length and xorKey, and stops after that part.
         key = "";
         magic = "".length();
         magic2 = 8;
         index = -1;
         xorKey = 9;
         lastPart = true;
      }
      // The field is assigned only after both parts have been processed.
      strings = tempStrings;
   }

}
