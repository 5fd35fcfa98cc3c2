package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.util.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class CommandProcessTask extends ProcessTask<ExecutableProcessDefinition> {

    public CommandProcessTask(ExecutableProcessDefinition executable, ResultBuilder2 config, Map<String, String> environment, boolean verbose) throws ContextException {
        super(executable, config, environment, verbose);
    }

    @Override
    protected Process startProcess() throws ContextException, IOException {

        String[] cmd = executable.commandFor((PrimaryProcessor) config.getScript());

        ResultBuilder2 c = (ResultBuilder2) config;

        /* Copy the command when the connection settings carry an environment modifier */
        if (c.connection.source != null) {
            cmd = new ArrayList<>(Arrays.asList(cmd)).stream().toArray(String[]::new);
        }

        // Create ProcessBuilder
        ProcessBuilder pb = new ProcessBuilder(cmd);


        // Set working directory
        pb.directory(config.getQuaternaryPool().getWorkingDirectory().toFile());

        // Modify the environment variables, if necessary
        Map<String, String> env = pb.environment(); // Returns a modifiable map we can add ENV var to (env was already initialised with settings from the host environment)

        // Let the connection settings apply environment overrides
        if(c.legacyMode) {
            c.connection.source.fillProperties(env);
        }
        env.putAll(environment);

        // Launch process
        process = pb.start();
        return process;
    }

    @Override
    protected DisplayRange createResult(
        int exitCode, String stdout, String stderr, boolean verbose) {
        if (exitCode == 0 || TextUtils.isBlank(stderr)) { // Success is indicated by a zero exit code or no output in the standard error

            return new ConnectionRef(
                config.getOutput(),
                stdout,
                stderr);

        } else {
            if (verbose)
                return new ErrorResult2(stdout, stderr);

            return new ErrorResult3(stdout, stderr); // Script failed, with explanation in stderr, so need to show error message
        }
    }
}
