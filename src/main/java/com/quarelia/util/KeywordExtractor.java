/*
 * Derives word statistics from one text column of a DataTable: each row's text is fed to a fresh
 * WordCounter that applies a minimum word length and, when enabled, a common-word filter. Up to
 * three columns can be appended next to the source column: the top keywords, the total word count
 * and the unique word count. Each column is built only when its flag is set. The settings are
 * public fields, and the equality, hashing and copy members all cover the same seven fields.
 */
package com.quarelia.util;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;
import java.util.List;

public class KeywordExtractor extends FieldSelection<KeywordKind, KeywordExtractor, KeywordSettingsPanel> {

   //  Properties.

   public boolean ignoreCommonWords;
   /**
    * Null selects CommonWordList.getDefault() instead of a language-specific list; the code
    * ignores it when ignoreCommonWords is false.
    */
   public String languageIso3Code;
   /**
    * Passed to each WordCounter as its minimum word length.
    */
   public int minWordLength;

   public boolean getKeywords;
   /**
    * Upper bound handed to WordCounter.getTop, so a row yields at most this many keywords.
    */
   public int maxKeywords;

   public boolean getWordCount;
   public boolean getUniqueWordCount;

   //  Internals.

   private static final String[] COLUMN_SUFFIXES = new String[] {
      "",
      "",
      "",
   };


   /**
    * Defaults turn on all three outputs and filter common words using the default list.
    */
   public KeywordExtractor() {
      this.ignoreCommonWords = true;
      this.languageIso3Code = null;
      this.minWordLength = 3;
      this.getKeywords = true;
      this.maxKeywords = 10;
      this.getWordCount = true;
      this.getUniqueWordCount = true;
   }

   @Override
   public KeywordKind getSource() {
      return KeywordKind.INSTANCE;
   }

   @Override
   protected void resolveField(TaskNode listener, DataTable table, AbstractNode source) throws Exception {
      int[] flags = TextFlags.getTable();
      // With all three output flags off, nothing is computed and no column is added.
      if (getKeywords || getWordCount || getUniqueWordCount) {
         // One slot per row; a disabled output stays null, and that null later decides whether its
         // column is added.
         String[] wordList = this.getKeywords ? new String[table.getRowCount()] : null;
         long[] wordCount = this.getWordCount ? createLongArray(table.getRowCount()) : null;
         long[] uniqueCount = this.getUniqueWordCount ? createLongArray(table.getRowCount()) : null;

         for (int rowIndex = 0; rowIndex < table.getRowCount(); ++rowIndex) {
            Object rawValue = table.getValue(source.getIndex(), rowIndex);
            String text = TextUtils.asString(rawValue);
            if (text != null) {
               // The word list is looked up again for every row with non-null text, not once per
               // call.
               CommonWordList commonWords = null;
               if (this.ignoreCommonWords) {
                  if (this.languageIso3Code != null) {
                     commonWords = CommonWordList.forLanguage(this.languageIso3Code);
                  } else {
                     commonWords = CommonWordList.getDefault();
                  }
               }

               // Holds at most the one common-word filter; when ignoreCommonWords is off it stays
               // empty and every word is counted.
               ArrayList<WordFilter> wordLists = new ArrayList<>();
               if (commonWords != null) {
                  wordLists.add(commonWords);
               }

               // A new counter per row keeps totals from carrying over from earlier rows.
               WordCounter wordCounter = new WordCounter(this.minWordLength, wordLists);
               wordCounter.addText(text);
               if (wordList != null) {
                  List<String> topWords = wordCounter.getTop(this.maxKeywords);
                  // When no word qualifies, the keyword cell is left null rather than set to an
                  // empty string.
                  if (topWords.size() > 0) {
                     wordList[rowIndex] = TextUtils.join(topWords, "");
                  }
               }

               if (wordCount != null) {
                  wordCount[rowIndex] = wordCounter.getTotal();
               }

               if (uniqueCount != null) {
                  uniqueCount[rowIndex] = wordCounter.getUniqueCount();
               }
            }

            if (flags == null) {
               break;
            }
         }

         // Each column is added at the index just after the source column. They are added in the
         // order unique count, word count, then keywords.
         if (uniqueCount != null) {
            this.addProperty(table, source.getName() + COLUMN_SUFFIXES[1], TypeTokens.INTEGER, uniqueCount, source.getIndex() + 1, false);
         }

         if (wordCount != null) {
            this.addProperty(table, source.getName() + COLUMN_SUFFIXES[2], TypeTokens.INTEGER, wordCount, source.getIndex() + 1, false);
         }

         if (wordList != null) {
            this.addProperty(table, source.getName() + COLUMN_SUFFIXES[0], TypeTokens.TEXT, wordList, source.getIndex() + 1, true);
         }

      }
   }

