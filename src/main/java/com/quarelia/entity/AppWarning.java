/*
 * Bean that carries one warning message string. It is built through create or the copy
 * constructor, and it compares, hashes and copies by that single field. fieldsEqual and
 * valuesEqual give the same answer here: both check the reference first and then equals.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AppUiWarning", group = "WelcomeApp")
public class AppWarning extends ReflectiveBean {

    @FieldTagThree
    public String warningMessage;

    public AppWarning() {
    }

    /**
     * Stores the given message as is, including null.
     */
    public static AppWarning create(String warningMessage) {
	AppWarning warning = new AppWarning();
	warning.warningMessage = warningMessage;
	return warning;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, ArgumentHolder filterForNested) {
	final AppWarning other = (AppWarning) obj;
	if (warningMessage != other.warningMessage
		&& (warningMessage == null || other.warningMessage == null || !warningMessage.equals(other.warningMessage))) {
	    return false;
	}
	return true;
    }

    @Override
    @MethodAnnotation
    public boolean valuesEqual(Bean obj) {
	final AppWarning other = (AppWarning) obj;
	if (warningMessage != other.warningMessage
		&& (warningMessage == null || other.warningMessage == null || !warningMessage.equals(other.warningMessage))) {
	    return false;
	}
	return true;
    }

    /**
     * Uses the usual 31-based fold starting from 1, so a null message hashes to 31 and any other
     * message to 31 plus its string hash.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
	return 1 * 31 + (warningMessage == null ? 0 : warningMessage.hashCode());
    }

    /**
     * Strings are immutable, so sharing the reference is a full copy; the marker argument is never
     * read.
     */
    public AppWarning(AppWarning copyFrom, NullResultPolicy marker) {
	warningMessage = copyFrom.warningMessage;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AppWarning copyFrom) {
	warningMessage = copyFrom.warningMessage;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
	return new AppWarning(this, null);
    }
}
