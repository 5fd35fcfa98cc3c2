package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;

/**
 * Registry of the built-in attribute definitions, with lookups by key and
 * label and resolution of the attribute to use for a field.
 */
public class SettingRegistry {

	public static final Class[] SIMPLE_TYPES;
	public static final Class[] MEDIUM_TYPES;
	public static final Class[] FULL_TYPES;

	private static final ArrayList<AbstractAttribute> registry;
	private static final ArrayList<String> registryNames;

	public static final AbstractAttribute PROFILE_OPTION;
	public static final AbstractAttribute TEXT_OPTION_A;
	public static final AbstractAttribute TEXT_OPTION_B;
	public static final AbstractAttribute COLOR_OPTION;
	public static final AbstractAttribute FLAG_OPTION_A;
	public static final AbstractAttribute FLAG_OPTION_B;
	public static final AbstractAttribute FLAG_OPTION_C;
	public static final AbstractAttribute FLAG_OPTION_D;
	public static final AbstractAttribute LIST_OPTION;
	public static final AbstractAttribute RANGE_OPTION;
	public static final AbstractAttribute CLASS_OPTION;
	public static final AbstractAttribute OBJECT_OPTION;
	public static final AbstractAttribute NUMBER_OPTION_A;
	public static final AbstractAttribute NUMBER_OPTION_B;
	public static final AbstractAttribute CHOICE_OPTION_A;
	public static final AbstractAttribute CHOICE_OPTION_B;
	public static final AbstractAttribute MAPPED_OPTION;
	public static final AbstractAttribute SELECT_OPTION;
	public static final AbstractAttribute TYPED_OPTION;
	public static final AbstractAttribute BOOLEAN_OPTION;
	public static final AbstractAttribute DEFAULT_OPTION;
	public static final AbstractAttribute ENUM_OPTION;

	public static final AbstractAttribute DEFAULT_FALLBACK;

	private static HashMap cachedMap = null;

	private static final java.lang.String[] strings;

