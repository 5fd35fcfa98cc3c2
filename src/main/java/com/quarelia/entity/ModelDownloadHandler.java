package com.quarelia.entity;

import com.quarelia.bean.BeanXml;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.ResourceFileUtils;

public class ModelDownloadHandler extends AbstractEndpoint2<SchedulerDownloadActionRequest> {

    /**
     * Singleton instance
     */
    public static final ModelDownloadHandler INSTANCE;
    private static final String TAG;
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int offset = -1;
        if (dataLength == 0) { STRINGS = decoded; TAG = ModelDownloadHandler.STRINGS[1]; INSTANCE = new ModelDownloadHandler(); } else
        decode:
        while (true) {
            int key = 61;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int pos = 0;
                int chunkKey = key;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking != 0) {
                        if (charCount <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    TAG = ModelDownloadHandler.STRINGS[1];
                                    INSTANCE = new ModelDownloadHandler();
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 67;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    int mixKey = chunkKey;
                    int index = pos;
                    while (true) {
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 124;
                                break;
                            case 1:
                                salt = 33;
                                break;
                            case 2:
                                salt = 74;
                                break;
                            case 3:
                                salt = 106;
                                break;
                            case 4:
                                salt = 4;
                                break;
                            case 5:
                                salt = 91;
                                break;
                            default:
                                salt = 86;
                                break;
                        }
                        buffer[index] = (char) (buffer[index] ^ (mixKey ^ salt));
                        pos++;
                        if (chunkKey != 0) {
                            checking = 1;
                            break;
                        }
                        mixKey = chunkKey;
                        index = chunkKey;
                    }
                }
            }
        }
    }

    private ModelDownloadHandler() {
        super(STRINGS[4], SchedulerDownloadActionRequest.class);
    }

    @Override
    protected HttpResponse2 handle(ServerContext serverContext, ApiContext session, HttpRequest2 httpRequest,
                                   SchedulerDownloadActionRequest body, SecurityContext securityContext) throws Exception {

        if (body == null) {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(STRINGS[2]));
        }

        checkEnabled();

        OmniscopeServerConfigContainer view = serverContext.getConfigContainer();
        RefreshOwner change = new RefreshOwner(httpRequest, view, ChangeType.RETRIEVE_MODEL, RestApi.contextOf(httpRequest));

        String actionBeanRetrieved = null;
        ChainableActionBean downloadedActionBean = body.actionToDownload;
        if (downloadedActionBean instanceof NamedActionBase) {
            actionBeanRetrieved = ((NamedActionBase) downloadedActionBean).actionName;
        }

        if (StringUtil.isNullOrEmpty(actionBeanRetrieved)) {
            actionBeanRetrieved = STRINGS[3];
        }

        HttpResponse2 out = HttpResponse2.ofTypeZ(BeanXml
            .beanToBytes(null, (Action) downloadedActionBean.toAction(change), true));

        String name = ResourceFileUtils.sanitizeName(actionBeanRetrieved);
        return out.withAttachmentName(name + STRINGS[0]);
    }

    @Override
    protected boolean isAuthorized(FolderPermissions2 permissions) {
        return permissions.canAdminScheduler();
    }

}
