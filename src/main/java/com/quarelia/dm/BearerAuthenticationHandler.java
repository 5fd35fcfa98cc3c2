package com.quarelia.dm;

import com.quarelia.util.Localizer;
import com.quarelia.util.TextUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import com.quarelia.datamodel.BearerBatchHttpAuthenticationOptions;
import com.quarelia.datamodel.ValueMapper;
import com.quarelia.datamodel.TokenParameterMapper;

public class BearerAuthenticationHandler implements BatchAuthenticationHandler<BearerBatchHttpAuthenticationOptions> {

    public static final BearerAuthenticationHandler INSTANCE;
    private static final String[] STRINGS;

    // Decodes the class's string constants
    static {
        String[] strings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0006';
        int position = -1;
        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (15 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        STRINGS = strings;
        INSTANCE = new BearerAuthenticationHandler();
    }

    private BearerAuthenticationHandler() {
    }

    @Override
    public String getName() {
        return Localizer.localize(STRINGS[0]);
    }

    @Override
    public Set<String> getTokens(BearerBatchHttpAuthenticationOptions auth) {
        if (TextUtil.isEmpty(auth.tokenField)) {
            return Collections.emptySet();
        }
        return Set.of(auth.tokenField);
    }

    @Override
    public Set getRequiredTokens(BearerBatchHttpAuthenticationOptions auth) {
        return Set.of(STRINGS[1]);
    }

    @Override
    public ValueMapper create(BearerBatchHttpAuthenticationOptions auth, List tokens) {
        return new TokenParameterMapper(auth, tokens);
    }

    @Override
    public void release(BearerBatchHttpAuthenticationOptions auth) {
    }
}