	static {
	    java.lang.String[] decoded = new java.lang.String[100];
	    int count = 0;
	    java.lang.String packed = "";
	    int packedLength = packed.length();
	    char chunkLength = '\r';
	    setCurrentMode(117);
	    int position = -1;
	    int key = 15;
	    boolean lastBlock = false;
	    // each chunk is prefixed by its length and masked with the key and a 7-step pattern
	    if (packed.length() != 0) while (true) {
	        position++;
	        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
	        int index = 0;
	        do {
	            int mask;
	            switch (index % 7) {
	                case 0:
	                    mask = 10;
	                    break;
	                case 1:
	                    mask = 115;
	                    break;
	                case 2:
	                    mask = 117;
	                    break;
	                case 3:
	                    mask = 30;
	                    break;
	                case 4:
	                    mask = 59;
	                    break;
	                case 5:
	                    mask = 67;
	                    break;
	                default:
	                    mask = 104;
	                    break;
	            }
	            chars[index] = (char) (chars[index] ^ (key ^ mask));
	            index++;
	        } while (index < chars.length);
	        decoded[count++] = new java.lang.String(chars).intern();
	        if ((position += chunkLength) < packedLength) {
	            chunkLength = packed.charAt(position);
	            continue;
	        }
	        if (lastBlock) {
	            break;
	        }
	        packed = "";
	        packedLength = packed.length();
	        chunkLength = '\u0015';
	        position = -1;
	        key = 93;
	        lastBlock = true;
	    }

	    strings = decoded;

	    //----------------------------------------------------------------------------------
	    // categories of allowable value types

	    SIMPLE_TYPES = new Class[] { TypeTokens.INTEGER_TYPE, TypeTokens.DECIMAL_TYPE };
	    MEDIUM_TYPES = new Class[] { TypeTokens.INTEGER_TYPE, TypeTokens.DECIMAL_TYPE, TypeTokens.DATE_TYPE };
	    FULL_TYPES = new Class[] { TypeTokens.INTEGER_TYPE, TypeTokens.DECIMAL_TYPE, TypeTokens.DATE_TYPE, TypeTokens.TEXT_TYPE };
	    registry = new ArrayList<AbstractAttribute>();
	    registryNames = new ArrayList<String>();

	    //----------------------------------------------------------------------------------
	    // individual attributes

	    PROFILE_OPTION = new CountFunction(Constants.PROFILE_NAME, strings[73], Constants.PROFILE_NAME, strings[41]);
	    TEXT_OPTION_A = new CountAggregator(
	            new SortableName(strings[53]),
	            strings[77],
	            new SortableName(strings[60]),
	            true,
	            strings[0]);
	    TEXT_OPTION_B = new CountAggregator(
	            new SortableName(strings[78]),
	            strings[23],
	            new SortableName(strings[12]),
	            false,
	            strings[10]);
	    COLOR_OPTION = new UniqueAggregator(new SortableName(strings[52]), strings[93], new SortableName(strings[49]), strings[96]);
	    FLAG_OPTION_A = new ArrayValueReader(
	            new SortableName(strings[8]),
	            strings[35],
	            new SortableName(strings[9]),
	            true,
	            true,
	            strings[37]);
	    FLAG_OPTION_B = new ArrayValueReader(
	            new SortableName(strings[30]),
	            strings[82],
	            new SortableName(strings[87]),
	            false,
	            true,
	            strings[47]);
	    FLAG_OPTION_C = new ArrayValueReader(
	            new SortableName(strings[98]),
	            strings[91],
	            new SortableName(strings[44]),
	            true,
	            false,
	            strings[2]);
	    FLAG_OPTION_D = new ArrayValueReader(
	            new SortableName(strings[74]),
	            strings[66],
	            new SortableName(strings[72]),
	            false,
	            false,
	            strings[57]);
	    LIST_OPTION = new StringValueConverter(
	            new SortableName(strings[4]),
	            strings[5],
	            new SortableName(strings[71]),
	            strings[85]);
	    RANGE_OPTION = new DistinctCountFunction(
	            new SortableName(strings[83]),
	            strings[62],
	            new SortableName(strings[43]),
	            strings[65]);
	    CLASS_OPTION = new AverageAggregate(
	            new SortableName(strings[21]),
	            strings[27],
	            new SortableName(strings[19]),
	            MEDIUM_TYPES,
	            new SortableName(strings[88]),
	            strings[99]);
	    OBJECT_OPTION = new SingleValueFunction(
	            new SortableName(strings[51]),
	            strings[18],
	            new SortableName(strings[79]),
	            MEDIUM_TYPES,
	            new SortableName(strings[45]),
	            strings[76]);
	    NUMBER_OPTION_A = new PercentileAggregate(
	            new SortableName(strings[6]),
	            strings[58],
	            new SortableName(strings[94]),
	            strings[14],
	            25.0);
	    NUMBER_OPTION_B = new PercentileAggregate(
	            new SortableName(strings[16]),
	            strings[48],
	            new SortableName(strings[20]),
	            strings[70],
	            75.0);
	    CHOICE_OPTION_A = new ModeFunction(
	            new SortableName(strings[32]),
	            strings[33],
	            new SortableName(strings[15]),
	            FULL_TYPES,
	            new SortableName(strings[7]),
	            strings[59],
	            false);
	    CHOICE_OPTION_B = new ModeFunction(
	            new SortableName(strings[67]),
	            strings[69],
	            new SortableName(strings[1]),
	            FULL_TYPES,
	            new SortableName(strings[42]),
	            strings[86],
	            true);
	    MAPPED_OPTION = new MinAggregator(
	            new SortableName(strings[36]),
	            strings[54],
	            new SortableName(strings[26]),
	            FULL_TYPES,
	            new SortableName(strings[42]),
	            strings[89]);
	    SELECT_OPTION = new MaxAggregate(
	            new SortableName(strings[81]),
	            strings[40],
	            new SortableName(strings[84]),
	            FULL_TYPES,
	            new SortableName(strings[42]),
	            strings[80]);
	    TYPED_OPTION = new RangeAggregate(
	            new SortableName(strings[28]),
	            strings[39],
	            new SortableName(strings[13]),
	            SIMPLE_TYPES,
	            new SortableName(strings[38]),
	            strings[97]);
	    BOOLEAN_OPTION = new StdDevFunction(
	            new SortableName(strings[34]),
	            strings[24],
	            new SortableName(strings[90]),
	            MEDIUM_TYPES,
	            new SortableName(strings[45]),
	            strings[17]);
	    DEFAULT_OPTION = new DoubleArrayType(
	            new SortableName(strings[31]),
	            strings[22],
	            new SortableName(strings[68]),
	            SIMPLE_TYPES,
	            new SortableName(strings[50]),
	            strings[11]);
	    ENUM_OPTION = new ProductFunction(
	            new SortableName(strings[56]),
	            strings[25],
	            new SortableName(strings[29]),
	            strings[46]);

        DEFAULT_FALLBACK = new UnsupportedFunction();

	    // Register known instances for lookups and UI rendering
	    register(DEFAULT_FALLBACK);
	    register(DEFAULT_OPTION);
	    register(CLASS_OPTION);
	    register(OBJECT_OPTION);
	    register(BOOLEAN_OPTION);
	    register(ENUM_OPTION);
	    register(CHOICE_OPTION_A);
	    register(MAPPED_OPTION);
	    register(SELECT_OPTION);
	    register(TYPED_OPTION);
	    register(NUMBER_OPTION_A);
	    register(NUMBER_OPTION_B);
	    register(COLOR_OPTION);
	    register(FLAG_OPTION_A);
	    register(FLAG_OPTION_B);
	    register(FLAG_OPTION_C);
	    register(FLAG_OPTION_D);
	    register(LIST_OPTION);
	    register(RANGE_OPTION);
	    register(TEXT_OPTION_A);
	    register(TEXT_OPTION_B);
	    register(PROFILE_OPTION);

	    // invalidate the cached view of registered options
	    cachedMap = null;
	}

