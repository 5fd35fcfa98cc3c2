/*
 * Validates a measure's formula and rewrites it as a plain string in which certain function calls
 * are replaced by references to generated column names. When options.enabled is set, the
 * constructor makes two checking passes. The first rejects references whose names the name filter
 * reserves; the second runs after configure and rejects editable references of value type. A final
 * pass always runs: it rejects Marker7 functions and replaces BaseFunction2 and SubsetFunction
 * calls through buildColumn, and the result is stored in rendered. Parse failures are rethrown as
 * query errors carrying the formula and the measure name.
 */
package com.quarelia.queryapi;

import com.quarelia.BaseFunction2;
import com.quarelia.CalculatedField;
import com.quarelia.ErrorContext;
import com.quarelia.ExpressionNode;
import com.quarelia.TreeNode2;
import com.quarelia.Function2;
import com.quarelia.Marker7;
import com.quarelia.SubsetFunction;
import com.quarelia.ExpressionParseException;
import com.quarelia.ValueType6;
import com.quarelia.util.Messages;

class FormulaCompiler2 {

	final NameGenerator options;
	final QueryMeasure definition;

	final String rendered;

	/**
	 * Four message templates are used: index 2 for reserved names, 0 for editable references, and
	 * 3 with 1 for rejected functions.
	 */
	private static final String[] messages;
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 'K';
		int pos = -1;
		int key = 55;
		boolean secondPart = false;
		// Splits the packed text into parts: the first part's length comes from partLength, and
		// each later part is preceded by a length character. After the first text is consumed, a
		// second text is processed with its own key and initial length.
		if (packedLength > 0) for (;;) {
			pos++;
			char[] buf_ = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch ( i%7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 117;
					break;
				}
				// Each character is XORed with the current key combined with a mask chosen by its
				// index modulo 7.
				buf_[i] = (char)(buf_[i] ^ (key ^ mask));
				i++;
			} while (i < buf_.length);
			decoded[count++] = new String(buf_).intern();
			pos += partLength;
			if (pos < packedLength) {
				// each further part is prefixed by its length
				partLength = packed.charAt(pos);
				continue;
			}
			// The loop stops once the second text has been consumed.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\u0094';
			pos = -1;
			key = 22;
			secondPart = true;
		}
		messages = decoded;
	}

	FormulaCompiler2(NameGenerator options, QueryMeasure defn) throws QueryApiError {

		this.options = options;
		this.definition = defn;

		try {

			if (this.options.enabled) {

				ErrorContext errs = new ErrorContext(definition.formula);
				errs.setNames(this.options.nameFilter);

				errs.parse().visit(it -> {
					if (it instanceof CalculatedField)
						{
						CalculatedField ref = (CalculatedField) it;

						// Any reference whose name the filter reserves is reported on that node.
						if (options.nameFilter.isReserved(ref.getName()))
							it.failWith(Messages.format(messages[2], "" + ref.getName() + ""));
					}
					return true;
				});
				
				// The second check runs only after configure supplies the name filter and
				// evaluator.
				errs.configure(this.options.nameFilter,this.options.evaluator);
				errs.parse().visit(it -> {
					if (it instanceof CalculatedField)
						{
						CalculatedField ref = (CalculatedField) it;

						// Only references of value type are examined; an editable one is reported
						// as an error.
						if(ref.valueType() != ValueType6.VALUE) return true;
						
						if(ref.isEditable())
							it.failWith(Messages.get(messages[0]));							
					}
					return true;
				});
				
			}

			{
				// Runs whether or not checking is enabled, on a fresh context built from the same
				// formula.
				ErrorContext errs = new ErrorContext(this.definition.formula);
				errs.setNames(this.options.nameFilter);

				// The callback's return value replaces the child node; returning the child
				// unchanged leaves it as it was.
				errs.parse().transformChildren(child -> {

					if (child instanceof ExpressionNode) {

						ExpressionNode fn = (ExpressionNode) child;
						Function2 func = fn.lookupFunction();

						if (func instanceof Marker7) {

							child.failWith(Messages.format(messages[3], func.getAlias(), messages[1]));
						}


						if (func instanceof BaseFunction2) {

							// Base functions resolve to a measure and the node's default filter,
							// while subset functions resolve to the empty measure and a subset
							// filter.
							QueryMeasure cast = options.helper.resolveFunction(fn, (BaseFunction2) func);
							Filter2 constraint = options.helper.resolveDefault(fn);

							return buildColumn(fn, cast, constraint);
						}

						if (func instanceof SubsetFunction) {

							QueryMeasure cast = options.helper.resolveEmpty();
							Filter2 constraint = options.helper.resolveSubsetFor(fn);

							return buildColumn(fn, cast, constraint);
						}

					}

					return child;
				});



				// The rendered text is taken after the transformation above has replaced the
				// matching calls.
				this.rendered = errs.parse().toPlainString();

			}

		} catch (ExpressionParseException e) {
			// Wraps the parse failure with the formula text and the measure name.
			throw QueryApiErrors.withContext(e, definition.formula, definition.name);
		}

	}

	// Replaces a function call by a reference to a generated column name
	private TreeNode2 buildColumn(ExpressionNode fn, QueryMeasure resolveMeasure,Filter2 constraint) {
		
		// The alias is derived from the resolved measure and filter, and the call's isEnabled flag
		// carries over to the new reference.
		String newName = options.aliasFor(resolveMeasure,constraint);
		return CalculatedField.create(options.nameFilter, newName, fn.isEnabled());
	}

}
