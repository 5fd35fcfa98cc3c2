/*
 * Walks a Resource tree depth-first from the root, passing each leaf to the failure action and
 * recording it as succeeded or failed, then prints a summary. Children are chosen through the
 * NameMatcher, then sorted with itemComparator; containers are recursed into and leaves are
 * processed in that sorted order. The succeeded and failed lists are shared state that runAll
 * reads once the walk ends. The run can end early when failOnError is set and an item throws. In
 * that case the partial summary is still printed before the exception is rethrown.
 */
package com.quarelia.ent.actions;

import com.quarelia.entity.NameComparator;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThrowingConsumer;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.res.Resource;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

final class ItemProcessor {
    
    private final Resource root;
    
    private final PrintWriter out;
    private final PrintWriter err;
    
    Comparator<String> nameComparator = new NameComparator();
 
    final boolean stopOnError;
    private final boolean failOnError;
    final String filter;
    final Pattern pattern;
    private final NameMatcher visitor;
    /**
     * Built with this instance, so it has access to the package-visible fields such as filter and
     * pattern.
     */
    private Comparator<Resource> itemComparator = new KeyedComparator(this);
    private final ThrowingConsumer<Resource, Exception> failureAction;
    
    /**
     * Filled in visiting order, so the summary lists names in the order they were processed.
     */
    private List<Resource> succeeded = new ArrayList<Resource>();
    private List<Resource> failed = new ArrayList<Resource>();

    private static final String[] MESSAGES;

    // Decodes the message texts: length-prefixed segments, each character XOR-ed with a key
    static {
        // Has 25 slots, matching the indices the output code reads from MESSAGES.
        String[] decoded = new String[25];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char segmentLength = '\u0017';
        int pos = -1;
        int key = 20;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            pos++;
            String segment = data.substring(pos, pos + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = "".length();
            segmentLength = '\u0014';
            pos = -1;
            key = 54;
            secondPart = true;
        }
        MESSAGES = decoded;
    }
    
    ItemProcessor(
            Resource root, 
            boolean stopOnError, 
            boolean failOnError,
            Mode mode,
            String filter,
            PrintWriter out,
            PrintWriter err,
            ThrowingConsumer<Resource, Exception> failureAction
    ) {
        this.stopOnError = stopOnError;
        this.failOnError = failOnError;
        this.out = out;
        this.err = err;
        this.root = root;
        this.failureAction = failureAction;
        // An empty filter is stored as null, so later checks need only test for null.
        this.filter = StringUtil.isEmpty(filter) ? null : filter;
        // A pattern is compiled only when there is a filter and the mode is not NORMAL; otherwise
        // it stays null.
        if (this.filter == null || mode == Mode.NORMAL) {
            this.pattern = null;
        } else 
        switch(mode) {
            case WILDCARD:
                // Wildcard text is turned into a regex first; both modes match case-insensitively,
                // including non-ASCII letters.
                this.pattern = Pattern.compile(TextUtil.wildcardToRegex(filter, false), Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                break;
            case REGEX:
                this.pattern = Pattern.compile(filter, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                break;
            default:
                // Any other mode value fails here, so an unhandled mode is caught at construction
                // time.
                throw new IllegalStateException();
        }
        // Assigned last, so every field this instance might read is already set.
        this.visitor = newVisitor();             
    }
    
    private NameMatcher newVisitor() {
        return new ChildrenLister(this);
    }

    void runAll() throws Exception {
        try {
            processRoot(root);
            // With a filter set, a run that records no item at all is treated as an error; this
            // exception takes the catch path below.
            if (filter != null) {
                if (succeeded.isEmpty() && failed.isEmpty()) {
                    throw new LocalizedException2(MESSAGES[19]);
                }
            }
        } catch (Throwable e) {
            out.println(MESSAGES[6]);
            out.println(MESSAGES[2]);
            out.println(MESSAGES[6]);
            // The total is the sum of both lists. For example, 3 succeeded and 1 failed prints 4.
            out.println(MESSAGES[11] + (succeeded.size() + failed.size()));
            out.println(MESSAGES[3] + succeeded.size());
            out.println(MESSAGES[18] + failed.size());
            if (!failed.isEmpty()) {
                out.println(MESSAGES[7]);
                out.println(MESSAGES[0]);
                for (Resource r : failed) {
                    out.println(r.getName());
                }
            }
            if (!succeeded.isEmpty()) {
                out.println(MESSAGES[13]);
                out.println(MESSAGES[0]);
                for (Resource r : succeeded) {
                    out.println(r.getName());
                }
            }
            out.println(MESSAGES[6]);
            throw e;
        }
        out.println(MESSAGES[8]);
        out.println(MESSAGES[22]);
        out.println(MESSAGES[6]);
        // This normal-completion summary prints the same counts and lists as the failure path,
        // with its own message entries.
        out.println(MESSAGES[9] + (succeeded.size() + failed.size()));
        out.println(MESSAGES[17] + succeeded.size());
        out.println(MESSAGES[20] + failed.size());
        if (!failed.isEmpty()) {
            out.println(MESSAGES[23]);
            out.println(MESSAGES[21]);
            for (Resource r : failed) {
                out.println(r.getName());
            }
        }
        if (!succeeded.isEmpty()) {
            out.println(MESSAGES[10]);
            out.println(MESSAGES[0]);
            for (Resource r : succeeded) {
                out.println(r.getName());
            }
        }
        out.println(MESSAGES[6]);
    }
    
    private void processItem(Resource item) throws Exception {
        // Set only after the item is added to succeeded, so the finally block picks the failure
        // message whenever any earlier step throws.
        boolean itemSucceeded = false;
        try {
            failureAction.accept(item);
            out.println(MESSAGES[4]);
            succeeded.add(item);
            itemSucceeded = true;
        } catch (Exception ex) {
            // The item is recorded before any rethrow, so the failure summary in runAll still
            // lists it.
            failed.add(item);
            err.println(MESSAGES[16] + item.getName());
            ErrorReporter3.reportWithCallerIfEnabled(ex);
            // These two exception types print one fixed message to both streams instead of the
            // full error details.
            if (ex instanceof InterruptedException || ex instanceof WrappedException) {
                String str = MESSAGES[5];
                err.println(str);
                out.println(str);
            } else {
                ErrorInfo.print(out, ex);
                ErrorInfo.print(err, ex);
            }
            out.println(MESSAGES[15]);
            err.println(MESSAGES[1]);
            if (failOnError) {
                // The finally block still prints the item's end message before this exception
                // reaches runAll.
                throw new LocalizedException2(MESSAGES[14] + item.getName());
            }
        } finally { 
            // end message after each item, different for success and failure
            out.println(itemSucceeded ? MESSAGES[12] : MESSAGES[1]);
        }
    }
    
    private void processRoot(Resource root) throws Exception {
        // Prints a header for every container reached, because processItems calls back here for
        // each nested container.
        out.println(MESSAGES[24] + root);
        processItems(root);
    }
    
    private void processItems(Resource root) throws Exception {
        // Arrays.asList gives a fixed-size list, but sorting it in place is allowed.
        List<Resource> items = Arrays.asList(root.listChildren(visitor::accepts));
        Collections.sort(items, itemComparator);
        for (Resource item : items) {
            // Containers and leaves share one sorted order, so a subtree is fully processed before
            // the next sibling.
            if (item.isContainer()) {
                processRoot(item);
            } else {
                processItem(item);
            }
        }
    }
    
}