	/** The count of records (BaseOptions: a Count function falls back to the number of records). */
	public static final AbstractAttribute COUNT = PROFILE_OPTION;

	// Utility to add a new Option to the registry
	private static void register(AbstractAttribute option) {
		registry.add(option);
		registryNames.add(option.getDescriptorKey());
	}

	/**
	 * Returns an unmodifiable map from each registered option's key to its
	 * value type. The map is built on first use and cached.
	 */
	public static Map<String, Object> asMap() {
		if (cachedMap == null) {
		    // build fresh cache
			cachedMap = new HashMap<String, Object>();
			for (AbstractAttribute option : registry) {
				cachedMap.put(option.getDescriptorKey(), option.getValueType());
			}
		}
		return Collections.unmodifiableMap(cachedMap);
	}

	/**
	 * Provides a List view of all registered option descriptors.
	 */
	public static List listAll() {
	    String stopMarker = AbstractAttribute.getStopMarker();
		ArrayList<SortableName> result = new ArrayList<SortableName>(registry.size());
		for (AbstractAttribute option : registry) {
			result.add(option.getDescriptor());

			// a non-null marker ends the scan after the first entry
			if (stopMarker != null) {
				break;
			}
		}
		return Collections.unmodifiableList(result);
	}

    /**
     * Returns the list of registered option names.
     *
     * @return unmodifiable List of option descriptor keys
     */
    public static List<String> getNames() {
        return Collections.unmodifiableList(registryNames);
    }

