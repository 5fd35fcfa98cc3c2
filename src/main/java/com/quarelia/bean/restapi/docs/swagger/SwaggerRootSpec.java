package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

public class SwaggerRootSpec extends ApiModule {
  
  static final String ROOT_NAME;
  private static final String[] SPEC_NAMES;
  static {
    // Decodes the stored names chunk by chunk; each chunk is followed by the next chunk's length
    String[] names = new String[2];
    int count = 0;
    String data = "";
    int dataLen = data.length();
    char chunkSize = '\u000b';
    int pos = -1;
    if (dataLen > 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkSize).toCharArray();
      int idx = 0;
      do {
        int key;
        switch (idx % 7) {
          case 0:
            key = 94;
            break;
          case 1:
            key = 27;
            break;
          case 2:
            key = 9;
            break;
          case 3:
            key = 6;
            break;
          case 4:
            key = 12;
            break;
          case 5:
            key = 84;
            break;
          default:
            key = 74;
            break;
        }
        chars[idx] = (char) (chars[idx] ^ (111 ^ key));
        idx++;
      } while (idx < chars.length);
      names[count++] = new String(chars).intern();
      pos += chunkSize;
      if (pos >= dataLen) {
        break;
      }
      chunkSize = data.charAt(pos);
    }
    SPEC_NAMES = names;
    
    ROOT_NAME = SPEC_NAMES[0];
  }
  
  public static final SwaggerRootSpec INSTANCE = new SwaggerRootSpec();

  private SwaggerRootSpec() {
    super(new NamespaceUsageMeta(SPEC_NAMES[1])
        .markExchangedExternalOpenJson()
        .addScope(new ExposureSettings().includePublicJson())
        );
  }

  @Override
  protected void onStart() {
    enableFor(Swagger.class);
  }
  
}
