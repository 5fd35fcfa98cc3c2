/*
 * Checks how an option spec is built from a question kind and an argument array of prefix, name
 * and option texts. A null prefix becomes empty, and the options are trimmed into a list that
 * cannot be changed. Bad option counts, a blank name, duplicate, blank or non-text options, and an
 * over-long total each raise a ValidationException.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.quarelia.util.ValidationException;

class OptionSpecTest {

    @Test
    void takesAPrefixANameAndTrimmedOptions() throws ValidationException {
        final OptionSpec yesNo = OptionSpec.create(QuestionType.YES_NO, new Object[] {null, "Agree?"});
        // A null prefix is kept as the empty string.
        assertEquals("", yesNo.prefix);
        assertEquals("Agree?", yesNo.name);
        assertTrue(yesNo.options.isEmpty());

        final OptionSpec choice = OptionSpec.create(QuestionType.CHOICE, new Object[] {"Q1", "Colour", " red ", "blue"});
        assertEquals(List.of("red", "blue"), choice.options);
        // The options list cannot be changed after creation.
        assertThrows(UnsupportedOperationException.class, () -> choice.options.add("green"));

        // a choice takes up to 255 options, the other kinds up to 10
        final Object[] twelve = {"", "n", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
        // The twelve arguments are a prefix, a name and eleven options. That is allowed for a
        // choice but over the limit for a score.
        assertEquals(11, OptionSpec.create(QuestionType.CHOICE, twelve).options.size());
        assertThrows(ValidationException.class, () -> OptionSpec.create(QuestionType.SCORE, twelve));
    }

    @Test
    void refusesBadCountsNamesOptionsAndLength() {
        // A yes/no question with one option is refused, although it was accepted above with none.
        assertRefused(QuestionType.YES_NO, "", "n", "yes");
        // A choice with only one option is refused.
        assertRefused(QuestionType.CHOICE, "", "n", "only");
        // A name made only of spaces is refused.
        assertRefused(QuestionType.CHOICE, "", "  ", "a", "b");
        // Options that become equal once trimmed count as duplicates.
        assertRefused(QuestionType.CHOICE, "", "n", "a", " a");
        assertRefused(QuestionType.CHOICE, "", "n", "a", " ");
        // An option that is not a string, here an Integer, is refused.
        assertRefused(QuestionType.CHOICE, "", "n", "a", 7);
        // 1 + 12000 + 12000 characters is over 24000; one less each is not
        assertRefused(QuestionType.CHOICE, "", "n", "x".repeat(12000), "y".repeat(12000));
        // With x one character shorter, the total is 1 + 11999 + 12000 = 24000, which is accepted.
        assertEquals(2, createChoice("x".repeat(11999), "y".repeat(12000)).options.size());
    }

    private static void assertRefused(final QuestionType kind, final Object... args) {
        assertThrows(ValidationException.class, () -> OptionSpec.create(kind, args));
    }

    private static OptionSpec createChoice(final String a, final String b) {
        try {
            return OptionSpec.create(QuestionType.CHOICE, new Object[] {"", "n", a, b});
        } catch (ValidationException e) {
            throw new AssertionError(e);
        }
    }
}
