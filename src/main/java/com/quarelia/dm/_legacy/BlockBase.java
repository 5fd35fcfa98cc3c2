package com.quarelia.dm._legacy;

import com.quarelia.BlockVisitor;
import com.quarelia.FilterException;
import com.quarelia.Resettable;
import com.quarelia.SshTunnelAware;
import com.quarelia.SshTunnel;
import com.quarelia.StringValue2;
import com.quarelia.ValueBase;
import com.quarelia.ParameterBase;
import com.quarelia.ScalableImageIcon;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.DeepCopy;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.StringList;
import com.quarelia.util.BlueprintBean;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom2.Element;

@DeepCopy("_createDeepCopy")
public abstract class BlockBase extends Bean implements Resettable, SshTunnelAware, StatefulEditable {

    /* ========================================================================
     * Fields
     */

    public String name;                            // May be null
    public boolean userDefinedName = false;        // Name is or was user-defined, maybe disconnected

    public float x = 0f;                           // Position
    public float y = 0f;

    public float width = -1f;                      // Size
    public float height = -1f;

    public boolean userDefinedSize = false;        // Width and height were user-defined

    public boolean showPreviewTable = false;       // Is the preview table shown or not?

    @Alias("previewDividerLocation")
    public int _legacy_previewDividerLocation = -1;  // Preview table visible split point
    	// obsoleted
    
    public float previewDividerPosition = -1f;     // Preview table visible split point
    
    public boolean expanded = false;               // Is the block displaying its preview and notes

    public boolean maximised = false;              // Is it shown over the whole canvas

    // What the panel below the block shows: its settings, its data or its notes (see ResizablePanel)
    public StringValue2 mode = new StringValue2(ErrorValue.CONTROLLER.getText());

    public StringList inputBlockNames = new StringList(); // Names of input blocks (may be null)

    // Results summary (may be null)
    @Alias("dataSummary")
    public DataPreview _dataSummary = null;
    
    // Is the output staler than the config => needs run
    public boolean stale;

    public BlockBlueprint staleBlueprint;

    // whether this block is stale due to failed or otherwise non-propagating execution
    public boolean staleDueToNonPropagation;
    
    // If an async developer error occurred
    transient public CompletionListener pendingError = null;

    // If an async warning occurred
    transient public CompletionListener pendingWarning = null;
    
    public String notes = null;
    
    // Developer-controlled storage
    public MapValue<BlueprintBean<?, ?>> auxCache = null;

    public Boolean executeOutstanding = true;

    public Boolean userDefinedConfiguration = false;

    public Integer urlRelativeTimeoutOverride = null;
    
    /**
     * An optional SSH tunnel configuration to be used by this block to
     * connect to an external resource.
     */
    public SshTunnel sshTunnelConfig = null;

