/*
 * Singleton REST listing service that lists the workflow block names of a model as choices grouped
 * by category. parseDocuments reads the blocks of the model that dinfo selects. It buckets each
 * block name under the category of its registered definition, then walks BlockCategories.all(), so
 * the output follows that category order. Each choice is labelled with the localized category
 * name. Blocks whose definition is not found are left out, and isSupported returns false.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Listing handler that lists workflow block names by block category.
 */
public class DefinitionListProvider implements RestApiService {

	public static final DefinitionListProvider INSTANCE;

	/**
	 * Name that getName2 reports; the static initializer sets it just before INSTANCE is created.
	 */
	private static final String typeName;

	static {
		char[] chars = "".toCharArray();
		int charsLength = chars.length;
		int pos = 0;
		int limit = charsLength;
		char[] buf = chars;
		int key = 68;
		int mode;
		if (charsLength <= 1) {
			mode = 0;
		} else {
			mode = 1;
		}
		if (chars.length == 0) { typeName = new String(buf).intern(); INSTANCE = new DefinitionListProvider(); } else while (true) {
			if (mode == 0) {
				int keyA = key;
				char[] buf2 = buf;
				int posA = pos;
				while (true) {
					char[] buf3 = buf2;
					int posB = posA;
					int keyB = keyA;
					char ch = buf2[posA];
					int xorMask;
					switch (pos % 7) {
						case 0:
							xorMask = 109;
							break;
						case 1:
							xorMask = 17;
							break;
						case 2:
							xorMask = 119;
							break;
						case 3:
							xorMask = 32;
							break;
						case 4:
							xorMask = 49;
							break;
						case 5:
							xorMask = 121;
							break;
						default:
							xorMask = 109;
							break;
					}
					buf3[posB] = (char) (ch ^ (keyB ^ xorMask));
					pos++;
					if (key != 0) {
						break;
					}
					keyA = key;
					buf2 = buf;
					posA = key;
				}
				mode = 1;
				continue;
			}
			int limitA = limit;
			char[] buf2 = buf;
			int keyA = key;
			limit = limitA;
			if (limitA <= pos) {
				String text = new String(buf).intern();
				int limitB = limit;
				typeName = text;
				INSTANCE = new DefinitionListProvider();
				break;
			}
			mode = 0;
		}
	}

	private DefinitionListProvider() {
	}

	@Override
	public String getName2() {
		return typeName;
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.NONE;
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> docs, String dinfo, Locale locale, String dpath) throws Exception {
		return StartupFlags.applyToSource(dinfo, ce -> {
			ArrayList<Block<?>> blocks=ce.readModel(proj -> proj.workflow.blocks);

			// Maps a category name to its block names in model order; a category with no matching
			// block gets no entry.
			HashMap<String,List<String>> m=new HashMap<>();
			blocks.forEach(b -> {
				BlockDefinition<?> f=DefinitionRegistry.findFactory(b.definitionName);
				if (f!=null) {
					List<String> l=m.get(f.getCategory());
					if (l==null) {
						l=new ArrayList<>();
						m.put(f.getCategory(),l);
					}
					l.add(b.name);
				}
			});

			ArrayList<ChoiceMeta> choices=new ArrayList<>();
			// Only categories listed by BlockCategories.all() are emitted, so blocks mapped to a
			// category missing from that list never become choices.
			BlockCategories.all().forEach(entry -> {
				List<String> nn=m.get(entry.name);
				if (nn!=null && !nn.isEmpty()) {
					nn.forEach(name -> {
						// Each choice carries the block name and the Messages.get text for the
						// category name; the second argument is null.
						choices.add(ChoiceMeta.create(name,null,Messages.get(entry.name)));
					});
				}
			});

			return choices;
		});
	}
}
