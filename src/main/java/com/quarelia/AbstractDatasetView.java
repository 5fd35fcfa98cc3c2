package com.quarelia;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StringList;
import com.quarelia.pub.BasePanel;
import com.quarelia.util.CacheListener;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TitledException;
import com.quarelia.util.ValueWarning;

/**
 * A view of a dataset.
 */
@Marker
public abstract class AbstractDatasetView<D extends AbstractTreeSpec<D,O,C>,O extends AbstractDatasetView<D,O,C>,C> extends ConfigurableBean<O> {
	
	//---------------------------------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------------------------------
    
    public Boolean autoConvertData;

    public StringList datasetNames;

    /** The text that a subclass adds after its own description (see {@link #getDescription()}); none here. */
    protected static final String descriptionSuffix = "";

    /**
     * Returns true for views whose <code>datasetNames</code> field is kept.
     */
    public boolean supportsNames() {
        return false;
    }

    /**
     * Clears <code>datasetNames</code> unless this view supports names.
     */
    public void clearDatasetNames() {
        if (!supportsNames()) datasetNames = null;
    }
    
    //---------------------------------------------------------------------------------------------
	// Construction
	//---------------------------------------------------------------------------------------------

	/**
	 * Returns the dataset of this view.
	 */
	public abstract D getDataset();
	
	
	//---------------------------------------------------------------------------------------------
	// User Interface
	//---------------------------------------------------------------------------------------------

	/**
	 * Returns an optional custom description of this view.
	 * <p>
	 * If this method returns non-NULL text then running the view shows this text instead of executing the action.
	 */
    protected String getDescription() {
        return null;
    }
    
    /**
     * Returns true if there is a custom dataset description, as given by {@link #getDescription()}.
     */
    public final boolean hasDescription() {
    	return getDescription() != null;
    }

    /**
     * Returns the dataset name at the given index, or a generated name if no names are set.
     */
     public String getDatasetName(int index) {
         if (datasetNames != null) return datasetNames.getItem(index);

         return Messages.format(strings[13], new Object[]{index + 1});
	}


	/**
     * Creates a new executor for the given parameter fields.
     */
    protected abstract Action3 createExecutor(ActionOption... fields);

    /** The filter items of the dataset: none, unless the dataset holds a filter. */
    public List<ListItem2> getFilterItems() {
    	return new ArrayList<ListItem2>();
    }

    /** Whether the view's result can be fetched again (a refresh runs it anew); not by default. */
    public boolean isRefreshable() {
    	return false;
    }

    /** Rebuilds the dataset's filters: nothing to do, unless the dataset holds a filter. */
    public void refreshFilters() {
    }

    /** Whether this view prepares its execution settings itself ({@link #prepareView}); not by default. */
    public boolean isEditable3() {
        return false;
    }

    /**
     * Prepares execution settings for this view. Not supported by default.
     */
    public ActionExecSettings prepareView(Component owner, DataTable2 boundTable) throws ContextualException {
        throw new UnsupportedOperationException();
    }

	/** As {@link #execute(TaskNode, List, ActionExecSettings, boolean, boolean, FormatSettings)}: the table that the action makes from the sources. */
	public final DataTable evaluate(TaskNode parentTask, List<DataSource3> sources, ActionExecSettings settings, boolean convertData, boolean failOnEmpty, FormatSettings localeContext) throws ContextualException, ActionException {
		return execute(parentTask, sources, settings, convertData, failOnEmpty, localeContext);
	}

