/*
 * Extension module that bundles the standard view plugins, among them the pivot, radar, tag and
 * web providers, and hands them to ExtensionModule through its constructor. init first registers
 * the view builder and prepares the data source dialog instance, then runs the inherited
 * initialisation, rethrowing any exception from it unchanged. A static view-set array is shared
 * through public accessors and replaced with a new empty array whenever it is found null.
 */
package com.quarelia.standardviews;

import com.quarelia.ExtensionModule;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.DataSourceDialog;
import com.quarelia.standardviews.common.StandardViewBuilder;
import com.quarelia.standardviews.common.StandardViewPlugin20;
import com.quarelia.standardviews.common.azalea.ViewConstants;
import com.quarelia.standardviews.content.ContentPlugin;

@SupportedClasses({StandardViewBuilder.class, DataSourceDialog.class, StandardViewSupport.class})
public class StandardViewsModule extends ExtensionModule {

	private static Bean[] viewSets;

	private static final String moduleName;

	static {
		// Makes a four-slot array exist before any instance is built, so the constructor's null
		// check finds one unless setViewSets was later given null.
		if (getViewSets() == null) {
			setViewSets(new Bean[4]);
		}
		// decodes the module name
		char[] chars = "".toCharArray();
		int n = 0;
		if (chars.length > 0) do {
			int key;
			switch (n % 7) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 57;
				break;
			case 4:
				key = 35;
				break;
			case 5:
				key = 13;
				break;
			default:
				key = 38;
				break;
			}
			chars[n] = (char) (chars[n] ^ (50 ^ key));
			n++;
		} while (n < chars.length);
		moduleName = new String(chars).intern();
	}
	
	public StandardViewsModule() {
		// The plugins reach ExtensionModule in exactly this order.
		super(new StandardViewPlugin01(), new ContentPlugin(), new StandardViewPlugin03(),
				new StandardViewPlugin04(), new StandardViewPlugin05(), new WebStandardViews(),
				new StandardViewPlugin07(), new StandardViewPlugin08(), new StandardViewPlugin09(), new StandardViewPlugin10(),
				new StandardViewPlugin11(), new StandardViewPlugin12(), new StandardViewPlugin13(), new StandardViewPlugin14(),
				new StandardViewPlugin15(), new StandardViewPlugin16(), new PivotViewProvider(), new RadarViewProvider(),
				new TagViewProvider(), new StandardViewPlugin20(), new ViewConstants(), new StandardViewPlugin22());
		if (getViewSets() == null) {
			Bean.setKeys(new String[5]);
		}
	}
	
	@Override
	public String getModuleName() {
		return moduleName;
	}
	
	@Override
	public void init()
			throws Exception {
		// Builder registration and dialog setup precede the inherited init and sit outside the
		// try, so their exceptions propagate directly.
		StandardViewBuilder.register();
		
		DataSourceDialog.initInstance();
		
		try {
			super.init();
			if (Bean.current() == null) {
				setViewSets(new Bean[5]);
			}
		} catch (Exception exception) {
			// unwrap returns its argument, so the original exception is rethrown as is.
			throw unwrap(exception);
		}
	}
	
	public static void setViewSets(final Bean[] viewSets) {
		StandardViewsModule.viewSets = viewSets;
	}
	
	public static Bean[] getViewSets() {
		return viewSets;
	}
	
	private static Exception unwrap(final Exception exception) {
		return exception;
	}
}
