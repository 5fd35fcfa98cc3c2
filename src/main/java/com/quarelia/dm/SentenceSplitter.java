/*
 * Splits text into sentences of words, keeping the partial word, the current sentence and the
 * finished sentences in instance fields. split reads ModelNameProvider.getDisabled() once; when it
 * is true, letters and digits build words, any other character ends the current word, and the
 * characters . ! ? : ; also end the sentence. The fields are never cleared, so calling split again
 * on the same object adds to the list it returned before.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ModelNameProvider;

import java.util.ArrayList;
import java.util.List;

class SentenceSplitter {

    private StringBuilder word = new StringBuilder();
    private ArrayList<String> sentence = new ArrayList<>();
    private ArrayList<List<String>> sentences = new ArrayList<>();

    List<List<String>> split(String sourceText) {
        boolean disabled = ModelNameProvider.getDisabled();
        for (char c : sourceText.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                word.append(c);
                if (disabled) {
                    continue;
                }
            }
            // Sentence-ending punctuation closes the current sentence
            if (c == '.' || c == '!' || c == '?' || c == ':' || c == ';') {
                flushWord();
                flushSentence();
                if (disabled) {
                    continue;
                }
            }
            flushWord();
            if (!disabled) {
                break;
            }
        }
        // Closes whatever word and sentence remain when the loop ends, so text without final
        // punctuation still yields its last sentence.
        flushWord();
        flushSentence();
        return sentences;
    }

    private void flushWord() {
        // Empty words are skipped, so runs of separators add nothing.
        if (word.length() > 0) {
            sentence.add(word.toString());
            word.setLength(0);
        }
    }

    private void flushSentence() {
        // A new list is started after each sentence, so finished sentences are not changed by
        // later words.
        if (sentence.size() > 0) {
            sentences.add(sentence);
            sentence = new ArrayList<>();
        }
    }
}