    /**
     * Retrieve an Option instance by its descriptor key.
     * Performs case-insensitive matching on the descriptor key.
     */
    public static AbstractAttribute findByName(String name) {
        String stopMarker = AbstractAttribute.getStopMarker();
		if (name == null) {
			return null;
		}
		for (AbstractAttribute option : registry) {
			if (option.getDescriptorKey().equalsIgnoreCase(name)) {
				return option;
			}
			if (stopMarker != null) {
				break;
			}
		}
		return null;
	}

	/**
	 * Retrieve an Option instance by its display label.
	 * Performs case-insensitive matching on the label; options without one are skipped.
	 */
	public static AbstractAttribute findByLabel(String label) {
	    String stopMarker = AbstractAttribute.getStopMarker();
		if (label == null) {
			return null;
		}
		for (AbstractAttribute option : registry) {
			String upperName = option.getUpperName();
			if (upperName != null && upperName.equalsIgnoreCase(label)) {
				return option;
			}
			if (stopMarker != null) {
				break;
			}
		}
		return null;
	}

	/**
	 * Convenience resolver for option selection.
	 */
	public static AbstractAttribute resolveOption(SessionView ctx, NodeProperty property) {
		DataTable2 m = ctx.getModel();
		Key2 filter = ctx.getLayoutInfo();
		return resolveFromHandler(m, property, filter, DEFAULT_OPTION);
	}

    /**
     * Resolve option for context, falling back to the default option.
     */
	public static AbstractAttribute resolveOptionFor(DataTable2 m, Key2 filter, NodeProperty property)
	{
	    return resolveFromHandler(m, property, filter, DEFAULT_OPTION);
	}
	
    /**
     * Resolve the option for the provided context. If none is explicitly
     * available, return the fallback.
     */
	public static AbstractAttribute resolveWithFallback(SessionView ctx, NodeProperty property, AbstractAttribute fallback) {
		DataTable2 m = ctx.getModel();
		Key2 filter = ctx.getLayoutInfo();
		return resolveFromHandler(m, property, filter, fallback);
	}

    /**
     * Resolve the option for a field of the context's model.
     */
	public static AbstractAttribute resolveIndexed(SessionView ctx, int refOption, NodeProperty property) 
	{
	    DataTable2 m = ctx.getModel();
	    Key2 filter = ctx.getLayoutInfo();
	    return resolveIndexedFor(m, filter, refOption, property);
	}

	/**
	 * Resolve the option set on the property, falling back to the field's own option
	 * when none is set or the set one is not valid for the field.
	 */
	public static AbstractAttribute resolveIndexedFor(DataTable2 m, Key2 filter, int refOption, NodeProperty property) 
	{
	    AbstractAttribute dflt = SettingRegistry.findOptionForIndex(m, refOption);
	    
	    // look for a matching attribute from the settings
	    AbstractAttribute result = resolveRaw(m, property, filter);
	    if (result != null) {
	        if (!isValidFor(m, result, refOption)) {
	            result = dflt;
	        }
	    } else {
	        result = dflt;
	    }
	    return result;
	}

	/** The function of the given name for the named field (see {@link #findNamedOption}); null where there is no such field. */
	public static AbstractAttribute findOptionLevel(DataTable2 table, String fieldName, String functionName) {
		final int refOption = table.indexOf(fieldName);
		return refOption < 0 ? null : findNamedOption(table, refOption, functionName);
	}

	public static AbstractAttribute findNamedOption(DataTable2 m, int refOption, String name) {
        AbstractAttribute dflt = SettingRegistry.findOptionForIndex(m, refOption);
        
        // look for a matching attribute from the settings
	    AbstractAttribute result = resolveNamed(name, dflt);
        if (result != null) {
            if (!isValidFor(m, result, refOption)) {
                result = dflt;
            }
        } else {
            result = dflt;
        }
        return result;
	}

    public static AbstractAttribute findIndexedOption(SessionView ctx, int refOption, NodeProperty property) 
    {
        DataTable2 m = ctx.getModel();
        AbstractAttribute dflt = SettingRegistry.findOption(m, refOption);
        
        // look for a matching attribute from the settings
        AbstractAttribute result = SettingRegistry.resolveRaw(m, property, ctx.getLayoutInfo());
        if (result != null) {
            boolean useDefault = false;
            if (!result.isClassAssignable(m, refOption, useDefault)) {
                result = dflt;
            }
        } else {
            result = dflt;
        }
        return result;
    }

