package com.quarelia;

import java.util.regex.Matcher;

public class ExpressionResolver implements ParserContext {

    private final StringUtil2 context;

    private final CustomFieldResolver fieldResolver;
    private final ExpressionParser variableResolver;
    private final ExpressionParser2 pathResolver;

    public ExpressionResolver(final StringUtil2 context) {
        this.context = context;

        this.fieldResolver = new CustomFieldResolver(context, this);
        this.variableResolver = new ExpressionParser(context, this);
        this.pathResolver = new ExpressionParser2(context, this);
    }

    public String expand(final String text, final ComponentRegistry registry) {
        final Matcher matcher = ElParser.pattern.matcher(text);
        final StringBuilder expanded = new StringBuilder(2048);
        int lastAppended = 0;
        while (matcher.find()) {
            String found = matcher.group().trim();
            if (found.startsWith(strings[1]) && found.endsWith(strings[6])) {
                found = found.substring(2, found.length() - 2);
            }
            final CompletionResult resolved = resolve(found);

            registry.register(resolved.getKey(), resolved);

            expanded.append(text.substring(lastAppended, matcher.start()));
            expanded.append(strings[3] + resolved.getKey() + strings[0]);
            lastAppended = matcher.end();
        }
        if (lastAppended < text.length()) {
            expanded.append(text.substring(lastAppended));
        }
        return expanded.toString();

    }

    public CompletionResult resolve(final String expr) {
        TreeNode2 node = null;
        try {
            node = ElParser.parse(context.dataTable, expr).getTree();
        } catch (final ExpressionParseException e) {
            // Can't parse expression - continue with null
        }

        CompletionResult result = null;

        // First, try the field resolver
        if (expr.contains(strings[5])) {
            result = fieldResolver.resolve(node);
        }

        try {
            // If that failed, try the variable resolver
            if (result == null && expr.contains(strings[2])) {
                result = variableResolver.parse(node);
            }

            // If nothing was found, try the path resolver
            if (result == null) {
                result = pathResolver.parse(node);
            }
        } catch (final Exception e) {
            // Report the error but still return a result
            com.quarelia.util.ErrorReporter.report(strings[4], e, true);
        }

        // Fall back to a plain descriptor for the expression
        if (result == null) {
            result = new TypeDescriptor(StringUtil2.defaultType(), expr, null, null);
        }
        return result;
    }

    /**
     * Parses the expression and evaluates it against the given table.
     * Returns null if the expression is empty or can't be parsed.
     */
    public static String resolveStatic(final DataTable2 table, final String expr) {
        if (com.quarelia.util.TextUtil.isEmpty(expr)) {
            return null;
        }
        try {
            // Parse expression into TreeNode2
            final TreeNode2 expression = ElParser.parse(table, expr).getTree();

            // Evaluate the parsed expression
            return StringUtil2.format(table, expression, expression.getValueType());
            
        } catch (final ExpressionParseException e) {
            // Can't parse expression
        }

        return null;
    }

    private static final String[] strings;

    static {
        // Decodes the string table
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0002';
        int position = -1;
        if (encoded.length() == 0) strings = decoded; else outer: while (true) {
            int key = 65;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int end = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int checkFirst;
                if (charCount <= 1) {
                    checkFirst = 0;
                } else {
                    checkFirst = 1;
                }
                while (true) {
                    if (checkFirst != 0) {
                        if (end <= index) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            key = 120;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        checkFirst = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char current = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 42;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 1;
                                break;
                            case 3:
                                mask = 92;
                                break;
                            case 4:
                                mask = 70;
                                break;
                            case 5:
                                mask = 87;
                                break;
                            default:
                                mask = 72;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (xorKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            checkFirst = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = buffer;
                        targetIndex = chunkKey;
                    }
                }
            }
        }
    }
}
