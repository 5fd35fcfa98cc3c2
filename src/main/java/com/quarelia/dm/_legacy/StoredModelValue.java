package com.quarelia.dm._legacy;

import com.quarelia.datamodel.DataManagerApp;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.FilterException;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ValueBase;
import com.quarelia.SettingBase;
import com.quarelia.ResourceFingerprintSetting;
import com.quarelia.ResolverBase;
import com.quarelia.Node3;
import com.quarelia.ResourceSource2;
import com.quarelia.ModelHolder;
import com.quarelia.Settings4;
import com.quarelia.TableSubscriber;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class StoredModelValue extends com.quarelia.bean.Bean implements Settings4, com.quarelia.bean.StatefulEditable, ModelHolder, ResourceSource2, TableSubscriber, com.quarelia.pub.Availability, FieldValue {
	public DataModel storedModel;
	
	@Deprecated
	public StoredModelValue() {
		storedModel = new DataModel();
	}
	
	public StoredModelValue(FormatSettings settings) {
		storedModel = new DataModel(settings);
		
		OutputBlock block = new OutputBlock();
		storedModel.blockList.add(block);
		}
	
	public StoredModelValue(DataModel storedModel) {
		this.storedModel = storedModel;
		}
	
	@Override public boolean isEnabled() { return storedModel==null || storedModel.blockList.isEmpty(); }
	
	@Override
	public Node3 createDefaultState() {
		return new ModelResolver();
		}
	
	@Override
	public Executable createView(boolean createIfAbsent) {
		FieldValue source = getSource();
		
		if ( source == null || source.derive(createIfAbsent)==null)
			return null;
		
		
		return new ChainedProcessor();
		}
	
	/** As a {@link FieldValue} (a data table's source): its type is the state it starts from (rule 1: createDefaultState). */
	@Override
	public Node3 getDataType() {
		return createDefaultState();
	}

	/** As a {@link FieldValue}: the work that loads it is its view (rule 1: createView). */
	@Override
	public Executable derive(boolean forceStale) {
		return createView(forceStale);
	}

	@Override
	public FieldValue getSource() {
		if (storedModel ==null)
			return null;
		else
			return this.storedModel.getSourceOf(storedModel.findPrimaryInput());
		}
	
	@Override
	public void setHandler(ActionContext context) {
		DataManagerApp.showDataDialog(context);
		}
	
	@Override
	public boolean isVisible() {
		if (storedModel==null)
			return true;
		
		if (getSource() != null)
			return true;
		
		if (storedModel.findPrimaryInput()==null)
			return true;
		
		return false;
		}
	
	@Override
	public Settings4 withSource(FieldValue source) {
		StoredModelValue copy = (StoredModelValue)deepCopy();
		copy.applyModel(source);
		return copy;
		}
	
	private void applyModel(FieldValue source) {
		boolean disabled = ChainedProcessor.isDisabled();
		if (getSource() != null) {
			storedModel.setSource(storedModel.findPrimaryInput(), source);
			if (!disabled)
				StoredModelUtil.attachModel(source, storedModel);
			}
		else {
			StoredModelUtil.attachModel(source, storedModel);
			}
		
		storedModel._doneInitialLayout=false; // schedule another layout
		}
	
	@Override
	public String getTitle() {
		FieldValue source = getSource();
		
		if (source != null)
			return source.getLabel();
	
		return strings[3];
		}
	
	@Override
	public String getName() {
		FieldValue source = getSource();
		
		if (source != null)
			return source.getFieldName();

		return strings[1];
		}
	
	@Override
	public boolean isReady() {
		if (storedModel != null && storedModel.isPrimaryExecutable() ) {
			BlockBase block = storedModel.findPrimaryInput();
			if (isCompatible(block))
				return true;
			}
		
		return false;
		}
	
	private boolean isCompatible(BlockBase block) {
		if (block ==null)
			return false;
		
		return storedModel.canCache(block);
		}
	
	@Override
	public boolean isEmptyModel() {
		if (storedModel==null)
			return true;
		
		return storedModel.blockList.isEmpty();
		}

	
	@Override
	public boolean isModified2() {
		FieldValue source = getSource();
		if (source != null)
			return source.isRequired();
		
		return false;
		}
	
	@Override
	public String toString() {
		return getTitle();
		}
	
	@Override public void reset() {
		if (storedModel!=null)
			storedModel.reset();
		}
	
	@Override
	public boolean isModified() {
		if (storedModel!=null)
			return storedModel.isModified();
		
		return false;
		}
	
	@Override
	public boolean isValid() {
		if (storedModel != null)
			return storedModel.isValid();
		
		return false;
		}
	
	@Override
	public void validate() throws ValidationException {
		if (storedModel== null)
			throw new CodedException(strings[2]);

		if (!storedModel.isPrimaryExecutable())
			throw new CodedException(strings[0]);
		}
	
	public boolean isInitialized() {
		if (storedModel==null)
			return false;
		
		return storedModel.isPrimaryExecutable();
		}
	
	@Override
	public Resource getResourceHandle() {
		return null;
		}
	
	@Override
	public boolean matchesModel(FieldValue candidateSource) {
		DataModel candidate = StoredModelUtil.createModel(candidateSource, false, null, storedModel.getRegional());
		
		return ModelDiff.equals(this.storedModel, candidate);
		}
	
	@Override
	public Resource getResource() {
		if (storedModel==null)
			return null;

		FieldValue source = getSource();
		
		if (source instanceof ResourceSource2) {
			Resource resource = ((ResourceSource2)source).getResource();
			if (resource != null)
				return resource;
			}
		
		return this.storedModel.findResource();
		}
	
	@Override
	public void addListener(final DataTable2 table) {
		table.addTableListener(new ModelTableListener(this, table));
		}
	
	@Override
	public void removeListener(DataTable2 table) {
		boolean active = ChainedProcessor.isActive();

		WorkspaceHost view = WorkspaceHost.lookup(table);
		if (view != null) {
			view.createView().set(true);

			if (!active)
				return;
			}

		if (ModelRegistry.settings.isAutoCommit()) {
			commitChanges();
			}
		
		new ModelRebuilder(this, storedModel).start(true);		
	}
	
	private BlockBase getCurrentBlock() {
		return storedModel==null? null : storedModel.findPrimaryInput();
		}
	
	@Override
	public boolean isDirty() {
		BlockBase block = getCurrentBlock();
		if (block==null)
			return false;
		
		return storedModel.hasStaleDependency(block);
		}
	
	@Override
	public ValueBase<?> getValue() {
		BlockBase block = getCurrentBlock();
		if (block==null)
			return null;
		
		ValueBase<?> checksum = block.getChecksum();
		if (checksum==null)
			return null;
		
		return (ValueBase<?>)checksum.duplicate();
		}
	
	@Override
	public DataFingerprint getResources() {
		BlockBase block = getCurrentBlock();
		if ( !( block instanceof ScheduledBlock) )
			return null;
		
		ScheduledBlock prebuilt = (ScheduledBlock)block;
		if ( prebuilt._dataSummary== null)
			return null;
		
		if ( !( prebuilt._dataSummary.fingerprint instanceof FingerprintedResult))
			return null;
		
		SettingBase fingerprint = ((FingerprintedResult)prebuilt._dataSummary.fingerprint).fingerprint;
		if ( !( fingerprint instanceof ResourceFingerprintSetting))
			return null;
		
		DataFingerprint resources = ((ResourceFingerprintSetting)fingerprint).resFingerprint;
		if (resources == null)
			return null;
		
		return resources.duplicate();
		}

	
	@Override 
	public Settings4 bindComponent(Component wrapperComponent) throws ValidationException, WrappedException {
		FieldValue from = getSource();
		if (from != null) {
			FieldValue result = from.editIn(wrapperComponent);
			
			if (result != from) {
				applyModel(result);
				}
			}
		
		validate();
		
		return this;
		}
	
	public void commitChanges() { if (storedModel!=null) storedModel.invalidateCaches(); }

	@Override
	public void load(EditorFactory editor) throws ValidationException {
		ModelRegistry.register(editor, this);
		
		WorkspaceHost.ensureCreated(editor.getContext());
		}
	
	@Override
	public boolean containsItem(ResolverBase item) throws FilterException {
		return storedModel.containsItem(item);
		}
	
	@Override
	public boolean isLoaded() {
		return storedModel.allInputsResolved();
		}
	
	@Override
	public boolean hasBlocks() {
		return storedModel.findPrimaryInput() !=null;
		}
	
	@Override
	public void onUpdate(DataTable table) {
		boolean disabled = ChainedProcessor.isDisabled();
		
		WorkspaceHost wrapper = WorkspaceHost.lookup(table);
		
		if (wrapper != null) {
			ModelRunner runner = wrapper.getStore().getRunner();
			if (runner != null)
				runner.run(0, null);
			
			if (disabled)
				return;
			}

		storedModel.invalidateCaches();
		}
	
	@Override
	public Action[] getActions(Component dataTable) {
		return null;
		}
	
	@Override
	public void apply(FormatSettings settings) {
		storedModel.setRegional(settings);
		}
	
	@Override
	public void clearAll() {
		storedModel.clearBlocks();
		}

	@Override
	public boolean isAvailable() {
		return storedModel.isAnyAvailable();
		};


	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean matchesWithFilter(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		final StoredModelValue self = this;
		final StoredModelValue other = (StoredModelValue)obj;

		if ( self.storedModel==other.storedModel) return true;
		if ( self.storedModel ==null) return false;
		if ( other.storedModel ==null) return false;
		if (!com.quarelia.bean.BeanUtils3.matches(self.storedModel, other.storedModel, filterForNested)) return false;

		return true;
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean matchesOther(com.quarelia.bean.Bean obj) {
		final StoredModelValue self = this;
		final StoredModelValue other = (StoredModelValue)obj;

		if ( self.storedModel==other.storedModel) return true;
		if ( self.storedModel ==null) return false;
		if ( other.storedModel ==null) return false;
		if (!self.storedModel.isEqualTo((com.quarelia.bean.Bean)other.storedModel)) return false;

		return true;
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((storedModel == null) ? 0 : storedModel.hashCode());

		return result;
	}
	
	public StoredModelValue(StoredModelValue copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		   storedModel = copyFrom.storedModel==null?null:new DataModel(copyFrom.storedModel, null);
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom(StoredModelValue copyFrom) {
		storedModel = copyFrom.storedModel==null?null:new DataModel(copyFrom.storedModel, null);
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new StoredModelValue(this, null);
	}

	
	static private final String[] strings;

	// Decodes the class's string table: length-prefixed segments in two parts, each with its own key.
	static {
		String[] result = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0093';
		int position = -1;
		int key = 33;
		boolean lastPart = false;
	
		while (dataLength > 0) {
			position++;
			result[count++] = decode(data.substring(position, position + segmentLength), key);
	
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
	
			if (lastPart)
				break;
	
			data = "";
			dataLength = "".length();
			segmentLength = '\u000f';
			position = -1;
			key = 7;
			lastPart = true;
		}
	
		strings = result;
	}
	
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 63;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
	
		return new String(chars).intern();
	}
	
	}
