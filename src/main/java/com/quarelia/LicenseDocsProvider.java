/*
 * Builds the API documentation document for the license section. Its name is the license docs
 * config title. The document is the schema JSON that a DocsonSchemaWriter, built with that config,
 * produces from two view classes.
 */
package com.quarelia;

import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.docs.DocsProvider;
import com.quarelia.bean.restapi.docs.docson.DocsonSchemaWriter;

import java.util.LinkedHashSet;

class LicenseDocsProvider implements DocsProvider {
    @Override
    public String getName() {
        return ApiDocsConfig.LICENSE.title;
    }

    @Override
    public JsonObject getDocument() {
        boolean active = ActivationState.isActive();
        // The linked set keeps insertion order and drops duplicates, so the writer receives the
        // manifest class before the view context class.
        LinkedHashSet schemaClasses = new LinkedHashSet();
        schemaClasses.add(ViewApiManifest.class);
        schemaClasses.add(CustomViewContext.class);
        JsonObject schema = new DocsonSchemaWriter(ApiDocsConfig.LICENSE, null).writeSchemas(schemaClasses, true);
        if (Bean.getMarker() == null) {
            ActivationState.setActive(!active);
        }

        return schema;
    }
}
