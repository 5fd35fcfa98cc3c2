/*
 * Keeps a map of stateful items keyed by name and sends embedded-view messages about them through
 * the InstanceProvider instance. register inserts an item only when its name is absent and starts
 * it only then. disposeAll first sends a dispose message for each current key and then removes and
 * stops items. makeKey builds keys from the prefix, the name with a pattern removed, and a hex
 * digest of the original name.
 */
package com.quarelia.standardviews;

import com.quarelia.CustomViewContext;
import com.quarelia.InstanceProvider;
import com.quarelia.JsonMessages;
import com.quarelia.bean.JsonText;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.embedded.EmbeddedAction;
import com.quarelia.embedded.EmbeddedViewMessage;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HashUtil;
import com.quarelia.util.SizedConcurrentMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ObjectStore
{
	public final String prefix;
	/**
	 * Derived by makeKey from a fixed table entry, so it has the same prefix-and-digest form as
	 * any other key.
	 */
	public final String normalizedName;

	/**
	 * Keyed by item name. register uses putIfAbsent, so registering a name twice keeps the first
	 * item and starts it only once.
	 */
	protected final Map<String, AbstractStatefulItem> entries = new SizedConcurrentMap<>();

	private static int[] flags;

	synchronized void synchronise() {
	}

	/**
	 * Dispose messages go out before items are removed, so the key set is read while every key is
	 * still present. The method holds the instance lock.
	 */
	synchronized void disposeAll() {

		// unsubscribe
		this.disposeKeys(entries.keySet());

		int[] currentFlags = getFlags();

		// remove items
		for (Iterator<AbstractStatefulItem> i = entries.values().iterator(); i.hasNext(); )
		{
			AbstractStatefulItem view = i.next();
			entries.remove(view.name);
			view.stop();
			if (currentFlags != null) {
				break;
			}
		}
	}

	/**
	 * The prefix must start with a fixed table entry, or an IllegalArgumentException is thrown.
	 * normalizedName is built only after prefix is assigned, because makeKey reads this.prefix.
	 */
	public ObjectStore(String prefix) {

		if (!prefix.startsWith(encodedStrings[2])) {
			throw new IllegalArgumentException(encodedStrings[0]);
		}

		this.prefix = prefix;
		this.normalizedName = makeKey(encodedStrings[1]);

		if (Bean.getRegistryInstance() == null) {
			setFlags(new int[2]);
		}
	}

	// -------------------------------------------------------------------------

	/**
	* @param value new item to insert
	*/
	public void register(AbstractStatefulItem value) {

		// Null is rejected before the map is touched.
		if (value == null) {
			throw new NullPointerException();
		}

		// add to registry
		if (entries.putIfAbsent(value.name, value) == null) // i.e. item does not exist yet?
		{
			// start runs only for a newly inserted item. A duplicate name leaves the existing item
			// in place and the new one unstarted.
			value.start();
		}
	}

	/**
	 * Null or empty names throw NullPointerException. The digest is taken from the unmodified name
	 * before replaceAll removes the matches of the table pattern, and that pattern is read as a
	 * regular expression.
	 */
	public String makeKey(String name) {

		if ((name == null) || (name.isEmpty())) {
			throw new NullPointerException();
		}

		String digest = HashUtil.digestHex(name);
		name = name.replaceAll(encodedStrings[3], ObjectStore.EMPTY);
		return this.prefix + ObjectStore.EMPTY + name + digest;
	}

	/**
	 * Matches on each value's getName() and not on map keys, and returns null when nothing
	 * matches. findFirst keeps encounter order even on a parallel stream, and the cast to T is
	 * unchecked, so a wrong type fails at the caller with ClassCastException.
	 */
	public <T extends AbstractStatefulItem> T findByName(final String name) {
		return (T) entries.values().parallelStream()
				.filter(item -> item.getName().equals(name))
				.findFirst()
				.orElse(null);
	}

	public Set<String> getKeys() {
		return (this.entries.keySet());
	}

	// -------------------------------------------------------------------------

	/**
	* @param errorText To display
	*/
	public void reportValue(String titleText, String errorText) {
		// Builds an ErrorReporter2 with the given title and details and shows it right away.
		new ErrorReporter2()
				.title((Object) titleText)
				.setDetails((Object) errorText)
				.show();
	}

	// -------------------------------------------------------------------------

	public void pushUpdate(String uid, CustomViewContext value) {

		// The UPDATE message carries the uid and the context and is sent to that same uid.
		EmbeddedViewMessage message = EmbeddedViewMessage.successWithValue(EmbeddedAction.UPDATE, uid, value);
		InstanceProvider.getInstance().send(uid, JsonMessages.encode(message, JsonBinder.typeFilterB, null));
	}

	public void disposeKeys(Set<String> keys) {
		// Sends one dispose message per key, in the set's iteration order.
		keys.forEach(this::pushDispose);
	}

	public void pushDispose(String uid) {

		EmbeddedViewMessage message = EmbeddedViewMessage.successWithValue(EmbeddedAction.DISPOSE, uid, (ReflectiveBean)null);
		// Dispose messages carry no value and are serialised straight to compact JSON instead of
		// going through JsonMessages.encode, but they use the same typeFilterB.
		InstanceProvider.getInstance().send(uid, new JsonText(JsonUtil.toCompactString(JsonBinder.typeFilterB.toJsonTree(message))));
	}

	public static void setFlags(int[] flags) {
		ObjectStore.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	// -------------------------------------------------------------------------

	final static public String EMPTY = "";

	// -------------------------------------------------------------------------

	static private final String[] encodedStrings;

	// unpacks the string table from two length-prefixed blocks
	static {
		setFlags(null);
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int length = 40;
		int key = 58;
		boolean secondPart = false;
		int offset = -1;
		// Same scheme as the other string tables: length-prefixed chunks from two blocks in turn,
		// each character XORed with the key and a seven-step mask.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + length).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 19;
						break;
					case 5:
						mask = 12;
						break;
					default:
						mask = 67;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += length;
			if (offset < packed.length()) {
				length = packed.charAt(offset);
			} else if (!secondPart) {
				secondPart = true;
				packed = "";
				length = 11;
				key = 29;
				offset = -1;
			} else {
				break;
			}
		}
		encodedStrings = decoded;
	}
}
