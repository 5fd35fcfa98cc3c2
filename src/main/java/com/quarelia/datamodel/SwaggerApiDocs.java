/*
 * Supplies the Swagger description of the REST API through one shared instance bound to
 * RestApiSchema.INSTANCE. The title, version and description pieces are read by index from a
 * string table built once in the static initializer. createSwagger fills the info block, taking
 * the description from getDescription, and then adds one operation for each RestEndpoint, keyed by
 * its path prefix. getApiClasses returns the model classes to document, with the classes listed
 * here first and those from ApiDocs after them.
 */
package com.quarelia.datamodel;

import com.quarelia.TokenHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.InheritValueRuleMeta;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.OptionMeta;
import com.quarelia.bean.restapi.OverrideFieldValueMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RuleMeta;
import com.quarelia.bean.restapi.ValidationRuleMeta;
import com.quarelia.bean.restapi.docs.ApiDocs;
import com.quarelia.bean.restapi.docs.DocsRequest;
import com.quarelia.bean.restapi.docs.ParameterDocBuilder;
import com.quarelia.bean.restapi.docs.swagger.Swagger;
import com.quarelia.FieldMeta;

import java.util.LinkedHashSet;
import java.util.Set;

public class SwaggerApiDocs extends ApiDocs {
    /**
     * Filled once by the static initializer below; every text lookup in this class indexes into
     * it.
     */
    private static final String[] TEXT;

    // Decodes the string table: two encoded blocks of length-prefixed chunks
    static {
        String[] texts = new String[7];
        int count = 0;
        String data = "";
        int mask = 1;
        // Only the first chunk's length is set directly; each later length is the char just before
        // its chunk in data, read before pos moves past it.
        int chunkLength = '1';
        int pos = 0;
        boolean secondBlock = false;
        if (data.length() > 0) while (true) {
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key index restarts at zero in every chunk and repeats every seven chars; for
                // example j = 8 gives keyAt 72, and XOR with mask 1 gives 73.
                chars[j] = (char) (chars[j] ^ (mask ^ keyAt(j)));
            }
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            // At the end of the first block the loop switches to the second block with mask 59; at
            // the end of the second block it stops.
            if (pos < data.length()) {
                chunkLength = data.charAt(pos);
                pos++;
            } else if (!secondBlock) {
                secondBlock = true;
                data = "";
                mask = 59;
                chunkLength = '\u0014';
                pos = 0;
            } else {
                break;
            }
        }
        TEXT = texts;
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 106;
            case 1:
                return 72;
            case 2:
                return 71;
            case 3:
                return 18;
            case 4:
                return 6;
            case 5:
                return 103;
            default:
                return 16;
        }
    }

    private SwaggerApiDocs() {super(RestApiSchema.INSTANCE);}

    /**
     * Declared after the static initializer, so TEXT is already filled when this instance is
     * built.
     */
    public static final SwaggerApiDocs INSTANCE = new SwaggerApiDocs();

    @Override
    protected Swagger createSwagger(DocsRequest request) {
        final String flag = TokenHolder.get();
        Swagger swagger = new Swagger();
        swagger.info.title = TEXT[5];
        swagger.info.description = this.getDescription(request);
        swagger.info.version = TEXT[2];

        RestEndpoint[] endpoints = RestEndpoint.endpoints;
        int count = endpoints.length;

        for (int index = 0; index < count; ) {
            RestEndpoint endpoint = endpoints[index];
            swagger.paths.put(endpoint.getPathPrefix(), endpoint.createOperation());
            index++;
            if (flag != null) {
                break;
            }
        }

        if (Bean.getRegistryInstance() == null) {
            TokenHolder.set("");
        }

        return swagger;
    }

    @Override
    protected ParameterDocBuilder getResources() {
        return null;
    }

    @Override
    protected String getDescription(DocsRequest request) {
        // Both paths lose their first character before they are spliced between the fixed pieces
        // TEXT[6], TEXT[4] and TEXT[0].
        String docsPath = ApiDocs.DOCSON_PATH.substring(1);
        String schemaPath = TEXT[3].substring(1);
        return TEXT[6] + docsPath + TEXT[4] + schemaPath + TEXT[0];
    }

    @Override
    protected String getTitle() {
        return TEXT[1];}

    @Override
    protected Set<Class<? extends ReflectiveBean>> getApiClasses(Swagger swagger) {
        // Keeps insertion order, so the classes listed here stay in this order and come before
        // those from ApiDocs; a class that is already present is not added a second time.
        Set<Class<? extends ReflectiveBean>> set = new LinkedHashSet();
        final String flag = TokenHolder.get();
        set.add(ProjectState.class);
        set.add(Workflow.class);
        set.add(Block.class);
        set.add(DataManagerBlockType.class);
        set.add(BlockDocPage.class);
        set.add(BlockInput.class);
        set.add(ConnectorParameter.class);
        set.add(FieldMeta.class);
        set.add(BlockMeta.class);
        set.add(OptionMeta.class);
        set.add(RuleMeta.class);
        set.add(InheritValueRuleMeta.class);
        set.add(ValidationRuleMeta.class);
        set.add(OverrideFieldValueMeta.class);
        set.add(ChoiceMeta.class);
        set.addAll(super.getApiClasses(swagger));
        if (flag != null) {
            Bean.setFlags(new String[1]);
        }
        return set;
    }
}
