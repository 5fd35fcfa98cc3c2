package com.quarelia;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptException;

/**
 * The bridge between a browser ({@link AbstractBrowser#engine}) and the scripts of the page that it shows: the
 * tasks that read the page's components and register its listeners go through it, and the addresses that the page's
 * navigation actions name are resolved by it against the page.
 */
public class ScriptBridge {

	/** The browser whose page the scripts run in. */
	final AbstractBrowser host;

	public ScriptBridge(AbstractBrowser host) {
		this.host = host;
	}

	/**
	 * The address that a navigation action names, as the browser loads it: trimmed, and a relative address resolved
	 * against the address of the page shown now. An address that is no URI is kept as it is.
	 */
	public String normalize(String address) {
		if (address == null) {
			return null;
		}
		final String trimmed = address.trim();
		final String current = host.getCurrentUrl();
		try {
			final URI uri = new URI(trimmed);
			if (uri.isAbsolute() || current == null || current.isEmpty()) {
				return trimmed;
			}
			return new URI(current).resolve(uri).toString();
		} catch (URISyntaxException e) {
			return trimmed;
		}
	}

	/** The records that the page's templates hold, by template key: those that {@link #commit()} handed on. */
	private final Map<String, List<Object[]>> records = new LinkedHashMap<>();

	/** The records given since the last {@link #commit()}, by template key. */
	private final Map<String, List<Object[]>> pending = new LinkedHashMap<>();

	/** The keys of the templates that hold records. */
	public synchronized List<String> listKeys() {
		return new ArrayList<>(records.keySet());
	}

	private synchronized Boolean add(String templateKey, Object... values) {
		if (templateKey == null) {
			return Boolean.FALSE;
		}
		pending.computeIfAbsent(templateKey, key -> new ArrayList<Object[]>()).add(values);
		return Boolean.TRUE;
	}

	public Boolean addRecord(String templateKey, Object value1, Object value2, Integer imageNo, Integer groupNo, String rid) {
		return add(templateKey, value1, value2, imageNo, groupNo, rid);
	}

	public Boolean addRecordShort(String templateKey, Object value1, Object value2, Integer imageNo, String rid) {
		return add(templateKey, value1, value2, imageNo, rid);
	}

	public Boolean addWideRecord(String templateKey, Integer imageNo1, Integer groupNo1, String value1, Integer imageNo2, Integer groupNo2, Integer imageNo3, String rid) {
		return add(templateKey, imageNo1, groupNo1, value1, imageNo2, groupNo2, imageNo3, rid);
	}

	public Boolean addTriple(String templateKey, String value1, String value2) {
		return add(templateKey, value1, value2);
	}

	public Boolean addPair(String templateKey, String value1) {
		return add(templateKey, value1);
	}

	public Boolean addQuad(String templateKey, String seg, String val, String rid) {
		return add(templateKey, seg, val, rid);
	}

	/** Hands the records given since the last commit on to the page's templates. */
	public synchronized void commit() {
		for (Map.Entry<String, List<Object[]>> entry : pending.entrySet()) {
			records.computeIfAbsent(entry.getKey(), key -> new ArrayList<Object[]>()).addAll(entry.getValue());
		}
		pending.clear();
	}

	/** Whether the page takes the action on the template: its document has loaded and the template holds records. */
	public synchronized boolean accept(ActionType2 action, String templateKey) {
		return action != null && host.isDocumentReady() && records.containsKey(templateKey);
	}

	private static int[] indices;

	/** The shared index flags of the script tasks (SetComponentValueTask), as NameFilter2 keeps its own. */
	public static int[] getIndices() {
		return indices;
	}

	/**
	 * Runs the page's bridge script, followed by the given script where there is one, and waits for it (the way the
	 * page's {@link PageBridge} sends its scripts); nothing runs where the bridge script cannot be loaded.
	 */
	public void requestSync(String script) {
		String text = ResourcePath.loadText();
		if (text == null) {
			return;
		}
		if (script != null) {
			text += '\n' + script;
		}
		host.execute(text, ExecutionMode.SYNC_REQUIRED, LogPolicy.LOG_FORCED_AND_IGNORE);
	}

	/** The script context of the bridge: the browser whose page its scripts run in. */
	static AbstractBrowser getContext(ScriptBridge bridge) {
		return bridge.host;
	}

	/** Fails when the page of the bridge's browser has not finished loading: its components can't be read yet. */
	static void ensureReady(ScriptBridge bridge) throws ScriptException {
		if (!bridge.host.isDocumentReady()) {
			throw new ScriptException(String.valueOf(bridge.host.getCurrentUrl()));
		}
	}
}
