/*
 * Tests whether a text contains a configured word as one of its tokens, ignoring case, and offers
 * that word as both label and formatted text. isValid tokenizes the input, collects each reported
 * word into a case-insensitive set, then looks the configured word up in it; equality, hashing and
 * copying all depend on the single word field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Tokenizer;

import java.util.TreeSet;

public class WordMatcher
    extends Bean
    implements RangeFormatter
{
    public String word;


    public WordMatcher() {
    }

    public WordMatcher(final String word) {
        this.word = word;
    }


    @Override
    public boolean isValid(final String _text) {
        if (_text == null) return false;

        // Ordering by String.CASE_INSENSITIVE_ORDER makes the lookup ignore case, so with word
        // "Apple" the text "an apple pie" gives true; repeated words collapse into one entry.
        final TreeSet<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        final Tokenizer tokenizer = new Tokenizer(1) {
            @Override
            protected void onWord(final String text) {
                set.add(text);
            }
        };
        // A tokenizing failure is reported along with its caller and rethrown unchecked, so a
        // broken input never silently returns false.
        try {
            tokenizer.tokenize(_text);
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            throw new RuntimeException(e);
        }
        return set.contains(word);
    }


    @Override
    public String getLabel() {
        return word;
    }


    @Override
    public String toString() {
        return this.format(TextDecorator.createDefault());
    }


    @Override
    public String format(final TextDecorator decorator) {
        return this.word ;
    }


    @Override
    @MethodAnnotation
    public boolean isEqualToNested(final Bean _other, final NullResultPolicy filterForNested) {
        final WordMatcher other = (WordMatcher)_other;
        // Equality compares word case-sensitively and treats two null words as equal, unlike the
        // case-insensitive match in isValid.
        return this.word == other.word || (this.word != null && this.word.equals(other.word));
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean _other) {
        final WordMatcher other = (WordMatcher)_other;
        return this.word == other.word || (this.word != null && this.word.equals(other.word));
    }

    /** Matches another matcher of the same values (the bean comparison). */
    @Override
    public boolean matches(final com.quarelia.bean.Matcher2 that) {
        // Only Bean instances can match; any other Matcher2 gives false instead of a failed cast.
        return that instanceof Bean && matches((Bean) that);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // A null word adds 0, so its hash is 1*31+0 = 31, which keeps hashing consistent with
        // isEqualTo.
        hash = hash*31 + (word == null ? 0 : word.hashCode());
        return hash;
    }


    public WordMatcher(final WordMatcher _source, final ArgumentHolder unused) {
        final WordMatcher source = _source;
        this.word = source.word;
    }
    
    @MethodAnnotation
    protected void copyFields(final WordMatcher _source) {
        final WordMatcher source = _source;
        this.word = source.word;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new WordMatcher(this, null);
    }
    
}
