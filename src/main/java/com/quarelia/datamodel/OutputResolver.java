package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.ParamsBuilder;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.Optional;

/**
 * Resolves block outputs into datasets and queries.
 */
@SuppressWarnings("unchecked")
public class OutputResolver {

	/** Message keys */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[8];
		int count = decodeStrings(strings, 0, "", '(', 59);
		decodeStrings(strings, count, "", '*', 80);
		STRINGS = strings;
	}

	/** Decodes the length-prefixed chunks of {@code data} into {@code target} from {@code index} on; returns the next free index. */
	private static int decodeStrings(String[] target, int index, String data, int firstLength, int key) {
		int length = firstLength;
		int pos = 0;
		if (data.isEmpty()) return index;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 33;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 121;
						break;
					case 3:
						mask = 6;
						break;
					case 4:
						mask = 88;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 8;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				return index;
			length = data.charAt(pos);
			pos++;
		}
	}

	/** Resolve block output to query result. */
	public static com.quarelia.queryapi.QueryResult requireResult(Optional<Block<?>> block, ItemInfo ctx, String outputName, boolean allowStaleVersion) throws ConfigException {
		Optional<com.quarelia.queryapi.QueryResult> roq;
		roq = findResult(block, ctx, outputName, allowStaleVersion);
		return roq.orElse(resolveResult(block, ctx, outputName, allowStaleVersion));
	}

	/** Resolve named block in named network to query result. */
	public static com.quarelia.queryapi.QueryResult requireResult(BlockGraph network, ItemInfo ctx, String blockName, String outputName, boolean allowStaleVersion) throws ConfigException {
		Optional<Block<?>> block = network.findBlock(blockName);
		return requireResult(block, ctx, outputName, allowStaleVersion);
	}

	/** Find and resolve block output to query result, if any. */
	public static Optional<com.quarelia.queryapi.QueryResult> findResult(Optional<Block<?>> block, ItemInfo ctx, String outputName, boolean allowStaleVersion) throws ConfigException {
		Optional<Block<?>> block2 = filterByOutput(block, outputName, allowStaleVersion);

		block2 = block2.filter(b -> {
			BlockDefinition f0 = DefinitionRegistry.findFactory(b);
			if (!(f0 instanceof OutputFactory)) return false;
			OutputFactory factory = (OutputFactory) f0;
			if (!factory.isAvailable(b)) return false;
			return true;
		});

		return block2.map(b -> {
			BlockDefinition f0 = DefinitionRegistry.findFactory(b);
			if (!f0.canConnect(b, ParamsBuilder.resolveFor(ctx))) {
				throw new ConfigException(Messages.get(STRINGS[2]));
			}
			OutputFactory<?> factory = (OutputFactory<?>) f0;
			return factory.buildResult(b.definitionName, outputName, ctx);

		});
	}

	/** Find and resolve named block in a named network to a query result, if any. */
	public static Optional<com.quarelia.queryapi.QueryResult> findResult(BlockGraph network, ItemInfo ctx, String blockName, String outputName, boolean allowStaleVersion) throws ConfigException {
		Optional<Block<?>> block = network.findBlock(blockName);
		return OutputResolver.findResult(block, ctx, outputName, allowStaleVersion);
	}

	/** Resolve block output that is not served by an available output factory to a query result, if any. */
	public static com.quarelia.queryapi.QueryResult resolveResult(Optional<Block<?>> block, ItemInfo ctx, String outputName, boolean allowStaleVersion) throws ConfigException {

		Optional<Block<?>> block2 = filterByOutput(block, outputName, allowStaleVersion);

		block2 = block2.filter(b -> {
			BlockDefinition f0 = DefinitionRegistry.findFactory(b);
			if (!(f0 instanceof OutputFactory)) return true;
			OutputFactory factory = (OutputFactory) f0;
			if (!factory.isAvailable(b)) return true;
			return false;
		});

		if (!block2.isPresent())
			return null;

		Block<?> b = block2.get();

		// Resolve the output's data set
		DataSetRef roq = new DataSetRef(b, outputName, allowStaleVersion);
		OutputMeta m = roq.getMeta();
		if (m == null) return null;

		if (m.fields == null)
			throw new ConfigException(Messages.get(STRINGS[4]));
		if (m.dataQuality == null)
			throw new ConfigException(Messages.get(STRINGS[0]));

		// Preview
		if (BlockMetaRegistry.PREVIEW_DATA.equals(m.dataQuality)) {
			return new PreviewSource(ctx.getProject(), roq, ctx.getIcon());
		}

		// Query
		return QueryFactory.createQuery(roq, ctx);
	}

	/** Resolve named block in a named network to a query result, if any. */
	public static com.quarelia.queryapi.QueryResult resolveResult(BlockGraph network, ItemInfo ctx, String blockName, String outputName, boolean allowStaleVersion) throws ConfigException {
		Optional<Block<?>> block = network.findBlock(blockName);
		return OutputResolver.resolveResult(block, ctx, outputName, allowStaleVersion);
	}

	/**
	 * Keeps the block only if its factory defines the named output, its inputs are defined
	 * and it has that output (see {@link #hasOutput}).
	 */
	private static Optional<Block<?>> filterByOutput(Optional<Block<?>> block, String outputName, boolean allowStaleVersion) {
		Optional<Block<?>> out = block;
		out = out.filter(b -> {
			BlockDefinition f0 = DefinitionRegistry.findFactory(b);
			if (f0.findParameter(b.getOptions(), outputName) == null) return false;
			if (!InputResolver.isDefined(b)) return false;
			if (!hasOutput(b, outputName, allowStaleVersion)) return false;
			return true;
		});
		return out;
	}

	/**
	 * Returns whether the block can serve the named output; throws if its meta shows the output
	 * is missing or not computed.
	 */
	private static boolean hasOutput(Block b, String outputName, boolean allowStaleVersion) {
		BlockDefinition f0 = DefinitionRegistry.findFactory(b);
		if (f0 instanceof OutputFactory) {
			OutputFactory factory = (OutputFactory) f0;
			if (factory.isAvailable(b) && factory.isOutputEnabled(b)) return true;
		}
		if (allowStaleVersion) {
			// an existing output meta is enough when a stale version is allowed
			OutputMeta om = b.findOutputMeta(outputName);
			if (om != null) return true;
		}
		// check if dynamic output is really available
		if (b.meta == null) throw new ConfigException(Messages.get(STRINGS[6]));
		if (b.meta.outputMeta == null)
			throw new ConfigException(Messages.get(STRINGS[3]));
		Optional<OutputMeta> o = b.meta.outputMeta.stream().filter(out -> {
			return out != null && ValueUtils.equalIgnoreCase(out.outputName, outputName);
		}).findFirst();
		OutputMeta m = o.orElse(null);
		if (m == null) {
			if (b.meta.isBeingUpdated) {
				throw new ConfigException(Messages.get(STRINGS[7]));
			} else {
				throw new ConfigException(Messages.get(STRINGS[1]));
			}
		} else {
			if (m.dataGuid == null) {
				throw new ConfigException(Messages.get(STRINGS[5]));
			}
			return true; // ok
		}
	}
}
