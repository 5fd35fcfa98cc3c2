/*
 * Converts between TokeniseOptions and the ConcatenateValues action carried by an ActionRule,
 * copying the same three values (field, separator and caseSensitive) in each direction. convert
 * reads them from an existing action into fresh options. createOperation builds a new ActionRule
 * and writes the options into its action. One shared INSTANCE is used, and a static guard counter
 * is read and updated while operations are created.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.ActionRule;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.BidirectionalFormatCompatibilityTree2;
import com.quarelia.ConcatenateValues;
import com.quarelia.FormatRegistry2;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

public class ColumnSplitConverter extends BeanConverter<TokeniseOptions, ActionRule, ConcatenateValues> {

	/*-------------------------------------------------------------------------------------------- */

	public static final ColumnSplitConverter INSTANCE = new ColumnSplitConverter();
	
	/**
	 * Private, so INSTANCE is the only object this class creates.
	 */
	private ColumnSplitConverter() {}

	/*-------------------------------------------------------------------------------------------- */
	
	@Override
	public AbstractTreeSpec getOperationType() {
		return FormatRegistry2.DEFAULT;
	}

	@Override
	public BlockDefinition<TokeniseOptions> getFactory() {
		return HandlerType.TOKENISE;
	}

	/*-------------------------------------------------------------------------------------------- */
	
	@Override
	protected ConcatenateValues getAction(ActionRule view) {
		// Hands back the rule's own action object, so changes made to it also change the rule.
		return view.action;
	}

	@Override
	public Class<ConcatenateValues> getActionClass() {
		return ConcatenateValues.class;
	}

	@Override
	public TokeniseOptions convert(ConcatenateValues source, FormatSettings target, Logger2 log) {
		// Builds a new options object on every call; target and log are not consulted.
		TokeniseOptions t = new TokeniseOptions();
		t.field = source.field;
		t.separator = source.separator;
		t.caseSensitive = source.caseSensitive;
		return t;
	}

	/*-------------------------------------------------------------------------------------------- */
	
	@Override
	public boolean isOperationType(AbstractDatasetView view) {
		return view instanceof ActionRule;
	}

	@Override
	public ActionRule createOperation(TokeniseOptions options, FormatSettings target) {

		ActionRule action = new ActionRule();

		int defaultGuard = getDefaultGuard();

		action.action.field = options.field;
		action.action.separator = options.separator;
		action.action.caseSensitive = options.caseSensitive;

		// With no registry instance, the guard is bumped from the value read above. A guard of 0
		// gives a default of 0x60, so the guard becomes 0x61. After that the guard is nonzero, the
		// default is 0, and the guard settles at 1.
		if (Bean.getRegistryInstance() == null) {
			setGuard(defaultGuard+1);
		}
		
		return action;
	}

	/*-------------------------------------------------------------------------------------------- */

	private static int guard;
	static {
		setGuard(0);
	}
	public static void setGuard(int guard_) { guard = guard_; }
	public static int getGuard() { return guard; }
	public static int getDefaultGuard() {
		// Returns 0x60 only while guard is 0, and 0 otherwise.
		return getGuard() == 0 ? 0x60 : 0;
	}


}
