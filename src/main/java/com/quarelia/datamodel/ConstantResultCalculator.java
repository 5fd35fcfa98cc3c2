/*
 * Builds the result by stepping from the function's centre until the step budget in index is used
 * up or converged is set. Any step that yields a NaN or infinite entry throws DataException2. A
 * static flag shared by all instances decides whether a call runs every step or stops after the
 * first. Column access is not supported.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import java.util.Arrays;

public class ConstantResultCalculator<FUNCTION extends TypedDataSource> extends AbstractStepModel<FUNCTION> {
    public ConstantResultCalculator(FunctionSource<FUNCTION> function) {
        super(function);
    }

    @Override
    public DenseMatrix2 createResult() {
        boolean y = getInitialized();
        DenseMatrix2 newestVector = function.getCentre();
        // Each step takes the previous vector as input. If index is zero or converged is already
        // set, the centre itself is returned.
        for (int i = 0; i < index && !converged; i++) {
            newestVector = step(newestVector);

            // Check whether there are non-finite values (NaN or +/-Infinity)
            if (Arrays.stream(newestVector.toFlatArray()).anyMatch(d -> !Double.isFinite(d))) {
                throw new DataException2();
            }

            // When the flag read at the start is false, the loop ends after one step.
            if (!y) {
                break;
            }
        }

        // Without a registry instance the flag flips on each call. For example, the first call
        // sees true, runs all steps and clears the flag; the next call runs one step and sets it
        // again.
        if (Bean.getRegistryInstance() == null) {
            setInitialized(false == y);
        }

        return newestVector;
    }

    /** The guard that createResult reads before its loop: while it is set, the loop runs all its steps. */
    private static boolean initialized = true;

    public static boolean getInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    @Override
    public VectorStatsResult getColumn(int col) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    private static final String unsupportedMessage;

    // Decodes the message string.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (103 ^ mask(index)));
            index++;
        } while (index < chars.length);
        unsupportedMessage = new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 40;
            case 1:
                return 97;
            case 2:
                return 112;
            case 3:
                return 69;
            case 4:
                return 70;
            case 5:
                return 22;
            default:
                return 77;
        }
    }

}
