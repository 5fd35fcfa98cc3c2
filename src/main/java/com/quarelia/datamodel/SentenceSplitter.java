/*
 * Breaks text into words and passes each one to every listener, telling them where sentences end.
 * Letters and digits build up a word; any other character ends it, and . ! ? : ; also call finish
 * on every listener. After the text is consumed, split collects each listener's results in list
 * order and resets it, so the same listeners can take the next text.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

class SentenceSplitter {

    /**
     * The caller's list is stored as given, and addListener adds to that same list.
     */
    private final List<TextAnalysisRoutine> listeners;

    public SentenceSplitter(List<TextAnalysisRoutine> listeners) {
        this.listeners = listeners;
    }

    void addListener(TextAnalysisRoutine routine) {
        listeners.add(routine);
    }

    List split(String sentence) {
        // feed each word to the listeners, then collect their results
        if (sentence != null) {
            var chars = sentence.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (char ch : chars) {
                if (Character.isLetterOrDigit(ch)) {
                    sb.append(ch);
                } else if (isAfterCharacter(ch)) {
                    emit(sb.toString());
                    sb.setLength(0);
                    finish();
                } else {
                    emit(sb.toString());
                    sb.setLength(0);
                }
            }
            // The trailing word and a final finish close text that lacks end punctuation; "Hi
            // there." emits "Hi" and "there", finishes at '.', then finishes once more.
            emit(sb.toString()); // handle trailing word
            finish();
        }
        // A null sentence feeds nothing, but results are still collected and every listener is
        // reset.
        List results = new ArrayList();
        for (var l : listeners) {
            results.addAll(l.getResults());
            l.reset();
        }
        return results;
    }

    private void emit(String word) {
        // Blank words are dropped, so runs of spaces or punctuation send nothing to the listeners.
        if (TextUtils.isNullOrBlank(word)) {
            return;
        }

        for (var l : listeners) {
            l.addText(word);
        }
    }

    private void finish() {
        for (var l : listeners) {
            l.finish();
        }
    }

    private static boolean isAfterCharacter(char ch) {
        switch (ch) {
            case '.':
            case '!':
            case '?':
            case ':':
            case ';':
                return true;
        }
        return false;
    }
}
