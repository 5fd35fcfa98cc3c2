package com.quarelia.entity;

import com.quarelia.LicenceFeatures;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.ent.actions.files.iox.FileAction2;
import com.quarelia.ent.actions.files.iox.IOXFileActionReconfigureBlockOptions;
import com.quarelia.util.BeanRegistry;
import com.quarelia.LicenceManager;
import com.quarelia.util.Messages;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.Map;

@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
		       @RestApiTypeDoc(params = @RestMethodOptions("blockName")),
		       @RestApiTypeDoc(params = @RestMethodOptions(value = "behaviour", readOnly = true))
		       }))
@TypeInfo(value = "SchedulerFileSubAction_IOX_ConfigureBlock", group = "WelcomeApp")
public class ConfigureBlockAction extends NamedActionBase<IOXFileActionReconfigureBlockOptions> {
	
	@ColumnSpec(
		label = "Block to edit",
		type = FieldType2.CHOICE,
		cardinality = Cardinality.SINGLE,
		source = "configureBlockNames",
		refreshOnChange = true,
		dependsOn = @DependsOn("/"), 
		allowEmpty = true,
		requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String blockName;

	@ColumnSpec(
		label = "How to apply change",
		hint = "Determines how you would like to apply your change.",
		type = FieldType2.CHOICE,
		loading= LoadingMode.LIST)
	public FileAction2 behaviour;
	
	@ApiHidden
	@FieldAnnotation
	public String blockDefinitionName;
	
	@ApiHidden
	@FieldAnnotation
	public BlockOptions expectedOptions;

	@ApiHidden
	@FieldAnnotation
	public BlockOptions newOptions;

	public ConfigureBlockAction() {
		
		behaviour = FileAction2.REPLACE;
		this.expectedOptions = null;
		this.newOptions = null;
	}

	public static Map<String,BlockDefinition> getEligibleActionsByName() {
		final Map<String,BlockDefinition> v = new StrictConcurrentHashMap<String,BlockDefinition>();
		final LicenceFeatures lf = LicenceManager.getCurrentFeatures();
		DefinitionRegistry.getDefinitions().stream().forEach((def) -> {
			if (def.isConfigurable()) { 
				if (def.isAvailable()) { 
					v.put(def.getInternalName(), def);
				}
			}
		});
		return v;
	}

	@Override
	public Class<IOXFileActionReconfigureBlockOptions> getActionClass() {
		return IOXFileActionReconfigureBlockOptions.class;
	}

	@Override
	public String getDescription() {
		return Messages.get(labels[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return (labels[0]);
	}

	@Override
	public String getTitle() {
		return Messages.get(labels[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(final IOXFileActionReconfigureBlockOptions opt, final RefreshOwner refeshOwner) {
		blockName = opt.blockName;
		blockDefinitionName = opt.blockDefinitionName;
		expectedOptions = opt.expectedOptions;
		newOptions = opt.newOptions;
		behaviour = opt.behaviour;
	}

	@Override
	protected void writeToPersistedBean(final IOXFileActionReconfigureBlockOptions opt, final RefreshOwner refreshOwner) {
		opt.blockName = blockName;
		opt.expectedOptions = BeanUtils3.copyOf(expectedOptions);
		opt.newOptions = BeanUtils3.copyOf(newOptions);
		opt.blockDefinitionName = blockDefinitionName;
		opt.behaviour = behaviour;
	}
	
	public boolean hasBlockDefinitionName() {
		return blockDefinitionName != null;
	}

	
	private static final String[] labels;
	
	// Decodes the packed label strings, one length-prefixed segment at a time.
	static { String[] segments = new String[3];
		int nSeg = 0;
		String str = "";
		char c = '\u0014';
		int i = -1;
		if (str.length() != 0) while (true) {
			i++;
			char[] chars = str.substring(i, i + c).toCharArray();
			int offset = 0;
			char key = (char)84;
			do {
				chars[offset] ^= key ^ "m\u0003(j|Sw".charAt(offset % 7);
				offset++;
			} while (offset < chars.length);
			segments[nSeg++] = new String(chars).intern();
			if (str.length() > (i += c)) {
				c = str.charAt(i);
			} else {
				break;
			}
		}
		labels = segments;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsPersistentNested(Bean _other, NullResultPolicy filterForNested) {
		if (!super.equalsPersistentNested(_other, filterForNested))
			return(false);
		ConfigureBlockAction _self = this;
		ConfigureBlockAction _that = (ConfigureBlockAction) _other;
		if (_self.blockName != _that.blockName && (_self.blockName == null || _that.blockName == null || !_self.blockName.equals(_that.blockName)))
			return(false);
		if (_self.behaviour != _that.behaviour)
			return(false);
		if (_self.blockDefinitionName != _that.blockDefinitionName && (_self.blockDefinitionName == null || _that.blockDefinitionName == null || !_self.blockDefinitionName.equals(_that.blockDefinitionName)))
			return(false);
		if (_self.expectedOptions != _that.expectedOptions && (_self.expectedOptions == null || _that.expectedOptions == null || _self.expectedOptions.getClass() != _that.expectedOptions.getClass() || !BeanUtils3.equalsPersistentNested(_self.expectedOptions, _that.expectedOptions, filterForNested)))
			return(false);
		if (_self.newOptions != _that.newOptions && (_self.newOptions == null || _that.newOptions == null || _self.newOptions.getClass() != _that.newOptions.getClass() || !BeanUtils3.equalsPersistentNested(_self.newOptions, _that.newOptions, filterForNested)))
			return(false);
		return(true);
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsPersistent(Bean _other) {
		if (!super.equalsPersistent(_other))
			return(false);
		ConfigureBlockAction _self = this;
		ConfigureBlockAction _that = (ConfigureBlockAction) _other;
		if (_self.blockName != _that.blockName && (_self.blockName == null || _that.blockName == null || !_self.blockName.equals(_that.blockName)))
			return(false);
		if (_self.behaviour != _that.behaviour)
			return(false);
		if (_self.blockDefinitionName != _that.blockDefinitionName && (_self.blockDefinitionName == null || _that.blockDefinitionName == null || !_self.blockDefinitionName.equals(_that.blockDefinitionName)))
			return(false);
		if (_self.expectedOptions != _that.expectedOptions && (_self.expectedOptions == null || _that.expectedOptions == null || _self.expectedOptions.getClass() != _that.expectedOptions.getClass() || !_self.expectedOptions.equalsPersistent(_that.expectedOptions)))
			return(false);
		if (_self.newOptions != _that.newOptions && (_self.newOptions == null || _that.newOptions == null || _self.newOptions.getClass() != _that.newOptions.getClass() || !_self.newOptions.equalsPersistent(_that.newOptions)))
			return(false);
		return(true);
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		int hashCode = BlockLoader.getStatusCode();
		int h = super.hashCode();
		h = 31 * h + (blockName == null ? 0 : blockName.hashCode());
		h = 31 * h + (behaviour == null ? 0 : behaviour.ordinal());
		h = 31 * h + (blockDefinitionName == null ? 0 : blockDefinitionName.hashCode());
		h = 31 * h + (expectedOptions == null ? 0 : expectedOptions.hashCode());
		h = 31 * h + (newOptions == null ? 0 : newOptions.hashCode());
		{
			if (hashCode == 0)
				Bean.checkFieldNames(new String[4]);
		}
		return(h);
	}
	
	public ConfigureBlockAction(ConfigureBlockAction _source, ArgumentHolder _swallow) {
		super(_source, null);
		this.blockName = _source.blockName;
		int blockStatusCode = BlockLoader.getStatusCode();
		this.behaviour = _source.behaviour;
		{
			this.blockDefinitionName = _source.blockDefinitionName;
			this.expectedOptions = (_source.expectedOptions == null ? null : (BlockOptions)_source.expectedOptions.copy());
			this.newOptions = (_source.newOptions == null ? null : (BlockOptions)_source.newOptions.copy());
		}
		if (Bean.getRegistryInstance() == null)
			BlockLoader.setState(blockStatusCode + 1);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(ConfigureBlockAction _source) {
		super.copyFieldsFrom(_source);
		this.blockName = _source.blockName;
		this.behaviour = _source.behaviour;
		{
			this.blockDefinitionName = _source.blockDefinitionName;
			this.expectedOptions = (_source.expectedOptions == null ? null : (BlockOptions)_source.expectedOptions.copy());
			this.newOptions = (_source.newOptions == null ? null : (BlockOptions)_source.newOptions.copy());
		}
	}
	
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ConfigureBlockAction(this, null);
	}
	
}
