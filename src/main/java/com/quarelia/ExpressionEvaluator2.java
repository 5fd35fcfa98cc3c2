/*
 * Evaluates one expression context against one table row and turns failures into counted, reported
 * errors instead of letting them escape. isAfter picks the context by index and evaluates it. On
 * an EvaluationException it bumps errorCount and keeps a snapshot in lastError before possibly
 * reporting; other exceptions are only reported. WrappedException passes through untouched at each
 * stage. The constructor hands the superclass a BitSet sized to the table's row count, and a
 * static block fills the message table used in reports.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

import java.util.BitSet;

public final class ExpressionEvaluator2 extends TimedEvaluator {
    private static final String[] strings;

    /**
     * Every normal return is false, whether evaluation succeeds or fails; only a WrappedException
     * leaves the method, so callers see failures only through errorCount, lastError and the
     * reporter.
     */
    @Override
    protected boolean isAfter(int rowIndex, final int transformIndex) {
        Bean[] traceStart = BlockSource.getBeans();
        final int rowNum = rowIndex;
        final ErrorContext expr = this.contexts[transformIndex];
        try {
            expr.evaluate(this.table, rowNum);
            return false;
        } catch (WrappedException e) {
            // A WrappedException is rethrown as is, so it is never counted or reported here.
            throw e;
        } catch (Exception e) {
            try {
                // Each EvaluationException overwrites lastError, so only the most recent failure
                // is kept while errorCount totals them all.
                if (e instanceof EvaluationException) {
                    this.errorCount++;
                    this.lastError = new ExceptionSnapshot(-1, rowNum, (EvaluationException) e, expr.expression);
                    // With no beans from BlockSource the failure is only counted; otherwise it is
                    // also reported below.
                    if (traceStart == null) {
                        return false;
                    }
                }
            } catch (WrappedException e2) {
                throw passThrough(e2);
            }
            try {
                // Non-evaluation exceptions always reach this report, which carries the row number
                // and the expression text.
                new ErrorReporter2().withMessage(strings[0], e).add(strings[2] + rowNum).add(strings[1] + expr.expression).report();
                return false;
            } catch (WrappedException e3) {
                throw passThrough(e3);
            }
        }
    }

    private static WrappedException passThrough(WrappedException e) {
        return e;
    }

    public int errorCount = 0;
    public ExceptionSnapshot lastError = null;

    ExpressionEvaluator2(DataTable source, final ErrorContext expr, boolean logErrors, final TaskNode task) throws EvaluationException, TaskException {
        // The BitSet starts with room for one bit per row of the source table.
        super(source, expr, logErrors, task, new BitSet(source.getRowCount()));
    }
    // Decodes the string table
    static {
        String[] decoded = new String[3];
        int decodedIndex = 0;
        String text = "";
        int textLength = text.length();
        // Fifty-five is the length of the first segment; each later length is read from the
        // character that follows the previous segment.
        int cycleLength = 55;
        int cycleIndex = -1;
        if (text.length() == 0) strings = decoded; else label10: while (true) {
            ++cycleIndex;
            char[] chars = text.substring(cycleIndex, cycleIndex + cycleLength).toCharArray();
            int charCount = chars.length;
            int i = 0;
            int currentLength = charCount;
            char[] currentChars = chars;
            int key = 78;
            boolean moreChars;
            if (charCount <= 1) {
                moreChars = true;
            } else {
                moreChars = false;
            }
            while (true) {
                if (moreChars) {
                    int charIndex = i;
                    while (true) {
                        char value = currentChars[charIndex];
                        int maskChar;
                        // Each character is XORed with the key combined with one of seven masks
                        // picked by its position modulo 7.
                        switch (i % 7) {
                            case 0:
                                maskChar = 105;
                                break;
                            case 1:
                                maskChar = 100;
                                break;
                            case 2:
                                maskChar = 102;
                                break;
                            case 3:
                                maskChar = 51;
                                break;
                            case 4:
                                maskChar = 76;
                                break;
                            case 5:
                                maskChar = 34;
                                break;
                            default:
                                maskChar = 16;
                        }
                        currentChars[charIndex] = (char) (value ^ (key ^ maskChar));
                        ++i;
                        if (key != 0) {
                            break;
                        }
                        charIndex = key;
                    }
                    moreChars = false;
                    continue;
                }
                if (currentLength <= i) {
                    String newString = new String(currentChars).intern();
                    decoded[decodedIndex++] = newString;
                    if ((cycleIndex += cycleLength) < textLength) {
                        cycleLength = text.charAt(cycleIndex);
                        break;
                    }
                    strings = decoded;
                    break label10;
                }
                moreChars = true;
            }
        }
    }
}
