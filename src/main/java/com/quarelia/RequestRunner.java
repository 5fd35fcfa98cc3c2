/*
 * Evaluates a tree node's expression on behalf of callers in two ways. `fetchWithTimeout` hands
 * the work to a `RequestTask` run with a limit of 3000. `fetchWithFallback` evaluates the node's
 * component text with a fresh `ErrorContext`, then retries through the caller's context when that
 * fails. In both, a non-negative index selects evaluation against a `DataTable2` row, while a
 * negative one evaluates without a row.
 */
package com.quarelia;

import com.quarelia.util.GuardException;

class RequestRunner {
    /**
     * Index 1 is the name given to the `RequestTask`; index 0 prefixes the stderr message logged
     * on runtime failures.
     */
    private static final String[] STRINGS;

    // decodes the class's string constants
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '&';
        int offset = -1;
        if (packedLength == 0) STRINGS = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (86 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            STRINGS = decoded;
            break;
        }
    }

    static Object fetchWithTimeout(String str, TreeNode2 treeNode2, ErrorContext errorContext, DataTable2 dataTable2, NameFilter2 nameFilter2, AbstractEvaluator abstractEvaluator, int i) throws GuardException, EvaluationException {
        // All arguments pass straight through to the task, and the task's result or exception is
        // returned unchanged.
        return new RequestTask(STRINGS[1], str, treeNode2, errorContext, dataTable2, nameFilter2, abstractEvaluator, i).execute(3000);
    }

    static Object fetchWithFallback(String str, TreeNode2 treeNode2, ErrorContext errorContext, DataTable2 dataTable2, NameFilter2 nameFilter2, AbstractEvaluator abstractEvaluator, int i) throws EvaluationException {
        try {
            try {
                String trim = treeNode2.getComponent().trim();
                if (trim.endsWith("")) {
                    trim = trim.substring(0, trim.length() - 1).trim();
                }
                // The fresh context must be configured with the filter and evaluator before
                // `evaluate` is called.
                ErrorContext errorContext3 = new ErrorContext(trim);
                errorContext3.configure(nameFilter2, abstractEvaluator);
                // For example, `i` = 2 evaluates against row 2 of `dataTable2`, while `i` = -1
                // evaluates the expression on its own.
                if (i >= 0) {
                    return errorContext3.evaluate(dataTable2, i);
                }
                return errorContext3.evaluate();
            } catch (EvaluationException e2) {
                // With no fallback context, the first evaluation error goes straight to the
                // caller.
                if (errorContext == null) {
                    throw e2;
                }
                try {
                    errorContext.configure(nameFilter2, abstractEvaluator);
                    if (i >= 0) {
                        ((LazyClassResolver) errorContext.resolver).index = i;
                    }
                    return ErrorContext.evaluate(treeNode2, errorContext.resolver);
                } catch (EvaluationException e3) {
                    // the fallback failed as well; report the original error
                    throw e2;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures from either path are logged with `str` as context, then rethrown
            // unchanged.
            System.err.println(STRINGS[0] + str);
            throw e;
        }
    }
}
