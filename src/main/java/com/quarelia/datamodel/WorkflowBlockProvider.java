/*
 * REST service that lists the workflow blocks of a project file whose definition has the same
 * display name as MultiSourceReport, returning each as a ChoiceMeta holding only the block name.
 * It is a singleton with a private constructor and reports itself unsupported. Its name and error
 * text come from MESSAGES, which is unpacked at class load before INSTANCE is built because it is
 * declared first.
 */
package com.quarelia.datamodel;

import com.quarelia.RuntimeFlags;
import com.quarelia.bean.StateFlags;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkflowBlockProvider implements RestApiService {

	/**
	 * The first chunk is 17 characters long; the next chunk's length is the char that follows it.
	 */
	private static final String[] MESSAGES = decodeAll("", 17);

	public static final WorkflowBlockProvider INSTANCE = new WorkflowBlockProvider();

	private WorkflowBlockProvider() {
	}

	@Override
	public String getName2() {
		return MESSAGES[1];
	}

	@Override
	final public boolean isSupported() {
		return false;
	}
	
	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> source, String filename, Locale locale, String encoding) throws Exception {
		// Read before parsing; a level of 0 makes StateFlags get a new state after the blocks are
		// listed.
		int flag = RuntimeFlags.getLevel();
		// The source list is only checked for emptiness; the blocks are read from filename through
		// StartupFlags.applyToSource.
		if (source.isEmpty())
			throw new IllegalStateException(MESSAGES[0]);
		
		// list workflow blocks whose definition matches the multi-source report
				
		List<ChoiceMeta> result = StartupFlags.applyToSource(filename, beanSource -> {
			ArrayList<Block> blocks = beanSource.select(project -> project.workflow.blocks);
			ArrayList<ChoiceMeta> result2 = new ArrayList<>();
			blocks.forEach(x -> {
				// Blocks whose definition name is not registered are skipped; matching is by
				// display name, so any definition sharing that name also qualifies.
				BlockDefinition bd = DefinitionRegistry.findDefinition(x.definitionName);
				if (bd!=null && MultiSourceReport.INSTANCE.getDisplayName().equals(bd.getDisplayName()))
					result2.add(ChoiceMeta.create(x.name, null, null));
			});
			return result2;
		});

		if (flag == 0)
			StateFlags.setState(new String[2]);

		return result;
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.NONE;
	}

	// Splits length-prefixed chunks and reverses their character masking
	private static String[] decodeAll(String packed, int firstLength) {
		String[] result = new String[2];
		int count = 0;
		int length = firstLength;
		int start = 0;
		if (packed.isEmpty()) return result;
		while (true) {
			// With firstLength 17, chars 0–16 form the first chunk and the char at 17 gives the
			// length n of the chunk at 18 to 17+n.
			result[count++] = decode(packed.substring(start, start + length));
			start += length;
			if (start >= packed.length())
				return result;
			length = packed.charAt(start);
			start++;
		}
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with 114 and a position key repeating every seven characters, so
			// the step is its own inverse.
			chars[i] = (char) (chars[i] ^ (114 ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		// The key repeats every seven positions: index 8 uses case 1 because 8 % 7 = 1.
		switch (index % 7) {
			case 0:
				return 32;
			case 1:
				return 6;
			case 2:
				return 40;
			case 3:
				return 50;
			case 4:
				return 14;
			case 5:
				return 68;
			default:
				return 95;
		}
	}
}
