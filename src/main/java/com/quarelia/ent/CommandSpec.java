package com.quarelia.ent;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpResponse2;

import java.util.function.Function;

/**
 * What one request to the {@link ViewContext} page asks for: the bean type whose description is shown, the rule
 * flags whose schemas are listed, the referenced entity's id and the entity loaded for it, whether its metadata
 * is included, and the call that asks the server for a resource that is not at hand.
 */
final class CommandSpec {

    final String beanType;
    final String rules;
    final String command;
    final Bean entity;
    final boolean includeMetadata;
    final Function<String, HttpResponse2> callServer;

    CommandSpec(final String beanType, final String rules, final String command, final Bean entity, final boolean includeMetadata, final Function<String, HttpResponse2> callServer) {
        this.beanType = beanType;
        this.rules = rules;
        this.command = command;
        this.entity = entity;
        this.includeMetadata = includeMetadata;
        this.callServer = callServer;
    }
}
