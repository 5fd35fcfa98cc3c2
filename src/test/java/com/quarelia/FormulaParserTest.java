/*
 * Checks how the formula parser groups operands. Each parsed tree is printed as nested braces, and
 * that text is compared with the expected grouping.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormulaParserTest {

    private static TreeNode2 parse(final String formula) throws FormulaException {
        return NameFilter2.of(null, false).open(formula);
    }

    /** The tree as nested brackets around each operator node's operands. */
    private static String shape(final TreeNode2 node) {
        // A node with no children prints as its own formula text. Any other node becomes braces
        // around its children joined by bars, so the operator itself never appears in the output.
        if (node.getChildCount() == 0) {
            return node.toFormula();
        }
        final StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < node.getChildCount(); i++) {
            sb.append(i > 0 ? " | " : "").append(shape(node.getChild(i)));
        }
        return sb.append('}').toString();
    }

    @Test
    void groupsOperandsByOperatorPrecedenceBracketsAndLeftToRight() throws Exception {
        assertEquals("{1 | {2 | 3}}", shape(parse("1 + 2 * 3")));
        assertEquals("{{2 | 3} | 4}", shape(parse("2 * 3 + 4")));
        // The brackets add a brace level of their own: a node with the single child {1 | 2} sits
        // as the left operand of the multiplication.
        assertEquals("{{{1 | 2}} | 3}", shape(parse("(1 + 2) * 3")));
        // Operators of equal precedence group from the left, so 10 - 4 - 3 is read as (10 - 4) -
        // 3.
        assertEquals("{{10 | 4} | 3}", shape(parse("10 - 4 - 3")));
        assertEquals("{{8 | 4} | 2}", shape(parse("8 / 4 / 2")));
        assertEquals("{{1 | 2} | 3}", shape(parse("1 + 2 = 3")));
    }
}
