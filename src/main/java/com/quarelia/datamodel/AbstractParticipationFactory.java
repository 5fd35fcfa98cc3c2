/*
 * Provides a base for factories that build per-block data sources and sessions from a shared
 * execution context and a block name resolver. Subclasses supply initialize(), which
 * ensureInitialized() runs at most once per successful call. createBlockParticipationManagerMap
 * turns a map of block names to scope sets into an ordered map of data sources, optionally led by
 * a loader for a host block. createSession assembles a ContextSupplier from settings, item info
 * and the context's clock.
 */
package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;
import com.quarelia.util.ValidationException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractParticipationFactory {

	/**
	 * Set only after initialize() returns normally, so an exception there leaves it false and the
	 * next ensureInitialized() call runs initialize() again.
	 */
	private boolean initialized = false;
	protected final ExecutionContext2<ForEachOptions> resources;
	protected final BlockDependencyResolver nameResolver;

	protected AbstractParticipationFactory(ExecutionContext2<ForEachOptions> resources, BlockDependencyResolver nameResolver) throws ValidationException
	{
		this.resources = resources;
		this.nameResolver = nameResolver;
	}

	/**
	 * Uses the resources argument, not the field of the same name, as the source of the clock.
	 */
	protected ContextSupplier createSession(ExecutionContext2<ForEachOptions> resources, ItemInfo info, Settings2 settings) throws ValidationException {
		return new SessionBuilder()
				.withSettings(settings)
				.withInfo(info)
				.withClock(resources.getClock())
				.build();
	}

	public void ensureInitialized() {
		if(!initialized) {
			initialize();
		}
		initialized = true;
	}

	public abstract void initialize();

	protected Map<String, AbstractDataSource> createBlockParticipationManagerMap(TextSource adapter, Map<String, Set<String>> blockScopes, String hostBlockName, String hostBlockPath, String keySourcePath) {
		// LinkedHashMap keeps insertion order: the host block's loader first, then one entry per
		// blockScopes key in that map's iteration order. A later block whose resolved name equals
		// an earlier key replaces that value but keeps the earlier position.
		Map<String,AbstractDataSource> managers = new LinkedHashMap<>();

		// Checked before any entry is built, so a null map yields no partial result.
		if(blockScopes == null) {
			throw new IllegalStateException(nullMapMessage);
		}
		if(hostBlockName!=null) {
			managers.put(hostBlockName, new NamedResourceLoader(resources.getPrimaryCopy(), hostBlockPath));
		}

		blockScopes.entrySet().stream().forEach(kv->{
			Block block = nameResolver.getBlock(kv.getKey());
			// Every block gets a request context with participation OFF, and then each scope from
			// its set is added to it.
			OAuthRequestContext callback = new OAuthRequestContext(block, ParticipationMode.OFF, false, null, null);
			kv.getValue().stream().forEach(scope->callback.addScope(scope));
			managers.put(block.name, AbstractDataSource.create(callback, resources.getPrimaryCopy(), resources.getPrimaryCopy(), adapter));
		});
		return managers;
	}

	/**
	 * Filled once at class load by the static block below, and used as the message when
	 * blockScopes is null.
	 */
	private static final String nullMapMessage;
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 100;
					break;
				case 4:
					key = 84;
					break;
				case 5:
					key = 108;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ (53 ^ key));
			i++;
		} while (i < chars.length);
		nullMapMessage = new String(chars).intern();
	}
}
