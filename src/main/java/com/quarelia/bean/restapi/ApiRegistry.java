package com.quarelia.bean.restapi;

import com.quarelia.bean.ExposureSettings;

public class ApiRegistry extends ApiModule {

	public final static String optionMetaApiName = "OptionMetaApi";
	private final static String NAMESPACE = decode("");
	/**
	 * Declared after NAMESPACE so that static initialization sets the namespace before the
	 * constructor reads it. In the other order the constructor would see null.
	 */
	public static final ApiRegistry INSTANCE = new ApiRegistry();

	private ApiRegistry() {
		super(new NamespaceUsageMeta(NAMESPACE).markExchangedObfuscatedJson().addScope(new ExposureSettings().includeInternalJson().includeJsBeans().excludePublicJson()));
	}

	@Override
	protected void onStart() {
		// Each enableFor call registers one class with this module when it starts.
		this.enableFor(OptionMeta.class);
		this.enableFor(BeanOptionMeta.class);
		this.enableFor(FileTypeMeta.class);
		this.enableFor(OptionChoicesResponse.class);
		this.enableFor(OptionChoicesRequest.class);
	}

	// XOR-decodes a packed string; strings of length 0 or 1 are decoded without a bounds check first
	final static String decode(String encoded) {
		if (encoded.isEmpty()) return encoded;
		char chars[] = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		for (int check = length <= 1 ? 0 : 1; check == 0 || (index < length); index++, check = 1) {
			// Each char is XORed with 95 ^ keyAt(index), and the key cycles every seven chars. For
			// example, index 7 uses keyAt(0) = 93, giving a mask of 95 ^ 93 = 2.
			chars[index] ^= (char) (95 ^ keyAt(index));
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	private final static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 93;
			case 1:
				return 111;
			case 2:
				return 88;
			case 3:
				return 10;
			case 4:
				return 30;
			case 5:
				return 14;
			default:
				return 122;
		}
	}
}
