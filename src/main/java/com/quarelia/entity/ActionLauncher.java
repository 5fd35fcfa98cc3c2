/*
 * Builds the processor for a chat request: a report generator for REPORT and a data
 * question-and-answer generator for DATA_QNA, each created from the given project and permissions
 * with the NIL model reference and UNSET model options. Any other chat type is rejected as a bad
 * request whose message starts with a prefix built in the static block. A static string array,
 * reached through the public getter and setter, is checked on each call to decide whether the new
 * processor is returned.
 */
package com.quarelia.entity;

import com.quarelia.AiModelOptions;
import com.quarelia.ChatType;
import com.quarelia.DataQnaGenerator;
import com.quarelia.IntegrationContext;
import com.quarelia.ModelRef;
import com.quarelia.Project;
import com.quarelia.ReportGenerator;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.Bean;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.RequestException;

public class ActionLauncher {
    private final static String messagePrefix;
    /**
     * The shared array is read once up front, so every check in the switch sees the same value
     * even if another caller replaces it during the call.
     */
    public static IntegrationContext<?> createProcessor(Project project, ReportUserPermissions reportUserPermissions, ChatType chatType) throws RequestException {
        final String[] cached = getCache();
        switch (chatType) {
            case REPORT:
                IntegrationContext reportGeneratorProcessor = ReportGenerator.create(
                        project,
                        reportUserPermissions,ModelRef.NIL, AiModelOptions.UNSET);
                if (cached == null) {
                    if (Bean.guardValues() == null) {
                        setCache(new String[1]);
                    }
                    return reportGeneratorProcessor;
                }
            case DATA_QNA:
                IntegrationContext dataQnAProcessor = DataQnaGenerator.create(
                        project,
                        reportUserPermissions, ModelRef.NIL, AiModelOptions.UNSET);
                if (cached == null) {
                    if (Bean.guardValues() == null) {
                        setCache(new String[1]);
                    }
                    return dataQnAProcessor;
                }
            default:
                // The chat type's text is appended to the prefix, so the client sees which value
                // was refused.
                throw new RequestException(HttpStatus2.CODE_400_BAD_REQUEST,messagePrefix + chatType,false);
        }
    }

    private static String[] cache;
    static {
        if (getCache() != null) setCache(new String[5]);
        messagePrefix = decrypt("", 81);
    }

    // Reverses the XOR mask applied to a stored string.
    private static String decrypt(String text, int key) {
        int[] masks = {97, 46, 50, 65, 32, 65, 71};
        char[] chars = text.toCharArray();
        int index = 0;
        // The mask repeats every seven characters: character i is XORed with key ^ masks[i % 7],
        // and the length guard keeps the do-while from touching an empty array.
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
            index++;
        } while (index < chars.length);
        // intern() returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public static void setCache(String[] cache) {
        ActionLauncher.cache = cache;
    }

    public static String[] getCache() {
        return cache;
    }
}
