/*
 * Gathers each word the tokenizer reports into the given sorted set, keeping duplicates once.
 */
package com.quarelia;

import java.util.TreeSet;

import com.quarelia.util.Tokenizer;

class SetCollector extends Tokenizer {
  final TreeSet collected;
  final WordMatcher owner;

  SetCollector(WordMatcher owner, int _minwordsize, TreeSet set) {
    super(_minwordsize);
    this.owner = owner;
    this.collected = set;
  }

  @Override
  protected void onWord(String word) {
    collected.add(word);
  }
}
