/*
 * Carries the outcome of a save in the admin app, on top of what AdminAppResponse holds: the model
 * the client sent, the model it should now use, the changed items, a map of SyncResult entries
 * keyed by String, and two restart flags. Every equality, hash and copy method first calls the
 * AdminAppResponse version and then handles these six fields. Copies are deep: each model gets a
 * new AdminAppModel, and both the list and the map go through ListCopier.copyList.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.HashMap;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppSaveResponse", group = "WelcomeApp")
public class AdminAppSaveResponse extends AdminAppResponse {
    /**
     * The list and the map start empty so callers can add to them at once. The two models start
     * null and both flags start false.
     */
    public AdminAppSaveResponse() {
        this.modifiedItems = new ArrayList<ModelItem>();
        this.result = new HashMap<String, SyncResult>();
    }

    @FieldTagThree
    public AdminAppModel clientModelReceivedForSave;

    @FieldTagThree
    public AdminAppModel newClientModel;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<ModelItem> modifiedItems;

    /**
     * One SyncResult per String key; equality and copying treat the map as a whole value.
     */
    @FieldTagThree
    @BeanProperty
    public HashMap<String, SyncResult> result;

    @FieldTagThree
    public boolean windowsServiceRestartMsgNeeded;

    @FieldTagThree
    public boolean isRestartNeeded;

    /**
     * The superclass check runs first, so a mismatch there skips everything below. Each reference
     * field follows the same rule: the same reference or both null is equal, one null is unequal,
     * and otherwise the values are compared. The list and the map must also have the exact same
     * runtime class, so an ArrayList never matches a subclass of it, even with equal contents. The
     * booleans are compared directly.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.deepEquals(obj, filterForNested)) {
            return false;
        }
        final AdminAppSaveResponse output = (AdminAppSaveResponse)obj;
        if (this.clientModelReceivedForSave != output.clientModelReceivedForSave && (this.clientModelReceivedForSave == null || output.clientModelReceivedForSave == null || !BeanUtils3.equalsField(this.clientModelReceivedForSave, output.clientModelReceivedForSave, filterForNested))) {
            return false;
        }
        if (this.newClientModel != output.newClientModel && (this.newClientModel == null || output.newClientModel == null || !BeanUtils3.equalsField(this.newClientModel, output.newClientModel, filterForNested))) {
            return false;
        }
        if (this.modifiedItems != output.modifiedItems && (this.modifiedItems == null || output.modifiedItems == null || this.modifiedItems.getClass() != output.modifiedItems.getClass() || !BeanUtils3.getField(this.modifiedItems, output.modifiedItems, filterForNested))) {
            return false;
        }
        if (this.result != output.result && (this.result == null || output.result == null || this.result.getClass() != output.result.getClass() || !BeanUtils3.getField(this.result, output.result, filterForNested))) {
            return false;
        }
        if (this.windowsServiceRestartMsgNeeded != output.windowsServiceRestartMsgNeeded) {
            return false;
        }
        if (this.isRestartNeeded != output.isRestartNeeded) {
            return false;
        }
        return true;
    }

    /**
     * This counterpart takes no policy. The models are compared with AdminAppModel.deepEquals,
     * modifiedItems with BeanUtils3.getField and result with BeanUtils3.equalsField. The same null
     * and class rules apply as in the overload above.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        if (!super.deepEquals(obj)) {
            return false;
        }
        final AdminAppSaveResponse output = (AdminAppSaveResponse)obj;
        if (this.clientModelReceivedForSave != output.clientModelReceivedForSave && (this.clientModelReceivedForSave == null || output.clientModelReceivedForSave == null || !this.clientModelReceivedForSave.deepEquals((Bean)output.clientModelReceivedForSave))) {
            return false;
        }
        if (this.newClientModel != output.newClientModel && (this.newClientModel == null || output.newClientModel == null || !this.newClientModel.deepEquals((Bean)output.newClientModel))) {
            return false;
        }
        if (this.modifiedItems != output.modifiedItems && (this.modifiedItems == null || output.modifiedItems == null || this.modifiedItems.getClass() != output.modifiedItems.getClass() || !BeanUtils3.getField(this.modifiedItems, output.modifiedItems))) {
            return false;
        }
        if (this.result != output.result && (this.result == null || output.result == null || this.result.getClass() != output.result.getClass() || !BeanUtils3.equalsField(this.result, output.result))) {
            return false;
        }
        if (this.windowsServiceRestartMsgNeeded != output.windowsServiceRestartMsgNeeded) {
            return false;
        }
        if (this.isRestartNeeded != output.isRestartNeeded) {
            return false;
        }
        return true;
    }

    /**
     * Chains from super.hashCode(). Each boolean adds 1231 or 1237, the same values
     * Boolean.hashCode uses. Example: with superclass hash h, both models and both collections
     * null, and both flags false, the result is h*31^6 + 1237*31 + 1237.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + ((this.clientModelReceivedForSave == null) ? 0 : this.clientModelReceivedForSave.hashCode());
        result = 31 * result + ((this.newClientModel == null) ? 0 : this.newClientModel.hashCode());
        result = 31 * result + ((this.modifiedItems == null) ? 0 : this.modifiedItems.hashCode());
        result = 31 * result + ((this.result == null) ? 0 : this.result.hashCode());
        result = 31 * result + (this.windowsServiceRestartMsgNeeded ? 1231 : 1237);
        result = 31 * result + (this.isRestartNeeded ? 1231 : 1237);
        return result;
    }

    /**
     * The superclass copy runs first. Then each model and collection is copied fresh, null stays
     * null, and the booleans are copied by value.
     */
    public AdminAppSaveResponse(final AdminAppSaveResponse copyFrom, final ArgumentHolder argMarker) {
        super(copyFrom, null);
        this.clientModelReceivedForSave = ((copyFrom.clientModelReceivedForSave == null) ? null : new AdminAppModel(copyFrom.clientModelReceivedForSave, null));
        this.newClientModel = ((copyFrom.newClientModel == null) ? null : new AdminAppModel(copyFrom.newClientModel, null));
        this.modifiedItems = ((copyFrom.modifiedItems == null) ? null : ListCopier.copyList(copyFrom.modifiedItems));
        this.result = ((copyFrom.result == null) ? null : ListCopier.copyList(copyFrom.result));
        this.windowsServiceRestartMsgNeeded = copyFrom.windowsServiceRestartMsgNeeded;
        this.isRestartNeeded = copyFrom.isRestartNeeded;
    }

    /**
     * Does the same copying as the copy constructor, but into an existing instance. It calls
     * super.copyFields first so that the inherited fields are copied too.
     */
    @MethodAnnotation
    protected void copyFields(final AdminAppSaveResponse copyFrom) {
        super.copyFields(copyFrom);
        this.clientModelReceivedForSave = ((copyFrom.clientModelReceivedForSave == null) ? null : new AdminAppModel(copyFrom.clientModelReceivedForSave, null));
        this.newClientModel = ((copyFrom.newClientModel == null) ? null : new AdminAppModel(copyFrom.newClientModel, null));
        this.modifiedItems = ((copyFrom.modifiedItems == null) ? null : ListCopier.copyList(copyFrom.modifiedItems));
        this.result = ((copyFrom.result == null) ? null : ListCopier.copyList(copyFrom.result));
        this.windowsServiceRestartMsgNeeded = copyFrom.windowsServiceRestartMsgNeeded;
        this.isRestartNeeded = copyFrom.isRestartNeeded;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AdminAppSaveResponse(this, null);
    }
}
