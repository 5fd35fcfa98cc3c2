/*
 * Wraps one Operation2 and exposes it to the Azure OpenAI client as a tool or a function
 * definition, built from the operation's name, description and a JSON Schema for its parameter
 * class. The schema comes from the Jackson JSON Schema generator with vanilla draft 4 settings and
 * is serialised into BinaryData. Both definition getters rebuild the schema on every call, and
 * execute passes a table source straight to the operation.
 */
package com.quarelia.datamodel;

import com.azure.ai.openai.models.ChatCompletionsFunctionToolDefinition;
import com.azure.ai.openai.models.ChatCompletionsFunctionToolDefinitionFunction;
import com.azure.ai.openai.models.FunctionDefinition;
import com.azure.core.util.BinaryData;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.kjetland.jackson.jsonSchema.JsonSchemaConfig;
import com.kjetland.jackson.jsonSchema.JsonSchemaGenerator;

public class ToolDefinitionFactory {
    /**
     * Captured once at construction; getName returns this copy, while the definition builders ask
     * the tool again.
     */
    private final String name;
    private final Operation2 tool;

    public ToolDefinitionFactory(Operation2 tool) {
        name = tool.getName();
        this.tool = tool;
    }

    /**
     * Builds a fresh ObjectMapper and generator on each call, so schemas are never cached between
     * definitions.
     */
    private static BinaryData buildSchema(Class<?> type) {
        ObjectMapper mapper = new ObjectMapper();
        JsonSchemaConfig config = JsonSchemaConfig.vanillaJsonSchemaDraft4();

        return BinaryData.fromObject(new JsonSchemaGenerator(mapper, config).generateJsonSchema(type));
    }

    /**
     * Chat completions tool form: the same name, description and schema as
     * buildFunctionDefinition, wrapped as a function tool.
     */
    private static ChatCompletionsFunctionToolDefinition buildToolDefinition(Operation2 tool) {
        ChatCompletionsFunctionToolDefinitionFunction function = new ChatCompletionsFunctionToolDefinitionFunction(tool.getName())
            .setDescription(tool.getDescription());
        function = function.setParameters(buildSchema(tool.getParametersClass()));
        return new ChatCompletionsFunctionToolDefinition(function);
    }

    private static FunctionDefinition buildFunctionDefinition(Operation2 tool) {
        return new FunctionDefinition(tool.getName())
            .setDescription(tool.getDescription())
            .setParameters(buildSchema(tool.getParametersClass()));
    }

    public Operation2 getTool() {
        return tool;
    }

    public String getName() {
        return name;
    }

    public ChatCompletionsFunctionToolDefinition getToolDefinition() {
        return buildToolDefinition(tool);
    }

    public FunctionDefinition getFunctionDefinition() {
        return buildFunctionDefinition(tool);
    }

    public Item2 execute(TableSource2 ts) {
        return tool.execute(ts);
    }

}
