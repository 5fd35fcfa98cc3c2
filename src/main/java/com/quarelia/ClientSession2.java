package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ResourceScope2;
import com.quarelia.util.SessionLog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import lombok.SneakyThrows;

/**
 * Processes uploaded client changesets against the in-memory {@link ServerStateRevision} history of a {@link ServerRepositoryStem}, recording acceptances on a new tip and rejections per client.
 */
class ClientSession2 {

  private final Environment store;

  private final long stemId;

  private final List<ClientChangeset> changesets;

  private final ArrayList<ClientRejections> clientRejections;

  private final ServerHistory history;

  private ServerStateRevision tip;

  final ChangesetUploadTask service;

  ClientSession2(ChangesetUploadTask service, Environment store, long stemId, ServerState repository, List<ClientChangeset> changesets) {
    this.service = service;
    this.store = store;
    this.clientRejections = new ArrayList<>();
    this.history = new ServerHistory(repository);
    this.stemId = stemId;

    this.changesets = changesets;
    this.tip = null;
  }

  void execute() {
    // Whether there are any changes or not, perform a history prune.
    new HistoryTruncateAction().execute(store, stemId, history.getRepository(), null);

    // If there are no new changes, return
    if (changesets.isEmpty()) {
      return;
    }

    changesets.stream().forEach(cs -> processChangeset(cs));

    if (tip != null) {
      TraceUtil.traceAll(store, tip, history.getRepository().serverHistory, history.getCurrentModel(), history.getServerUUID());
    }
    
    commitRejections();
  }

  private void commitRejections() {
  // Record any new rejections
    if (tip != null) {
      tip.rejectionsWhileTip = clientRejections;
    }
    else {
      clientRejections.forEach(clientRejections -> {
        ServerStateRevision rev = history.getTip();
        Optional<ClientRejections> old = ServerHistory.findRejection(rev, clientRejections.clientUUID);
        if (!old.isPresent()) {
          // Add to the rejections of the current tip
          rev.rejectionsWhileTip.add(clientRejections);
        }
        else {
            if (exceedsRejectionLimit(old.get(), clientRejections)) {
              old.get().isClientBanned = true;
            }
            else {
              old.get().rejections.addAll(clientRejections.rejections);
            }
          
        }
      });
    }
  }

  @SneakyThrows
  private void processChangeset(ClientChangeset changeset) {
    // If the client has been banned, skip the changeset
    if (isClientRejected(changeset.clientUUID)) {
      return;
    }

    if (!history.getServerUUID().equals(changeset.serverUUID)) {
      store.parser.trace(strings[5]);
      System.err.println(strings[2]);
      return;
    }
    if (DebugFlags3.isEnabled()) {
      ChangeProcessor.apply(changeset);
      store.converter.checkChangeset(changeset);
    }
    // Reject if the previous changeset in the stem is unaccepted or not found
    RejectionReason2 rejection = findConflict(changeset);
    if (rejection != null) {
      recordRejection(changeset, rejection);
      return;
    }
    try(ResourceScope2 rescope = new ResourceScope2(d->changeset.writeTo(d.child(strings[0])))) {
          
          applyChanges(changeset);
        }
    
    
  }

  private void applyChanges(ClientChangeset changeset) {
    if (!validateChangeset(changeset)) {
      return;
    }

    if (DebugFlags3.isEnabled()) {
        ChangeProcessor.commit(changeset);
        store.converter.checkChangeset(changeset);
    }
    
    // Apply to the model
    ApplyResult applyResult = store.converter.apply(changeset, this.history.getCurrentModel());
    if (applyResult==null || applyResult.equals(ApplyResult.ALREADY_APPLIED)) {
      recordAccepted(changeset, !ApplyResult.ALREADY_APPLIED.equals(applyResult));
    }
    else {
      recordRejection(changeset, applyResult.getReason());
    }
  }
  
  @SneakyThrows
  private boolean validateChangeset(ClientChangeset changeset) {
      // Restore the values for excluded fields
      restoreExcludedFields(this.history.getCurrentModel(), changeset);
      // Convert the old and new values of the changes for the store
      if (!convertValues(service.context, changeset)) {
        recordRejection(changeset, RejectionReason2.PREVIOUS_IN_STEM_NOT_FOUND);
        return false;
      }
      
      try {
        for (FragmentChange fragmentChange: changeset.changes) {
          store.codec.visitWith(history.getCurrentModelView(), fragmentChange);
        }

      }
      catch (RestApiException e) {
        ErrorLogger.report(e);
        recordRejection(changeset, RejectionReason2.PREVIOUS_IN_STEM_NOT_FOUND);
        return false;
      }
    return true;
  }

