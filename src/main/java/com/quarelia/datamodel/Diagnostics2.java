package com.quarelia.datamodel;

import com.quarelia.ParamRegistry;
import com.quarelia.OptionBinder;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DetailedException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemInfo;

import java.util.Collections;
import java.util.List;

public abstract class Diagnostics2<OPTIONS extends BlockOptions, LEGACY_BLOCK extends com.quarelia.dm._legacy.BlockBase> {
	public static Diagnostics2 forLegacyBlock(com.quarelia.dm._legacy.BlockBase block) {
		String[] strings = getStrings();
		for (BlockDefinition<?> factory : DefinitionRegistry.all()) {
			Diagnostics2 converter = factory.getConverter();
			if (converter != null && converter.canConvert(block))
				return converter;
			// once a string table has been set, only the first factory is checked
			if (strings != null)
				break;
		}
		return null;
	}
	
	/** Returns the block definition for which this is the converter. */
	public abstract BlockDefinition<OPTIONS> getFactory();
	
	/** Indicates whether the converter can be used for a given legacy Block. */
	public abstract boolean canConvert(com.quarelia.dm._legacy.BlockBase legacyBlock);
	
	/** Converts a legacy Block to one or more Blocks. The default implementation creates 1 Block. */
	public List<Block> toBlocks(LEGACY_BLOCK legacy, FormatSettings deployment, ParamRegistry params) {
		return Collections.singletonList(convert(legacy, deployment, params));
	}
	
	/** Converts a legacy Block to a Block. Also converts the name, location and options. */
	public final Block<OPTIONS> convert(LEGACY_BLOCK legacy, FormatSettings deployment, ParamRegistry params) {
		// show notice if formulas will be preserved, but always create the block
		if (legacy instanceof com.quarelia.dm._legacy.ScheduledBlock) {
			if (((com.quarelia.dm._legacy.ScheduledBlock)legacy).preserveFormulasInOutput) {
				MessageDialogs.showNotice(messages[1], messages[3] + legacy.name + messages[2] + SystemInfo.getUserName() + "");
			}
		}

		// create the block
		Block<OPTIONS> block = createNode(legacy, deployment, params);
		
		// convert the options
		try {
			OptionBinder<OPTIONS> binder = new OptionBinder<OPTIONS>(params, block.getOptions(), null);
			block.options = binder.bind();
		} catch (DetailedException e) {
			MessageDialogs.showNoticeDefault(messages[0], e.getDetailedMessage());
		}
		
		// the definition name is taken from the current factory
		block.definitionName = getFactory().getInternalName();
		block.name = legacy.name;
		block.x = (long)legacy.x;
		block.y = (long)legacy.y;
		return block;
	}

	/** Creates a new Block from a legacy Block. Does not need to handle the name or location. */
	protected abstract Block<OPTIONS> createNode(LEGACY_BLOCK legacy, FormatSettings deployment, ParamRegistry params); 

	/** Converts a Block to a legacy Block, or returns null if it cannot be converted. */
	public LEGACY_BLOCK toLegacy(Block<OPTIONS> block, FormatSettings deployment) {
		com.quarelia.dm._legacy.BlockBase legacy;
		try {
			legacy = createLegacyBlock(block, deployment);
		} catch (UnsupportedOperationException e) {
			MessageDialogs.showNoticeDefault(messages[4], messages[5] + getFactory().getDisplayName());
			return null;
		}
		if (legacy == null) return null;
		legacy.name = block.name;
		legacy.x = (float)block.x;
		legacy.y = (float)block.y;
		legacy.executeOutstanding = false;
		return (LEGACY_BLOCK)legacy;
	}
	
	
	/** Creates a new legacy Block from a Block. Does not need to handle the name or location. */
	protected abstract LEGACY_BLOCK createLegacyBlock(Block<OPTIONS> block, FormatSettings deployment); 
	
	private static String[] strings;

	private static final String[] messages;
	
	public static void setStrings(String[] strings) {
		Diagnostics2.strings = strings;
	}

	public static String[] getStrings() {
		return Diagnostics2.strings;
	}

	// decodes the message table
	static
	{
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		char chunkLength = 16;
		setStrings(null);
		int mask = 93;
		boolean secondBatch = false;
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 124;
					break;
				case 4:
					key = 54;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 119;
					break;
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < data.length()) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBatch)
				break;
			// continue with the second encoded batch
			data = "";
			chunkLength = 22;
			mask = 5;
			secondBatch = true;
			pos = -1;
		}
		messages = decoded;
	}
}
