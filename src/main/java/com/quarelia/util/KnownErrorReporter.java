/*
 * Decides whether a throwable fits one of many fixed patterns and, if so, prints a note to
 * standard error and returns true so the caller skips its normal reporting. A pattern combines the
 * exception type, substrings of its message, and class and method names of chosen stack frames,
 * with every text taken by index from a string table built once in the static initializer.
 * handleKnownException is the entry point. It wraps reportKnownException, which runs its own
 * checks in order, then the helper methods, then a final initializer-error rule. The first match
 * returns. hasStackTraceMarker and reportDeepNullPointer are separate public tests that this chain
 * does not call.
 */
package com.quarelia.util;

import com.quarelia.Accessibility;

import java.awt.IllegalComponentStateException;
import java.awt.dnd.InvalidDnDOperationException;

/**
 * Contains logic for identifying exception patterns we are not interested in reporting.
 */
public class KnownErrorReporter {

    /** Handles recognizable exceptions and prevents them from being reported.
     * 
     * @param e The exception to handle.
     * @return True if the exception was handled, in which case the caller should not handle it.
     *         False if it was not handled, in which case the caller should continue with
     *         normal exception handling.
     */
    public static boolean handleKnownException(Throwable e) {
        // A null throwable is never matched, so the caller goes on with its own handling.
        if (e == null)
            return false;

        // Any throwable raised while matching is handed to ErrorReporter2.report, and the original
        // then counts as not handled. This way a failing check can't swallow the error it was
        // testing.
        try {
            return reportKnownException(e);
        } catch (Throwable e2) {
            ErrorReporter2.report((ErrorReporter2) null, e2);
            return false;
        }
    }


