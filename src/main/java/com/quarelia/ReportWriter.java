package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.quarelia.pub.ActionContext;

/**
 * Reports the element kinds chosen from the file menu and the action fields (those whose kind asks for it, see
 * {@link ElementType2#needsReport()} and {@link ElementType2#isEditable()}) to the program's log.
 */
public class ReportWriter {
	private static final Logger logger = LogManager.getLogger(ReportWriter.class);

	/** Reports a choice made in the given window. */
	public static void write(ActionContext context) {
		logger.info("element chosen in {}", context);
	}

	/** Reports a choice committed to the action field with the given source key. */
	public static void write(String sourceKey) {
		logger.info("element chosen for {}", sourceKey);
	}
}