    // Encoded string table, decoded on class load
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int segmentLength = 29;
        int start = -1;
        while (encodedLength > 0) {
            start++;
            char[] chars = encoded.substring(start, start + segmentLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 27;
                        break;
                    case 4:
                        key = 3;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 32;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (123 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((start += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(start);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }
    
    
    /* ========================================================================
     * Constructor
     */
    
    protected BlockBase() {
        super();
    }
    
    
    /* ========================================================================
     */

    public abstract String getTypeName();

    public String getLabel() {
    	return getDisplayName();
    }

    public String getDetail() {
        throw new UnsupportedOperationException();
    }

    public abstract String getDisplayName();
    
    public BlockBase copyBlock() {

        final DataPreview dataSummary = _dataSummary;
        _dataSummary = null;

        final BlockBlueprint tempBP = staleBlueprint;
        staleBlueprint = null;

        BlockBase copy = BeanUtils3.copyBean(this);

        _dataSummary = dataSummary;

        staleBlueprint = tempBP;

        // Reset and trim the fields we don't need
        copy.name = null;
        copy.userDefinedName = false;

        copy.x = 0;
        copy.y = 0;

        copy.width = 0;
        copy.height = 0;
        copy.userDefinedSize = false;

        copy.showPreviewTable = false;
        copy._legacy_previewDividerLocation = -1;
        copy.previewDividerPosition = -1;
        copy.expanded = false;
        copy.maximised = false;
    	
        copy.inputBlockNames = copy.getConnectedInputs();

        copy._dataSummary = null;
        copy.stale = false;
        copy.staleBlueprint = null;
        copy.staleDueToNonPropagation = false;

        copy.pendingError = null;
        copy.pendingWarning = null;

        copy.notes = null;

        copy.auxCache = null;
        copy.executeOutstanding = false;

        copy.userDefinedConfiguration = false;

        for (int i = 0; i < copy.inputBlockNames.size(); i++) {
        	copy.inputBlockNames.setItem(i, STRINGS[1]);
        }

        copy.afterLoad();

        return copy;
    }
    
    @Override public BlockBase clone() {
        return (BlockBase) super.clone();
    }

	// subclasses should override expected counts
    
    public int getInputCount()  {return 0;}
    public int getOutputCount() {return 0;}

    /*
     * true if the input index is valid and an insource is specified
     */
    public boolean hasInputBlock(int index) {
        if (index < 0 || index >= inputBlockNames.size())  
        	return false;

        String blockName = inputBlockNames.getItem(index);
        
        return
        	blockName != null;
    }
    
    public StringList getConnectedInputs() {
    	ArrayList<String> array= new ArrayList<>();
    	
        for (int i = 0; i < inputBlockNames.size(); i++) {
	    	if (hasInputBlock(i))
	    		array.add(inputBlockNames.getItem(i));
        }
        return new StringList(array);
    }

    public ArrayList<String> getInputBlockNameList() {
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < inputBlockNames.size(); i++) {
			String name = inputBlockNames.getItem(i);
			if (name != null)
				names.add(name);
		}
		return names;
	}
    
    public int countConnectedInputs() {
		int count = 0;
		for (String name : inputBlockNames) {
			if (name != null)
				count++;
		}
		return count;
    }
    
	public boolean isPreviewable() {
		return true;
	}

	/** Whether the block's view can be collapsed: while it is expanded. */
	public boolean isCollapsible() {
		return expanded;
	}

	@Override
	public String toString() {
    	return getClass().getSimpleName()+
    			STRINGS[2]+
    			(name==null?getDisplayName():name)+
    			"";
    }
    
    /**
     * Get the block type.
     */
    public abstract String getBlockType();

    /**
     * Get the block name, or the display name if no name is set.
     */
    public String getName() {
        return name;
    }

    public String getNameOrDefault() {
        return (name==null ? getDisplayName() : name);
    }

    public String getClassSimpleName() {
        return this.getClass().getSimpleName();
    }

    public abstract ScalableImageIcon getConfiguration();

    public Resource getDataSource() {
        return null;
    }
    
    /**
     * Determine whether {@link #execute()} completes without throwing.
     */
    public final boolean isExecutable() {
    	try {
    		execute();
    		return true;
    	}
    	catch (LocalizedException2 ex) {
    		return false;
    	}
    	catch (ContextException ex) {
    		return false;
    	}
    }

    public boolean isReadyToRun(Version expectedDMXVersion) {
        return false;
    }
    
    /** Whether the block still waits for the user's configuration: the user has not configured it yet. */
    public boolean needsConfiguration() {
        return !Boolean.TRUE.equals(userDefinedConfiguration);
    }

    public final boolean needsExecution() {
    	return isReadyToRun(null) && executeOutstanding;
    }
    
    public final void execute() throws ContextException {

    	if (pendingError != null)
    		throw pendingError.toException();
    	
    	if (pendingWarning != null)
    		throw pendingWarning.toException();
    	
        if (needsExecution())
            throw new FlagException(STRINGS[0]);

        doExecute();
    }

    public abstract void doExecute() throws ContextException;

    public boolean isCacheable() {
        return true;
    }

    public ValueBase<?> getChecksum() {
    	if (getDataSummary()==null ||
    		getDataSummary().fingerprint==null)
    		return null;
    	
        return getDataSummary().fingerprint.checksum;
    }

    public static boolean isOutputNewer(DataPreview blue, DataPreview green) {
        if (blue == null || green == null)
            return false;

        if (blue.fingerprint != null && green.fingerprint != null) {
            long blueTime  = blue .fingerprint.productionTime;
            long greenTime = green.fingerprint.productionTime;

            if (blueTime  == Long.MIN_VALUE) return false;
            if (greenTime == Long.MIN_VALUE) return false;
            if (greenTime > System.currentTimeMillis()) return false;

            return blueTime < greenTime;
        }

        return false;
    }

    
    public ChangeStatus updateDataSummary(DataPreview newDataSummary) {

    	// compare the old and new state - only update if there is a change

        DataPreview oldSum = getDataSummary();

        if (ValueUtils.equalObjects(newDataSummary, oldSum)) return ChangeStatus.IDENTICAL;

    	// ignore differences in blueprint fields
    	
        if (oldSum!=null && newDataSummary!=null) {
        	BlockBlueprint newBPDebug = newDataSummary.blueprintDebug;
        	boolean changedBP = false;
        	
	        if (oldSum.blueprintDebug!=null) {
	        	oldSum = oldSum.copy();
	        	oldSum.blueprintDebug = null;
	        	changedBP = true;
	        }
	        if (newDataSummary.blueprintDebug!=null) {
	        	newDataSummary = newDataSummary.copy();
	        	newDataSummary.blueprintDebug = null;
	        	changedBP = true;
	        }
	        
	        if (changedBP) {
	        	if (ValueUtils.equalObjects(newDataSummary, oldSum)) {
	            	oldSum.blueprintDebug = newBPDebug;
	            	return ChangeStatus.IDENTICAL;
	        	}
	        	newDataSummary.blueprintDebug = newBPDebug;
	        }
        }
        	
        ChangeStatus changed = isOutputNewer(newDataSummary, oldSum)?
        		ChangeStatus.SAME_DATA_BUT_DIFFERENT_META:
        		ChangeStatus.DIFFERENT_DATA;
        
        // differences in preview data are considered to be data differences
        
        if (newDataSummary!=null && newDataSummary.xmlPreviewDataset!=null &&
        	oldSum!=null) {
        	if (oldSum.xmlPreviewDataset==null)
        		changed = ChangeStatus.DIFFERENT_DATA;
        }
        
        // store the new summary

        _dataSummary = newDataSummary;
        stale = false;
        staleBlueprint = null;
        staleDueToNonPropagation = false;

        return changed;
    }
    
    public DataPreview getDataSummary() {
		return _dataSummary;
    }

    /** The summary of the data that the block last produced, as its node's row shows it. */
    public DataPreview getDescriptor() {
        return getDataSummary();
    }

    /** The title of the block's output connector, as its tooltip shows it: the block's label. */
    public String getConnectorTitle() {
        return getLabel();
    }

    /** The notes on the data that the block's connector hands on: the description of its data summary, or null. */
    public String getConnectorNotes() {
        final DataPreview dataSummary = getDataSummary();
        return dataSummary == null ? null : dataSummary.description;
    }

    public DataPreview getDataSummaryCopy() {
      return getDataSummary()==null?null:getDataSummary().copy();
    }

	public boolean isTerminal() {
		return false;
	}

	/** Whether the block publishes the data that the resolver gives; a plain block publishes nothing. */
	public boolean isPublishable(com.quarelia.ResolverBase resolver) throws FilterException {
		return false;
	}

	public List<ParameterBase> getInputDataSources() {
		return Collections.emptyList();
	}

	public void afterLoad() {
	}

	@Override
	public List<ParameterBase> getParameters() {
		return getInputDataSources();
	}

	@Override
	public void clearParameter() {
		afterLoad();
	}

	public boolean isEnabled() {
	    return true;
	}

    @Override
    public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

		executeOutstanding = null;
		userDefinedConfiguration = null;
		
		super.load(options, element);
		
		if (isReadyToRun(null) && !isReadyToRun(options.strategy)) {
			executeOutstanding = false;
		}
		else if (executeOutstanding==null) {
			executeOutstanding = !isReadyToRun(null);
		}
		
		if (userDefinedConfiguration==null) 
			userDefinedConfiguration = true;

    }

    /**
     * Check if this node is outdated, either itself or through its inputs.
     */
	public final boolean isStale() {
		return stale || hasStaleInputs();
	}
    
    /**
     * Does this reference a dataset which no longer exists?
     */
    public boolean hasStaleInputs() {
    	return false;
    }
    
    /* ========================================================================
     * StatefulEditable methods
     */

    /**
     * Returns whether this Bean differs from the default settings for that
     * Bean.
     * <p>
     * This type of Bean always returns <code>false</code>. Subclasses that
     * have editable settings implement this method as needed.
     */
	public boolean isDirty() {
		return false;
	}
	
    /**
     * Returns whether this Bean differs from the previous settings for that
     * Bean.
     * <p>
     * This type of Bean always returns <code>false</code>. Subclasses that
     * have editable settings implement this method as needed.
     */
	@Override
	public boolean isModified(BlockVisitor handler) throws FilterException {
		return false;
	}

	/**
	 * Returns whether this <code>BlockBase</code> makes use of SSH tunnelling.
	 * <p>
	 * Subclasses which are able to make
	 * use of SSH tunnelling should override this method to test whether an
	 * SSH tunnel configuration is available for use.
	 * 
	 * @return <code>true</code> if SSH tunnelling is available for use by
	 *			this <code>BlockBase</code>, otherwise <code>false</code>.
	 */
	public boolean isSshTunnelled() {
		return false;
	}

	public boolean isRemote() {
		return false;
	}

	/**
	 * Reset this <code>BlockBase</code> to a new state that contains no
	 * configuration information.
	 * <p>
	 * The default implementation resets the SSH tunnel configuration.
	 */
	@Override
	public void reset() {
		if (sshTunnelConfig != null) {
			sshTunnelConfig.reset();
		}
	}

	/**
	 * Returns whether this <code>BlockBase</code> is currently in a modified
	 * state.
	 * <p>
	 * The default implementation returns <code>true</code> if any of the
	 * SSH tunnel configuration is modified.
	 * 
	 * @return <code>true</code> if the state of this <code>BlockBase</code>
	 *		has been modified, otherwise <code>false</code>.
	 */
	@Override
	public boolean isModified() {
		return sshTunnelConfig != null &&
			sshTunnelConfig.isModified();
	}

	/**
	 * Returns whether this <code>BlockBase</code> is currently in a state
	 * which is considered by the implementing class to be valid.
	 * <p>
	 * The default implementation returns <code>true</code> if the
	 * SSH tunnel configuration is present and valid.
	 * 
	 * @return <code>true</code> if the state of this <code>BlockBase</code>
	 *		has configuration that is valid, otherwise <code>false</code>.
	 */
	@Override
	public boolean isValid() {
		return sshTunnelConfig != null &&
			sshTunnelConfig.isValid();
	}

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
        BlockBase other = (BlockBase) obj;

        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (this.userDefinedName != (other.userDefinedName))
            return false;
        if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
            return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
            return false;
        if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
            return false;
        if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
            return false;
        if (this.userDefinedSize != other.userDefinedSize)
        	return false;
        if (this.showPreviewTable != other.showPreviewTable)
        	return false;
        if (this._legacy_previewDividerLocation != other._legacy_previewDividerLocation)
        	return false;
        if (Float.floatToIntBits(previewDividerPosition) != Float.floatToIntBits(other.previewDividerPosition))
        	return false;
        if (this.expanded != other.expanded)
        	return false;
        if (this.maximised != other.maximised)
        	return false;
        if (inputBlockNames != other.inputBlockNames) {
        	if (inputBlockNames == null || other.inputBlockNames == null
        			|| inputBlockNames.getClass() != other.inputBlockNames.getClass()
        			|| !BeanUtils3.deepEquals(inputBlockNames, other.inputBlockNames, filterForNested))
        		return false;
        }
        if (_dataSummary != other._dataSummary) {
        	if (_dataSummary == null || other._dataSummary == null
        			|| !BeanUtils3.deepEquals(_dataSummary, other._dataSummary, filterForNested))
        		return false;
        }
        if (this.stale != other.stale)
        	return false;
        if (staleBlueprint != other.staleBlueprint) {
        	if (staleBlueprint == null || other.staleBlueprint == null
        			|| !BeanUtils3.deepEquals(staleBlueprint, other.staleBlueprint, filterForNested))
        		return false;
        }
        if (this.staleDueToNonPropagation != other.staleDueToNonPropagation)
        	return false;
        if (notes == null) {
            if (other.notes != null)
                return false;
        } else if (!notes.equals(other.notes))
            return false;
	    if (auxCache != other.auxCache) {
	    	if (auxCache == null || other.auxCache == null
	    			|| !BeanUtils3.getField(auxCache, other.auxCache, filterForNested))
	    		return false;
	    }
	    if (executeOutstanding == null) {
	        if (other.executeOutstanding != null)
	            return false;
	    } else if (!executeOutstanding.equals(other.executeOutstanding))
	    	return false;
	    if (userDefinedConfiguration == null) {
	        if (other.userDefinedConfiguration != null)
	            return false;
	    } else if (!userDefinedConfiguration.equals(other.userDefinedConfiguration))
	    	return false;
	    if (urlRelativeTimeoutOverride == null) {
	        if (other.urlRelativeTimeoutOverride != null)
	            return false;
	    } else if (!urlRelativeTimeoutOverride.equals(other.urlRelativeTimeoutOverride))
	    	return false;
	    if (sshTunnelConfig != other.sshTunnelConfig) {
	    	if (sshTunnelConfig == null || other.sshTunnelConfig == null
	    			|| !BeanUtils3.deepEquals(sshTunnelConfig, other.sshTunnelConfig, filterForNested))
	    		return false;
	    }
        return true;
    }
    
    /**
     * @see com.quarelia.bean.Bean#equalsBean(com.quarelia.bean.Bean)
     */
    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        BlockBase other = (BlockBase) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (this.userDefinedName != (other.userDefinedName))
            return false;
        if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
            return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
            return false;
        if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
            return false;
        if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
            return false;
        if (this.userDefinedSize != other.userDefinedSize)
        	return false;
        if (this.showPreviewTable != other.showPreviewTable)
        	return false;
        if (this._legacy_previewDividerLocation != other._legacy_previewDividerLocation)
        	return false;
        if (Float.floatToIntBits(previewDividerPosition) != Float.floatToIntBits(other.previewDividerPosition))
        	return false;
        if (this.expanded != other.expanded)
        	return false;
        if (this.maximised != other.maximised)
        	return false;
        if (inputBlockNames != other.inputBlockNames) {
        	if (inputBlockNames == null || other.inputBlockNames == null
        			|| inputBlockNames.getClass() != other.inputBlockNames.getClass()
        			|| !inputBlockNames.equalsBean(other.inputBlockNames))
        		return false;
        }
        if (_dataSummary != other._dataSummary) {
        	if (_dataSummary == null || other._dataSummary == null
        			|| !_dataSummary.equalsBean((Bean) other._dataSummary))
        		return false;
        }
        if (this.stale != other.stale)
        	return false;
        if (staleBlueprint != other.staleBlueprint) {
        	if (staleBlueprint == null || other.staleBlueprint == null
        			|| !staleBlueprint.equalsBean(other.staleBlueprint))
        		return false;
        }
        if (this.staleDueToNonPropagation != other.staleDueToNonPropagation)
        	return false;
        if (notes == null) {
            if (other.notes != null)
                return false;
        } else if (!notes.equals(other.notes))
            return false;
        if (auxCache != other.auxCache) {
        	if (auxCache == null || other.auxCache == null
        			|| !BeanUtils3.deepEquals(auxCache, other.auxCache))
        		return false;
        }
        if (this.executeOutstanding == null) {
            if (other.executeOutstanding != null)
                return false;
        } else if (!executeOutstanding.equals(other.executeOutstanding))
        	return false;
	    if (userDefinedConfiguration == null) {
	        if (other.userDefinedConfiguration != null)
	            return false;
	    } else if (!userDefinedConfiguration.equals(other.userDefinedConfiguration))
	    	return false;
	    if (urlRelativeTimeoutOverride == null) {
	        if (other.urlRelativeTimeoutOverride != null)
	            return false;
	    } else if (!urlRelativeTimeoutOverride.equals(other.urlRelativeTimeoutOverride))
	    	return false;
	    if (sshTunnelConfig != other.sshTunnelConfig) {
	    	if (sshTunnelConfig == null || other.sshTunnelConfig == null
	    			|| !sshTunnelConfig.equalsBean(other.sshTunnelConfig))
	    		return false;
	    }
        return true;
    }

