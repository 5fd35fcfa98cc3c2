/*
 * Builds OpenAiService clients for a project. getBaseUrl and findApiKey look up the project's
 * integration and yield values only when its settings are CustomAiProviderSettings; createConfig
 * turns the found identifier into a FieldDescriptor. createTask combines these with a
 * Retrofit/OkHttp service and hands everything to the chat client's stream5. buildService also
 * reads a static base URL override and falls back to an entry of the static string table when no
 * base URL is given.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.theokanning.openai.client.OpenAiApi;
import com.theokanning.openai.service.OpenAiService;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class OpenAiClientFactory {
    public static String getBaseUrl(com.quarelia.Project p) {
        // Uses UNKNOWN as the model and NONE as the options, so the result depends only on the
        // project; a missing integration or another settings type gives null.
        final com.quarelia.IntegrationContext t = com.quarelia.Integrations.registry.findIntegration(p, com.quarelia.ModelRef.UNKNOWN, com.quarelia.AiModelOptions.NONE);
        if (t != null) {
            if (t.settings instanceof com.quarelia.CustomAiProviderSettings) {
                final com.quarelia.CustomAiProviderSettings s = (com.quarelia.CustomAiProviderSettings) t.settings;
                return s.baseUrl;
            }
        }
        return null;
    }


    public static Runnable createTask(OpenAiChatClient client, String prompt, ActionRegistry registry, OperationOptions settings, FieldConstraints parameters, SymbolInfo config, CallbackBuilder listeners) {
        // parameters.source is the project used both for the base URL and, when config is absent,
        // for the generated config, which createConfig may return as null.
        String baseUrl = getBaseUrl(parameters.source);
        if (config == null) {
            config = createConfig(parameters.source);
        }
        // Each task gets a new service with a 120-second read timeout; the prompt is passed both
        // as buildService's first argument and to stream5.
        return client.stream5(buildService(prompt, Duration.ofSeconds(120), baseUrl), registry, settings, config, listeners, parameters.source, prompt);
    }

    private static OpenAiService buildService(String apiKey, Duration timeout, String baseUrl) {
        String urlOverride = OpenAiClientFactory.getBaseUrlOverride();

        // A null timeout falls back to 10 seconds; createTask passes 120.
        if (timeout == null) {
            timeout = Duration.ofSeconds(10);
        }

        // A missing base URL takes the second table entry, so the default-Retrofit branch below is
        // reached only when that entry is null as well.
        if (baseUrl == null) {
            baseUrl = strings[1];
        }

        Retrofit retrofit;
        final ObjectMapper mapper = OpenAiService.defaultObjectMapper();
        // The pool keeps at most 5 idle connections and evicts each after 1 idle second; the read
        // timeout is given in milliseconds, e.g. 120 seconds becomes 120000.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .readTimeout(timeout.toMillis(), TimeUnit.MILLISECONDS)
        ;

        if (apiKey != null) {
            builder.addInterceptor(new AuthHeaderInterceptor(apiKey));
        }

        OkHttpClient client = builder.build();
        // The library's default Retrofit is used only when no base URL remains and an override
        // value exists; otherwise Retrofit is built with the resolved base URL, Jackson conversion
        // and RxJava2 call adapters.
        if (baseUrl == null && urlOverride != null) {
            retrofit = OpenAiService.defaultRetrofit(client, mapper);
        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return new OpenAiService(retrofit.create(OpenAiApi.class));
    }

    public static boolean hasBaseUrl(com.quarelia.Project project) {
        return getBaseUrl(project) != null;
    }

    /**
     * Returns the integration identifier rather than a settings field, under the same conditions
     * as getBaseUrl.
     */
    private static String findApiKey(com.quarelia.Project project) {
        final com.quarelia.IntegrationContext t = com.quarelia.Integrations.registry.findIntegration(project, com.quarelia.ModelRef.UNKNOWN, com.quarelia.AiModelOptions.NONE);
        if (t != null) {
            if (t.settings instanceof com.quarelia.CustomAiProviderSettings) {

                return t.identifier;
            }
        }
        return null;
    }

    public static FieldDescriptor createConfig(com.quarelia.Project project) {
        String key = findApiKey(project);
        if (key == null) {
            return null;
        } else {
            // The descriptor's first value is the first table entry with the key appended, and its
            // second is the bare key.
            return new FieldDescriptor(strings[0] + key, key);
        }
    }

    public static void setBaseUrlOverride(String baseUrlOverride) {
        OpenAiClientFactory.baseUrlOverride = baseUrlOverride;
    }

    public static String getBaseUrlOverride() {
        return baseUrlOverride;
    }

    /**
     * Static and shared by all callers; the static block sets it again during class
     * initialization.
     */
    private static String baseUrlOverride = "";

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        // Two entries: index 0 is used by createConfig and index 1 by buildService.
        final String[] decoded = new String[2];
        int count = 0;
        OpenAiClientFactory.setBaseUrlOverride("");
        String packed = "";
        int packedLength = "".length();
        char partLength = '\t';
        int position = -1;
        final int key = 17;
        // Each pass takes partLength characters after position, XORs each with key XOR a mask
        // chosen by index mod 7, stores the result, then reads the next segment's length from the
        // character right after the segment until the end is reached.
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(position);
        }

        strings = decoded;
    }
}
