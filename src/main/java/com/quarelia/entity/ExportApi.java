/*
 * Creates the single export API module when the class loads. The static block builds the namespace
 * name, and then INSTANCE is constructed with a scope that includes JS beans and excludes public
 * JSON. Starting the module enables it for ReportConfig3 alone.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;
import com.quarelia.bean.ExposureSettings;

/**
 * API module for export requests.
 */
public class ExportApi extends ApiModule {

	public static final String EXPORT_REQUEST_NAME = "ExportRequest";
	
	public static final ExportApi INSTANCE;

	private static final String apiName;

	static {
		// decode the protected constant
		char[] chars = "".toCharArray();
		int index = 0;
		// The length check keeps the do-while from indexing an empty array.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 99;
					break;
			}
			chars[index] = (char) (chars[index] ^ (22 ^ mask));
			index++;
		} while (index < chars.length);
		apiName = new String(chars).intern();
		// This must follow the apiName assignment, since the constructor reads apiName.
		INSTANCE = new ExportApi();
	}

	private ExportApi() {
		super( 
			new NamespaceUsageMeta(apiName)
				.markExchangedObfuscatedJson()
				.addScope( new ExposureSettings().includeJsBeans().excludePublicJson() )
		);
	}

	@Override
	protected void onStart() {
		enableFor( ReportConfig3.class );
	}
}