    /**
     * @see com.quarelia.bean.Bean#hashCode()
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + (userDefinedName ? 1231 : 1237);
        result = prime * result + Float.floatToIntBits(x);
        result = prime * result + Float.floatToIntBits(y);
        result = prime * result + Float.floatToIntBits(width);
        result = prime * result + Float.floatToIntBits(height);
        result = prime * result + (userDefinedSize ? 1231 : 1237);
        result = prime * result + (showPreviewTable ? 1231 : 1237);
        result = prime * result + _legacy_previewDividerLocation;
        result = prime * result + Float.floatToIntBits(previewDividerPosition);
        result = prime * result + (expanded ? 1231 : 1237);
        result = prime * result + (maximised ? 1231 : 1237);
        result = prime * result + ((inputBlockNames == null) ? 0 : inputBlockNames.hashCode());
        result = prime * result + ((_dataSummary == null) ? 0 : _dataSummary.hashCode());
        result = prime * result + (stale ? 1231 : 1237);
        result = prime * result + ((staleBlueprint == null) ? 0 : staleBlueprint.hashCode());
        result = prime * result + (staleDueToNonPropagation ? 1231 : 1237);
        result = prime * result + ((notes == null) ? 0 : notes.hashCode());
        result = prime * result + ((auxCache == null) ? 0 : auxCache.hashCode());
        result = prime * result + ((executeOutstanding == null) ? 0 : executeOutstanding.hashCode());
        result = prime * result + ((userDefinedConfiguration == null) ? 0 : userDefinedConfiguration.hashCode());
        result = prime * result + ((urlRelativeTimeoutOverride == null) ? 0 : urlRelativeTimeoutOverride.hashCode());
        result = prime * result + ((sshTunnelConfig == null) ? 0 : sshTunnelConfig.hashCode());
        return result;
    }
}
