/*
 * Lays out a formula's tokens as indented text that wraps within a maximum line width.
 * normalizeTokens edits the token list in place in four passes: it drops line breaks and most
 * whitespace, rewrites identifiers bound to expression nodes or calculated fields, spaces commas
 * and binary operators, then inserts line breaks with tab indents unless a bracket's contents or
 * the next argument fit on the line. widthBefore, findForwardMatch and findBackwardMatch measure
 * the current line and find matching tokens for those choices.
 */
package com.quarelia;

import java.util.ArrayList;

public class TextFormatter
{
    /**
     * Width limit for the layout pass; widths count characters, so each tab counts as one.
     */
    final int maxLineWidth;
    private static final String[] STRINGS;

    // Decodes the encoded string table
    static
    {
        String[] decoded = new String[2];
        int decodedCount = 0;
        String source = "";
        int sourceLength = "".length();
        char partLength = '\u001c';
        int position = -1;
        if (sourceLength == 0) STRINGS = decoded; else outer: while (true)
        {
            position++;
            char[] part = source.substring(position, position + partLength).toCharArray();
            int partSize = part.length;
            int index = 0;
            int limit = partSize;
            char[] buffer = part;
            int key = 97;
            int state;
            if (partSize <= 1)
                state = 0;
            else
                state = 1;
            while (true)
            {
                if (state == 0)
                {
                    int currentKey = key;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true)
                    {
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7)
                        {
                            case 0:
                                mask = 3;
                                break;
                            case 1:
                                mask = 50;
                                break;
                            case 2:
                                mask = 88;
                                break;
                            case 3:
                                mask = 65;
                                break;
                            case 4:
                                mask = 89;
                                break;
                            case 5:
                                mask = 28;
                                break;
                            default:
                                mask = 69;
                                break;
                        }
                        target[targetIndex] = (char)(original ^ (currentKey ^ mask));
                        index++;
                        if (key != 0)
                            break;
                        currentKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= index)
                {
                    decoded[decodedCount++] = new String(buffer).intern();
                    if ((position += partLength) < sourceLength)
                    {
                        partLength = source.charAt(position);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    TextFormatter(int maxLineWidth)
    {
        this.maxLineWidth = maxLineWidth;
    }

    /**
     * The text is returned only if the filter opens it; on a FormulaException the error and the
     * text are reported and null is returned. normalizeTokens edits the list from getAllTokens in
     * place.
     */
    String formatAndSend(ErrorContext error, NameFilter2 commandsFilter)
    {
        String result = normalizeTokens(error.getTree().getAllTokens());

        try
        {
            commandsFilter.open(result);
            return result;
        }
        catch (FormulaException e)
        {
            String debug = STRINGS[0] + error + "\n" + result;
            com.quarelia.util.ErrorReporter2.report((Object)debug, (Throwable)e);
            return null;
        }
    }

    String formatText(String formula)
    {
        ArrayList<Token2> tokens = new FormulaFormatter().tokenize(formula);
        return normalizeTokens(tokens);
    }

    // The text as an HTML label shows it: its HTML special characters escaped
    static String format(String text)
    {
        return com.quarelia.util.TextUtil.escapeHtml(text);
    }

    /**
     * The template with the id and the path filled in ({0} and {1}), each escaped as {@link #format(String)} escapes
     * a text; the context is the browser whose page the text is made for (ScriptBridge.getContext).
     */
    static String format(AbstractBrowser context, String template, String id, String path)
    {
        return java.text.MessageFormat.format(template, format(id), format(path));
    }

    /**
     * Each pass relies on the ones before it; for example, the layout pass removes the space that
     * the spacing pass put after a comma when it breaks the line there.
     */
    private String normalizeTokens(ArrayList<Token2> tokens)
    {
        // Remove line breaks and whitespace that is not next to a square bracket
        for (int i = 0; i < tokens.size(); i++)
        {
            Token2 token = tokens.get(i);
            if (token.type == FormulaFormatter.NEWLINE)
            {
                // Stepping i back after a removal makes the loop check the token that slid into
                // this index.
                tokens.remove(i--);
                continue;
            }
            if (token.type == FormulaFormatter.WHITESPACE)
            {
                // Whitespace survives only next to a field reference token; for tokens a, space,
                // +, space, field reference, only the second space is kept.
                boolean preceelingCloseBracket = (i > 0 && tokens.get(i-1).type == FormulaFormatter.FIELD_REFERENCE);
                boolean followingCloseBracket = (i < tokens.size() - 1 && tokens.get(i+1).type == FormulaFormatter.FIELD_REFERENCE);
                if (!preceelingCloseBracket && !followingCloseBracket)
                {
                    tokens.remove(i--);
                    continue;
                }
            }
        }

        // Hack: Fixup namespace functions
        for (int i = 0; i < tokens.size() - 1; i++)
        {
            Token2 token = tokens.get(i);
            if (token.type == FormulaFormatter.IDENTIFIER)
            {
                if (token.getBinding() instanceof ExpressionNode)
                {
                    Token2 nextToken = tokens.get(i + 1);
                    if (nextToken.type != FormulaFormatter.OPEN_BRACKET)
                    {
                        System.err.println(token + STRINGS[1] + nextToken);
                        // Both inserted brackets have empty text, so the rendered string is
                        // unchanged but the layout pass sees an empty bracket pair; the two
                        // increments leave i on the identifier, and the loop resumes after it.
                        tokens.add(i++, new Token2(FormulaFormatter.OPEN_BRACKET, "", -1));
                        tokens.add(i++, new Token2(FormulaFormatter.CLOSE_BRACKET, "", -1));
                    }
                    continue;
                }
                // Calculated fields become field references only after whitespace removal, so
                // spaces beside them are already gone unless another field reference was adjacent.
                if (token.getBinding() instanceof CalculatedField)
                {
                    // Replace a field token with a field reference token
                    tokens.set(i, new Token2(FormulaFormatter.FIELD_REFERENCE, FormulaFormatter.toFieldReference(token.text), -1));
                }
            }
        }

        // Add spaces after commas and around binary operators
        for (int i = 1; i < tokens.size(); i++)
        {
            Token2 prevToken = tokens.get(i-1);
            if (prevToken.type == FormulaFormatter.COMMA)
            {
                // The extra i++ plus the loop's step skip both the new space and the token after
                // it; [a, ',', b] becomes [a, ',', ' ', b] and the loop ends.
                tokens.add(i++, new Token2(FormulaFormatter.WHITESPACE, " ", -1)); // add space after it
                continue;
            }
            if (prevToken.type.isBinaryOperator())
            {
                // The insert shifts the operator to index i, so i++ moves past it before the
                // second space goes in; [a, +, b] becomes [a, ' ', +, ' ', b].
                tokens.add(i-1, new Token2(FormulaFormatter.WHITESPACE, " ", -1)); // add space before operator
                i++;
                tokens.add(i++, new Token2(FormulaFormatter.WHITESPACE, " ", -1)); // add space after operator
                continue;
            }
        }

        // Split formula lines by sub expression
        int bracketCount = 0;
        // bracketCount is the indent depth: each break inserts a whitespace token holding a
        // newline plus that many tabs. The depth rises after an opening bracket whose group does
        // not fit on the line and falls before each closing bracket the loop reaches.
        for (int i = 1; i < tokens.size(); i++)
        {
            Token2 prevToken = tokens.get(i-1);
            Token2 currToken = tokens.get(i);
            if (prevToken.type == FormulaFormatter.COMMA)
            {
                // The next argument is kept on this line if it fits, unless the comma follows a
                // closing bracket whose opening bracket is not on the current line, meaning a
                // group already split across lines; in that case the comma always breaks.
                if (i < 2 || tokens.get(i-2).type != FormulaFormatter.CLOSE_BRACKET || findBackwardMatch(tokens, i-2, FormulaFormatter.OPEN_BRACKET) >= 0)
                {
                    int forwardMatch = findForwardMatch(tokens, i-1, FormulaFormatter.COMMA);
                    if (forwardMatch >= 0)
                    {
                        // After the loop's step, the matched comma or closing bracket becomes the
                        // current token and is handled as usual.
                        i = forwardMatch - 1; // jump forward to the next comma or close bracket
                        continue;
                    }
                }

                // Split after comma
                if (currToken.type == FormulaFormatter.WHITESPACE)
                    tokens.remove(i);
                // The newline replaces the space after the comma, so the next argument starts a
                // new line at the current indent.
                tokens.add(i++, new Token2(FormulaFormatter.WHITESPACE, "\n" + com.quarelia.util.TextUtil.repeat("\t", bracketCount), -1));
                continue;
            }

            // Omit split if the bracket is immediately closed again
            if (prevToken.type == FormulaFormatter.OPEN_BRACKET && currToken.type == FormulaFormatter.CLOSE_BRACKET)
            {
                continue;
            }

            // Indent after an open bracket unless its contents fit on the line
            if (prevToken.type == FormulaFormatter.OPEN_BRACKET)
            {
                // The first closing bracket at depth zero is this bracket's partner; the result is
                // -1 once the running width passes the limit.
                int forwardMatch = findForwardMatch(tokens, i-1, FormulaFormatter.CLOSE_BRACKET);
                if (forwardMatch >= 0)
                {
                    // Jumping to the closing bracket skips the nested tokens and that bracket, so
                    // bracketCount is left unchanged for a group kept on one line.
                    i = forwardMatch; // jump forward to close bracket
                    continue;
                }
                bracketCount++;
                tokens.add(i++, new Token2(FormulaFormatter.WHITESPACE, "\n" + com.quarelia.util.TextUtil.repeat("\t", bracketCount), -1));
                continue;
            }

            // Tab back on close bracket
            if (currToken.type == FormulaFormatter.CLOSE_BRACKET)
            {
                bracketCount--;
                tokens.add(i++, new Token2(FormulaFormatter.WHITESPACE, "\n" + com.quarelia.util.TextUtil.repeat("\t", bracketCount), -1));
                continue;
            }

            // Break at whitespace when the next token would start past the line width
            if (currToken.type == FormulaFormatter.WHITESPACE && i < tokens.size() - 1)
            {
                // widthBefore(i + 1) includes this whitespace token, so it gives the column where
                // the next token would start; a line holding 'abc ' gives 4.
                int nextTokenStartX = widthBefore(tokens, i + 1);
                if (nextTokenStartX > maxLineWidth)
                {
                    tokens.set(i, new Token2(FormulaFormatter.WHITESPACE, "\n" + com.quarelia.util.TextUtil.repeat("\t", bracketCount), -1)); // Insert line break instead
                    continue;
                }
            }
        }

        // Re-render final lines
        StringBuilder s = new StringBuilder();
        for (Token2 token : tokens)
        {
            s.append(token.text);
        }
        return s.toString();
    }

    /**
     * Walks back from index - 1 summing text lengths until a token containing a newline, which
     * adds only the text after its last newline; with no newline the sum runs to the list's start.
     * For ['\n\t', 'abc', ' '] and index 3: 1 + 3 + 1 = 5.
     */
    private static int widthBefore(ArrayList<Token2> tokens, int index)
    {
        int width = 0;
        for (int i = index - 1; i >= 0; i--)
        {
            Token2 token = tokens.get(i);
            int k = token.text.lastIndexOf(10);
            if (k < 0)
            {
                width += token.text.length();
                continue;
            }
            else
            {
                width += token.text.length() - k - 1;
                break;
            }
        }
        return width;
    }

    /**
     * Returns the index of the first token after startIndex at bracket depth zero that has
     * findType or is a closing bracket. It returns -1 at the end of the list or once the width
     * goes past maxLineWidth; that width counts the line up to startIndex plus the tokens passed,
     * but not the start token or the match.
     */
    private int findForwardMatch(ArrayList<Token2> tokens, int startIndex, Option findType)
    {
        int depth = 0;
        int lineWidth = widthBefore(tokens, startIndex);
        for (int i = startIndex + 1; i < tokens.size(); i++)
        {
            Token2 token = tokens.get(i);

            if (depth == 0 && (token.type == findType || token.type == FormulaFormatter.CLOSE_BRACKET))
                return i;

            if (token.type == FormulaFormatter.OPEN_BRACKET)
                depth++;
            if (token.type == FormulaFormatter.CLOSE_BRACKET)
            {
                depth--;
                if (depth < 0)
                    return -1;
            }

            lineWidth += token.text.length();
            if (lineWidth > maxLineWidth)
                return -1;
        }
        return -1;
    }

    /**
     * Walks back from startIndex - 1 for a findType token at depth zero, counting closing brackets
     * up and opening ones down; a token holding a newline ends the search with -1, so only the
     * current line is searched.
     */
    private int findBackwardMatch(ArrayList<Token2> tokens, int startIndex, Option findType)
    {
        int depth = 0;
        for (int i = startIndex - 1; i >= 0; i--)
        {
            Token2 token = tokens.get(i);

            if (depth == 0 && token.type == findType)
                return i;

            if (token.text.contains("\n"))
                return -1;

            if (token.type == FormulaFormatter.CLOSE_BRACKET)
                depth++;
            if (token.type == FormulaFormatter.OPEN_BRACKET)
                depth--;
        }
        return -1;
    }
}
