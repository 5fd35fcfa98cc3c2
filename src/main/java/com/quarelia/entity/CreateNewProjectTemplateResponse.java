/*
 * Holds four strings, a list of names and a boolean flag as a bean with field-by-field equality,
 * hashing and copying. Both equality methods compare each string with equals after a reference and
 * null check and compare the flag directly. They send the list through BeanEquality.getField, and
 * the nested form adds the caller's policy. hashCode folds in every field in declaration order and
 * may also update HashCodeCounter. Copying shares the immutable strings, and the list comes from
 * ListCopier.copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "CreateNewProjectTemplateResponse", group = "WelcomeApp")
public class CreateNewProjectTemplateResponse extends ReflectiveBean {

    @FieldTagThree
    public String createNewProject_projectStorageId;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> pinnedBlockNames;

    public String autoOpenBlock;

    @FieldTagThree
    public String pathToOpen;

    public boolean successful;

    public String userMessage;

    public CreateNewProjectTemplateResponse() {
        // Only the list is initialised: the strings start as null and successful as false, so a
        // default instance has a non-null empty list.
        this.pinnedBlockNames = new ArrayList<String>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {

        // The cast throws ClassCastException for an obj of another type, and a null obj throws
        // NullPointerException on the first field read.
        CreateNewProjectTemplateResponse data = (CreateNewProjectTemplateResponse) obj;

        // Each string check passes for the same reference or for two nulls and fails when only one
        // side is null. Otherwise it uses String.equals, so equal text held in distinct objects
        // still matches.
        if (this.createNewProject_projectStorageId != data.createNewProject_projectStorageId && (this.createNewProject_projectStorageId == null || data.createNewProject_projectStorageId == null || !this.createNewProject_projectStorageId.equals(data.createNewProject_projectStorageId))) {
            return false;
        }
        // Both lists must be non-null and of the same runtime class before BeanEquality.getField
        // compares them under the caller's policy.
        if (this.pinnedBlockNames != data.pinnedBlockNames && (this.pinnedBlockNames == null || data.pinnedBlockNames == null || this.pinnedBlockNames.getClass() != data.pinnedBlockNames.getClass() || !com.quarelia.bean.BeanEquality.getField(this.pinnedBlockNames, data.pinnedBlockNames, filterForNested))) {
            return false;
        }
        if (this.autoOpenBlock != data.autoOpenBlock && (this.autoOpenBlock == null || data.autoOpenBlock == null || !this.autoOpenBlock.equals(data.autoOpenBlock))) {
            return false;
        }
        if (this.pathToOpen != data.pathToOpen && (this.pathToOpen == null || data.pathToOpen == null || !this.pathToOpen.equals(data.pathToOpen))) {
            return false;
        }
        if (this.successful != data.successful) {
            return false;
        }
        if (this.userMessage != data.userMessage && (this.userMessage == null || data.userMessage == null || !this.userMessage.equals(data.userMessage))) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {

        CreateNewProjectTemplateResponse data = (CreateNewProjectTemplateResponse) obj;

        // Same sequence of checks as isEqualToNested, except that the list comparison is made
        // without a policy argument.
        if (this.createNewProject_projectStorageId != data.createNewProject_projectStorageId && (this.createNewProject_projectStorageId == null || data.createNewProject_projectStorageId == null || !this.createNewProject_projectStorageId.equals(data.createNewProject_projectStorageId))) {
            return false;
        }
        if (this.pinnedBlockNames != data.pinnedBlockNames && (this.pinnedBlockNames == null || data.pinnedBlockNames == null || this.pinnedBlockNames.getClass() != data.pinnedBlockNames.getClass() || !com.quarelia.bean.BeanEquality.getField(this.pinnedBlockNames, data.pinnedBlockNames))) {
            return false;
        }
        if (this.autoOpenBlock != data.autoOpenBlock && (this.autoOpenBlock == null || data.autoOpenBlock == null || !this.autoOpenBlock.equals(data.autoOpenBlock))) {
            return false;
        }
        if (this.pathToOpen != data.pathToOpen && (this.pathToOpen == null || data.pathToOpen == null || !this.pathToOpen.equals(data.pathToOpen))) {
            return false;
        }
        if (this.successful != data.successful) {
            return false;
        }
        if (this.userMessage != data.userMessage && (this.userMessage == null || data.userMessage == null || !this.userMessage.equals(data.userMessage))) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        // The counter is read before hashing and written back, increased by one, only when
        // Bean.getContext() returns null; the returned hash never depends on it.
        int counter = HashCodeCounter.get();
        // Each field folds in as hash = 31 * hash + h, with null contributing 0. For a default
        // instance this gives 31, then 962 after the empty list (hash 1), then 29822 and 924482
        // for the next two null strings.
        int hash = 1;
        hash = 31 * hash + ((this.createNewProject_projectStorageId == null) ? 0 : this.createNewProject_projectStorageId.hashCode());
        hash = 31 * hash + ((this.pinnedBlockNames == null) ? 0 : this.pinnedBlockNames.hashCode());
        hash = 31 * hash + ((this.autoOpenBlock == null) ? 0 : this.autoOpenBlock.hashCode());
        hash = 31 * hash + ((this.pathToOpen == null) ? 0 : this.pathToOpen.hashCode());
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        hash = 31 * hash + (this.successful ? 1231 : 1237);
        hash = 31 * hash + ((this.userMessage == null) ? 0 : this.userMessage.hashCode());
        // Bump the shared counter while no bean context is set
        if (Bean.getContext() == null) {
            counter++;
            HashCodeCounter.set(counter);
        }
        return hash;
    }

    /**
     * Initialise with another instance as source
     */
    public CreateNewProjectTemplateResponse(CreateNewProjectTemplateResponse copyFrom, ArgumentHolder marker) {

        // marker is not read, and a null copyFrom throws NullPointerException here. Strings are
        // immutable, so sharing their references is enough.
        this.createNewProject_projectStorageId = copyFrom.createNewProject_projectStorageId;
        // The list is the one field not taken by plain reference: it is set from ListCopier.copy,
        // and a null source list stays null.
        this.pinnedBlockNames = (copyFrom.pinnedBlockNames == null) ? null : com.quarelia.bean.ListCopier.copy(copyFrom.pinnedBlockNames);
        this.autoOpenBlock = copyFrom.autoOpenBlock;
        this.pathToOpen = copyFrom.pathToOpen;
        this.successful = copyFrom.successful;
        this.userMessage = copyFrom.userMessage;
    }

    /**
     * Copies the fields of another instance into this one.
     *
     * @param copyFrom the instance to copy from
     */
    @MethodAnnotation
    protected void copyFields(CreateNewProjectTemplateResponse copyFrom) {

        // Overwrites every field of this instance under the same rules as the copy constructor, so
        // no earlier state survives.
        this.createNewProject_projectStorageId = copyFrom.createNewProject_projectStorageId;
        this.pinnedBlockNames = (copyFrom.pinnedBlockNames == null) ? null : com.quarelia.bean.ListCopier.copy(copyFrom.pinnedBlockNames);
        this.autoOpenBlock = copyFrom.autoOpenBlock;
        this.pathToOpen = copyFrom.pathToOpen;
        this.successful = copyFrom.successful;
        this.userMessage = copyFrom.userMessage;
    }

    /**
     * Create and return a copy of this Bean
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null as marker, which the copy constructor ignores.
        return new CreateNewProjectTemplateResponse(this, null);
    }
}
