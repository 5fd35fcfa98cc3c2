package com.quarelia.datamodel;

import com.quarelia.util.BeanRegistry;
import com.quarelia.AuthenticationProvider;
import com.quarelia.ConnectionType;
import com.quarelia.OAuthConnection;
import com.quarelia.ConnectionRepository;
import com.quarelia.RequestContext2;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OAuthConnectBlock extends RestEndpoint<OAuthRequest2,OAuthResponse> {

  public static final OAuthConnectBlock INSTANCE;
  private static final String[] STRINGS;

  // Decodes the string constants
  static {
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000e';
    int offset = -1;
    if (data.length() == 0) { STRINGS = decoded; INSTANCE = new OAuthConnectBlock(); } else chunks:
    while (true) {
      int key = 58;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean checkEnd = length > 1;
        while (true) {
          if (checkEnd) {
            if (length <= pos) {
              String value = new String(chars).intern();
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  STRINGS = decoded;
                  INSTANCE = new OAuthConnectBlock();
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u001e';
                  offset = -1;
                  break;
              }
              key = 43;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int keyValue = key;
          int index = pos;
          while (true) {
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 62;
                break;
              case 1:
                mask = 126;
                break;
              case 2:
                mask = 49;
                break;
              case 3:
                mask = 120;
                break;
              case 4:
                mask = 47;
                break;
              case 5:
                mask = 48;
                break;
              default:
                mask = 16;
                break;
            }
            chars[index] = (char) (chars[index] ^ (keyValue ^ mask));
            pos++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            keyValue = key;
            index = key;
          }
        }
      }
    }
  }

  private OAuthConnectBlock() {}

  @Override
  public WorkflowType getResource() {
    return WorkflowType.BLOCK;
  }

  @Override public String getSummary() {
    return STRINGS[0];
  }

  @Override public String getDescription() {
    return STRINGS[1];
  }

  @Override public String getPathPrefix() {
    return STRINGS[3];
  }

  @Override public Class<OAuthRequest2> getRequestType() {
    return OAuthRequest2.class;
  }

  @Override public Class<OAuthResponse> getResponseType() {
    return OAuthResponse.class;
  }

  @Override
  protected OAuthResponse execute(RequestContext2 session, OAuthRequest2 req) throws IOException {

    OAuthResponse resp = new OAuthResponse();

    // Look up the provider
    AuthenticationProvider provider = ProviderRegistry2.findByName(req.oauthProviderName);
    if (provider == null) throw new IllegalArgumentException(STRINGS[2] + req.oauthProviderName);
    try {
      resp.oauthProviderTitle = provider.getTitle();

      // Prepare the result with a new OAuthConnection.
      populateResult(resp, req, session, provider);

      if (StringUtils.isNotBlank(req.deleteServerConnectionId)) {
        ConnectionRepository.DEFAULT.deleteConnection(req.oauthProviderName, req.deleteServerConnectionId);
        session.project.getWorkflowManager().update(w -> com.quarelia.dm.WorkflowUtils.addConnectionIdToBlock(w.workflow, req.blockName, null));
      }

    } catch (IOException e) {
      throw asIOException(e);
    }

    // Show the list of currently connected accounts
    try {

      if (req.verifyConnections) {
        // List the existing connections, and check their status
        resp.oauthConnectionResponses.addAll(listConnectionStatuses(session, req, provider));
      }

    } catch (IOException e) {
      throw asIOException(e);
    }

    // List all connections known to the server, so they can be removed from the server
    resp.serverOAuthConnectionKeys.keysMap = ConnectionRepository.DEFAULT.getConnectionsGroupedByProvider();

    return resp;
  }

  private static void populateResult(OAuthResponse resp, OAuthRequest2 req, RequestContext2 session, AuthenticationProvider provider) {

    Bean[] beans = BeanRegistry.getBeans();
    OAuthConnection newConnection;
    if (req.oauthConnection != null) {
      newConnection = req.oauthConnection;
      newConnection.errorMessage = null; // so we don't transmit any errors to the client
      if (beans == null) {
        newConnection = provider.createConnection();
      }
    } else {
      newConnection = provider.createConnection();
    }
    resp.newOAuthConnection = newConnection;

    try {

      // Begin the flow by making the OAuthConnection "authorisable"
      provider.startFlow(newConnection);

      // If there was an error initializing the token, resp.newOAuthConnection.errorMessage
      // will already have been set by startFlow(), so just skip the creation of the URL.
      // Otherwise create the authorisation URL.
      if (resp.newOAuthConnection != null && resp.newOAuthConnection.errorMessage == null) {
        try {
          resp.newConnectionAuthorisationURL = buildAuthorisationUrl(newConnection, provider, session, req.blockName, false);
        } catch (Exception e) {
          // Report but carry on
          ErrorReporter3.reportWarning(e);
          resp.errorMessage = com.quarelia.util.ErrorInfo.from(e).message;
        }
      }

    } catch (ProcessingException e) {
      newConnection.errorMessage = com.quarelia.util.ErrorInfo.from(e).message;
    }
  }

  private static String buildAuthorisationUrl(OAuthConnection oauthConnection, AuthenticationProvider provider, RequestContext2 session, String blockName, boolean verify) throws ProcessingException {

    String blockPath = null;
    if (session.project.getProjectResource() != null) {
      Resource projectResource = session.project.getProjectResource();
      String workPath = session.resources.getFile().getPath();
      String projectPath = projectResource.getFile().getPath();
      blockPath = new File(workPath).toURI().relativize(new File(projectPath).toURI()).getPath();
    }

    String resourceKey = session.project.getWorkflowManager().getResource().getKey();

    String state = OAuthCallbackServlet.buildAuthUrl(session.document, provider, oauthConnection, blockPath, resourceKey, blockName, verify);
    return provider.getAuthorisationUrl(oauthConnection, state);
  }

  private static List<OAuthConnectionResponse> listConnectionStatuses(RequestContext2 session, OAuthRequest2 req, AuthenticationProvider provider) throws IOException {
    Bean[] beans = BeanRegistry.getBeans();
    List<OAuthConnectionResponse> list = new ArrayList();

    List<OAuthConnection> connections = com.quarelia.dm.WorkflowUtils.getOauthConnections(session.project.getWorkflowManager().getCurrent().workflow, req.oauthProviderName);
    connections.addAll(ConnectionRepository.DEFAULT.getConnectionsByProvider(req.oauthProviderName).values());


    for (OAuthConnection connection: connections) {
      OAuthConnectionResponse s = new OAuthConnectionResponse();
      s.oauthConnectionId = connection.connectionId;
      try {
        provider.startFlow(connection);
        s.authorisationURL = buildAuthorisationUrl(connection, provider, session, req.blockName, true);
        s.hasRefreshToken = provider.hasRefreshToken(connection);
      } catch (ProcessingException e) {
        s.errorMessage = e.getDetailedMessage();
      } finally {
        // hide server token from client
        if (ConnectionType.SERVER.equals(connection.connectionType)) {
          OAuthConnection clone = (OAuthConnection)connection.copy();
          clone.oauthToken = null;
          s.serverConnection = clone;
        }
      }
      list.add(s);
      if (beans == null) {
        break;
      }
    }
    return list;
  }

  private static IOException asIOException(IOException e) { return e; }
}
