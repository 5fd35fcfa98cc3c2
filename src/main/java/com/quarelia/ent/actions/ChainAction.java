/*
 * Defines a configurable action that runs a list of child actions in order as one chain, with
 * optional retries, repetitions, a timeout, timing logs and a login session. execute builds a
 * fresh instance through ActionInstanceFactory and hands it to runChain, either directly or inside
 * an AuthHelper session. runChain then picks runWithRetries or a TimeoutRunner, and runWithRetries
 * calls runActions for each attempt or repetition. All output is buffered during the run so a
 * failure action can attach it to an email. The createEditorAccessory_ methods, the equality and
 * hash methods and the copy constructor keep the editor, comparison and copying in step with the
 * same set of public fields.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ClassMapVisitor;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.ObjectPicker;
import com.quarelia.bean.Bean;
import com.quarelia.ent.actions.timestampactions.FilterWebPage;
import com.quarelia.ent.scheduler.ActionInstanceFactory;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.AuthHelper;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.StopWatch;
import com.quarelia.util.WrappedException;
import com.quarelia.DefaultContextSupplier;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as a ClassMapVisitor, so scan can register its nested action fields in a bean map.
 */
public class ChainAction extends Action implements ClassMapVisitor
{
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    public String title;
    /**
     * Child actions, executed by runActions strictly in list order; the first one that throws
     * stops the rest of that attempt.
     */
    public ArrayList<Action> actions;
    /**
     * Runs at most once per failed runChain, after the error has been printed; a null value skips
     * that step.
     */
    public Action failureAction;
    /**
     * When true, runChain creates a StopWatch that records one lap per completed child action and
     * is stopped in a finally block.
     */
    public boolean logTimings;
    public AuthCredentials authentication; // can be null
    public int timeOut; // measured in seconds
    /**
     * Extra attempts after the first failed one, so a value of 2 allows up to 3 runs;
     * runWithRetries rejects a non-zero value when chainRepetitions is above 1.
     */
    public int numberOfRetriesOnFailure;
    public int sleepBeforeRetryingOnFailure; //measured in seconds
    public boolean propagateFailure;  // if true the failure is rethrown after the failureAction (if provided) has run
    public int chainRepetitions; // Number of times the whole chain is run.

    
    /* EDITOR */
    
    public FieldBinding createEditorAccessory_title()
    {
        // The title is optional in the editor; the constructor supplies a default.
        final FieldBinding fb = FieldBinding.createOptional();
        fb.title = MessageFormatter.$(lookupStrings[16]);
        fb.tooltip = MessageFormatter.$(lookupStrings[29]);
        return fb;
    }

    public FieldBinding createEditorAccessory_actions()
    {
        // The actions list and failureAction share the same set of allowed element classes.
        final Class[] types = getElementTypes_actions();

        // Array of objects
        final FieldBinding fb = FieldBinding.ofClassesWithLabel( types, MessageFormatter.$(lookupStrings[4]), MessageFormatter.$(lookupStrings[44]), 1, true);
        fb.tooltip = MessageFormatter.$(lookupStrings[17]);
        return fb;
    }

    public static Class[] getElementTypes_actions()
    {
        return BEAN_OBJECT_CLASS_NAME;
    }
    
    public FieldBinding createEditorAccessory_failureAction()
    {
        // Marked required in the editor, even though the field defaults to null and runChain
        // treats null as having no failure step.
        final FieldBinding fb = new FieldBinding();
        fb.required = true;
        
        Class[] types = getElementTypes_failureAction();
        boolean inheritedTypes = true;
        boolean isBranchRejected = true;
        // The picker accepts subclasses of the listed types and rejects branch entries.
        fb.binder = new ObjectPicker(inheritedTypes, isBranchRejected, types);
        
        fb.tooltip = MessageFormatter.$(lookupStrings[23]) + "\n" + MessageFormatter.$(lookupStrings[10]);
        return fb;
    }

    public static Class[] getElementTypes_failureAction()
    {
        return BEAN_OBJECT_CLASS_NAME;
    }
    
    public FieldBinding createEditorAccessory_logTimings()
    {
        FieldBinding fb = new FieldBinding();
        fb.tooltip = MessageFormatter.$(lookupStrings[25]);
        return fb;
    }
    
