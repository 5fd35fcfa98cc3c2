/*
 * Validator for proportional split options, used through the shared INSTANCE. validate rejects a
 * first output proportion that NumericUtils does not find in range between 0 and 100, createWriter
 * builds a SamplingRoutine for the context, and createResult returns null.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

/**
 * OutputProportionValidator
 */
public class OutputProportionValidator extends OptionValidator {
    public static final OutputProportionValidator INSTANCE;
    
    private static final String message;
    static {
        // Decode the validation message
        char[] cs = "".toCharArray();
        int k = 0;
        if (cs.length > 0) do {
            int x;
            switch (k % 7) {
                case 0: x = 94; break;
                case 1: x = 79; break;
                case 2: x = 47; break;
                case 3: x = 100; break;
                case 4: x = 42; break;
                case 5: x = 34; break;
                default: x = 80; break;
            }
            cs[k] = (char) (cs[k] ^ (90 ^ x));
        } while (++k < cs.length);
        message = new String(cs).intern();
        // INSTANCE is created only after the message it reports has been assigned.
        INSTANCE = new OutputProportionValidator();
    }
    
	@Override
	public void validate(AbstractSplitDataOptions s) throws ContextException {
		// The cast throws ClassCastException if given any other AbstractSplitDataOptions subtype.
		ProportionalSplitOptions options = (ProportionalSplitOptions)s;
			
		try {
			// First output proportion must lie between 0 and 100
			if (!NumericUtils.inRangeExclusive(options.firstOutputProportion.doubleValue(), 0.0, 100.0))
	    		throw new ContextException(message);
		
		} catch (ContextException ex) {
			// wrapException returns the same exception, so it is rethrown unchanged.
			throw wrapException(ex);
		}
	}

	@Override
	public AbstractReader<SplitDataBlockOptions> createWriter(ExecutionContext2<SplitDataBlockOptions> context) {
		return new SamplingRoutine(context);
	}

	@Override
	public FieldSet createResult(SplitDataBlockOptions s) {	
		return null;
	}

	private static ContextException wrapException(ContextException ex) {
		return ex;
	}
}
