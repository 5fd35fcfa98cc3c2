/*
 * Sets up the single activation API module when the class loads. The static block builds the
 * namespace name before INSTANCE is constructed. The module's scope takes in JS beans, internal
 * JSON and public JSON. Starting the module enables it for ActivationStatus, FreeTrialInfo and
 * LicenceRefreshStatus.
 */
package com.quarelia.entity;

import com.quarelia.LicenceRefreshStatus;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.NamespaceUsageMeta;
import com.quarelia.bean.ExposureSettings;

public class ActivationApi extends ApiModule {

	public static final String ACTIVATION_API_NAME = "ActivationApi";
	
	public static final ActivationApi INSTANCE;

	private static final String apiName;

	static {
		// decode the protected constant
		char[] chars = "".toCharArray();
		int index = 0;
		// The do-while body would index position 0 at once, so the length check keeps it from
		// running on an empty array.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 10;
					break;
			}
			// Each character is XORed with 36 mixed with a mask picked by its index modulo 7, so
			// the masks repeat every seven characters.
			chars[index] = (char) (chars[index] ^ (36 ^ mask));
			index++;
		} while (index < chars.length);
		apiName = new String(chars).intern();
		// This must come after apiName is set, because the constructor reads apiName.
		INSTANCE = new ActivationApi();
	}
	
	private ActivationApi() {
		super( 
			new NamespaceUsageMeta( apiName )
				.markExchangedNaiveOpenJson()
				.markExchangedObfuscatedJson()
				.addScope( new ExposureSettings()
					.includeJsBeans()
					.includeInternalJson()
					.includePublicJson()
				)
		);
	}

	@Override
	protected void onStart() {
		enableFor(ActivationStatus.class);
		enableFor(FreeTrialInfo.class);
		enableFor(LicenceRefreshStatus.class);
	}

	public static JsonBinder getSettings() {
		return JsonBinder.nameFree;
	}	

}
