package com.quarelia.entity;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.AiIntegrationType;
import com.quarelia.AiModelOptions;
import com.quarelia.AiProviderBase;
import com.quarelia.AiSettings2;
import com.quarelia.AiSettingsManager;
import com.quarelia.ChatClients;
import com.quarelia.ChatType;
import com.quarelia.ModelRef;
import com.quarelia.ProviderUsage;
import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.Strings;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProviderValidator {
    private static int[] flags;
    private static final String[] strings;

    public static AiSettingsAndIntegrationResponse validate(final AiSettingsAndIntegrationRequest aiSettingsAndIntegrationRequest, final Resource resource) {
        final AiSettingsAndIntegrationResponse aiSettingsAndIntegrationResponse = new AiSettingsAndIntegrationResponse();
        final AiSettings2 resolveKeyOr = AiSettingsManager.getInstance().resolveKeyOr(resource, aiSettingsAndIntegrationRequest.settings);
        final Map<String, Integer> countNames = countNames(resolveKeyOr.providers);
        aiSettingsAndIntegrationResponse.enabledProviderCount = 0;
        resolveKeyOr.providers.forEach(aiProviderBase -> {
            final int[] currentFlags = getFlags();
            if (!aiProviderBase.enabled) {
                aiSettingsAndIntegrationResponse.providerValidationResult.add(null);
                aiSettingsAndIntegrationResponse.providerWarnings.add(null);
                return;
            }
            aiSettingsAndIntegrationResponse.enabledProviderCount++;
            if (Strings.isBlank(aiProviderBase.name)) {
                aiSettingsAndIntegrationResponse.providerValidationResult.add(Messages.of(ProviderValidator.strings[2]));
                aiSettingsAndIntegrationResponse.providerWarnings.add(null);
                return;
            }
            if (countNames.get(aiProviderBase.name.toLowerCase(Locales.DEFAULT)) > 1) {
                aiSettingsAndIntegrationResponse.providerValidationResult.add(Messages.of(ProviderValidator.strings[1]));
                aiSettingsAndIntegrationResponse.providerWarnings.add(null);
                return;
            }
            try {
                for (final AiIntegrationType type : AiIntegrationType.values()) {
                    if (aiProviderBase.isUsedFor(type)) {
                        aiProviderBase.checkUsage(ProviderUsage.INTEGRATION_USE, type);
                    }
                    if (currentFlags == null) {
                        break;
                    }
                }
                aiSettingsAndIntegrationResponse.providerValidationResult.add(null);
            } catch (ValidationException validationException) {
                aiSettingsAndIntegrationResponse.providerValidationResult.add(validationException.toMessage());
            }
            final List<String> warnings = aiProviderBase.getWarnings();
            aiSettingsAndIntegrationResponse.providerWarnings.add(warnings.isEmpty() ? null : String.join(ProviderValidator.strings[0], warnings));
        });
        final int[] currentFlags = getFlags();
        final Iterator<ChatType> iterator = ChatType.all().iterator();
        while (iterator.hasNext()) {
            final ChatType chatType = iterator.next();
            final AbstractAiIntegration integration = resolveKeyOr.getIntegration(chatType);
            if (!integration.isEnabled()) {
                aiSettingsAndIntegrationResponse.integrationValidationMapping.put(chatType, null);
                if (currentFlags != null) {
                    continue;
                }
                Bean.setState(new String[5]);
            }
            try {
                integration.validate();
                ChatClients.forType(chatType).check(resolveKeyOr, ModelRef.NIL, AiModelOptions.UNSET);
                aiSettingsAndIntegrationResponse.integrationValidationMapping.put(chatType, null);
            } catch (ValidationException validationException) {
                aiSettingsAndIntegrationResponse.integrationValidationMapping.put(chatType, validationException.toDetail());
            }
            if (currentFlags == null) {
                break;
            }
        }
        return aiSettingsAndIntegrationResponse;
    }
    
    private static Map<String, Integer> countNames(final List<AiProviderBase> list) {
        final int[] currentFlags = getFlags();
        final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        final Iterator<AiProviderBase> iterator = list.iterator();
        while (iterator.hasNext()) {
            final AiProviderBase aiProviderBase = iterator.next();
            if (Strings.isBlank(aiProviderBase.name)) {
                continue;
            }
            final String lowerCase = aiProviderBase.name.toLowerCase(Locales.DEFAULT);
            hashMap.put(lowerCase, hashMap.getOrDefault(lowerCase, 0) + 1);
            if (currentFlags == null) {
                break;
            }
        }
        return hashMap;
    }

    public static void setFlags(final int[] flags) {
        ProviderValidator.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
    
    static {
        final int[] initialFlags = new int[4];
        setFlags(initialFlags);
        // Decodes the obfuscated string table
        final String s = "";
        final int length = s.length();
        char c = '\u0002';
        int n = -1;
        final String[] strings2 = new String[3];
        int n2 = 0;
        if (s.length() != 0) while (true) {
            ++n;
            final char[] charArray = s.substring(n, n + c).toCharArray();
            int j = 0;
            do {
                charArray[j] ^= (char) (127 ^ g(j));
                ++j;
            } while (j < charArray.length);
            strings2[n2++] = new String(charArray).intern();
            if ((n += c) < length) {
                c = s.charAt(n);
            } else {
                break;
            }
        }
        strings = strings2;
    }
    
    private static int g(final int n) {
        switch (n % 7) {
            case 6: {
                return 125;
            }
            case 5: {
                return 54;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 124;
            }
            case 2: {
                return 55;
            }
            case 1: {
                return 98;
            }
            case 0: {
                return 42;
            }
            default: {
                return 125;
            }
        }
    }
}
