package com.quarelia.datamodel;

import com.quarelia.LlmReflectionAction;
import com.quarelia.LogFileWriter;
import com.quarelia.Logger2;
import com.quarelia.MessageType4;
import com.quarelia.StatusAction;
import com.quarelia.util.LockUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.UserFacingException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Tracks a conversation session with the LLM.
 * Coordinates LLM query processing, retry logic, and message lifecycle.
 * Manages transaction-based message updates and synchronization.
 * <p>
 * Messages added while handling a tool call share a functionGroupId.
 * Rollback removes everything recorded since the start of the current transaction.
 */
public class MessageSession implements ItemView {
    
    private static final Logger2 log;
    private static final LogFileWriter queryEngine;
    
    // Message storage for transaction-based persistence and querying
    private final MessageStore messageStore = new MessageStore();
    
    // Registered message ids and their sources
    private final ActionRegistry messageSources = new ActionRegistry();
    
    private TableSelection2 settings;
    
    // Message ID tracking for incremental retrieval of new messages
    private int nextMessageId = 0;
    
    // Offset within the message ID (for tracking partial message progress)
    private int nextOffset = 0;
    
    // Thread management flags (volatile for visibility across threads)
    private volatile boolean running = false;
    private volatile boolean cancelled = false;
    private Runnable pendingCancel;
    private int transactionStart;
    
    // Dual locking strategy: session-level for lifecycle, fast lock for message management
    private Lock sessionLock;     // Held during entire LLM query lifecycle
    private Lock executorLock;    // Held briefly during message operations
    
    // Current execution context
    private SymbolInfo currentContext;
    
    // Message ID to description mapping
    private Map<Integer, String> messageTags;
    private boolean verbose;

    public MessageSession(TableSelection2 settings) {
        this.sessionLock = new ReentrantLock();
        this.executorLock = new ReentrantLock();
        this.currentContext = null;
        this.messageTags = new HashMap<>();
        this.verbose = false;

        this.settings = settings;

        log.debug(stringTable[21] + settings);
    }

    /**
     * Acquires session lock for entire query lifecycle.
     */
    private void lock() {
        sessionLock.lock();
    }

    /**
     * Releases session lock after query completion.
     */
    private void unlock() {
        sessionLock.unlock();
    }