    public static AbstractAttribute findNamedFor(DataTable2 m, int refOption, String name) {
        AbstractAttribute dflt = findOption(m, refOption);
        
        // look for a matching attribute from the settings
        AbstractAttribute result = resolveNamed(name, dflt);
        if (result != null) {
            boolean useDefault = false;
            if (!result.isClassAssignable(m, refOption, useDefault)) {
                result = dflt;
            }
        } else {
            result = dflt;
        }
        return result;
    }

    /**
     * Resolve the option set on the property, without a fallback.
     */
    private static AbstractAttribute resolveRaw(PanelSource m, NodeProperty property, Key2 filter) {
        AbstractAttribute dflt = null;
        return resolveFromHandler(m, property, filter, dflt);
    }

    public static boolean isValidFor(DataTable2 m, AbstractAttribute option, int refOption) 
    {
        // check correct field class
        boolean valid = false;
        boolean useDefault = false;
        valid = option.isClassAssignable(m, refOption, useDefault);
        if (!valid) {
            return false;
        }
        
        // check matching field type
        Class valueClass = option.getParameterClass(m, refOption);
        valid = valueClass == TypeTokens.DECIMAL_TYPE || valueClass == TypeTokens.INTEGER_TYPE;
        if (!valid) {
            return false;
        }
        
        return true;
    }
    
    public static void validateOption(SessionView ctx, NodeProperty property, int refOption) {
        
        // look for a valid option on this field
        DataTable2 m = ctx.getModel();
        AbstractAttribute option = resolveOption(ctx, property);
        boolean valid = isValidFor(m, option, refOption);
        if (!valid) {
            
            // clear the setting
            property.assign(ctx, null);
        }
    }

    /**
	 * Returns the default selection option used when no explicit setting is supplied.
	 */
	public static AbstractAttribute getDefaultOption() {
		return DEFAULT_OPTION;
	}

	public static AbstractAttribute findOption(DataTable2 table, int refOption) 
	{ 
	    int mode = 2;
	    
        boolean useDefault = false;
	    
		return findOptionLevelDefault(table, refOption, mode, useDefault);
	}

    /**
     * The option that the property names for the view's key within the field's context (a name given as the missing
     * value names none); else the given default.
     */
    public static AbstractAttribute findOption(DataTable2 table, int refOption, NodeProperty property, CacheKey key, AbstractAttribute dflt) 
    { 
        Object optionName = property.resolve((Object) table.getModelFactory(refOption), (Object) key);
        if (optionName == null) {
            return dflt;
        }
        if (optionName.equals(Constants.MissingValue.getText())) {
            return null;
        }
        AbstractAttribute result = findByName(optionName.toString());
        return result != null ? result : dflt;
    }

    public static AbstractAttribute findOptionOrNull(DataTable2 table, int refOption) 
    { 
        int mode = 2;
        
        boolean useDefault = true;
        
        return findOptionLevelDefault(table, refOption, mode, useDefault);
    }

    
    public static AbstractAttribute findOptionWithDefault(DataTable2 table, int refOption, AbstractAttribute dflt) 
    { 
        int mode = 1;
        
        boolean useDefault = false;
        
        return findOptionLevel(table, refOption, mode, useDefault, dflt);
    }
    
    public static AbstractAttribute findOptionForIndex(DataTable2 table, int refOption) 
    { 
        AbstractAttribute dflt = null;
        return findOptionWithDefault(table, refOption, dflt);
    }
    
