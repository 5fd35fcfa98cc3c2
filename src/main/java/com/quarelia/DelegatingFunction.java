/*
 * Exposes a script-calling function to the expression engine: the first argument names the script,
 * resolveType checks the kinds of the remaining arguments, and both evaluate overloads hand the
 * work to the shared static ScriptFunction delegate, passing this object along. The name, syntax,
 * description and alias strings come from the static messages table, which the static initializer
 * fills once and creates the delegate alongside it. accept decides whether a call site refers to
 * this function by scanning its name literal for the names of other registered NamedFunctions.
 */
package com.quarelia;

import com.quarelia.util.Environment2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.util.List;

public class DelegatingFunction implements BooleanFunction, Evaluator, Enableable, ItemFilter3, ArrayMerger, FunctionDescriptor {
    public DelegatingFunction() {
    }

    /**
     * Tree-walking path: forwards the node to the delegate's execute with this function as the
     * handler; the visitor argument is not used.
     */
    @Override
    public void evaluate(ExpressionNode expressionNode, AbstractEvaluator evaluatorVisitor) throws ResolutionException {
        if (delegate == null)
            expressionNode.failWith(Messages.get(messages[5]));
        delegate.execute(expressionNode, this);
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo info) {
        // Builds the metadata from this object's own getters, so the descriptor stays in step with
        // getName, getDescription and getSyntax; applicability comes from isApplicable for the
        // given argument info.
        return new FunctionMeta(getName(), 1, null, getDescription(true), getSyntax(false), getSyntax(true), false, isApplicable(info), FunctionCategory.SCRIPT, messages[14], null, null);
    }

    @Override
    public boolean accept(ExpressionNode expressionNode) {
        // With scanAll set, every occurrence of every registered name is tried; otherwise the scan
        // stops after the first occurrence rejected for a preceding identifier character, and
        // returns false after the first NamedFunction checked.
        boolean scanAll = AbstractHandler2.isEnabled();
        TreeNode2 nameNode = expressionNode.getChild(0);
        if (nameNode instanceof LiteralNode) {
            Object nameValue = ((LiteralNode) nameNode).getValue();
            if (nameValue instanceof String) {
                // The comparison is case-insensitive because both sides are lowercased with the
                // same locale.
                String scriptFunctionName = ((String) nameValue).toLowerCase(Locales.DEFAULT);
                for (String otherFunctionName : expressionNode.context.functions.getNames()) {
                    final Function2 otherFunction = expressionNode.context.functions.get(otherFunctionName);
                    if (otherFunction instanceof NamedFunction) {
                        String otherFunctionRestrictedName = ((NamedFunction) otherFunction).getFunctionName().toLowerCase(Locales.DEFAULT) + "";
                        // A match counts only at the start of the string or after a non-identifier
                        // character; e.g. in "mysum(y)" the name "sum" is found at index 2 after
                        // 'y', so it is skipped, and the next search from index 3 finds nothing.
                        int index = scriptFunctionName.indexOf(otherFunctionRestrictedName);
                        while (index >= 0) {
                            if (index > 0) {
                                char prevChar = scriptFunctionName.charAt(index - 1);
                                if (Character.isJavaIdentifierPart(prevChar)) {
                                    index = scriptFunctionName.indexOf(otherFunctionRestrictedName, index + 1);
                                    if (scanAll)
                                        continue;
                                    else
                                        break;
                                }
                            }
                            return true;
                        }
                        if (!scanAll)
                            return false;
                    }
                }
                return false;
            }
            return false;
        }
        // A name that is not a literal cannot be checked at this point, so the call is accepted.
        return true;
    }

