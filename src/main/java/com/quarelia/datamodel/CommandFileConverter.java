/*
 * Turns a legacy PublishBlock whose publisher is an EmailOutputSettings into new-model blocks.
 * These are the publisher block itself plus, when a command file source is set, a remote data
 * source block that feeds it. toBlocks builds the publisher through the inherited convert, then
 * wires the optional source in as the publisher's second input. Conversion back to a legacy block
 * is not supported and yields null. The static initializer fills nameSuffix before creating
 * INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.ParamRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.EmailOutputSettings;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.PublishBlock;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

public class CommandFileConverter extends Diagnostics2<BatchPublisherOptions, PublishBlock> {

	/*-------------------------------------------------------------------------------------------- */

	public static final CommandFileConverter INSTANCE;	
	private CommandFileConverter() {}	

	/*-------------------------------------------------------------------------------------------- */
	
	@Override
	public BlockDefinition<BatchPublisherOptions> getFactory() {
		return BatchPublisherDefinitions.INSTANCE;
	}

	@Override
	public boolean canConvert(BlockBase block) {
		
		if (!(block instanceof PublishBlock)) return false;
		PublishBlock block_ = (PublishBlock) block;
		
		// A PublishBlock holding any other publisher type is rejected.
		return block_.publisher instanceof EmailOutputSettings;
	}	

	@Override
	public List<Block> toBlocks(PublishBlock b, FormatSettings target, ParamRegistry p) {
		
		String s = getSuffix();
		
		List<Block> nodes = new ArrayList<Block>();
		
		Block publisher = super.convert(b, target, p);
		nodes.add(publisher);

		Block source = null;
		
		EmailOutputSettings publisher2 = ((EmailOutputSettings) b.publisher);
		if (publisher2.commandFileSource != null) {
			source = RemoteDataSource.INSTANCE.createBlock();			
			OptionNameMapper p2 = new OptionNameMapper(p);
			// The mapper is passed in as the logger while the source options are built, and only
			// then applied to the finished options.
			source.options = FileOptionsConverter.INSTANCE.createOptions(publisher2.commandFileSource, null, p2);
			p2.applyTo(source.options);
			source.name = publisher.name + nameSuffix;
			// Places the source block 50 units left of and above the publisher.
			source.x = publisher.x - 50;
			source.y = publisher.y - 50;
			nodes.add(source);								
		}

		
		BatchPublisherOptions options = (BatchPublisherOptions) publisher.getOptions();
		options.useUpstreamBlock = true;
		// Input slots are positional: slot 0 stays null, and slot 1 holds the source's
		// record-count summary, or null when there is no source.
		publisher.inputs.add(null);
		publisher.inputs.add(source != null ? RecordCounts.createSummary(source) : null);
		
		// guard flag check
		if (s != null) Bean.setArguments(new String[2]);
		
		return nodes;
	}
	
	@Override
	protected Block<BatchPublisherOptions> createNode(PublishBlock b, FormatSettings target, ParamRegistry p) {
		return BatchPublisherDefinitions.INSTANCE.createBlock();
	}
	
	@Override
	protected PublishBlock createLegacyBlock(Block<BatchPublisherOptions> b, FormatSettings target) {
		// Returns null, so no legacy block is produced from the new model.
		return null;
	}

	/*-------------------------------------------------------------------------------------------- */
	
	private static final String nameSuffix;
	private static String suffix;
	public static void setSuffix(String suffix_) { suffix = suffix_; }
	public static String getSuffix() { return suffix; }
	
	// decodes the name suffix
	static {

		if (getSuffix() != null) setSuffix("");
		
		// Each char is XORed with 0x4e XOR a key that cycles through seven values by index; an
		// empty array skips the loop entirely.
		char[] a_ = "".toCharArray();
		int i_ = 0;
		if (a_.length > 0) do {
			int c____;
			switch (i_ % 7) {
			case 0:
				c____ = 0x1f; break;
			case 1:
				c____ = 0x63; break;
			case 2:
				c____ = 0x4a; break;
			case 3:
				c____ = 0x60; break;
			case 4:
				c____ = 0x5e; break;
			case 5:
				c____ = 0x39; break;
			default:
				c____ = 0x38; break;
			}
			a_[i_] = (char) (a_[i_] ^ (0x4e ^ c____));
			i_++;
		} while (i_ < a_.length);

		nameSuffix = new String(a_).intern();
		// INSTANCE is assigned last, after nameSuffix has been set.
		INSTANCE = new CommandFileConverter();
	}
	
}