	/**
	 * Executes this action.
	 * 
	 * @param parentTask parent for task monitor
	 * @param sources the sources accessible to this action
	 * @param settings settings stored in the resolver and filled in with execution details
	 * @param convertData execute in auto-convert mode
	 * @param failOnEmpty throw if the result has no fields
	 * @return the result table
	 */
	public final DataTable execute(TaskNode parentTask, List<DataSource3> sources, ActionExecSettings settings, boolean convertData, boolean failOnEmpty, FormatSettings localeContext) throws ContextualException, ActionException {
		String[] flags = AbstractTreeSpec.emptyStrings();
		if (!getDataset().isConfigured()) {
			throw new CodedException(strings[22]);
		}
		ValueResolver resolver = new ValueResolver(this, parentTask, sources, localeContext);
		resolver.cache = settings;
		resolver.prepare();
		applyOptions(true);
		validateAndExecute(resolver, true);
		applyOptions(true);
		if (autoConvertData && getDataset().supportsAutoConvert()) {
			convertData = true;
		}
		DataTable result = runAction(resolver, convertData, localeContext);
		if (failOnEmpty && (result.getColumnCount() == 0)) {
			throw new ContextualException(getPrompt());
		}
		BlockSource blocks = result.getBlockSource();
		for (int i = 0; i < result.getColumnCount(); i++) {
			if (blocks.hasPanelAt(i) && result.getBlockSource().getPanel(result, i).getPrimaryView() != null) {
				String title = Messages.get(strings[23]);
				String message = Messages.get(strings[5]);
				if (result.getBlockSource().getHeader().getText() != null) {
					String header = result.getBlockSource().getHeader().getText();
					message = message + strings[25] + header;
				}
				MessageDialogs.showMessages(null, new CacheListener[]{new CacheListener(title, message)});
			}
			if (flags == null) break;
		}
		if (!autoConvertData) return result;
		if (!getDataset().supportsAutoConvert()) return result;
		ResultRecorder.record(parentTask, result);
		return result;
	}

	protected String getPrompt() {
		return Messages.get(strings[26]);
	}

	/**
	 * Returns the dataset name as the title.
	 */
    @Override
    public String getTitle() {
    	return getDataset().getName();
    }

	/**
	 * Executes this action on the resolved input table.
	 * 
	 * @param convertData return a copy of the input table when the view only shows its description
	 * @return the resulting table
	 */
	protected DataTable runAction(ValueResolver params, boolean convertData, FormatSettings localeContext) throws ContextualException, ActionException {
		DataTable table = params.resolveSingle();
		if (params.getTargetValue() != null) {
			params.getTargetValue().toJson();
		}
		return runWithExecutor(createExecutor(), table, params, convertData);
	}


	private DataTable runWithExecutor(Action3 executor, DataTable table, ValueResolver params, boolean convertData) throws ContextualException {
		String[] flags = AbstractTreeSpec.emptyStrings();
		if (params.cache == null) {
			params.cache = new ActionExecSettings();
		}
		ItemHolder2 metadata = new ItemHolder2();
		String description = getDescription();
		if (description != null) {
			MessageDialogs.showMessage(null, Messages.format(strings[0], new Object[]{getDataset().getName()}), description);
			return convertData ? ArrayFactory.copyOf(table) : table;
		}
		DataTable result;
		if (executor instanceof ExtendedActionExecutor) {
			result = ((ExtendedActionExecutor) executor).executeWithResult(table, false, false, table, params.getTargetValue(), null, metadata);
			if (flags == null) {
				result = ArrayFactory.copyOf(table);
				executor.execute(result, false, false, result, null, params.getTargetValue(), null, metadata);
			}
		} else {
			result = ArrayFactory.copyOf(table);
			executor.execute(result, false, false, result, null, params.getTargetValue(), null, metadata);
		}
		params.cache.actionExecMetadata = metadata.owner;
		params.cache.recordChangeCount = result.getRowCount() - table.getRowCount();
		params.cache.fieldChangeCount = result.getColumnCount() - table.getColumnCount();
		List<String> beforeFieldOrder = table.getColumnOrder();
		List<String> afterFieldOrder = result.getColumnOrder();
		params.cache.fieldOrderChanged = !beforeFieldOrder.equals(afterFieldOrder);
		return result;
	}

