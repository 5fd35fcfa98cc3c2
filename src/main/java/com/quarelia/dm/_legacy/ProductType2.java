/*
 * Singleton query type whose title, id, names, hint, icon, group and tooltip all come from a
 * static string table filled when the class is initialised. It creates MongoDbPublisher publishers
 * and ProductWindow controllers. It is applicable only when both the base check and the feature
 * flag pass. The static block sets mode 0, fills the table and only then builds INSTANCE, so
 * INSTANCE and every getter see the finished table. Mode is shared static state that
 * getDefaultSize reads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.FeatureFlags;
import com.quarelia.SortedValueSource;
import com.quarelia.DataQuery;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.Messages;

public class ProductType2 extends DataQuery<ProductType2,MongoDbPublisher,ProductWindow> {
	
	public static final ProductType2 INSTANCE;

	@Override
	public String getTitle() {
		return Messages.message(ProductType2.strings[4]);
	}
	
	@Override
	public String getId() {
		return Messages.text(ProductType2.strings[1]);
	}

	@Override
	public String getDisplayName() {
		return Messages.text(ProductType2.strings[6]);
	}
	
	@Override
	protected boolean matchesName(String name) {
		// Also accepts the extra name in table entry 7, ignoring case, besides whatever the base
		// class matches.
		return super.matchesName(name) || name.equalsIgnoreCase(ProductType2.strings[7]);
	}

	@Override
	public String getHint() {
		return Messages.text(ProductType2.strings[2]);
	}
	
	@Override
	public String getIconName() {
		return ProductType2.strings[0];
	}
	
	@Override
	public String getGroup() {
		return ProductType2.strings[3];
	}
	
	@Override
	public String getTooltip() {
		return ProductType2.strings[5];
	}
	
	@Override
	public MongoDbPublisher newPublisher(boolean newItem) {
		return new MongoDbPublisher();
	}

	@Override
	public boolean isApplicableTo(LicenceGuard licenceGuard) {
		return super.isApplicableTo(licenceGuard) && FeatureFlags.isAvailable();
	}

	@Override
	public ProductWindow createController(com.quarelia.Owner2 publisherManager, EditorFactory editorFactory, SortedValueSource values, boolean showHelp) {
		return new ProductWindow(publisherManager, editorFactory, values, showHelp);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	private ProductType2() {/* allow public access to constants only */}

	
	private static final String[] strings;
	static {
		// Runs before the table is built, so mode is already 0 by the time INSTANCE exists.
		ProductType2.setMode(0);
		String[] decoded = new String[8];
		// Next free slot in decoded; each chunk that is read fills one slot.
		int count = 0;
		// Two packed blocks of length-prefixed entries, each XOR-masked with its own key
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk; each later length is read from the character that follows the
		// previous chunk.
		int chunkLength = 40;
		int key = 95;
		boolean lastBlock = false;
		int pos = -1;
		// Each pass reads one chunk that starts after its length prefix, since pos is
		// pre-incremented past it. It then unmasks the chunk and interns the result.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask cycles through seven values according to the position in the chunk and
				// is combined with the block's key before the XOR.
				switch (i % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 82;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 54;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// If data remains in this block, the character at pos gives the next chunk's length.
			// Otherwise the first block ends by switching to the second block's data, first length
			// and key, and the end of the second block ends the loop.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (lastBlock) {
				break;
			} else {
				packed = "";
				packedLength = packed.length();
				chunkLength = 33;
				key = 111;
				pos = -1;
				lastBlock = true;
			}
		}
		strings = decoded;
		INSTANCE = new ProductType2();
	}

    public static void setMode(int mode) {
        ProductType2.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    private static int mode;

	/**
	 * Returns 36 in mode 0, which the static block sets, and 0 for any other mode.
	 */
	public static int getDefaultSize() {
		if (getMode() == 0) {
			return 36;
		}
		return 0;
	}
}