	/**
	 * Find the option for a field.
	 *
	 * Uses the option set explicitly on the field if it matches the mode,
	 * otherwise the option for the field's value class.
	 */
	private static AbstractAttribute findOptionLevel(DataTable2 table, int refOption, int mode, boolean useDefault, AbstractAttribute dflt) 
	{ 
	    // check for explicit field setting
        AbstractAttribute explicit = resolveFromHandler(table.contextAt(refOption), FilterFlags.FIELD_SETTING, null, null);
        if (matchesOption(explicit, mode, table, refOption, useDefault)) {
            return explicit;
        }
   
        // look for setting for field type
		return optionForClass(table.getFieldClass(refOption), mode, dflt);
	}
	
	private static AbstractAttribute findOptionLevelDefault(DataTable2 table, int refOption, int mode, boolean useDefault) 
	{ 
	    return findOptionLevel(table, refOption, mode, useDefault, null);
	}
	
	public static AbstractAttribute createNumberOption(final Double percentile) {
        return new PercentileAggregate(
                new SortableName(strings[55]),
                strings[3],
                new SortableName(strings[92]),
                strings[75],
                percentile);
    }
   
    /**
     * Return the option to use for a field of the given value class.
     */
    public static AbstractAttribute optionForClass(Class rclass, int mode, final AbstractAttribute dflt) 
    {
        if ((rclass == TypeTokens.INTEGER_TYPE) || (rclass == TypeTokens.DECIMAL_TYPE)) {
            final AbstractAttribute option = (dflt == null) ? DEFAULT_OPTION : dflt;
            return option;
        }
        else if (rclass == TypeTokens.DATE_TYPE) {
            if (mode == 1)
                 return TEXT_OPTION_B;
            else return CLASS_OPTION;
        }
        else {
            if (mode == 1)
                 return TEXT_OPTION_B;
            else return COLOR_OPTION;
        }
    }

    public static AbstractAttribute optionForClassDefault(Class rclass, int mode) 
    {
        AbstractAttribute dflt = null;
        return optionForClass(rclass, mode, dflt);
    }

    private static boolean matchesOption(AbstractAttribute secondary, int mode, DataTable2 atables, int refOption, boolean useDefault) {
        if (secondary == null)
            return false;

        // only consider for this field
        if (!secondary.isClassAssignable(atables, refOption, useDefault))
            return false;

        // mode 2 accepts any assignable option
        if (mode == 2)
            return true;

        Class allowed = secondary.getParameterClass(atables, refOption);
        
        if (allowed == TypeTokens.DECIMAL_TYPE || allowed == TypeTokens.INTEGER_TYPE)
            return true;
        
        if (allowed == TypeTokens.DATE_TYPE)
            return (mode != 1);
        
        return (mode == 2);
    }
    
    public static void addDefaultHandler(OptionValue option) {
        option.addHandler(new CommandFileParser());
    }

    /** Takes on a setting whose value names a registered option: it gets the options' default handler. */
    public static void register(OptionValue option) {
        addDefaultHandler(option);
    }

    public static void addHandler(NodeProperty option, NodeProperty source) {
        option.addHandler(new NameBasedResolver(source));
    }

    
    /**
     * Returns the descriptor of the option found for a field, or the missing value.
     */
    public static SortableName getOptionValue(DataTable2 m, int refOption, int mode) 
    {
        boolean useDefault = false;

        // find option
        AbstractAttribute result = findOptionLevelDefault(m, refOption, mode, useDefault);
        final SortableName value = (result == null) ? Constants.MissingValue : result.getDescriptor();
        return value;
    }
    
    public static ArrayList<SortableName> collectOptions(final DataTable2 m1, final int refOption, boolean includeNull, boolean enumOnly, boolean hidden) {
        
        boolean ordered = true;
        return collectOptionsFull(m1, refOption, includeNull, enumOnly, hidden, ordered);
    }
    