	/**
	 * Applies this action to the given table, in a dialog when called on the event thread with a UI parent.
	 *
	 * @return the execution details, or NULL if access was not confirmed
	 */
    public final ActionExecSettings applyToView(Component uiParent, TaskNode parentTask, boolean applyToCopy, DataTable data, final ActionOption... paramFields) throws ContextualException {
    	final String[] flags = AbstractTreeSpec.emptyStrings();
    	
    	if (!getDataset().isConfigured()) {
    		throw new CodedException(strings[8]);
    	}

    	final Action3 executor = createExecutor(paramFields);
    	
    	if (applyToCopy && !executor.isNoop()) {
    		if (!BasePanel.confirmAccess(data.getHostView(), uiParent, getDataset().getName())) return null;
	    }
		
		
		// Update data:
		
	    final List<String> beforeFieldOrder = data.getColumnOrder();
	    final int beforeRecordCount = data.getRowCount();
	    final int beforeFieldCount = data.getColumnCount();

	    final ItemHolder2 actionMetadata = new ItemHolder2();
	    
		if (EventQueue.isDispatchThread() && (uiParent != null) && !executor.requiresDispatch()) {
			FileDialogs.runTask(
				uiParent,
				executor.getTitle(),
				new ViewTask(this, data, executor, actionMetadata, uiParent)
			);
			if (flags == null) {
				data.applyChange(executor, data, null, parentTask, uiParent);
			}
		} else {
			data.applyChange(executor, data, null, parentTask, uiParent);
		}
        	
		
		// Prepare return result:
		
        final ActionExecSettings result = new ActionExecSettings();
        result.actionExecMetadata = actionMetadata.owner;
        result.recordChangeCount = data.getRowCount() - beforeRecordCount;
        result.fieldChangeCount = data.getColumnCount() - beforeFieldCount;
        final List<String> afterFieldOrder = data.getColumnOrder();
        result.fieldOrderChanged = !beforeFieldOrder.equals(afterFieldOrder);
        return result;
    }

	/**
	 * Returns human-friendly information about the difference between the data before and after the action.
	 */
	public String describeChanges(ActionExecSettings result) {
		if ((result.recordChangeCount == 0) && (result.fieldChangeCount == 0)) {
			return Messages.get(strings[1]);
		}
		
	    String resultText = "";
	    if (result.recordChangeCount == 1) {
	    	resultText += Messages.get(strings[2]);
	    } else if (result.recordChangeCount > 1) {
	    	resultText += Messages.format(strings[14], new Object[]{result.recordChangeCount});
	    } else if (result.recordChangeCount == -1) {
	    	resultText += Messages.get(strings[18]);
	    } else if (result.recordChangeCount < -1) {
	    	resultText += Messages.format(strings[7], new Object[]{Math.abs(result.recordChangeCount)});
	    }

	    if (result.fieldChangeCount == 0) {
	        // Field count unchanged:
	        return resultText;
	    } 
	    
	    if (resultText.length() > 0) { 
	        resultText += strings[15];
	    } 
	    
	    if (result.fieldChangeCount == 1) {
	        resultText += Messages.get(strings[12]);
	    }else if (result.fieldChangeCount > 1) {
	        resultText += Messages.format(strings[21], new Object[]{result.fieldChangeCount});
	    }else if (result.fieldChangeCount == -1) {
	        resultText += Messages.get(strings[17]);
	    } else if (result.fieldChangeCount < -1) {
	        resultText += Messages.format(strings[4], new Object[]{Math.abs(result.fieldChangeCount)}); 
	    }

	    return resultText;
	}

    /**
	 * Returns true unless this view has a custom description and does not auto-convert data.
	 */
	public boolean isEditable() {
		return !hasDescription() || autoConvertData;
    }

	/** Whether the operation can be run: its kind is set up ({@link #execute} refuses one whose kind is not). */
	public boolean isEnabled() {
		return getDataset() != null && getDataset().isConfigured();
	}

	/**
	 * 
	 * @param rowIndex
	 *            index of row to check
	 * @return true if the row is enabled
	 */
	public boolean isRowEnabled(int rowIndex) {
		return true;
	}

	/**
	 * 
	 * @return true if this view is searchable
	 */
	public boolean isSearchable() {
		return false;
	}

	/**
	 * 
	 * @return true if the result of this view depends on when it is computed (two results then match only when
	 *         they were produced at the same time); a view whose result depends on its inputs alone keeps false
	 */
	public boolean isTimeSensitive() {
		return false;
	}

