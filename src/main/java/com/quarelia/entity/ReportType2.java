/*
 * Handles POST requests that ask for the list of choices for one AI setting and answers with an
 * OptionChoicesResponse. handle parses the text body, requires exactly one
 * AiSettingsAndIntegrationRequest bean, and routes by its type either to AiProviders, with an
 * integration type chosen from the provider name, or to AiIntegrations with the versioned
 * resource. A message scope opened before parsing collects warnings, which the finally block
 * copies into the response before closing the scope on every path once it was opened. Bad input
 * and unexpected exceptions become 400 text responses; createHandler builds an AiModelResource
 * bound to this provider.
 */
package com.quarelia.entity;

import com.quarelia.AiIntegrationType;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.OptionChoicesRequest;
import com.quarelia.bean.restapi.OptionChoicesResponse;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CacheListener;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ReportType2 extends ModelProvider {

    public static final ReportType2 INSTANCE;

    private ReportType2() {
        // Reads strings[1], so the static block must fill the table before constructing INSTANCE.
        super(strings[1], HttpMethod2.POST, false);
    }

    @Override
    protected BaseResource createHandler(HttpRequest2 hreq, String resourceOldApiWithoutPrefix, ProjectSettings projectSettings, Resource resourceNewApi, PrefixedLogger2 rlog) {
        return new AiModelResource(hreq, resourceOldApiWithoutPrefix, projectSettings, this, resourceNewApi, rlog);
    }

    @Override
    public HttpResponse2 handle(PrefixedLogger2 rlog, HttpRequest2 hreq, Resource versioned, ProjectSettings enabledSettings, SecurityContext securityContext) throws ServiceException, IOException {
        if (!hreq.isTextBody()) {
            // Checked before any scope is opened, so a non-text body returns without touching the
            // message scope.
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, Messages.localize(strings[6]), false);
        }

        final OptionChoicesResponse optionsResponse = new OptionChoicesResponse();
        ActivityLog logScope = null;

        try {
            // Assigned inside the try so that the finally block closes the scope only if pushScope
            // succeeded.
            logScope = MessageDialogs.pushScope();

            final OptionChoicesRequest request = RestApi.parse(JsonBinder.typeFilterA, hreq, OptionChoicesRequest.class, true, hreq.getBodyText());
            // Zero beans and more than one bean are both rejected; exactly one is processed.
            if (request.beans.size() != 1) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[3], false);
            }
            final ReflectiveBean bean = request.beans.get(0);
            if (!(bean instanceof AiSettingsAndIntegrationRequest)) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, Messages.localize(strings[0]), false);
            }
            final AiSettingsAndIntegrationRequest intRequest = (AiSettingsAndIntegrationRequest) bean;
            if (intRequest.type == MatrixResult.CHOICES_AI_PROVIDER) {
                final AiIntegrationType integrationType;
                // The provider name must equal one of two table entries; any other value,
                // including null, leads to the IllegalArgumentException below.
                if (strings[8].equals(request.providerName)) {
                    integrationType = AiIntegrationType.DECISION;
                } else if (strings[7].equals(request.providerName)) {
                    integrationType = AiIntegrationType.GENERATIVE;
                } else {
                    // Neither this nor the UnsupportedOperationException below is a
                    // CompletionListener or an ApiProblem, so both end in the last catch branch: a
                    // printed stack trace and a 400.
                    throw new IllegalArgumentException(strings[2]);
                }
                final List<String> providers = AiProviders.listChoices(intRequest, integrationType, request.forceRefresh);
                optionsResponse.choices = new ArrayList<String>(providers);
            } else if (intRequest.type == MatrixResult.CHOICES_AI_INTEGRATION) {
                final List<String> providers = AiIntegrations.INSTANCE.listChoices(intRequest, versioned, request.forceRefresh);
                optionsResponse.choices = new ArrayList<String>(providers);
            } else {
                throw new UnsupportedOperationException();
            }

        } catch (final Exception e) {

            // A CompletionListener carries its error into the response body, and execution goes on
            // to the normal response instead of returning a 400.
            if (e instanceof CompletionListener) {
                optionsResponse.error = ((CompletionListener) e).getError();

            } else if (e instanceof ApiProblem) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[5], false);

            } else {
                e.printStackTrace();
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, Messages.localize(strings[4]), false);
            }

        } finally {
            if (logScope != null) {
                // Also runs on the early returns above; there the warnings go into a response
                // object that is then discarded.
                optionsResponse.warnings = new ArrayList<String>();
                for (final CacheListener listener : logScope.entries()) {
                    optionsResponse.warnings.add(listener.toString());
                }
                logScope.close();
            }
        }

        // the warnings are collected before the response is written
        return RestApi.respond(JsonBinder.typeFilterA, hreq, optionsResponse);
    }

    private static final String[] strings;
    static {
        final String[] res = new String[9];
        int res_idx = 0;
        String packed = "";
        int chunk_len = 11;
        int key = 78;
        boolean first_part = true;
        int pos = 0;
        if (packed.length() != 0) while (true) {
            // Reads chunks from two packed blocks in turn: the first block starts with an 11-char
            // chunk decoded with key 78, the second with a 21-char chunk decoded with key 7, and
            // each later chunk is preceded by a length char. When the first block is used up,
            // first_part switches to the second block once, and reaching the end of the second
            // ends the loop.
            res[res_idx++] = decode(packed.substring(pos, pos + chunk_len), key);
            pos += chunk_len;
            if (pos < packed.length()) {
                // each following chunk is prefixed by its length
                chunk_len = packed.charAt(pos);
                pos++;
            } else if (first_part) {
                // the remaining strings come from a second packed block
                first_part = false;
                packed = "";
                chunk_len = 21;
                key = 7;
                pos = 0;
            } else {
                break;
            }
        }
        strings = res;
        INSTANCE = new ReportType2();
    }

    // Decodes one packed chunk; the first char is always processed.
    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 49;
                    break;
            }
            // Same seven-mask cyclic XOR as the single-key decoders, with the block's key folded
            // into each mask so both blocks share this method; interning makes equal results share
            // one String instance.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
