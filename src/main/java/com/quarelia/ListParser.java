/*
 * Parses text such as pts[1, "a", [2, 3]] into a NamedNode2 tree. Any name comes before the first
 * '['. The body is split at commas that are outside quotes and nested brackets. Each piece becomes
 * a quoted label, a nested list parsed by recursion, or a number. Errors raise
 * ListFormatException, with a prefix taken from the static message table.
 */
package com.quarelia;

public class ListParser {
   static final char OPEN_BRACKET = '[';
   static final char CLOSE_BRACKET = ']';
   static final char SEPARATOR = ',';
   static final char QUOTE = '"';
   /**
    * Index 0 prefixes a bad item, 1 a missing '[', 2 a missing ']'.
    */
   private static final String[] messages;

   public NamedNode2 parse(String text) throws ListFormatException {
      return this.parseList(text);
   }

   private NamedNode2 parseList(String text) throws ListFormatException {
      String[] cachedNames = LabeledItem4.getCachedNames();
      String trimmed = text.trim();
      // The first '[' and the last ']' are used, so any nested brackets stay inside the body.
      int openIndex = trimmed.indexOf('[');
      int closeIndex = trimmed.lastIndexOf(']');
      if(openIndex < 0) {
         throw new ListFormatException(messages[1] + trimmed);
      } else if(closeIndex < 0) {
         throw new ListFormatException(messages[2] + trimmed);
      } else {
         String name = trimmed.substring(0, openIndex).trim();
         // Blank text before the bracket gives an unnamed node.
         if(name.length() == 0) {
            name = null;
         }

         // Example: pts[1, [2,3]] gives the name "pts" and the body "1, [2,3]".
         trimmed = trimmed.substring(openIndex + 1, closeIndex);
         NamedNode2 node = new NamedNode2(name);
         boolean inQuotes = false;
         int itemStart = 0;
         int depth = 0;
         int pos = 0;

         while(pos < trimmed.length()) {
            char ch = trimmed.charAt(pos);
            // 34 is the double quote; while inside quotes, brackets and commas are ignored.
            if(ch == 34) {
               inQuotes = !inQuotes;
            }

            if(!inQuotes) {
               if(ch == 91) {
                  ++depth;
               }

               if(ch == 93) {
                  --depth;
               }

               // 44 is the comma, and 91 and 93 are the brackets; only depth-zero commas end an
               // item, so the comma inside [2,3] does not split it.
               if(depth == 0 && ch == 44) {
                  this.parseItem(node, trimmed.substring(itemStart, pos));
                  itemStart = pos + 1;
               }
            }

            ++pos;
            if(cachedNames != null) {
               break;
            }
         }

         // Adds the text after the last top-level comma; an empty body or a trailing comma adds
         // nothing here.
         if(itemStart < trimmed.length()) {
            this.parseItem(node, trimmed.substring(itemStart));
         }

         return node;
      }
   }

   private void parseItem(NamedNode2 node, String item) throws ListFormatException {
      String[] cachedNames = LabeledItem4.getCachedNames();
      item = item.trim();
      if(this.isQuoted(item)) {
         // Drops the first and the last char, whatever that last char is.
         String unquoted = item.substring(1, item.length() - 1);
         node.addChild(new LabeledItem4(unquoted));
         if(cachedNames == null) {
            return;
         }
      }

      // A piece holding both brackets is parsed as a nested list, which keeps its own name prefix.
      if(item.indexOf(91) >= 0 && item.indexOf(93) >= 0) {
         node.addChild(this.parseList(item));
         if(cachedNames == null) {
            return;
         }
      }

      // Anything else must parse as a double; otherwise the error uses message 0.
      try {
         double number = Double.parseDouble(item);
         node.addChild(new NumericValue(number));
      } catch (NumberFormatException e) {
         throw new ListFormatException(messages[0] + item);
      }
   }

   private boolean isQuoted(String text) {
      return text.length() == 0?false:text.charAt(0) == 34;
   }

   // Decodes the message table.
   static {
      // One slot for each message index the parser uses.
      String[] decoded = new String[3];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = ' ';
      int offset = -1;

      // Each pass takes chunkLength chars after offset and XORs each with a key that cycles every
      // seven positions. The next chunk's length is read from the char that follows.
      if (encodedLength > 0) while(true) {
         ++offset;
         char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            int key;
            switch(pos % 7) {
            case 0:
               key = 69;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 92;
               break;
            case 3:
               key = 107;
               break;
            case 4:
               key = 87;
               break;
            case 5:
               key = 64;
               break;
            default:
               key = 55;
            }

            chars[pos] = (char)(chars[pos] ^ (106 ^ key));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if(offset >= encodedLength) {
            break;
         }

         chunkLength = encoded.charAt(offset);
      }

      messages = decoded;
   }
}
