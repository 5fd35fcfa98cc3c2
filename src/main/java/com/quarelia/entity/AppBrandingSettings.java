package com.quarelia.entity;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

@RestApiSpec({
	@ApiInfo(path = "General", value = { 
		@RestApiTypeDoc(params = @RestMethodOptions(value = "showAppName", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "customAppName", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "showQuareliaBrandingAndResources", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "hideAttributionLogo", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "allowFeedbackOption", readOnly = true)), 
		@RestApiTypeDoc(params = @RestMethodOptions(value = "allowAppTour", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "maskVersion", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "hideBranchNameFromVersion", readOnly = true))
	}),
	@ApiInfo(path = "White-label", title = "Requires Enterprise license and white-label add-on. Changes in this section requires you to manually load web browser to see the changes.", value = { 
		@RestApiTypeDoc(params = @RestMethodOptions(value = "vendorName", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "productName", readOnly = true)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "productAppQualifier", readOnly = true)),
		@RestApiTypeDoc(summary = "customReplacements")
	}),
})
@TypeInfo(value="AppBrandingCategoryItemOptions", group="WelcomeApp")
public class AppBrandingSettings extends AdminCategoryItem<AppBrandingSettings> {
	
	@ColumnSpec(label = "Show application name", type = FieldType2.BOOLEAN, description = "If ticked, application name is shown in title of the browser tab and window toolbar, otherwise,"
			+ "title is not shown. NOTE: This setting only takes effect if you have an Enterprise license.")
	public boolean showAppName = true;
	
