/*
 * Runs one upload step for new client changesets against the server state. execute first saves the
 * current state through ServerHistory.save. When verbose is on, it then checks each new changeset
 * against the recorded history. Finally it hands the state and changesets to a ClientSession2
 * built around this task. commit passes the same list type to the environment's converter, and
 * shouldRun always allows the task.
 */
package com.quarelia;

import java.util.List;

public class ChangesetUploadTask
extends HistoryAction<ServerState, List<ClientChangeset>, Void>{
    
    /**
     * Set by the constructor; inside execute and commit the Environment parameter named context
     * hides this field.
     */
    final Queryable context;

    /**
     * Text used for the task name and the rejection message, indexed from the static block below.
     */
    private static final String[] MESSAGES;

    // Decodes the message strings used below.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0017';
        int position = -1;
        int key = 69;
        boolean lastPart = false;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 82;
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
            chunkLength = '\r';
            position = -1;
            key = 77;
        }
        MESSAGES = decoded;
    }
    
    public ChangesetUploadTask(Queryable context) {
        this.context = context;
    }

	@Override
	public String getTaskName() {
		return MESSAGES[0];
	}
	@Override
	public boolean shouldRun() {
		return true;
	}
	
	@Override
	public void commit(Environment context, List<ClientChangeset> x) throws SyncException {
		context.converter.setItems(x);
	}
	
	@Override
	public Void execute(Environment context, long serverVersion_TIP, ServerState currentState, List<ClientChangeset> newChangesets) {
		// Saving comes before the check and the session, so both work on a state that has been
		// validated and synced.
		ServerHistory.save(context, currentState);

		// The duplicate check runs only in verbose mode; otherwise resubmitted changesets reach
		// the session without it.
		if (context.config.verbose) {
			checkRejections(currentState, newChangesets);
		}
		
		new ClientSession2(this, context, serverVersion_TIP, currentState, newChangesets).execute();
		// The result type is Void, so null is the only value to return.
		return null;
	}

	
	/**
	 * Throws IllegalStateException on the first changeset that hasRejectedChangeset reports. That
	 * method also matches numbers listed as accepted, so a changeset already accepted in the live
	 * history fails here as well.
	 */
	private void checkRejections(ServerState modh, List<ClientChangeset> allClientUnsyncedModified) {
		// Check new changesets against the history of this client.
		for (ClientChangeset faClientCS : allClientUnsyncedModified) {
			if (ServerHistory.hasRejectedChangeset(modh, faClientCS.clientUUID, faClientCS.changesetNumber))
				throw new IllegalStateException(MESSAGES[1] + faClientCS.changesetNumber + MESSAGES[2] + faClientCS.clientUUID + MESSAGES[3]);
		}
	}


}
