/*
 * Converts between the InputParameter bean, whose input index counts from zero, and the
 * InputSwitchOptions node, whose inputID counts from one, in both directions through one shared
 * instance. createOptionsNode adds one and createOperation subtracts one, so a round trip gives
 * back the original index. A static guard value is also kept here, read and written only through
 * computeGuard and setGuard and shared by every caller in the process.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.InputParameter;
import com.quarelia.RuntimeFlags;
import com.quarelia.util.FormatSettings;

public class InputIndexConverter extends AbstractOperationConverter<InputSwitchOptions, InputParameter>
{

    /**
     * The only instance there can be, since the constructor is private.
     */
    public static final InputIndexConverter INSTANCE = new InputIndexConverter();
    
    private InputIndexConverter()
    {
    }

    /** The guard count that InputSelectorSource reads before a read and stores after it. */
    private static int guard;

    public static int computeGuard()
    {
        return guard;
    }

    public static void setGuard(int value)
    {
        guard = value;
    }
    
    @Override
    public AbstractTreeSpec getOperationType()
    {
        return RuntimeFlags.DEFAULT;
    }

    @Override
    public BlockDefinition<InputSwitchOptions> getFactory()
    {
        return InputBlockFactories.FACTORY;
    }

    @Override
    public boolean isOperationType(AbstractDatasetView view)
    {
        return view instanceof com.quarelia.InputParameter;
    }
    
    @Override
    public InputSwitchOptions createOptionsNode(InputParameter bean, FormatSettings fs, Logger2 subLogger)
    {
        // Create options
        InputSwitchOptions options = new InputSwitchOptions();
        
        // Apply (bean index is zero-based, options index is one-based)
        options.inputID = bean.input + 1;
        // Passes the bean's parameter name to the sub-logger together with the inputParamName key.
        subLogger.log(bean.input_parameterName, inputParamName);
        
        return options;
    }

    @Override
    public InputParameter createOperation(InputSwitchOptions options, FormatSettings fs)
    {
        // Create bean
        InputParameter inputParameter = new InputParameter();
        
        // Apply
        inputParameter.input = options.inputID - 1;

        return inputParameter;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Strings
    
    private static final String hiddenChars = "";
    private static final String inputParamName = hiddenChars;
    
}
