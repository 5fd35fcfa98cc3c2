package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

/** Formula text comparison and name resolution helpers. */
class FormulaTextUtils {

    static boolean valuesDiffer(String original_text, String formula) {

        if (formula == null || formula.trim().length() == 0) {
            // Empty. If was empty too, still unchanged.
            return false;// unchanged
        }
        if (original_text == null || original_text.trim().length() == 0) {
            // Has changed since was empty (formula is not empty)
            return true;// changed
        }
        original_text = original_text.trim();
        formula = formula.trim();
        // Check for a simple difference:
        if (com.quarelia.util.ValueUtils.equalObjects(
                original_text, formula)) {
            // Identical
            return false;// unchanged
        }
        // Check for a simple case difference.
        if (!com.quarelia.util.ValueUtils.equalIgnoreCase(
                original_text, formula)) {
            // Different text
            return true;// changed
        }
        // Check for a case difference in a field reference:
        ArrayList old_toks =
                new FormulaFormatter().tokenize(original_text);
        ArrayList tokens = new FormulaFormatter().tokenize(formula);
        if (old_toks.size() != tokens.size())
            return true;// changed
        for (int i = 0; i < old_toks.size(); i++) {
            Token2 old_token = (Token2) old_toks.get(i);
            Token2 new_token = (Token2) tokens.get(i);
            if (old_token.type != new_token.type)
                return true;// changed
            if (old_token.type.ignoresCase()) {
                if (!com.quarelia.util.ValueUtils.equalIgnoreCase(
                        old_token.text, new_token.text))
                    return true;// changed
            } else {
                if (!com.quarelia.util.ValueUtils.equalObjects(
                        old_token.text, new_token.text))
                    return true;// changed
            }
        }
        return false;// unchanged
    }

    static String resolveNames(String text, DataTable2 context,
                                       NameFilter2 filter) {
        if (text == null)
            text = "";
        text = text.trim();

        FormulaParser enqueue = new FormulaParser(
                filter);
        ArrayList tokens = enqueue.tokenize(text);
        // Convert the formula to the internal format:
        try {
            TreeNode2 node =
                    enqueue.buildExpression(tokens);
            // Adjust the names where necessary:
            boolean changed = false;
            Iterator it = tokens.iterator();
            while (it.hasNext()) {
                Token2 t = (Token2) it.next();
                TreeNode2 bound = t.getBinding();
                if (bound instanceof CalculatedField) {
                    CalculatedField cf =
                            (CalculatedField) bound;
                    String original_name = cf.getName();
                    // Use the name as the context spells it:
                    int i = context.indexOf(original_name);
                    String custom_name = original_name;
                    if (i >= 0) {
                        custom_name = context.getColumnName(i);
                    } else {
                        // Not found; fall back to a matching query item:
                        QueryItem qi =
                                context.queryItems().lookup(original_name);
                        if (qi != null)
                            custom_name = qi.name;
                    }
                    if (!custom_name.equals(original_name)) {
                        changed = true;
                        cf.setName(custom_name);
                    }
                } else if (bound instanceof ExpressionNode) {
                    ExpressionNode obj = (ExpressionNode) bound;
                    String name = obj.getName();
                    String fixed_name = filter.lookup(name).getName();
                    if (!fixed_name.equals(name)) {
                        changed = true;
                        obj.setName(fixed_name);
                    }
                }
            }
            if (changed) {
                text = node.toFormula();
            }
        } catch (FormulaException e) {
            // Leave the text as it is when it cannot be parsed.
        }

        return text;
    }

}
