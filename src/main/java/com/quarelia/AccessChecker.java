package com.quarelia;

import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpStatusException;

public class AccessChecker {

  private static final String[] MESSAGES;

  static {
    // decode the string constants
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = '3';
    int start = -1;
    if (packed.length() > 0) while (true) {
      start++;
      char[] chars = packed.substring(start, start + chunkLength).toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0:
            key = 62;
            break;
          case 1:
            key = 12;
            break;
          case 2:
            key = 103;
            break;
          case 3:
            key = 105;
            break;
          case 4:
            key = 30;
            break;
          case 5:
            key = 105;
            break;
          default:
            key = 25;
            break;
        }
        chars[i] = (char) (chars[i] ^ (66 ^ key));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      start += chunkLength;
      if (start >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(start);
    }
    MESSAGES = strings;
  }

  /**
   * Returns whether Data Q&A is available on this profile and on this report.
   */
  public static boolean hasAccess(ConnectionContext ctx, boolean reportEditable) {
    return checkAccess(ctx, reportEditable, ModelRef.NIL, AiModelOptions.DEFAULT_MODEL_OPTIONS);
  }

  /**
   * Returns whether Data Q&A is available on this profile and on this report and also for this specific model.
   */
  static boolean checkAccess(ConnectionContext ctx, boolean reportEditable, ModelRef modelRef, AiModelOptions dataQnaModelOptions) {
    return !(
        !ChatType.DATA_QNA.isEnabled()
        || !AccessChecker.allowsAccess(reportEditable)
        || !QnaIntegrations.INSTANCE.isAvailable(ctx, modelRef, dataQnaModelOptions));
  }

  /**
   * Returns whether we should also allow Data Q&A on a tile.
   */
  public static boolean hasAccessFor(AiBootstrapOptions bootstrapOptions, ConnectionContext ctx, boolean reportEditable) {
    return !(!bootstrapOptions.dataQna || !AccessChecker.hasAccess(ctx, reportEditable));
  }

  /**
   * Returns the Data Q&A Integration for this report and model, if access is allowed and configured.
   *
   * @throws HttpStatusException if access is not allowed or not configured
   */
  public static IntegrationContext<DataQnaSettings> loadReport(ConnectionContext ctx, ReportUserPermissions userPerms, ModelRef modelRef, AiModelOptions dataQnaModelOptions) throws HttpStatusException {
    if (!AccessChecker.isFeatureEnabled()) {
      throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, MESSAGES[1], /*hidden=*/false);
    }

    if (!allowsAccess(userPerms.canEditReport)) {
      throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, MESSAGES[0], /*hidden=*/false);
    }

    Object integrationObject;
    try {
      integrationObject = QnaIntegrations.INSTANCE.loadIntegration(ctx, modelRef, dataQnaModelOptions);
    } catch (IntegrationException ex) {
      throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, ex.getDisplayMessage(), /*hidden=*/false);
    }

    if (integrationObject == null) {
      throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, QnaIntegrations.getUnavailableMessage(), /*hidden=*/false);
    }

    // Sanity check: if allowsAccess() passed above we should allow access now
    assert AccessChecker.checkAccess(ctx, userPerms.canEditReport, modelRef, dataQnaModelOptions);
    return (IntegrationContext) integrationObject;
  }

  private static boolean isFeatureEnabled() {
    return FeatureSupport.isDataQnaSupported();
  }

  private static boolean allowsAccess(boolean reportEditable) {
    return true;
  }
}
