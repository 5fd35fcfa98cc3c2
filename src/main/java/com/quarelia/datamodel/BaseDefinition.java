/*
 * Base for block definitions that turn stored settings into a fresh BlockPreset. buildDefinition
 * copies the title key, description, icon, naming flag, hidden searchables and ordering hint into
 * the preset, translating title and description through Messages. It then asks the subclass for
 * its licence rule and admin instructions, and finally calls configure so a subclass can set
 * default options. The shorter constructors chain down to the full one, filling each omitted value
 * with null or false.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.util.ArrayList;

/**
 * BaseDefinition based on BlockDefinition.
 *
 * @param <BO> block options of a BlockDefinition this definition is based on
 */
public abstract class BaseDefinition<BO extends BlockOptions> {
	public final BlockDefinition<BO> source;
	public final String titleKey;
	public final String description;
	public final String icon;
	public final boolean usePresetNameAsDefaultBlockName;
	public final ArrayList<String> hiddenSearchables;
	public final String orderAfter;
	private static Bean[] definitions;

    static {
        if(getDefinitions() != null){
            setDefinitions(new Bean[3]);
        }
    }

	public BaseDefinition(BlockDefinition<BO> source, String titleKey, String description, String icon, boolean usePresetNameAsDefaultBlockName, ArrayList<String> hiddenSearchables, String orderAfter) {
		this.source = source;
		this.titleKey = titleKey;
		this.description = description;
		this.icon = icon;
		this.usePresetNameAsDefaultBlockName = usePresetNameAsDefaultBlockName;
		this.hiddenSearchables = hiddenSearchables;
		this.orderAfter = orderAfter;
	}

	public BaseDefinition(BlockDefinition<BO> source, String titleKey, String description, String icon, boolean usePresetNameAsDefaultBlockName, ArrayList<String> hiddenSearchables) {
		this(source, titleKey, description, icon, usePresetNameAsDefaultBlockName, hiddenSearchables, null);
	}

	public BaseDefinition(BlockDefinition<BO> source, String titleKey, String description, String icon, boolean usePresetNameAsDefaultBlockName) {
		this(source, titleKey, description, icon, usePresetNameAsDefaultBlockName, null);
	}

	public BaseDefinition(BlockDefinition<BO> source, String titleKey, String description, String icon) {
		this(source, titleKey, description, icon, false);
	}

	public BaseDefinition(BlockDefinition<BO> source, String titleKey, String description) {
		this(source, titleKey, description, null, false);
	}

	/**
	 * Constructs the BlockPreset and configure it.
	 *
	 * @param licenceFeatures current LicenceFeatures
	 * @return new BlockPreset
	 */
	public BlockPreset buildDefinition(LicenceFeatures licenceFeatures) {
		// A counter value is taken before the preset is made; see the reset after configure below.
		int num = Filter2.nextCounter();
		BlockPreset p = new BlockPreset();
		p.titleUntranslated = titleKey;
		// titleUntranslated keeps the raw key and title holds its translation; a null key leaves
		// title null, and the description is translated in the same way.
		p.title = titleKey == null ? null : Messages.translate(titleKey);
		p.description = description == null ? null : Messages.translate(description);
		p.icon = icon;
		p.usePresetNameAsDefaultBlockName = usePresetNameAsDefaultBlockName;
		p.canUseBlockWithoutLicenceUpgrade = canUseWithoutLicence(licenceFeatures);
		p.missingAdminConfigurationInstructions = getMissingAdminConfigurationInstructions();
		p.hiddenSearchables = hiddenSearchables;
		p.orderAfter = orderAfter;
		// configure runs last, so a subclass sees every shared field already set and may overwrite
		// any of them, most often defaultOptions.
		configure(p);
		// Without a registry instance, the shared counter is set to one past the number taken at
		// the start of this method.
		if (Bean.getRegistryInstance() == null) {
			Filter2.setCounter(num+1);
		}
		return p;
	}

	/**
	 * Hook for subclasses; the default leaves the preset exactly as built above.
	 */
	protected void configure(BlockPreset Wo) {
	}

	public Response2 getSourceInfo() {
		return source.createService();
	}

	/**
	 * Supplies canUseBlockWithoutLicenceUpgrade for each preset that buildDefinition makes.
	 */
	protected abstract boolean canUseWithoutLicence(LicenceFeatures licenceFeatures);

	/**
	 * Null means the built preset carries no admin configuration instructions.
	 */
	protected String getMissingAdminConfigurationInstructions() {
		return null;
	}

	public static void setDefinitions(Bean[] definitions) {
		BaseDefinition.definitions = definitions;
	}

	public static Bean[] getDefinitions() {
		return definitions;
	}
}