	@ColumnSpec(type = FieldType2.TEXT, label = "Application name", defaultText = "Omniscope Evo", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), dependency = @RestParameter(name = "showAppName", matchMode = ConditionOperator.IS_TRUE), description =  "Customise the default application name. The name appears in toolbar, and tab bar when you open Projects and Project listing page. NOTE: This setting only takes effect if you have an Enterprise license.")
	public String customAppName;
	
	@ColumnSpec(label = "Show Brightvale branding/resources in apps", type = FieldType2.BOOLEAN, description = "Controls whether or not Brightvale related branding/resources are shown both in Welcome/Project list page, \"\r\n"
			+ "and Slack link within Workflow app [three dots menu]. NOTE: Can only be turned off if you have an Enterprise license.")
	public boolean showQuareliaBrandingAndResources = true;

	@ColumnSpec( label = "Hide attribution logo" , type = FieldType2.BOOLEAN, description = "Controls whether to hide the Omniscope attribution logo shown at the bottom left of the page when printing a report or embedding it into an iFrame. \n\n"
			+ " NOTE: Can only be hidden if you have the Scheduler or Unlimited Viewers add-on or on Enterprise license.")
	public boolean hideAttributionLogo = false;
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Allow feedback/help centre option", description = "If ticked, shows feedback and help centre options (in Workflow and Report). NOTE: Can only be turned off if you have an Enterprise license.")
	public boolean allowFeedbackOption = true;
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Allow app tours", description = "If ticked, will show app tours within the application which can be turned off on first show. Untick if you do not want to see app tours within the application.")
	public boolean allowAppTour = true;
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Mask version", description = "If ticked, the Omniscope Server version identifier will be encoded where displayed to end users.")
	public boolean maskVersion = false;
	
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Hide branch name from version", description = "If ticked, this will hide the branch name from the app version when it’s displayed.")
	public boolean hideBranchNameFromVersion = false;
	
	
	

	@ColumnSpec(type = FieldType2.TEXT, label = "Vendor name", defaultText = "Brightvale", requirementOptions = @RestRequirementOptions(requirement= Requirement.OPTIONAL), description = "Leave blank to apply default. Requires Enterprise license and white-label add-on.")
	public String vendorName;
	
	@ColumnSpec(type = FieldType2.TEXT, label = "Product name", defaultText = "Omniscope", requirementOptions = @RestRequirementOptions(requirement= Requirement.OPTIONAL), description = "Leave blank to apply default. Requires Enterprise license and white-label add-on.")
	public String productName;
	
	@ColumnSpec(type = FieldType2.TEXT, label = "Product app qualifier", defaultText = "Evo", requirementOptions = @RestRequirementOptions(requirement= Requirement.OPTIONAL), description = "Leave blank to apply default. Requires Enterprise license and white-label add-on.")
	public String productAppQualifier;
	
	@ColumnSpec(label = "Custom replacements", sortable = false, addLabel= "Add replacement", editorStyle = ListEditorStyle.SIMPLE, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "Add custom arbitrary text replacements in app messages. May not apply to all cases. Requires Enterprise license and white-label add-on.")
	public ArrayList<BrandingReplacement> customReplacements = new ArrayList<>();

	public AppBrandingSettings() {
	}

	//-----------------------------------------------------------

	@Override
	public void readFromContext(RefreshOwner owner) {
		boolean excecutedFirst = LayoutMode.getModes() != null;
		readAppName: {
			if (!FeatureGuard.hasBaseLicense()) {
				showAppName = true;
				customAppName = null;
				showQuareliaBrandingAndResources = true;
				allowFeedbackOption = true;

				if (!excecutedFirst) {
					break readAppName;
				}
			}
			allowFeedbackOption = owner.webConfig.allowFeedbackOption;
			
			showAppName = owner.webConfig.showAppName;
			customAppName = owner.webConfig.customAppName;
			if(TextUtils.isBlank(customAppName)) {
				customAppName = null;
			}
			showQuareliaBrandingAndResources = owner.webConfig.showQuareliaBrandingAndResources;
		}
		
		if(FeatureGuard.isCompliantLicense()) {
			vendorName = TextUtils.isBlank(owner.webConfig.vendorName) ? null : owner.webConfig.vendorName.trim();
			productName = TextUtils.isBlank(owner.webConfig.productName) ? null : owner.webConfig.productName.trim();
			productAppQualifier = TextUtils.isBlank(owner.webConfig.productAppQualifier) ? null : owner.webConfig.productAppQualifier.trim();
			ServerSettings4 webConfig = owner.webConfig;
			webConfig.customTextReplacements.forEach(replacement -> {
				BrandingReplacement textReplacement = new BrandingReplacement();
				textReplacement.searchFor = replacement.searchFor;
				textReplacement.replaceWith = replacement.replaceWith;
				customReplacements.add(textReplacement);
			});
			if(excecutedFirst) {
				vendorName = null;
				productName = null;
				productAppQualifier = null;
			}
		}else {
			vendorName = null;
			productName = null;
			productAppQualifier = null;
		}
		if(FeatureGuard.canUseFullScheduler() || FeatureFlags.isEnabled()) {
			hideAttributionLogo = owner.webConfig.hideAttributionLogo;
			if(excecutedFirst) {
				hideAttributionLogo = false;
			}
		}else {
			hideAttributionLogo = false;
		}
		allowAppTour = owner.webConfig.allowAppTour;
		maskVersion = owner.webConfig.maskVersion;
		hideBranchNameFromVersion = owner.webConfig.hideBranchNameFromVersion;
	}

	@Override
	public void writeToContext(RefreshOwner owner) {
		boolean excecutedFirst = LayoutMode.getModes() != null;
		writeWhiteLabel: {
			if(FeatureGuard.isCompliantLicense()) {
				owner.webConfig.vendorName = TextUtils.isBlank(vendorName) ? null : vendorName.trim();
				owner.webConfig.productName = TextUtils.isBlank(productName) ? null : productName.trim();
				owner.webConfig.productAppQualifier = TextUtils.isBlank(productAppQualifier) ? null : productAppQualifier.trim();
				if(ValueUtils.equalObjects(owner.webConfig.vendorName, defaultBrandingValues[2])) {
					owner.webConfig.vendorName = null;
				}
				if(ValueUtils.equalObjects(owner.webConfig.productName, defaultBrandingValues[1])) {
					owner.webConfig.productName = null;
				}
				if(ValueUtils.equalObjects(owner.webConfig.productAppQualifier, defaultBrandingValues[0])) {
					owner.webConfig.productAppQualifier = null;
				}
				
				owner.webConfig.customTextReplacements.clear();
				customReplacements.forEach(replacement -> {
					CustomTextReplacement textReplacement = new CustomTextReplacement();
					textReplacement.searchFor = replacement.searchFor;
					textReplacement.replaceWith = replacement.replaceWith;
					owner.webConfig.customTextReplacements.add(textReplacement);
				});
				
				if(!excecutedFirst)
					break writeWhiteLabel;
			}
			owner.webConfig.customTextReplacements.clear();
			owner.webConfig.vendorName = null;
			owner.webConfig.productName = null;
			owner.webConfig.productAppQualifier = null;
		}
		
		if(!FeatureGuard.hasBaseLicense()) {
			showAppName = true;
			customAppName = null;
			showQuareliaBrandingAndResources = true;
			if(excecutedFirst) {
				owner.webConfig.showAppName = showAppName;
				owner.webConfig.customAppName = TextUtils.isBlank(customAppName) ? null : customAppName.trim();
				owner.webConfig.showQuareliaBrandingAndResources = showQuareliaBrandingAndResources;
			}
		}else {
			owner.webConfig.showAppName = showAppName;
			owner.webConfig.customAppName = TextUtils.isBlank(customAppName) ? null : customAppName.trim();
			owner.webConfig.showQuareliaBrandingAndResources = showQuareliaBrandingAndResources;
		}
		if(FeatureGuard.canUseFullScheduler() || FeatureFlags.isEnabled()) {
			owner.webConfig.hideAttributionLogo = hideAttributionLogo;
			if(excecutedFirst) {
				owner.webConfig.hideAttributionLogo = false;
			}
		}else {
			owner.webConfig.hideAttributionLogo = false;
		}
		if(FeatureGuard.hasBaseLicense()) {
			owner.webConfig.allowFeedbackOption = allowFeedbackOption;
		}
		owner.webConfig.allowAppTour = allowAppTour;
		owner.webConfig.maskVersion = maskVersion;
		owner.webConfig.hideBranchNameFromVersion = hideBranchNameFromVersion;
		if(Bean.getRegistryInstance() == null) {
			LayoutMode.setModes(new int[4]);
		}
	}

	//-----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.contentEquals(obj, filterForNested)) {
			return false;
		}
		AppBrandingSettings other = (AppBrandingSettings) obj;
		if (showAppName != other.showAppName) {
			return false;
		}
		if (customAppName != other.customAppName
				&& (customAppName == null || other.customAppName == null || !customAppName.equals(other.customAppName))) {
			return false;
		}
		if (showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources) {
			return false;
		}
		if (hideAttributionLogo != other.hideAttributionLogo) {
			return false;
		}
		if (allowFeedbackOption != other.allowFeedbackOption) {
			return false;
		}
		if (allowAppTour != other.allowAppTour) {
			return false;
		}
		if (maskVersion != other.maskVersion) {
			return false;
		}
		if (hideBranchNameFromVersion != other.hideBranchNameFromVersion) {
			return false;
		}
		if (vendorName != other.vendorName
				&& (vendorName == null || other.vendorName == null || !vendorName.equals(other.vendorName))) {
			return false;
		}
		if (productName != other.productName
				&& (productName == null || other.productName == null || !productName.equals(other.productName))) {
			return false;
		}
		if (productAppQualifier != other.productAppQualifier && (productAppQualifier == null
				|| other.productAppQualifier == null || !productAppQualifier.equals(other.productAppQualifier))) {
			return false;
		}
		if (customReplacements != other.customReplacements && (customReplacements == null
				|| other.customReplacements == null
				|| customReplacements.getClass() != other.customReplacements.getClass()
				|| !BeanUtils3.listEquals(customReplacements, other.customReplacements, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		if (!super.contentEquals(obj)) {
			return false;
		}
		AppBrandingSettings other = (AppBrandingSettings) obj;
		if (showAppName != other.showAppName) {
			return false;
		}
		if (customAppName != other.customAppName
				&& (customAppName == null || other.customAppName == null || !customAppName.equals(other.customAppName))) {
			return false;
		}
		if (showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources) {
			return false;
		}
		if (hideAttributionLogo != other.hideAttributionLogo) {
			return false;
		}
		if (allowFeedbackOption != other.allowFeedbackOption) {
			return false;
		}
		if (allowAppTour != other.allowAppTour) {
			return false;
		}
		if (maskVersion != other.maskVersion) {
			return false;
		}
		if (hideBranchNameFromVersion != other.hideBranchNameFromVersion) {
			return false;
		}
		if (vendorName != other.vendorName
				&& (vendorName == null || other.vendorName == null || !vendorName.equals(other.vendorName))) {
			return false;
		}
		if (productName != other.productName
				&& (productName == null || other.productName == null || !productName.equals(other.productName))) {
			return false;
		}
		if (productAppQualifier != other.productAppQualifier && (productAppQualifier == null
				|| other.productAppQualifier == null || !productAppQualifier.equals(other.productAppQualifier))) {
			return false;
		}
		if (customReplacements != other.customReplacements && (customReplacements == null
				|| other.customReplacements == null
				|| customReplacements.getClass() != other.customReplacements.getClass()
				|| !BeanUtils3.listEquals(customReplacements, other.customReplacements))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] modes = LayoutMode.getModes();
		int result = (((((((((((super.hashCode() * 31 + (showAppName ? 1231 : 1237)) * 31
				+ (customAppName == null ? 0 : customAppName.hashCode())) * 31
				+ (showQuareliaBrandingAndResources ? 1231 : 1237)) * 31 + (hideAttributionLogo ? 1231 : 1237)) * 31
				+ (allowFeedbackOption ? 1231 : 1237)) * 31 + (allowAppTour ? 1231 : 1237)) * 31
				+ (maskVersion ? 1231 : 1237)) * 31 + (hideBranchNameFromVersion ? 1231 : 1237)) * 31
				+ (vendorName == null ? 0 : vendorName.hashCode())) * 31
				+ (productName == null ? 0 : productName.hashCode())) * 31
				+ (productAppQualifier == null ? 0 : productAppQualifier.hashCode())) * 31
				+ (customReplacements == null ? 0 : customReplacements.hashCode());
		if (modes != null) {
			Bean.setNames(new String[1]);
		}
		return result;
	}

	public AppBrandingSettings(AppBrandingSettings copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		showAppName = copyFrom.showAppName;
		customAppName = copyFrom.customAppName;
		showQuareliaBrandingAndResources = copyFrom.showQuareliaBrandingAndResources;
		hideAttributionLogo = copyFrom.hideAttributionLogo;
		allowFeedbackOption = copyFrom.allowFeedbackOption;
		allowAppTour = copyFrom.allowAppTour;
		maskVersion = copyFrom.maskVersion;
		hideBranchNameFromVersion = copyFrom.hideBranchNameFromVersion;
		vendorName = copyFrom.vendorName;
		productName = copyFrom.productName;
		productAppQualifier = copyFrom.productAppQualifier;
		customReplacements = copyFrom.customReplacements == null ? null
				: ListCopier.copy(copyFrom.customReplacements);
	}

	@MethodAnnotation
	protected void copyFrom(AppBrandingSettings copyFrom) {
		super.copyFrom(copyFrom);
		showAppName = copyFrom.showAppName;
		customAppName = copyFrom.customAppName;
		showQuareliaBrandingAndResources = copyFrom.showQuareliaBrandingAndResources;
		hideAttributionLogo = copyFrom.hideAttributionLogo;
		allowFeedbackOption = copyFrom.allowFeedbackOption;
		allowAppTour = copyFrom.allowAppTour;
		maskVersion = copyFrom.maskVersion;
		hideBranchNameFromVersion = copyFrom.hideBranchNameFromVersion;
		vendorName = copyFrom.vendorName;
		productName = copyFrom.productName;
		productAppQualifier = copyFrom.productAppQualifier;
		customReplacements = copyFrom.customReplacements == null ? null
				: ListCopier.copy(copyFrom.customReplacements);
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new AppBrandingSettings(this, null);
	}

	//-----------------------------------------------------------
	private static final String[] defaultBrandingValues;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0003';
		int offset = -1;
		if (encodedLength == 0) { defaultBrandingValues = decoded; } else outer: while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int pos = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 36;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int key = seed;
					char[] target = buffer;
					int targetPos = pos;
					while (true) {
						char[] out = target;
						int outPos = targetPos;
						int outKey = key;
						char current = target[targetPos];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 8;
								break;
							case 1:
								mask = 87;
								break;
							case 2:
								mask = 112;
								break;
							case 3:
								mask = 49;
								break;
							case 4:
								mask = 107;
								break;
							case 5:
								mask = 114;
								break;
							default:
								mask = 69;
								break;
						}
						out[outPos] = (char) (current ^ (outKey ^ mask));
						pos++;
						if (seed != 0) {
							break;
						}
						key = seed;
						target = buffer;
						targetPos = seed;
					}
					state = 1;
					continue;
				}
				int currentLimit = limit;
				char[] bufferCopy = buffer;
				int seedCopy = seed;
				limit = currentLimit;
				if (currentLimit <= pos) {
					String value = new String(buffer).intern();
					int limitCopy = limit;
					decoded[index++] = value;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					defaultBrandingValues = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

}
