package com.quarelia.datamodel;

import com.azure.ai.openai.OpenAIAsyncClient;
import com.azure.ai.openai.OpenAIClient;
import com.quarelia.Project;

/**
 * Creates runnables and handles that work with OpenAI clients, in both synchronous and
 * asynchronous forms.
 */
public interface AiRunnableFactory {

    /**
     * Returns a runnable using an asynchronous client.
     *
     * @param pClient    the OpenAI client
     * @param pActions   the action registry
     * @param pTools     the tool registry
     * @param pSymbol    the symbol information
     * @param pCallbacks the callback builder
     * @param pProject   the project
     * @param pSessionId the session ID
     * @return the runnable
     */
    Runnable createAsyncRunnable(OpenAIAsyncClient pClient, ActionRegistry pActions, ToolRegistry pTools, SymbolInfo pSymbol, CallbackBuilder pCallbacks, Project pProject, String pSessionId);

    /**
     * Returns a runnable using a synchronous client.
     *
     * @param pClient    the OpenAI client
     * @param pActions   the action registry
     * @param pTools     the tool registry
     * @param pSymbol    the symbol information
     * @param pCallbacks the callback builder
     * @param pProject   the project
     * @param pSessionId the session ID
     * @return the runnable
     */
    Runnable createRunnable(OpenAIClient pClient, ActionRegistry pActions, ToolRegistry pTools, SymbolInfo pSymbol, CallbackBuilder pCallbacks, Project pProject, String pSessionId);


    /**
     * Returns a handle using an asynchronous client.
     *
     * @param pClient    the OpenAI client
     * @param pActions   the action registry
     * @param pTools     the tool registry
     * @param pSymbol    the symbol information
     * @param pSessionId the session ID
     * @return the handle
     */
    DatasetBinding createAsyncHandle(OpenAIAsyncClient pClient, ActionRegistry pActions, ToolRegistry pTools, SymbolInfo pSymbol, String pSessionId);

    /**
     * Returns a handle using a synchronous client.
     *
     * @param pClient    the OpenAI client
     * @param pActions   the action registry
     * @param pTools     the tool registry
     * @param pSymbol    the symbol information
     * @param pSessionId the session ID
     * @return the handle
     */
    DatasetBinding createHandle(OpenAIClient pClient, ActionRegistry pActions, ToolRegistry pTools, SymbolInfo pSymbol, String pSessionId);

    AxisOptions getConfig();
}
