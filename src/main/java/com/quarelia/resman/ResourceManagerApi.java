/*
 * Registers the resource manager's model classes with the REST API module framework, as one shared
 * instance, under a namespace decoded at class load. onStart enables the exposed bean types. The
 * module reports itself as neither cacheable nor serializable.
 */
package com.quarelia.resman;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

public class ResourceManagerApi extends ApiModule {
	
	private ResourceManagerApi() {
		super(new NamespaceUsageMeta(namespace).build()
				.addScope(new ExposureSettings().includePublicJson()));
	}

	/**
	 * Must come before instance: the constructor reads namespace, and static fields initialize in
	 * textual order, so swapping them would pass null.
	 */
	private static final String namespace = decodeNamespace();

	public static final ResourceManagerApi instance = new ResourceManagerApi();
	
	public static final String productName = "ResourceManager";

	@Override
	protected void onStart() {
		enableFor(DiskManagerModel.class);
		enableFor(DiskManagerSettings.class);
		boolean apiSelections = ResourceManager2.enableApiSelections(); 

		enableFor(VmSummary.class);
		enableFor(WorkflowJobBean.class);
		enableFor(WorkflowJobsBean.class);

		if (Bean.getRegistryInstance() == null) {
			ResourceManager2.setApiSelections(!apiSelections);
		}
	}
	
	@Override
	public boolean isCacheable() {
		return false;
	}	
	
	@Override
	public boolean isSerializable() {
		return false;
	}

	/** Decodes the encoded namespace literal. */
	private static String decodeNamespace() {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// Same position-cycled XOR as the audit manager's decoder, with its own key and cycle
			// values.
			chars[i] = (char) (chars[i] ^ (28 ^ (i % 7 == 0 ? 2 :
				i % 7 == 1 ? 105 :
				i % 7 == 2 ? 38 :
				i % 7 == 3 ? 82 :
				i % 7 == 4 ? 74 :
				i % 7 == 5 ? 87 :
				113)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
