package com.quarelia;

import java.util.BitSet;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectWriter;

public final class NoSelection extends AbstractCachedBitSet  {

	public static final NoSelection INSTANCE;
	public static final AbstractCachedBitSet ALL_SELECTION;

	public NoSelection() {
		super.setCaching(false);
	}

	@Override
	public void setCaching(boolean val) {
		// ignored
	}

	@Override
	public boolean accept(ResolverBase visitor) throws FilterException {
		return false;
	}

	@Override
	public NoSelection get2()
	{
		return this;
	}

	@Override
	public final int hash()
	{
		return 896822634;
	}

	@Override
	protected boolean testBitImpl(DataTable2 context2, int rowId) {
		return true;
	}

	private static final String[] strings;
	// Decodes the string table, then creates the shared instances.
	static
	{
		String[] decoded = new String[2];
		int decodedPos = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u000b';
		int pos = -1;
		if (encodedLength > 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 47;
					break;
				}
				chars[j] = (char) (chars[j] ^ (4 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[decodedPos++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
		INSTANCE = new NoSelection();
		ALL_SELECTION = new NotFilter(NoSelection.INSTANCE);
	}
	@Override
	public String describe(TextDecorator d0)
	{
		return Messages.message(strings[1]);
	}

	@Override
	public boolean isTerminal() {
		return true;
	}

	/** The selection of every row holds no condition. */
	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	protected boolean equalsChild(AbstractCachedBitSet o) {
		return true;
	}

	@Override
	protected int compareStructure(AbstractCachedBitSet o) {
		return 0;
	}

	@Override
	public NamedElement resolve(final SerializerOptions options0) {
		return new NamedElement(this, options0);
	}

	@Override
	public void load(final SerializerOptions options0, Element unserializedElement) {
	}

	@Override
	public void save(ObjectWriter writer) {
	}

	@Override
	public boolean matches(DataTable2 context2, boolean deep) {
		return true;
	}

	@Override
	protected BitSet computeBitSet(DataTable2 context2) {
		final int size = context2.size();
		final BitSet result = new BitSet(size);
		result.set(0, size);
		return result;
	}

	@Override
	public boolean isPure() {
		return true;
	}

	@Override
	public boolean isLazy() {
		return true;
	}

	@Override
	protected void dumpBody(String indent) {
		System.err.println(indent + strings[0]);
	}

	@Override
	public boolean visit(ChangeEvent2 e)	{
		return false;
	}

	@Override
	public IntSet toBitSetView(DataTable2 context2) {
		return IntSets.ofSize(context2.size());
	}
}