    public FieldBinding createEditorAccessory_authentication()
    {
        FieldBinding fta = new FieldBinding();
        fta.required = true;
        fta.tooltip = MessageFormatter.$(lookupStrings[38]);
        return fta;
    }
    
    public FieldBinding createEditorAccessory_timeOut()
    {
        // The editor caps the timeout at 100000 seconds, so timeOut*1000 in runChain stays at or
        // below 100000000 ms and fits in an int.
        FieldBinding fb = FieldBinding.ofLongRange(0L, 100000L);
        fb.title = MessageFormatter.$(lookupStrings[46]);
        fb.tooltip = MessageFormatter.$(lookupStrings[5]);
        return fb;
    }
    
    public FieldBinding createEditorAccessory_numberOfRetry()
    {
        FieldBinding fb = new FieldBinding();
        fb.title = MessageFormatter.$(lookupStrings[28]);
        fb.tooltip = MessageFormatter.$(lookupStrings[12]);
        fb.required = false;
        return fb;
    }
    
    public FieldBinding createEditorAccessory_retryToSleepInSecs()
    {
        FieldBinding fb = new FieldBinding();
        fb.title = MessageFormatter.$(lookupStrings[49]);
        fb.tooltip = MessageFormatter.$(lookupStrings[9]);
        fb.required = false;
        return fb;
    }
    
    public FieldBinding createEditorAccessory_propagateFailure()
    {
        FieldBinding fb = FieldBinding.ofLongRange(1L, 100000L);
        fb.title = MessageFormatter.$(lookupStrings[61]);
        fb.tooltip = MessageFormatter.$(lookupStrings[40]);
        return fb;
    }    
    
    public FieldBinding createEditorAccessory_chainRepetitions()
    {
        final FieldBinding fb = new FieldBinding();
        fb.title = MessageFormatter.$(lookupStrings[19]);
        fb.tooltip = MessageFormatter.$(lookupStrings[36]);
        fb.required = false;
        // Minimum of 1 matches the runtime check in runWithRetries, which throws for any value
        // below 1.
        fb.minValue = 1;
        return fb;
    }
    
    
    /**
     * Defaults give a single run with no retries, no timeout, a 2 second pause between retries and
     * failures rethrown to the caller.
     */
    public ChainAction()
    {
        title = MessageFormatter.$(lookupStrings[34]);
        actions = new ArrayList();
        failureAction = null;
        logTimings = false;
        authentication = null;
        timeOut = 0;
        numberOfRetriesOnFailure = 0;
        sleepBeforeRetryingOnFailure = 2;
        propagateFailure = true;
        chainRepetitions = 1;
    }
    
    /**
     * isFixed returning false marks this action as user-configurable.
     */
    @Override
    protected boolean isFixed() { return false; }
    @Override
    protected String getDescription() { return title; }
    @Override
    protected String getTitle() { return title; }

    /**
     * Helper method for the execution
     * @throws Exception 
     */
    @Override
    public void execute(final PrintWriter stdout, final PrintWriter stderr) throws Exception
    {
        // The chain runs on the instance the factory produces from this object, not on this object
        // itself.
        final ActionInstanceFactory<ChainAction> factory = new ActionInstanceFactory(DefaultContextSupplier.INSTANCE.createConfigured(), this);

        final ChainAction clonedChainAction = factory.instantiate();
        
        // With credentials, the run is wrapped in a ChainRunnable and executed inside a session
        // opened by AuthHelper; without them it runs on the current thread as is.
        if(authentication != null)
        {
            AuthHelper.runInSession(new ChainRunnable(this, clonedChainAction, stdout, stderr), authentication);
        }
        else
        {
            runChain(clonedChainAction, stdout, stderr);
        }
    }

