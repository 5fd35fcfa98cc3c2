package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.BeanTrait;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMap;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * A base class for query operations which have a single input.
 */
@TypeInfo(
		group = "QueryApi",
		value = "SingleInputOperation"
		)
@TypeReference(AggregateQuery.class)
abstract public class SingleInputOperation extends QueryNode implements RuntimeFlags<SingleInputOperation>, Activatable, BeanTrait {
	
	/*
	 * INPUT PROPERTY
	 */

	/** The input table for this operation */
	@Inspectable
	@ApiNameAnnotation("The single input to this operation. Optional. For example, a SimpleQuery.")
	public QueryNode input;

	/** Static state value, set to 94 when the class is initialised */
	private static int staticState;

	/** Encoded message texts, decoded when the class is initialised */
	private static final String[] TEXTS;

	static {
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		setStaticState(94);
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 74;
		boolean secondPart = false;
		// Each chunk is preceded by its length; the texts come in two encoded parts with different keys
		if (encodedLength > 0) while (true) {
			pos++;
			strings[count++] = decode(encoded.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0002';
			pos = -1;
			key = 77;
			secondPart = true;
		}
		TEXTS = strings;
	}

	/** Decodes one chunk of the encoded texts with the given key */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 105;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 30;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/*
	 * INSTANTIATION
	 */

	/** Default constructor */
	protected SingleInputOperation() {
		super();
	}
	/** Constructor */
	protected SingleInputOperation(QueryNode input) {
		this.input = input;
	}

	/*
	 * INPUTS
	 */

	/**
	 * A set of all QueryNode inputs to this node, in creation order.
	 */
	@Override
	public final Iterator<QueryNode> iterator() {
		requireInput();
		return Collections.singleton(this.input).iterator();
	}

	@Override
	public void setStrictMode(boolean cached) throws ValidatingRestException {
		super.setStrictMode(cached);
		/*
		 * Default input if none
		 */
		if (input == null) {
			this.input = DefaultQuerySource.INSTANCE;
		}

		this.input.setStrictMode(cached);
	}

	/** Throw IllegalStateException if this operation has no input */
	private void requireInput () {
		if (input == null) {
			throw new IllegalStateException(TEXTS[2]);
		}
	}

	@Override
	protected boolean visitChildren(RowMatcher controller) {
		if (input != null) {
			return input.walk(controller);
		}
		else return true;
	}

	/**
	 * True if this query is completely constructed and can therefore be a valid input of another query.
	 * @return
	 */
	public abstract boolean isReady();

	/**
	 * True if this operation can be merged into a compatible operation of the same class.
	 * @returns false by default, overridden by subclasses if multiple operations of that type can meaningfully chain.
	 */
	public boolean isCompatibleWith (SingleInputOperation anotherOperation) {
		return false;
	}

	@Override
	public String getDisplayName() {
		int[] codes = BeanState.getCodes();
		String displayName = super.getDisplayName() + TEXTS[3];
		if (input == null) {
			displayName += TEXTS[0];
			if (codes == null) {
				return displayName + TEXTS[1];
			}
		}
		displayName += input.getDisplayName();
		return displayName + TEXTS[1];
	}

	public void accept(FieldList children) throws ValidatingRestException {
		FieldWalker.walkObject((RuntimeFlags) this, children, (ArrayList) null);
	}

	/**
	 * Add further known fields based on current known knowledge.
	 * @param knownFields The list at the input side of this query
	 * @return Any list of new fields, or the same list if unchanged.
	 */
	public abstract FieldList transform(FieldList knownFields, FilterEvaluator filterEval);
	
	@Override
	public final FieldWalker<SingleInputOperation> getFieldWalker() throws ValidatingRestException {
		return new NodeFieldWalker(this, this);
	}

	/**
	 * Hook for subclasses to prepare with the given fields; does nothing by default.
	 */
	protected void onPrepare(final FieldList children) throws ValidatingRestException {
	}

	/**
	 * Creates a new operation of the same kind which shares this operation's input.
	 * @return The new operation
	 */
	public final SingleInputOperation shallowCopy() {
		SingleInputOperation clone = (SingleInputOperation) BeanUtils3.create(TypeMap.get(
				SingleInputOperation.class,
				TEXTS[4]));

		clone.input = this.input;

		if (Bean.getMarkers() == null) {
			BeanState.setCodes(new int[3]);
		}

		return clone;
	}

	/**
	 * Sets a default input if none
	 */
	@Override
	public void run() {
		/*
		 * Default input if none
		 */
		if (input == null) {
			this.input = new DefaultQuerySource();
		}
	}

	// Legacy - Java equals 

	@MethodAnnotation
	@Override
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsWithNested(obj, filterForNested)) return false;

		final SingleInputOperation other = (SingleInputOperation)obj;

		if (this.input != other.input) {
			if (this.input == null || other.input == null) return false;
			if (! this.input.getClass().equals(other.input.getClass())) return false;
			if (! BeanUtils3 .nestedEquals(this.input, other.input, filterForNested)) return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsValue(Bean obj) {
		if (!super.equalsValue(obj)) return false;

		final SingleInputOperation other = (SingleInputOperation)obj;

		if (this.input != other.input) {
			if (this.input == null || other.input == null) return false;
			if (! this.input.getClass().equals(other.input.getClass())) return false;
			if (! this.input.equalsValue(other.input)) return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int multiply = 31;
		int hash = super.hashCode() * multiply;

		hash += this.input == null ? 0 : this.input.hashCode();

		return hash;
	}

    
	// Copy constructor and copy method

	/**
	 * Copy constructor
	 * @param copyFrom
	 */
	public SingleInputOperation(SingleInputOperation copyFrom, CopyMarker marker) {
		super(copyFrom, null);

		this.input = copyFrom.input == null ? null : (QueryNode) copyFrom.input.copy();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SingleInputOperation copyFrom) {
		super.copyFieldsFrom(copyFrom);

		this.input = copyFrom.input == null ? null : (QueryNode) copyFrom.input.copy();
	}

	public static void setStaticState(int staticState) {
		SingleInputOperation.staticState = staticState;
	}

	public static int getStaticState() {
		return staticState;
	}

	/** 92 while the static state is 0, otherwise 0 */
	public static int staticStateCode() {
		int state = getStaticState();
		if (state == 0) {
			return 92;
		}
		return 0;
	}
}
