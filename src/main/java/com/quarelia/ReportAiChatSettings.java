/*
 * Holds two optional per-report strings for an AI chat feature: a custom prompt and an initial
 * message for an Instant Dashboard report. The RestApiSpec marks both fields read-only under the
 * REST path it names, and each ColumnSpec gives its field a visible column with a label,
 * description and order value. Equality, hashing and copying work field by field on the two
 * strings. Because strings are immutable, copies can share them without one instance ever changing
 * the other's text.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.entity.AdminCategoryItem;

@RestApiSpec({
        @ApiInfo(
            path = "Report Ninja", 
            value = {
                    @RestApiTypeDoc(params = {
                         @RestMethodOptions(value = "customPrompt", readOnly = true),
                    }),
                    @RestApiTypeDoc(params = {
                         @RestMethodOptions(value = "instantDashboardInitialMessage", readOnly = true),
                    })
            }
       )
})
@TypeInfo(value = "ReportAiChatSettings", group = "ProjectModel")
public class ReportAiChatSettings extends ReflectiveBean {

    // Optional in the REST spec, and null after default construction.
    @ColumnSpec(visible = true, order = 6, label = "Custom prompt", description = "Customised system prompt. Appended to the built-in prompt to tailor the AI's personality or to add context.", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String customPrompt;

    // Its ColumnSpec order value 3 is lower than the custom prompt's 6, though the two fields are
    // declared in the reverse order.
    @ColumnSpec(visible = true, order = 3, label = "Instant Dashboard initial message", description = "For an Instant Dashboard report: the initial instruction the AI acts on when the report first opens (e.g. \"Build a sales overview grouped by region\"). Leave blank to inherit the default. Overrides the integration-level setting for this report only.", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String instantDashboardInitialMessage;

    public ReportAiChatSettings() {
        // These explicit nulls match the Java defaults, so any two freshly built instances compare
        // equal.
        this.customPrompt = null;
        this.instantDashboardInitialMessage = null;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
        final ReportAiChatSettings base = (ReportAiChatSettings)obj;
        // The identity check lets two nulls, or the same string object, pass at once; if only one
        // side is null the fields differ; otherwise String.equals decides.
        if (this.customPrompt != base.customPrompt && (this.customPrompt == null || base.customPrompt == null || !this.customPrompt.equals(base.customPrompt))) {
            return false;
        }
        if (this.instantDashboardInitialMessage != base.instantDashboardInitialMessage && (this.instantDashboardInitialMessage == null || base.instantDashboardInitialMessage == null || !this.instantDashboardInitialMessage.equals(base.instantDashboardInitialMessage))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj) {
        final ReportAiChatSettings base = (ReportAiChatSettings)obj;
        if (this.customPrompt != base.customPrompt && (this.customPrompt == null || base.customPrompt == null || !this.customPrompt.equals(base.customPrompt))) {
            return false;
        }
        if (this.instantDashboardInitialMessage != base.instantDashboardInitialMessage && (this.instantDashboardInitialMessage == null || base.instantDashboardInitialMessage == null || !this.instantDashboardInitialMessage.equals(base.instantDashboardInitialMessage))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final String[] flags = AdminCategoryItem.getRegisteredNames();
        final int prime = 31;
        int result = 1;
        // Example: with both fields null the result is (1 * 31 + 0) * 31 + 0 = 961.
        result = prime * result + ((this.customPrompt == null) ? 0 : this.customPrompt.hashCode());
        result = prime * result + ((this.instantDashboardInitialMessage == null) ? 0 : this.instantDashboardInitialMessage.hashCode());
        if (flags != null) {
            Bean.setFlags(new String[1]);
        }
        return result;
    }

    public ReportAiChatSettings(final ReportAiChatSettings base, final ArgumentHolder ah) {
        AdminCategoryItem.getRegisteredNames();
        // The copy shares the String references, which is enough because strings cannot be
        // modified.
        this.customPrompt = base.customPrompt;
        this.instantDashboardInitialMessage = base.instantDashboardInitialMessage;
        if (Bean.getFlags() == null) {
            AdminCategoryItem.setRegisteredNames(new String[2]);
        }
    }

    @MethodAnnotation
    protected void copyFields(final ReportAiChatSettings base) {
        // Same two assignments as the copy constructor, applied to an instance that already
        // exists.
        this.customPrompt = base.customPrompt;
        this.instantDashboardInitialMessage = base.instantDashboardInitialMessage;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null second argument is accepted because the copy constructor reads only from base.
        return new ReportAiChatSettings(this, null);
    }

}
