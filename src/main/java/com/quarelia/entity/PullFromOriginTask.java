/*
 * Pulls a project from a remote origin into a new child folder of the resolved resource. open()
 * first checks the license and that the target folder is new and has a name. It then hands the
 * folder, a disk-quota dependency and token-based credentials to the sync client. On success it
 * finds the selection inside the pulled folder and returns its path as JSON with a token header
 * added. The static initializer must fill the string table before open() reads its suffix, prefix
 * and message key.
 */
package com.quarelia.entity;

import com.quarelia.AuthCredentials;
import com.quarelia.ItemRegistry4;
import com.quarelia.ProjectOrigin;
import com.quarelia.PullFromOriginRequest;
import com.quarelia.PullFromOriginResponse;
import com.quarelia.SyncClient;
import com.quarelia.SystemInfo2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.CodedException;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Licensing;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("Pull from origin")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class PullFromOriginTask extends RemoteResource<PullFromOriginRequest> {

  private static final String[] STRINGS;

  // Decodes the string table used by this class
  static {
    // Builds the string table by reading chunks from the packed text, each chunk length taken from
    // the character after the previous chunk.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '%';
    int position = -1;
    if (packedLength != 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 86;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 51;
            break;
          case 3:
            mask = 39;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 118;
            break;
        }
        // Each character is XORed with 96 combined with a mask chosen by its index modulo 7, so
        // the masks repeat every seven characters.
        chars[index] = (char) (chars[index] ^ (96 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    STRINGS = strings;
  }

  @Override
  protected HttpResponse2 open() throws IOException, FileNotFoundException, CodedException {

    // restObject holds the request body already bound to a PullFromOriginRequest by the
    // superclass.
    PullFromOriginRequest request = restObject;

    Resource model = getResource();

    String initSysIdentifier = ItemRegistry4.getName();
    
    String origin = request.originProjectUrl;
    
    String newProjectKeyGuidFolder = request.projectName;
    // The target folder is the project name plus a fixed suffix, looked up as a child of the
    // resolved resource.
    Resource existingVisitor = model.getChild(newProjectKeyGuidFolder + STRINGS[2]);
    
    // The quota dependency is tied to the target folder so the pull can be checked against disk
    // limits.
    DiskQuotaDependency dependency = new DiskQuotaDependency(existingVisitor);

    /**
     * check for license
     */
    if (!Licensing.getFeatures().canUseExternalWebServer){
      // A license without the external web server feature gets a not-licensed JSON body instead of
      // an error status.
      return wrapResult(PullFromOriginResponse.notLicensed());
    }
    /**
     * Don't allow overwriting of an existing folder, and require a project name.
     */
    if (existingVisitor.exists() || request.projectName == null || request.projectName.trim().length() == 0) {
      // Returns 409 both when the folder already exists and when the name is missing or only
      // whitespace, so an existing project is never overwritten.
      return HttpResponse2.withStatus(HttpStatus2.CODE_409_CONFLICT, Messages.get(STRINGS[0]));
    }

    // The origin token comes from the incoming request and becomes the credentials for the pull.
    String token = ProjectOrigin.getOrigTokenOr(peerName, false);
    AuthCredentials authCredentials = AuthCredentials.forToken(token);

    SystemInfo2 result = SyncClient.getInstance().pull(origin, dependency, existingVisitor, authCredentials);
    if (!result.isSuccess()) {
      // A failed pull is reported through a failure response built from the sync result.
      return wrapResult(PullFromOriginResponse.fromFailure(result));
    }

    String transformedFileLocalPathWSlash = null;
    ServerContext omu = createHandle(getResource());
    if (existingVisitor != null) {
      transformedFileLocalPathWSlash = ModelHelper.findSelection(omu, existingVisitor);
    }

    // The JSON body is built from the full path, while only the token header gets the path with
    // the two-character prefix removed.
    com.quarelia.util.HttpResponse2 httpResponse2 = wrapResult(PullFromOriginResponse.forPath(transformedFileLocalPathWSlash));
    if (transformedFileLocalPathWSlash.startsWith(STRINGS[1])) {
      transformedFileLocalPathWSlash = transformedFileLocalPathWSlash.substring(2);
    }
    com.quarelia.util.HttpResponse2 response = ProjectOrigin.addTokenHeader(transformedFileLocalPathWSlash, httpResponse2, peerName);
    if (initSysIdentifier != null) {
      Bean.handle(new String[2]);
    }
    return response;
  }

  public PullFromOriginTask(HttpRequest2 request, ProjectSettings settings) throws CodedException, HttpException {
    super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
  }

  private com.quarelia.util.HttpResponse2 wrapResult(ReflectiveBean msg) {
    // Serializes the bean with the typeFilterA binder against the current request.
    return RestApi.toResponse(JsonBinder.typeFilterA, peerName, msg);
  }


  @Override
  public boolean isCacheable() {
    return true;
  }
}
