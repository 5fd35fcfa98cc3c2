/*
 * Holds string constants for license check results and product activation states. On class load it
 * decodes a short embedded string table and uses its entries to locate two key resources. A
 * failure in that lookup is reported and printed instead of thrown.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.BundledResources;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLocator;

public class LicenseConstants implements LicenseProvider {

	static {
		// decode the embedded string table, then locate the key resources
		String s[] = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 8;
		int pos = -1;
		char buffer[];
		int c, k;
		// Each pass decodes one chunk. The first chunk is 8 chars long, and the char just after
		// each chunk gives the length of the next one; the loop stops once the position reaches
		// the end.
		if (encodedLength > 0) while (true) {
			pos++;
			buffer = encoded.substring(pos, pos + chunkLength).toCharArray();
			k = 0;
			c = 75;
			do {
				// Each char is XORed with 75 and with one of seven values picked by its index
				// modulo 7, so the mask repeats every seven chars.
				buffer[k] ^= c ^ ((k % 7 == 0) ? 44 : ((k % 7 == 1) ? 64 : ((k % 7 == 2) ? 24 : ((k % 7 == 3) ? 54 : ((k % 7 == 4) ? 94 : ((k % 7 == 5) ? 61 : 54))))));
				k++;
			} while (k < buffer.length);
			// Entries are kept in decoding order, so s[0] to s[2] are the first three chunks.
			s[count++] = new String(buffer).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		try {
			// The public key comes from ResourceLocator.find, and the license key from
			// ResourceLocator.either over a local lookup and a bundled lookup of the same name.
			publicKey = ResourceLocator.find(s[1], Boolean.valueOf(false));
			licenseKey = ResourceLocator.either(ResourceLocator.findLocal(s[0], Boolean.valueOf(false)),
					BundledResources.find(s[0], Boolean.valueOf(false)));
		} catch (Exception e) {
			// A key not assigned before the failure keeps its default of null.
			ErrorReporter3.reportError(e);
			System.out.println(s[2] + e.toString());
		}
	}


	static public final String DEFAULT_NAME = "";
	static public final String DEFAULT_VALUE = "";

	static public final String EMPTY_VALUE = "";
	static public final String PUBLIC_KEY_PATH = "keys/QuareliaOmniscopePublicKey.key";

	static public Resource publicKey, licenseKey;



	/**
	 * Results of a license check: LICENSE_VALID for success, and each failure code's text begins
	 * with LICENSE_INVALID.
	 */
	public static final String LICENSE_VALID = "LICENSE_VALID";
	public static final String LICENSE_BAD_ISSUER = "LICENSE_INVALID__BAD_ISSUER";
	public static final String LICENSE_NOT_YET_VALID ="LICENSE_INVALID__DATE_VALID_FROM_AFTER_NOW__NOT_YET_VALID";
	public static final String LICENSE_EXPIRED = "LICENSE_INVALID__DATE_VALID_TO_BEFORE_NOW__EXPIRED_RE_ABSOLUTE";
	public static final String LICENSE_PRODUCT_NOT_ACTIVATED = "LICENSE_INVALID__TYPE_ACTIVATED_BUT_PRODUCT_NOT_ACTIVATED";
	public static final String LICENSE_BAD_INSTALL_INFO = "LICENSE_INVALID__BAD_INSTALL_INFO";
	public static final String LICENSE_NO_PERMISSIONS = "LICENSE_INVALID__NO_PERMISSIONS_INFO";
	public static final String LICENSE_MAX_APP_VERSION = "LICENSE_INVALID_MAX_APP_VERSION";
	public static final String LICENSE_MIN_APP_VERSION = "LICENSE_INVALID_MIN_APP_VERSION";
	public static final String LICENSE_BAD_OS_NAME = "LICENSE_INVALID_OS_NAME";
	public static final String LICENSE_BAD_USER_NAME = "LICENSE_INVALID_USER_NAME";
	public static final String LICENSE_BAD_HOST_NAME = "LICENSE_INVALID_HOST_NAME";
	public static final String LICENSE_NOT_HEADLESS = "LICENSE_INVALID_IS_HEADLESS";

	public static final String PRODUCT_DEACTIVATED = "PRODUCT_DEACTIVATED";
	public static final String PRODUCT_ACTIVATED = "PRODUCT_ACTIVATED";
	public static final String DEACTIVATION_REQUESTED = "PRODUCT_DEACTIVATION_REQUESTED";
	public static final String ACTIVATION_REQUESTED = "PRODUCT_ACTIVATION_REQUESTED";
	public static final String ACTIVATION_REQUESTED_TEMP = "PRODUCT_ACTIVATION_REQUESTED_TEMP";
	public static final String ENCODED_DATA_START = "{START ENCODED DATA}";
	public static final String ENCODED_DATA_END = "{END ENCODED DATA}";

	public static final String RESPONSE_PIGGYBACK_OK = "RESPONSE_PIGGYBACK_OK";
	public static final String RESPONSE_PIGGYBACK_BAD = "RESPONSE_PIGGYBACK_BAD";

	public static final String RESPONSE_INVALID_REQUEST = "RESPONSE_INVALID_REQUEST";

}
