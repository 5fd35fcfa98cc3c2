/*
 * Carries display and status data about one project automation schedule: formatted preview and
 * recurrence text, last-run outcome, running state, a configuration error message, the involved
 * block names, the automation type and an id. All nine fields are public and set from outside; the
 * class adds value equality, hashing and copying over exactly those nine. isEqualTo and
 * isEqualToNested apply identical per-field tests, and hashCode mixes the same fields in the same
 * order, so equal instances hash alike.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.scheduler.projectautomation.Flags;

@TypeInfo(value="ProjectAutomationScheduleMeta",
          nameSetType="WelcomeApp")
public class ProjectAutomationScheduleMeta extends ReflectiveBean {

    public String previewText, nextRecurrenceFormatted, lastRecurrenceFormatted;
    /**
     * Boxed, so it has a third state, null, kept distinct from false in both equality and hashing.
     */
    public Boolean lastRunSuccessful;
    /**
     * Primitive, so it defaults to false and cannot be null.
     */
    public boolean isCurrentlyRunning;

    public String invalidConfigurationError;
    public String blockNamesPartOfExecution;

    /**
     * Compared with == and hashed by ordinal(); null equals only null and hashes to 0.
     */
    public Flags automationType;
    public String blockProjectAutomationId;
    
	public ProjectAutomationScheduleMeta() {}

	/**
	 * fieldNullPolicy is not consulted, so this returns exactly what isEqualTo returns.
	 */
	@Override
	@MethodAnnotation
    public boolean isEqualToNested(Bean anotherBean, NullResultPolicy fieldNullPolicy) {
		
		final ProjectAutomationScheduleMeta a = this;
		final ProjectAutomationScheduleMeta b = (ProjectAutomationScheduleMeta)anotherBean;

		// Each String and Boolean test accepts identical references first, which covers both sides
		// null, returns false if only one side is null, and otherwise uses equals; the primitive
		// and Flags fields use == directly, and the first differing field ends the check.
		if (a.previewText != b.previewText && (a.previewText == null || b.previewText == null || !a.previewText.equals(b.previewText))) return false;
		if (a.nextRecurrenceFormatted != b.nextRecurrenceFormatted && (a.nextRecurrenceFormatted == null || b.nextRecurrenceFormatted == null || !a.nextRecurrenceFormatted.equals(b.nextRecurrenceFormatted))) return false;
		if (a.lastRecurrenceFormatted != b.lastRecurrenceFormatted && (a.lastRecurrenceFormatted == null || b.lastRecurrenceFormatted == null || !a.lastRecurrenceFormatted.equals(b.lastRecurrenceFormatted))) return false;
		if (a.lastRunSuccessful != b.lastRunSuccessful && (a.lastRunSuccessful == null || b.lastRunSuccessful == null || !a.lastRunSuccessful.equals(b.lastRunSuccessful))) return false;
		if (a.isCurrentlyRunning != b.isCurrentlyRunning) return false;
		if (a.invalidConfigurationError != b.invalidConfigurationError && (a.invalidConfigurationError == null || b.invalidConfigurationError == null || !a.invalidConfigurationError.equals(b.invalidConfigurationError))) return false;
		if (a.blockNamesPartOfExecution != b.blockNamesPartOfExecution && (a.blockNamesPartOfExecution == null || b.blockNamesPartOfExecution == null || !a.blockNamesPartOfExecution.equals(b.blockNamesPartOfExecution))) return false;
		if (a.automationType != b.automationType) return false;
		if (a.blockProjectAutomationId != b.blockProjectAutomationId && (a.blockProjectAutomationId == null || b.blockProjectAutomationId == null || !a.blockProjectAutomationId.equals(b.blockProjectAutomationId))) return false;
		
        return true;
        
    }

	@Override
	@MethodAnnotation
    public boolean isEqualTo(Bean anotherBean) {
		
		final ProjectAutomationScheduleMeta a = this;
		final ProjectAutomationScheduleMeta b = (ProjectAutomationScheduleMeta)anotherBean;

		if (a.previewText != b.previewText && (a.previewText == null || b.previewText == null || !a.previewText.equals(b.previewText))) return false;
		if (a.nextRecurrenceFormatted != b.nextRecurrenceFormatted && (a.nextRecurrenceFormatted == null || b.nextRecurrenceFormatted == null || !a.nextRecurrenceFormatted.equals(b.nextRecurrenceFormatted))) return false;
		if (a.lastRecurrenceFormatted != b.lastRecurrenceFormatted && (a.lastRecurrenceFormatted == null || b.lastRecurrenceFormatted == null || !a.lastRecurrenceFormatted.equals(b.lastRecurrenceFormatted))) return false;
		if (a.lastRunSuccessful != b.lastRunSuccessful && (a.lastRunSuccessful == null || b.lastRunSuccessful == null || !a.lastRunSuccessful.equals(b.lastRunSuccessful))) return false;
		if (a.isCurrentlyRunning != b.isCurrentlyRunning) return false;
		if (a.invalidConfigurationError != b.invalidConfigurationError && (a.invalidConfigurationError == null || b.invalidConfigurationError == null || !a.invalidConfigurationError.equals(b.invalidConfigurationError))) return false;
		if (a.blockNamesPartOfExecution != b.blockNamesPartOfExecution && (a.blockNamesPartOfExecution == null || b.blockNamesPartOfExecution == null || !a.blockNamesPartOfExecution.equals(b.blockNamesPartOfExecution))) return false;
		if (a.automationType != b.automationType) return false;
		if (a.blockProjectAutomationId != b.blockProjectAutomationId && (a.blockProjectAutomationId == null || b.blockProjectAutomationId == null || !a.blockProjectAutomationId.equals(b.blockProjectAutomationId))) return false;
		
        return true;
        
    }

	@Override
    @MethodAnnotation
    public int hashCode() {
		
		final ProjectAutomationScheduleMeta a = this;
		
		// Each step is result = 31 * result + fieldHash starting from 1, so field order matters:
		// swapping two lines changes every hash value.
		final int prime = 31;
	    int result = 1;

		result = prime * result + ((a.previewText == null) ? 0 : a.previewText.hashCode());
		result = prime * result + ((a.nextRecurrenceFormatted == null) ? 0 : a.nextRecurrenceFormatted.hashCode());
		result = prime * result + ((a.lastRecurrenceFormatted == null) ? 0 : a.lastRecurrenceFormatted.hashCode());
		// Null maps to 0 while Boolean.FALSE hashes to 1237, keeping null and false apart.
		result = prime * result + ((a.lastRunSuccessful == null) ? 0 : a.lastRunSuccessful.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (a.isCurrentlyRunning ? 1231 : 1237);
		result = prime * result + ((a.invalidConfigurationError == null) ? 0 : a.invalidConfigurationError.hashCode());
		result = prime * result + ((a.blockNamesPartOfExecution == null) ? 0 : a.blockNamesPartOfExecution.hashCode());
		result = prime * result + ((a.automationType == null) ? 0 : a.automationType.ordinal());
		result = prime * result + ((a.blockProjectAutomationId == null) ? 0 : a.blockProjectAutomationId.hashCode());
		
		return result;
		
    }

	/**
	 * Every field is assigned directly from b, so the copy holds the same references; the
	 * CopyMarker value is not read.
	 */
	public ProjectAutomationScheduleMeta(ProjectAutomationScheduleMeta b, CopyMarker marker) {
		
		final ProjectAutomationScheduleMeta a = this;
		
        a.previewText = b.previewText;
		a.nextRecurrenceFormatted = b.nextRecurrenceFormatted;
		a.lastRecurrenceFormatted = b.lastRecurrenceFormatted;
		a.lastRunSuccessful = b.lastRunSuccessful;
		a.isCurrentlyRunning = b.isCurrentlyRunning;
		a.invalidConfigurationError = b.invalidConfigurationError;
		a.blockNamesPartOfExecution = b.blockNamesPartOfExecution;
		a.automationType = b.automationType;
		a.blockProjectAutomationId = b.blockProjectAutomationId;
		
	}

	/**
	 * Assigns the same nine fields as the copy constructor; a new field must be added here, in
	 * that constructor, in both equality methods and in hashCode, or copies and comparisons will
	 * disagree.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ProjectAutomationScheduleMeta b) {
		
		final ProjectAutomationScheduleMeta a = this;
		
		a.previewText = b.previewText;
		a.nextRecurrenceFormatted = b.nextRecurrenceFormatted;
		a.lastRecurrenceFormatted = b.lastRecurrenceFormatted;
		a.lastRunSuccessful = b.lastRunSuccessful;
		a.isCurrentlyRunning = b.isCurrentlyRunning;
		a.invalidConfigurationError = b.invalidConfigurationError;
		a.blockNamesPartOfExecution = b.blockNamesPartOfExecution;
		a.automationType = b.automationType;
		a.blockProjectAutomationId = b.blockProjectAutomationId;
		
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// Goes through the copy constructor, so the duplicate starts with every field equal to
		// this one and isEqualTo between them returns true.
		return new ProjectAutomationScheduleMeta(this, null);
	}
	
}