    @Override
    public Class resolveType(List argumentNodes, ExpressionNode expressionNode) throws ResolutionException {
        // Argument layout: index 0 is the script name, odd indices from 1 up to size-2 must be
        // strings, and with an even count above one the last argument must be numeric; a null type
        // passes every check.
        boolean firstNameOnly;
        {
            final int nameIndex = 0;

            // Check that the first element is a string
            TreeNode2 nameNode = (TreeNode2) argumentNodes.get(nameIndex);
            firstNameOnly = AbstractHandler2.isStopped();
            Class nameType = nameNode.getMespType();
            if (!ValueType2.STRING.accepts(nameType) && nameType != null)
                expressionNode.failWithNode(nameNode, Messages.format(messages[0], nameIndex + 1, getName()));
        }

        // Check that the odd elements are strings
        {
            for (int nameIndex = 1; nameIndex < argumentNodes.size() - 1; nameIndex += 2) {
                TreeNode2 nameNode = (TreeNode2) argumentNodes.get(nameIndex);
                Class nameType = nameNode.getMespType();
                if (!ValueType2.STRING.accepts(nameType) && nameType != null)
                    expressionNode.failWithNode(nameNode, Messages.format(messages[2], nameIndex + 1, getName()));
                // When the stop flag was set, only index 1 is checked among the odd positions.
                if (firstNameOnly)
                    break;
            }
        }

        // Check that the last argument is numeric
        if (argumentNodes.size() > 1 && (argumentNodes.size() % 2 == 0)) {
            int scaleIndex = argumentNodes.size() - 1;
            TreeNode2 scaleNode = (TreeNode2) argumentNodes.get(scaleIndex);
            Class scaleType = scaleNode.getMespType();
            if (!ValueType2.NUMBER_REQUIREMENT.accepts(scaleType) && scaleType != null)
                expressionNode.failWithNode(scaleNode, Messages.format(messages[7], scaleIndex + 1, getName()));

        }

        // The result type is only known when the script runs, so Object is reported.
        return Object.class;
    }

    @Override
    public Object evaluate(Object[] params, ExpressionNode expressionNode) throws EvaluationException {
        if (delegate == null)
            expressionNode.error(Messages.get(messages[11]));
        return delegate.invoke(params, expressionNode, this);
    }

    @Override
    public boolean acceptsArgCount(int paramCount) {
        // Only the script name is required here; the remaining argument rules are enforced in
        // resolveType.
        return paramCount >= 1;
    }

    @Override
    public String getName() {
        return messages[12];
    }

    @Override
    public String getSyntax(boolean includeParams) {
        return Messages.format(messages[1], getName());
    }

    @Override
    public String getDescription(boolean includeParams) {
        String result = Messages.get(messages[10]) + "\n" + Messages.get(messages[4]) + "\n" + Messages.get(messages[3]) + "\n" + Messages.get(messages[9]);
        // The parameter section adds a value looked up from the environment, so the long form can
        // differ between environments.
        if (includeParams)
            result += "\n" + Messages.format(messages[6], Environment2.INSTANCE.lookup(messages[13]));
        return result;
    }

    @Override
    public String getAlias() {
        return messages[8];
    }

    @Override
    public boolean isReady() {
        return false;
    }

    // Static Fields

    private static final String[] messages;

    static {
        // Decodes the message table
        {
            // Fills the fifteen-slot messages table in blocks; messages must be assigned before
            // any getter runs, and the delegate is created in the same block, so both exist once
            // the class is loaded.
            int count = 15;
            String[] out = new String[count];
            int index = 0;
            String defining = "";
            int limit = defining.length();
            String text;
            int position = -1;
            char block = 41;
            int blockSize = 64;
            boolean secondPart = false;
            if (defining.length() != 0) R:
            while (true) {
                position += 1;
                text = defining.substring(position, position + block);
                char[] chars = text.toCharArray();
                int i = 0;
                do {
                    chars[i] = (char) ((int) chars[i] ^ (blockSize ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 67 : 46 : 107 : 37 : 38 : 5 : 80)));
                    ++i;
                } while (i < chars.length);
                String out0 = (new String(chars)).intern();
                out[index++] = out0;
                position += block;
                if (position < limit) {
                    block = defining.charAt(position);
                    continue R;
                }
                if (secondPart)
                    break R;
                // The second part is decoded with another key base
                block = 4;
                limit = 0;
                defining = "";
                position = -1;
                blockSize = 96;
                secondPart = true;
            }
            messages = out;
            delegate = new ScriptFunction();
        }
    }

    /**
     * Shared by all instances; being public and non-final it can be replaced from elsewhere, and
     * both evaluate methods read it on each call.
     */
    public static ScriptFunction delegate;
}
