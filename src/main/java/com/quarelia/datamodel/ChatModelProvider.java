/*
 * Supplies a compute provider's list of chat models, its name and description, and whether a
 * project can use it, which depends only on the project having an API key. listItems returns just
 * the project's stored model config when OpenAiSupport finds one, and otherwise six prebuilt model
 * types in a fixed order. The name and description are read from a text table that the static
 * block decodes once when the class loads, before any instance method can run. getRunnableFactory
 * builds a new factory on every call.
 */
package com.quarelia.datamodel;

import com.quarelia.Project;

import java.util.ArrayList;
import java.util.List;

public class ChatModelProvider implements ComputeProvider {
    /**
     * Decoded texts: index 1 is returned as the name and index 0 as the description.
     */
    private static final String[] TEXTS;

    // Decodes the packed texts
    static {
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int offset = 0;
        // The first segment has this fixed length; each later segment's length is taken from the
        // single character that follows the previous segment.
        int segmentLength = 14;
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key depends on the character's position modulo 7, so the pattern repeats
                // every seven characters; XOR with the same value again would restore the input.
                switch (index % 7) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 108;
                        break;
                    case 4:
                        key = 74;
                        break;
                    case 5:
                        key = 29;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (117 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packed.length()) {
                break;
            }
            // The length character is skipped by the increment below, so the next substring starts
            // at the segment's first real character.
            segmentLength = packed.charAt(offset);
            offset++;
        }
        TEXTS = decoded;
    }

    @Override
    public List<SymbolInfo> listItems(Project project) {
        // Use the model from the stored config if there is one, otherwise the prebuilt set
        var items = new ArrayList<SymbolInfo>();
        AiModelConfig userSelectedInfo = OpenAiSupport.getProviderConfig(project);
        if (userSelectedInfo != null) {
            items.add(userSelectedInfo);
        } else {
            items.add(ChatModelType.GPT_4o_mini.toModel());
            items.add(ChatModelType.GPT_4o.toModel());
            items.add(ChatModelType.GPT_4_TURBO.toModel());
            items.add(ChatModelType.GPT_4.toModel());
            items.add(ChatModelType.GPT_3_5_TURBO.toModel());
            items.add(ChatModelType.GPT_3_5_TURBO_16K.toModel());
        }
        return items;
    }

    @Override
    public RunnableFactory getRunnableFactory() {
        return new RunnableFactory();
    }

    @Override
    public String getName() {
        return TEXTS[1];
    }

    @Override
    public String getDescription() {
        return TEXTS[0];
    }

    @Override
    public boolean accepts(Project project) {
        return OpenAiSupport.hasApiKey(project);
    }
}
