/*
 * Single shared service that queries the index and type named by the first descriptor and turns
 * each parsed result's id into a choice. Each parseDocuments call opens one client session and
 * releases it afterward, whether parsing succeeds or throws. The static block assigns both the
 * service name and INSTANCE, as their final declarations require.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewValidator;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.DateFormatSpec;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class RestApiDocumentParser implements RestApiService {
  public static final RestApiDocumentParser INSTANCE;

  public static final String EMPTY = "";
  private static final String SERVICE_NAME;

  /**
   * Shared by all callers through the static accessors. The static block sets it to an empty
   * string only if it is already non-null when that block runs.
   */
  private static String token = null;

  private RestApiDocumentParser() { }

  @Override
  public String getName2() {
    return SERVICE_NAME;
  }

  @Override
  public ArrayCache getDescriptor() {
    return ArrayCache.QUICK;
  }

  @Override
  public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> descriptors,
                                         String visualization,
                                         Locale locale,
                                         String parametersJSON) throws Exception {
      // Only the first descriptor is read. An empty list throws IndexOutOfBoundsException, and a
      // descriptor of another class throws ClassCastException, before any session is opened.
      ElasticsearchOptions descriptor = (ElasticsearchOptions) descriptors.get(0);
      ViewValidator.validate(descriptor);
      ElasticClient session = ElasticClient.create(descriptor);
      List<ChoiceMeta> res;
      try {
          res = new PageRequest(
                  descriptor.index, descriptor.type,
                  descriptor.parseResults,
                  com.quarelia.util.FormatSettings.ALTERNATE,
                  session.getSettings(),
                  new SingleShotAction()
          ).parse(session.getSchemaScope()).stream()
                  .map(i -> ChoiceMeta.of(i.getId()))
                  .collect(Collectors.toList());
      } finally {
          // Runs on both the normal and the exception path, so a failing parse does not leave the
          // session open.
          session.release();
      }

      return res;
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  static {
    if (RestApiDocumentParser.getToken() != null) {
      RestApiDocumentParser.setToken("");
    }

    // The first character is decoded before the length is checked
    char[] tmp = RestApiDocumentParser.EMPTY.toCharArray();
    if (tmp.length > 0) for(int i = 0, l = tmp.length; i<l || i==0; i++) {
      tmp[i] ^= 123 ^ (
              i%7==1?44:
              i%7==0?110:
              i%7==3?116:
              i%7==4?40:
              i%7==5?13:
              i%7==2?86:
              40);
    }
    SERVICE_NAME = new String(tmp).intern();

    INSTANCE = new RestApiDocumentParser();
  }

  public static void setToken(String token) {
    RestApiDocumentParser.token = token;
  }

  public static String getToken() {
    return RestApiDocumentParser.token;
  }
}