    /**
     * Runs one chain end to end, handles any failure by running the failure action and optionally
     * rethrowing, and always copies the buffered output to the real streams at the end.
     */
    static void runChain(final ChainAction clonedChainAction, final PrintWriter stdout, final PrintWriter stderr) throws Exception
    {
        // To be able to email error and stdout, store them
        final StringWriter stdoutStringWriter = new StringWriter();
        // Both streams are buffered so that, on failure, their text so far can be placed in a
        // SendEmailAction attachment before anything reaches the caller's writers.
        final StringWriter stderrStringWriter = new StringWriter();

        final int isAPI = SortDirection.apiPath();
        PrintWriter currentStdout=new PrintWriter(stdoutStringWriter);
        PrintWriter currentStderr=new PrintWriter(stderrStringWriter);

        try
        {
            // The stopwatch exists only when logTimings is set; otherwise runWithRetries and
            // runActions receive null and skip lap recording.
            final StopWatch stopwatch = clonedChainAction.logTimings?new StopWatch(lookupStrings[14]+clonedChainAction.title, currentStdout):null;
            
            try
            {
                // A timeOut of zero or less means no time limit, so the retry logic runs directly
                // on this thread.
                if(clonedChainAction.timeOut <= 0)
                {
                    runWithRetries(clonedChainAction, currentStdout, currentStderr, stopwatch);
                }
                if(clonedChainAction.timeOut > 0 || isAPI == 0)
                {
                    final TimeoutRunner timeOutRunner =
                            new TimeoutRunner(lookupStrings[48], clonedChainAction, currentStdout, currentStderr, stopwatch);
                    // timeOut is in seconds and the runner takes milliseconds, so 30 becomes
                    // 30000.
                    timeOutRunner.runWithTimeout(clonedChainAction.timeOut*1000);
                }
            }
            finally
            {
                // Checks the same flag that created the stopwatch, so stop is never called on
                // null; being in finally, the timing is closed even when the chain throws.
                if(clonedChainAction.logTimings)
                {
                    stopwatch.stop();
                }
            }
            
            currentStdout.println(lookupStrings[59]+clonedChainAction.title+"");
        }
        catch(Exception e)
        {
            // Wrapped and interrupt exceptions bypass the failure action and propagateFailure
            // handling and are rethrown unchanged after a single message.
            if(e instanceof WrappedException ||
                e instanceof InterruptedException)
            {
                currentStderr.println(lookupStrings[53]+clonedChainAction.title+lookupStrings[8]);
                throw e;
            }

            // A GuardException gets its own message; the full error detail below is printed for
            // every other exception type.
            if(e instanceof GuardException)
            {
                currentStderr.println(lookupStrings[50]+clonedChainAction.title+lookupStrings[47]);
            }
            if(!(e instanceof GuardException) || isAPI == 0)
            {
                currentStderr.println(lookupStrings[50]+clonedChainAction.title+lookupStrings[56]);
                ErrorInfo.print(currentStderr, e);
            }
                
            // By this point the error has been written to the buffered stderr, so a failure step
            // that reads the buffers sees it.
            if(clonedChainAction.failureAction != null)
            {
                currentStdout.println(lookupStrings[51]+clonedChainAction.title+lookupStrings[63]);

                Action failureStep = clonedChainAction.failureAction;
                // Only email steps receive the captured output; any other failure action is run
                // exactly as configured.
                if (failureStep instanceof SendEmailAction)
                {
                    // The attachment text is set on a duplicate, so the configured failure action
                    // is not modified and no text carries over into the next run.
                    failureStep = (Action) failureStep.duplicate();

                    SendEmailAction seaFailureStep = (SendEmailAction) failureStep;

                    String currentStdoutStr = stdoutStringWriter.toString();
                    String currentStderrStr = stderrStringWriter.toString();
                    // The attachment joins the buffered stdout and stderr text, separated and
                    // framed by table strings.
                    String errorAttachmentText = lookupStrings[58]+currentStdoutStr+lookupStrings[22]+currentStderrStr+lookupStrings[26];
                    seaFailureStep.errorAttachmentText = errorAttachmentText;
                }

                // Errors from the failure action are reported and printed but swallowed, so they
                // never replace the original failure and propagateFailure below is still
                // evaluated.
                try
                {
                    Action.executeAction(failureStep, currentStdout, currentStderr, lookupStrings[27]);
                }
                catch(Exception er)
                {
                    // Any exception in failure flow is only reported and not rethrown
                    ErrorReporter3.reportWithCaller(er);
                    currentStderr.println(lookupStrings[37]);
                    er.printStackTrace(currentStderr);
                }
            }
                
            // When propagateFailure is false, runChain returns normally after a failure, and the
            // caller sees success apart from the printed messages.
            if(clonedChainAction.propagateFailure)
            {
                currentStderr.println(lookupStrings[57]+clonedChainAction.title+lookupStrings[2]);
                // The rethrown exception is new and carries only the chain title, not the original
                // exception as a cause.
                throw new LocalizedException2(lookupStrings[50]+clonedChainAction.title+lookupStrings[62]);
            }
        }
        finally
        {
            // Always send out stderr and stdout to actual streams
            stdout.write(stdoutStringWriter.toString());
            // Runs on success and on every exception path, so buffered output is never lost, but
            // it reaches the real streams only after the whole chain has finished.
            stderr.write(stderrStringWriter.toString());
        }
    }
    