    /**
     * Checks run top to bottom and the first match returns true. Most matches print one table
     * entry. Some also print the stack trace. Each frame check first tests the array length, so a
     * frame index is read only when the trace is long enough. For example, length > 3 allows reads
     * of indexes 0 to 3, while a 3-frame trace stops before any read.
     */
    private static boolean reportKnownException(Throwable e) {

        if (e instanceof NullPointerException) {
            StackTraceElement[] stes = e.getStackTrace();

            // This pattern is tested through StackTraceDumps.hasFrames with three entries. Unlike
            // the nested checks that follow it, a match here also prints the stack trace.
            if (StackTraceDumps.hasFrames(e,
                strings[161],
                strings[103],
                strings[7])) {
                System.err.println(strings[143]);
                e.printStackTrace();
                return true;
            }

            if (stes.length > 3)
                if (stes[0].getClassName().equals(strings[216]))
                    if (stes[0].getMethodName().equals(strings[37]))
                        if (stes[1].getClassName().equals(strings[9]))
                            if (stes[1].getMethodName().equals(strings[177]))
                                if (stes[2].getClassName().equals(strings[2]))
                                    if (stes[2].getMethodName().equals(strings[35]))
                                        if (stes[3].getClassName().equals(strings[2]))
                                            if (stes[3].getMethodName().equals(strings[13])) {
                                                System.err.println(strings[198]);
                                                return true;
                                            }

            // Only frames 0, 1 and 10 are compared, and frames 2 to 9 may hold anything. The guard
            // asks for at least 12 frames, although index 10 needs only 11.
            if (stes.length > 11)
                if (stes[0].getClassName().equals(strings[111]))
                    if (stes[0].getMethodName().equals(strings[55]))
                        if (stes[1].getClassName().equals(strings[159]))
                            if (stes[1].getMethodName().equals(strings[110]))
                                if (stes[10].getClassName().equals(strings[203]))
                                    if (stes[10].getMethodName().equals(strings[58])) {
                                        System.err.println(strings[75]);
                                        return true;
                                    }

            // Frame 2 is not compared. Frames 0, 1 and 3 must match.
            if (stes.length > 3)
                if (stes[0].getClassName().equals(strings[16]))
                    if (stes[0].getMethodName().equals(strings[11]))
                        if (stes[1].getClassName().equals(strings[114]))
                            if (stes[1].getMethodName().equals(strings[224]))
                                if (stes[3].getClassName().equals(strings[159]))
                                    if (stes[3].getMethodName().equals(strings[46])) {
                                        System.err.println(strings[209]);
                                        return true;
                                    }

            // The guard asks for at least 6 frames, but only frames 0 to 4 are compared. Frames 1
            // to 3 must all carry the same class entry with three different methods.
            if (stes.length > 5)
                if (stes[0].getClassName().equals(strings[79]))
                    if (stes[0].getMethodName().equals(strings[217]))
                        if (stes[1].getClassName().equals(strings[47]))
                            if (stes[1].getMethodName().equals(strings[1]))
                                if (stes[2].getClassName().equals(strings[47]))
                                    if (stes[2].getMethodName().equals(strings[90]))
                                        if (stes[3].getClassName().equals(strings[47]))
                                            if (stes[3].getMethodName().equals(strings[118]))
                                                if (stes[4].getClassName().equals(strings[50]))
                                                    if (stes[4].getMethodName().equals(strings[163])) {
                                                        System.err.println(strings[146]);
                                                        return true;
                                                    }
        }

        // This block is shared by two types. Each inner pattern tests the type again, so a
        // NullPointerException never reaches the InternalError pattern, and the reverse also
        // holds.
        if (e instanceof NullPointerException || e instanceof InternalError) {
            StackTraceElement[] stes = e.getStackTrace();

            if (e instanceof NullPointerException)
                if (stes.length > 1)
                    if (stes[0].getClassName().equals(strings[214]))
                        if (stes[0].getMethodName().equals(strings[211]))
                            if (stes[1].getClassName().equals(strings[151]))
                                if (stes[1].getMethodName().equals(strings[148])) {
                                    System.err.println(strings[158]);
                                    return true;
                                }

            // A null message skips this pattern before any frame is read. A non-null message must
            // contain the entry.
            if (e instanceof InternalError)
                if (e.getMessage() != null)
                    if (e.getMessage().contains(strings[112]))
                        if (stes.length > 1)
                            if (stes[0].getClassName().equals(strings[145]))
                                if (stes[0].getMethodName().equals(strings[63]))
                                    if (stes[1].getClassName().equals(strings[105]))
                                        if (stes[1].getMethodName().equals(strings[8])) {
                                            System.err.println(strings[119]);
                                            return true;
                                        }
        }

        // A class name containing the marker entry in any frame turns off all three patterns in
        // this block. Such an error then falls through to the later checks.
        if (e instanceof ArrayIndexOutOfBoundsException) {
            StackTraceElement[] stes = e.getStackTrace();

            // whether any frame's class name contains the marker text
            boolean markerInStackTrace = false;
            for (StackTraceElement ste : e.getStackTrace()) {
                String stesClassName = ste.getClassName();
                if (stesClassName != null && stesClassName.indexOf(strings[71]) >= 0) {
                    markerInStackTrace = true;
                    break;
                }
            }

            // A match on either the top frame or the second frame is enough. The result of
            // SafeGraphicsEnvironment.restoreRootFrame then decides: false lets the remaining
            // checks run instead of returning.
            if (!markerInStackTrace)
                if (stes.length > 1)
                    if ((stes[0].getClassName().equals(strings[137]) && stes[0].getMethodName().equals(strings[133]))
                        || (stes[1].getClassName().equals(strings[31]) && stes[1].getMethodName().equals(strings[86])))
                        if (com.quarelia.SafeGraphicsEnvironment.restoreRootFrame())
                            return true;

            // This pattern and the next one also need Accessibility.hooksEnabled. With it off,
            // they are skipped for every trace.
            if (Accessibility.hooksEnabled && !markerInStackTrace)
                if (stes.length > 1)
                    if (stes[0].getClassName().equals(strings[22]))
                        if (stes[0].getMethodName().equals(strings[180]))
                            if (stes[1].getClassName().equals(strings[220]))
                                if (stes[1].getMethodName().equals(strings[124])) {
                                    System.err.println(strings[166]);
                                    return true;
                                }

            if (Accessibility.hooksEnabled && !markerInStackTrace)
                if (stes.length >= 2)
                    if (stes[0].getClassName().equals(strings[53]))
                        if (stes[0].getMethodName().equals(strings[83]))
                            if (stes[1].getClassName().equals(strings[12]))
                                if (stes[1].getMethodName().equals(strings[167])) {
                                    System.err.println(strings[210]);
                                    return true;
                                }
        }

        // This second NullPointerException block is reached only when none of the earlier checks
        // returned. Both of its patterns compare the top three frames exactly.
        if (e instanceof NullPointerException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 2)
                if (stes[0].getClassName().equals(strings[82]))
                    if (stes[0].getMethodName().equals(strings[212]))
                        if (stes[1].getClassName().equals(strings[178]))
                            if (stes[1].getMethodName().equals(strings[149]))
                                if (stes[2].getClassName().equals(strings[15]))
                                    if (stes[2].getMethodName().equals(strings[107])) {
                                        System.err.println(strings[131]);
                                        return true;
                                    }

            if (stes.length > 2)
                if (stes[0].getClassName().equals(strings[87]))
                    if (stes[0].getMethodName().equals(strings[191]))
                        if (stes[1].getClassName().equals(strings[215]))
                            if (stes[1].getMethodName().equals(strings[113]))
                                if (stes[2].getClassName().equals(strings[14]))
                                    if (stes[2].getMethodName().equals(strings[42])) {
                                        System.err.println(strings[78]);
                                        return true;
                                    }
        }

