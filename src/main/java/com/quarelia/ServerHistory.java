/*
 * Wraps a ServerState whose serverHistory list runs from oldest to newest, with the tip last, and
 * answers sync questions against it. The static helpers scan that list backward from the tip, and
 * most stop at the first revision that is not live. The instance methods call them with the
 * wrapped state. create builds a state that ends in a new tip at version 0, and appendTip adds the
 * next tip. buildSyncResponse collects what a client needs after its base version: acceptances
 * come from each revision's server changeset, and rejections from those recorded while that
 * revision was tip.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Encapsulates the behaviour of ServerState.
 */
public class ServerHistory {
	/**
	 * Never null because of the constructor check; appendTip adds revisions to its history.
	 */
	private final ServerState repository;

	private static final String[] MESSAGES;

	// Decodes the message strings used below.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '+';
		int position = -1;
		int key = 31;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 109;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '#';
			position = -1;
			key = 47;
		}
		MESSAGES = decoded;
	}
	
	public ServerHistory(ServerState repository) {
		this.repository = Objects.requireNonNull(repository);
	}
	
	/**
	 * Get the tip revision.
	 */
	public ServerStateRevision getTip() {
		return tipOf(repository);
	}
	public long getTipVersion() {
		return tipVersionOf(repository);
	}

	/**
	 * Walks the history from oldest to newest and skips revisions that are not live. Example: with
	 * live versions 3, 4, 5 and base 4, revision 3 contributes nothing. Revision 4 adds only this
	 * client's rejections. Revision 5 adds its server changeset, the client's accepted numbers and
	 * its rejections.
	 */
	public SyncResult buildSyncResponse(String clientUUID, long baseServerVersion) {
		
		boolean isReference = false; // Have we found a version that the server knows about? (Was it in its serverHistory?)
		boolean isBanned = false;
		
		ArrayList<Long> acceptedClientChangesetNumbers = new ArrayList<>();
        ArrayList<SyncRejection> rejections = new ArrayList<>();
        ArrayList<ServerChangeset> serverChangesets = new ArrayList<>();

        // Checked only when assertions are enabled; the loop separately collects bans from the
        // base version onward.
        assert !isBannedInHistory(repository, clientUUID);

		for (int i=0; i < repository.serverHistory.size(); i++)
		{
            ServerStateRevision faRevision = repository.serverHistory.get(i);
            if (faRevision.isNotLive())
                continue;
            
            // The flag sticks once the base version is seen, so every later live revision is
            // collected too.
            isReference |= faRevision.liveServerVersion == baseServerVersion;
            if(isReference)
            {
                // We have a valid base version.

                // Have we found any rejections that match this client?
            	Optional<ClientRejections> rejection = findRejection(faRevision, clientUUID);
            	if(rejection.isPresent())
            	{
            		rejections.addAll(rejection.get().rejections);
            		// A ban does not stop the loop; it is reported only after the scan, and only
            		// once a base version was found.
            		isBanned |= rejection.get().isClientBanned;
            	}
            	
            	// Don't add the changesets of the client's base version itself.
	            if(faRevision.liveServerVersion != baseServerVersion)
            	{
            		// This revision adds its server changeset.
	            	serverChangesets.add(faRevision.serverChangeset);
	            	
	            	// Only include accepted changesets that belong to this client.
	            	Optional<ClientChangesetRefs> maybeClientChangesets = findAcceptance(faRevision, clientUUID);
	                if(maybeClientChangesets.isPresent()) {
	                    acceptedClientChangesetNumbers.addAll(maybeClientChangesets.get().acceptedChangesetNumbers);
	                }
            	}
            }
		}
		
		// If we have not found any point of reference, throw an exception.
		if (isReference == false)
		{
            // An unknown base version fails before the ban check, and the message includes the
            // client and the version.
            throw new IllegalStateException(MESSAGES[3]+clientUUID+MESSAGES[1]+baseServerVersion+MESSAGES[2]);
		}
		if (isBanned)
		{
            throw new IllegalStateException(MESSAGES[0]);
		}
		
        return new SyncResult(acceptedClientChangesetNumbers, rejections, serverChangesets);
	}
	
    /**
     * Scans from newest to oldest and returns false at the first revision that is not live, so
     * versions older than that revision are never found.
     */
    public boolean containsVersion(Long version) {
        for (int i = repository.serverHistory.size() - 1; i >= 0; i--) {
            ServerStateRevision faRevision = repository.serverHistory.get(i);
            if (faRevision.isNotLive())
                return false;
            if (Objects.equals(faRevision.liveServerVersion, version))
                return true;
        }
        return false;
    }
    
    public boolean isClientBanned(String clientUUID) {
    	return isBannedInHistory(repository, clientUUID);
    }
    
    
    
    /**
     * Both asserts require the current last revision to be the live tip. The new tip's version is
     * one past the old one, so a tip at 7 gets a successor at 8. Its date comes from the parameter
     * and its authors from the running tasks.
     */
    public ServerStateRevision appendTip(long serverVersion_TIP)
    {
		ServerStateRevision faTip = getTip();

    	assert faTip.isTip;
        assert faTip.isLive();
        
    	ServerStateRevision faNewTip = new ServerStateRevision();
        faNewTip.isTip = true;  // the result revision represents the new current live system state
        faNewTip.date = serverVersion_TIP;
        faNewTip.uuid = ServerStateRevision.newUuid();
        faNewTip.liveServerVersion = faTip.liveServerVersion + 1;
        faNewTip.authors = TaskRunner3.getCurrentTasks();
        repository.serverHistory.add(faNewTip);
        
        // The old tip loses its flag only after the new one is added, which keeps the last list
        // entry, the one tipOf reads, flagged as tip.
        faTip.isTip = false;

        return faNewTip;
    }


    
    public ServerState getRepository() {
		return repository;
	}
    public Object getCurrentModelView() {
        // Wraps the current model again on every call; getCurrentModel below returns it unwrapped.
        return com.quarelia.bean.BeanUtils3.wrap((repository.currentModel));
    }
    public Object getCurrentModel() {
        return (repository.currentModel);
    }
    
    
	/**
	 * Each supplied revision's changeset is first sorted by the value handler, then validated and
	 * key-checked, and then appended in the given order. A fresh tip at version 0 goes last. The
	 * supplied list's last revision must be its tip.
	 */
	public static <FM> ServerState create(FM fmodel, ArrayList<ServerStateRevision> additionalRevisions, String serverUUID, AbstractValueHandler<FM> valueHandler, long serverVersion_TIP)
	{
		ServerState db3 = new ServerState();
		
		db3.currentModel = com.quarelia.bean.BeanUtils3.wrap(fmodel);
        
        if(additionalRevisions != null) {
        	
			for (ServerStateRevision faRevision : additionalRevisions) {
		        
		        ChangesetApplier.<FM>sortChangesetByAdapter(faRevision.serverChangeset, valueHandler);
			}
			
	        prepareChangesets(additionalRevisions, valueHandler); 
	        db3.serverHistory.addAll(additionalRevisions);
        
	        if(db3.serverHistory.size() > 0) {
	        	ServerStateRevision faLastRevision = additionalRevisions.get(additionalRevisions.size() - 1);
	        	// That revision loses its tip flag because the tip created below takes over that
	        	// role.
	        	assert faLastRevision.isTip;
	            faLastRevision.isTip = false;
	        }
        
        }

        // Create the new server tip record.
        ServerStateRevision faTip = new ServerStateRevision();
        faTip.isTip = true;  // the result revision represents the new current live system state
        faTip.date = serverVersion_TIP;
        faTip.uuid = ServerStateRevision.newUuid();
        faTip.liveServerVersion = 0L;
        faTip.authors = TaskRunner3.getCurrentTasks();
        db3.serverHistory.add(faTip);
        db3.serverUUID = serverUUID;
        
        TraceUtil.trace(faTip, db3.serverUUID);
        return db3;
	}

	/**
	 * Validates the changesets and checks the keys of each server changeset.
	 */
	private static <T extends Object> void processChangesets(ArrayList<ServerStateRevision> changesets, AbstractValueHandler<T> valueHandler)
	{
    	ChangesetValidator.validateChangesets(changesets);
		ChangesetValidator2.validate(changesets);
        for (ServerStateRevision faRevision : changesets) {
        	ChangesetApplier.<T>checkChangesetKeys(valueHandler, faRevision.serverChangeset);
        }
	}
	
	public static <T extends Object> void prepareChangesets(ArrayList<ServerStateRevision> changesets, AbstractValueHandler<T> valueHandler)
	{
		processChangesets(changesets, valueHandler);
	}
	
	public static <T extends Object> void finishChangesets(ArrayList<ServerStateRevision> changesets, AbstractValueHandler<T> valueHandler)
	{
		processChangesets(changesets, valueHandler);
	}
	

	/** The newest revision of the state's history that the test accepts; null where none does. */
	public static ServerStateRevision tipOf(ServerState db3, Predicate<ServerStateRevision> test) {
		for (int i = db3.serverHistory.size() - 1; i >= 0; i--) {
			final ServerStateRevision revision = db3.serverHistory.get(i);
			if (test.test(revision)) {
				return revision;
			}
		}
		return null;
	}

	/**
	 * Takes the last entry without scanning and throws IllegalStateException on an empty history;
	 * unlike most scans here, it never looks at liveness.
	 */
	public static ServerStateRevision tipOf(ServerState db3) {
	    int lastIndex = db3.serverHistory.size()-1;
	    if(lastIndex < 0) {
	    	throw new IllegalStateException(MESSAGES[4]);
	    }
        ServerStateRevision faRevision = db3.serverHistory.get(lastIndex);
        assert faRevision.isTip;
        return faRevision;
	}
	
	/**
	 * Returns the newest revision matching the predicate, or null if none does. Like the predicate
	 * form of tipOf, it looks through every revision, live or not.
	 */
	public static ServerStateRevision findLast(ServerState db3, Predicate<ServerStateRevision> x) {

		// Go through the whole serverHistory in reverse...
		for (int i= db3.serverHistory.size() - 1; i >= 0; i--)
		{
            ServerStateRevision faRevision = db3.serverHistory.get(i);
            boolean b = x.test(faRevision);
            if(b) {
            	return faRevision;
            }
		}
		
		return null;
	}
    
    public static void save(Environment context, ServerState newDb) throws DockStateException {
    	// Validation runs first, so an exception from it stops the sync.
    	ChangesetValidator.validateChangesetsLenient(newDb.serverHistory);
        
		HistoryUpdater.syncHistory(context, newDb);
    }

	
	public static long tipVersionOf(ServerState db3) {
		return tipOf(db3).liveServerVersion;
	}
	

    /**
     * Within the live revisions, the newest one that mentions the client decides. A ban in its
     * rejections gives true, and an acceptance gives false. Example: if version 6 bans the client
     * and version 5 accepts it, the scan meets 6 first and returns true. The rejection check comes
     * first, so a revision that both bans and accepts counts as a ban.
     */
    public static boolean isBannedInHistory(ServerState db, String clientUUID)
    {
        for (int i = db.serverHistory.size() - 1; i >= 0; i--)
        {
            ServerStateRevision faRevision = db.serverHistory.get(i);
            if (faRevision.isNotLive())
                return false;

            Optional<ClientRejections> maybeClientRejections = findRejection(faRevision, clientUUID);
            if (maybeClientRejections.isPresent() && maybeClientRejections.get().isClientBanned)
                return true;

            Optional<ClientChangesetRefs> maybeClientChangesets = findAcceptance(faRevision, clientUUID);
            if ( maybeClientChangesets.isPresent())
                return false;
        }
        return false;
    }

    /**
     * True when the number appears in this client's accepted list or rejections of any live
     * revision reached before the first non-live one.
     */
    public static boolean hasRejectedChangeset(ServerState db, String clientUUID, long changesetNumber)
    {
        for (int i = db.serverHistory.size() - 1; i >= 0; i--)
        {
        	ServerStateRevision faRevision = db.serverHistory.get(i);
            if (faRevision.isNotLive())
                return false;

            Optional<ClientChangesetRefs> maybeClientChangesets = findAcceptance(faRevision, clientUUID);
            if (maybeClientChangesets.isPresent() && maybeClientChangesets.get().acceptedChangesetNumbers.contains(changesetNumber))
            	return true;

            Optional<ClientRejections> maybeClientRejections = findRejection(faRevision, clientUUID);
            if (maybeClientRejections.isPresent())
            {
                for(SyncRejection syncRejection : maybeClientRejections.get().rejections)
                    if(syncRejection.changesetNumber == changesetNumber)
                        return true;
            }
        }
        return false;
    }
    
    
    public static Optional<ClientRejections> findRejection(ServerStateRevision revision, String clientUUID)
    {
    	// Returns the first entry for the client among the rejections recorded while this revision
    	// was tip.
    	return revision.rejectionsWhileTip.stream().filter(r -> r.clientUUID.equals(clientUUID)).findFirst();
    }
    public static Optional<ClientChangesetRefs> findAcceptance(ServerStateRevision revision, String clientUUID) {
		// Returns the first entry for the client among the acceptances in this revision's server
		// changeset.
		return revision.serverChangeset.acceptedClientChangesets.stream().filter(r -> r.clientUUID.equals(clientUUID)).findFirst();
	}
    
    public String getServerUUID() {
    	return repository.serverUUID;
    }
}
