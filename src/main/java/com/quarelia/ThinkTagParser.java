/*
 * Normalizes a Message2 so that reasoning and answer end up in reasoning_content and content. It
 * folds the reasoning field into reasoning_content and normalizes both strings with TextUtil. When
 * the settings allow reasoning but only content arrived, it splits reasoning out of content using
 * tag delimiters from TagDelimiters for the context. normalizeMessage is the entry point, and
 * extractReasoningTags and splitByTags are reached only through it, mutating the same message in
 * place.
 */
package com.quarelia;

import com.quarelia.util.TextUtil;

public class ThinkTagParser {
    /**
     * The checks guarded by this flag run only when assertions are enabled for this class.
     */
    static final boolean assertionsDisabled = !ThinkTagParser.class.desiredAssertionStatus();

    /**
     * Printed to stderr, followed by both values, when reasoning and reasoning_content disagree.
     * It is built once in the static initializer.
     */
    private static final String diagnosticMessage;

    /**
     * Mutates message in place, and throws ApiException2 when no usable text is left for the
     * current settings.
     */
    public static void normalizeMessage(IntegrationContext<?> context, Message2 message, StreamMode streamMode) throws ApiException2 {
        if (message.reasoning != null) {
            // Copies reasoning only into an absent reasoning_content. On a conflict the existing
            // reasoning_content wins and both values are logged. reasoning is then cleared, so
            // only one field carries reasoning afterwards.
            if (message.reasoning_content == null) {
                message.reasoning_content = message.reasoning;
            } else if (!message.reasoning.equals(message.reasoning_content)) {
                System.err.println(diagnosticMessage);
                System.err.println(message.reasoning);
                System.err.println(message.reasoning_content);
            }
            message.reasoning = null;
        }
        // Normalizing first means the null checks below see the normalized values.
        message.reasoning_content = TextUtil.normalize(message.reasoning_content);
        message.content = TextUtil.normalize(message.content);
        // With reasoning disabled, content alone is required.
        if (context.settings.isReasoningDisabled()) {
            if (!assertionsDisabled && message.reasoning_content != null) {
                throw new AssertionError();
            }
            if (message.content == null) {
                throw new ApiException2();
            }
            return;
        }
        if (message.reasoning_content == null && message.content == null) {
            throw new ApiException2();
        }
        // This branch is taken unless reasoning is present and content is null.
        if (message.reasoning_content == null || message.content != null) {
            if (message.reasoning_content == null && message.content != null) {
                // Reasoning may still be embedded in the content as tags
                extractReasoningTags(context, message, streamMode);
                // Normalized again, because splitting can leave padded or empty pieces.
                message.reasoning_content = TextUtil.normalize(message.reasoning_content);
                message.content = TextUtil.normalize(message.content);
                if (message.reasoning_content != null || message.content != null) {
                    return;
                }
                throw new ApiException2();
            }
            // Both fields are already present, so there is nothing to split.
            if (message.reasoning_content != null && message.content != null) {
                return;
            }
            throw new IllegalStateException();
        }
        if (message.reasoning_content.startsWith("")) {
            message.content = message.reasoning_content;
            message.reasoning_content = null;
            return;
        }
    }

    /**
     * Its caller guarantees that reasoning_content is null and content is non-null. The split uses
     * the openerPost and closerPost delimiters for the context.
     */
    private static void extractReasoningTags(IntegrationContext<?> context, Message2 message, StreamMode streamMode) throws ApiException2 {
        if (!assertionsDisabled && message.reasoning_content != null) {
            throw new AssertionError();
        }
        if (!assertionsDisabled && message.content == null) {
            throw new AssertionError();
        }
        TagDelimiters delimiters = TagDelimiters.forContext(context);
        splitByTags(context, message, streamMode, delimiters.openerPost, delimiters.closerPost);
    }

    private static void splitByTags(IntegrationContext<?> context, Message2 message, StreamMode streamMode, String opener, String closer) throws ApiException2 {
        int closerIndex = message.content.indexOf(closer);
        boolean singleShot = streamMode == StreamMode.SINGLE_SHOT;
        // Streaming output may be cut off in the middle of a tag.
        if (streamMode == StreamMode.STREAMING_PARTIAL) {
            // If all of the content so far is a prefix of the opener (opener "<r>", content "<"),
            // no decision is possible yet, so it throws.
            if (opener.startsWith(message.content)) {
                throw new ApiException2();
            }
            if (message.content.startsWith(opener)) {
                if (closerIndex >= 0) {
                    message.reasoning_content = message.content.substring(opener.length(), closerIndex);
                    message.content = message.content.substring(closerIndex + closer.length());
                    return;
                } else {
                    // Without a closer, everything after the opener is reasoning so far, minus any
                    // trailing partial closer, and content is left empty.
                    message.reasoning_content = stripTrailingPartial(message.content.substring(opener.length()), closer);
                    message.content = "";
                    return;
                }
            }
            if (!singleShot || message.content.trim().startsWith("")) {
                return;
            }
            if (closerIndex < 0) {
                message.reasoning_content = stripTrailingPartial(message.content, closer);
                message.content = "";
                return;
            } else {
                message.reasoning_content = message.content.substring(0, closerIndex);
                message.content = message.content.substring(closerIndex + closer.length());
                return;
            }
        }
        // Complete output: "<r> x </r> y" with closer "</r>" gives closerIndex 6, reasoning " x "
        // trimmed to "x", and content " y" trimmed to "y".
        if (message.content.startsWith(opener) && closerIndex >= 0) {
            message.reasoning_content = message.content.substring(opener.length(), closerIndex).trim();
            // Blank reasoning is stored as null rather than "".
            if (message.reasoning_content.isEmpty()) {
                message.reasoning_content = null;
            }
            message.content = message.content.substring(closerIndex + closer.length()).trim();
            return;
        }
        // Only in single-shot mode is text that comes before a lone closer, with no opener
        // anywhere, treated as reasoning.
        if (closerIndex >= 0 && !message.content.contains(opener) && singleShot) {
            message.reasoning_content = message.content.substring(0, closerIndex).trim();
            if (message.reasoning_content.isEmpty()) {
                message.reasoning_content = null;
            }
            message.content = message.content.substring(closerIndex + closer.length()).trim();
        }
    }

    // Drops a trailing fragment that could be the start of the closing tag
    private static String stripTrailingPartial(String tail, String closer) {
        // When overlappingSuffix yields a fragment, for example "</" for tail "abc</" and closer
        // "</r>", that many characters are cut, leaving "abc".
        String partialCloser = TextUtil.overlappingSuffix(tail, closer);
        if (partialCloser != null) {
            return tail.substring(0, tail.length() - partialCloser.length());
        }
        return tail;
    }

    static {
        // Decodes the diagnostic text printed on mismatching reasoning fields
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key = 0;
            switch (index % 7) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                    key = 56;
                    break;
                case 5:
                    key = 72;
                    break;
                default:
                    key = 31;
                    break;
            }
            // Each character is XORed with 100 ^ key, and the key cycles every seven positions
            // through index % 7.
            chars[index] = (char) (chars[index] ^ (100 ^ key));
        }
        diagnosticMessage = new String(chars).intern();
    }
}