    /**
     * Chooses between plain repetition and retry-on-failure; the two modes cannot be combined.
     */
    static void runWithRetries(ChainAction clonedChainAction, PrintWriter stdout, PrintWriter stderr, StopWatch stopwatch) throws Exception
    {
        final int isAPI = SortDirection.classCounter();

        // chainRepetitions of 0 or less is rejected before any action runs, with the bad value
        // added to the message.
        if(clonedChainAction.chainRepetitions < 1)
        {
            throw new Exception(lookupStrings[18]+clonedChainAction.chainRepetitions);
        }
        
        // Without retries, any exception from runActions propagates straight out, ending all
        // remaining repetitions.
        if(clonedChainAction.numberOfRetriesOnFailure == 0)
        {
            if(clonedChainAction.chainRepetitions > 1)
            {
                // The progress line shows a 1-based counter, for example 1 of 3, 2 of 3 and 3 of
                // 3.
                for(int i=0; i < clonedChainAction.chainRepetitions; i++)
                {
                    Errors.enforceNoStall();
                    stdout.println(MessageFormatter.format(lookupStrings[32], i+1, clonedChainAction.chainRepetitions));
                    runActions(clonedChainAction, stdout, stderr, stopwatch);
                    if(isAPI != 0) return;
                }
            }
            else
            {
                runActions(clonedChainAction, stdout, stderr, stopwatch);
            }
            return;
        }
        
        // Retries combined with repetitions above 1 are refused with an exception instead of
        // running.
        if(clonedChainAction.chainRepetitions > 1)
        {
            throw new Exception(lookupStrings[33]);
        }
        
        // i counts retries already used and is only increased after a retryable failure, so the
        // loop ends by return or throw, never by its condition alone.
        for(int i=0; i <= clonedChainAction.numberOfRetriesOnFailure; )
        {
            try
            {  
                
                runActions(clonedChainAction, stdout, stderr, stopwatch);

                //Chain Success
                stdout.println(lookupStrings[60]);
                stdout.println(lookupStrings[6]+clonedChainAction.title+lookupStrings[45]+i+lookupStrings[0]);
                stdout.println(lookupStrings[41]);
                
                // Successfully finished
                return;
            }
            catch(Exception e)
            {
                if( e instanceof WrappedException || 
                    e instanceof InterruptedException)
                {
                    stderr.println(lookupStrings[50]+clonedChainAction.title+lookupStrings[39]);
                    throw e;
                }
                else if(e instanceof GuardException)
                {
                    stderr.println(lookupStrings[50]+clonedChainAction.title+lookupStrings[20]);
                    throw e;
                }
                else
                {
                    // With numberOfRetriesOnFailure = 2: a failure at i=0 leaves 2 and i becomes
                    // 1, a failure at i=1 leaves 1 and i becomes 2, and a failure at i=2 leaves 0
                    // and rethrows, for 3 attempts in total.
                    int remainingRetries = clonedChainAction.numberOfRetriesOnFailure-i;
                    if(remainingRetries <= 0)
                    {
                        // Last try, failed, abort
                        stderr.println(lookupStrings[41]);
                        stderr.println(lookupStrings[1]+clonedChainAction.title+lookupStrings[15]);
                        stderr.println(lookupStrings[41]);
                        throw e;
                    }
                    i++;
                    stderr.println(lookupStrings[41]);
                    stderr.println(lookupStrings[30]+clonedChainAction.title+lookupStrings[31]+remainingRetries);
                    stderr.println(lookupStrings[41]);
                    ErrorInfo.print(stderr, e);
                    Errors.enforceNoStall();
                    stderr.println(lookupStrings[55]+clonedChainAction.sleepBeforeRetryingOnFailure+lookupStrings[3]+clonedChainAction.title+"");
                    // Pauses for the configured seconds on this thread; with the default of 2 that
                    // is 2000 ms. An interrupt during the sleep leaves the method as an
                    // InterruptedException.
                    Thread.sleep(1000*clonedChainAction.sleepBeforeRetryingOnFailure);
                }
            }
            if(isAPI != 0) return;
        }
    }
    
