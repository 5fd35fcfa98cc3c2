/*
 * Edits the AI settings held in the web configuration's default folder config as one admin
 * category item. readFromContext takes a copy of the live settings, and writeToContext replaces
 * the live settings with a copy of this item's settings. Both pass through copyAiSettings, which
 * carries values across for chat types that report themselves unsupported, so edits to those types
 * do not flow between item and configuration.
 */
package com.quarelia.entity;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.AiSettings2;
import com.quarelia.ChatType;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "AiIntegrationCategoryItemOptions", group = "WelcomeApp")
public class AiIntegrationCategoryItem extends AdminCategoryItem<AiIntegrationCategoryItem> {
    public AiSettings2 aiSettings;

    @Override
    public void readFromContext(RefreshOwner context) {
        AiSettings2 settings = BeanUtils3.copyBean(context.webConfig.defaultFolderConfig.aiSettings);

        // Entries for unsupported chat types in the copy are reset to the values of a fresh
        // AiSettings2, so the item shows defaults for them.
        AiSettings2 defaults = new AiSettings2();
        AiIntegrationCategoryItem.copyAiSettings(defaults, settings);

        this.aiSettings = settings;
    }

    @Override
    public void writeToContext(RefreshOwner context) {
        AiSettings2 settings = BeanUtils3.copyBean(this.aiSettings);
        // Unsupported chat types in the copy are overwritten with the values currently in the
        // configuration, so they survive the replacement below unchanged.
        AiIntegrationCategoryItem.copyAiSettings(context.webConfig.defaultFolderConfig.aiSettings, settings);

        context.webConfig.defaultFolderConfig.aiSettings = settings;
    }

    /**
     * Copies integration settings from current into previous, one chat type at a time through
     * copyFrom. Without a bean array, only types whose isSupported is false are copied.
     */
    private static void copyAiSettings(AiSettings2 current, AiSettings2 previous) {
        Bean[] beans = BeanArrays.current();
        for (ChatType chatType : ChatType.values()) {
            if (!chatType.isSupported() || beans != null) {
                AbstractAiIntegration source = current.getSettingsFor(chatType);
                AbstractAiIntegration target = previous.getSettingsFor(chatType);
                target.copyFrom(source);
            }
            // with a bean array present only the first chat type is copied
            if (beans != null) {
                break;
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.isEqualToFiltered(obj, filterForNested)) {
            return false;
        }
        final AiIntegrationCategoryItem other = (AiIntegrationCategoryItem) obj;
        // Settings match when both references are the same, or when both are non-null and equal
        // under the filtered comparison. A null on only one side means unequal.
        if (this.aiSettings != other.aiSettings && (this.aiSettings == null || other.aiSettings == null || !BeanUtils3.equalsFiltered(this.aiSettings, other.aiSettings, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final AiIntegrationCategoryItem other = (AiIntegrationCategoryItem) obj;
        if (this.aiSettings != other.aiSettings && (this.aiSettings == null || other.aiSettings == null || !this.aiSettings.isEqualTo(other.aiSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hc = super.hashCode();
        hc = hc * 31 + ((this.aiSettings == null) ? 0 : this.aiSettings.hashCode());
        return hc;
    }

    public AiIntegrationCategoryItem() {
        this.aiSettings = new AiSettings2();
    }

    /**
     * Deep-copies aiSettings through the AiSettings2 copy constructor, so the copy can be edited
     * without touching the source; a null stays null.
     */
    public AiIntegrationCategoryItem(final AiIntegrationCategoryItem copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.aiSettings = ((copyFrom.aiSettings == null) ? null : new AiSettings2(copyFrom.aiSettings, null));
    }

    @MethodAnnotation
    protected void copyFields(final AiIntegrationCategoryItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.aiSettings = ((copyFrom.aiSettings == null) ? null : new AiSettings2(copyFrom.aiSettings, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AiIntegrationCategoryItem(this, null);
    }
}
