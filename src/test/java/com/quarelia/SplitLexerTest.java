/*
 * Checks that the lexer splits text at start and end markers, sending plain text, inner sections
 * and the markers themselves to three separate lexers.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.Segment;

import org.junit.jupiter.api.Test;

import jsyntaxpane.Lexer;

class SplitLexerTest {

    private final List<String> calls = new ArrayList<>();

    private Lexer recorder(final String name) {
        // Records which lexer got which text at which offset.
        return (segment, offset, tokens) -> calls.add(name + ":" + segment + "@" + offset);
    }

    private List<String> lex(final String text) {
        calls.clear();
        new SplitLexer(recorder("normal"), recorder("inner"), recorder("token"),
                new Pattern[] { Pattern.compile("<%"), Pattern.compile("<%=") }, new Pattern[] { Pattern.compile("%>") })
                .parse(new Segment(text.toCharArray(), 0, text.length()), 10, new ArrayList<>());
        return calls;
    }

    @Test
    void handsEachSectionAndEachMarkerToItsOwnLexer() {
        // Offsets count on from the start offset 10; at index 1 both start patterns match, and
        // "<%=" is the one taken.
        assertEquals(List.of("normal:a@10", "token:<%=@11", "inner:b@14", "token:%>@15", "normal:c@17"), lex("a<%=b%>c"));
    }

    @Test
    void startsInsideASectionWhenAnEndComesBeforeAnyStart() {
        // Text before the end marker is lexed as inner.
        assertEquals(List.of("inner:x@10", "token:%>@11", "normal:y@13", "token:<%@14", "inner:z@16"), lex("x%>y<%z"));
        assertEquals(List.of("inner:x@10", "token:%>@11", "normal:y@13"), lex("x%>y"));
    }
}