  private boolean isClientRejected(String clientUUID) {
    Optional<ClientRejections> existing = findRejections(clientUUID);
    boolean existingBanned = existing.isPresent() && existing.get().isClientBanned;
    return history.isClientBanned(clientUUID) || existingBanned;
  }

  private boolean exceedsRejectionLimit(ClientRejections existing, ClientRejections rejections) {
    assert rejections.clientUUID.equals(existing.clientUUID);
    return history.isClientBanned(rejections.clientUUID) || rejections.isClientBanned || (existing.rejections.size() + rejections.rejections.size() > store.config.rejectionLimit);
  }

  private RejectionReason2 findConflict(ClientChangeset changeset) {

    // If the changeset is the first for a client session, no rejection is possible.
    if (changeset.previousInStem == null) {
      return null;
    }

    ServerState repository = history.getRepository();

    assert !isClientRejected(changeset.clientUUID);

    //Skip serverChangeset in the past if already rejected
    if (hasRejection(changeset.clientUUID, changeset.previousInStem)) {
      return RejectionReason2.UNACCEPTED_PREVIOUS_IN_STEM;
    }

    // Then walk backwards thorough history and check for any rejection or acceptance of this previousInStem
    for (int i = repository.serverHistory.size() - 1; i >= 0; i--) {
      ServerStateRevision h = repository.serverHistory.get(i);
      if (h.isNotLive())
        break; // Note, quit search loop if a non-live revision is seen in the history

      // If there is an acceptance, return null for allowed. This client is allowed to apply a changeset based on an already accepted point
      if (hasAcceptedChangeset(h, changeset.clientUUID, changeset.previousInStem.longValue())) {
        return null;
      }

      // If there is a rejection, reject. This client is not allowed to apply a changeset based on an already rejected point
      if (hasRejectionForChangeset(h, changeset.clientUUID, changeset.previousInStem.longValue())) {
        return RejectionReason2.UNACCEPTED_PREVIOUS_IN_STEM;
      }
    }

    // Not found, fail
    store.parser.trace(strings[13] + changeset.clientUUID + strings[6] + changeset.changesetNumber + "");
    if (SessionLog.isEnabled()) {
      SessionLog.log(strings[10], strings[14] + changeset.previousInStem);
    }

    return RejectionReason2.PREVIOUS_IN_STEM_NOT_FOUND;
  }

  /**
   * This method takes a client uuid and changeset reference. If the client is banned or the changeset was rejected, method returns true.
   */
  private boolean hasRejection(String clientUUID, Long changesetNumber) {
    Optional<ClientRejections> crejections = findRejections(clientUUID);

    if (!crejections.isPresent())
      return false;

    if (crejections.get().isClientBanned) {
      return true;
    }

    // Then check whether the changeset itself is in the list.
    return crejections.get().rejections.stream().filter(r -> r.changesetNumber == changesetNumber.longValue()).findFirst().isPresent();
  }

  private boolean hasRejectionForChangeset(ServerStateRevision history, String clientUUID, long changesetNumber) {
    Optional<ClientRejections> cr = history.rejectionsWhileTip.stream().filter(rex -> rex.clientUUID.equals(clientUUID)).findFirst();

    if (!cr.isPresent())
      return false;

    // Then check whether the changeset itself is in the list.
    return cr.get().rejections.stream().filter(r -> r.changesetNumber == changesetNumber).findFirst().isPresent();
  }

  private boolean hasAcceptedChangeset(ServerStateRevision h, String clientUUID, long changesetNumber) {
    Optional<ClientChangesetRefs> cacc = h.serverChangeset.acceptedClientChangesets.stream().filter(a -> a.clientUUID.equals(clientUUID)).findFirst();
    if (!cacc.isPresent())
      return false;
    return cacc.get().acceptedChangesetNumbers.contains(changesetNumber);
  }

