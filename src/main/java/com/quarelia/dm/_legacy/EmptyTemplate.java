/*
 * Singleton template that makes a new LegacyReportSource for each session and an EmptyPanel bound
 * to the given DataSourceHost, and keeps a static flag that class initialisation sets.
 */
package com.quarelia.dm._legacy;


public class EmptyTemplate extends AbstractTemplate<EmptyTemplate,LegacyReportSource,EmptyPanel> {

	public static final EmptyTemplate INSTANCE = new EmptyTemplate();

	static {
		// stateFlag is still 0 at this point, so computeLimit returns 78 and the flag becomes 121,
		// after which computeLimit returns 0.
		if (computeLimit() != 0) {
			setStateFlag(121);
		}
	}

	private static int stateFlag;
	private static final String typeName = "";
	@Override public String getTitle() { return typeName; }

	private EmptyTemplate() {
	}
	
	@Override
	public LegacyReportSource createSession() {
		return new LegacyReportSource();
	}
		
	@Override
	public EmptyPanel createContext(DataSourceHost owner) {
		return new EmptyPanel(owner);
	}

	public static void setStateFlag(int value) { EmptyTemplate.stateFlag = value; }

	public static int getStateFlag() { return EmptyTemplate.stateFlag; }

	public static int computeLimit() { return (getStateFlag() == 0 ? 78 : 0); }

}
