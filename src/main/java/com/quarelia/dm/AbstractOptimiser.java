package com.quarelia.dm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import com.quarelia.util.ThreadUtil;
import com.quarelia.datamodel.ArithmeticSequence;
import com.quarelia.datamodel.Dataset;
import com.quarelia.datamodel.OptimisationProblem;
import com.quarelia.datamodel.Provider;
import com.quarelia.datamodel.QueuedCompletionService;
import com.quarelia.datamodel.ValueTask;

/**
 * Abstract base class for optimisation algorithms
 */
public abstract class AbstractOptimiser<ParameterType extends Number & Comparable, Optimisation extends Estimate & Provider<ParameterType>> {

	private static final String[] messages;

	static {
		// Decodes the packed message strings
		String[] decoded = new String[2];
		int count = 0;
		setTestMode(false);
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '+';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 126;
						break;
					case 1:
						key = 38;
						break;
					case 2:
						key = 26;
						break;
					case 3:
						key = 115;
						break;
					case 4:
						key = 44;
						break;
					case 5:
						key = 118;
						break;
					default:
						key = 2;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (37 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		messages = decoded;
	}

	protected final ArithmeticSequence<ParameterType> source;
	protected final OptimisationProblem<Optimisation, ?, ParameterType> spec;
	protected final ParameterType start;
	protected final ParameterType end;
	protected final ParameterType step;
	protected volatile Optimisation best = null;
	protected ExecutorService executor;
	private final Dataset comparator;
	private boolean finished = false;

	protected AtomicLong pendingCount = new AtomicLong();

	protected QueuedCompletionService<Optimisation> completionService;

	/**
	 * Constructor
	 * @param spec optimisation problem
	 * @param start start of range
	 * @param end end of range
	 * @param min minimum added amount for range segment
	 * @param source sequence of ranges
	 */
	protected <DataType> AbstractOptimiser(OptimisationProblem<Optimisation, DataType, ParameterType> spec, ParameterType start, ParameterType end, ParameterType min, ArithmeticSequence<ParameterType> source) {
		this.comparator = spec.getProblem();
		this.spec = spec;
		this.step = min;
		this.start = start;
		this.end = end;
		this.source = source;

	}

	/**
	 * Constructor
	 * @param spec optimisation problem
	 * @param start start of range
	 * @param end end of range
	 * @param min minimum added amount for range segment
	 * @param source sequence of ranges
	 * @param executor thread pool for parallel execution
	 */
	protected <DataType> AbstractOptimiser(OptimisationProblem<Optimisation, DataType, ParameterType> spec, ParameterType start, ParameterType end, ParameterType min, ArithmeticSequence<ParameterType> source, ExecutorService executor) {
		this.comparator = spec.getProblem();
		this.spec = spec;
		this.step = min;
		this.start = start;
		this.end = end;
		this.source = source;

		setExecutor(executor);
	}

	/**
	 * Updates the thread pool
	 * @param executor new thread pool
	 */
	protected void setExecutor(ExecutorService executor) {
		this.executor = executor;
		this.completionService = new QueuedCompletionService<Optimisation>(this.executor);
	}

	/**
	 * Gets the current best candidate
	 * @return best candidate
	 * @throws Exception if call fails
	 */
	public final Optimisation getBest() throws Exception {
		if (best == null) {
			run();
		}
		return best;
	}

	protected Future<Optimisation> takeResult() throws InterruptedException {
		pendingCount.decrementAndGet();
		return completionService.take();
	}

	protected boolean hasResult() {
		return completionService.peekCompleted() != null;
	}

	/**
	 * Executes the optimisation algorithm
	 * @throws Exception if call fails
	 */
	public void run() throws Exception {
		boolean test = isTestMode();

		if (best != null) {
			return;
		}
		submitAll();

		while (!finished) {
			if (hasPending()) {
				takeAndApply();

				if (shouldContinue()) {
					finish();
					if (test) {
						submitAll();
						break;
					}
				} else {
					submitAll();
					if (test)
						break;
				}
			} else {
				break;
			}
		}
		if (!finished) {
			finish();
		}
	}

	protected boolean hasPending() {
		return pendingCount.get() > 0;
	}

	/**
	 * Executes the optimisation algorithm
	 * @throws Exception if call fails
	 */
	protected void runStreaming() throws Exception {
		boolean test = isTestMode();

		while (!finished) {
			if (hasPending()) {
				if (hasResult()) {
					takeAndApply();
					if (shouldContinue()) {
						finish();
						if (test)
							break;
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
	}

	private void takeAndApply() throws Exception {
		Future<Optimisation> future = takeResult();
		Optimisation result = future.get();

		applyResult(result);
	}

	protected void submitAll() throws InterruptedException {
		boolean prod = isProduction();

		while (hasMore()) {
			if (pendingCount.get() < ThreadUtil.getPoolSize()) {
				submitNext();
				if (!prod)
					break;
			} else {
				break;
			}
		}
	}

	private void applyResult(Optimisation result) throws Exception {
		if (result != null) {
			processResult(result);
		}
	}

	/**
	 * Indicates if the search can be terminated
	 * @return true if the search should be terminated
	 */
	protected abstract boolean shouldContinue();

	/**
	 * Executed when the optimisation algorithm exits
	 */
	public abstract void onFinished();

	private void finish() {
		onFinished();

		finished = true;
		executor.shutdownNow();
	}

	/**
	 * Indicates if additional iterations should occur
	 * @return true if algorithm should continue executing
	 */
	protected boolean hasMore() {
		return source.hasNext();
	}

	protected ParameterType nextValue() throws InterruptedException {
		return source.next();
	}

	private void submitNext() throws InterruptedException {
		ValueTask<ParameterType, Optimisation> next = createTask();
		submitTask(next);
		pendingCount.incrementAndGet();
	}

	protected void submitTask(ValueTask<ParameterType, Optimisation> next) {
		completionService.submit(next);
	}

	private ValueTask<ParameterType, Optimisation> createTask() throws InterruptedException {
		ParameterType next = nextValue();
		return new NumberTask(this, next);
	}

	/**
	 * Handlers a new estimate
	 * @param estimate current optimisation estimate
	 * @throws Exception if call fails
	 */
	protected abstract void processResult(Optimisation estimate) throws Exception;

	/**
	 * Tests if a result is better than the current best
	 * @param result optimisation estimate
	 * @return true if the result is better than the current estimate
	 */
	protected boolean isBetter(Optimisation result) {
		if (best == null) {
			return true;
		} else {
			return Double.compare(result.getError(), best.getError()) == comparator.effect;
		}
	}

	protected long stepIndex(ParameterType n) {
		if (step instanceof Integer) {
			return (n.intValue() - start.intValue()) / step.intValue();
		} else if (step instanceof Double) {
			return (long) ((n.doubleValue() - start.doubleValue()) / step.doubleValue());
		} else if (step instanceof Float) {
			return (long) ((n.floatValue() - start.floatValue()) / step.floatValue());
		} else if (step instanceof Long) {
			return (n.longValue() - start.longValue()) / step.longValue();
		} else {
			throw new UnsupportedOperationException(step.getClass().getName() + messages[1]);
		}
	}

	protected ParameterType add(ParameterType a, ParameterType b) {
		if (a instanceof Integer) {
			return (ParameterType) new Integer(a.intValue() + b.intValue());
		} else if (a instanceof Double) {
			return (ParameterType) new Double(a.doubleValue() + b.doubleValue());
		} else if (a instanceof Float) {
			return (ParameterType) new Float(a.floatValue() + b.floatValue());
		} else if (a instanceof Long) {
			return (ParameterType) new Long(a.longValue() + b.longValue());
		} else {
			throw new UnsupportedOperationException(a.getClass().getName() + messages[1]);
		}
	}

	protected ParameterType subtract(ParameterType a, ParameterType b) {
		if (a instanceof Integer) {
			return (ParameterType) new Integer(a.intValue() - b.intValue());
		} else if (a instanceof Double) {
			return (ParameterType) new Double(a.doubleValue() - b.doubleValue());
		} else if (a instanceof Float) {
			return (ParameterType) new Float(a.floatValue() - b.floatValue());
		} else if (a instanceof Long) {
			return (ParameterType) new Long(a.longValue() - b.longValue());
		} else {
			throw new UnsupportedOperationException(a.getClass().getName() + messages[1]);
		}
	}

	protected ParameterType fromDouble(Double a) {
		if (step instanceof Integer) {
			return (ParameterType) new Integer(a.intValue());
		} else if (step instanceof Double) {
			return (ParameterType) a;
		} else if (step instanceof Float) {
			return (ParameterType) new Float(a.floatValue());
		} else if (step instanceof Long) {
			return (ParameterType) new Long(a.longValue());
		} else {
			throw new UnsupportedOperationException(step.getClass().getName() + messages[0]);
		}
	}

	private static boolean testMode;

	public static void setTestMode(boolean testMode) {
		AbstractOptimiser.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isProduction() {
		boolean test = isTestMode();
		return (!test);
	}

}
