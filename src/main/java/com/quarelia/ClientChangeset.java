/*
 * Turns batches of client update messages into flat lists of changesets, and gives each changeset
 * the client and server UUIDs of the batch it came from. flattenChangesets runs expandBatch on
 * every batch and joins the results in batch order. expandBatch fills each new changeset's
 * inherited fields through copyTo and then sets the two UUIDs. Equality, hashing and copying call
 * the superclass first, so the parent's fields are handled before the two UUIDs.
 */
package com.quarelia;

import java.util.List;
import java.util.stream.Collectors;

import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SchemaType;
import com.quarelia.bean.BeanOptions;

@SchemaType(group = "SyncApi", value = "ClientChangeset")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ClientChangeset extends ChangesetInStem {

    /**
     * Set by expandBatch from the enclosing batch's clientUUID, so it is null whenever the batch's
     * value is.
     */
    public String clientUUID;

    public String serverUUID;


    /**
     * Order is kept, so the first batch's changesets come first. Batches of 2 and 3 changesets
     * give 5 entries, and an empty batch list gives an empty result. A null list, or a batch whose
     * changesets list is null, throws NullPointerException.
     */
    public static List<ClientChangeset> flattenChangesets(List<ClientToServerUpdateMsg> batches) {
        return batches.stream()
                .map(batch -> expandBatch(batch))
                .flatMap(list -> list.stream())
                .collect(Collectors.toList());
    }

    /**
     * Creates one ClientChangeset per changeset in the batch, tagged with the batch's client and server UUIDs.
     */
    public static List<ClientChangeset> expandBatch(ClientToServerUpdateMsg batch) {
        return batch.changesets.stream().map(stemChangeset -> {
            ClientChangeset changeset = new ClientChangeset();
            // Only the inherited changeset fields come from the stem changeset. The two UUIDs come
            // from the batch, so every changeset built from one batch shares the same pair.
            stemChangeset.copyTo(changeset);
            changeset.clientUUID = batch.clientUUID;
            changeset.serverUUID = batch.serverUUID;
            return changeset;
        }).collect(Collectors.toList());
    }

    @GeneratedCode
    @Override
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualToNested(obj, filterForNested))
            return false;

        // The cast throws ClassCastException if obj is not a ClientChangeset.
        ClientChangeset other = (ClientChangeset) obj;
        // The same reference or two nulls count as equal, and one null against a non-null value
        // counts as different. Otherwise String.equals decides.
        if (this.clientUUID != other.clientUUID &&
                (this.clientUUID == null || other.clientUUID == null || !this.clientUUID.equals(other.clientUUID)))
            return false;

        if (this.serverUUID != other.serverUUID &&
                (this.serverUUID == null || other.serverUUID == null || !this.serverUUID.equals(other.serverUUID)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj))
            return false;

        ClientChangeset other = (ClientChangeset) obj;
        if (this.clientUUID != other.clientUUID &&
                (this.clientUUID == null || other.clientUUID == null || !this.clientUUID.equals(other.clientUUID)))
            return false;

        if (this.serverUUID != other.serverUUID &&
                (this.serverUUID == null || other.serverUUID == null || !this.serverUUID.equals(other.serverUUID)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public int hashCode() {
        // Starts from the parent's hash so the inherited fields contribute, and a null UUID adds
        // 0. With parent hash h and both UUIDs null, the result is 31*(31*h) = 961*h.
        int hash = super.hashCode();
        hash = 31 * hash + (this.clientUUID == null ? 0 : this.clientUUID.hashCode());
        hash = 31 * hash + (this.serverUUID == null ? 0 : this.serverUUID.hashCode());
        return hash;
    }


    public ClientChangeset() {
    }

    public ClientChangeset(ClientChangeset copyFrom, com.quarelia.bean.ArgumentHolder aArgumentHolder) {
        // The parent copy constructor gets null for its holder argument. The UUID strings are then
        // shared by reference, which is enough because String is immutable.
        super(copyFrom, null);
        this.clientUUID = copyFrom.clientUUID;
        this.serverUUID = copyFrom.serverUUID;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ClientChangeset copyFrom) {
        super.copyFieldsFrom(copyFrom);
        
        this.clientUUID = copyFrom.clientUUID;
        this.serverUUID = copyFrom.serverUUID;
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        // Delegates to the copy constructor, so the parent fields are copied first, then the two
        // UUIDs.
        return new ClientChangeset(this, null);
    }

}
