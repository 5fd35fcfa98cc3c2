/*
 * Converts a split-values action held by an ActionSetting view into a SplitValuesOptions block
 * configuration, and back again. The converter is a singleton reached through instance.
 * isOperationType recognises the view and getAction pulls out its DataSplitOptions; convert then
 * builds the block configuration and createOperation rebuilds an ActionSetting. A non-null
 * separator on the action selects separator splitting, otherwise fixed-width breakpoints are used.
 * Both directions read SplitConstants' default separator, which is shared static state, before
 * building their result.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionSetting;
import com.quarelia.ActionType5;
import com.quarelia.DataSplitOptions;
import com.quarelia.NamingStyle;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;

public class DataSplitConverter extends BeanConverter<SplitValuesOptions, ActionSetting, DataSplitOptions> {

	/**
	 * Single shared instance; the private constructor stops other code from creating more.
	 */
	public static final DataSplitConverter instance = new DataSplitConverter();
	
	private DataSplitConverter() {
	}
	
	@Override
	public AbstractTreeSpec getOperationType() {
		return ActionType5.INSTANCE;
	}
	
	@Override
	public BlockDefinition<SplitValuesOptions> getFactory() {
		return SplitType.FACTORY;
	}

	@Override
	public boolean isOperationType(final AbstractDatasetView view) {
		// Returns true only for ActionSetting views, the type that getAction and createOperation
		// work with.
		return view instanceof ActionSetting;
	}
	
	@Override
	protected DataSplitOptions getAction (final ActionSetting view) {
		return view.action;
	}
	
	@Override
	public Class<DataSplitOptions> getActionClass() {
		return DataSplitOptions.class;
	}
	
	@Override
	public SplitValuesOptions convert(final DataSplitOptions action, final FormatSettings notUsedFS, final Logger2 notUsedLoger) {
		final String defaultSeparator = SplitConstants.getDefaultSeparator();
		final SplitValuesOptions configuration = new SplitValuesOptions();
		
		// Field to split
		configuration.field = action.field;
		
		// Split type
		configuration.splitBy = (action.separator != null) ? SplitConstants.SEPARATOR : SplitConstants.FIXED_WIDTH;
		// A null separator means fixed-width splitting. For example, a separator of "," gives
		// SEPARATOR mode, copies the ',' and carries over the empty-value expansion flag, while a
		// null separator copies only the breakpoints.
		if (action.separator != null) {
			configuration.separator = action.separator;
			configuration.splitEmptyValues = action.expandEmptyValues;
			if (defaultSeparator != null) {
				configuration.setFixedWidthBreakpoints(action.fixedWidthBreakpoints);
			}
		} else {
			configuration.setFixedWidthBreakpoints(action.fixedWidthBreakpoints);
		}
		
		// Field name options
		if (action.namingStyle == NamingStyle.STANDARDISED) {
			configuration.fieldNamingStyle = FieldNamingStyle.STANDARDISED;
			if (defaultSeparator != null) {
				configuration.fieldNamingStyle = FieldNamingStyle.LEGACY;
			}
		} else {
			// Any naming style other than STANDARDISED, including null, becomes LEGACY.
			configuration.fieldNamingStyle = FieldNamingStyle.LEGACY;
		}

		// Field name options - force Auto-Detect Data Types to OFF
		configuration.autoDetectDataType = false; 
		
		if (Bean.getRegistryInstance() == null)
			SplitConstants.setDefaultSeparator("");
		
		// Return configuration
		return configuration;
	}
	
	@Override
	public ActionSetting createOperation(final SplitValuesOptions configuration, final FormatSettings notUsedFS) {
		final String defaultSeparator = SplitConstants.getDefaultSeparator();
		final ActionSetting a = new ActionSetting();
		
		// Field to split
		a.action.field = configuration.field;
		
		// Split type
		if (configuration.splitBy == SplitConstants.SEPARATOR) {
			a.action.separator = configuration.separator;
			a.action.expandEmptyValues = configuration.splitEmptyValues;
			if (defaultSeparator != null) {
				a.action.fixedWidthBreakpoints = configuration.getFixedWidthBreakpointsAsInts();
			}
		} else {
			// Any splitBy value other than SEPARATOR, not only FIXED_WIDTH, is written as
			// fixed-width breakpoints.
			a.action.fixedWidthBreakpoints = configuration.getFixedWidthBreakpointsAsInts();
		}
		
		// Field name options
		if (configuration.fieldNamingStyle == FieldNamingStyle.STANDARDISED) {
			a.action.namingStyle = NamingStyle.STANDARDISED;
			if (defaultSeparator != null) {
				a.action.namingStyle = NamingStyle.LEGACY;
			}
		} else {
			// Any field naming style other than STANDARDISED, including null, becomes LEGACY.
			a.action.namingStyle = NamingStyle.LEGACY;
		}
		
		// Field name options - Auto-detect data types
		if (configuration.autoDetectDataType) {
			// The auto-detect flag is not copied to the action; when it is set, a notice is shown
			// and the action is still returned.
			MessageDialogs.showNotice(strings[0], strings[1]);
		}
		
		// Return action
		return a;
	}
	
	/**
	 * Filled once by the static initializer below; entries 0 and 1 are the two arguments passed to
	 * the notice in createOperation.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] s = new String[2];
		int i = 0;
		String s1 = "";
		int nTrue = "".length();
		char c = '\u0019';
		int p = -1;

		// The loop runs only when s1 is non-empty. Each pass takes a chunk of c chars starting
		// after p, XORs every char with a value whose mask cycles every seven positions, and
		// interns the result into the next slot of s.
		if (s1.length() > 0) while (true) {
			p++;
			char[] chars = s1.substring(p, p + c).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 33;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 18;
						break;
					case 4:
						mask = 12;
						break;
					case 5:
						mask = 34;
						break;
					default:
						mask = 79;
						break;
				}
				chars[j] = (char) (chars[j] ^ (38 ^ mask));
				j++;
			} while (j < chars.length);

			s[i++] = new String(chars).intern();
			// The char at the new position gives the length of the next chunk, so chunks are
			// length-prefixed; once p reaches nTrue the loop ends.
			if ((p += c) < nTrue) {
				c = s1.charAt(p);
				continue;
			}
			break;
		}

		strings = s;
	}

}