    /**
     * Collect the descriptors of options assignable to the given table and field.
     */
	public static ArrayList<SortableName> collectOptionsFull(final DataTable2 m1, final int refOption, boolean includeNull, boolean enumOnly, boolean hidden, boolean ordered) {
		String stopMarker = AbstractAttribute.getStopMarker();
		ArrayList<SortableName> optionSN = new ArrayList<SortableName>();
		if (includeNull) 
			optionSN.add(0, Constants.MissingValue);

		for (AbstractAttribute option : registry) {
			// first look for strict match
			if (option.isClassAssignable(m1, refOption, enumOnly) ||
			// fall back to the relaxed check
			(!enumOnly && hidden && option.isClassAssignable(m1, refOption, true))) {
				SortableName sn = option.getDescriptor();
				optionSN.add(sn);
			}
			if (stopMarker != null)
				break;
		}
				
		removeDefault(optionSN, ordered);
		
		return optionSN;
	}
    
    public static ArrayList<SortableName> collectByClass(final Class rclass, boolean includeNull) {
        String stopMarker = AbstractAttribute.getStopMarker();
        ArrayList<SortableName> choices = new ArrayList<SortableName>();

        // add the null option
        if (includeNull)
             choices.add(0, Constants.MissingValue);

        for (final AbstractAttribute option : registry) {
            if (ArrayUtils2.contains(option.getDefaultClasses(), rclass)) {
                final SortableName sn = option.getDescriptor();
                choices.add(sn);
            }
            if (stopMarker != null) {
                break;
            }
        }
        
        return choices;
    }
    
    
    /**
     * List descriptors of options valid for the table and field.
     * Unless `ordered` is set, the profile option is left out.
     */
	public static ArrayList collectValid(DataTable2 m1, int refOption, boolean includeNull, boolean ordered) {
		String stopMarker = AbstractAttribute.getStopMarker();
		ArrayList<SortableName> optionSN = new ArrayList<SortableName>();
		if (includeNull) 
            optionSN.add(0, Constants.MissingValue);

		for (AbstractAttribute option : registry) {
			if (!isValidFor(m1, option, refOption)) 
				continue;
			
			SortableName sn = option.getDescriptor();
			optionSN.add(sn);
			if (stopMarker != null) 
				break;
		}
		removeDefault(optionSN, ordered);
		return optionSN;
	}

    /**
     * Remove the profile option's descriptor from the list if not ordered. 
     */
	private static void removeDefault(ArrayList optionSN, boolean ordered) {
        if (ordered) 
            return;
        
        if (optionSN.contains(PROFILE_OPTION.getDescriptor()))
            optionSN.remove(PROFILE_OPTION.getDescriptor());
    }

    /**
     * Return a list of registered option keys that are assignable to the table/field.
     */
    public static ArrayList<String> listNamesFor(DataTable2 m1, int refOption) {
		String stopMarker = AbstractAttribute.getStopMarker();
		ArrayList<String> optionSN = new ArrayList<String>();
		for (AbstractAttribute option : registry) {
			if (option.isClassAssignable(m1, refOption, false)) {
				String oName = option.getDescriptorKey();
				optionSN.add(oName);
			}
			
			if (stopMarker != null) 
				break;
		}
		return optionSN;
	}

    /**
     * Resolve the option set on the property for a field of the table.
     */
    public static AbstractAttribute resolveFromContext(DataTable2 m1, int refOption, NodeProperty property, Key2 filter, AbstractAttribute dflt) {
        PanelSource keeper = m1.contextAt(refOption);
        return resolveFromHandler(keeper, property, filter, dflt);
    }
	
    /**
     * Resolve the option named by the stored setting. An unknown name is
     * reported and cleared; the missing value gives null.
     */
    private static AbstractAttribute resolveFromHandler(PanelSource keeper, NodeProperty<String> option, Key2 filter, AbstractAttribute dflt) {
        String optionName = option.peek(keeper, filter);
        boolean nullOption = (optionName != null && optionName.equals(Constants.MissingValue.getText()));
        if (nullOption) {
            return null;
        }
        
        if (optionName != null) {
            AbstractAttribute result = findByName(optionName);
            if (result != null) {
               return result;
            }
            else {
                System.err.println(strings[95] + optionName + strings[63]);
                option.setValue(keeper, filter, null);
            }
        }
        return dflt;        
    }
    
