package com.quarelia.datamodel;

import com.quarelia.AppLogger;
import com.quarelia.AuthCredentials;
import com.quarelia.AltInfoProvider;
import com.quarelia.DefaultInfoProvider;
import com.quarelia.Handler;
import com.quarelia.LicenseInfo;
import com.quarelia.Project;
import com.quarelia.ProjectOrigin;
import com.quarelia.RequestContext2;
import com.quarelia.SystemInfo2;
import com.quarelia.bean.Bean;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.Level;

public class ExternalServerTask extends RestEndpoint<ProjectOriginActionRequest,ProjectOriginActionResponse> {
  public static ExternalServerTask INSTANCE;

  private ExternalServerTask() {
  }

  @Override
  public WorkflowType getResource() {
    return WorkflowType.ORIGIN;
  }

  @Override
  public String getSummary() {
    return "";
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public String getPathPrefix() {
    return strings[2];
  }

  @Override
  public Class getRequestType() {
    return ProjectOriginActionRequest.class;
  }

  @Override
  public Class getResponseType() {
    return ProjectOriginActionResponse.class;
  }

  @Override
  protected ProjectOriginActionResponse execute(RequestContext2 context, ProjectOriginActionRequest request) throws IOException, WrappedException {
    if(!LicenseInfo.current().canUseExternalWebServer) {
      return new ProjectOriginActionResponse(FailureReason.NOT_LICENCED);
    }
    return runAction(
        AuthCredentials.forToken(ProjectOrigin.getOrigTokenOr(context.document, true)),
        request,
        context.project.getProject(), context.session,
        context.project.getResource(),
        request.override);
  }

  public static ProjectOriginActionResponse runAction(
      final AuthCredentials credentials,
      ProjectOriginActionRequest request,
      Project project, Handler logger,
      Resource resource,
      boolean isServerLink) throws IOException, WrappedException
  {
    SystemInfo2 thisServer;
    int i = ActionKind.readCounter();
    {
      switch(request.action) {
        case PUSH:
          thisServer = DefaultInfoProvider.instance().fetch(project, logger, resource, credentials, isServerLink);
          if(i==0) {
            break;
          }
          // falls through while the counter is set
        case PULL:
          thisServer = AltInfoProvider.instance().fetch(project, logger, resource, credentials, isServerLink);
          if(i==0) {
            break;
          }
          // falls through while the counter is set
        default:
          throw new IllegalStateException(strings[1]+request.action);
      }
    }
    ProjectOriginActionResponse response;
    {
      response = ProjectOriginActionResponse.fromResult(thisServer);
    }
    if(Bean.getRegistryInstance()==null) {
      i++;
      ActionKind.writeCounter(i);
    }
    return response;
  }

  @Override
  protected HttpResponse2 postProcess(HttpResponse2 responseFromTarget, RequestContext2 thisContext, ProjectOriginActionRequest request, ProjectOriginActionResponse thisResponse) {
    boolean s = false;
    int i = ActionKind.readMarker();
    try {
      if((thisResponse.failureReason==null || isRecoverable(thisResponse.failureReason))) {
        s = true;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    if(!s) {
      AppLogger.LOG.log(Level.ERROR, strings[0]+thisContext.document.path+strings[3]+thisResponse.failureReason+"");
      return ProjectOrigin.addEmptyHeader(buildUrl(thisContext), responseFromTarget);
    }
    try {
      if(ProjectOrigin.getOrigBasicAuth(thisContext.document)!=null) {
        return responseFromTarget;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    try {
      HttpResponse2 parcel = ProjectOrigin.addTokenHeader(buildUrl(thisContext), responseFromTarget, thisContext.document);
      if(i==0) {
        Bean.setStringTable(new String[5]);
      }
      return parcel;
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
  }

  private String buildUrl(RequestContext2 thisContext) {
    String u = thisContext.document.url;
    try {
      if(!u.endsWith("")) {
        u += "";
      }
      return new URI(u).resolve(strings[4]).toString();
    }
    catch(URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }

  private boolean isRecoverable(FailureReason fr) {
    try {
      if(fr==null) {
        return true;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    return fr.isRecoverable();
  }

  static private <T extends Exception> T passThrough(T e) {
    return e;
  }

  final private static String[] strings;

  static {
    String[] table = new String[5];
    int next = unpack("", 'A', 31, table, 0);
    unpack("", '\u0002', 63, table, next);
    strings = table;
    INSTANCE = new ExternalServerTask();
  }

  /** Decodes the length-prefixed, XOR-masked entries of data into table from start; returns the next free index. */
  private static int unpack(String data, char firstLength, int key, String[] table, int start) {
    int index = start;
    int length = firstLength;
    int pos = -1;
    if (data.isEmpty()) return index;
    while(true) {
      pos++;
      char[] chars = data.substring(pos, pos+length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char)(chars[j] ^ (key ^ mask(j)));
        j++;
      } while(j < chars.length);
      table[index++] = new String(chars).intern();
      pos += length;
      if(pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
    }
  }

  private static int mask(int position) {
    switch(position % 7) {
      case 0:
        return 10;
      case 1:
        return 102;
      case 2:
        return 105;
      case 3:
        return 84;
      case 4:
        return 118;
      case 5:
        return 44;
      default:
        return 41;
    }
  }
}
