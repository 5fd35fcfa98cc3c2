/*
 * Builds the executor for a block's execution context, and supports only execution modes whose
 * isDocker() is true. For such a mode it takes the environment from the shared TransactionService
 * and registers the options reference with the model registry. It then runs requireDockerSupport
 * and requireNotDisabled and builds a RoutineExecutor from the context, a TextUtils, a language
 * task and a new ExecutionContext. Any other mode raises an IllegalArgumentException whose message
 * is the mode followed by a fixed suffix.
 */
package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.util.ContextException;
import com.quarelia.util.ContextualException;

public abstract class ExecutionFactory extends AbstractExecution<BlockData, ExecutionState> {

    private static final String modeErrorSuffix;

    static {
        // Builds the suffix once at class load: each char is XORed with 96 XORed with a key chosen
        // by its index modulo 7, and the result is interned.
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int key;
            switch (i % 7) {
                case 0: key = 93; break;
                case 1: key = 33; break;
                case 2: key = 113; break;
                case 3: key = 71; break;
                case 4: key = 105; break;
                case 5: key = 90; break;
                default: key = 121; break;
            }
            chars[i] = (char) (chars[i] ^ (96 ^ key));
            i++;
        } while (i < chars.length);
        modeErrorSuffix = new String(chars).intern();
    }

    public ExecutionFactory(ExecutionContext2 context) {
        super(context);
    }

    public static ExecutionFactory create(ExecutionContext2<? extends BlockData> context) throws ContextException, ContextualException {
        final BlockData options = context.getOptions2();
        if (options.executionMode.isDocker())  {

            // extract execution environment
            final TransactionService transactionService = TransactionService.getInstance();
            final ExecutionEnvironment environment = transactionService.getEnvironment();

            // register the options with the environment
            ModelRegistry.instance.register(context.getOptionsRef(), environment);

            // check docker
            transactionService.requireDockerSupport(environment);
            // Both checks run after the options are registered, so a failing check still leaves
            // them registered.
            transactionService.requireNotDisabled(environment);

            // create execution context
            ExecutionContext context1 = ExecutionContext.create(context);

            // The same ExecutionContext instance goes to both the language task and the executor.
            return new RoutineExecutor(
                    context,
                    new TextUtils(transactionService, options, environment),
                    options.languageOptions.createLanguage().createTask(environment, transactionService, context1),
                    transactionService,
                    context1
            );
        } else {
            throw new IllegalArgumentException(context.getOptions2().executionMode + modeErrorSuffix);
        }
    }
}