	protected static boolean containsName(ValueResolver resolver, String name) throws ActionException {
		try {
			return findName(resolver, name, (Boolean) null) != null;
		} catch (ContextualException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

	public static String filterString(String value, Boolean isUI, DataTable... existingTables) throws ActionException,ContextualException {
		if (value == null) return null;
		final String[] result = filterStrings(new String[]{value}, true, isUI, existingTables);
		if ((result == null) || (result.length == 0)) return null;
		return result[0];
	}

	public static String[] filterStrings(String[] strings, boolean removeNonExporting, Boolean isUI, DataTable... fromTables) throws ActionException,ContextualException {
		if (strings == null) return null;
		StringList names = new StringList(strings);
		names = filterNames(names, removeNonExporting, isUI, fromTables);
		if (names == null) return null;
		return names.array;
	}

	public static StringList filterNames(StringList dstLabels, boolean removeNonExporting, Boolean isUI, DataTable... tables) throws ActionException,ContextualException {
		if ((dstLabels == null) || (tables.length == 0)) return null;
		return retainNames(collectNames(tables), dstLabels, removeNonExporting, isUI);
	}

	public static String findName(ValueResolver resolver, String name, Boolean isUI) throws ActionException, ContextualException {
		if (name == null) return null;
		String[] result = filterStrings(resolver, new String[]{name}, true, isUI);
		if (result == null || result.length == 0) return null;
		return result[0];
	}

	public static String[] filterStrings(ValueResolver resolver, String[] strings, boolean removeNonExporting, Boolean isUI) throws ActionException, ContextualException {
		if (strings == null) return null;
		StringList names = new StringList(strings);
		names = filterNames(resolver, names, removeNonExporting, isUI);
		if (names == null) return null;
		return names.array;
	}

	public static StringList filterNames(ValueResolver resolver, StringList dstLabels, boolean removeNonExporting, Boolean isUI) throws ActionException, ContextualException {
		if (dstLabels == null || resolver.getParameterCount() == 0) return null;
		return retainNames(collectNames(resolver), dstLabels, removeNonExporting, isUI);
	}

	/**
	 * Keeps only the labels contained in the given names; missing labels are reported if isUI is non-NULL,
	 * by an exception if it is true, else by a message.
	 */
	public static StringList retainNames(Collection<String> names, StringList labels, boolean removeIfEmpty, Boolean isUI) throws ActionException, ContextualException {
		String[] flags = AbstractTreeSpec.emptyStrings();
		if (labels == null) return null;
		List<String> missing = null;
		for (String label : labels.array) {
			if (!names.contains(label)) {
				if (missing == null) missing = new ArrayList<String>();
				missing.add(label);
			}
			if (flags == null) break;
		}
		if (missing == null) return labels;
		if (isUI != null) {
			String missingText = "";
			for (String label : missing) {
				missingText = missingText + "\n" + label;
				if (flags == null) break;
			}
			if (isUI) {
				throw new TitledException(Messages.get(strings[19]), Messages.get(strings[11]) + strings[6] + missingText);
			}
			MessageDialogs.showMessage(null, Messages.get(strings[16]), Messages.get(strings[20]) + strings[10] + missingText);
		}
		List<String> kept = new ArrayList<String>(labels.size());
		for (String label : labels.array) {
			if (names.contains(label)) kept.add(label);
			if (flags == null) break;
		}
		if (kept.isEmpty() && removeIfEmpty) return null;
		labels.array = kept.toArray(new String[kept.size()]);
		return labels;
	}

	protected static Set<String> collectNames(ValueResolver resolver) throws ActionException {
		String[] flags = AbstractTreeSpec.emptyStrings();
		Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < resolver.getParameterCount(); i++) {
			names.addAll(resolver.resolve(i).getColumnOrder());
			if (flags == null) break;
		}
		return names;
	}

	protected static Set<String> collectNames(DataTable[] tables) throws ActionException {
		String[] flags = AbstractTreeSpec.emptyStrings();
		Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < tables.length; i++) {
			names.addAll(tables[i].getColumnOrder());
			if (flags == null) break;
		}
		return names;
	}

	
    //---------------------------------------------------------------------------------------------
	// Execution
	//---------------------------------------------------------------------------------------------

