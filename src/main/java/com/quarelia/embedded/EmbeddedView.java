/*
 * Defines the REST API module for the embedded view as one shared instance built by a private
 * constructor. Its namespace path comes from a string decoded when the class loads. Its scope
 * includes JS beans and internal JSON and excludes public JSON, and on start it enables
 * EmbeddedViewMessage.
 */
package com.quarelia.embedded;

import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

public class EmbeddedView extends ApiModule {

	public static final String VIEW_NAME = "EmbeddedView";

	private static final String restPath;
	
	static {
		// decodes the packed string
		int[] masks = {64, 78, 59, 120, 49, 40, 121};
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			chars[pos] = (char) (chars[pos] ^ (56 ^ masks[pos % 7]));
			pos++;
		} while (pos < chars.length);
		restPath = new String(chars).intern();
	}		
		
	private EmbeddedView() {
		super(new NamespaceUsageMeta(restPath)
				.markExchangedObfuscatedJson()
				.addScope(new ExposureSettings()
							.includeJsBeans()
							.includeInternalJson()
							.excludePublicJson()
						)
			);
	}
	
	@Override
	protected void onStart() {
		enableFor(EmbeddedViewMessage.class);
	}
	
	/**
	 * INSTANCE is declared after the static initializer, so restPath is already set when the
	 * constructor runs.
	 */
	public static final EmbeddedView INSTANCE = new EmbeddedView();
	
}
