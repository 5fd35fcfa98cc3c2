/*
 * Offers the executables held by the shared registry as choices, one per entry, each named by the
 * path of its executable resource. It also reports the path of the entry currently selected. There
 * is a single instance, created in the static block after its label is decoded.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.PairNode;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.ModelException;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ExecutableChoicesService implements RestApiService {
	
	public static final ExecutableChoicesService INSTANCE;
	
	public static final String EXECUTABLE_CHOICES_KEY = "rExecutableChoices";
	
	private ExecutableChoicesService() { }
	
	@Override
	public String getName2() {
		return label;
	}
	
	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.QUICK;
	}
	
	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> docs, String subKey, Locale locale, String resourceUrl) throws Exception {
		// The result comes from the registry only; none of the arguments change it.
		return listExecutableChoices();
	}

	public static String getSelectedExecutable() {
		PairNode current = ExecutableRegistry.shared.getEntries().getSelected();
		// null when the registry has no selected entry.
		if (current == null) {
			return null;
		}
		return current.getExecutable().resource.getPath();
	}
	
	public static List<ChoiceMeta> listExecutableChoices() throws ModelException {
		// Keeps the registry's stream order.
		return ExecutableRegistry.shared.getEntries().stream()
				.map(pn -> ChoiceMeta.of(pn.getExecutable().resource.getPath()))
				.collect(Collectors.toList());
	}

	private static final String label;
	
	// Decodes the label, then creates the shared instance
	static {
		char[] value = "".toCharArray();
		int i = 0;
		if (value.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 34; break;
			case 1: mask = 110; break;
			case 2: mask = 40; break;
			case 3: mask = 116; break;
			case 4: mask = 6; break;
			case 5: mask = 125; break;
			default: mask = 115; break;
			}
			// Each char is XORed with a fixed constant combined with a key cycling every seven
			// positions.
			value[i] ^= 73 ^ mask;
			i++;
		} while (i < value.length);
		label = new String(value).intern();
		// INSTANCE is built after label is assigned, so getName2 on it sees the decoded label.
		INSTANCE = new ExecutableChoicesService();
	}
	
}
