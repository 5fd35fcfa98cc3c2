/*
 * Implements a three-argument text function that takes a string, a 1-based start and a length, and
 * returns that piece of the string. resolveType checks each argument's type and reports a bad one
 * against that argument's node. evaluate checks the runtime values and clamps the range to the
 * string's end. Message keys and the function's name come from the strings table filled at class
 * load.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import java.util.List;

public class SubstringFunction implements Function2
{ private static final String[] strings;
       // Decodes the string table.
       static
       { String[] d=new String[18];int count=0;String packed="";int packedLength=packed.length();char segmentLength=':';int pos=-1;int key=42;boolean second=false;
         if (packed.length() != 0) while(true)
         { pos++;char[] chars=packed.substring(pos,pos+segmentLength).toCharArray();int k=0;
           do
           { int mask;switch(k%7)
             { case 0:mask=108;break;case 1:mask=46;break;case 2:mask=97;break;case 3:mask=126;break;case 4:mask=121;break;case 5:mask=3;break;default:mask=66;break;}
             chars[k]=(char)(chars[k]^(key^mask));k++;
           } while(k<chars.length);
           d[count++]=new String(chars).intern();
           if((pos+=segmentLength)<packedLength){segmentLength=packed.charAt(pos);continue;}
           if(second)break;
           packed="";packedLength="".length();segmentLength=5;pos=-1;key=13;second=true;
         }
         strings=d;}
    @Override
    public Class resolveType(List args,ExpressionNode node) throws EvalException
    { try{TreeNode2 i=(TreeNode2)args.get(0x0);Class t=i.getMespType();try{if(!ValueType2.STRING.accepts(t))node.failWithNode(i, Messages.format(strings[5], getName()));}
      catch(EvalException e){throw wrapError(e);}i=(TreeNode2)args.get(0x1);t=i.getMespType();try{if(!ValueType2.NUMBER_REQUIREMENT.accepts(t))node.failWithNode(i, Messages.format(strings[6], getName()));}
      catch(EvalException e){throw wrapError(e);}i=(TreeNode2)args.get(0x2);t=i.getMespType();try{if(!ValueType2.NUMBER_REQUIREMENT.accepts(t))node.failWithNode(i, Messages.format(strings[0], getName()));return String.class;}
      catch(EvalException e){throw wrapError(e);}}catch(Throwable t){throw rethrow(t);}}
    @Override
    public Object evaluate(Object[] args,ExpressionNode node) throws FunctionException
    { try{Bean[] beans=FunctionRegistry.getBeans();if(!(args[0x0] instanceof String))return null;String s=(String)args[0x0];if(s==null)return null;
      Object v=args[0x1];if(v==null)return null;int st;
      // A Long start is narrowed to int. Any other Number is truncated and reported if it had a
      // fraction. When getBeans() returns null, either path leaves the block; otherwise control
      // reaches the error call used for a non-numeric start.
      start:{
      if(v instanceof Long) { st=(int)((Long)v).longValue();if(beans==null)break start;}
      startNumber:{if(!(v instanceof Number))break startNumber;
      double rounded=((Number)v).doubleValue();st=(int)rounded;try{if(st!=rounded)node.error(Messages.format(strings[11], getName(), rounded+""));}
      catch(FunctionException g){throw wrapError(g);}if(beans==null)break start;}
      try{node.error(Messages.format(strings[1],Messages.getString(strings[8])));return null;}catch(FunctionException h){throw wrapError(h);}}
      // Start must be at least 1; the decrement turns the 1-based position into a 0-based index.
      try{if(st<=0)node.error(Messages.format(strings[13],getName(),st));}catch(FunctionException e){throw wrapError(e);}st--;
      Object n=args[0x2];if(n==null)return null;int l;
      length:{
      if(n instanceof Long) { l=(int)((Long)n).longValue();if(beans==null)break length;}
      lengthNumber:{if(!(n instanceof Number))break lengthNumber;
      double rounded=((Number)n).doubleValue();l=(int)rounded;try{if(l!=rounded)node.error(Messages.format(strings[12],getName(), rounded+""));}
      catch(FunctionException g){throw wrapError(g);}if(beans==null)break length;}
      try{node.error(Messages.format(strings[15],Messages.getString(strings[16])));return null;}catch(FunctionException h){throw wrapError(h);}}
      // Length is read the same way as start and must not be negative.
      try{if(l<0)node.error(Messages.format(strings[4],getName(),l));}catch(FunctionException e){throw wrapError(e);}
      // "hello" with start 2 and length 3 gives st 1 and substring(1, 4) = "ell". Start 4 with
      // length 10 runs past the end and returns "lo".
      if(l==0 || st>=s.length())return "";
      if(st==0 && l>=s.length())return s;
      if(st+l>=s.length())return s.substring(st);
      return s.substring(st,st+l);}catch(Throwable t){throw rethrow(t);}}
    /**
     * Accepts exactly three arguments.
     */
    @Override
    public boolean acceptsArgCount(int n) {return n==0x3;}
    @Override
    public String getName() {return strings[2];}
    @Override
    public String getDescription(boolean full) {return Messages.format(strings[10], getName());}
    @Override
    public String getSyntax(boolean full) {return Messages.getString(strings[7]);}
    /**
     * Describes a text function that takes exactly one text and two number arguments and returns
     * text.
     */
    @Override
    public FunctionMeta createDescriptor(ArgumentInfo info) { return new FunctionMeta(getName(), Integer.valueOf(0x3), Integer.valueOf(0x3), getSyntax(true), getDescription(false), getDescription(true), false, isApplicable(info), FunctionCategory.TEXT, strings[9],FunctionArg.listOf(new FunctionArg[]{FunctionArg.ofTypeAndName(ValueKind.TEXT,strings[3]),FunctionArg.ofTypeAndName(ValueKind.NUMBER,strings[14]),FunctionArg.ofTypeAndName(ValueKind.NUMBER,strings[17])}),ValueKind.TEXT);}
   /**
    * rethrow throws any Throwable through an unchecked generic cast, so checked ones need no
    * throws clause; wrapError returns its argument unchanged.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {throw (T)throwable;}private static RuntimeException wrapError(RuntimeException throwable) {return throwable;}}