    /**
     * Resolve an option by name. An unknown name is reported and the
     * fallback returned; the missing value gives null.
     *
     * @param name The option key, may be null
     * @param dflt The fallback option
     * @return The resolved option, the fallback, or null
     */
	private static AbstractAttribute resolveNamed(String name, AbstractAttribute dflt)
	{
        boolean nullOption = (name != null && name.equals(Constants.MissingValue.getText()));
	    if (nullOption) {
	        return null;
	    }
	    
        if (name != null) {
            AbstractAttribute result = findByName(name);
            if (result != null) {
               return result;
            }
            else {
                System.err.println(strings[61] + name + strings[64]);
            }
        }
        return dflt;	    
	}
	    
    /**
     * Return list of option keys offered by default, starting with the default option.
     */
    public static List<String> listDefaults() {
        String stopMarker = AbstractAttribute.getStopMarker();
        List<String> optionKeys = new ArrayList<String>();
        optionKeys.add( DEFAULT_OPTION.getDescriptorKey() );
        optionKeys.add( CLASS_OPTION.getDescriptorKey() );
        optionKeys.add( OBJECT_OPTION.getDescriptorKey() );
        optionKeys.add( BOOLEAN_OPTION.getDescriptorKey()  );
        optionKeys.add( MAPPED_OPTION.getDescriptorKey()  );
        optionKeys.add( SELECT_OPTION.getDescriptorKey()  );
        optionKeys.add( TYPED_OPTION.getDescriptorKey()  );
        optionKeys.add( RANGE_OPTION.getDescriptorKey()  );
        if (stopMarker != null) {
            Bean.consume(new String[5]);
        }
        return optionKeys;
    }

    /**
     * Return flag indicating option is not standard
     */
    public static boolean isNotStandard(String settingOption) {
        boolean nonStandard = !settingOption.equalsIgnoreCase( PROFILE_OPTION.getDescriptorKey() )
                && !settingOption.equalsIgnoreCase( TEXT_OPTION_A.getDescriptorKey()  )
                && !settingOption.equalsIgnoreCase( TEXT_OPTION_B.getDescriptorKey() )
                && !settingOption.equalsIgnoreCase( RANGE_OPTION.getDescriptorKey() )
                && !settingOption.equalsIgnoreCase( LIST_OPTION.getDescriptorKey()  )
                && !settingOption.equalsIgnoreCase( TYPED_OPTION.getDescriptorKey()  )
                && !settingOption.equalsIgnoreCase( BOOLEAN_OPTION.getDescriptorKey()  )
                && !settingOption.equalsIgnoreCase( ENUM_OPTION.getDescriptorKey()  )
                && !settingOption.equalsIgnoreCase( FLAG_OPTION_A.getDescriptorKey()  )
                && !settingOption.equalsIgnoreCase( FLAG_OPTION_B.getDescriptorKey()  );
        
        return nonStandard;
    }

    public static AbstractAttribute findByNames(DataTable2 atables, String refName, String typeName) {
        AbstractAttribute selected = null;
        if (typeName != null)
             selected = findByName(typeName);
        int refOption = atables.getFieldIndex(refName);
        
        // nullify if not valid
        if ((selected != null) && !selected.isClassAssignable(atables, refOption, false)) {
            selected = null;
        }

        // default if needed
        if (selected == null) {
            selected = findOption(atables, refOption);
        }
        
        return selected;
    }

    private static int currentMode;

    public static void setCurrentMode(int mode) {
        currentMode = mode;
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    public static int getDefaultMode() {
        return (getCurrentMode() == 0) ? 11 : 0;
    }

    public static final int FLAG_READ = 1;
    public static final int FLAG_WRITE = FLAG_READ + 1;
}
