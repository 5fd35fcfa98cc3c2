/*
 * Keeps a map of live script transactions keyed by id and offers the operations a remote script
 * calls on them, from setup to close. buildRequest assembles connection details from a file
 * location, the configured fetch specs and a token, and openTransaction builds a LogRecord and
 * registers it under its id. handshake activates a CREATED record, the read and write methods act
 * on its numbered inputs and outputs, and commit, cancel, error or finish close it and drop it
 * from the map. Most id-based calls run through withTransaction, which throws for an unknown id
 * and, on failure, reports the error and aborts or removes the record before rethrowing. One
 * shared instance is set by initialize or replaceInstance and read by getInstance, while create
 * builds separate instances that are not registered.
 */
package com.quarelia.datamodel;

import com.quarelia.BearerToken;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.FeatureFlags2;
import com.quarelia.ItemInfo;
import com.quarelia.KeyFactory2;
import com.quarelia.TokenList;
import com.quarelia.bean.BeanCommand;
import com.quarelia.dm.DebugFlags2;
import com.quarelia.util.ApiException2;
import com.quarelia.util.CacheListener;
import com.quarelia.util.Capabilities;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.ThrowingFunction;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.Version;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class TransactionService {
    
	/**
	 * Shared instance written by initialize and replaceInstance; volatile so that a thread calling
	 * getInstance sees a write made on another thread.
	 */
	private static volatile TransactionService instance;
    
	// String constants, decoded once when the class is loaded.
	private static final String[] STRINGS;

	static {
		// Test mode is switched on as soon as the class loads, so it stays on until
		// setTestMode(false) is called; buildRequest and withTransaction branch on it.
		setTestMode(true);
		// Sized for 28 entries; the STRINGS[...] uses in this class index 0 through 27.
		String[] decoded = new String[28];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first part; the length of each later part is read from the char that
		// follows the previous part.
		char partLength = '\u0013';
		int key = 69;
		boolean lastBlock = false;
		int pos = -1;
		// pos starts at -1, so ++pos lands on the first char of a part. After the part is taken,
		// pos moves past it onto the next length char, and the next ++pos skips that length char.
		if (packed.length() > 0) while (true) {
			String part = packed.substring(++pos, pos + partLength);
			decoded[count++] = decode(part, key);
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// When the first packed block runs out, the loop switches once to a second block with
			// its own starting length and key, and breaks when that block also runs out.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '9';
			key = 20;
			pos = -1;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with the key combined with a mask picked by the char's index mod 7, so
	 * indexes 0, 7 and 14 share one mask. Applying the same key again at the same index restores
	 * the char. The result is interned.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 62;
					break;
				default:
					mask = 49;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
    
	/**
	 * Live transactions by id. initialize supplies a SizedConcurrentMap, and create uses the map
	 * its caller passes in.
	 */
	private final ConcurrentHashMap<String, LogRecord> transactions;
	/**
	 * Each lifecycle step and each failure is passed to reportError together with the affected
	 * record.
	 */
	private final ErrorReporter auditor;
	private final ItemSource2 settings;
	private final LocaleCollatorCache fileLocator;
	/**
	 * Source of the execution environment, the capacity and the feature keys.
	 */
	private final TableData2 environmentInfo;

	/**
	 * All five arguments are required, so a null throws NullPointerException at construction time
	 * rather than at first use.
	 */
	private TransactionService(LocaleCollatorCache fileLocator, 
			ItemSource2 settings, 
			ConcurrentHashMap<String,LogRecord> transactions, 
			ErrorReporter auditor, TableData2 environmentInfo) 
    {
		this.fileLocator = Objects.requireNonNull(fileLocator);
		this.settings = Objects.requireNonNull(settings);
		this.transactions = Objects.requireNonNull(transactions);
		this.auditor = Objects.requireNonNull(auditor);
		this.environmentInfo = Objects.requireNonNull(environmentInfo);
	}
	
    public String getName() {
        return STRINGS[6];
    }
    
    public ExecutionEnvironment getEnvironment() {
        return this.environmentInfo.getRows();
    }
    
    /**
     * Path segments are URL-encoded one by one and joined with no separator. For example, segments
     * "a" and "b c" give encode("a") followed by encode("b c").
     */
    public TransactionRequest buildRequest(
            ItemInfo context,
            ExecutionEnvironment environment,
            String blockName,
            String oldTransactionID,
            ScriptKind scriptKind,
            BearerToken authToken) {
        
        // Only checked when assertions are enabled; otherwise a DISABLED environment goes through
        // unchecked.
        assert environment != ExecutionEnvironment.DISABLED;
        TransactionRequest request = new TransactionRequest();
        request.filename = fileLocator.format(context);
        Path path = Path.of(request.filename);
        request.filenameEncoded = IntStream
        		.range(0, path.getNameCount())
        		.boxed()
        		.map(it -> UrlUtil.encode(path.getName(it).toString()))
        		.collect(Collectors.joining(""));
        request.block = blockName;
        request.expectedTransactionId = oldTransactionID;
        request.refreshFromSourceBehaviour = RefreshBehaviour.defaultValue();
        request.apiMode = scriptKind;
        // authToken must not be null, or this line throws NullPointerException.
        request.token = authToken.tokenString;
        
        List<FetchSpec> allAddresses = settings.getItems();
        // With no fetch specs configured, this throws before any host is chosen.
        if (allAddresses.isEmpty()) {
            throw new IllegalStateException(STRINGS[26]); 
        }
        
        // Picks the first INTERNAL spec; if none exists, falls back to the first spec in the list.
        FetchSpec server = allAddresses.stream()
            .filter(a->a.source == SourceType.INTERNAL)
			.findFirst()
			.orElse(allAddresses.get(0));
		
        // In DOCKER without trace, the hostname starts as a fixed table entry. Outside test mode,
        // BeanCommand runs and the hostname is then replaced by the chosen spec's name.
        if (environment == ExecutionEnvironment.DOCKER &&  !FeatureFlags2.isTrace()) {
        	request.hostname = STRINGS[17];
        	if (!testMode) {
        		BeanCommand.run(new String[2]);
        		request.hostname = server.name;
        	}
        } else {
        	request.hostname = server.name;
        }
        // The HTTPS flag and the port come from the chosen spec's enabled and limit fields.
        request.https = server.enabled;
        request.port = server.limit;
        request.environment = environment;
        return request;
    }
    
    
    /**
     * The caller's function fills in the factory. If it throws E, nothing is registered and E
     * propagates.
     */
    public <E extends Exception> LogRecord openTransaction(ThrowingFunction<TransactionFactory, TransactionFactory, E> populateRequest) throws E {
    	TransactionFactory factory = LogRecord.create();
    	TransactionFactory request = populateRequest.apply(factory);
    	LogRecord transaction = request.build();
    	registerTransaction(transaction);
    	return transaction;
    }
    
    /**
     * put replaces any record that already has the same id. The assert flags such a duplicate only
     * when assertions are enabled; otherwise the older record silently leaves the map.
     */
    private void registerTransaction(LogRecord log) {
        LogRecord old = transactions.put(log.getId(), log);
		assert old == null;
	}

	/**
	 * Steps run in order: block lookup, capability check, mode check, then transaction lookup. So
	 * a bad block name or a missing capability fails before the id is ever checked.
	 */
	public HandshakeResponse handshake(ItemInfo wf, String workflowName, ParseMode refresh, String repSampleUrl, String repTransactionId) {
        
        Block<BlockData> msg = findWorkflow(wf, workflowName);
        
        // The block error is wrapped in a RuntimeException, so callers see an unchecked exception.
        if (!Capabilities.current().canUseCustomBlocks) {
        	String msg2 = STRINGS[11];
			Exception ex = new BlockExecutionException(msg2);
			throw new RuntimeException(ex);
        }
        
        ExecutionMode mode = msg.getOptions().executionMode;
        // Only execution modes that require a handshake continue; any other mode throws with the
        // mode appended to the message.
        if (mode.requiresHandshake()) {
            assert repTransactionId != null;
            
        } else {
            throw new IllegalStateException(STRINGS[21] + mode);
        }
        
        return withTransaction(repTransactionId, transaction -> {
            
            // Only a CREATED transaction may be activated here; any other state throws, and that
            // exception then goes through withTransaction's failure handling.
            if (transaction.getState() != TransactionState.CREATED) {
                throw com.quarelia.datamodel.TransactionErrors.createState(transaction.getBlockName(), transaction.getWorkflowName()).build();
            }
            transaction.activate();
            auditor.reportError(transaction, STRINGS[10]); 
        
            HandshakeResponse response = new HandshakeResponse();
            response.transactionId = transaction.getId();
            response.locale = wf.getIcon().locale.toString();
            response.timezone = wf.getIcon().timeZone.getID();
            response.omniscopeVersion = Version.current().toString();
            // Mutable copies, so the response does not share lists with the transaction.
            response.repSupportedProtocolVersions = new ArrayList<>(List.of(ProtocolVersion.CURRENT.toString()));
            response.connectedInputs = new ArrayList<>(transaction.getConnectedInputs());
            response.connectedOutputs = new ArrayList<>(transaction.getConnectedOutputs());
            response.customOptions = collectCustomOptions(transaction);
            return response;
        });
    }

    /**
     * For each option's metadata, takes the value from the debug flags when they hold that key,
     * otherwise from the stored option values, and then normalizes it. The value type comes from
     * the same metadata.
     */
    private ArrayList<RemoteCustomOption> collectCustomOptions(LogRecord transaction) {
        DebugFlags2 flags2 = transaction.getDebugFlags();
        CustomOptions customOptions = transaction.getDetails().customOptions;
        Stream<RemoteCustomOption> localOptions = customOptions.metaItems.stream()
            .map(it -> {
                String key = it.optionMeta.name;
                ValueType type = it.optionMeta.createOptions().getType(it.optionMeta);
                Object value;
                // Debug flags may be null, in which case stored values are always used.
                if (flags2 != null && flags2.containsEntry(key)) {
                    value = flags2.resourceFor(key);
                } else {
                    value = customOptions.values.get(key);    
                }
                value = it.optionMeta.createOptions().normalize(it.optionMeta, value);
                return new RemoteCustomOption(key, type, value);
            });
        ArrayList<RemoteCustomOption> collectedOptions = localOptions.collect(Collectors.toCollection(ArrayList::new));
        return collectedOptions;
    }
    
    /**
     * Looks the block up inside the project's read callback and casts the result unchecked. If
     * options is null or not a BlockData, the instanceof test fails and this throws.
     */
    @Deprecated(forRemoval = true)
    private Block<BlockData> findWorkflow(ItemInfo context, String name) {
        Block<BlockData> msg = (Block<BlockData>) context
        		.getProject()
        		.read(it -> BlockGraph.findBlockIn(it.workflow, name));
        if (!(msg.options instanceof BlockData)) 
            throw TransactionErrors.create(name, STRINGS[20]).build();
        return msg;
    }
    
    /**
     * Checks that the input exists, then builds a result from the input's rows, streams the data
     * into it, reports the read and returns what accept gives back.
     */
    public <T> T readInput(String oldTransactionID, int input, ResultBuilder<T> resultsBuilder) {
        return withTransaction(oldTransactionID, transaction -> {
            if (!transaction.hasInput(input)) {
                throw TransactionErrors.create(transaction.getWorkflowName(), input).build();
            }     
            
            return transaction.readInput(input, it -> {
                NonEmptyFilter<T> result = resultsBuilder.build(it.getRows());
                it.load(result::writeAll);
                auditor.reportError(transaction, STRINGS[15] + input); 
                return result.accept();
            });
        });
    }

    /**
     * Same flow as readInput, but reads only the chunk at chunkIndex and takes the builder's setup
     * from that chunk's results.
     */
    public <T> T readChunk(String oldTransactionID, int input, int chunkIndex, ResultBuilder<T> resultsBuilder) {
        return withTransaction(oldTransactionID, transaction -> {
            if (!transaction.hasInput(input)) {
                throw TransactionErrors.create(transaction.getWorkflowName(), input).build();
            }   
            
            return transaction.readChunk(input, chunkIndex, it -> {
                NonEmptyFilter<T> result = resultsBuilder.build(it.getResults());
                it.forEachRow(result::writeAll);
                auditor.reportError(transaction, STRINGS[0] + input); 
                return result.accept();
            });
        });
    }

    /**
     * Unlike the other id-based methods, an unknown id returns the default instance instead of
     * throwing. If the record is removed between containsKey and the lookup, withTransaction
     * throws.
     */
    public StockDataFetcher readStreamTransform(String oldTransactionID, int input) {
        StockDataFetcher request = DefaultOptimisationSettings.INSTANCE;
        if (transactions.containsKey(oldTransactionID)) {
            request = withTransaction(oldTransactionID, transaction -> {
                // Stream reads are allowed only for transactions that support STREAM_TRANSFORM.
                if (!transaction.supports(ScriptKind.STREAM_TRANSFORM)) {
                    throw TransactionErrors.create(
                            STRINGS[3],
                            ScriptKind.STREAM_TRANSFORM,
                            transaction.getScriptKind()
                        ).build();
                }
                if (!transaction.hasInput(input)) {
                    throw TransactionErrors
                        .create(transaction.getWorkflowName(), input)
                        .build();
                }

                return transaction.openStream(input);
            });
        }

        return request;
    }
    
    public void writeOutput(String oldTransactionID, int output, TableData rows) {
        // Null rows are rejected before the id is looked up, so this throws even for an unknown
        // id.
        if (rows == null) {
            throw TransactionErrors.create().build();
        }
        withTransaction(oldTransactionID, transaction -> {
            if (!transaction.hasOutput(output)) {
                throw TransactionErrors.createOutput(transaction.getWorkflowName(), output).build();
            }

            // Writing to an output that is not open is only reported and skipped; it is not an
            // error.
            if (!transaction.isOutputOpen(output)) {
                auditor.reportError(transaction, STRINGS[19] + output + STRINGS[7]);
                return null;
            }

            transaction.writeOutput(output, rows);
            auditor.reportError(transaction, STRINGS[25] + output); 
            return null;
        });
    }

    /**
     * Stream counterpart of writeOutput. It requires STREAM_TRANSFORM support, does not check
     * rowData for null, and skips closed outputs in the same way.
     */
    public void writeNextOutputRecords(String oldTransactionID, int output, TableData rowData) {
        withTransaction(oldTransactionID, transaction -> {
            if (!transaction.supports(ScriptKind.STREAM_TRANSFORM)) {
                throw TransactionErrors.create(
                        STRINGS[9],
                        ScriptKind.STREAM_TRANSFORM,
                        transaction.getScriptKind()
                    ).build();
            }

            if (!transaction.hasOutput(output)) {
                throw TransactionErrors.createOutput(transaction.getWorkflowName(), output).build();
            }

            if (!transaction.isOutputOpen(output)) {
                auditor.reportError(transaction, STRINGS[12] + output + STRINGS[13]);
                return null;
            }

            transaction.writeNext(output, rowData);
            auditor.reportError(transaction, STRINGS[16] + output); 
            return null;
        });
    }

    public ContextualException submitResult(String oldTransactionID, ContextualException repErrorPayload) {
        return withTransaction(oldTransactionID, transaction -> {
            return transaction.submit(repErrorPayload);
        });
    }

    /**
     * Removal runs only after commit and the report succeed. If commit throws, withTransaction
     * decides whether the record is aborted or removed.
     */
    public void commitTransaction(String oldTransactionID, String message) {
        withTransaction(oldTransactionID, transaction -> {
            transaction.commit(message);
            auditor.reportError(transaction, STRINGS[23] + message);
            removeTransaction(transaction);
            return null;
        });
    }

    public void setTransactionProperty(String oldTransactionID, String property) {
        withTransaction(oldTransactionID, transaction -> {
            transaction.setProperty(property);
            return null;
        });
    }

    public void cancelTransaction(String oldTransactionID, String cancelMessage) {
        withTransaction(oldTransactionID, transaction -> {
            abortTransaction(transaction, cancelMessage);
            return null;
        });
    }

    public void errorTransaction(String oldTransactionID, String errorMessage) {
        withTransaction(oldTransactionID, transaction -> {
            failTransaction(transaction, errorMessage);
            return null;
        });
    }

    /**
     * Records already in a final state are left untouched and give false; otherwise the record is
     * cancelled, reported and removed, and the method gives true.
     */
    public boolean cancelIfOpen(LogRecord transaction, String cancelMessage) {
        if (transaction.getState().isFinal()) {
            return false;
        } else {
            abortTransaction(transaction, cancelMessage);
            return true;
        }
    }    
    
    /**
     * Cancels, reports and then removes. If cancel throws, the record stays in the map.
     */
    private void abortTransaction(LogRecord transaction, String cancelMessage) {
        transaction.cancel(cancelMessage);
        auditor.reportError(transaction, STRINGS[27] + cancelMessage);
        removeTransaction(transaction);
    }

    private void failTransaction(LogRecord transaction, String errorMessage) {
        transaction.fail(errorMessage);
        auditor.reportError(transaction, STRINGS[8] + errorMessage);
        removeTransaction(transaction);
    }

    /**
     * Removes the record by id only; the record itself is not changed. It is also reported.
     */
    private void removeTransaction(LogRecord transaction) {
        transactions.remove(transaction.getId());
        auditor.reportError(transaction, STRINGS[2]);
    }

    /**
     * Closes a record from any state. ACTIVE is activated and committed with an empty message and
     * gives false. CREATED is committed directly and gives true. CANCELLED, COMMITTED and FAILED
     * are left alone and give false. Any other state throws. Unlike the id-based methods, this
     * does not go through withTransaction.
     */
    public boolean finishTransaction(LogRecord transaction) {
        return switch (transaction.getState()) {
            case ACTIVE -> {
                transaction.activate();
                transaction.commit("");
                removeTransaction(transaction);
                yield false;
            }
            case CREATED -> {
                transaction.commit("");
                removeTransaction(transaction);
                yield true;
            }
            case CANCELLED -> false;
            case COMMITTED -> false;
            case FAILED -> false;
            default -> throw new IllegalStateException(STRINGS[1] + transaction.getState());
        };
    } 
    
    public void authorizeTransaction(String oldTransactionID, String repToken, String repBlockName, String repWorkflow) {
        withTransaction(oldTransactionID, transaction -> {
        	BearerToken repBearerToken = transaction.getToken();
            // Token, block name and workflow must all match. A null repToken fails the equals
            // check and gives 401, while a null repBlockName or repWorkflow throws
            // NullPointerException. Because this runs inside withTransaction, a mismatch can also
            // abort or remove the transaction.
            if (!repBearerToken.tokenString.equals(repToken)
                    || !repBlockName.equals(transaction.getBlockName())
                    || !repWorkflow.equals(transaction.getWorkflowName())) {
            	String message = STRINGS[14];
				throw new ApiException2(HttpStatus2.CODE_401_UNAUTHORIZED, message);
                
            }
            
            return null;
        });        
    }

    /** The text reported where the rows that the script of a transaction sends can't be read: the error's message. */
    public String getErrorMessage(String oldTransactionID, com.quarelia.util.ContextException error) {
        return error.getMessage();
    }

    /**
     * Direct lookup with no failure handling: an unknown id throws, and an error from getResult
     * reaches the caller without the record being aborted or removed.
     */
    public TransactionResult getTransactionResult(String oldTransactionID) {
        LogRecord transaction = transactions.get(oldTransactionID);
        if (transaction == null) {
            throw TransactionErrors.create(oldTransactionID).build();
        }
        return transaction.getResult();
    }
    
    /**
     * Same direct lookup as getTransactionResult, so a failure here leaves the record in the map.
     */
    public void attachItems(String oldTransactionID, Collection<CacheListener> listeners) {
        LogRecord transaction = transactions.get(oldTransactionID);
        if (transaction == null) {
            throw TransactionErrors.create(oldTransactionID).build();
        }
        transaction.addListeners(listeners);
    }    
    
    
    /**
     * Central lookup and error policy. An unknown id throws before the action runs. Any exception
     * the action throws is reported with its message, then acted on and rethrown unchanged.
     */
    private <T> T withTransaction(String oldTransactionID, Function<LogRecord,T> action) {
        LogRecord logRecord = transactions.get(oldTransactionID);
        if (logRecord == null) throw TransactionErrors.create(oldTransactionID).build();
        try {
            return action.apply(logRecord);
        } catch (Exception ex) {
            auditor.reportError(logRecord, STRINGS[5] + ex.getMessage(), ex);
            // Read as (fatal ServiceFailure) or (no ErrorInfo). Either case cancels and removes
            // the record. Any other exception only removes it, without cancelling, and only when
            // it is removable.
            if (ex instanceof ServiceFailure failure && failure.isFatal() || ErrorInfo.of(ex) == null) {
                try {
                    abortTransaction(logRecord, ex.getMessage());
                } catch (Exception aex) {
                    aex.printStackTrace();
                    ErrorReporter3.reportWithCaller(aex);
                    if (!testMode && logRecord.isRemovable())
                        removeTransaction(logRecord);
                }
            } else if (logRecord.isRemovable()) {
                removeTransaction(logRecord);
            }
            throw ex;
        }
    }
    
	public void requireEnvironmentEnabled() throws ContextualException {
		requireNotDisabled(getEnvironment());
	}
	/**
	 * Only DISABLED is rejected; every other environment passes.
	 */
	public void requireNotDisabled(ExecutionEnvironment environment) throws ContextualException {
        if (environment == ExecutionEnvironment.DISABLED) {
        	throw new ContextualException(STRINGS[4]); 
        }
	}

	public void requireDockerEnvironment() throws ContextualException {
		requireDockerSupport(getEnvironment());
	}
	/**
	 * Only DOCKER is checked, against the current capabilities; other environments pass without a
	 * check.
	 */
	public void requireDockerSupport(ExecutionEnvironment environment) throws ContextualException {
        if (environment == ExecutionEnvironment.DOCKER) {
            if (!Capabilities.current().canUseDockerForExecution) {
            	throw new ContextualException(STRINGS[24]);
            }
        }
	}

	public boolean isDisabled() {
		return getEnvironment() == ExecutionEnvironment.DISABLED;
	}
	public double getCapacity() {
		return environmentInfo.getTotal();
	}
	/**
	 * Builds the feature keys from the environment info's headers paired with its values.
	 */
	public Set<TokenList> getFeatures() {
		return KeyFactory2.createKeys(environmentInfo.getHeaders(), environmentInfo.getValues());
	}

	/**
	 * Synchronized, so concurrent calls cannot both set the instance; any second call throws. The
	 * instance gets a SizedConcurrentMap and a silent reporter.
	 */
	public static synchronized void initialize(LocaleCollatorCache fileLocator, 
			ItemSource2 settings,
			TableData2 environmentInfo) {
        if (instance != null) 
        	throw new IllegalStateException(STRINGS[18]);
        instance = new TransactionService(
    		fileLocator,
    		settings, 
    		new SizedConcurrentMap<>(), 
    		ErrorReporter.createSilentReporter(), 
    		environmentInfo);
	}
	public static boolean isInitialized() {
		return instance != null;
	}
	/**
	 * Throws until initialize or replaceInstance has set an instance.
	 */
	public static TransactionService getInstance() {
    	if (instance == null) 
        	throw new IllegalStateException(STRINGS[22]);
    	return instance;
	}
	/**
	 * Builds a separate service that is not stored as the shared instance, with an
	 * UnrestrictedHostPolicy as its environment info.
	 */
	public static TransactionService create(LocaleCollatorCache fileLocator, 
			ItemSource2 settings, 
			ConcurrentHashMap<String, LogRecord> transactions2, 
			ErrorReporter silentReporter) {
		return new TransactionService(
        		fileLocator, 
        		settings, 
        		transactions2, 
        		silentReporter, 
        		new UnrestrictedHostPolicy());
	}
    /**
     * Not synchronized. Returns the previous instance, which may be null. Passing null makes
     * isInitialized false again, so initialize can then run.
     */
    public static TransactionService replaceInstance(TransactionService service) {
    	TransactionService old = instance;
    	instance = service;
    	return old;
    }

	/**
	 * Plain static field, not volatile. The static initializer sets it to true.
	 */
	private static boolean testMode;
	public static void setTestMode(boolean b) {
		testMode = b;
	}
	public static boolean isTestMode() {
		return testMode;
	}
	public static boolean isProduction() {
		return !isTestMode();
	}

    
}
