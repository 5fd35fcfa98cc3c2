/*
 * Confirms S3 connection options by creating an S3 client from the configured credentials provider
 * and region and then closing it, so execute succeeds only if client creation does not throw. Its
 * label is unpacked by the static initializer, which also creates the single INSTANCE.
 */
package com.quarelia;

import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.ValidationException;
import software.amazon.awssdk.services.s3.S3Client;

public class S3CredentialsConfirm extends OptionsHandler<S3ConnectionOptions> {

  public static final String CONFIRM_NAME = "S3_CREDENTIALS_CONFIRM";

  private static final String name;

  public static final S3CredentialsConfirm INSTANCE;

  private S3CredentialsConfirm() { }

  @Override
  public String getLabel() {
    return name;
  }

  @Override
  protected void applyOptions(S3ConnectionOptions opt) {
    opt.getCredentialsProvider();
    opt.getRegion();
  }

  @Override
  protected void execute(S3ConnectionOptions opt) throws Exception {
    S3Client s3;
    s3 = null;
    try {
      s3 = S3Utils.createS3Client(opt.getCredentialsProvider(), opt.getRegion());
    } finally {
      S3Utils.closeClient(s3);

    }
  }

  static {
    // Decodes the packed label.
    char[] chars = "".toCharArray();
    int index = 0;
    // Each character is XORed with 65 ^ mask, the mask cycling through seven values by index.
    if (chars.length != 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 43;
          break;
        case 1:
          mask = 112;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 54;
          break;
        case 4:
          mask = 111;
          break;
        case 5:
          mask = 24;
          break;
        default:
          mask = 41;
          break;
      }
      chars[index] = (char) (chars[index] ^ (65 ^ mask));
      index++;
    } while (index < chars.length);
    name = new String(chars).intern();
    // Created after name is assigned, so getLabel on INSTANCE always sees the unpacked label.
    INSTANCE = new S3CredentialsConfirm();
  }
}
