/*
 * Converts a batch analysis request into an output holding one compiled node per input, handing
 * each input to the formula compiler according to its concrete subtype. convertAll walks the
 * request's inputs in order and calls convertInput for each one, appending the result to a fresh
 * output. A static guard value, read once before the loop, can stop the batch after its first
 * input. A null input aborts the whole batch with a validation exception.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

public class ConverterUtil {
	

		public static FormulaAnalysesOutput convertAll(FormulaAnalysisRequest formulaAnalysisRequest) throws ValidatingRestException{
			
			int guardValue = getGuard();
			FormulaAnalysesOutput compiledAnalyses = new FormulaAnalysesOutput();
			for (FormulaAnalysisInput3 input : formulaAnalysisRequest.inputs) {
				
				// A null entry aborts the batch, and nodes already compiled for earlier entries
				// are dropped because the output object is never returned.
				if(input==null) throw new ValidatingRestException(lookupText);
				
				FormulaAnalysisNode compiled = convertInput(input);
				compiledAnalyses.outputs.add(compiled);
				// The guard is read once before the loop, so any nonzero value limits the output
				// to at most one node.
				if (guardValue != 0) break;
			}
			
			return compiledAnalyses;
		}
		
		public static FormulaAnalysisNode convertInput(FormulaAnalysisInput3 formulaAnalysisInput) throws ValidatingRestException {
			
			FormulaAnalysisNode analysisNode=null;
			
			// The subtypes are tested in order. An input matching neither one throws an unchecked
			// UnsupportedOperationException rather than a validation exception.
			if(formulaAnalysisInput instanceof FormulaAnalysisInput) {
				
				FormulaAnalysisInput formulaAnalysis = (FormulaAnalysisInput) formulaAnalysisInput;
				analysisNode = FormulaCompiler.compileFormula(formulaAnalysis);
				return analysisNode;
			}
			
			if(formulaAnalysisInput instanceof FormulaMeasureAnalysisInput) {
				
				FormulaMeasureAnalysisInput measureAnalysis =(FormulaMeasureAnalysisInput)formulaAnalysisInput;
				analysisNode= FormulaCompiler.compile(measureAnalysis);
				return analysisNode; 	
			}
			
			throw new UnsupportedOperationException();
		}
	
		private static int guard;
	    static { if (guardCode() == 0) setGuard(86); }

		public static void setGuard(int guard) { ConverterUtil.guard = guard; }

		public static int getGuard() { return guard;}
		
		/**
		 * Returns 10 while guard is 0 and 0 otherwise. At class initialisation guard is still 0,
		 * so the static block does not call setGuard and guard keeps that value until setGuard is
		 * called.
		 */
		public static int guardCode() {

			int j =0;
			if (guard == 0)
				{j =10;}
			return j;
		}
		
		/**
		 * Assigned exactly once by the static block below, from the transformed character buffer,
		 * then interned.
		 */
		private static final String lookupText ;
		// Decodes the message used when an input is missing
		static {
		    char[] buf_ = "".toCharArray();
		    int i = 0;
		    if (buf_.length > 0) do {

		        // Each character is XORed with 82 and with a constant chosen by its index modulo
		        // 7, so the same position in each 7-character cycle gets the same mask.
		        switch ( i%7) {
		        case 0:
		            buf_[i] = (char)(109 ^ (82 ^ (int)buf_[i]));
		                break;
		        case 1:
		            buf_[i] = (char)(63 ^ (82 ^ (int)buf_[i]));
		                break;
		        case 2:
		            buf_[i] = (char)(99 ^ (82 ^ (int)buf_[i]));
		                break;
		        case 3:
		            buf_[i] = (char)(95 ^ (82 ^ (int)buf_[i]));
		                break;
		        case 4:
		            buf_[i] = (char)(108 ^ (82 ^ (int)buf_[i]));
		                break;
		        case 5:
		            buf_[i] = (char)(122 ^ (82 ^ (int)buf_[i]));
		                break;
		        default:
		            buf_[i] = (char)(76 ^ (82 ^ (int)buf_[i]));
		                break;
		        }
		        i++;
		    } while (i < buf_.length);
		    lookupText = new String(buf_).intern();
		}
}
