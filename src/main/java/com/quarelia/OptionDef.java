package com.quarelia;

import com.quarelia.util.Messages;

public abstract class OptionDef<Def extends OptionDef<Def, Rep, Conf>, Rep extends ReportingTask<Def, Rep, Conf>, Conf extends Configuration2<Def, Rep, Conf>> {

	static {
		if (getNames() == null) {
			setNames(new String[1]);
		}
	}

	public abstract String getKey();

	public final String getLabel() {
		return Messages.translateKey(getKey());
	}

	/** The definition's name as it is shown (see {@link #getLabel()}). */
	public String getName() {
		return getLabel();
	}

	public abstract String getDescription();

	public abstract Rep getRep();

	public abstract Conf createConfig(Owner2 owner);

	/** The panel of the definition that shows a report of it: its configuration panel, standing on its own (no owner). */
	public Conf createView(DataSource dataSource) {
		return createConfig(null);
	}

	private static String[] names;

	public static void setNames(String[] names) {
		OptionDef.names = names;
	}

	public static String[] getNames() {
		return names;
	}

}