    @Override
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
        messageStore.setVerbose(verbose);
    }
    
    /**
     * Continues an existing conversation session with messages from the user.
     *
     * @param messages List of messages from the user to be added (e.g., clarifications)
     */
    @Override
    public void continueSession(List<com.quarelia.ConversationMessage> messages) {
        log.debug(stringTable[58] + messages.size() + stringTable[45]);

        runLocked(() -> {
            for (com.quarelia.ConversationMessage message : messages) {
                MessageEntry association = messageStore.addMessage(message);
                if(association.hasSource(com.quarelia.MessageSource.LLM)) {
                    messageSources.register(association.getId());
                }
            }
        });
    }
    
    @Override
    public void acknowledge() {
        log.debug(stringTable[25]);
    }
    
    /**
     * Executor lock for function calls that don't need to hold the session lock, but do access the internal state.
     */
    private void runLocked(Runnable runnable) {
        LockUtil.withLock(executorLock, runnable);
    }

    private <TYPE> TYPE supplyLocked(Supplier<TYPE> provider) {
        return LockUtil.withLock(executorLock, provider);
    }

    /**
     * Session lock for function calls that must not happen concurrently with other function calls using the session lock.
     */
    private void runWithSessionLock(Runnable runnable) {
        LockUtil.withLock(sessionLock, runnable);
    }
    
    /**
     * Marks the session as running.
     */
    private void markRunning() {
        running = true;
        log.info(stringTable[3]);
    }

    /**
     * Marks the session as stopped.
     */
    private void markStopped() {
        running = false;
        log.info(stringTable[1]);
    }

    /**
     * Reports an error as a status message in the session.
     * Ignores InterruptedException.
     *
     * @param e the Throwable to report
     */
    private void reportError(Throwable e) {
        if (e instanceof InterruptedException) {
            return;
        }
        e.printStackTrace();

        // Convert exception to user-friendly status message
        String message;
        if (e instanceof UserFacingException) {
            message = ((UserFacingException) e).getUserMessage();
        } else {
            message = Messages.get(stringTable[20]);
        }

        log.info(message, e);
        addMessageWithLock(StatusAction.create(message, MessageType4.UNRECOVERABLE_ERROR), false);
    }
    
    /**
     * Prepares for execution by acquiring the session lock and updating state.
     */
    private void startExecution() {
        lock();
        runLocked(this::markRunning);
    }
    
    /**
     * Cleans up after execution, updating state and releasing the session lock.
     */
    private void endExecution() {
        runLocked(this::markStopped);
        unlock();
    }
    
    /**
     * Records the tool call message and queries the LLM for the given location.
     *
     * @param toolCall Tool call message to record
     * @param location Location to query
     * @param silent Whether to suppress output
     * @return Response collecting the resulting actions
     */
    @Override
    public QueryResponse startQuery(com.quarelia.ConversationMessage toolCall, QueryLocation location, boolean silent) {
        QueryResponse response = new QueryResponse();

        // Track starting point for transaction grouping
        response.setStartIndex(messageStore.getMessageCount());
        addMessageWithLock(toolCall, silent);

        SelectionSource selection = settings.selection.getSource(location.source);
        if (!selection.isValid()) {
            throw new QueryException(stringTable[55], silent);
        }

        if (currentContext == null) {
            currentContext = selection.getDefaultContext();
        }

        if (currentContext == null) {
            addMessageWithLock(StatusAction.create(stringTable[23], MessageType4.UNRECOVERABLE_ERROR), silent);
            return response;
        }

        currentContext = selection.resolve(currentContext);
        query(location, 0, 0, currentContext, response, silent, false);
        
        return response;
    }
    
    /**
     * Executes LLM query with retry strategy and error handling.
     *
     * @param location Location being queried
     * @param rows Current row batch being processed
     * @param columns Current retry attempt
     * @param baseContext Context to query with
     * @param response Response object to accumulate results
     * @param silent Whether to suppress user notifications
     * @param carryOverMessages Passed on unchanged to retries; continuation of the next row batch sets it
     */
    private void query(QueryLocation location, int rows, int columns, SymbolInfo baseContext, QueryResponse response, boolean silent, boolean carryOverMessages) {
        log.debug(stringTable[51] + baseContext.getMetadata() + stringTable[40] + rows + stringTable[4] + columns + stringTable[31] + silent + stringTable[41] + location);

        // Abort if we've exhausted retry attempts
        if (columns >= settings.width) {
            log.debug(stringTable[56]);
            addMessageWithLock(StatusAction.create(stringTable[33], MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        }

        // Abort if the row batch is out of range
        if (rows >= settings.height) {
            log.debug(stringTable[10]);
            addMessageWithLock(StatusAction.create(stringTable[47], MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        }

        // Get table context for the current row batch
        Subtable subtable = location.getSubtable(rows);
        
        LoadState2 result;
        try {
            result = blockingQuery(location, messageSources, subtable, baseContext, silent, false);
            
        } catch (FatalQueryException e) {
            log.warn(stringTable[13], e);
            // Unrecoverable error, stop execution
            addMessageWithLock(StatusAction.create(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), true);
            throw new SessionAbortedException();
        } catch (RetryLaterException e) {
            log.warn(stringTable[7], e);
            // Retriable error, wait before the next attempt
            addMessageWithLock(StatusAction.create(stringTable[66] + (columns + 1) + stringTable[22] + settings.width + stringTable[19], MessageType4.WARNING), true);
            com.quarelia.util.ThreadUtil.sleep(5000L);
            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        } catch (QueryRejectedException e) {
            log.warn(stringTable[35], e);
            // Unrecoverable error, stop execution
            addMessageWithLock(StatusAction.create(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        } catch (QueryFailedException e) {
            log.warn(stringTable[32], e);
            // Unrecoverable error, stop execution
            addMessageWithLock(StatusAction.create(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        } catch (IncompatibleContextException e) {
            log.warn(stringTable[57], e);
            // Unrecoverable error, stop execution
            String metadata = baseContext.getMetadata();
            addMessageWithLock(StatusAction.create(stringTable[29] + metadata + stringTable[37], MessageType4.UNRECOVERABLE_ERROR), true);
            throw new SessionAbortedException();
        } catch (UnsupportedContextException e) {
            log.warn(stringTable[30], e);
            // Unrecoverable error, stop execution
            String metadata = baseContext.getMetadata();
            addMessageWithLock(StatusAction.create(stringTable[62] + metadata + stringTable[48], MessageType4.UNRECOVERABLE_ERROR), true);
            throw new SessionAbortedException();
        } catch (InvalidResponseException e) {
            log.warn(stringTable[12], e);
            // Retriable error, execution continues
            addMessageWithLock(StatusAction.create(stringTable[38] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.WARNING), true);

            // Feed the error back to the LLM, or the column names if there is no message
            if(e.getMessage() != null) {
                addMessageWithLock(LlmReflectionAction.create(e.getMessage()), silent);
            } else {
                String header = subtable.getColumns().stream().map(column -> column.getName()).collect(Collectors.joining(stringTable[27]));
                addMessageWithLock(LlmReflectionAction.create(stringTable[42] + header), silent);
            }

            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        } catch (QueryTimeoutException e) {
            log.warn(stringTable[8], e);
            // Retriable error - timeout, execution continues
            addMessageWithLock(StatusAction.create(stringTable[0] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.WARNING), silent);
            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        } catch (GenerationException e) {
            log.warn(stringTable[64], e);
            // Unrecoverable error, stop execution
            String message = e.getMessage();
            addMessageWithLock(StatusAction.create(stringTable[36] + message, MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        } catch (ContextRejectedException e) {
            log.warn(stringTable[53], e);
            // Switch to an alternative context and try again
            currentContext = settings.selection.getSource(location.source).getAlternative(baseContext);
            
            if (currentContext == null) {
                log.debug(stringTable[17]);
                addMessageWithLock(StatusAction.create(stringTable[43], MessageType4.UNRECOVERABLE_ERROR), silent);
                throw new SessionAbortedException();
            }
            
            log.debug(stringTable[44]);
            addMessageWithLock(StatusAction.create(stringTable[24] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.INFO), true);
            query(location, rows, columns + 1, currentContext, response, silent, carryOverMessages);
            return;
        } catch (Throwable e) {
            // Any other error is treated as retriable
            log.info(stringTable[72], e);
            addMessageWithLock(StatusAction.create(stringTable[39] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.WARNING), true);
            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        }

        // Query completed without a result
        if (result.ready) {
            log.debug(stringTable[28]);
            throw new QueryCancelledException();
        }
        
        QueryResult queryResult = result.result;
        
        if (queryResult == null) {
            log.warn(stringTable[70]);
            throw new IllegalStateException(stringTable[65]);
        }

        if(queryResult.hasMessage()) {
            runLocked(() -> {
                if (silent) {
                    messageSources.register(queryResult.getMessageId(), com.quarelia.MessageSource.LLM, com.quarelia.MessageSource.CLIENT);
                } else {
                    messageSources.register(queryResult.getMessageId(), com.quarelia.MessageSource.LLM);
                }
            });
        }

        // Process any actions in the query result
        if (queryResult.hasActions()) {
            log.debug(stringTable[54]);
            result.done = true;

            queryResult.getInvocations().forEach(invocation -> {
                ToolAction action = invocation.tool.createAction();
                if (action == null) {
                    log.error(stringTable[71]);
                    String header = subtable.getColumns().stream().map(column -> column.getName()).collect(Collectors.joining(stringTable[34]));
                    addMessageWithLock(LlmReflectionAction.create(stringTable[18] + header), silent);
                    query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
                    return;
                }

                response.getActions().add(action);

                // Record tool call message before dispatching
                int functionGroupId = messageStore.getFunctionGroupId();
                com.quarelia.ToolCallMessage toolCallMessage = invocation.message;
                log.debug(stringTable[15] + toolCallMessage);
                toolCallMessage.functionGroupId = functionGroupId;
                addMessageWithLock(toolCallMessage, silent);

                // Add execution result message immediately after the tool call it responds to
                com.quarelia.ToolResultMessage executionResult = action.createResult(toolCallMessage.toolId, toolCallMessage.name);
                log.debug(stringTable[63] + executionResult);
                executionResult.functionGroupId = functionGroupId;
                addMessageWithLock(executionResult, silent);

                // Add thinking message if present
                com.quarelia.ThinkingMessage thinking = action.getThinking();

                if (thinking != null) {
                    log.debug(stringTable[52] + thinking);
                    thinking.functionGroupId = functionGroupId;
                    addMessageWithLock(thinking, silent);
                }
            });
        }

        if (!result.done) {
            return;
        }
        if (!subtable.hasMoreRows()) {
            return;
        }

        // Continue with the next row batch
        log.debug(stringTable[26]);
        query(location, rows + 1, 0, baseContext, response, silent, true);
    }
    
    /**
     * Runs a query through the callback-driven async methods and waits for its response.
     *
     * @param location Location being queried
     * @return State containing result and completion status
     */
    private LoadState2 blockingQuery(QueryLocation location, ActionRegistry messageSources, Subtable subtable, SymbolInfo subselection, boolean silent, boolean carryOverMessages) throws Throwable {
        LoadState2 result = new LoadState2();
        
        // Build callback handlers for async generation
        var handlers = CallbackBuilder.create()
            .setMessageHandler((message) -> {
                runLocked(() -> {
                    if (result.source == null) {
                        result.source = messageStore.createSource(silent);
                    }
                    if (verbose) {
                        log.info(stringTable[16] + message);
                    }

                    result.source.append(message);
                });
            })
            .setResultHandler((queryResult) -> {
                log.info(stringTable[67]);
                result.result = queryResult;
                result.latch.countDown();
            })
            .setErrorHandler((exception) -> {
                log.debug(stringTable[14]);
                result.error = exception;
                result.latch.countDown();
            })
            .setCompletionHandler(() -> {
                log.debug(stringTable[69]);
                result.ready = true;
                result.latch.countDown();
            })
            .setUsageHandler((engine, model, timeoutSec, protocol, prompt, promptMetadata, promptMillis, response) ->
                queryEngine.logEvent(engine, model, protocol, silent, carryOverMessages, prompt, promptMetadata, promptMillis, response, com.quarelia.ExecutionSide.BLOCK.getValue()))
            .setThoughtHandler((thought, human) -> {
                if(!human || verbose) {
                    log.info(stringTable[74] + thought);
                }
            });
        
        // Async - wait for response
        pendingCancel = subselection.getPair().getExecutor().submit(messageSources, subtable, location, subselection, handlers);
        
        // Wait up to 2 minutes for completion
        if (!result.latch.await(120L, TimeUnit.SECONDS)) {
            log.debug(stringTable[73]);
            throw new QueryTimeoutException();
        }
        
        // Check for error during waiting
        if (result.error != null) {
            throw result.error;
        }
        
        return result;
    }

    /**
     * Returns currently available messages that the viewer has not yet seen.
     *
     * @return Batch of messages ready for output
     */
    @Override
    public MessageBatch getNewMessages(com.quarelia.MessageSource... sources) {
        return supplyLocked(() -> {
            boolean finished = running == false;

            IncrementalMessages incremental = messageStore.getMessagesSince(nextMessageId, nextOffset, sources);
            MessageBatch result = new MessageBatch(incremental.buffer, finished);

            if(incremental.modified) {
                if(result.complete) {
                    nextMessageId = incremental.messageId + 1;
                    nextOffset = 0;
                } else {
                    nextMessageId = incremental.messageId;
                    nextOffset = incremental.end + 1;
                }
            }

            return result;
        });
    }

    /**
     * Adds a single message to the session without querying the LLM.
     *
     * @param message Message to add
     * @param silent Whether to suppress the message from user view
     * @return Response recording where the added message starts
     */
    @Override
    public QueryResponse addMessage(com.quarelia.ConversationMessage message, boolean silent) {
        QueryResponse response = new QueryResponse();

        // Track starting point for transaction grouping
        response.setStartIndex(messageStore.getMessageCount());

        addMessageWithLock(message, silent);

        return response;
    }

    private MessageEntry addMessageWithLock(com.quarelia.ConversationMessage message, boolean silent) {
        return supplyLocked(() -> {
            MessageEntry association = messageStore.addMessage(message, silent);

            if(association.hasSource(com.quarelia.MessageSource.LLM)) {
                messageSources.register(association.getId());
            }

            return association;
        });
    }

    /**
     * Runs the given process asynchronously as one transaction of the session.
     */
    @Override
    public void executeTransactionAsyncWithLock(Runnable process, boolean silent) {
        runWithSessionLock(() -> {
            runLocked(() -> {
                markRunning();
                com.quarelia.BackgroundTasks.submit(() -> {
                    try {
                        startExecution();
                        transactionStart = messageStore.beginTransaction();
                        process.run();
                    } catch (SessionAbortedException e) {
                        // Unrecoverable situation already indicated to user - exit run
                        log.trace(stringTable[50], e);
                    } catch (QueryCancelledException e) {
                        // Discard the current outcome
                        log.trace(stringTable[11], e);
                        rollbackTransaction(transactionStart);
                    } catch (QueryException e) {
                        log.warn(e.getMessage(), e);
                        addMessage(StatusAction.create(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), e.silent);
                    } finally {
                        if(silent) {
                            runLocked(() -> {
                                settings.listener.accept(getMessages());
                            });
                        }

                        pendingCancel = null;
                        cancelled = false;
                        endExecution();
                    }
                }).exceptionally(err -> {
                    reportError(err);
                    return null;
                });
            });
        });
    }

    @Override
    public List<SymbolInfo> getAvailableContexts() {
        return settings.selection.getContexts();
    }

    private void rollbackTransaction(int rollbackStart) {
        // Discard everything recorded since the start of the transaction
        log.debug(stringTable[6] + rollbackStart);

        runLocked(() -> {
            messageStore.rollback(rollbackStart);
            messageSources.rollback(rollbackStart);
            nextOffset = 0;
        });

        addMessage(StatusAction.create(stringTable[68], MessageType4.INFO), false);
   }

    /**
     * Retrieves all messages currently stored in the session.
     *
     * @return List of all messages
     */
    @Override
    public List<com.quarelia.ConversationMessage> getMessages() {
        return messageStore.getMessages();
    }
    
    /**
     * Clears the stored messages and source mappings.
     */
    @Override
    public void clear() {
        log.debug(stringTable[59]);
        runLocked(() -> {
            messageStore.clear();
            messageSources.clear();
        });
    }

    /**
     * Cancels the current query and waits until execution has stopped.
     *
     * @return start of the cancelled transaction, or null if nothing was running
     */
    @Override
    public Integer cancel() {
        log.debug(stringTable[2]);
        if (!running) return null;

        int messageId = transactionStart;
        cancelled = true;
        if (pendingCancel != null) pendingCancel.run();

        while(running) {
            com.quarelia.util.ThreadUtil.sleep(POLL_DELAY_MS);
        }

        return messageId;
    }
    
    @Override
    public void checkCancelled() {
        if (cancelled) throw new QueryCancelledException();
    }

    @Override
    public int getFunctionGroupId() {
        return messageStore.getFunctionGroupId();
    }

    @Override
    public int getMessageCount() {
        return messageStore.getMessageCount();
    }

    /**
     * Associates a description with a message ID.
     *
     * @param sessionId ID to tag
     * @param description Description to store
     */
    @Override
    public void setTag(int sessionId, String description) {
        log.fine(stringTable[60] + sessionId + stringTable[9] + description);
        messageTags.put(sessionId, description);
    }

    @Override
    public void removeTag(int messageId) {
        log.fine(stringTable[46] + messageId);
        messageTags.remove(Integer.valueOf(messageId));
    }

    @Override
    public Map<Integer, String> getTags() {
        return messageTags;
    }
    
    /**
     * Replaces the selection settings.
     * 
     * @param newSettings new selection settings
     */
    @Override
    public void setSettings(TableSelection2 newSettings) {
        this.settings = newSettings;
    }
    
    /**
     * Checks if the session is currently running.
     *
     * @return true if session is running
     */
    @Override
    public boolean isRunning() {
        return running;
    }
    
    // Polling delay for loops waiting on conditions
    private static final long POLL_DELAY_MS = 100L;
    private static final String[] stringTable;

    static {
        String[] decoded = new String[75];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u001f';
        int position = -1;
        int key = 84;
        boolean lastTable = false;

        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }

            // Switch to the second table
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 98;
            lastTable = true;
        }

        stringTable = decoded;
        log = Logger2.getLogger(stringTable[49]);
        queryEngine = LogFileWriter.create();
    }
}