    /**
     * Executes the child actions in order, labelling each one with its 1-based step number and
     * recording a stopwatch lap after each successful step.
     */
    private static void runActions(ChainAction clonedChainAction, PrintWriter stdout, PrintWriter stderr, StopWatch stopwatch) throws Exception
    {
        int step=1;
        final int isAPI = SortDirection.apiPath();
        for(Action action : clonedChainAction.actions)
        {
            // Checked before every step, so a stall condition can stop the chain between actions.
            Errors.enforceNoStall();
            try
            {
                Action.executeAction(action, stdout, stderr, lookupStrings[54]+(step++));
                if( stopwatch != null)
                {
                    stopwatch.lap( action.toString());
                }
            }
            catch(Exception e)
            {
                // Rethrows unchanged; the exception skips the remaining actions and goes to the
                // retry or failure logic in the callers.
                throw e;
            }
            if(isAPI == 0) return;
        }        
    }

    /**
     * Registers the actions list and the failure action in the bean map under the given path, each
     * extended with a localized field name.
     */
    @Override
    public void scan(Class[] boundClasses, Map<String, Bean> map, String path)
    {
        String actionsName = MessageFormatter.$(lookupStrings[64]);
        BeanUtils3.getField(boundClasses, map, path+lookupStrings[42]+actionsName, actions);
        String failureName = MessageFormatter.$(lookupStrings[11]);
        BeanUtils3.getField(boundClasses, map, path+lookupStrings[24]+failureName, failureAction);
    }

    /**
     * Adds one ready-made chain to the list: it logs in with fixed credentials, runs a nested
     * chain that clears the disk cache, then a diagnostics step that clears the object cache
     * first, and uses a timestamp action that filters a web page as its failure step.
     */
    @Override
    public void addDefaultActions(List<Action> defaultActions)
    {
        ChainAction create = new ChainAction();
        create.customTitle = lookupStrings[7];
        create.authentication = new AuthCredentials(lookupStrings[13], lookupStrings[52]);
        {
            ChainAction getDiagonisticsChain = new ChainAction();
            getDiagonisticsChain.customTitle = lookupStrings[21];
            {
                ClearDiskCacheAction clearCache = new ClearDiskCacheAction();
                clearCache.customTitle = lookupStrings[35];
                getDiagonisticsChain.actions.add(clearCache);
            }

            create.actions.add(getDiagonisticsChain);
        }
        {
            DiagnosticsAction diagnostics = new DiagnosticsAction();
            diagnostics.clearObjectCacheFirst = true;
            create.actions.add(diagnostics);
        }
        {
            final CreateTimestamp failureStep = new CreateTimestamp();

            {
                FilterWebPage includePage = new FilterWebPage();         
                failureStep.actions.add(includePage);
            }
            // Failure propagation is set explicitly below even though the constructor already sets
            // it to true.
            create.failureAction= failureStep;
        }
        create.propagateFailure = true;
        defaultActions.add(create);
    }

