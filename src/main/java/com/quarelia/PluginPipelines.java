/*
 * Builds two plugin pipelines that differ only in the flag handed to TrustPlugin, each one lazily
 * on its first request and then reused. Each supplier runs the build, then the assertion check,
 * then markLoadedAndReturn, a single time; Guava's memoize makes later calls return that same
 * instance. The default pipeline is the fallback one.
 */
package com.quarelia;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.dm._legacy.JsonPathFunction;
import com.quarelia.dm._legacy.TableCellFunction;
import com.quarelia.queryapi.FieldFormatType;

public class PluginPipelines extends PluginRegistry {

	//// Final instances: ////////////////////////////////////////////////////

	private static final Supplier<DataSource> primaryPipeline = Suppliers.memoize(
			() -> markLoadedAndReturn(verifyPipeline(buildPipeline(true))));

	private static final Supplier<DataSource> fallbackPipeline = Suppliers.memoize(
			() -> markLoadedAndReturn(verifyPipeline(buildPipeline(false))));

	private static DataSource verifyPipeline(final DataSource pipeline) {
		// Runs only when assertions are enabled; otherwise the pipeline passes through unchecked.
		assert pipeline.getPlugins().stream().allMatch(p -> p instanceof Function2);
		return pipeline;
	}

	/**
	 * Private so the class is reached only through its static getters.
	 */
	private PluginPipelines() {
		super();
	}

	public static DataSource getPrimaryPipeline() {
		return primaryPipeline.get();
	}

	public static DataSource getFallbackPipeline() {
		return fallbackPipeline.get();
	}

	public static DataSource getDefaultPipeline() {
		return getFallbackPipeline();
	}

	private static DataSource buildPipeline(final boolean trusted) {
		final FormulaSetBuilder dsf = new FormulaSetBuilder();
		dsf.add(new CorePlugin());
		dsf.add(new GroupSelector(true));
		// Read once per build, so each pipeline sees the status current at its own first request.
		final int status = TrustPlugin.getStatus();
		dsf.add(new GroupSelector(false));
		dsf.add(new NegatingInvoker());
		for (final PluginKind type : PluginKind.values()) {
			dsf.add(new KindPlugin(type));
			// a zero status stops after the first kind
			if (status == 0)
				break;
		}
		dsf.add(new SwitchPlugin(true));
		dsf.add(new SwitchPlugin(false));
		// The only plugin whose argument depends on which pipeline is built: true for the primary,
		// false for the fallback.
		dsf.add(new TrustPlugin(trusted));
		dsf.add(new LabelFactory());
		dsf.add(new JsonPathFunction());
		dsf.add(new LanguageSelector());
		dsf.add(new RoundingNumber());
		dsf.add(new TableCellFunction());
		dsf.add(new StyledPanel2());
		dsf.add(new Connective());
		dsf.add(new FieldFormatType());
		dsf.add(new BaseFunction3());
		dsf.add(new DefaultChartMenu());
		dsf.add(new DefaultEvaluator());
		dsf.add(new ExpressionFunction());
		dsf.add(new ExpressionEvaluator());
		dsf.add(new SharedPlugin());
		dsf.add(new SimpleComponent());
		dsf.add(new ParserSubclass());
		dsf.add(new ElementSanitizer());
		dsf.add(new GeneralPlugin());
		dsf.add(new BaseFunction());
		// build runs after every add, so the pipeline is produced from the full list in the order
		// the plugins were added above.
		return dsf.build(ArgumentInfo.OTHER);
	}

}
