/*
 * Sorts throwables raised around the JxBrowser embedded Chromium library into error descriptions
 * for the application. translate runs a fixed sequence of static predicates, and the first one
 * that matches decides the result. Each predicate checks the exception class, a message fragment
 * through ErrorInfo.hasMessage, and expected stack frames through StackTraceDumps.hasFrames. Some
 * predicates also check the cause, a flag, or the graphics environment. Every text comes from
 * STRINGS, which the static initializer fills once. Most predicates print a line to System.err
 * when they match, so calling them outside translate logs too.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.BrowserException;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelException;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCException;
import com.quarelia.util.AppState;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.Messages;
import com.quarelia.util.StackTraceDumps;

import java.awt.GraphicsEnvironment;
import java.util.ConcurrentModificationException;
import java.util.concurrent.TimeoutException;

public class BrowserErrorTranslator extends ErrorTranslator {
    /**
     * Every member reads this table by fixed index, so the order of the decoded chunks must match
     * the indices used below.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
    static {
        // count is the next free slot, and the table has room for 54 chunks in total across both
        // packed tables.
        final String[] decoded = new String[54];
        int count = 0;
        final String[] packedTables = { "", "" };
        // Only the first chunk of each table takes its length from here; each later length is the
        // character that follows the previous chunk.
        final char[] firstChunkLengths = { 'R', '\u001a' };
        final int[] tableKeys = { 79, 121 };
        // A character's mask is its table key XORed with rotatingKeys[index % 7], and index
        // restarts for every chunk; for example, in table 0 at index 8 the mask is 79 ^ 107 = 36.
        final int[] rotatingKeys = { 98, 107, 35, 111, 55, 33, 74 };
        for (int table = 0; table < packedTables.length; table++) {
            final String packed = packedTables[table];
            final int packedLength = packed.length();
            char chunkLength = firstChunkLengths[table];
            // Starting at -1 lets the increment at the top of the loop step over the length
            // character, so each chunk begins one past its length.
            int offset = -1;
            while (true) {
                offset++;
                final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (tableKeys[table] ^ rotatingKeys[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                // After this offset points at the next length character, or at or past the end
                // when the table is used up.
                offset += chunkLength;
                if (offset >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
        }
        STRINGS = decoded;
    }

    @Override
    protected ErrorInfo translate(final Throwable t) {
        if (isChannelTimeout(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[26]), Messages.get(STRINGS[4]), false, false, false, true);
        }
        if (isIllegalStateError(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[21]), false, false, false, true);
        }
        if (isNullPointerError(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[6]), false, false, false, true);
        }
        if (isNestedBrowserError(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[13]), false, false, false, true);
        }
        if (isIpcBrowserError(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[14]), false, false, false, true);
        }
        if (isHeadlessBrowserError(t)) {
            // Only here is a raw table entry appended to the looked-up text without passing
            // through Messages.get.
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[9]) + STRINGS[30], false, false, false, true);
        }
        if (isIpcError(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[22]), false, false, false, true);
        }
        if (isConcurrentModificationError(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[39]), false, false, false, true);
        }
        if (isBrowserFailure(t)) {
            return new ErrorInfo(t, Messages.get(STRINGS[11]), Messages.get(STRINGS[2]), false, false, false, true);
        }
        return null;
    }
    
    public static boolean isChannelTimeout(final Throwable t) {
        // The arguments are read before the class test, but they only matter for a
        // ChannelException that fails the first pattern.
        final String[] arguments = CommandLine.getArguments();
        if (t instanceof ChannelException) {
            final ChannelException channelException = (ChannelException) t;
            // This match needs all three conditions: the message fragment, a TimeoutException as
            // the direct cause, and the listed frames.
            if (ErrorInfo.hasMessage(channelException, STRINGS[35]) && channelException.getCause() instanceof TimeoutException && StackTraceDumps.hasFrames(t, STRINGS[41], STRINGS[16], STRINGS[50])) {
                return true;
            }
            if (arguments == null) {
                return false;
            }
        }
        // The second accepted shape is an IllegalStateException with its own message fragment and
        // five expected frames.
        return t instanceof IllegalStateException && ErrorInfo.hasMessage(t, STRINGS[52]) && StackTraceDumps.hasFrames(t, STRINGS[34], STRINGS[37], STRINGS[43], STRINGS[10], STRINGS[50]);
    }
    
    public static boolean isIllegalStateError(final Throwable t) {
        // Once the message matches, either of two frame sets is enough, and both begin with the
        // same frame entry.
        if (!(t instanceof IllegalStateException) || !ErrorInfo.hasMessage(t, STRINGS[38])) {
            return false;
        }
        if (StackTraceDumps.hasFrames(t, STRINGS[43], STRINGS[10], STRINGS[50])) {
            return true;
        }
        return StackTraceDumps.hasFrames(t, STRINGS[43], STRINGS[36], STRINGS[49]);
    }
    
    public static boolean isNullPointerError(final Throwable t) {
        return t instanceof NullPointerException && StackTraceDumps.hasFrames(t, STRINGS[47], STRINGS[17]);
    }
    
    public static boolean isNestedBrowserError(final Throwable t) {
        // Only a BrowserException whose direct cause is another BrowserException with the expected
        // message counts; that cause's message is what gets logged.
        if (!(t instanceof BrowserException) || !StackTraceDumps.hasFrames(t, STRINGS[19], STRINGS[19], STRINGS[19])) {
            return false;
        }
        final Throwable cause = t.getCause();
        if (!(cause instanceof BrowserException) || !ErrorInfo.hasMessage(cause, STRINGS[42])) {
            return false;
        }
        System.err.println(STRINGS[51] + cause.getMessage());
        return true;
    }
    
    /**
     * This is tried last in translate, and its frame pattern starts with a different entry from
     * the other browser checks.
     */
    public static boolean isBrowserFailure(final Throwable t) {
        if (!(t instanceof BrowserException) || !StackTraceDumps.hasFrames(t, STRINGS[18], STRINGS[19], STRINGS[19])) {
            return false;
        }
        final Throwable cause = t.getCause();
        // An IllegalStateException cause is judged only by its message and logged with its own
        // prefix. Any other cause must be a NullPointerException whose own frames match.
        if (cause instanceof IllegalStateException) {
            if (!ErrorInfo.hasMessage(cause, STRINGS[48])) {
                return false;
            }
            System.err.println(STRINGS[20] + cause.getMessage());
            return true;
        }
        if (!(cause instanceof NullPointerException) || !StackTraceDumps.hasFrames(cause, STRINGS[40], STRINGS[53], STRINGS[27])) {
            return false;
        }
        System.err.println(STRINGS[51] + cause.getMessage());
        return true;
    }
    
    public static boolean isIpcBrowserError(final Throwable t) {
        if (!(t instanceof BrowserException) || !StackTraceDumps.hasFrames(t, STRINGS[19], STRINGS[19], STRINGS[19])) {
            return false;
        }
        final Throwable cause = t.getCause();
        if (!(cause instanceof IPCException) || !ErrorInfo.hasMessage(cause, STRINGS[28])) {
            return false;
        }
        System.err.println(STRINGS[51] + cause.getMessage());
        return true;
    }
    
    public static boolean isHeadlessBrowserError(final Throwable t) {
        // Because of short-circuiting, FeatureFlags2.isTrace and GraphicsEnvironment.isHeadless
        // are consulted only after the class, frame and message tests pass. Both must be true.
        if (!(t instanceof BrowserException) || !StackTraceDumps.hasFrames(t, STRINGS[19], STRINGS[19], STRINGS[19]) || !ErrorInfo.hasMessage(t, STRINGS[33]) || !FeatureFlags2.isTrace() || !GraphicsEnvironment.isHeadless()) {
            return false;
        }
        System.err.println(STRINGS[0] + t.getMessage());
        return true;
    }
    
    public static boolean isIpcError(final Throwable t) {
        if (!(t instanceof IPCException)) {
            return false;
        }
        // This method accepts two IPCException shapes, each with a different message and frame
        // set, and each prints its own fixed line.
        if (ErrorInfo.hasMessage(t, STRINGS[12]) && StackTraceDumps.hasFrames(t, STRINGS[32], STRINGS[7], STRINGS[45], STRINGS[29], STRINGS[8])) {
            System.err.println(STRINGS[3]);
            return true;
        }
        if (!ErrorInfo.hasMessage(t, STRINGS[31]) || !StackTraceDumps.hasFrames(t, STRINGS[15])) {
            return false;
        }
        System.err.println(STRINGS[1]);
        return true;
    }
    
    public static boolean isConcurrentModificationError(final Throwable t) {
        // AppState.isActive is checked last, so a matching exception is still rejected while it
        // reports false.
        if (!(t instanceof ConcurrentModificationException) || !StackTraceDumps.hasFrames(t, STRINGS[24], STRINGS[23], STRINGS[44], STRINGS[46], STRINGS[5], STRINGS[15]) || !AppState.isActive()) {
            return false;
        }
        System.err.println(STRINGS[25]);
        return true;
    }
    
    // Returns the given exception unchanged.
    private static ChannelException passThrough(final ChannelException ex) {
        return ex;
    }
}
