/*
 * Loads a configured class through the system class loader on a worker thread and starts it. A
 * class implementing AppEntryPoint is instantiated and passed to the host's launch. The public
 * static String-array method named by lookupNames[2] is invoked when the class is not an
 * AppEntryPoint, or when no session key existed at the start. Failures go to the error reporter or
 * to the host's failure exit, and the finally block then posts the outcome through SetFlagTask.
 */
package com.quarelia;

import java.lang.reflect.Method;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.Executable;
import com.quarelia.util.ResultSink;
import com.quarelia.util.TrackedThread;
import com.quarelia.util.WrappedException;

final class AppLauncherThread
extends TrackedThread
implements Executable
{
    private final ApplicationLauncher2 host;
    /**
     * Sink handed out by events() for the Executable contract; nothing in this class writes to it.
     */
    private final ResultSink events = new ResultSink();

    @Override
	public ResultSink events() {return events;}

    AppLauncherThread(final ApplicationLauncher2 host, final String name)
    {
        super(name);
        this.host = host;
    }

    @Override
    protected void runBody()
    {	
        // Read once, before the class is launched, so a session key that appears during
        // host.launch does not change whether the static method is also invoked.
        boolean hasSessionKey = ApplicationLauncher2.getSessionKey() != null;
        // Stays false unless every step of the try block completes; this is the value SetFlagTask
        // receives.
        boolean launched = false;

        try
        {
            // Initialisation is requested, so the class's static initialisers run here; a missing
            // class lands in the Exception branch and a failed initialiser in the Error branch.
            final Class classC = Class.forName(host.host.className, true, ClassLoader.getSystemClassLoader());
            if (AppEntryPoint.class.isAssignableFrom(classC))
            {
                final AppEntryPoint entryPoint = (AppEntryPoint)classC.newInstance();
                host.launch(entryPoint, host.host.launchArgs);
                // With no session key at the start, an AppEntryPoint class gets both host.launch
                // and the static method call; with one, it gets only launch.
                if (!hasSessionKey)
                {
                    // A null receiver is passed to invoke, so the method found here has to be
                    // static; getMethod finds only public methods.
                    final Method mainMethod = classC.getMethod(lookupNames[2], String[].class);
                    mainMethod.invoke(null, new Object[] {host.host.launchArgs});
                }
            }
            else
            {
                final Method mainMethod = classC.getMethod(lookupNames[2], String[].class);
                mainMethod.invoke(null, new Object[] {host.host.launchArgs});
            }
            launched = true;
        }
        catch (final WrappedException e)
        {
            // Caught before the general Exception branch, so a WrappedException skips the error
            // report and goes to the host's failure exit instead.
            host.exitOnFailure();
        }
        catch (final Exception error)
        {
            ErrorReporter.dumpError(lookupNames[1] + error, error);
        }
        catch (final ThreadDeath th)
        {
            // ThreadDeath is rethrown rather than reported, so a stopped thread still dies; the
            // finally block still runs on the way out.
            throw th;
        }
        catch (final Error error2)
        {
            // Any other Error, such as a failed static initialiser from forName, is reported and
            // the thread then ends normally.
            ErrorReporter.dumpError(lookupNames[0] + error2, error2);
        }
        finally
        {
            // Runs on success and on every caught failure, so the receiver of SetFlagTask learns
            // the outcome either way.
            EdtUtil.invokeLater2(new SetFlagTask(this, launched));
        }
    }

    /**
     * Filled by the static block below; entries 0 and 1 prefix error reports and entry 2 names the
     * method to invoke.
     */
    private static final String[] lookupNames;
    // The names are stored as encoded chunks; each chunk after the first is preceded by its length.
    static {
        final String in = "";
        final String[] out = new String[3];
        int count = 0;
        // Length of the first chunk; the lengths of later chunks are read from the text itself.
        int chunkLength = 28;
        // Starts at -1 because each pass first steps over one character, which for later chunks is
        // that length character.
        int pos = -1;
        if (in.length() > 0) while (true)
        {
            pos++;
            final char[] chars = in.substring(pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                final int mask;
                // The key cycles with period seven over a chunk's positions, and each character is
                // XORed with a fixed value combined with that key entry.
                switch (k % 7)
                {
                    case 0: mask = 94; break;
                    case 1: mask = 19; break;
                    case 2: mask = 69; break;
                    case 3: mask = 7; break;
                    case 4: mask = 8; break;
                    case 5: mask = 27; break;
                    default: mask = 120; break;
                }
                chars[k] ^= 119 ^ mask;
            }
            out[count++] = new String(chars).intern();
            // Advance past the chunk; if text remains, the character there gives the next chunk's
            // length, otherwise decoding stops.
            if ((pos += chunkLength) < in.length())
            {
                chunkLength = in.charAt(pos);
            }
            else
            {
                break;
            }
        }
        lookupNames = out;
    }
}