	public final void execute(List<DataSource3> sourcesForInput, boolean convertData, FormatSettings localeContext) throws ContextualException, ActionException {
		validateAndExecute(new ValueResolver(this, null, sourcesForInput, localeContext), convertData);
	}

	public final void validateAndExecute(ValueResolver resolver, boolean convertData) throws ContextualException, ActionException {
		int missingCount = getDataset().getSlotCount() - resolver.getParameterCount();
		if (missingCount == 1) {
			throw new ValueWarning(strings[3]);
		}
		if (missingCount > 1) {
			throw new ContextualException(Messages.format(strings[9], new Object[]{missingCount}));
		}
		performChanges(resolver, convertData);
	}

    //---------------------------------------------------------------------------------------------
	// Execution
	//---------------------------------------------------------------------------------------------

    protected abstract void performChanges(ValueResolver valueResolver, boolean convertData) throws ActionException, ContextualException;


    //---------------------------------------------------------------------------------------------
    // Bean support
    //---------------------------------------------------------------------------------------------

    public AbstractDatasetView() {
        autoConvertData = false;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualNested(Bean other, NullResultPolicy filterForNested) {
        AbstractDatasetView that = (AbstractDatasetView) other;
        if (this.autoConvertData != that.autoConvertData) {
            if (this.autoConvertData == null) return false;
            if (that.autoConvertData == null) return false;
            if (!this.autoConvertData.equals(that.autoConvertData)) return false;
        }
        if (this.datasetNames != that.datasetNames) {
            if (this.datasetNames == null) return false;
            if (that.datasetNames == null) return false;
            if (this.datasetNames.getClass() != that.datasetNames.getClass()) return false;
            if (!BeanUtils3.deepEquals(this.datasetNames, that.datasetNames, filterForNested)) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqual(Bean other) {
        AbstractDatasetView that = (AbstractDatasetView) other;
        if (this.autoConvertData != that.autoConvertData) {
            if (this.autoConvertData == null) return false;
            if (that.autoConvertData == null) return false;
            if (!this.autoConvertData.equals(that.autoConvertData)) return false;
        }
        if (this.datasetNames != that.datasetNames) {
            if (this.datasetNames == null) return false;
            if (that.datasetNames == null) return false;
            if (this.datasetNames.getClass() != that.datasetNames.getClass()) return false;
            if (!this.datasetNames.isEqual(that.datasetNames)) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.autoConvertData == null ? 0 : this.autoConvertData.hashCode());
        result = 31 * result + (this.datasetNames == null ? 0 : this.datasetNames.hashCode());
        return result;
    }
    
    public AbstractDatasetView(AbstractDatasetView source, ArgumentHolder dummy) {
        super(source,null);
        autoConvertData = source.autoConvertData;
        datasetNames = (StringList) (source.datasetNames == null ? null : source.datasetNames.copy());
    }

	@MethodAnnotation 
	protected void copyValues(AbstractDatasetView source) {
	    super.copyValues(source);
	    autoConvertData = source.autoConvertData;
	    datasetNames = (StringList) (source.datasetNames == null ? null : source.datasetNames.copy());
	}

	public static void setRegistry2(Bean[] registry) { AbstractDatasetView.registry = registry; }
	public static Bean[] getRegistry2() { return AbstractDatasetView.registry; }
	private static Bean[] registry;
    private static final String[] strings;
	protected static final SortableName tokenizerHelper;

	// Decodes the packed string table in two parts, each chunk prefixed by its length.
	static {
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setRegistry2(null);
		int chunkLength = 11;
		int pos = -1;
		int salt = 99;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 12;
						break;
					case 1:
						key = 122;
						break;
					case 2:
						key = 69;
						break;
					case 3:
						key = 15;
						break;
					case 4:
						key = 100;
						break;
					case 5:
						key = 21;
						break;
					default:
						key = 72;
						break;
				}
				chars[j] = (char) (chars[j] ^ (salt ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 8;
			pos = -1;
			salt = 126;
			secondPart = true;
		}
		strings = decoded;
		tokenizerHelper = new SortableName(strings[24]);
	}
}
