package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.TaskNode;

/**
 * The shared state of the delimited list parameter's classes: the bean tables that the loader
 * ({@link ArrayValueFactory}), the values ({@link ValuesParameter}) and the editor ({@link ParameterEditorPanel})
 * read, the kind of the parameter that its editor creates its default from ({@link #displayName}), and the switch
 * that shows the parameter ({@link #settings}, on unless the system property quarelia.listParameters turns it off).
 */
public final class Globals {

	/** Whether the delimited list parameters are shown. */
	static final Settings3.Flag settings = new Settings3.Flag("listParameters", true);

	/** The kind of the delimited list parameter: it names it and creates its default value. */
	static final ElementType2<DelimitedListParameter> displayName = new ElementType2<DelimitedListParameter>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public DelimitedListParameter createDefault() {
			return new DelimitedListParameter();
		}

		@Override
		public void apply(ActionContext context) {
			// a parameter is added in the editor of its operation, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return new ArrayValueFactory().load(source, node, null, null).source;
		}
	};

	private static Bean[] beanCaches;

	private static Bean[] defaults;

	private static Bean[] beans;

	private Globals() {
	}

	public static Bean[] getBeanCaches() {
		return beanCaches;
	}

	public static void setBeanCaches(final Bean[] beans) {
		Globals.beanCaches = beans;
	}

	public static Bean[] getDefaults() {
		return defaults;
	}

	public static Bean[] getBeans() {
		return beans;
	}
}
