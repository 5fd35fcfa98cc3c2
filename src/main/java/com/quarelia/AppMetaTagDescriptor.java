/*
 * Turns the inherited nameBased and propertyBased tag collections into one text, keeping one tag
 * per case-insensitive key. It also provides the copy members the bean framework calls; with no
 * fields of its own, copying goes entirely to the superclass.
 */
package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Locales;

@ComponentTypeAnnotation
@TypeInfo(group = "CommonApi", value = "ProjectListAppMetaTagDescriptor")
@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE)
public class AppMetaTagDescriptor extends AbstractMetaTagAppDescriptor<ProjectMetaTagDescriptor> {

    public AppMetaTagDescriptor() {
    }

    public String buildMetaTags() {
        StringBuilder metaDescriptor = new StringBuilder();
        Map<String, MetaNameBasedTag> nameTags = new LinkedHashMap<>();
        // Tags without content are dropped. Keys are lowercased with Locales.CASE_CONVERSION, so
        // "Description" and "description" collapse into one entry: the later tag replaces the
        // value, but the LinkedHashMap keeps the first tag's position.
        nameBased.forEach(m -> {
            if (m.hasContent()) {
                nameTags.put(m.name.toLowerCase(Locales.CASE_CONVERSION), m);
            }
        });
        Map<String, PropertyFilter> propertyTags = new LinkedHashMap<>();
        propertyBased.forEach(m -> {
            if (m.hasContent()) {
                propertyTags.put(m.property.toLowerCase(Locales.CASE_CONVERSION), m);
            }
        });

        // All name tags are written before any property tag, whatever the order of the source
        // lists.
        appendNameTags(metaDescriptor, nameTags.values());
        appendPropertyTags(metaDescriptor, propertyTags.values());

        return metaDescriptor.toString();
    }

    /**
     * Copies only superclass state, since this class declares no fields; deepCopy reaches it with
     * a null marker.
     */
    public AppMetaTagDescriptor(AppMetaTagDescriptor copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedMember
    protected void copyMetaTagDescriptorFrom(AppMetaTagDescriptor copyFrom) {
        super.assignFrom(copyFrom);
    }

    @Override
    @GeneratedMember
    public BaseBean deepCopy() {
        return new AppMetaTagDescriptor(this, null);
    }
}
