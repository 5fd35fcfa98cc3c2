/*
 * Bootstrap payload for the welcome application, extending BootstrapModel with an app version,
 * permission flags, app descriptions, an initial model, an AI feature-flag map, option and block
 * metadata and a localisation model. The constructor starts the three collections empty and the
 * remaining references null. Both equality methods first defer to the superclass, then compare
 * field by field and return false at the first difference. The copy constructor and copyFields
 * copy the same way: scalars by value, collections through ListCopier, nested models through their
 * copy constructors, with nulls kept as null.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.BlocksMeta;
import com.quarelia.LocalisationModel;
import com.quarelia.BootstrapModel;
import com.quarelia.ChatType;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedBeanMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.RestFieldOptions;

@ComponentTypeAnnotation()
@com.quarelia.bean.TypeInfo(group="WelcomeApp", value="WelcomeBootstrapModel")
public class WelcomeBootstrapModel extends BootstrapModel
{

    @FieldTagThree ()
    public  String appVersion;
    @FieldTagThree ()
    public  boolean isCU;
    @FieldTagThree ()
    public  AppType defaultAppType;
    @FieldTagThree ()
    @FieldMarkerF()
    public  java.util.ArrayList<AppDescription> appDescriptions;
    /**
     * The declared type is Object; RestFieldOptions lists ListDirectoryAppModel and AdminAppModel
     * for this field.
     */
    @RestFieldOptions({com.quarelia.entity.ListDirectoryAppModel.class, com.quarelia.entity.AdminAppModel.class})
    public  Object initialModel;
    @FieldTagThree ()
    public  boolean canUsePrivateProjectTemplates;
    @FieldTagThree ()
    public  boolean canUseAiFeaturesPack;
    @FieldTagThree ()
    public  boolean canUseCustomAiIntegration;
    /**
     * Keyed by ChatType; equality checks the map's runtime class as well as its contents.
     */
    @FieldTagThree ()
    public  java.util.HashMap<ChatType,FeatureFlag> aiIntegrationTypeToFeatureFlag;
    public  java.util.ArrayList<AppOptionMeta> appOptionMeta;
    public  com.quarelia.datamodel.BlocksMeta blocksMeta;
    @FieldTagThree ()
    public  com.quarelia.LocalisationModel localisationModel;
	/** bean methods */
	
	public WelcomeBootstrapModel()
	{
		// The superclass constructor runs first, so these assignments set this class's defaults
		// over whatever it leaves.
		super();
		appVersion = null;
		isCU = false;
		defaultAppType = null;
		// The collections start empty rather than null, but every comparison and copy below still
		// handles null, since the public fields can be reassigned.
		appDescriptions = new java.util.ArrayList<com.quarelia.entity.AppDescription>();
		initialModel = null;
		canUsePrivateProjectTemplates = false;
		canUseAiFeaturesPack = false;
		canUseCustomAiIntegration = false;
		aiIntegrationTypeToFeatureFlag = new java.util.HashMap<com.quarelia.ChatType,FeatureFlag>();
		appOptionMeta = new java.util.ArrayList<com.quarelia.entity.AppOptionMeta>();
		blocksMeta = null;
		localisationModel = null;
	}

	@Override
	@GeneratedBeanMethod
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
	{
		// Superclass fields are checked first; if they differ, the cast below never runs, and an
		// argument of another type throws ClassCastException at the cast.
		if (!super.isEqualToNested(obj,filterForNested)) return false;
		WelcomeBootstrapModel that = (WelcomeBootstrapModel) obj;
		// Same reference, including both null, skips the check; a single null is a mismatch;
		// otherwise String equals decides.
		if (this.appVersion != that.appVersion) {
			if (this.appVersion == null || that.appVersion == null) return false;
			if (!this.appVersion.equals(that.appVersion)) return false;
		}
		if (this.isCU != that.isCU) return false;
		if (this.defaultAppType != that.defaultAppType) return false;
		if (this.appDescriptions != that.appDescriptions) {
			if (this.appDescriptions == null || that.appDescriptions == null) return false;
			// The runtime classes must match exactly, so two lists with equal elements still
			// differ if one is an ArrayList subclass.
			if (!this.appDescriptions.getClass().equals(that.appDescriptions.getClass())) return false;
			// The element comparison is delegated to BeanUtils3.getField with the caller's
			// null-result policy passed on.
			if ( !BeanUtils3.getField(this.appDescriptions, that.appDescriptions,filterForNested)) return false;
		}
		if (this.initialModel != that.initialModel) {
			if (this.initialModel == null || that.initialModel == null) return false;
			if (!this.initialModel.getClass().equals(that.initialModel.getClass())) return false;
			// initialModel must also have the same runtime class on both sides before its values
			// are compared deeply with the policy.
			if (!BeanUtils3.compareValues(this.initialModel, that.initialModel,filterForNested)) return false;
		}
		if (this.canUsePrivateProjectTemplates != that.canUsePrivateProjectTemplates) return false;
		if (this.canUseAiFeaturesPack != that.canUseAiFeaturesPack) return false;
		if (this.canUseCustomAiIntegration != that.canUseCustomAiIntegration) return false;
		if (this.aiIntegrationTypeToFeatureFlag != that.aiIntegrationTypeToFeatureFlag) {
			if (this.aiIntegrationTypeToFeatureFlag == null || that.aiIntegrationTypeToFeatureFlag == null) return false;
			if (!this.aiIntegrationTypeToFeatureFlag.getClass().equals(that.aiIntegrationTypeToFeatureFlag.getClass())) return false;
			if ( !BeanUtils3.getField(this.aiIntegrationTypeToFeatureFlag, that.aiIntegrationTypeToFeatureFlag,filterForNested)) return false;
		}
		if (this.appOptionMeta != that.appOptionMeta) {
			if (this.appOptionMeta == null || that.appOptionMeta == null) return false;
			if (!this.appOptionMeta.getClass().equals(that.appOptionMeta.getClass())) return false;
			if ( !BeanUtils3.getField(this.appOptionMeta, that.appOptionMeta,filterForNested)) return false;
		}
		// No class check here; the declared type is BlocksMeta and the comparison goes straight to
		// BeanUtils3.compareValues.
		if (this.blocksMeta != that.blocksMeta) {
			if (this.blocksMeta == null || that.blocksMeta == null) return false;
			if (!BeanUtils3.compareValues(this.blocksMeta, that.blocksMeta,filterForNested)) return false;
		}
		if (this.localisationModel != that.localisationModel) {
			if (this.localisationModel == null || that.localisationModel == null) return false;
			if (!BeanUtils3.compareValues(this.localisationModel, that.localisationModel,filterForNested)) return false;
		}
		return true;
	}
		
	@Override
	@GeneratedBeanMethod
	public boolean isEqualTo(Bean obj)
	{
		// Unlike isEqualToNested, this variant passes no null-result policy; the super check and
		// cast come first as there.
		if (!super.isEqualTo(obj)) return false;
		WelcomeBootstrapModel that = (WelcomeBootstrapModel) obj;
		if (this.appVersion != that.appVersion) {
			if (this.appVersion == null || that.appVersion == null) return false;
			if (!this.appVersion.equals(that.appVersion)) return false;
		}
		if (this.isCU != that.isCU) return false;
		if (this.defaultAppType != that.defaultAppType) return false;
		if (this.appDescriptions != that.appDescriptions) {
			if (this.appDescriptions == null || that.appDescriptions == null) return false;
			if (!this.appDescriptions.getClass().equals(that.appDescriptions.getClass())) return false;
			if ( !BeanUtils3.getField(this.appDescriptions, that.appDescriptions)) return false;
		}
		if (this.initialModel != that.initialModel) {
			if (this.initialModel == null || that.initialModel == null) return false;
			if (!this.initialModel.getClass().equals(that.initialModel.getClass())) return false;
			// initialModel is compared with compareValuesShallow here, not the deep compareValues
			// used in isEqualToNested.
			if (!BeanUtils3.compareValuesShallow(this.initialModel, that.initialModel)) return false;
		}
		if (this.canUsePrivateProjectTemplates != that.canUsePrivateProjectTemplates) return false;
		if (this.canUseAiFeaturesPack != that.canUseAiFeaturesPack) return false;
		if (this.canUseCustomAiIntegration != that.canUseCustomAiIntegration) return false;
		if (this.aiIntegrationTypeToFeatureFlag != that.aiIntegrationTypeToFeatureFlag) {
			if (this.aiIntegrationTypeToFeatureFlag == null || that.aiIntegrationTypeToFeatureFlag == null) return false;
			if (!this.aiIntegrationTypeToFeatureFlag.getClass().equals(that.aiIntegrationTypeToFeatureFlag.getClass())) return false;
			// The feature-flag map goes through compareValues, while the two lists use getField.
			if (!BeanUtils3.compareValues(this.aiIntegrationTypeToFeatureFlag, that.aiIntegrationTypeToFeatureFlag)) return false;
		}
		if (this.appOptionMeta != that.appOptionMeta) {
			if (this.appOptionMeta == null || that.appOptionMeta == null) return false;
			if (!this.appOptionMeta.getClass().equals(that.appOptionMeta.getClass())) return false;
			if ( !BeanUtils3.getField(this.appOptionMeta, that.appOptionMeta)) return false;
		}
		if (this.blocksMeta != that.blocksMeta) {
			if (this.blocksMeta == null || that.blocksMeta == null) return false;
			// Nested models compare through their own isEqualTo rather than through BeanUtils3.
			if (!this.blocksMeta.isEqualTo(that.blocksMeta)) return false;
		}
		if (this.localisationModel != that.localisationModel) {
			if (this.localisationModel == null || that.localisationModel == null) return false;
			if (!this.localisationModel.isEqualTo(that.localisationModel)) return false;
		}
		return true;
	}
		
	@Override
	@GeneratedBeanMethod
	public int hashCode()
	{
		// Builds on the superclass hash; each boolean adds 1231 when true and 1237 when false, as
		// Boolean.hashCode does, so isCU true contributes 1231 at its step. Enums add their
		// ordinal; collections and nested models add their own hashCode, and nulls add 0.
		int result = super.hashCode();
		result = 31 * result +  (this.appVersion == null ? 0 : this.appVersion.hashCode());
		result = 31 * result +  (this.isCU ? 1231 : 1237);
		result = 31 * result +  (this.defaultAppType == null ? 0 : this.defaultAppType.ordinal());
		result = 31 * result +  (this.appDescriptions == null ? 0 : this.appDescriptions.hashCode());
		result = 31 * result +  (this.initialModel == null ? 0 : this.initialModel.hashCode());
		result = 31 * result +  (this.canUsePrivateProjectTemplates ? 1231 : 1237);
		result = 31 * result +  (this.canUseAiFeaturesPack ? 1231 : 1237);
		result = 31 * result +  (this.canUseCustomAiIntegration ? 1231 : 1237);
		result = 31 * result +  (this.aiIntegrationTypeToFeatureFlag == null ? 0 : this.aiIntegrationTypeToFeatureFlag.hashCode());
		result = 31 * result +  (this.appOptionMeta == null ? 0 : this.appOptionMeta.hashCode());
		result = 31 * result +  (this.blocksMeta == null ? 0 : this.blocksMeta.hashCode());
		result = 31 * result +  (this.localisationModel == null ? 0 : this.localisationModel.hashCode());

		return result;
	}
		
	/**
	 * The superclass copy runs first with a null marker. The source's collections and nested
	 * models are not shared: lists and the map are copied by ListCopier.copyList, initialModel by
	 * ListCopier.copyValue with Object.class, and BlocksMeta and LocalisationModel by their copy
	 * constructors. Null fields stay null.
	 */
	public WelcomeBootstrapModel(WelcomeBootstrapModel copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,null);
		this.appVersion = copyFrom.appVersion;
		this.isCU = copyFrom.isCU;
		this.defaultAppType = copyFrom.defaultAppType;
		this.appDescriptions = (copyFrom.appDescriptions==null) ? null : ListCopier.copyList(copyFrom.appDescriptions);
		this.initialModel = (copyFrom.initialModel==null) ? null : ListCopier.copyValue(Object.class,copyFrom.initialModel);
		this.canUsePrivateProjectTemplates = copyFrom.canUsePrivateProjectTemplates;
		this.canUseAiFeaturesPack = copyFrom.canUseAiFeaturesPack;
		this.canUseCustomAiIntegration = copyFrom.canUseCustomAiIntegration;
		this.aiIntegrationTypeToFeatureFlag = (copyFrom.aiIntegrationTypeToFeatureFlag==null) ? null : ListCopier.copyList(copyFrom.aiIntegrationTypeToFeatureFlag);
		this.appOptionMeta = (copyFrom.appOptionMeta==null) ? null : ListCopier.copyList(copyFrom.appOptionMeta);
		this.blocksMeta = (copyFrom.blocksMeta==null) ? null : new BlocksMeta(copyFrom.blocksMeta,null);
		this.localisationModel = (copyFrom.localisationModel==null) ? null : new LocalisationModel(copyFrom.localisationModel,null);
	}
		
	@GeneratedBeanMethod
	protected void copyFields(WelcomeBootstrapModel copyFrom)
	{
		// Overwrites this instance in place: superclass fields come first through copyFieldsFrom,
		// then each field is copied exactly as the copy constructor does, replacing the
		// collections rather than merging into them.
		super.copyFieldsFrom(copyFrom);
		this.appVersion = copyFrom.appVersion;
		this.isCU = copyFrom.isCU;
		this.defaultAppType = copyFrom.defaultAppType;
		this.appDescriptions = (copyFrom.appDescriptions==null) ? null : ListCopier.copyList(copyFrom.appDescriptions) ;
		this.initialModel = (copyFrom.initialModel==null) ? null : ListCopier.copyValue(Object.class,copyFrom.initialModel);
		this.canUsePrivateProjectTemplates = copyFrom.canUsePrivateProjectTemplates;
		this.canUseAiFeaturesPack = copyFrom.canUseAiFeaturesPack;
		this.canUseCustomAiIntegration = copyFrom.canUseCustomAiIntegration;
		this.aiIntegrationTypeToFeatureFlag = (copyFrom.aiIntegrationTypeToFeatureFlag==null) ? null : ListCopier.copyList(copyFrom.aiIntegrationTypeToFeatureFlag) ;
		this.appOptionMeta = (copyFrom.appOptionMeta==null) ? null : ListCopier.copyList(copyFrom.appOptionMeta) ;
		this.blocksMeta = (copyFrom.blocksMeta==null) ? null : new BlocksMeta(copyFrom.blocksMeta,null);
		this.localisationModel = (copyFrom.localisationModel==null) ? null : new LocalisationModel(copyFrom.localisationModel,null);
	}
		
	@Override
	@GeneratedBeanMethod
	public Bean copy()
	{
		// Delegates to the copy constructor, so the result holds its own copies of the collections
		// and nested models.
		return new WelcomeBootstrapModel(this,null);
	}
}