  private ClientChangesetRefs getOrCreateAccepted(ServerStateRevision history, String clientUUID) {
    Optional<ClientChangesetRefs> existing = ServerHistory.findAcceptance(history, clientUUID);
    if (existing.isPresent()) {
      return existing.get();
    }

    ClientChangesetRefs ref = new ClientChangesetRefs();
    ref.clientUUID = clientUUID;
    history.serverChangeset.acceptedClientChangesets.add(ref);
    return ref;
  }

  private void recordAccepted(ClientChangeset changeset, boolean considerMerge) {

    if (tip == null) {
      //Create the tip
      tip = history.appendTip(stemId);
    }

    ClientChangesetRefs cref = getOrCreateAccepted(tip, changeset.clientUUID);
    cref.acceptedChangesetNumbers.add(Long.valueOf(changeset.changesetNumber));

    if (considerMerge) {
      tip.serverChangeset.changes = store.converter.merge(new Changeset[]{tip.serverChangeset, changeset}).changes;
    }
    
    store.parser.trace(strings[3] + changeset.clientUUID + strings[4] + changeset.changesetNumber + "");
  }

  private void recordRejection(ClientChangeset changeset, RejectionReason2 rejectReason) {
    ClientRejections cRejections = getOrCreateRejections(changeset.clientUUID);

    cRejections.rejections.add(new SyncRejection(changeset.changesetNumber, rejectReason));
    cRejections.isClientBanned = cRejections.rejections.size() == store.config.rejectionLimit;
    if (cRejections.isClientBanned) {
      cRejections.rejections.clear();
      store.parser.trace(strings[8] + changeset.clientUUID + strings[11]);
    }

    store.parser.trace(strings[1] + changeset.clientUUID + strings[4] + changeset.changesetNumber + strings[12] + rejectReason + "");
  }

  private ClientRejections getOrCreateRejections(String clientUUID) {
    Optional<ClientRejections> existing = findRejections(clientUUID);
    if (existing.isPresent()) {
      return existing.get();
    }

    ClientRejections created = new ClientRejections();
    created.clientUUID = clientUUID;

    clientRejections.add(created);
    return created;
  }

  private Optional<ClientRejections> findRejections(String clientUUID) {
    return clientRejections.stream().filter(r -> r.clientUUID.equals(clientUUID)).findFirst();
  }

  private void restoreExcludedFields(Object object, Changeset changeset) {
    changeset.changes.forEach(fc -> {

      Object old = fc.key;
      Fragment fragment = store.codec.createHandle(object, old);

      if (fragment != null) {
        FieldCopier.copy(fragment.value, fc.oldValue);
        FieldCopier.copy(fragment.value, fc.newValue);
      }

    });

  }

  @SneakyThrows
  private boolean convertValues(Queryable service2, Changeset changeset) {

    for (Iterator<FragmentChange> it = changeset.changes.iterator(); it.hasNext();) {

      FragmentChange change = it.next();

      // Null values are left unconverted
      try {

        if (change.oldValue != null) {
          change.oldValue = store.codec.transform(service2, change.key, change.oldValue);
        }
        if (change.newValue != null) {
          change.newValue = store.codec.transform(service2, change.key, change.newValue);
        }
      }
      catch (FieldConversionException t) {
        // Not possible to convert, drop the change
        it.remove();
      }
      catch (LoadException ex) {
        // Fail the whole changeset
        if (SessionLog.isEnabled()) {
          SessionLog.log(strings[7], strings[9] + ObjectDescriber.describe(ex));
        }
        return false;
      }
    }
    return true;
  }

  private static final String[] strings;
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 19;
    int index = -1;
    boolean lastPacked = false;
    if (packed.length() > 0) while (true) {
      index++;
      char[] chars = packed.substring(index, index + partLength).toCharArray();
      // decode the part in place; at least one character is always processed
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0:
            key = 76;
            break;
          case 1:
            key = 78;
            break;
          case 2:
            key = 117;
            break;
          case 3:
            key = 5;
            break;
          case 4:
            key = 50;
            break;
          case 5:
            key = 101;
            break;
          default:
            key = 99;
            break;
        }
        chars[i] = (char) (chars[i] ^ (70 ^ key));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      index += partLength;
      if (index < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      if (lastPacked) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\'';
      index = -1;
      lastPacked = true;
    }
    strings = decoded;
  }
}
