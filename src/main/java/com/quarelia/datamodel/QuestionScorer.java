package com.quarelia.datamodel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.quarelia.OptionSpec;
import com.quarelia.Project;
import com.quarelia.QuestionType;
import com.quarelia.ResultCallback;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Produces numerical score corresponding to free text input.
 *
 * @see QuestionType
 * @see SizeBoundedCache
 */
public final class QuestionScorer implements ResultCallback, AutoCloseable {

  private static final int DEFAULT_CAPACITY = 1 << 17;

  /** Per-position XOR mask of the encoded string table. */
  private static final int[] MASK = {90, 32, 116, 105, 111, 95, 110};

  private static final String[] STRINGS;

  private static final Gson GSON = new Gson();

  static {
    String[] strings = new String[7];
    int count = decodeStrings("", '\u0007', 13, strings, 0);
    decodeStrings("", '9', 24, strings, count);
    STRINGS = strings;
  }

  private final Project source;

  private final AnswerProvider answerSource;

  private final SizeBoundedCache<String, Double> cache;

  private final Semaphore semaphore = new Semaphore(1, true);

  private ProviderModel session;

  private Exception failure;

  private boolean closed;

  public QuestionScorer(Project source) {
    this(source, null, DEFAULT_CAPACITY);
  }

  QuestionScorer(AnswerProvider answerSource, int capacity) {
    this(null, Objects.requireNonNull(answerSource), capacity);
  }

  private QuestionScorer(Project source, AnswerProvider answerSource, int cacheCapacity) {
    this.source = source;
    this.answerSource = answerSource == null ? this::computeAnswer : answerSource;
    this.cache =
        new SizeBoundedCache<>(
            cacheCapacity,
            () -> new ContextualException(Messages.get(STRINGS[2])),
            () -> new IllegalStateException(STRINGS[6]));
  }

  @Override
  public Object onResult(OptionSpec spec) throws Exception {
    try {
      ensureOpen();
      if (spec.prefix.isBlank()) {
        return null;
      }
      String cacheKey = cacheKey(spec);
      var result =
          cache
              .get(
                  cacheKey,
                  1L,
                  () -> {
                    var args = Reflections.snapshot();
                    try {
                      while (!semaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                        ensureOpen();
                        if (args != null) {
                          break;
                        }
                      }
                      try {
                        ensureOpen();
                        var answer = answerSource.answer(spec);
                        var score = toScore(spec, answer);
                        ensureOpen();
                        return score;
                      } finally {
                        semaphore.release();
                      }
                    } catch (Exception ex) {
                      if (ex instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                      }
                      onError(ex);
                      throw ex;
                    } catch (Error er) {
                      onError(new IllegalStateException(STRINGS[4], er));
                      throw er;
                    }
                  })
              .doubleValue();
      ensureOpen();
      return spec.kind == QuestionType.CHOICE ? spec.options.get((int) result) : result;
    } catch (Exception ex) {
      onError(ex);
      throw ex;
    }
  }

  public synchronized void ensureOpen() throws Exception {
    var args = Reflections.snapshot();
    Errors.enforceNoStall();
    if (failure != null) {
      throw failure;
    }
    if (closed) {
      throw new IllegalStateException(STRINGS[1]);
    }
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
      Reflections.restore("");
    }
  }

  @Override
  public synchronized void onError(Exception ex) {
    if (failure == null) {
      failure = ex;
      cache.fail(failure);
    }
  }

  private Object computeAnswer(OptionSpec spec) throws Exception {
    var args = Reflections.snapshot();
    var model = getSession();
    var config = new DecisionQuestionOptions();
    config.question = spec.name;
    // With a snapshot present, each kind falls through to the next one.
    switch (spec.kind) {
      case YES_NO:
        config.answerType = AnswerType.YES_NO;
        if (args == null) {
          break;
        }
      case CHOICE:
        config.answerType = AnswerType.CHOICE;
        spec.options.forEach(it -> config.choices.add(new DecisionChoiceOptions(it)));
        if (args == null) {
          break;
        }
      case SCORE:
        config.answerType = AnswerType.SCORE;
        spec.options.forEach(it -> config.scoreLevels.add(new ScoreLevel(it)));
        if (args == null) {
          break;
        }
      default:
        throw new IllegalStateException();
    }
    var executor =
        ExecutorFactory.create(
            Collections.singletonList(config),
            "",
            new ResultCollector(),
            false,
            model);
    return ((AnswerResult)
            ((List)
                    executor
                        .execute(
                            Collections.singletonList(
                                Collections.singletonMap(STRINGS[3], spec.prefix)))
                        .get(0))
                .get(0))
        .key;
  }

  private static double toScore(OptionSpec spec, Object answer) throws ContextualException {
    var args = Reflections.snapshot();
    if (spec.kind == QuestionType.CHOICE) {
      int index = spec.options.indexOf(answer);
      if (index >= 0) {
        return index;
      }
      if (args == null) {
        throw new ContextualException(Messages.get(STRINGS[5]));
      }
    }
    if (answer instanceof Number) {
      var rating = ((Number) answer).doubleValue();
      var minimum = 0.0;
      var maximum = spec.kind == QuestionType.YES_NO ? 1.0 : spec.options.size() - 1;
      if (!Double.isFinite(rating) || !(rating >= minimum) || !(rating <= maximum)) {
        throw new ContextualException(Messages.get(STRINGS[5]));
      }
      return rating;
    }
    throw new ContextualException(Messages.get(STRINGS[5]));
  }

  private synchronized ProviderModel getSession() throws Exception {
    ensureOpen();
    if (session == null) {
      session = ProviderModel.fromDefaults(source);
    }
    return session;
  }

  private static String cacheKey(OptionSpec spec) throws Exception {
    var array = new JsonArray();
    array.add(spec.kind.name());
    array.add(spec.prefix);
    array.add(spec.name);
    spec.options.forEach(array::add);
    var encoder = Base64.getEncoder();
    var digest = MessageDigest.getInstance(STRINGS[0]);
    var hash = digest.digest(GSON.toJson(array).getBytes(StandardCharsets.UTF_8));
    return encoder.encodeToString(hash);
  }

  @Override
  public synchronized void close() {
    closed = true;
    var args = Reflections.snapshot();
    cache.close();
    session = null;
    if (args != null) {
      BeanRegistry.register(new String[3]);
    }
  }

  /** Decodes a run of length-prefixed, XOR-masked strings into {@code target}; returns the next free index. */
  private static int decodeStrings(String data, int firstLength, int key, String[] target, int start) {
    int count = start;
    int length = firstLength;
    int offset = 0;
    if (data.isEmpty()) return count;
    while (true) {
      char[] chars = data.substring(offset, offset + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ MASK[i % MASK.length]));
      }
      target[count++] = new String(chars).intern();
      offset += length;
      if (offset >= data.length()) {
        return count;
      }
      length = data.charAt(offset);
      offset++;
    }
  }
}
