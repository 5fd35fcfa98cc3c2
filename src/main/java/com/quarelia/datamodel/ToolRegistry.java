/*
 * Collects operations as tools and turns them into Azure OpenAI tool or function definitions,
 * wrapping each one in a new ToolDefinitionFactory on every call. Adders return this for chaining.
 * functionName is stored alongside the tools but is not used when building definitions. Each
 * output list is a new ArrayList in the same order as tools.
 */
package com.quarelia.datamodel;

import com.azure.ai.openai.models.ChatCompletionsToolDefinition;
import com.azure.ai.openai.models.FunctionDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ToolRegistry {

    /**
     * Public and mutable, so callers may also edit it directly; each getter reads its current
     * contents at call time.
     */
    public List<Operation2> tools = new ArrayList<>();

    public String functionName = null;

    public List<ToolDefinitionFactory> getFunctions() {
        // Returns the factories themselves, for callers that need both definition kinds from the
        // same wrapper.
        return tools.stream().map(ToolDefinitionFactory::new).collect(Collectors.toCollection(ArrayList::new));
    }

    public List<ChatCompletionsToolDefinition> getToolDefinitions() {
        return tools.stream().map(ToolDefinitionFactory::new).map(ToolDefinitionFactory::getToolDefinition).collect(Collectors.toCollection(ArrayList::new));
    }

    public List<FunctionDefinition> getFunctionDefinitions() {
        return tools.stream().map(ToolDefinitionFactory::new).map(ToolDefinitionFactory::getFunctionDefinition).collect(Collectors.toCollection(ArrayList::new));
    }

    public ToolRegistry addTool(Operation2 tool) {
        tools.add(tool);
        return this;
    }

    public ToolRegistry setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Joins the tool names with a table separator and appends functionName, which prints as
        // null when unset.
        sb.append(lookupStrings[0] + tools.stream().map(Operation2::getName).collect(Collectors.joining(lookupStrings[2])) + lookupStrings[1] + functionName + "");
        return sb.toString();
    }
    private static final String[] lookupStrings;
    // decodes the string table: chunks prefixed by their length, each char masked by position
    static {
        String s = "";
        String[] a = new String[3];
        int i_a = 0;
        int len = '\u0016';
        if (!s.isEmpty()) for (int pos = 0;;) {
            char[] a2 = s.substring(pos, pos + len).toCharArray();
            for (int i2 = 0; i2 < a2.length; i2++) {
                a2[i2] ^= 105 ^ (i2 % 7 != 0  ?  i2 % 7 != 1  ?  i2 % 7 != 2  ?  i2 % 7 != 3  ?  i2 % 7 != 4  ?  i2 % 7 != 5  ?  16  :  41  :  62  :  1  :  115  :  53  :  54);
            }
            a[i_a++] = new String(a2).intern();
            pos += len;
            if ( pos >= s.length() )  break;
            len = s.charAt(pos++);
        }
        lookupStrings = a;
    }
}
