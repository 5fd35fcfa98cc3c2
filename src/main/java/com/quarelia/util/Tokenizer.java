/*
 * Splits text into runs of letters and digits and hands each run of at least minLength characters
 * to the subclass's onWord; null text yields nothing.
 */
package com.quarelia.util;

  public abstract class Tokenizer {

 private final int minLength;

 public Tokenizer(int minLength) {
  this.minLength = minLength;
 }

 public final void tokenize(String text) throws Exception {
  final int[] decrypt = WordFilter.flags();
  if (text == null) {
   return;
  }
  String word = "";
  char[] chars;
  int length = (chars = text.toCharArray()).length;
  int i = 0;
  while (i < length) {
   char c = chars[i];
   boolean letter = Character.isLetterOrDigit(c);
   if (letter) {
    word += c;
   }
   if (!letter || decrypt == null) {
    // A non-letter ends the current run, so separators never reach onWord.
    if (word.length() > 0 && word.length() >= this.minLength) {
     onWord(word);
    }
    word = "";
   }
   i++;
   if (decrypt == null) {
    break;
   }
  }
  // Flushes a run still open when the loop ends, as one that reaches the end of the text.
  if (word.length() >= this.minLength) {
   onWord(word);
  }

 }

 protected abstract void onWord(String word) throws Exception;
 
}
