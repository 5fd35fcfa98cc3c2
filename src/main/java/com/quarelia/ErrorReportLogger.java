/*
 * Builds one structured log record per RequestBuilder it receives and writes it through a shared
 * logger. The static block gets the logger first and then runs reportStartup, which relies on it.
 * reportStartup and the constructor both call lookupVersion and print to standard error regardless
 * of log level. The accept method copies the action's model, names and texts into a LogRecord, and
 * turns non-null type and value objects into strings through describeObject, before logging the
 * record.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.ApiException2;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ErrorReportLogger implements ResultCallback2 {

	/**
	 * Assigned only in the static block, before reportStartup runs, so the log call at the end of
	 * reportStartup sees it set.
	 */
	private static Logger logger;
	private static final boolean enabled = true;	
	private static final String[] strings =  {"".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };
	/**
	 * Fixed once at class load as the load time minus 604800000 ms, which is seven days.
	 */
	private static final long cutoffTime = System.currentTimeMillis() - 604800000L;

	   
    static {
   		logger = LoggingSetup.getLogger(strings[0]);
   		reportStartup();
    }
    
    /**
     * Stops silently when no version string is found, and after printing a message when the
     * resource check throws IOException. Only when both succeed does it log a template record.
     */
    private static void reportStartup() {
    	
    	String versionInfo = lookupVersion();
    	if (versionInfo == null) {
    		return;
    	}
    	System.err.println(strings[2] + versionInfo); // always in stderr no matter the loglevel
    	
    	try {
			ResourceLoader2.get(versionInfo).check();
		} catch (IOException e) {
			System.err.println(strings[3] + versionInfo); // always in stderr no matter the loglevel
	    	return;
		}
		
    	LogRecord record = LogRecord.template();
		LogHelper.log(versionInfo, logger, record, 1, 100, Level.INFO);
	}

	/**
	 * Returns null when the resource is not found; otherwise returns its location with a fixed
	 * suffix appended.
	 */
	private static String lookupVersion() {
		Resource jarFile = ResourceHub.find(strings[5]);
		if (jarFile == null) {
			return null;
		}
		return jarFile.getLocation() + strings[4];
	}

	private final TimestampSource clock;
    
    private final String source;

    /**
     * Creates a reporter for the given source and timestamp generator.
     */
    public ErrorReportLogger(String source, TimestampSource clock) {
        this.source = source;
        this.clock = clock;
        
        // When lookupVersion returns null, string concatenation prints the literal text "null".
        System.err.println(strings[1] + lookupVersion());

    }

    /**
     * Returns a human-readable description of the given object.
     */
    private String describeObject(Object o) {
    	// Consumer instances are reported by class name only. Other types get a JSON form only if
    	// ConverterFactory accepts their class.
    	if (o instanceof Consumer) {
    		return o.getClass().getName();
    	}
    	try {
    		ConverterFactory.converterFor(o.getClass());
    	} catch (ApiException2 e) {
    		return o.getClass().getName();
    	}
    	return JsonUtil.serialize(JsonBinder.plainInstance.toJsonTree(o), true, true);
    }

    /**
     * Logs the details of this action.
     */
    @Override
    public void accept(RequestBuilder action) {
    	    	
    	LogRecord record = new LogRecord();

    	long currentTime = clock.currentTime();
    	
    	// At or after the cutoff, the text comes from the current system date rather than from the
    	// clock's value; earlier values, such as 0, are written as the raw number ("0").
    	record.timestamp = currentTime >= cutoffTime ? DateFormatCache.timestampFormat().format(new Date()) : "" + currentTime ;
        record.source = source;

        record.model = Objects.toString((action.getModel()));
        
        record.name = action.getName();

        record.label = action.getLabel();

        record.description = action.getDescription();

        record.title = action.getTitle();
        
        // Null types and values are skipped, so those record fields keep their defaults.
        if (action.getInputType() != null) {
        	record.inputType = describeObject(action.getInputType());
        }
        
  
        if (action.getOutputType() != null) {
        	record.outputType = describeObject(action.getOutputType());
        }

        if (action.getDefaultValue() != null) {
        	record.defaultValue = describeObject(action.getDefaultValue());
        }
                     
        if (action.getCurrentValue() != null) {
        	record.currentValue = describeObject(action.getCurrentValue());
        }

        if(enabled) {
        	logger.info(record);
        }
    }
    
}
