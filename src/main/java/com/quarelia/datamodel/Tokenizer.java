/*
 * Abstract base for splitters that receive input one character at a time: callers pass each
 * character with its neighbours to feed, then call finish once the input ends.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

public abstract class Tokenizer {
   protected final RecordReader source;

   public static Tokenizer create(RecordReader settings, char delimiter, char escape) {
      // An escape character of 0 selects DelimitedLineReader; any other value selects
      // QuotedCsvReader with that escape.
      return escape == 0 ? new DelimitedLineReader(settings, delimiter) : new QuotedCsvReader(settings, delimiter, escape);
   }

   protected Tokenizer(RecordReader source) {
      this.source = source;
   }

   public abstract boolean feed(char previousChar, char currentChar, char nextChar) throws ContextException;

   public abstract void finish() throws ContextException;
}
