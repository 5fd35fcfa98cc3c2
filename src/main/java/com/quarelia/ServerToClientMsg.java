/*
 * Message the server sends back to a client. It lists accepted changeset numbers and rejections,
 * the server version and the previous one, an optional changeset, a server model object, the
 * server UUID and flags for a banned client and initial content. run() replaces the model with a
 * new Workflow, which is how this message meets the ThrowingAction contract. Equality checks the
 * fields in declaration order and returns false at the first difference. List, changeset and model
 * fields must also share an exact runtime class. Copying duplicates the lists, changeset and model
 * through helpers and shares the immutable values.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SchemaType;
import com.quarelia.bean.restapi.AccessMode;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.datamodel.Workflow;

@SchemaType(group = "SyncApi", value = "ServerToClientMsg")
@RelatedTypes(Workflow.class)
public class ServerToClientMsg extends com.quarelia.bean.restapi.ReflectiveBean implements com.quarelia.bean.ThrowingAction {

    /**
     * For equality, null and an empty list differ: a null list against an empty one fails the null
     * check before any element is compared.
     */
    @FieldMarkerF
    public ArrayList<Long> acceptedChangesetNumbers;

    /**
     * Compared, hashed and copied like acceptedChangesetNumbers: null stays null, and both lists
     * must have the same runtime class to be equal.
     */
    @FieldMarkerF
    public ArrayList<ConnectionRejection> rejections;

    @FieldTagThree
    public Long serverVersion;

    public Long previousServerVersion;

    /**
     * Declared as Changeset but allowed to hold a ChangesetInStem as well. Nulls are left out of
     * REST output, so a null changeset is not written as an explicit null.
     */
    @RestFieldOptions(value = {Changeset.class, ChangesetInStem.class}, includeNulls = false)
    public Changeset changeset;


    /**
     * Typed as Object so any bean can be carried. The field is compared, hashed and copied through
     * generic helpers rather than Bean methods.
     */
    @ApiMarker
    @RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH)
    @FieldTagFour
    public Object serverModel;

    @FieldTagThree
    public String serverUUID;

    /**
     * Also set to false explicitly in the default constructor.
     */
    public boolean clientBanned;

    public boolean isInitialContent;


    @Override
    public void run() throws Exception {
        // Replaces any previous model with a new Workflow every time it runs, and leaves every
        // other field as it is.
        this.serverModel = new Workflow();
    }


    @GeneratedCode
    @Override
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if obj is not a ServerToClientMsg. No parent
        // comparison is chained in.
        ServerToClientMsg other = (ServerToClientMsg) obj;
        // The exact getClass check means an ArrayList and a subclass of it never match, even with
        // the same elements. Element comparison goes to BeanUtils3 with the nested policy.
        if (this.acceptedChangesetNumbers != other.acceptedChangesetNumbers &&
                (this.acceptedChangesetNumbers == null || other.acceptedChangesetNumbers == null || this.acceptedChangesetNumbers.getClass() != other.acceptedChangesetNumbers.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.acceptedChangesetNumbers, other.acceptedChangesetNumbers, filterForNested)))
            return false;

        if (this.rejections != other.rejections &&
                (this.rejections == null || other.rejections == null || this.rejections.getClass() != other.rejections.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.rejections, other.rejections, filterForNested)))
            return false;

        // Boxed Longs are compared with equals, so two separately created 5L values still match.
        if (this.serverVersion != other.serverVersion &&
                (this.serverVersion == null || other.serverVersion == null || !this.serverVersion.equals(other.serverVersion)))
            return false;

        if (this.previousServerVersion != other.previousServerVersion &&
                (this.previousServerVersion == null || other.previousServerVersion == null || !this.previousServerVersion.equals(other.previousServerVersion)))
            return false;

        // The nested form compares changesets through BeanUtils3.objectsEqualNested with the
        // policy, after the same-class check.
        if (this.changeset != other.changeset &&
                (this.changeset == null || other.changeset == null || this.changeset.getClass() != other.changeset.getClass() || !com.quarelia.bean.BeanUtils3.objectsEqualNested(this.changeset, other.changeset, filterForNested)))
            return false;

        // serverModel is an Object, so after the class check the comparison goes through
        // BeanUtils3 and not through Bean.isEqualTo.
        if (this.serverModel != other.serverModel &&
                (this.serverModel == null || other.serverModel == null || this.serverModel.getClass() != other.serverModel.getClass() || !com.quarelia.bean.BeanUtils3.objectsEqualNested(this.serverModel, other.serverModel, filterForNested)))
            return false;

        if (this.serverUUID != other.serverUUID &&
                (this.serverUUID == null || other.serverUUID == null || !this.serverUUID.equals(other.serverUUID)))
            return false;

        // Plain booleans, so a banned and a non-banned message are never equal, whatever their
        // other fields hold.
        if (this.clientBanned != other.clientBanned)
            return false;

        if (this.isInitialContent != other.isInitialContent)
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        ServerToClientMsg other = (ServerToClientMsg) obj;
        if (this.acceptedChangesetNumbers != other.acceptedChangesetNumbers &&
                (this.acceptedChangesetNumbers == null || other.acceptedChangesetNumbers == null || this.acceptedChangesetNumbers.getClass() != other.acceptedChangesetNumbers.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.acceptedChangesetNumbers, other.acceptedChangesetNumbers)))
            return false;

        if (this.rejections != other.rejections &&
                (this.rejections == null || other.rejections == null || this.rejections.getClass() != other.rejections.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.rejections, other.rejections)))
            return false;

        if (this.serverVersion != other.serverVersion &&
                (this.serverVersion == null || other.serverVersion == null || !this.serverVersion.equals(other.serverVersion)))
            return false;

        if (this.previousServerVersion != other.previousServerVersion &&
                (this.previousServerVersion == null || other.previousServerVersion == null || !this.previousServerVersion.equals(other.previousServerVersion)))
            return false;

        // The non-nested form calls the changeset's own isEqualTo directly. The nested form goes
        // through BeanUtils3 with the policy.
        if (this.changeset != other.changeset &&
                (this.changeset == null || other.changeset == null || this.changeset.getClass() != other.changeset.getClass() || !this.changeset.isEqualTo((Bean) other.changeset)))
            return false;

        // The model is compared through BeanUtils3.objectsEqual, because its static type has no
        // isEqualTo.
        if (this.serverModel != other.serverModel &&
                (this.serverModel == null || other.serverModel == null || this.serverModel.getClass() != other.serverModel.getClass() || !com.quarelia.bean.BeanUtils3.objectsEqual(this.serverModel, other.serverModel)))
            return false;

        if (this.serverUUID != other.serverUUID &&
                (this.serverUUID == null || other.serverUUID == null || !this.serverUUID.equals(other.serverUUID)))
            return false;

        if (this.clientBanned != other.clientBanned)
            return false;

        if (this.isInitialContent != other.isInitialContent)
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public int hashCode() {
        boolean _varscope = UserScope.isActive();

        int hash = 1;
        // ArrayList.hashCode depends on every element. Changing a list while the message sits in a
        // hash-based collection therefore changes its hash.
        hash = 31 * hash + (this.acceptedChangesetNumbers == null ? 0 : this.acceptedChangesetNumbers.hashCode());
        hash = 31 * hash + (this.rejections == null ? 0 : this.rejections.hashCode());
        hash = 31 * hash + (this.serverVersion == null ? 0 : this.serverVersion.hashCode());
        hash = 31 * hash + (this.previousServerVersion == null ? 0 : this.previousServerVersion.hashCode());
        hash = 31 * hash + (this.changeset == null ? 0 : this.changeset.hashCode());
        // Uses the model's own hashCode, so the result depends on whatever class the model holds.
        hash = 31 * hash + (this.serverModel == null ? 0 : this.serverModel.hashCode());
        hash = 31 * hash + (this.serverUUID == null ? 0 : this.serverUUID.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        hash = 31 * hash + (this.clientBanned ? 1231 : 1237);
        hash = 31 * hash + (this.isInitialContent ? 1231 : 1237);

        if ( _varscope ) com.quarelia.bean.Bean.setStringFlags(new String[4]);

        return hash;
    }


    public ServerToClientMsg() {
        this.clientBanned = false;
    }

    public ServerToClientMsg(ServerToClientMsg copyFrom, com.quarelia.bean.ArgumentHolder aArgumentHolder) {
        boolean _varscope = UserScope.isEnabled();

        // A null source list stays null rather than becoming an empty one. Otherwise the field
        // takes whatever ListCopier.copyList returns.
        this.acceptedChangesetNumbers = copyFrom.acceptedChangesetNumbers == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.acceptedChangesetNumbers);

        this.rejections = copyFrom.rejections == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.rejections);

        this.serverVersion = copyFrom.serverVersion;

        this.previousServerVersion = copyFrom.previousServerVersion;

        // copy() returns Bean, so the result is cast back to Changeset. The cast holds as long as
        // the changeset's copy() returns a Changeset subtype.
        this.changeset = (Changeset) (copyFrom.changeset == null? null : copyFrom.changeset.copy());

        // The model's concrete type is not known statically, so copying goes to
        // ListCopier.copyObject with Object.class as the target type.
        this.serverModel = copyFrom.serverModel == null? null : com.quarelia.bean.ListCopier.copyObject(Object.class, copyFrom.serverModel);

        // The string and the boxed versions are immutable, so sharing their references is enough.
        this.serverUUID = copyFrom.serverUUID;

        this.clientBanned = copyFrom.clientBanned;

        this.isInitialContent = copyFrom.isInitialContent;

        if ( com.quarelia.bean.Bean.currentMarker() == null ) UserScope.setActive( !_varscope );
    }

    @GeneratedCode
    protected void copyFieldsFrom(ServerToClientMsg copyFrom) {
        // Uses the same helpers and null handling as the copy constructor, applied to an existing
        // instance.
        this.acceptedChangesetNumbers = copyFrom.acceptedChangesetNumbers == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.acceptedChangesetNumbers);

        this.rejections = copyFrom.rejections == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.rejections);

        this.serverVersion = copyFrom.serverVersion;

        this.previousServerVersion = copyFrom.previousServerVersion;

        this.changeset = (Changeset) (copyFrom.changeset == null? null : copyFrom.changeset.copy());

        this.serverModel = copyFrom.serverModel == null? null : com.quarelia.bean.ListCopier.copyObject(Object.class, copyFrom.serverModel);

        this.serverUUID = copyFrom.serverUUID;

        this.clientBanned = copyFrom.clientBanned;

        this.isInitialContent = copyFrom.isInitialContent;
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        // Builds the copy through the copy constructor, passing null for the holder argument.
        return new ServerToClientMsg(this, null);
    }

}
