/*
 * Plugin that registers a settings bean field for TranslationSettings in start, then the
 * translation view and the legacy providers in initialize. Each step finishes by calling the
 * superclass method. describe and the field name use a string table decoded in the static
 * initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ModelException;
import com.quarelia.Plugin;
import com.quarelia.ViewRegistry;

public class LegacyPlugin extends Plugin {

    @Override public String describe() {
	    // Returns the first entry of the string table.
	    return S[0];
    }

    @Override public void start() throws ModelException, Exception {
	    // register the legacy settings bean
	    com.quarelia.bean.BeanRegistry4.addField(S[1], TranslationSettings.class);
	    // The field is added before the inherited start runs.
	    super.start();
    }

    @Override public void initialize() throws ModelException, Exception {

        ViewRegistry.register(TranslationService.TRANSLATION);
        com.quarelia.util.NamedProvider.register(LegacyProviders.PROVIDER);

	    // Both registrations run before the superclass initialization.
	    super.initialize();
    }

	private static final int[] _n2_1mod7_ = new int[]{78, 124, 37, 86, 113, 28, 62};

	private static final String[] S;

	static {
		String[] strings = new String[2];
		int count = 0;
		String key = "";
		int keyLength = key.length();
		char chunk = '\u0010';
		int offset = -1;
		if (key.length() > 0) while (true) {
			offset++;
			char[] charArray = key.substring(offset, offset + chunk).toCharArray();
			int n2 = 0;
			do {
				// Each character is XOR-ed with 10 and with the table entry at its position modulo
				// 7.
				charArray[n2] = (char)(charArray[n2] ^ (10 ^ _n2_1mod7_[n2 % _n2_1mod7_.length]));
				n2++;
			} while (n2 < charArray.length);
			strings[count++] = new String(charArray).intern();
			// each following chunk is prefixed by its length
			if ((offset += chunk) >= keyLength)
				break;
			chunk = key.charAt(offset);
		}
		S = strings;
	}
}
