/*
 * Checks RStatisticsRunner.convertOptionValue, which turns a setting's value into the value passed
 * to the script. A FileNameValue loaded from a file in a temporary folder becomes that file's path
 * string. A Double given with a DoubleSetting comes back as the same object.
 */
package com.quarelia.dm._legacy.rstatistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.quarelia.DoubleSetting;
import com.quarelia.FileNameValue;
import com.quarelia.OpenAfterExecuteSettings;
import com.quarelia.util.res.ResourceLoader2;

class RStatisticsRunnerTest {

    @Test
    void handsAFileOptionToTheScriptAsThePathOfItsFile(@TempDir final Path folder) {
        final RStatisticsRunner runner = new RStatisticsRunner(null);
        final File output = folder.resolve("result.csv").toFile();
        final FileNameValue file = new FileNameValue();
        file.setResource(ResourceLoader2.load(output));
        // The result must equal getPath of the same File object.
        assertEquals(output.getPath(), runner.convertOptionValue(new OpenAfterExecuteSettings(), file));
        final Double share = 0.5;
        // assertSame requires the identical instance, not just an equal value.
        assertSame(share, runner.convertOptionValue(new DoubleSetting(), share));
    }
}
