package com.quarelia;

import java.io.PrintStream;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ObjectWriter;

public class PatternNode extends AbstractStringValue implements RangeFormatterHolder {
   private RangeFormatter value5;
   private static final String[] STRINGS;


   public PatternNode() {
   }

   public PatternNode(String value, RangeFormatter value5) {
      super(value);
      this.value5 = value5;
   }

   public PatternNode(DataTable2 contextOnDate, int phaseBack, RangeFormatter value5) {
      super(contextOnDate, phaseBack);
      this.value5 = value5;
   }

   public PatternNode(PatternNode other) {
      super(other);
      this.value5 = BeanUtils3.copy(other.value5);
   }

   @Override
   public PatternNode copy() {
      return new PatternNode(this);
   }

   @Override
   protected int subclassHash() {
      return this.value5 == null?-1:this.value5.hashCode();
   }

   @Override
   public RangeFormatter getValue5() {
      return this.value5;
   }

   /** The range formatter of the node (the same as {@link #getValue5()}). */
   @Override
   public RangeFormatter getSource() {
      return this.value5;
   }

   @Override
   protected int compareSameType(AbstractStringValue other) {
      if(!(other instanceof PatternNode)) {
         return -1;
      } else {
         RangeFormatter otherFormatter = ((PatternNode)other).value5;
         boolean thisSeparator = this.value5 instanceof SeparatorItem;
         boolean otherSeparator = otherFormatter instanceof SeparatorItem;
         if(thisSeparator && otherSeparator) {
            return 0;
         } else if(thisSeparator && !otherSeparator) {
            return -1;
         } else if(!thisSeparator && otherSeparator) {
            return 1;
         } else {
            return this.value5 instanceof WordMatcher?((WordMatcher)this.value5).compareTo(otherFormatter):((Comparable)this.value5).compareTo(otherFormatter);
         }
      }
   }

   @Override
   public boolean matchesIndex(DataTable2 contextOnDate, int start, int end) {
      String text = contextOnDate.textBetween(start, end, false);
      if(this.value5 != null && this.value5.isValid(text)) {
         return true;
      } else {
         text = ArrayFactory.substringAt(contextOnDate, start, end, false);
         return text != null && this.value5 != null && this.value5.isValid(text)?true:false;
      }
   }

   @Override
   public boolean isPure() {
      return this.isCached();
   }

   @Override
   protected AbstractCachedBitSet copyFor(ExpansionOptions options) {
      return this.value5 instanceof SeparatorItem?new RowSetSelection(this.value):super.copyFor(options);
   }

   @Override
   public String describe(TextDecorator decorator) {
      String text = this.value;
      if(decorator.active) {
         text = STRINGS[2] + text + STRINGS[3];
      }

      String formatted = this.formatWith(decorator);
      String description = text + STRINGS[1] + formatted;
      return decorator.decorateNode(this, description);
   }

   @Override
   public String formatWith(TextDecorator decorator) {
      return this.value5 == null?STRINGS[0]:this.value5.format(decorator);
   }

   @Override
   public NamedElement toXml(SerializerOptions options) {
      NamedElement element = super.toXml(options);
      element.addContent(this.value5.resolve(options));
      return element;
   }

   @Override
   public void fromXml(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
      super.fromXml(options, element);

      try {
         BeanSerializer bean = BeanXml.readBean(options, element.getChildren().get(0));
         this.value5 = (RangeFormatter)bean;
      } catch (Throwable e) {
         ErrorReporter3.reportWithCaller(e);
         InstantiationException wrapped = new InstantiationException();
         wrapped.initCause(e);
         throw wrapped;
      }
   }

   @Override
   public void save(ObjectWriter writer) {
      super.save(writer);
      writer.writeArray(this.value5);
   }

   @Override
   protected void printDebug(String prefix) {
      PrintStream err = System.err;
      String text = this.value;
      String formatterText = this.value5.getLabel();
      err.println(prefix + text + STRINGS[4] + formatterText);
   }

   // Decodes the string table used by this class.
   static {
      String[] decoded = new String[5];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0004';
      int offset = -1;
      if (encodedLength > 0) decode: while (true) {
         int key = 13;
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int nextMode = -1;
         while (true) {
            int mode = nextMode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int keyValue = key;
            int checkDone;
            if (charCount <= 1) {
               checkDone = 0;
            } else {
               checkDone = 1;
            }
            while (true) {
               if (checkDone != 0) {
                  if (charCount <= pos) {
                     String text = new String(chars).intern();
                     switch (mode) {
                        case 0:
                           decoded[count++] = text;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              break;
                           }
                           break decode;
                        default:
                           decoded[count++] = text;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              continue decode;
                           }
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\u0004';
                           offset = -1;
                           break;
                     }
                     key = 22;
                     offset++;
                     chunk = encoded.substring(offset, offset + chunkLength);
                     nextMode = 0;
                     break;
                  }
                  checkDone = 0;
                  continue;
               }
               int xorKey = keyValue;
               int index = pos;
               while (true) {
                  char original = chars[index];
                  int salt;
                  switch (pos % 7) {
                     case 0:
                        salt = 93;
                        break;
                     case 1:
                        salt = 4;
                        break;
                     case 2:
                        salt = 65;
                        break;
                     case 3:
                        salt = 58;
                        break;
                     case 4:
                        salt = 3;
                        break;
                     case 5:
                        salt = 99;
                        break;
                     default:
                        salt = 59;
                        break;
                  }
                  chars[index] = (char) (original ^ (xorKey ^ salt));
                  pos++;
                  if (keyValue != 0) {
                     checkDone = 1;
                     break;
                  }
                  xorKey = keyValue;
                  index = keyValue;
               }
            }
         }
      }

      STRINGS = decoded;
   }
}
