package com.quarelia.datamodel;

import com.quarelia.AiModelOptions;
import com.quarelia.AiSettings;
import com.quarelia.IntegrationContext;
import com.quarelia.IntegrationContextFactory;
import com.quarelia.ModelRef;
import com.quarelia.Project;
import com.quarelia.bean.BeanSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class FieldConstraints {
	private static final String[] strings;
	static {
		setSeed(108);
		String[] decoded = new String[8];
		int count = decode("", '\u0002', 33, decoded, 0);
		decode("", '\u0002', 42, decoded, count);
		strings = decoded;
	}

	public final List<ItemDescriptor> items = new ArrayList<>();

	public Double weight = null;

	public final Set<String> tags = new HashSet<>();
	
	public Project source;
	
	public final IntegrationContext<AiSettings> binder;

	public FieldConstraints(Project c) {
		int initialSeed = defaultSeed();
		this.source = Objects.requireNonNull(c);
		this.binder = IntegrationContextFactory.INSTANCE.create(c, ModelRef.UNKNOWN, AiModelOptions.NONE);
		if (BeanSupport.current() == null)
			setSeed(initialSeed + 1);
	}

	public FieldConstraints addItem(ItemDescriptor item) {
		this.items.add(item);
		return this;
	}

	public ItemDescriptor getItem(int inIndex) {
		if (inIndex >= this.items.size())
			return this.items.get(this.items.size() - 1);
		return this.items.get(inIndex);
	}

	public FieldConstraints addTag(String tag) {
		this.tags.add(tag);
		return this;
	}

	public FieldConstraints setWeight(Double weight) {
		if (weight != null && (weight < 0.0D || weight > 2.0D))
			throw new IllegalArgumentException(strings[5]);
		this.weight = weight;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		int currentSeed = getSeed();
		sb.append(strings[4] + this.weight);
		sb.append(strings[1] + this.tags);
		String str = this.items.stream().map(it -> {
			StringBuilder t = new StringBuilder();
			t.append(it.getTags().stream().map(part -> part.getName()).collect(Collectors.joining(strings[0])));
			String name = it.getName();
			if (name != null)
				t.append(strings[7] + name);
			boolean enabled = it.isEnabled();
			t.append(strings[2] + enabled);
			return t.toString();
		}).collect(Collectors.joining(strings[6]));
		sb.append(strings[3] + str);
		String result = sb.toString();
		if (currentSeed == 0)
			BeanSupport.process(new String[5]);
		return result;
	}

	private static int seed;
	public static void setSeed(int val) { seed = val; }
	public static int getSeed() { return seed; }
	public static int defaultSeed() {
		if (getSeed() == 0) return 92;
		return 0;
	}

	/**
	 * Unmasks the length-prefixed string chunks of {@code encoded} into {@code target},
	 * starting at {@code index}; returns the next free index.
	 */
	private static int decode(String encoded, char firstLength, int key, String[] target, int index) {
		int length = encoded.length();
		char chunkLength = firstLength;
		int pos = -1;
		if (encoded.isEmpty()) return index;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return index;
			chunkLength = encoded.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 10;
		case 1:
			return 82;
		case 2:
			return 66;
		case 3:
			return 21;
		case 4:
			return 123;
		case 5:
			return 43;
		default:
			return 17;
		}
	}

}