        if (e instanceof ArrayIndexOutOfBoundsException) {
            StackTraceElement[] stes = e.getStackTrace();

            // The trace must have at least 11 frames, yet only frames 0 and 1 are compared.
            if (stes.length > 10)
                if (stes[0].getClassName().equals(strings[139]))
                    if (stes[0].getMethodName().equals(strings[226]))
                        if (stes[1].getClassName().equals(strings[70]))
                            if (stes[1].getMethodName().equals(strings[56])) {
                                System.err.println(strings[205]);
                                return true;
                            }
        }

        if (e instanceof ClassCastException) {
            StackTraceElement[] stes = e.getStackTrace();

            // Frames 0 to 2 must match exactly. The method name of frame 3 is lowercased with
            // Locales.locale and only has to contain the entry, so its case and the text around it
            // do not matter.
            if (stes.length > 4)
                if (stes[0].getClassName().equals(strings[132]))
                    if (stes[0].getMethodName().equals(strings[17]))
                        if (stes[1].getClassName().equals(strings[6]))
                            if (stes[1].getMethodName().equals(strings[128]))
                                if (stes[2].getClassName().equals(strings[40]))
                                    if (stes[2].getMethodName().equals(strings[65]))
                                        if (stes[3].getClassName().equals(strings[80]))
                                            if (stes[3].getMethodName().toLowerCase(Locales.locale).contains(strings[186])) {
                                                System.err.println(strings[25]);
                                                return true;
                                            }

            // After frame 0 matches, a match on either frame 1 or frame 2 is enough.
            if (stes.length > 2)
                if (stes[0].getClassName().equals(strings[91]))
                    if (stes[0].getMethodName().equals(strings[190]))
                        if ((stes[1].getClassName().equals(strings[97]) && stes[1].getMethodName().equals(strings[69]))
                            || (stes[2].getClassName().equals(strings[155]) && stes[2].getMethodName().equals(strings[93]))) {
                            System.err.println(strings[201]);
                            return true;
                        }

            // This pattern needs the top frame plus ErrorInfo.matches. It prints a note and then,
            // as a rule, passes the error on to ErrorReporter2.report with a table entry as the
            // first argument. Both paths return true, so the caller does not report it a second
            // time.
            if (stes.length > 0)
                if (stes[0].getClassName().equals(strings[95]))
                    if (stes[0].getMethodName().equals(strings[165]))
                        if (ErrorInfo.matches(e, strings[104])) {
                            System.err.println(strings[176]);
                            // already being handled from within this class: do not report again
                            if (StackTraceDumps.trimmedStack(1).contains(KnownErrorReporter.class.getName()))
                                return true;
                            ErrorReporter2.report((Object) strings[222], e);
                            return true;
                        }

            // The message must contain the entry. The class of frame 0 is matched by prefix with
            // startsWith, while frames 1 and 2 must match exactly.
            if (stes.length > 2)
                if (e.getMessage() != null)
                    if (e.getMessage().contains(strings[0]))
                        if (stes[0].getClassName().startsWith(strings[162]))
                            if (stes[0].getMethodName().equals(strings[173]))
                                if (stes[1].getClassName().equals(strings[225]))
                                    if (stes[1].getMethodName().equals(strings[93]))
                                        if (stes[2].getClassName().equals(strings[44]))
                                            if (stes[2].getMethodName().equals(strings[24])) {
                                                System.err.println(strings[218]);
                                                return true;
                                            }
        }

