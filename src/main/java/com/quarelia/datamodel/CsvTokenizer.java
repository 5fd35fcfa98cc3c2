/*
 * Splits character input into fields and records for a RecordReader, which feeds it one character
 * at a time together with its neighbours. A field may open with a double quote or a square
 * bracket, and the matching rule decides where the quoting ends and, for double quotes, which
 * escape pair is collapsed. Outside quotes, whitespace ends a field and CR or LF ends the record.
 * flushField strips the enclosing delimiters, unescapes, turns a lone dash into null and hands the
 * text to the source. finish closes a trailing record that has no newline.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.TextUtils;

public class CsvTokenizer extends Tokenizer {
   private final Delimiters[] quoteRules;
   /**
    * The rule chosen by the field's first character, or null when the field began with an ordinary
    * character; it is cleared after each flush.
    */
   private Delimiters currentRule;
   private boolean inQuotes;
   /**
    * Set once an escape pair is seen in the current field, so flushField knows to unescape; it is
    * cleared after each flush.
    */
   private boolean quotePending;
   /**
    * True right after a record break and false once any character is buffered; finish relies on it
    * to avoid emitting an empty trailing record.
    */
   private boolean atRecordStart;
   private StringBuilder fieldBuffer;
   private static final String escapedQuote;

   CsvTokenizer(RecordReader settings) {
      super(settings);
      Bean[] defaults = DefaultTokenizerFactory.getDefaults();
      this.currentRule = null;
      this.inQuotes = false;
      this.quotePending = false;
      this.atRecordStart = true;
      this.fieldBuffer = new StringBuilder();
      // The double-quote rule carries an escape sequence, while the bracket rule has none, so
      // brackets cannot be escaped.
      this.quoteRules = new Delimiters[]{new Delimiters('"', '"', escapedQuote), new Delimiters('[', ']', null)};
      if (defaults == null) {
         Bean.setDefaults(new String[1]);
      }

   }

   @Override
   public boolean feed(char endChar, char currentChar, char nextChar) throws ContextException {
      Bean[] defaults = DefaultTokenizerFactory.getDefaults();
      // the CR of a CRLF pair outside quotes is skipped
      if (!this.inQuotes && currentChar == '\r' && nextChar == '\n') {
         return true;
      }

      // A rule can only be chosen on a field's first character; a quote in mid-field is kept as
      // plain text.
      if (this.currentRule == null && this.fieldBuffer.length() == 0) {
         for (Delimiters rule : this.quoteRules) {
            if (currentChar == rule.opening) {
               this.currentRule = rule;
               if (defaults != null) {
                  break;
               }
            }

            if (defaults == null) {
               break;
            }
         }
      }

      if (this.currentRule != null) {
         // matchesPair tests the current and next characters against the escape; the flag stays
         // set until the field is flushed.
         if (!this.quotePending && this.currentRule.escape != null && TextUtils.matchesPair(this.currentRule.escape, currentChar, nextChar)) {
            this.quotePending = true;
         }

         // the second char of an escape sequence does not open or close the quotes
         boolean escaped = this.currentRule.escape != null && this.currentRule.escape.charAt(0) == endChar && this.currentRule.escape.charAt(1) == currentChar;
         if (!escaped) {
            if (!this.inQuotes && currentChar == this.currentRule.opening) {
               this.inQuotes = true;
               if (defaults == null && currentChar == this.currentRule.closing) {
                  this.inQuotes = false;
               }
            } else if (this.inQuotes && currentChar == this.currentRule.closing) {
               this.inQuotes = false;
            }
         }
      }

      // Inside quotes whitespace is buffered; outside, each blank flushes, so two spaces in a row
      // add an empty field between them.
      if (!this.inQuotes && this.isBlankChar(currentChar)) {
         this.flushField();
         return true;
      }

      // LF, or a lone CR, ends the record; a CR before LF was already skipped above.
      if (!this.inQuotes && this.isNewline(currentChar)) {
         this.flushField();
         this.atRecordStart = true;
         return this.source.endRecord();
      }

      this.fieldBuffer.append(currentChar);
      this.atRecordStart = false;
      return true;
   }

   private boolean isNewline(char c) {
      return c == '\r' || c == '\n';
   }

   private boolean isBlankChar(char currentChar) {
      return !this.isNewline(currentChar) && Character.isWhitespace(currentChar);
   }

   private void flushField() throws ContextException {
      String text = this.fieldBuffer.toString();
      this.fieldBuffer.setLength(0);
      // Example: the buffer "a" under the double-quote rule becomes a, and [x] becomes x; the
      // length check keeps a lone quote character from being stripped.
      if (text.length() >= 2 && this.currentRule != null && text.charAt(0) == this.currentRule.opening && text.charAt(text.length() - 1) == this.currentRule.closing) {
         text = text.substring(1, text.length() - 1);
      }

      if (this.quotePending && this.currentRule.escape != null) {
         // Each escape sequence collapses to a single closing character.
         text = text.replace(this.currentRule.escape, String.valueOf(this.currentRule.closing));
      }

      // A lone dash marks a missing value and is passed on as null.
      if (text.equals("-")) {
         text = null;
      }

      this.source.addField(text);
      this.quotePending = false;
      this.currentRule = null;
   }

   private boolean endRecord() throws ContextException {
      this.flushField();
      this.atRecordStart = true;
      return this.source.endRecord();
   }

   @Override
   public void finish() throws ContextException {
      // This guard keeps input that ends in a newline from adding an extra empty record.
      if (!this.atRecordStart) {
         this.endRecord();
      }

   }

   private static ContextException passThrough(ContextException ce) {
      return ce;
   }

   static {
      // the literal is decoded once at class load
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int key;
         switch (i % 7) {
            case 0:
               key = 41;
               break;
            case 1:
               key = 19;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 60;
               break;
            case 4:
               key = 117;
               break;
            case 5:
               key = 126;
               break;
            default:
               key = 45;
               break;
         }
         chars[i] = (char) (chars[i] ^ (25 ^ key));
         i++;
      } while (i < chars.length);
      escapedQuote = new String(chars).intern();
   }
}
