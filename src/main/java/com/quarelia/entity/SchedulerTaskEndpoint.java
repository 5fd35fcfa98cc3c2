/*
 * A singleton REST endpoint that runs a scheduler action on request. A static initializer fills a
 * string table, then sets the endpoint name, then creates the instance. For callers whose folder
 * permissions include scheduler administration, handle checks the request, checks that the server
 * configuration enables the scheduler API, resolves the requested action against the current
 * configuration, wraps it in a Task, submits it to JobManager and returns the id from that
 * submission.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;

public class SchedulerTaskEndpoint extends AbstractApiHandler<SchedulerAppApiExecuteActionRequest, SchedulerAppApiExecuteActionResponse> {
    public static final SchedulerTaskEndpoint INSTANCE;

    /**
     * Filled by the static initializer using the same chunked scheme as other classes, here with
     * five slots, starting chunk lengths 19 and 54 and masks 49 and 99.
     */
    private static final String[] STRINGS;

    static {
        String encoded = "";
        String[] decoded = new String[5];
        int i = 0;
        int length = "".length();
        int chunkLength = 19;
        int start = -1;
        int mask = 49;
        boolean secondPart = false;

        if (encoded.length() != 0) while (true) {
            String chunk = encoded.substring(++start, start + chunkLength);
            char[] codedLine = chunk.toCharArray();
            int codedIndex = 0;
            do {
                int key;
                switch (codedIndex % 7) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 91;
                        break;
                    case 4:
                        key = 74;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 52;
                        break;
                }

                codedLine[codedIndex] = (char) (codedLine[codedIndex] ^ (mask ^ key));
            } while (++codedIndex < codedLine.length);

            String plain = new String(codedLine).intern();
            decoded[i++] = plain;
            start += chunkLength;
            if (start < length) {
                chunkLength = encoded.charAt(start);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Continue with the second encoded block, which uses another mask
            encoded = "";
            length = "".length();
            chunkLength = 54;
            start = -1;
            mask = 99;
            secondPart = true;
        }

        STRINGS = decoded;
        // The name must be set before INSTANCE is built, because the private constructor reads
        // ENDPOINT_NAME; swapping the two lines would pass null to the superclass.
        ENDPOINT_NAME = STRINGS[4];
        INSTANCE = new SchedulerTaskEndpoint();
    }

    /**
     * Declared after the static block but assigned inside it, which a blank static final allows.
     */
    private static final String ENDPOINT_NAME;

    private SchedulerTaskEndpoint() {
        super(ENDPOINT_NAME, SchedulerAppApiExecuteActionRequest.class);
    }

    @Override
    protected boolean isAllowed(FolderPermissions2 perms) {
        // Only callers whose permissions allow scheduler administration reach handle.
        return perms.canAdminScheduler();
    }

    @Override
    protected SchedulerAppApiExecuteActionResponse handle(ServerContext serverContext, ApiContext appExecutionContext, HttpRequest2 httpRequest, SchedulerAppApiExecuteActionRequest toExecute, SecurityContext sec) throws Exception {
        // Checked in this order because the action test dereferences toExecute; both give 400 Bad
        // Request.
        if (toExecute == null) throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[1]);
        if (toExecute.action == null) throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[0]);

        // The feature flag is checked after the request checks, so a malformed request gets 400
        // even when the scheduler API is disabled, and a valid one gets 403.
        if (!serverContext.query(config -> config.omniWebServerConfig.enableSchedulerApi))
            throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[3]);

        OmniscopeServerConfigContainer configRoot = serverContext.getConfigContainer();
        // Resolves the action reference against the live config container with the request's REST
        // context, in RETRIEVE_MODEL mode.
        RefreshOwner configHolder = new RefreshOwner(httpRequest, configRoot, ChangeType.RETRIEVE_MODEL, RestApi.contextOf(httpRequest));
        Action action = (Action) toExecute.action.resolve(configHolder);

        Task task = new Task();
        task.action = action;
        // The task is named after the action's toString.
        task.name = task.action.toString();
        // 60 * 60 * 24 gives 86,400.
        task.timeOut = 60 * 60 * 24;

        SchedulerAppApiExecuteActionResponse resp = new SchedulerAppApiExecuteActionResponse();
        // The response carries only the value returned by submit; the task's outcome is not
        // awaited.
        resp.requestId = JobManager.instance.submit(task);
        return resp;
    }
}