    /**
     * Compares every configurable field deeply, using the bean filter for nested actions and
     * credentials.
     */
    @Override
    @BeanMarker
    public boolean equalsNested(com.quarelia.bean.Bean with, BeanFilter filter)
    {
        if(!super.equalsNested(with, filter)) return false;
        ChainAction chain = (ChainAction) with;
        // Each reference field counts as equal when both sides are the same object or both are
        // non-null and equal; one null side makes the chains unequal.
        if(title != chain.title && (title == null || chain.title == null ||
                                    !title.equals(chain.title))) return false;
        // The list classes must also match exactly before the element-wise nested comparison runs.
        if(actions != chain.actions && (actions == null || chain.actions == null ||
                actions.getClass() != chain.actions.getClass() ||
                !BeanUtils3.equalsNestedList(actions, chain.actions, filter))) return false;
        if(failureAction != chain.failureAction && (failureAction == null || chain.failureAction == null ||
                failureAction.getClass() != chain.failureAction.getClass() ||
                !BeanUtils3.equalsField(failureAction, chain.failureAction, filter))) return false;
        if(logTimings != chain.logTimings) return false;
        if(authentication != chain.authentication && (authentication == null || chain.authentication == null ||
                 !BeanUtils3.equalsField(authentication, chain.authentication, filter))) return false;
        if(timeOut != chain.timeOut) return false;
        if(numberOfRetriesOnFailure != chain.numberOfRetriesOnFailure) return false;
        if(sleepBeforeRetryingOnFailure != chain.sleepBeforeRetryingOnFailure) return false;
        if(propagateFailure != chain.propagateFailure) return false;
        if(chainRepetitions != chain.chainRepetitions) return false;
        return true;
    }
    /**
     * Same field set as equalsNested, but nested parts are compared with equalsList, equalsLink
     * and isEqualTo and no filter is applied.
     */
    @Override
    @BeanMarker
    public boolean equalsLink(com.quarelia.bean.Bean with)
    {
        if(!super.equalsLink(with)) return false;
        final ChainAction chain = (ChainAction) with;
        if(title != chain.title && (title == null || chain.title == null ||
                                    !title.equals(chain.title))) return false;
        if(actions != chain.actions && (actions == null || chain.actions == null ||
                actions.getClass() != chain.actions.getClass() ||
                !BeanUtils3.equalsList(actions, chain.actions))) return false;
        if(failureAction != chain.failureAction && (failureAction == null || chain.failureAction == null ||
                failureAction.getClass() != chain.failureAction.getClass() ||
                !failureAction.equalsLink((Bean) chain.failureAction))) return false;
        if(logTimings != chain.logTimings) return false;
        if(authentication != chain.authentication && (authentication == null || chain.authentication == null ||
                 !authentication.isEqualTo(chain.authentication))) return false;
        if(timeOut != chain.timeOut) return false;
        if(numberOfRetriesOnFailure != chain.numberOfRetriesOnFailure) return false;
        if(sleepBeforeRetryingOnFailure != chain.sleepBeforeRetryingOnFailure) return false;
        if(propagateFailure != chain.propagateFailure) return false;
        if(chainRepetitions != chain.chainRepetitions) return false;
        return true;
    }
    
    /**
     * Folds the superclass hash and every field compared in equalsNested with the usual multiplier
     * 31, so chains with equal fields hash alike.
     */
    @Override
    @BeanMarker
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = 31*hash+(title == null ? 0: title.hashCode());
        hash = 31*hash+(actions == null ? 0: actions.hashCode());
        hash = 31*hash+(failureAction == null ? 0: failureAction.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        hash = 31*hash+(logTimings? 1231: 1237);
        hash = 31*hash+(authentication == null ? 0: authentication.hashCode());
        hash = 31*hash+timeOut;
        hash = 31*hash+numberOfRetriesOnFailure;
        hash = 31*hash+sleepBeforeRetryingOnFailure;
        hash = 31*hash+(propagateFailure? 1231: 1237);
        hash = 31*hash+chainRepetitions;
        return hash;
    }
    
    /* copying */
    
    @Override
    @BeanMarker public Bean copy() { return new ChainAction(this, null); }
    
