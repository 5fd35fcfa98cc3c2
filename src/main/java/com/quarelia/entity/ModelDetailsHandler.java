/*
 * Serves an endpoint, limited by isAuthorized to global server administrators, that checks an
 * AiSettingsAndIntegrationRequest against the server settings through ProviderValidator. handle
 * casts the bound model and passes it to fetchResponse. fetchResponse first calls
 * AiSettingsAndIntegrationRequest.checkAccess, then returns the validator's result as JSON, or a
 * 400 text reply when the validator yields null. The static initializer fills STRINGS, which
 * supplies the constructor argument, TAG and the error text, before it builds the singleton.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

public class ModelDetailsHandler extends AbstractEndpoint2 {

    public static final ModelDetailsHandler INSTANCE;
    private static final String TAG;
    /**
     * Three entries: 0 is the constructor argument, 1 is TAG and 2 is the 400 response text.
     */
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; later lengths come from the data char just before each chunk.
        char chunkLength = '\u0015';
        int offset = -1;
        // With no data to read, the allocated array is published as is and the singleton is built
        // without entering the loop.
        if (dataLength == 0) { STRINGS = decoded; TAG = ModelDetailsHandler.STRINGS[1]; INSTANCE = new ModelDetailsHandler(); } else
        decode:
        while (true) {
            // One data set with the fixed key 111. Each pass reads one chunk after stepping over
            // its length char, and offset starts at -1 so the first read begins at index 0.
            offset++;
            char[] buffer = data.substring(offset, offset + chunkLength).toCharArray();
            int charCount = buffer.length;
            int pos = 0;
            int chunkKey = 111;
            int checking;
            if (charCount <= 1) {
                checking = 0;
            } else {
                checking = 1;
            }
            while (true) {
                // checking 0 XORs the char at pos with key ^ salt, where the salt is one of seven
                // values picked by pos % 7. checking 1 tests for the end of the chunk.
                if (checking == 0) {
                    int mixKey = chunkKey;
                    int index = pos;
                    while (true) {
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 66;
                                break;
                            case 1:
                                salt = 52;
                                break;
                            case 2:
                                salt = 41;
                                break;
                            case 3:
                                salt = 63;
                                break;
                            case 4:
                                salt = 97;
                                break;
                            case 5:
                                salt = 32;
                                break;
                            default:
                                salt = 122;
                                break;
                        }
                        buffer[index] = (char) (buffer[index] ^ (mixKey ^ salt));
                        pos++;
                        if (chunkKey != 0) {
                            break;
                        }
                        mixKey = chunkKey;
                        index = chunkKey;
                    }
                    checking = 1;
                    continue;
                }
                if (charCount <= pos) {
                    String value = new String(buffer).intern();
                    decoded[count++] = value;
                    // If data remains, the next char is the next chunk's length and the outer loop
                    // reads that chunk; otherwise the table and singleton are published.
                    if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        break;
                    }
                    // Assignment order matters, since TAG and the constructor both read STRINGS.
                    STRINGS = decoded;
                    TAG = ModelDetailsHandler.STRINGS[1];
                    INSTANCE = new ModelDetailsHandler();
                    break decode;
                }
                checking = 0;
            }
        }
    }

    /**
     * Private, so INSTANCE is the only instance; STRINGS is already set when this runs.
     */
    private ModelDetailsHandler() {

        super(STRINGS[0], AiSettingsAndIntegrationRequest.class);
    }

    @Override
    protected boolean isAuthorized(FolderPermissions2 permissions) {
        // Requires global server admin rather than scheduler admin.
        return permissions.canAdminServerGlobal();
    }

    protected HttpResponse2 fetchResponse(
        ServerContext serverContext,
        ApiContext session,
        HttpRequest2 incomingRequest,
        AiSettingsAndIntegrationRequest model,
        SecurityContext securityContext) throws Exception {


        // The static access check runs before the model is validated against the server settings.
        AiSettingsAndIntegrationRequest.checkAccess();
        AiSettingsAndIntegrationResponse response = ProviderValidator.validate(model, serverContext.getServerSettings());

        // A null validator result becomes a 400 plain-text reply using STRINGS[2], with false as
        // the flag argument.
        if (response == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[2], false);
        }

        return RestApi.respond(JsonBinder.typeFilterA, incomingRequest, response);
    }

    @Override
    protected HttpResponse2 handle(ServerContext serverContext, ApiContext session, HttpRequest2 incomingRequest,
        ReflectiveBean requestModel, SecurityContext securityContext) throws Exception {
        // Casts the bound model to AiSettingsAndIntegrationRequest, the request class given to the
        // constructor.
        return fetchResponse(serverContext, session, incomingRequest, (AiSettingsAndIntegrationRequest) requestModel, securityContext);
    }
}
