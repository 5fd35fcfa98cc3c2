/*
 * Supplies row tables by asking a Provider2 for a fresh ServiceRun on every read and fetching from
 * it at the given position. Reads at a boundary position are cached: the first non-null table is
 * kept and returned for later boundary reads. Before the first non-boundary fetch, an
 * ExtraBlocksRun built from the same registry and settings runs once on the position's grid. Fetch
 * failures are either rethrown as they are or wrapped together with a description of the settings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.RecoverableException;
import com.quarelia.util.WrappedException;
import java.util.stream.Collectors;

public class CachedLoader implements RowProvider {
	private final ExecutionContext2<ForEachOptions> registry;
	private final Settings2                         settings;
	private final Provider2                         provider;

	/**
	 * First non-null table fetched for a boundary position; once set, boundary reads return it
	 * without fetching, though a ServiceRun is still created on each call.
	 */
	private DataTable                               cachedHandle;

	/**
	 * Guards the one-time ExtraBlocksRun; boundary reads never set it.
	 */
	private boolean                                 initialized = false;

	public CachedLoader ( ExecutionContext2<ForEachOptions> registry ,
	                      Settings2 settings ,
	                      Provider2 provider ) {
		this.registry = registry;
		String key = Settings2.loadKey();
		this.settings = settings;
		this.provider = provider;

		if (key != null)
			Bean.setCache(new String[2]);
	}


	@Override
	public void reset () { }


	private static final String [] strings;
	static {
		// Decodes the obfuscated message strings
		String [] decoded = new String[3];
		int index = 0;

			String encoded = "";
			final int encodedLength = encoded.length();
			char chunkSize = 2;
			int offset = -1;

			if (encodedLength == 0) strings = decoded; else for (;;) {

				char[] chunk = encoded.substring(offset += 1, offset + chunkSize).toCharArray();
				final int mask = 34;
				int pos = 0;

				do {
					char scrambled = chunk[pos],
						mask2;
					switch (pos % 7) {
						default:
							mask2 = 'z';
							break;
						case 0:
							mask2 = 'd';
							break;
						case 1:
							mask2 = 'v';
							break;
						case 2:
							mask2 = '(';
							break;
						case 3:
							mask2 = '\n';
							break;
						case 4:
							mask2 = '6';
							break;
						case 5:
							mask2 = 'v';
					}
					chunk[pos] = (char)(scrambled ^ (mask ^ mask2));
					pos++;
				} while (pos < chunk.length);

				String string = new String(chunk).intern();
				decoded[index] = string;
				index += 1;

				if ((offset += chunkSize) < encodedLength)
					chunkSize = encoded.charAt(offset);
				else {
					strings = decoded;
					break;
				}
			}

	}

	@Override
	public DataTable readRows(Position2 position) throws Exception {
		String key = Settings2.loadKey();
		final ServiceRun serviceRun = this.provider.createRun(this.registry, this.settings);

		// Boundary reads skip the ExtraBlocksRun step and the exception sorting below, so a fetch
		// failure here propagates exactly as thrown.
		if (position.isBoundary()) {
			if (this.cachedHandle != null) {
				return this.cachedHandle;
			}
			if (serviceRun == null) {
				return null;
			}
			final DataTable handle = serviceRun.fetch(position);
			if (handle == null) {
				return null;
			}
			this.cachedHandle = handle;
			return handle;
		}

		if (!this.initialized) {
			final ExtraBlocksRun extraBlocksRun = ExtraBlocksRun.create(this.registry, this.settings);
			if (extraBlocksRun != null) extraBlocksRun.execute(position.grid);
			this.initialized = true;
		}

		if (serviceRun == null) {
			return null;
		}
		final DataTable table;
		// Interrupts and already-wrapped failures pass through after reset, recoverable and load
		// failures are rethrown without reset, and anything else becomes a ContextException
		// carrying the settings description and the original cause.
		try {

			table = serviceRun.fetch(position);
		} catch (InterruptedException | WrappedException e) {
			this.reset();
			throw e;
		} catch (RecoverableException | LoadFailure e) {
			throw e;
		} catch (Throwable e) {
			this.reset();
			String details = this.describeSettings();
			throw new ContextException(strings[1] + details + '\n', e);
		}
		if (table == null) {
			this.reset();
			return null;
		}

		String result = null == Bean.getRegistryInstance()
			? key = ""
			: null;
		if (null != result) {
			Settings2.saveKey(key);
		}

		return table;
	}

	/**
	 * Renders each settings entry as the key, strings[0] and the value, then joins the entries
	 * with strings[2]; an empty map gives an empty string.
	 */
	private String describeSettings () {
		return this.settings.values.entrySet().stream().map(entry -> {
			String key = entry.getKey();
			Object value = entry.getValue();
			return key + strings[0] + value + "";
		}).collect(Collectors.joining(strings[2]));
	}
}
