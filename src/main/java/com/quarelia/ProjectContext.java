package com.quarelia;

import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

public class ProjectContext {
	public final StringPreference primaryStore;
	public final StringPreference indexStore;
	public final StringPreference dataStore;
	public final ItemOptions settings;

	public ProjectContext(String layerTag, PreferenceRegistry builder, boolean searching, ItemPolicy resultParentContext, SortableName... groups) {
		this(layerTag+strings[4], layerTag+strings[6], layerTag+strings[5], layerTag, builder, new ItemOptions(searching, resultParentContext, groups));
	}

	public ProjectContext(String layerTag, PreferenceRegistry builder, ItemOptions settings) {
		this(layerTag+strings[7], layerTag+strings[2], layerTag+strings[3], layerTag, builder, settings);
	}

	public ProjectContext(String name, String index, String data, String layerTag, PreferenceRegistry builder, boolean searching, ItemPolicy resultParentContext, SortableName... groups) {
		this(name, index, data, layerTag, builder, new ItemOptions(searching, resultParentContext, groups));
	}

	public ProjectContext(String name, String index, String data, String layerTag, PreferenceRegistry builder, ItemOptions settings) {
		this.settings = settings;

		this.primaryStore = builder.createStore(name, layerTag+strings[8], 8, settings.itemList, settings.first == null ? null : settings.first.getNode());
		this.indexStore = builder.addTextWithIndex(index, layerTag+strings[0], 4);
		this.dataStore = builder.addTextWithIndex(data, layerTag+strings[1], 8);

		SettingRegistry.addHandler(indexStore, primaryStore);
		indexStore.load(SettingRegistry.asMap());

		primaryStore.addListener(new FieldSettingAdapter(this));
	}

	@Deprecated
	public ProjectContext(ProjectContext source, PreferenceRegistry builder, boolean searching, ItemPolicy resultParentContext) {
		this(source, builder, new ItemOptions(searching, resultParentContext, source.settings.items));
	}

	@Deprecated
	private ProjectContext(ProjectContext source, PreferenceRegistry builder, ItemOptions settings) {
		this.settings = settings;

		this.primaryStore = source.primaryStore;
		this.indexStore = source.indexStore;
		this.dataStore = source.dataStore;

		builder.register(this.primaryStore);
		builder.register(this.indexStore);
		builder.register(this.dataStore);
	}


	public ItemStyle createQuery(ChangeNotifier sink, SessionView session) {
		return new ItemStyle(sink, this, session);
	}

	public Expression2 createView(DataTable2 context, Key2 lower) {
		LabeledItem2 renderer = createRenderer(context, lower);
		return new Expression2(renderer, this.settings, renderer.getSubtitle(), context);
	}

	public LabeledItem2 createRenderer(DataTable2 context, Key2 index) {
		return new ProjectRenderer(this, context, index);
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[9];
		int count = unpack(decoded, 0, "", '\t', 61);
		unpack(decoded, count, "", '\u000b', 115);
		strings = decoded;
	}

	/* Reads length-prefixed segments from the blob and stores each one unmasked */
	private static int unpack(String[] target, int count, String blob, int firstLength, int key) {
		int length = blob.length();
		int segmentLength = firstLength;
		int position = -1;
		if (length == 0) return count;
		while (true) {
			position++;
			target[count++] = unmask(blob.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position >= length)
				return count;
			segmentLength = blob.charAt(position);
		}
	}

	private static String unmask(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 5; break;
				case 1: mask = 81; break;
				case 2: mask = 113; break;
				case 3: mask = 65; break;
				case 4: mask = 82; break;
				case 5: mask = 3; break;
				default: mask = 38; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
