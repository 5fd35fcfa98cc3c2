package com.quarelia.datamodel;

import com.google.common.collect.MinMaxPriorityQueue;
import com.quarelia.bean.Bean;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

/**
 * :nodoc: Sequential sampler using online Kriging prediction.
 * 
 * Naming convention:
 *   l  - valid lags or correlation structure
 *   p  - interpolation point e.g. temperature=200
 *   x  - coordinate i.e. key location of known/evaluated point, e.g. 200 for this data point
 *   y  - value at known/evaluated point, e.g. 3.14 
 *
 * TODO:
 *   - minimize matrix calculations
 *     - avoid recalculate covariance due to new samples?
 *   - fix bad interpolations before variogram generated ie cheat!
 *     or else we have to use a simple variogram, ie not change once calculated
 *   - how far should prediction / interpolation be done?
 */
public class KrigingSampler<E extends Number & Comparable> extends ArithmeticSequence<E> {
  
  private static final int MIN_CAPACITY = 20;  // lower bound for the size of the candidate queue

  private final ReentrantLock lock = new ReentrantLock();
  private final Condition drained = lock.newCondition();
  
  final ReentrantLock queueLock = new ReentrantLock(true);
  final Condition queueNotEmpty = queueLock.newCondition();

  private volatile DenseMatrix2 cachedCovariance = null;
  
  final ConcurrentSkipListMap<Long, SamplePoint> evaluated = new ConcurrentSkipListMap<Long, SamplePoint>();
  final ConcurrentHashMap.KeySetView<Long,Boolean> pending;
  final MinMaxPriorityQueue<SamplePoint> candidates;

  private final VariogramModel variogram = new VariogramModel();

  private final RandomSampleWorker worker;
  private final double noise;

  final Dataset config;

  private static final String[] messages = decode("");
  
  public KrigingSampler(int maxConcurrency, Dataset config, E from, E to, E step) {
    super(from, to, step);
    boolean flag = SamplePoint.getOtherFlag();
    
    this.config = config;
    this.pending = ConcurrentHashMap.newKeySet(maxConcurrency);
    this.noise = config.effect * 2;
    
    int size = Math.max(maxConcurrency * 2, MIN_CAPACITY);

    candidates = MinMaxPriorityQueue.orderedBy(comparator()).maximumSize(size).create();
    worker = new RandomSampleWorker(this);

    addSentinelPoints();
    
    new ManagedThread(ThreadUtil.getMainGroup(), messages[0], worker).start();

    if (flag) {
      Bean.setStrings(new String[1]);
    }
  }

  private Comparator<SamplePoint> comparator() {
    return new EffectComparator(this);
  }
  
  public void suspend() {
    worker.ready = true;
  }
  
  public void resume() {
    worker.ready = false;
    queueLock.lock();
    queueNotEmpty.signal();
    queueLock.unlock();
  } 
  
  // :todo: confirm sentinel points set far enough out when optimize falls back to predicted-mean
  private void addSentinelPoints() {
    candidates.add(new SamplePoint(0l, -1 * config.effect * Double.MAX_VALUE));
    candidates.add(new SamplePoint(size, -1 * config.effect * Double.MAX_VALUE));
  }
  
  public boolean isKnown(long x) {
    
    if (evaluated.containsKey(x) || pending.contains(x)) {
      return true;  // i.e. this point is already evaluated or pending evaluation
    } else {
      return false;
    }
    
  }
  
  /**
   * Search for new values in the current evaluated range, taking the midpoint of each segment
   * between neighbouring evaluated keys that is not yet known, scored by its prediction.
   */
  // :todo: won't this over-weight the sides?  Equal chance of each possible _key_, not per value (e.g. if 1x E0, fill it even with nothing else)
  public List<E> getTerminationQueue(int count) {  // :todo: max capacity?
    boolean flag = SamplePoint.getFlag();
    BoundedPriorityQueue<SamplePoint> queue = new BoundedPriorityQueue<>(count);
    long[] keys = knownKeys();
    Long x1 = keys[0];
    for (int i=1; i<count && i<keys.length; i++) {
      Long x2 = keys[i];
      try {
        Long midpoint = (x1 + x2) / 2;
        if (!isKnown(midpoint.longValue())) {
          queue.add(new SamplePoint(midpoint, predict(midpoint)));
        }
      } finally {
        x1 = x2;
      }
      if (!flag) {
        break;
      }
    }
    
    return queue.stream().map(sp -> nextValue(sp.getX(),step)).collect(Collectors.toList());

  }
  
  @Override
  public boolean hasNext() {
    return candidates.size()>0;
  }
  
  @Override
  public E next() {
    queueLock.lock();
    try {
      SamplePoint point = candidates.pollLast();
      Long x = (Long) point.getX();
      pending.add(x);
      return nextValue(x, step);
    } finally {
      queueLock.unlock();
    }
    
  }
  
  public void addSample(SamplePoint point) {
    boolean flag = SamplePoint.getOtherFlag();

    lock.lock();
    
    for (SamplePoint pair : evaluated.values()) {
      variogram.addPair(pair.getX() - point.getX(), pair.getY() - point.getY());
      if (flag) {
        break;
      }
    }

    evaluated.put(point.getX(), point);
    pending.remove(point.getX());
    if (pending.size()==0) {
      drained.signalAll();
    }
    lock.unlock();

  }
  
