/*
 * Represents the innermost source node of a query, identified only by a data source name, and adds
 * that name to the copying, validation, naming, equality and hashing it inherits from SourceNode.
 * The static initialiser builds the message texts once. It cuts an encoded string into
 * length-prefixed chunks and passes each chunk through decode. The name may stay null while a node
 * is built, but setStrictMode rejects a null name, so the name must be set before strict mode is
 * turned on.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Describes the innermost layer within a query representing all data in a named source.
 */
@ApiNameAnnotation("Describes the innermost layer within a query representing all data in a named source.")
@TypeInfo(
		group="QueryApi",
		value="NamedSource",
		displayName="NamedQuerySource"
		)
@ApiMarker
@Inspectable
public class NamedSource extends SourceNode {
	/**
	 * Name of the data source.
	 */
	public String name;

	/** Encoded message texts, decoded when the class is initialised */
	private static final String[] TEXTS;

	static {
		String[] strings = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = ' ';
		int pos = -1;
		// Each chunk is preceded by its length
		if (encodedLength > 0) while (true) {
			pos++;
			strings[count++] = decode(encoded.substring(pos, pos + chunkLength));
			// pos moves past the chunk just decoded. If input remains, the character there gives
			// the next chunk's length, and the loop's pos++ steps over it before the next read.
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		TEXTS = strings;
	}

	/** Decodes one chunk of the encoded texts */
	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 12;
					break;
			}
			// Each character is XORed with 10 XOR a mask picked by its index modulo 7, so the
			// seven masks repeat along the chunk.
			chars[index] = (char) (chars[index] ^ (10 ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 */
	public NamedSource(String name) {
		super();

		this.name = name;
	}

	/**
	 * Default constructor
	 */
	public NamedSource() {
		// Leaves name null, which setStrictMode later rejects.
		this(null);
	}

	// Copy constructor and copy method

	public NamedSource(NamedSource copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The name String is shared rather than duplicated, which is harmless because Strings are
		// immutable.
		this.name = copyFrom.name;
		if (Bean.getMarkers() == null) {
			NodeType.setSamples(new Bean[1]);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(NamedSource copyFrom) {
		super.copyFieldsFrom(copyFrom);

		this.name = copyFrom.name;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Delegates to the copy constructor, so the copy carries the same name.
		return new NamedSource(this, null);
	}

	@Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType () {
		return NamedSourceType.INSTANCE;
	}

	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		super.setStrictMode(strict);

		// Inherited strict-mode handling runs first. Only after it succeeds does a missing name
		// fail validation.
		if (this.name == null) throw new ValidatingRestException(TEXTS[0]);
	}

	@Override
	public String getTypeName() {
		// A null name is appended as the text "null" by string concatenation.
		return super.getTypeName() + TEXTS[1] + this.name; 
	}

	// Legacy - Java equals 

	@MethodAnnotation
	@Override
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsWithNested(obj, filterForNested)) return false;

		// The cast assumes obj is a NamedSource. Any other type throws ClassCastException here.
		final NamedSource other = (NamedSource)obj;
		// Two null names count as equal, a single null does not, and otherwise String.equals
		// decides.
		if (this.name != other.name) { if (this.name == null || other.name == null) return false; if (! this.name.equals(other.name)) return false; }

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsValue(Bean obj) {
		if (!super.equalsValue(obj)) return false;

		final NamedSource other = (NamedSource)obj;

		if (this.name != other.name) { if (this.name == null || other.name == null) return false; if (! this.name.equals(other.name)) return false; }

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		Bean[] samples = NodeType.getSamples();
		final int multiply = 31;
		// For example, an inherited hash of 7 and name "a" (hash 97) give 7 * 31 + 97 = 314. A
		// null name adds 0.
		int hash = super.hashCode() * multiply;

		hash += this.name == null ? 0 : this.name.hashCode();

		if (samples != null) {
			Bean.setMarkers(new String[5]);
		}

		return hash;
	}
}
