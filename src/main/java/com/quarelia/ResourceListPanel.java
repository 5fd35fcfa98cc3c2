package com.quarelia;

import com.quarelia.pub.EditorFactory;

import java.awt.Dimension;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * <p>
 * Panel that allows strings to be displayed and selected.
 * </p>
 */
public class ResourceListPanel extends AbstractResultWorker<Resource, List<String>, String> {

	private final ResourceOwner source;

	private static final String[] messages;

	static {
		// length-prefixed chunks, each decoded separately
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '\u0004';
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		messages = decoded;
	}

	public ResourceListPanel(ResourceOwner source) {
		this.source = source;
	}

	@Override
	protected CheckableOptionGroup<String> createResults() {
		return new StringValueField(this, true, CountMode.COUNT_WITH_ALL, Messages.get(messages[0]));
	}

	public void refresh(Resource r) {
		if (r == null)
			setItems(loadStrings(source.editorFactory));
		else
			setInput(r);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension ip = super.getPreferredSize();
		ip.width = Math.max(200, ip.width);
		return ip;
	}

	@Override
	protected List<String> compute(TaskNode fdb, Resource r) throws Exception {
		return loadStrings(EditorFactory.open(this, new ConfigFileReader(r)));
	}

	@Override
	public List<String> postProcess(List<String> loaded) {
		return loaded;
	}

	@Override
	public void setItems(List<String> v) {
		boolean unset = getSelected().size() == 0;
		super.setItems(v);
		if (unset)
			updateItems(v);
	}

	@Override
	public void onSelectionEnd() {
		super.onSelectionEnd();
		if (source != null) {
			source.refreshFilters();
			source.updateControls();
		}
	}

	public static List<String> loadStrings(EditorFactory factory) {
		return fetchResult(factory).getStrings();
	}

	public static ViewHandler fetchResult(EditorFactory factory) {
		ViewHandler.ensureLoaded(factory.getSource(), true);
		ViewHandler ft = (ViewHandler) PreferenceAccessor.getValueOrDefault(factory.getSettings(), SymbolTable.handlerKey, ItemRegistry4.registry.handlerType, null);
		if (ft == null)
			throw new RuntimeException(messages[1]);
		return ft;
	}

	// each character is XORed with the seed and a key cycling every 7 characters
	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 38;
					break;
				case 4:
					key = 73;
					break;
				case 5:
					key = 94;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ (48 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
