/*
 * Builds the expression function table. registerAll adds a fixed list of built-in functions to a
 * FunctionTable, adds one more only when process commands are enabled, and then adds each function
 * given to register, in registration order. Extensions live in one static list that every call
 * shares. Once markLoaded has run, later registrations are still kept but are reported through
 * ErrorReporter2, because tables filled earlier never see them.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.queryapi.FloorFunction;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

public class PluginRegistry
{
	/**
	 * Filled by register and read on each registerAll call; nothing in this class removes entries.
	 */
	private final static ArrayList<Function2> extensions = new ArrayList<Function2>();

	/**
	 * Set by markLoaded and never cleared here, so each later register call is reported.
	 */
	private static boolean loaded = false;
	/**
	 * Decoded once when the class loads and used as the report payload.
	 */
	private final static String tag = decode("");

	protected static void markLoaded()
	{
		loaded = true;
	}

	/**
	 * Returns its argument unchanged, so marking can happen inline inside an expression that
	 * yields the node.
	 */
	protected static DataSource markLoadedAndReturn(DataSource node)
	{
		markLoaded();

		return node;
	}

	/**
	 * Built-ins are new instances on each call, while extension objects are the same ones added to
	 * every table.
	 */
	protected static void registerAll(FunctionTable registry)
	{
		registry.add(new MinimumFunction());
		registry.add(new MaximumFunction());
		registry.add(new Level2());
		registry.add(new AverageFunction());
		registry.add(new ChatException());
		registry.add(new CellFactoryFunction());
		registry.add(new LevelSet());
		registry.add(new ConditionalFunction());
		registry.add(new SumFunction());
		registry.add(new Counter2());
		registry.add(new RuleContext());
		registry.add(new CheckListener());
		registry.add(new ProductFunction());
		registry.add(new CumulativeSumFunction());
		registry.add(new ModFunction());
		registry.add(new PowerFunction());
		registry.add(new Message2());
		registry.add(new ChatTimeoutException());
		registry.add(new CountrySelector());
		registry.add(new DelegatingFunction());
		registry.add(new AbstractGraph());
		registry.add(new FunctionSpec());
		registry.add(new RoundFunction());
		registry.add(new SettingsListener() {
			@Override
			public void handle(ChangeEvent2 event)
			{
				// registered as a table entry only: the table keeps functions and hands it no events
			}
		});
		registry.add(new NavigationModel());
		registry.add(new AtanFunction());
		registry.add(new ProjectView());
		registry.add(new SinFunction());
		registry.add(new AtanhFunction());
		registry.add(new CosFunction());
		registry.add(new AlwaysActiveMenuListener());
		registry.add(new TanFunction());
		registry.add(new LanguageNameFunction());
		registry.add(new ExpFunction());
		registry.add(new AbstractNumeric());
		registry.add(new BaseParser());
		{
			// Fetched once before the extension loop, which is its only use.
			String modes[] = DataSource.getFlags();
			registry.add(new OrFunction());
			// Each boolean-constructed type is added once per flag value, which gives it two
			// distinct entries.
			registry.add(new CaseConversionFunction(true));
			registry.add(new CaseConversionFunction(false));
			registry.add(new BooleanOperator());
			registry.add(new FunctionLibrary());
			registry.add(new AndFunction());
			registry.add(new DateType2());
			registry.add(new NotFunction());
			registry.add(new MaxFunction());
			registry.add(new NowFunction());
			registry.add(new DateDiffFunction());
			registry.add(new SearchIndexFunction());
			registry.add(new YearFunction());
			registry.add(new ChartLabel());
			registry.add(new MonthFunction());
			registry.add(new DayFunction());
			registry.add(new TimeZoneOffsetFunction());
			registry.add(new HourFunction());
			registry.add(new MinuteFunction());
			registry.add(new SecondFunction());
			registry.add(new DurationFunction());
			registry.add(new TextSubstringFunction(true));
			registry.add(new TextSubstringFunction(false));
			registry.add(new ConcatFunction());
			registry.add(new LengthFunction());
			registry.add(new TrimFunction());
			registry.add(new ReplaceFunction());
			registry.add(new LookupProvider());
			registry.add(new SplitFunction());
			registry.add(new JoinFunction());
			registry.add(new RegexFunction());
			registry.add(new PatternFindFunction());
			registry.add(new PatternValidator());
			registry.add(new SubstringType(false));
			registry.add(new SubstringType(true));
			registry.add(new ContainsFunction());
			registry.add(new StringLengthFunction());
			registry.add(new NumberFunction());
			registry.add(new AlternateStringResource());
			registry.add(new StringEqualsFunction());
			registry.add(new StringResourceBase());
			registry.add(new WeekdayFunction());
			registry.add(new DateAddFunction());
			registry.add(new NumericFunction());
			registry.add(new IfFunction());
			registry.add(new ChartException());
			registry.add(new NumberConversionFunction());
			registry.add(new BaseWalker());
			registry.add(new DateType());
			registry.add(new DateTypeHandler());
			registry.add(new SpliceFunction());
			registry.add(new DateFormatFunction());
			registry.add(new DateParseFunction());
			registry.add(new ParseNumberFunction());
			registry.add(new TodayFunction());
			registry.add(new EpochFunction());
			registry.add(new CoalesceFunction());
			registry.add(new IsNullFunction());
			// The setting is read on each call, so a table built while it is off lacks
			// ProcessCommandTool even if the setting is turned on later.
			if (Settings3.processCommandsEnabled.getBoolean()) registry.add(new ProcessCommandTool());
			registry.add(new LogFunction());
			registry.add(new SqrtFunction());
			registry.add(new SubstringFunction());
			registry.add(new FloorFunction());
			registry.add(new CeilFunction());
			registry.add(new QuarterFunction());
			registry.add(new WeekFunction());
			registry.add(new DayOfYearFunction());
			registry.add(new ChooseFunction());
			registry.add(new StringValueType());
			registry.add(new ObjectValueType());
			registry.add(new LookupFunction());
			registry.add(new XorFunction());
			registry.add(new CountryValueType());
			// Extensions come after all built-ins, in the order that register received them.
			for (Function2 node : extensions)
			{
				registry.add(node);
				if (modes == null)
				{
					Bean.register(new String[3]);
					break;
				}
			}
		}
	}

	public static void register(Function2 node)
	{
		// Added even when loaded is set; the report only flags that the registration came late.
		extensions.add(node);

		if (loaded)
		{
			ErrorReporter2.report((Object) tag);
		}
	}
	
	// Decodes an encoded string constant
	private static String decode(String encoded)
	{
		// XORs each char with 121 ^ mask[i % 7] and interns the result; the length check keeps the
		// do-while from touching index 0 of an empty array.
		int[] mask = { 90, 92, 18, 98, 36, 61, 62 };
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			chars[i] = (char) (chars[i] ^ (121 ^ mask[i % 7]));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}
}
