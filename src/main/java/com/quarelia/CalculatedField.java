/*
 * A named field in a formula expression tree. After binding, it resolves its name through the
 * evaluation context into a source binding, and that binding answers its type, constraint,
 * aggregate and scalar queries. afterBind sets source, and the accessors that read source depend
 * on it. Evaluation either fetches the field's value through the context, with its sign flipped
 * when enabled, or yields the field's own name.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

public class CalculatedField extends AbstractNamedValue {

	public BoundEntry source;

	/**
	 * Message texts used by describe() and the two evaluation errors. The static block below fills
	 * them once.
	 */
	private static final String[] TEXTS;

	static {
		// Decodes the packed message texts; after the first, each entry is preceded by its length.
		String packed = "";
		String[] texts = new String[3];
		int count = 0;
		int offset = 0;
		int length = 4;
		// Reads entries in sequence. The first entry spans four chars, and each length char is
		// skipped by the offset++ before its entry is read.
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(offset, offset + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (38 ^ textKey(i)));
			// Entries are interned and stored in order in an array with room for three.
			texts[count++] = new String(chars).intern();
			offset += length;
			if (offset >= packed.length())
				break;
			length = packed.charAt(offset);
			offset++;
		}
		TEXTS = texts;
	}

	/**
	 * Key for a position within an entry. Positions seven apart share a key.
	 */
	private static int textKey(int index) {
		switch (index % 7) {
		case 0:
			return 106;
		case 1:
			return 107;
		case 2:
			return 76;
		case 3:
			return 53;
		case 4:
			return 62;
		case 5:
			return 108;
		default:
			return 94;
		}
	}

	public CalculatedField(NameFilter2 n, String name, boolean enabled, Token2 signToken, Token2 nameToken) {
		super(n, name, enabled, signToken, nameToken);
	}

	@Override
	protected void appendTo(StringBuilder sb) {
		if (isEnabled())
			sb.append("");
		// The name is escaped the same way as in getDescription and in the identifier token that
		// create builds.
		sb.append(FormulaFormatter.escapeName(getName()));
	}

	/**
	 * Rebuilds the field from its own state and ignores newChildren. Both tokens are copied, while
	 * the copy shares the same source binding object with the original.
	 */
	@Override
	protected TreeNode2 newInstance(List<TreeNode2> newChildren) {
		CalculatedField cf = new CalculatedField(spec, name, enabled, copyToken(left), copyToken(right));
		cf.source = source;
		return cf;
	}

	@Override
	@Deprecated
	protected Class getPanel() {
		// A by-name field reports the text class. Any other mode reads source, so afterBind must
		// have run.
		if (refresh() == ValueType6.NAME)
			return TypeTokens.TEXT_CLASS;
		return source.settings.mespType;
	}

	@Override
	protected DataType createConstraints() {
		// A by-name field takes its type from its own name via ValueTypes. Otherwise it uses the
		// store of the resolved source.
		if (refresh() == ValueType6.NAME)
			return ValueTypes.typeOf(getName());
		return source.store;
	}

	public String getFieldName() {
		return getName();
	}

	/** How the field binds in its expression once configured: by value, by name or on demand. */
	public ValueType6 valueType() {
		return refresh();
	}

	/**
	 * Whether the field stands for an argument of the function whose scope encloses it (a {@link ModelBinding}): its
	 * value is that function's, taken over the rows, not a value of the row.
	 */
	public boolean isAggregate() {
		return source instanceof ModelBinding;
	}

	/** Whether the field has one value at every row: a value of its own or a reserved attribute's. */
	public boolean isScalar() {
		return source instanceof ValueBinding || source instanceof ConstantBinding;
	}

	@Deprecated
	public Class getMespType2() {
		return getSource().mespType;
	}

	@Deprecated
	public ValueType2 getSource() {
		return source.settings;
	}

	public DataType getVars() {
		return source.store;
	}

	@Override
	protected Object evaluateSelf(AbstractEvaluator evaluator) throws EvaluationException {
		// Only VALUE mode fetches a value. Every other mode is handled by getText.
		if (refresh() == ValueType6.VALUE)
			return negate();
		return getText();
	}

	/**
	 * Null passes through unchanged. When enabled, a Number comes back as a negated Double
	 * (Integer 3 becomes -3.0), and any other value raises an evaluation error that quotes it.
	 */
	private Object negate() throws EvaluationException {
		Object v = context.evaluate(this);
		if (v == null)
			return null;
		if (!enabled)
			return v;
		if (v instanceof Number)
			return new Double(-((Number) v).doubleValue());
		throw context.listeners.create(
				Messages.format(TEXTS[2], new Object[] { v.toString() }), this);
	}

	/**
	 * Outside VALUE mode the result is the field's name. An enabled field cannot yield one and
	 * reports an error instead.
	 */
	private String getText() throws EvaluationException {
		if (enabled)
			throw context.listeners.create(Messages.get(TEXTS[1]), this);
		return getName();
	}

	@Override
	public boolean isResolved() {
		return hasValue();
	}

	@Override
	protected boolean shouldFinish(AbstractEvaluator evaluator) {
		return source instanceof ValueBinding;
	}

	@Override
	protected void afterBind() throws ResolutionException {
		// Resolves the name through the context, passing this field as both of the last two
		// arguments.
		source = context.resolve(getName(), this, this);
	}

	@Override
	public String describe() {
		// Prefixes the unescaped name with the first message text, whereas getDescription escapes
		// it.
		return TEXTS[0] + name;
	}

	@Override
	public String getDescription() {
		return FormulaFormatter.escapeName(name);
	}

	@Override
	protected ValueType6 createBinding(int index) {
		// Any call throws IllegalStateException.
		throw new IllegalStateException();
	}

	@Deprecated
	public boolean isNameValid() {
		return spec.matches(name);
	}

	@Deprecated
	public boolean isEditable() {
		// A field inside an enclosing function scope is never editable. Elsewhere, editability
		// equals the name matching the filter.
		if (FunctionLibrary.findEnclosingScope(this) != null)
			return false;
		else
			return spec.matches(name);
	}

	/**
	 * Builds a minus token only when enabled, plus an identifier token holding the escaped name,
	 * both with -1 as the third argument.
	 */
	public static CalculatedField create(NameFilter2 n, String name, boolean enabled) {
		return new CalculatedField(n, name, enabled,
				enabled ? new Token2(FormulaFormatter.MINUS, "", -1) : null,
				new Token2(FormulaFormatter.IDENTIFIER, FormulaFormatter.escapeName(name), -1));
	}

}
