/*
 * Offers one compute option backed by a project's AzureOpenAiSupport settings. accepts lets a
 * project through only when AzureOpenAiSupport reports it configured, and listItems returns that
 * project's AiModelConfig as its single item when one exists. getRunnableFactory hands out an
 * InputRequestBody. The name and description are the two strings built in the static block at
 * class load.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.Project;

public class PresetComputeProvider implements ComputeProvider {
    
    
    /**
     * Index 1 is returned as the provider name and index 0 as its description.
     */
    private static final String strings[];

    static {
        // The source is read in chunks, each preceded by a character giving its length. Every
        // chunk's characters are XORed with key and a salt chosen by position mod 7, and the chunk
        // is interned into decoded in order.
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        // Length of the first chunk; each later length is read from the character that follows the
        // chunk before it.
        char chunkLength = '&';
        int offset = -1;
        if (encoded.length() == 0) strings = decoded; else chunks: while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            final int limit = chars.length;
            int pos = 0;
            int key = 115;
            int state;
            if (limit <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int mask = key;
                    int index = pos;
                    while (true) {
                        final char current = chars[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 24;
                                break;
                            case 1:
                                salt = 56;
                                break;
                            case 2:
                                salt = 17;
                                break;
                            case 3:
                                salt = 27;
                                break;
                            case 4:
                                salt = 88;
                                break;
                            case 5:
                                salt = 87;
                                break;
                            default:
                                salt = 52;
                                break;
                        }
                        chars[index] = (char) (current ^ (mask ^ salt));
                        pos++;
                        // key is a nonzero constant, so each inner pass transforms a single
                        // character and returns to the state switch.
                        if (key != 0) {
                            break;
                        }
                        mask = key;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    decoded[count++] = new String(chars).intern();
                    // When offset passes the end of the source, every chunk has been decoded and
                    // strings is published.
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break chunks;
                }
                state = 0;
            }
        }
    }

    @Override
    public List<SymbolInfo> listItems(final Project project) {
        final List<SymbolInfo> result = new ArrayList<>();
	AiModelConfig presetSymbol = AzureOpenAiSupport.getConfig(project);
	if (presetSymbol!=null) {
	    result.add(presetSymbol);
        }
        return result;
    }

    @Override
    public TaskFactory getRunnableFactory() {
	// Returns a new InputRequestBody on every call.
	return new InputRequestBody();
    }

    @Override
    public boolean accepts(Project project) {
	return AzureOpenAiSupport.isConfigured(project);
    }

    @Override
    public String getName() {
	return strings[1];
    }

    @Override
    public String getDescription() {
	return strings[0];
    }
    
}
//eof
