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
    private final ChatTracker messageStore = new ChatTracker();
    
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
    public void setEditable(boolean verbose) {
        this.verbose = verbose;
        messageStore.setLogDetails(verbose);
    }
    
    /**
     * Continues an existing conversation session with messages from the user.
     *
     * @param messages List of messages from the user to be added (e.g., clarifications)
     */
    @Override
    public void setItems(List<com.quarelia.ChatAction> messages) {
        log.debug(stringTable[58] + messages.size() + stringTable[45]);

        runLocked(() -> {
            for (com.quarelia.ChatAction message : messages) {
                ColumnTarget<?> association = messageStore.addMessageWithIds(message);
                if(association.hasFields(com.quarelia.ExecutionSide.LLM)) {
                    messageSources.addAction(association.getAction());
                }
            }
        });
    }
    
    @Override
    public void refresh() {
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
        addMessageWithLock(StatusAction.of(message, MessageType4.UNRECOVERABLE_ERROR), false);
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
    public ItemHandle addItemAt(com.quarelia.ChatAction toolCall, FieldConstraints location, boolean silent) {
        ItemHandle response = new ItemHandle();

        // Track starting point for transaction grouping
        response.setStartIndex(messageStore.getMessages().size());
        addMessageWithLock(toolCall, silent);

        SelectionSource selection = settings.selection.getSource(location.source);
        if (!selection.isValid()) {
            throw new QueryException(stringTable[55], silent);
        }

        if (currentContext == null) {
            currentContext = selection.getDefaultContext();
        }

        if (currentContext == null) {
            addMessageWithLock(StatusAction.of(stringTable[23], MessageType4.UNRECOVERABLE_ERROR), silent);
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
    private void query(FieldConstraints location, int rows, int columns, SymbolInfo baseContext, ItemHandle response, boolean silent, boolean carryOverMessages) {
        log.debug(stringTable[51] + baseContext.getName() + stringTable[40] + rows + stringTable[4] + columns + stringTable[31] + silent + stringTable[41] + location);

        // Abort if we've exhausted retry attempts
        if (columns >= settings.width) {
            log.debug(stringTable[56]);
            addMessageWithLock(StatusAction.of(stringTable[33], MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        }

        // Abort if the row batch is out of range
        if (rows >= settings.height) {
            log.debug(stringTable[10]);
            addMessageWithLock(StatusAction.of(stringTable[47], MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        }

        // Get table context for the current row batch
        ItemDescriptor subtable = location.getItem(rows);
        
        LoadState2 result;
        try {
            result = blockingQuery(location, messageSources, subtable, baseContext, silent, false);
            
        } catch (FatalQueryException e) {
            log.warn(stringTable[13], e);
            // Unrecoverable error, stop execution
            addMessageWithLock(StatusAction.of(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), true);
            throw new SessionAbortedException();
        } catch (RetryLaterException e) {
            log.warn(stringTable[7], e);
            // Retriable error, wait before the next attempt
            addMessageWithLock(StatusAction.of(stringTable[66] + (columns + 1) + stringTable[22] + settings.width + stringTable[19], MessageType4.WARNING), true);
            com.quarelia.util.ThreadUtil.sleep(5000L);
            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        } catch (QueryRejectedException e) {
            log.warn(stringTable[35], e);
            // Unrecoverable error, stop execution
            addMessageWithLock(StatusAction.of(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        } catch (QueryFailedException e) {
            log.warn(stringTable[32], e);
            // Unrecoverable error, stop execution
            addMessageWithLock(StatusAction.of(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        } catch (IncompatibleContextException e) {
            log.warn(stringTable[57], e);
            // Unrecoverable error, stop execution
            String metadata = baseContext.getName();
            addMessageWithLock(StatusAction.of(stringTable[29] + metadata + stringTable[37], MessageType4.UNRECOVERABLE_ERROR), true);
            throw new SessionAbortedException();
        } catch (UnsupportedContextException e) {
            log.warn(stringTable[30], e);
            // Unrecoverable error, stop execution
            String metadata = baseContext.getName();
            addMessageWithLock(StatusAction.of(stringTable[62] + metadata + stringTable[48], MessageType4.UNRECOVERABLE_ERROR), true);
            throw new SessionAbortedException();
        } catch (ToolCallException e) {
            log.warn(stringTable[12], e);
            // Retriable error, execution continues
            addMessageWithLock(StatusAction.of(stringTable[38] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.WARNING), true);

            // Feed the error back to the LLM, or the column names if there is no message
            if(e.getMessage() != null) {
                addMessageWithLock(LlmReflectionAction.of(e.getMessage()), silent);
            } else {
                String header = subtable.getTags().stream().map(column -> column.getName()).collect(Collectors.joining(stringTable[27]));
                addMessageWithLock(LlmReflectionAction.of(stringTable[42] + header), silent);
            }

            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        } catch (QueryTimeoutException e) {
            log.warn(stringTable[8], e);
            // Retriable error - timeout, execution continues
            addMessageWithLock(StatusAction.of(stringTable[0] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.WARNING), silent);
            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        } catch (GenerationException e) {
            log.warn(stringTable[64], e);
            // Unrecoverable error, stop execution
            String message = e.getMessage();
            addMessageWithLock(StatusAction.of(stringTable[36] + message, MessageType4.UNRECOVERABLE_ERROR), silent);
            throw new SessionAbortedException();
        } catch (ContextRejectedException e) {
            log.warn(stringTable[53], e);
            // Switch to an alternative context and try again
            currentContext = settings.selection.getSource(location.source).getAlternative(baseContext);
            
            if (currentContext == null) {
                log.debug(stringTable[17]);
                addMessageWithLock(StatusAction.of(stringTable[43], MessageType4.UNRECOVERABLE_ERROR), silent);
                throw new SessionAbortedException();
            }
            
            log.debug(stringTable[44]);
            addMessageWithLock(StatusAction.of(stringTable[24] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.INFO), true);
            query(location, rows, columns + 1, currentContext, response, silent, carryOverMessages);
            return;
        } catch (Throwable e) {
            // Any other error is treated as retriable
            log.info(stringTable[72], e);
            addMessageWithLock(StatusAction.of(stringTable[39] + (columns + 1) + stringTable[5] + settings.width + stringTable[61], MessageType4.WARNING), true);
            query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
            return;
        }

        // Query completed without a result
        if (result.ready) {
            log.debug(stringTable[28]);
            throw new QueryCancelledException();
        }
        
        DatasetBinding queryResult = result.result;
        
        if (queryResult == null) {
            log.warn(stringTable[70]);
            throw new IllegalStateException(stringTable[65]);
        }

        if(queryResult.isConfigured()) {
            runLocked(() -> {
                if (silent) {
                    messageSources.addAction(queryResult.getSettings(), com.quarelia.ExecutionSide.LLM, com.quarelia.ExecutionSide.CLIENT);
                } else {
                    messageSources.addAction(queryResult.getSettings(), com.quarelia.ExecutionSide.LLM);
                }
            });
        }

        // Process any actions in the query result
        if (queryResult.isDirty()) {
            log.debug(stringTable[54]);
            result.done = true;

            queryResult.getItems().forEach(invocation -> {
                Item2 action = invocation.execute();
                if (action == null) {
                    log.error(stringTable[71]);
                    String header = subtable.getTags().stream().map(column -> column.getName()).collect(Collectors.joining(stringTable[34]));
                    addMessageWithLock(LlmReflectionAction.of(stringTable[18] + header), silent);
                    query(location, rows, columns + 1, baseContext, response, silent, carryOverMessages);
                    return;
                }

                response.getActions().add(action);

                // Record tool call message before dispatching
                int functionGroupId = messageStore.startNewFunctionGroup();
                com.quarelia.FunctionCallAction toolCallMessage = invocation.getCall();
                log.debug(stringTable[15] + toolCallMessage);
                toolCallMessage.queryGroupId = functionGroupId;
                addMessageWithLock(toolCallMessage, silent);

                // Add execution result message immediately after the tool call it responds to
                com.quarelia.FunctionResultAction executionResult = action.resultFor(toolCallMessage.toolId, toolCallMessage.name);
                log.debug(stringTable[63] + executionResult);
                executionResult.queryGroupId = functionGroupId;
                addMessageWithLock(executionResult, silent);

                // Add thinking message if present
                com.quarelia.LlmPayloadAction thinking = action.getPayload();

                if (thinking != null) {
                    log.debug(stringTable[52] + thinking);
                    thinking.queryGroupId = functionGroupId;
                    addMessageWithLock(thinking, silent);
                }
            });
        }

        if (!result.done) {
            return;
        }
        if (!subtable.isEnabled()) {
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
    private LoadState2 blockingQuery(FieldConstraints location, ActionRegistry messageSources, ItemDescriptor subtable, SymbolInfo subselection, boolean silent, boolean carryOverMessages) throws Throwable {
        LoadState2 result = new LoadState2();
        
        // Build callback handlers for async generation
        var handlers = CallbackBuilder.create()
            .setMessageHandler((message) -> {
                runLocked(() -> {
                    if (result.source == null) {
                        result.source = messageStore.addChunkedMessage(!silent);
                    }
                    if (verbose) {
                        log.info(stringTable[16] + message);
                    }

                    result.source.addValue(message);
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
            .setOptions((engine, model, timeoutSec, protocol, prompt, promptMetadata, promptMillis, response) ->
                queryEngine.logEvent(engine, model, protocol, silent, carryOverMessages, prompt, promptMetadata, promptMillis, response, com.quarelia.ExecutionSide.BLOCK.getValue()))
            .setSettings((thought, human) -> {
                if(!human || verbose) {
                    log.info(stringTable[74] + thought);
                }
            });
        
        // Async - wait for response
        pendingCancel = subselection.getMetadata().getRunnableFactory().create(messageSources, subtable, location, subselection, handlers);
        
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
    public ValueFlag buildView(com.quarelia.ExecutionSide... sources) {
        return supplyLocked(() -> {
            boolean finished = running == false;

            RowRange incremental = messageStore.getChain(nextMessageId, nextOffset, sources);
            ValueFlag result = new ValueFlag(incremental.buffer, finished);

            if(incremental.modified) {
                if(result.flag) {
                    nextMessageId = incremental.start + 1;
                    nextOffset = 0;
                } else {
                    nextMessageId = incremental.start;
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
    public ItemHandle addItem(com.quarelia.ChatAction message, boolean silent) {
        ItemHandle response = new ItemHandle();

        // Track starting point for transaction grouping
        response.setStartIndex(messageStore.getMessages().size());

        addMessageWithLock(message, silent);

        return response;
    }

    private ColumnTarget<?> addMessageWithLock(com.quarelia.ChatAction message, boolean silent) {
        return supplyLocked(() -> {
            ColumnTarget<?> association = messageStore.addMessageWithoutIds(message, !silent);

            if(association.hasFields(com.quarelia.ExecutionSide.LLM)) {
                messageSources.addAction(association.getAction());
            }

            return association;
        });
    }

    /**
     * Runs the given process asynchronously as one transaction of the session.
     */
    @Override
    public void runLater(Runnable process, boolean silent) {
        runWithSessionLock(() -> {
            runLocked(() -> {
                markRunning();
                java.util.concurrent.CompletableFuture.runAsync(() -> {
                    try {
                        startExecution();
                        transactionStart = messageStore.startNewTransaction();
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
                        addItem(StatusAction.of(e.getMessage(), MessageType4.UNRECOVERABLE_ERROR), e.silent);
                    } finally {
                        if(silent) {
                            runLocked(() -> {
                                settings.listener.accept(getItemList());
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
    public List<SymbolInfo> getHeaders() {
        return settings.selection.getContexts();
    }

    private void rollbackTransaction(int rollbackStart) {
        // Discard everything recorded since the start of the transaction
        log.debug(stringTable[6] + rollbackStart);

        runLocked(() -> {
            messageStore.removeTransaction(rollbackStart);
            messageSources.removeTransaction(rollbackStart);
            nextOffset = 0;
        });

        addItem(StatusAction.of(stringTable[68], MessageType4.INFO), false);
   }

    /**
     * Retrieves all messages currently stored in the session.
     *
     * @return List of all messages
     */
    @Override
    public List<com.quarelia.ChatAction> getItemList() {
        return messageStore.getMessages();
    }
    
    /**
     * Clears the stored messages and source mappings.
     */
    @Override
    public void clearSelection() {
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
    public Integer getSelectedIndex() {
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
    public void dispose() {
        if (cancelled) throw new QueryCancelledException();
    }

    @Override
    public int getCount() {
        return messageStore.startNewFunctionGroup();
    }

    @Override
    public int getSelectedCount() {
        return messageStore.getMessages().size();
    }

    /**
     * Associates a description with a message ID.
     *
     * @param sessionId ID to tag
     * @param description Description to store
     */
    @Override
    public void setLabel(int sessionId, String description) {
        log.fine(stringTable[60] + sessionId + stringTable[9] + description);
        messageTags.put(sessionId, description);
    }

    @Override
    public void select(int messageId) {
        log.fine(stringTable[46] + messageId);
        messageTags.remove(Integer.valueOf(messageId));
    }

    @Override
    public Map<Integer, String> getLabels() {
        return messageTags;
    }
    
    /**
     * Replaces the selection settings.
     * 
     * @param newSettings new selection settings
     */
    @Override
    public void setSorter(TableSelection2 newSettings) {
        this.settings = newSettings;
    }
    
    /**
     * Checks if the session is currently running.
     *
     * @return true if session is running
     */
    @Override
    public boolean isEmpty() {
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
