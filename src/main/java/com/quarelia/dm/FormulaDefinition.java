/*
 * Defines a singleton formula block that declares one required leading input plus required
 * numbered varargs inputs, taking its text from a static string table. Execution always builds a
 * FormulaReader with the flag false. The settings controller and layout requirements depend on
 * whether FormulaSupport.isFormula accepts options.formula: a formula gets a FormulaSupport
 * controller wrapping a FormulaReader created with true and an empty-field layout, otherwise a
 * FormulaController and a cached layout for template 0. Validation accepts every options object
 * and every set of inputs.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.SourceTaskFactory;
import com.quarelia.datamodel.TemplateInfo;
import com.quarelia.datamodel.ChartLayouts;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.util.UserException;

import java.util.ArrayList;
import java.util.List;

import static com.quarelia.util.Messages.title;
import com.quarelia.datamodel.AbstractDataReader;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockLabels;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.InputRouterBlockOptions;

public class FormulaDefinition extends AbstractDataReader<InputRouterBlockOptions> {
	
	/**
	 * String table read by index in the getters and in getParameters.
	 */
	private static final String[] strings;
	
	/**
	 * Created after the table is filled; the private constructor keeps other classes from making
	 * further instances.
	 */
	public static final FormulaDefinition INSTANCE;
	
	static {
		// decodes the string table from its two encoded parts
		String[] pool = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 4;
		int pos = -1;
		int key = 73;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 117;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 68;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			pool[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second part gets its own chunk length and key, and lastPart stops the loop once
			// it is consumed.
			lastPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = 11;
			pos = -1;
			key = 12;
		}
		strings = pool;
		INSTANCE = new FormulaDefinition();
	}
	
	private FormulaDefinition() {
		// use singleton constant instead
	}
	
	@Override
	public String getTitle() {
		return strings[9];
	}
	
	@Override
	public String getCategory() {
		return strings[10];
	}

	@Override
	public String getHelpKey() {
		return strings[8];
	}
	
	@Override
	public String getIconName() {
		return strings[2];
	}
	
	@Override
	public String getLabel() {
		return BlockLabels.FORMULA;
	}
	
	@Override
	public String getDescription() {
		return strings[5];
	}
	
	@Override
	public Class<InputRouterBlockOptions> getParamsClass() {
		return InputRouterBlockOptions.class;
	}

	@Override
	public InputRouterBlockOptions createDefaultOptions () {
		return new InputRouterBlockOptions();
	}

	@Override
	public boolean isCacheable(Block<InputRouterBlockOptions> block) {
		return true;
	}
	
	@Override
	public List<ConnectorParameter> getParameters(InputRouterBlockOptions options) {
		// The capacity is only an initial size; two parameters are added and the list grows as
		// needed.
		List<ConnectorParameter> list = new ArrayList<>(1);
		
		// first parameter
		{
			ConnectorParameter p = new ConnectorParameter();
			// The leading input is required and single, with its own name, title and label.
			p.name = strings[3];
			p.title = title(strings[7]);
			p.label = strings[4];
			p.optional = false;
			p.isVarArg = false;
			list.add(p);
		}
		
		// variable arguments
		{
			ConnectorParameter p = new ConnectorParameter();
			p.name = strings[0];
			p.optional = false;
			// Marked required, and the first numbered input takes a different name string from the
			// later ones.
			p.isVarArg = true;
			p.varArgNumbered = true;
			p.varArgNameFirst = strings[6];
			p.varArgNameSubsequent = strings[1];
			list.add(p);
		}
		
		return list;
	}
	
	@Override
	public boolean isValid(InputRouterBlockOptions options) {
		return true;
	}
	
	@Override
	protected void validateInputs(Block<InputRouterBlockOptions> block) throws UserException {
		// nothing to check
	}
	
	@Override
	public AbstractReader create(ExecutionContext2<InputRouterBlockOptions> settings) {
		// Passes false here, whereas the formula controller below passes true; what the flag
		// changes lies inside FormulaReader.
		return new FormulaReader(settings, false);
	}

	@Override
	public Controller2<InputRouterBlockOptions> createSettings(InputRouterBlockOptions options) {
		// The same isFormula test decides createRequirements, which keeps the chosen controller
		// and layout consistent for a given formula.
		if (FormulaSupport.isFormula(options.formula)) {
			// The lambda lets FormulaSupport create the reader on demand, and this block's
			// parameter list is passed along with it.
			return FormulaSupport.create(settings -> new FormulaReader(settings, true), this.getParameters(options));
		}
		return new FormulaController(this);
	}
	
	@Override
	public ChartLayout createRequirements(Block<InputRouterBlockOptions> block) {
		InputRouterBlockOptions options = block.getOptions ();
		if (FormulaSupport.isFormula(options.formula)) {
			return ChartLayouts.of(TemplateInfo.emptyFieldOptions());
		}
		// For non-formula options the layout is the first template's info marked as cached.
		return ChartLayouts.of(TemplateInfo.get(0).withCached());
	}
	
	/**
	 * The deprecated legacy accessors throw IllegalStateException, so only the parameter-list
	 * methods are usable.
	 */
	@Override
	@Deprecated
	public int getMinInputs() {
		throw new IllegalStateException();
	}

	@Override
	@Deprecated
	public int getMaxInputs() {
		throw new IllegalStateException();
	}

	@Override
	@Deprecated
	public List<ConnectorParameter> getLegacyParameters() {
		throw new IllegalStateException();
	}

	@Override
	public boolean isSupported() {
		return true;
	}
	
}
