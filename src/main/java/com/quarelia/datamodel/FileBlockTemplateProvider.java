/*
 * Offers the names of a project's workflow blocks that have a local file as choices through the
 * RestApiService interface. It reports itself unsupported and returns ArrayCache.NONE as its
 * descriptor. parseDocuments does the work, reading the project model once and wrapping each
 * sorted name in a ChoiceMeta.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemRegistry3;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class FileBlockTemplateProvider implements RestApiService {

	private static final String KEY = decode("");

	public static final String FILE_BLOCK_TEMPLATE_CHOICES = "FileBlockAsTemplateChoices";

	public static final FileBlockTemplateProvider INSTANCE = new FileBlockTemplateProvider();

	@Override
	public String getName2() {
		return KEY;
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.NONE;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String itemName, Locale locale,
			String sourceOptions) throws Exception {
		String[] flags = FlagStore.getFlags();
		// The project is found by name in the registry, and its block names are gathered inside
		// readModel, filtered by RemoteDataSource and sorted in natural String order.
		com.quarelia.Project project = ItemRegistry3.instance.getItemByName(itemName);
		List<String> sourceBlocksNames = project.readModel((ProjectModel3 model) -> {
			List<String> rawData = model.workflow.blocks.stream()
					.filter(RemoteDataSource.INSTANCE::hasLocalFile).map(b -> b.getName()).sorted()
					.collect(Collectors.toList());
			return rawData;
		});

		// Sized to the name count so one ChoiceMeta per name fits without resizing.
		List<ChoiceMeta> choices = new ArrayList<>(sourceBlocksNames.size());

		for (String name : sourceBlocksNames) {
			choices.add(ChoiceMeta.of(name));
			if (flags == null) {
				break;
			}
		}

		return choices;
	}

	// Decodes the packed key string.
	private static String decode(String encoded) {
		// Each char is XORed with a fixed constant combined with a mask chosen by its position
		// modulo 7, so the masks repeat every seven chars.
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 70;
				break;
			case 4:
				mask = 120;
				break;
			case 5:
				mask = 107;
				break;
			default:
				mask = 31;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (78 ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

}
