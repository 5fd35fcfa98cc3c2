/*
 * Implements a one-argument date function that moves a date to the last day of its month at
 * midnight, in the session's time zone. resolveType checks at type-check time that the argument is
 * a date, and evaluate computes the result for a value. The remaining methods supply the
 * function's name, key, texts and descriptor. All of these names and message keys come from
 * lookupStrings, which the static block fills once when the class loads.
 */
package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.Messages;

public class DateTypeHandler implements Function2, BooleanFunction 
{
  private static final String[] lookupStrings;

  // Decodes the string table: each chunk is xor-ed with the key of its part and a 7-entry mask
  static {
    String[] stringCache = new String[8];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkLength = 27;
    int pos = -1;
    int key = 120;
    boolean lastPart = false;
    if (encoded.length() != 0) while (true)
    {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch (j % 7)
        {
          case 0: mask = 86; break;
          case 1: mask = 107; break;
          case 2: mask = 100; break;
          case 3: mask = 34; break;
          case 4: mask = 38; break;
          case 5: mask = 107; break;
          default: mask = 90; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      stringCache[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < encodedLength)
      {
        // The char that follows each chunk gives the length of the next chunk. When the first part
        // runs out, a second part is read with its own key, and the loop ends after that part.
        chunkLength = encoded.charAt(pos);
      }
      else if (!lastPart)
      {
        encoded = "";
        encodedLength = encoded.length();
        chunkLength = 'X';
        pos = -1;
        key = 79;
        lastPart = true;
      }
      else
      {
        break;
      }
    }
    lookupStrings = stringCache;
  }

  @Override
  public Class resolveType(List args, ExpressionNode astNode) throws TypeCheckException 
  {
    TreeNode2 arg0 = (TreeNode2)args.get(0);
    // A null type passes through as a null result instead of failing; any other type must be
    // accepted as a date, and the result type is then Date.
    Class type = arg0.getMespType();
    if (type != null && !ValueType2.DATE.accepts(type))
      astNode.failWithNode(arg0, Messages.get(lookupStrings[6]));
    return type==null ? null : Date.class;
  }
  
  @Override
  public Object evaluate(Object[] args, ExpressionNode astNode) throws EvaluationException 
  {
    Object arg0 = args[0];
    // A null argument gives a null result, with no error.
    if (arg0==null) 
      return null;
    if (!(arg0 instanceof Date))
      return ArgumentErrors.invalidArgument(this, 0, args, astNode, astNode.context, Messages.get(lookupStrings[4]));
    Date d = (Date)arg0;
    // last day of the month, at midnight
    Calendar cal = CalendarFactory.calendarInAt(astNode.context.getSession().timeZone, d.getTime());
    // The time fields are cleared before the day is set, so the result is 00:00:00.000 on the
    // month's last day. For a day in a 30-day month, the day becomes 30; getActualMaximum also
    // accounts for leap years.
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    return cal.getTime();  
  }

  @Override
  public boolean acceptsArgCount(int index)
  {
    // True only when given 1.
    return index==1;
  }
  
  @Override
  public String getName()
  {
    return lookupStrings[2];
  }

  @Override
  public String getDescription(boolean forButton)
  {
    return Messages.format(lookupStrings[7], new Object[]{getName()});
  }
  
  @Override
  public String getSyntax(boolean forButton)
  {
    return Messages.get(lookupStrings[1]);
  }  

  @Override
  public String getKey()
  {
    return lookupStrings[3];
  }
  
  @Override
  public FunctionMeta createDescriptor(ArgumentInfo info) 
  {
    return new FunctionMeta(getName(), 1, 1, getSyntax(true), getDescription(false), getDescription(true), false, isApplicable(info), FunctionCategory.DATE, lookupStrings[0], FunctionArg.listOf(new FunctionArg[]{FunctionArg.ofTypeAndName(ValueKind.DATE, lookupStrings[5])}), ValueKind.DATE);
  }
}