   /** Returns true if the specified bean has the same values.
   */
   @Override
   @MethodAnnotation
   public boolean equalsBean(Bean that0, NullResultPolicy filterForNested) {
      // Inherited state is compared first, and the cast below assumes that0 is a KeywordExtractor.
      if (!super.equalsBean(that0, filterForNested)) {
         return false;
      }
      KeywordExtractor that = (KeywordExtractor) that0;
      if (this.ignoreCommonWords != that.ignoreCommonWords) {
         return false;
      }
      // Equal when both references are the same (including both null) or both are non-null and
      // equals() holds.
      if ((this.languageIso3Code != that.languageIso3Code) && ((this.languageIso3Code == null) || (that.languageIso3Code == null) || !this.languageIso3Code.equals(that.languageIso3Code))) {
         return false;
      }
      if (this.minWordLength != that.minWordLength) {
         return false;
      }
      if (this.getKeywords != that.getKeywords) {
         return false;
      }
      if (this.maxKeywords != that.maxKeywords) {
         return false;
      }
      if (this.getWordCount != that.getWordCount) {
         return false;
      }
      if (this.getUniqueWordCount != that.getUniqueWordCount) {
         return false;
      }
      return true;
   }

   /** Returns true if the specified bean has the same values.
   */
   @Override
   @MethodAnnotation
   public boolean equalsBean(Bean that0) {
      // Compares the same seven fields as the filtered overload; only the super call differs,
      // since none of these fields is a nested bean.
      if (!super.equalsBean(that0)) {
         return false;
      }
      KeywordExtractor that = (KeywordExtractor) that0;
      if (this.ignoreCommonWords != that.ignoreCommonWords) {
         return false;
      }
      if ((this.languageIso3Code != that.languageIso3Code) && ((this.languageIso3Code == null) || (that.languageIso3Code == null) || !this.languageIso3Code.equals(that.languageIso3Code))) {
         return false;
      }
      if (this.minWordLength != that.minWordLength) {
         return false;
      }
      if (this.getKeywords != that.getKeywords) {
         return false;
      }
      if (this.maxKeywords != that.maxKeywords) {
         return false;
      }
      if (this.getWordCount != that.getWordCount) {
         return false;
      }
      if (this.getUniqueWordCount != that.getUniqueWordCount) {
         return false;
      }
      return true;
   }

   /** Returns a hash code based on the data values in this object.
   */
   @Override
   @MethodAnnotation
   public int hashCode() {
      TextFlags.getTable();
      // Booleans map to 1231 or 1237, as in Boolean.hashCode, and each field is folded in with a
      // multiplier of 31; for example, with only ignoreCommonWords differing, the two hashes
      // differ by 6 times 31 to the sixth power (mod 2^32).
      int result = ((((((super.hashCode() * 31 + (this.ignoreCommonWords ? 1231 : 1237)) * 31
            + (this.languageIso3Code == null ? 0 : this.languageIso3Code.hashCode())) * 31 + this.minWordLength) * 31
            + (this.getKeywords ? 1231 : 1237)) * 31 + this.maxKeywords) * 31 + (this.getWordCount ? 1231 : 1237)) * 31
            + (this.getUniqueWordCount ? 1231 : 1237);
      if (Bean.getMarker() == null) {
         TextFlags.setTable(new int[4]);
      }
      return result;
   }

   /** Constructor.
   * Creates a new instance as an exact copy of the specified object.
   */
   public KeywordExtractor(KeywordExtractor copyFrom, ArgumentHolder ah) {
      // All fields are primitives or immutable Strings, so plain assignment leaves the copy
      // independent of its source.
      super(copyFrom, null);
      this.ignoreCommonWords = copyFrom.ignoreCommonWords;
      this.languageIso3Code = copyFrom.languageIso3Code;
      this.minWordLength = copyFrom.minWordLength;
      this.getKeywords = copyFrom.getKeywords;
      this.maxKeywords = copyFrom.maxKeywords;
      this.getWordCount = copyFrom.getWordCount;
      this.getUniqueWordCount = copyFrom.getUniqueWordCount;
   }

   /** Copies all properties from the given bean into this bean.
   */
   @MethodAnnotation
   protected void assignFrom(KeywordExtractor copyFrom) {
      // Must list the same fields as the copy constructor, or copy and assignFrom will diverge
      // when a property is added.
      super.assignFrom(copyFrom);
      this.ignoreCommonWords = copyFrom.ignoreCommonWords;
      this.languageIso3Code = copyFrom.languageIso3Code;
      this.minWordLength = copyFrom.minWordLength;
      this.getKeywords = copyFrom.getKeywords;
      this.maxKeywords = copyFrom.maxKeywords;
      this.getWordCount = copyFrom.getWordCount;
      this.getUniqueWordCount = copyFrom.getUniqueWordCount;
   }

   /** Returns a new instance as an exact copy of this object.
   */
   @Override
   @MethodAnnotation
   public Bean copy() {
      // Copies through the copy constructor with no ArgumentHolder.
      return new KeywordExtractor(this, null);
   }

}
