/*
 * Converts between filter conditions and fuzzy soundex options for the operation identified by
 * ModelKind. matches and toOperator each build a new KindOperation around ModelKind.INSTANCE to
 * get the internal name, so the two always use the same name. toOperator also installs a
 * RoutineOperator built from that kind's spec. fromOperator formats the stored value back and logs
 * the parameter name under a fixed message that the static block prepares before INSTANCE exists.
 */
package com.quarelia.datamodel;

import com.quarelia.RoutineOperator;
import com.quarelia.FilterCondition;
import com.quarelia.KindOperation;
import com.quarelia.ModelKind;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;

public class TextOperator2 extends OperationHandler<FuzzySoundexFilterOptions> {

	public static final TextOperator2 INSTANCE;
	private static final String strings;
	private static Bean[] cache;

	static {
		// The field has no initializer, so at class load this creates a two-slot Bean array.
		if (getCache() == null) {
			setCache(new Bean[2]);
		}
		char[] chars = "".toCharArray();

		int i = 0, len = chars.length;
		if (chars.length > 0) do
		{
			char c = chars[i];
			char keyChar;
			switch (i % 7)
			{
			case 0:
				keyChar = '#';
				break;
			case 1:
				keyChar = '\035';
				break;
			case 2:
				keyChar = '$';
				break;
			case 3:
				keyChar = '\n';
				break;
			case 4:
				keyChar = '0';
				break;
			case 5:
				keyChar = '0';
				break;
			default:
				keyChar = '<';
			}
			chars[i] = (char) (c ^ (78 ^ keyChar));
			i++;
		} while (len > i);
		strings = new String(chars).intern();
		INSTANCE = new TextOperator2();
	}

	private TextOperator2() {
		super();
	}

	@Override
	public boolean matches(final FilterCondition condition) {
		// A new KindOperation is created on each call; ValueUtils.equal compares the names, not
		// object identity.
		return ValueUtils.equal(condition.operationNameInternal, new KindOperation(ModelKind.INSTANCE).getInternalName());
	}

	@Override
	public void toOperator(final FuzzySoundexFilterOptions options, final FilterCondition condition) {
		condition.userValue = options.value;
		condition.operationNameInternal = new KindOperation(ModelKind.INSTANCE).getInternalName();
		// The operator is built directly from the kind's spec, not obtained from an operation
		// instance's createHandler.
		condition.operator = new RoutineOperator(ModelKind.INSTANCE.getSpec());
	}

	@Override
	public void fromOperator(final FilterCondition condition, final FuzzySoundexFilterOptions filterOptions, final FormatSettings formatSpec, final Logger2 logger) {
		filterOptions.value = ValueFormatter.format6(condition.userValue, formatSpec);

		logger.write(
			strings,
			condition.userValue_parameterName
			);
	}

	public static void setCache(Bean[] cache) {
		TextOperator2.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}

}
