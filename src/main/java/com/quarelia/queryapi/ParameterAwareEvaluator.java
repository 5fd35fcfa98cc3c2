/*
 * Resolves names inside formulas against a field list and a sorted map of formula variables.
 * resolve checks the field list first, then the variables, and otherwise hands the name to an
 * inherited method. A column therefore hides a variable of the same name. Reference evaluation and
 * the root node are not provided, and both throw IllegalStateException.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
import com.quarelia.BoundEntry;
import com.quarelia.CalculatedField;
import com.quarelia.EvaluationException;
import com.quarelia.ResolutionException;
import com.quarelia.AbstractHandler2;
import com.quarelia.TreeNode2;
import com.quarelia.DataType;
import com.quarelia.util.Messages;

import java.util.SortedMap;

public class ParameterAwareEvaluator extends AbstractEvaluator {
    
    private final FieldList fields;
    private final SortedMap<String, FormulaVariable> variables;
    private static final String ERROR_FORMAT;

    // Decodes the stored text with a position-dependent XOR key.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (120 ^ mask));
        } while (++i < chars.length);
        ERROR_FORMAT = new String(chars).intern();
    }

    public ParameterAwareEvaluator(FieldList fieldList, SortedMap<String, FormulaVariable> variablesMap) {
        super(new QueryContext5(fieldList));
        // The fields are read back from the context handed to the superclass, so lookups use what
        // QueryContext5 keeps rather than the constructor argument itself.
        fields = ((QueryContext5)context).queryContext;
        variables = variablesMap;
    }
    
    @Override
    public Object evaluateReference(String name, TreeNode2 node) throws EvaluationException {
        throw new IllegalStateException();
    }
    
    @Override
    public AbstractHandler2 getRootNode() {
        throw new IllegalStateException();
    }
    
    @Override
    public BoundEntry resolve(String name, CalculatedField owner, TreeNode2 node) throws ResolutionException {
        final Column2 c = fields.find(name);
        if (c != null) {
            // A matching column with no parts cannot be typed. Resolution then fails with the name
            // formatted into the error text and the node attached.
            if (c.getParts().isEmpty()) throw new ResolutionException(Messages.format(ERROR_FORMAT, new Object[]{ name }), node);
            final DataType columnVars = QueryTable.createVars(c.getParts(), c.getType());
            return new QueryExpression(name, node, columnVars);
        }
        // This is reached only when no column matched, so a name present both as a column and as a
        // variable never gets here.
        if (variables.containsKey(name)) {
            final FormulaVariable var = variables.get(name);
            return new ParameterValueField(var, node);
        }
        
        // Names found in neither place are left to the inherited method.
        return createRefNodeEvaluator_DeclareOrFail_withFieldSuggestions(name, owner, node);
    }

}
