package com.quarelia.dm;

import com.quarelia.datamodel.LookupResolver;
import com.quarelia.datamodel.SqlHelper;
import com.quarelia.datamodel.ParamTemplate;
import com.quarelia.ContextSupplier;
import com.quarelia.datamodel.ChunkSource;

public class TemplateEvaluator {
    
    /**
     * Returns the incoming template text with its parameters replaced by their evaluated values.
     * 
     * @param templateAsString The template
     * @return a string
     * @throws com.quarelia.EvaluationException 
     */
    public static String evaluate(String templateAsString, com.quarelia.ComponentIcon requestor, com.quarelia.queryapi.AbstractDialect dq, ContextSupplier contextSupplier) throws com.quarelia.EvaluationException {
    	try {
    		return evaluateInContext(null, null, templateAsString, requestor, dq, contextSupplier);
    	} catch (com.quarelia.EvaluationException ex) { throw ex;
    		
    	} catch (RuntimeException ex) { throw ex;
    		
		} catch (Exception ex) {
			com.quarelia.util.ErrorReporter3.reportException(ex);
			throw new IllegalStateException(ex);
		}
    }

    /**
     * Returns the incoming template text with its parameters replaced by their evaluated values.
     * 
     * @param id
     * @param source
     * @param templateAsString The template
     * @return a string
     * @throws com.quarelia.EvaluationException 
     */
    public static String evaluateInContext(Integer id, ChunkSource source, String templateAsString, com.quarelia.ComponentIcon requestor, com.quarelia.queryapi.AbstractDialect dq, ContextSupplier contextSupplier) throws com.quarelia.EvaluationException, Exception {
        
    	ParamTemplate template = ParamTemplate.parse(templateAsString);
    	
    	// no need to do anything further if template contains no params
    	if (!template.hasAnyParam()) return templateAsString;
    	
    	SqlHelper.validateParameters(template);
    	
        if (template.hasInputParams())
        	template = LookupResolver.resolveValue(id, source, template, requestor);
        if (template.hasAppParams()) {
        	template = AppParamResolver.resolve(null, contextSupplier.get(), contextSupplier.createContext(), template, requestor, dq);
        }
        
    	return template.toFinalText();
    }

}
