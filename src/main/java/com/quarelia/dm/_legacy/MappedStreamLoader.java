/*
 * Imports a JSON input stream into the task's handler using a pivot mapping. It wraps the input so
 * that the same stream serves both charset detection and the JSON read, takes the mapping from the
 * JSON tree-parse options, and when that mapping is missing or invalid it loads a model from the
 * task's resource instead. JsonImportWriter runs only when a valid mapping is available; otherwise
 * nothing is imported. A ModelException is turned into a coded exception whose message is decoded
 * when the class is loaded.
 */
package com.quarelia.dm._legacy;

import com.quarelia.JsonTreeParseOptions;
import com.quarelia.ModelException;
import com.quarelia.PivotConfig;
import com.quarelia.StreamAdapter;
import com.quarelia.bean.Bean;
import com.quarelia.util.MarkableInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class MappedStreamLoader extends BaseComponentTask {
    private static final String errorMessage;

    @Override
    public void read(final InputStream input) throws IOException {
        AccessLevel2.getBeanCache();
        final MarkableInputStream in = new MarkableInputStream(input);
        // The options' charset, or its default, is passed to the detector along with the stream.
        final Charset charset = com.quarelia.util.CharsetDetector.detectCharset(in, this.options.getCharsetOrDefault());
        try {
            // The tree-parse options are cast to the JSON type; when none are set, default JSON
            // options are used.
            JsonTreeParseOptions options = (JsonTreeParseOptions) this.options.getTreeParseOptions();
            if (options == null) {
                options = new JsonTreeParseOptions();
            }
            PivotConfig pivotConfig = options.mapping;
            // Fallback: the model is loaded from the task's resource with the detected charset and
            // a new AccessLevel2 held in a ValueHolder.
            if (pivotConfig == null || !pivotConfig.isValid()) {
                final AccessLevel2 accessLevel = new AccessLevel2();
                final ValueHolder holder = new ValueHolder<>(accessLevel);
                pivotConfig = LegacyUiHelper.loadModel(null, new StreamAdapter(this.resource), charset, holder);
            }
            // This check is repeated because loadModel may also return null or an invalid config.
            if (pivotConfig != null && pivotConfig.isValid()) {
                new JsonImportWriter(pivotConfig, this.handler).readJson(in, charset);
            }
        } catch (ModelException e) {
            // Any ModelException from the mapping or the import is reported as a CodedException
            // carrying only the decoded message.
            throw new com.quarelia.util.CodedException(errorMessage);
        }
        if (Bean.current() == null) {
            AccessLevel2.setBeanCache(new Bean[5]);
        }
    }

    @Override
    public MappedStreamLoader copy() {
        return new MappedStreamLoader();
    }

    // Decodes the error message.
    static {
        // Each char is XORed with 101 XOR a key that cycles with its index mod 7, and the result
        // is interned as the error message.
        final char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            final int key;
            switch (j % 7) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 61;
                    break;
                case 4:
                    key = 44;
                    break;
                case 5:
                    key = 119;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (101 ^ key));
            j++;
        } while (j < chars.length);
        errorMessage = new String(chars).intern();
    }
}
