/*
 * Pushes a project to, or pulls it from, its configured remote origin. It writes progress lines as
 * it goes and turns a reported failure into a LocalizedException2. runSync reads the origin from
 * the project model and prints messages chosen by the action type. It then calls
 * ExternalServerTask.runAction with username and password credentials, and prints a completion
 * line on success. checkExternalWebServer is a separate guard: it throws when the current license
 * does not allow an external web server.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ExternalServerTask;
import com.quarelia.datamodel.ProjectOriginActionResponse;
import com.quarelia.datamodel.ProjectOriginActionRequest;
import com.quarelia.datamodel.ProjectOriginActionType;
import com.quarelia.datamodel.FailureReason;
import com.quarelia.LicenseInfo;
import com.quarelia.util.ActionException;
import com.quarelia.util.Messages;
import com.quarelia.util.LocalizedException2;
import com.quarelia.Project;
import com.quarelia.ProjectOrigin2;
import com.quarelia.ItemInfo;
import com.quarelia.ServerCredentials;
import com.quarelia.AuthCredentials;

import java.io.IOException;
import java.io.PrintWriter;

public class SyncAction {

    /**
     * Ten slots, read by index in runSync and checkExternalWebServer.
     */
    private static final String[] STRINGS;

    // Message keys are stored encoded and decoded once when the class loads
    static {
        String[] strings = new String[10];
        // The first call fills slots from index 0, with a first chunk length of 21 and seed 91. It
        // returns the next free index, where the second call continues with a first length of 12
        // and seed 67.
        int count = unpack("", '\u0015', 91, strings, 0);
        unpack("", '\f', 67, strings, count);
        STRINGS = strings;
    }

    private static int unpack(String packed, int firstLength, int seed, String[] strings, int count) {
        int length = firstLength;
        int pos = -1;
        // Empty input adds no entries and returns the index it was given.
        if (packed.isEmpty()) return count;
        while (true) {
            pos++;
            // With a first length of 21, the first chunk is characters 0 to 20 and the next length
            // sits at 21. The following chunk starts at 22.
            strings[count++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;
            if (pos >= packed.length())
                return count;
            length = packed.charAt(pos);
        }
    }

    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            // The mask combines the caller's seed with a key that repeats every seven positions,
            // so the two unpack calls decode with different masks.
            chars[index] = (char) (chars[index] ^ (seed ^ keyAt(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 33;
            case 1:
                return 97;
            case 2:
                return 25;
            case 3:
                return 90;
            case 4:
                return 113;
            case 5:
                return 15;
            default:
                return 55;
        }
    }

    public static void checkExternalWebServer() {
        // Throws before any other work when the license flag is false.
        if (LicenseInfo.current().canUseExternalWebServer == false)
            throw new LocalizedException2(Messages.get(STRINGS[4]));
    }

	public static void runSync(final ItemInfo file, final ServerCredentials cred, ProjectOriginActionRequest action, PrintWriter progress, PrintWriter error) throws IOException, ActionException {

        final Project project = file.getProject();

        final String[] sharedStrings = ModelLoader.getSharedStrings();
        final ProjectOrigin2 origin = project.queryModel(it -> it.projectOrigin);

        // A project without an origin fails before any progress line is printed.
        if (origin == null)
            throw new LocalizedException2(Messages.get(STRINGS[1]));

        if (action.action == ProjectOriginActionType.PUSH)
            progress.println(STRINGS[8]);
        else if (action.action == ProjectOriginActionType.PULL)
            progress.println(STRINGS[0]);

        {
            String url = origin.url;
            progress.println(STRINGS[9] + url);

            // An action type other than PUSH or PULL prints the origin URL first and then throws
            // UnsupportedOperationException. No server call is made in that case.
            if (action.action == ProjectOriginActionType.PUSH)
                progress.println(Messages.get(STRINGS[5]));
            else if (action.action == ProjectOriginActionType.PULL)
                progress.println(Messages.get(STRINGS[3]));
            else
                throw new UnsupportedOperationException();
        }

        // The credentials are built from the name and password in cred. The action's override flag
        // and the file's image are passed straight through.
        final ProjectOriginActionResponse result = ExternalServerTask.runAction(AuthCredentials.forUsernamePassword(cred.name, cred.password), action, project, null, file.getImage(), action.override);

        // A null result from describeFailure means the server reported no failure.
        String errTxt = describeFailure(action.action, result.failureReason);
        if (errTxt != null) {
            // A failure line is printed before the exception, so the progress output records the
            // failure.
            progress.println(Messages.get(STRINGS[6]));
            throw new LocalizedException2(errTxt);
        }

        if (action.action == ProjectOriginActionType.PUSH)
            progress.println(Messages.get(STRINGS[2]));
        else if (action.action == ProjectOriginActionType.PULL)
            progress.println(Messages.get(STRINGS[7]));

        // When no bean registry is present, ModelLoader's shared array is replaced with a new
        // two-element array.
        if (Bean.getRegistryInstance() == null)
            ModelLoader.setSharedStrings(new String[2]);
    }

    /**
     * Maps a failure reason to its message for the given action type, and returns null when there
     * is no failure.
     */
    private static String describeFailure(ProjectOriginActionType action, FailureReason failure2) throws ActionException {
        if (failure2 == null)
            return null;

        return failure2.getMessage(action);
    }

}
