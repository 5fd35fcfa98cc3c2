/*
 * Sets up a single API module instance. A static initializer derives the namespace key, and the
 * private constructor passes that key to the ApiModule base together with the exchange flags and
 * exposure settings. When the module starts, `onStart` enables it for a fixed list of response,
 * message, action and payload classes.
 */
package com.quarelia;

public class AiClient extends com.quarelia.bean.restapi.ApiModule {

  public static final String API_NAME = "AiApi";

  private static final String configKey;
  static {
    // Each character is XORed with 13 XOR a key chosen by its index mod 7, so the keys repeat
    // every seven characters. For example, index 9 gives 9 % 7 = 2, key 56 and mask 13 ^ 56 = 53.
    // The `if` guard stops the do-while from indexing an array with no elements.
    char[] chars="".toCharArray();
    int i=0;
    if (chars.length > 0) do {
      int key;
      switch(i%7){
        case 0: key=6; break;
        case 1: key=16; break;
        case 2: key=56; break;
        case 3: key=83; break;
        case 4: key=107; break;
        case 5: key=42; break;
        default: key=66; break;
      }
      chars[i]=(char)(chars[i]^(13^key));
      i++;
    } while(i<chars.length);
    // `intern` returns the pooled canonical String for this value, so equal keys share one
    // instance.
    configKey=new String(chars).intern();
  }

  /**
   * This field is declared after the static block, and static initializers run in textual order,
   * so `configKey` is already set when the constructor below reads it.
   */
  public static final AiClient INSTANCE=new AiClient();

  private AiClient() {
    // The scope allows internal JSON and JS beans and excludes public JSON and the public API,
    // applied to the namespace built from `configKey`.
    super(new com.quarelia.bean.restapi.NamespaceUsageMeta(configKey)
    .markExchangedObfuscatedJson()

    .markExchangedCompiledOpenJson()

    .addScope(new com.quarelia.bean.ExposureSettings()
      .includeInternalJson()
      .includeJsBeans()
      .excludePublicJson()
      .excludePublicApi()
    ));
  }

  @Override
  protected void onStart() {
    // Each `enableFor` call registers one class with this module. The calls run every time the
    // module starts.
    this.enableFor(com.quarelia.AiApiResponse.class);
    this.enableFor(com.quarelia.AiApiChatResponse.class);
    this.enableFor(com.quarelia.ExecutionResponse.class);
    this.enableFor(com.quarelia.OpenSessionResponse.class);
    this.enableFor(com.quarelia.CloseSessionResponse.class);
    this.enableFor(com.quarelia.CancelQueryResponse.class);
    this.enableFor(com.quarelia.ClearSessionResponse.class);
    this.enableFor(com.quarelia.ConfigChangeResponse.class);
    this.enableFor(com.quarelia.TextMessage.class);
    this.enableFor(com.quarelia.ClientPollMessage.class);
    // `keys` is read only by the null check at the end of `onStart`. If it is null, the Bean
    // defaults get a new three-element array whose slots are all null.
    String[] keys = com.quarelia.util.Messages.getDefaultKeys();
    this.enableFor(com.quarelia.ClientCloseMessage.class);
    this.enableFor(com.quarelia.ClientExecuteMessage.class);
    this.enableFor(com.quarelia.CancelQueryMessage.class);
    this.enableFor(com.quarelia.AiApiClientClearMessage.class);
    this.enableFor(com.quarelia.ClientConfigChangeMessage.class);
    this.enableFor(com.quarelia.ChatSequence.class);
    this.enableFor(com.quarelia.InitialisationAction.class);
    String[] savedKeys = keys;
    this.enableFor(com.quarelia.FunctionCallAction.class);
    this.enableFor(com.quarelia.FunctionResultAction.class);
    this.enableFor(com.quarelia.CodePayload.class);
    this.enableFor(com.quarelia.LlmTextAction.class);
    this.enableFor(com.quarelia.StatusAction.class);
    this.enableFor(com.quarelia.LlmReflectionAction.class);
    this.enableFor(com.quarelia.LlmPayloadAction.class);
    this.enableFor(com.quarelia.UserTextAction.class);
    this.enableFor(com.quarelia.AiTextAction.class);
    this.enableFor(com.quarelia.AiChatBlockContent.class);
    if (savedKeys == null) {
      com.quarelia.bean.Bean.setDefaultKeys(new String[3]);
    }
  }
}