        if (e instanceof ArrayIndexOutOfBoundsException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 0)
                if (stes[0].getClassName().equals(strings[29]))
                    if (stes[0].getMethodName().equals(strings[98])) {
                        System.err.println(strings[39]);
                        return true;
                    }
        }

        // A null message or one without the entry skips this pattern. Only frame 2 is compared, so
        // frames 0 and 1 may be anything.
        if (e instanceof IllegalComponentStateException)
            if (e.getMessage() != null
                && e.getMessage().contains(strings[92])) {
                StackTraceElement[] stes = e.getStackTrace();

                if (stes.length > 2)
                    if (stes[2].getClassName().equals(strings[193]))
                        if (stes[2].getMethodName().equals(strings[126])) {
                            System.err.println(strings[196]);
                            return true;
                        }
            }

        // The instanceof test also admits array and string index subclasses that got this far.
        // Frame 2 may carry either of two method entries, and frame 3 is matched by a lowercased
        // contains check.
        if (e instanceof IndexOutOfBoundsException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 4)
                if (stes[0].getClassName().equals(strings[156]))
                    if (stes[0].getMethodName().equals(strings[30]))
                        if (stes[1].getClassName().equals(strings[179]))
                            if (stes[1].getMethodName().equals(strings[144]))
                                if (stes[2].getClassName().equals(strings[181]))
                                    if (stes[2].getMethodName().equals(strings[141])
                                        || stes[2].getMethodName().equals(strings[116]))
                                        if (stes[3].getClassName().equals(strings[88]))
                                            if (stes[3].getMethodName().toLowerCase(Locales.locale).contains(strings[208])) {
                                                System.err.println(strings[4]);
                                                return true;
                                            }
        }

        if (e instanceof NullPointerException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 0)
                if (stes[0].getClassName().equals(strings[54]))
                    if (stes[0].getMethodName().equals(strings[134])) {
                        System.err.println(strings[164]);
                        return true;
                    }
        }

        if (e instanceof NullPointerException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 1)
                if (stes[0].getClassName().equals(strings[160]))
                    if (stes[0].getMethodName().equals(strings[73]))
                        if (stes[1].getClassName().equals(strings[189]))
                            if (stes[1].getMethodName().equals(strings[102])) {
                                System.err.println(strings[66]);
                                return true;
                            }
        }

        // Any RuntimeException can match here. Frames 0 and 2 are compared and frame 1 is skipped.
        if (e instanceof RuntimeException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 2)
                if (stes[0].getClassName().equals(strings[129]))
                    if (stes[0].getMethodName().equals(strings[106]))
                        if (stes[2].getClassName().equals(strings[115]))
                            if (stes[2].getMethodName().equals(strings[5])) {
                                System.err.println(strings[96]);
                                return true;
                            }
        }

        if (e instanceof IllegalStateException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 1)
                if (stes[0].getClassName().equals(strings[147]))
                    if (stes[0].getMethodName().equals(strings[207])) {
                        System.err.println(strings[23]);
                        return true;
                    }
        }

        // The class is matched by exact name, not by instanceof. When ErrorInfo.matches fails, a
        // different note is printed and control falls through to the later checks with no return.
        if (e instanceof RuntimeException) {
            StackTraceElement[] stes = e.getStackTrace();

            if (stes.length > 0)
                if (e.getClass().getName().equals(strings[174]))
                    if (ErrorInfo.matches(e, strings[197])) {
                        System.err.println(strings[120]);
                        return true;
                    } else {
                        System.err.println(strings[154]);
                    }
        }

        // From here on, the checks are delegated to helper methods in a fixed order. Because the
        // first true returns, an error that fits two helpers prints only the first helper's note.
        if (isDragDropError(e))
            return true;

        // Only a class name is compared here, with no method check. Either frame 0 or frame 1
        // matching its entry is enough.
        if (e instanceof java.lang.StringIndexOutOfBoundsException) {
            StackTraceElement stes[] = e.getStackTrace();

            if (stes.length > 1)
                if (stes[0].getClassName().equals(strings[76])) {
                    System.err.println(strings[157]);
                    return true;
                }

            if (stes.length > 2)
                if (stes[1].getClassName().equals(strings[182])) {
                    System.err.println(strings[26]);
                    return true;
                }
        }

        if (reportIllegalArgument(e))
            return true;

        if (e instanceof NullPointerException)
            if (StackTraceDumps.hasFrames(e,
                strings[81])) {
                System.err.println(strings[10]);
                return true;
            }

        if (reportArrayIndexError(e))
            return true;

        if (reportClassError(e))
            return true;

        if (reportNullPointer(e))
            return true;
        if (reportIllegalState(e))
            return true;

        // A WrappedException counts as handled whenever ShutdownHooks.isAvailable returns true,
        // and nothing is printed for it.
        if (e instanceof WrappedException)
            if (ShutdownHooks.isAvailable())
                return true;

        // The last rule covers only ExceptionInInitializerError, and only while
        // ShutdownHooks.isAvailable returns true. Every other type that gets this far returns
        // false.
        if (!(e instanceof ExceptionInInitializerError))
            return false;

        if (!ShutdownHooks.isAvailable())
            return false;

        System.err.println(strings[99]);
        e.printStackTrace();
        return true;
    }

    /**
     * Recognizes a known drag and drop failure by its message and top stack frames.
     */
    public static boolean isDragDropError(Throwable e) {
        // The message must contain both entries before the top two frames are compared. A match
        // prints a note as a side effect, also when this is called directly.
        if (e instanceof InvalidDnDOperationException)
            if (e.getMessage() != null)
                if (e.getMessage().contains(strings[140]))
                    if (e.getMessage().contains(strings[41])) {
                        StackTraceElement stes[] = e.getStackTrace();

                        if (stes.length > 1)
                            if (stes[0].getClassName().equals(strings[136]))
                                if (stes[0].getMethodName().equals(strings[51]))
                                    if (stes[1].getClassName().equals(strings[150]))
                                        if (stes[1].getMethodName().equals(strings[52])) {
                                            System.err.println(strings[45]);
                                            return true;
                                        }
                    }
        return false;
    }

    /**
     * For an IllegalArgumentException whose message contains the entry, the result is settled
     * inside this branch: true if any of the four frame lists matches, otherwise false. Lists 2 to
     * 4 differ only in their first entry and tail. They share the run 184, 130, 219, 219, 18, 121,
     * in which entry 219 appears twice in a row.
     */
    private static boolean reportIllegalArgument(Throwable e) {
        if (e instanceof IllegalArgumentException)
            if (e.getMessage() != null)
                if (e.getMessage().contains(strings[84])) {

                    String[] pattern1 = {
                        strings[183],
                        strings[100],
                        strings[125],
                        strings[101],
                        strings[219],
                        strings[27],
                        strings[38],
                        strings[36],
                        strings[187]
                    };
                    String[] pattern2 = {
                        strings[152],
                        strings[184],
                        strings[130],
                        strings[219],
                        strings[219],
                        strings[18],
                        strings[121],
                        strings[33],
                        strings[64],
                        strings[168]
                    };
                    String[] pattern3 = {
                        strings[204],
                        strings[184],
                        strings[130],
                        strings[219],
                        strings[219],
                        strings[18],
                        strings[121],
                        strings[153],
                        strings[142]
                    };
                    String[] pattern4 = {
                        strings[108],
                        strings[184],
                        strings[130],
                        strings[219],
                        strings[219],
                        strings[18],
                        strings[121],
                        strings[202]
                    };
                    if (StackTraceDumps.hasFrames(e, pattern1)
                        || StackTraceDumps.hasFrames(e, pattern2)
                        || StackTraceDumps.hasFrames(e, pattern3)
                        || StackTraceDumps.hasFrames(e, pattern4)) {
                        System.err.println(strings[89]);
                        e.printStackTrace();
                        return true;
                    } else
                        return false;
                }

        if (e instanceof ClassCastException) {
            // This list has no message check. It ends with the same entries as pattern3 above
            // (219, 219, 18, 121, 153), so both look for the same lower part of the trace.
            String[] cceStackTrace = {
                strings[135],
                strings[32],
                strings[61],
                strings[192],
                strings[199],
                strings[219],
                strings[219],
                strings[18],
                strings[121],
                strings[153]
            };
            if (StackTraceDumps.hasFrames(e, cceStackTrace)) {
                System.err.println(strings[62]);
                e.printStackTrace();
                return true;
            }
        }

        return false;
    }


    /**
     * @param e the error to check
     * @return true if the error matched a known pattern and was printed
     */
    public static boolean reportArrayIndexError(Throwable e) {
        // Any of three frame lists is enough. pattern3 is pattern2 with entry 169 added in front.
        // A match prints the note and the stack trace.
        if (e instanceof ArrayIndexOutOfBoundsException) {

            String[] pattern1 = {
                strings[122],
                strings[34],
                strings[57],
                strings[85],
                strings[109],
                strings[74],
                strings[221]
            };
            String[] pattern2 = {
                strings[138],
                strings[188],
                strings[109],
                strings[3],
                strings[77]
            };
            String[] pattern3 = {
                strings[169],
                strings[138],
                strings[188],
                strings[109],
                strings[3],
                strings[77]
            };
            if (StackTraceDumps.hasFrames(e, pattern1)
                || StackTraceDumps.hasFrames(e, pattern2)
                || StackTraceDumps.hasFrames(e, pattern3)) {
                System.err.println(strings[94]);
                e.printStackTrace();
                return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * The type is matched by exact class name, so subclasses never match. When the message and
     * frames match but StackTraceDumps.canAddShutdownHook is false, it prints a different note and
     * still returns false, which leaves the error to the caller.
     */
    public static boolean reportClassError(Throwable e) {
        if (e.getClass().getName().equals(strings[59]))
            if (e.getMessage() != null)
                if (e.getMessage().contains(strings[213])) {
                    String[] stes = {
                        strings[200],
                        strings[21],
                        strings[170]
                    };
                    if (StackTraceDumps.hasFrames(e, stes)) {
                        if (StackTraceDumps.canAddShutdownHook()) {
                            System.err.println(strings[194]);
                            e.printStackTrace();
                            return true;
                        } else
                            System.err.println(strings[123]);
                    }
                }
        return false;
    }


    /**
     * @param e the error to check
     * @return true if the error matched a known pattern and was printed
     */
    public static boolean reportIllegalState(Throwable e) {
        // A match needs a message containing the entry and the four-entry frame list. Only the
        // note is printed, without the stack trace.
        if (e instanceof IllegalStateException) {
            if (e.getMessage() != null)
                if (e.getMessage().contains(strings[60])) {
                    String[] stackPattern = {
                        strings[171],
                        strings[67],
                        strings[49],
                        strings[28]
                    };
                    if (StackTraceDumps.hasFrames(e, stackPattern)) {
                        System.err.println(strings[48]);
                        return true;
                    } else
                        return false;
                } else
                    return false;
            else
                return false;
        } else
            return false;
    }

    /**
     * A NullPointerException matches when its trace fits the six-entry list. The match prints the
     * note followed by the stack trace.
     */
    public static boolean reportNullPointer(Throwable e) {
        if (e instanceof java.lang.NullPointerException) {
            String[] nullPointerStackTraces = {
                strings[175],
                strings[223],
                strings[19],
                strings[127],
                strings[117],
                strings[72]
            };
            if (StackTraceDumps.hasFrames(e, nullPointerStackTraces)) {
                System.err.println(strings[68]);
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Each frame's full string form is searched for either of two entries, not just its class name
     * as in the marker scan above. A null throwable gives false.
     */
    public static boolean hasStackTraceMarker(Throwable t) {

        if (t == null)
            return false;

        for (StackTraceElement ste : t.getStackTrace()) {
            if (ste.toString().indexOf(strings[206]) >= 0)
                return true;
            if (ste.toString().indexOf(strings[20]) >= 0)
                return true;
        }

        return false;
    }

    /**
     * A match needs a NullPointerException with at least 20 frames, frames 0 and 1 containing
     * their entries, and then frame 7 or frame 3 containing its own. For example, a 25-frame trace
     * whose first two frames fit, but neither frame 3 nor frame 7 does, gives false. Unlike the
     * other tests, a match prints nothing.
     */
    public static boolean reportDeepNullPointer(Throwable e) {
        try {
            if (!(e instanceof NullPointerException))
                return false;

            StackTraceElement[] stes = e.getStackTrace();

            if (stes == null || stes.length < 20)
                return false;

            if (!stes[0].toString().contains(strings[172]))
                return false;
            if (!stes[1].toString().contains(strings[195]))
                return false;
            if (stes[7].toString().contains(strings[43]) || stes[3].toString().contains(strings[185]))
                return true;
        } catch (Exception e1) {
            // A failure during the checks goes to ErrorReporter3.printAndReport, and the method
            // then returns false.
            ErrorReporter3.printAndReport(e1);
        }

        return false;
    }


    /**
     * Every pattern reads its texts from this table by index. It is filled once in the static
     * initializer, before any method of the class can run.
     */
    private static final String[] strings;
    static {
        // decodes the string table from two length-prefixed segments, each with its own key
        String[] table = new String[227];
        // Entries are stored in decoding order, so count is the index each entry gets in the
        // table.
        int count = 0;
        int[] mask = {100, 56, 110, 59, 64, 30, 62};
        String data = "";
        // The first segment starts with this length character, and each later length is read from
        // the data itself.
        char length = 'Y';
        int key = 63;
        boolean lastSegment = false;
        int pos = 0;
        while (!data.isEmpty()) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                // Each character is XORed with key ^ mask[i % 7], so the mask repeats every seven
                // characters. With key 63, characters 0 and 7 both use 63 ^ 100 = 91.
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
                i++;
            } while (i < chars.length);
            // Interning makes equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += length;
            // A character after a segment gives the next segment's length. At the end of the data,
            // the first time switches to the second segment, with length 30, key 3 and position 0.
            // The second time stops the loop.
            if (pos < data.length()) {
                length = data.charAt(pos);
                pos++;
            } else if (!lastSegment) {
                data = "";
                length = '\u001e';
                key = 3;
                pos = 0;
                lastSegment = true;
            } else {
                break;
            }
        }
        // The table is published to the field only after decoding has finished.
        strings = table;
    }
}
