package com.quarelia.bean.restapi.docs;

import com.google.gson.JsonObject;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.docs.docson.DocsonSchemaWriter;

/**
 * The description document of an API module that its docs root serves: the schemas of the bean classes registered
 * with the module, as the docson page of {@link ApiDocs} writes them.
 */
public final class VadlDoc2 {

	public static final VadlDoc2 INSTANCE = new VadlDoc2();

	private VadlDoc2() {
	}

	/** The description of the module, written out by {@link Document#toDocument()}. */
	public Document generate(final ApiModule api) {
		return new Document(api);
	}

	/** The description of one module. */
	public static final class Document {

		private final ApiModule api;

		Document(final ApiModule api) {
			this.api = api;
		}

		/** The module's schemas as a JSON document; no base URL is known here, so the types carry no links. */
		public JsonObject toDocument() {
			return new DocsonSchemaWriter(this.api, null).writeSchemas(this.api.getFeatures(ReflectiveBean.class), false);
		}
	}
}