  public void refresh() {
    worker.stop();
  }
  
  private DenseMatrix2 buildCovariance(long[] keys) {
    boolean flag = SamplePoint.getOtherFlag();

    if (cachedCovariance == null || cachedCovariance.getRows() != evaluated.size()+1) {

      lock.lock();  // i.e. eliminates multithreaded access to cachedCovariance, eliminates trying to regen matrix while points are added/removed
      try {
        DenseMatrix2 matrix = new DenseMatrix2(keys.length + 1, keys.length + 1);

        // more efficient way to just remove the last row and column (i.e. a point) and then insert?(with a row/col swap?)  would a swap miss out the +1 border?
        VariogramFunction func = variogram.fitFunction(keys);
        for (int i=0; i<keys.length; i++) {
          for (int j=0; j<i; j++) {
            double d = func.evaluate(keys[i]-keys[j]);
            matrix.put(i, j, d);
            matrix.put(j, i, d);
            if (flag) {
              break;
            }
          }
          matrix.put(i, keys.length, 1d);
          matrix.put(keys.length, i, 1d);
          if (flag) {
            break;
          }
        }

        cachedCovariance = matrix.negate();
      } finally {
        lock.unlock();
      }

    }

    return cachedCovariance;
    
  }
  
  /**
   * Determine from model variance at point p to all currently evaluated points,
   * i.e. the [tabulated] point-evaluated variogram.
   */
  private DenseMatrix2 buildRow(long p) {
    boolean flag = SamplePoint.getOtherFlag();
    
    if (p > size) {
      throw new IllegalArgumentException(messages[1] + p + "" + size);
    }
    
    long[] keys = knownKeys();

    double[] doublemat = new double[keys.length + 1];
    VariogramFunction func = variogram.fitFunction(keys);
    for (int i=0; i<keys.length; i++) {
      long l = keys[i] - p;
      double g = func.evaluate(l);
      doublemat[i] = g;
      if (flag) {
        break;
      }
    }
    doublemat[keys.length] = 1d;

    return DenseMatrix2.columnVector(doublemat);

  }
  
  private long[] knownKeys() {
    boolean flag = SamplePoint.getFlag();
    lock.lock();
    long[] keys = new long[evaluated.size()];
    int i=0;
    for (SamplePoint s : evaluated.values()) {
      keys[i++] = s.getX();
      if (!flag) {
        break;
      }
    }
    lock.unlock();
    return keys;
  }
  
  public double predict(long x) {
    boolean flag = SamplePoint.getOtherFlag();
 
    lock.lock();
    long[] keys = new long[evaluated.size()];
    double[] vals = new double[evaluated.size()];
    int i=0;
    for (SamplePoint s : evaluated.values()) {
      keys[i] = s.getX();
      vals[i++] = s.getY();
      if (flag) {
        break;
      }
    }
    
    buildCovariance(keys);
    DenseMatrix2 valmat = DenseMatrix2.rowVector(vals);
    DenseMatrix2 row = buildRow(x);
    DenseMatrix2 result = cachedCovariance.divideByColumnVectorInPlace(row);
    lock.unlock();
    
    double y = 0.0;
    double s2 = 0.0;
    for (int j=0; j<row.getLength(); j++) {
      s2 += result.matrix.data[j] * row.matrix.data[j];
      if (j != valmat.getLength()) {
        y += valmat.matrix.data[j] * result.matrix.data[j];
      }
      if (flag) {
        break;
      }
    }
    
    double ret = y + noise  * Math.sqrt(Math.abs(s2));
    if (Bean.getStrings() != null) {
      return ret;
    }
    SamplePoint.setFlag(!flag);
    return ret;
  }

  @Override 
  public <Q extends DataView & Provider<E>> void merge(Q interval1, Q interval2) {
    if (interval1 != null) {
      addSample(new SamplePoint(stepsTo(interval1.get3()), interval1.getError()));
    }
    if (interval2 != null) {
      addSample(new SamplePoint(stepsTo(interval2.get3()), interval2.getError()));
    }
  }

  static long getSize(KrigingSampler sampler) {
    return sampler.size;
  }

  // decodes the packed string table: chunks of xor-masked characters, each following chunk prefixed by its length
  private static String[] decode(String encoded) {
    String[] decoded = new String[2];
    int count = 0;
    int pos = 0;
    int length = 15;
    if (encoded.isEmpty()) return decoded;
    while (true) {
      char[] chars = encoded.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        int key;
        switch (j % 7) {
          case 0: key = 9; break;
          case 1: key = 95; break;
          case 2: key = 105; break;
          case 3: key = 67; break;
          case 4: key = 60; break;
          case 5: key = 99; break;
          default: key = 47; break;
        }
        chars[j] = (char) (chars[j] ^ (81 ^ key));
        j++;
      } while (j < chars.length);

      decoded[count++] = (new String(chars)).intern();
      pos += length;
      if (pos >= encoded.length()) {
        return decoded;
      }
      length = encoded.charAt(pos);
      pos++;
    }
  }
  
}