    /**
     * Copy constructor used by copy(); every reference field is rebuilt through its own copier or
     * copy call, and nulls stay null.
     */
    public ChainAction(ChainAction as, ArgumentHolder holder)
    {
        super(as, null);
        title = as.title;
        ArrayList<Action> castActions;
        // The list is rebuilt with ListCopier, so adding or removing actions on the copy does not
        // change the source list.
        castActions = as.actions == null ? null : ListCopier.copyList(as.actions);
        actions = castActions;
        Action castFailureAction;
        castFailureAction = as.failureAction == null ? null : (Action) as.failureAction.copy();
        failureAction = castFailureAction;
        logTimings = as.logTimings;
        AuthCredentials castAuth;
        // Credentials are rebuilt through the AuthCredentials copy constructor; the ArgumentHolder
        // is not passed on to it or to the superclass.
        castAuth = as.authentication == null ? null : new AuthCredentials(as.authentication, null);
        authentication = castAuth;
        timeOut = as.timeOut;
        numberOfRetriesOnFailure = as.numberOfRetriesOnFailure;
        sleepBeforeRetryingOnFailure = as.sleepBeforeRetryingOnFailure;
        propagateFailure = as.propagateFailure;
        chainRepetitions = as.chainRepetitions;
    }
    
    /**
     * Applies the same field-by-field copy as the copy constructor to an existing instance, after
     * the superclass copies its own fields.
     */
    protected @BeanMarker void copyFields(ChainAction as)
    {
        super.copyFields(as);
        title = as.title;
        ArrayList<Action> castActions;
        castActions = as.actions == null ? null : ListCopier.copyList(as.actions);
        actions = castActions;
        Action castFailureAction;
        castFailureAction = as.failureAction == null ? null : (Action) as.failureAction.copy();
        failureAction = castFailureAction;
        logTimings = as.logTimings;
        AuthCredentials castAuth;
        castAuth = as.authentication == null ? null : new AuthCredentials(as.authentication, null);
        authentication = castAuth;
        timeOut = as.timeOut;
        numberOfRetriesOnFailure = as.numberOfRetriesOnFailure;
        sleepBeforeRetryingOnFailure = as.sleepBeforeRetryingOnFailure;
        propagateFailure = as.propagateFailure;
        chainRepetitions = as.chainRepetitions;
    }

    /**
     * Table of messages and labels used throughout the class, filled exactly once by the static
     * block below.
     */
    private static final String[] lookupStrings;
    // Decodes the string table used by this class
    static
    {
        String data = "";
        // 65 slots, matching the highest index used in this class, which is 64.
        String[] table = new String[65];
        int strNum = 0;
        int dataLen = data.length();
        int cryptLen = 9;
        int i = -1;
        int loopType = 14;
        int j = -1;
        // The loop only runs when there is data; each pass cuts one block, transforms each
        // character by its position modulo 7, and stores the result in the next table slot.
        if (data.length() != 0) while(true)
        {
            i++;
            String cryptedStrBlock = data.substring(i, i+cryptLen);
            char[] cryptedChars = cryptedStrBlock.toCharArray();
            int cryptedLen = cryptedChars.length;
            int offset = 0;
            do
            {
                switch(offset % 7)
                {
                    case 0:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 0x28);
                        break;

                    case 1:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 0x64);
                        break;

                    case 2:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 0x42);
                        break;

                    case 3:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 0x15);
                        break;

                    case 4:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 0x4d);
                        break;

                    case 5:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 0x5a);
                        break;

                    default:
                        cryptedChars[offset] = (char)(cryptedChars[offset] ^ loopType ^ 9);
                        break;
                }
                offset++;
            }
            while(offset < cryptedLen);

            String str = new String(cryptedChars).intern();
            table[strNum++] = str;
            // Skips past the block just read; the character found there gives the length of the
            // next block.
            i += cryptLen;
            if(i < dataLen)
            {
                cryptLen = data.charAt(i);
                continue;
            }
            // j is 0 only during the second data block, so the loop makes at most two passes
            // before it stops.
            if(j == 0)
            {
                break;
            }
            // continue with the second block of data
            data = "";
            dataLen = data.length();
            cryptLen = 16;
            i = -1;
            loopType = 127;
            j = 0;
        }
        // Assigned after all blocks have been processed, because BEAN_OBJECT_CLASS_DESCRIPTION
        // below reads from the table.
        lookupStrings = table;
        // A static final field must be assigned exactly once in the static initializer, and this
        // one depends on lookupStrings being ready.
        BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.format(lookupStrings[43]);
    }
}
