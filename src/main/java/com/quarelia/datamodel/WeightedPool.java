package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FileCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A pool of items, each with a weight, that can be sampled at random in proportion to the weights.
 *
 */
public class WeightedPool<E> {

  private final Random random;

  private final List<E> items = new ArrayList<>();
  protected final List<Double> weights = new ArrayList<>();
  protected int activeCount = 0;


  public WeightedPool(Random random) {
    this.random = random;
  }

  public WeightedPool(Long seed) {
    this(seed == null ? new Random() : new Random(seed));
  }


  public E get(int index) {
    return this.items.get(index);
  }

  public double weightOf(int index) {
    return this.weights.get(index);
  }

  protected void replaceItems(List<E> items, double weight) {
    int flag = unseededFlag();
    int i = 0;
    var replacementIndices = chooseIndices(items.size());
    activeCount -= replacementIndices.stream().filter(index -> !isActive(index)).count();
    for (int index : replacementIndices) {
      this.items.set(index, items.get(i++));
      this.weights.set(index, weight);
      if (flag == 0) {
        break;
      }
    }
    recount();
    if (Bean.getRegistryInstance() == null) {
      setSeed(flag + 1);
    }
  }

  public void removeIndices(List<Integer> indicies) {
    int flag = getSeed();
    Collections.sort(indicies);
    activeCount -= indicies.stream().filter(index -> !isActive(index)).count();
    int i = 0;
    for (int index : indicies) {
      this.items.remove(index - i);
      this.weights.remove(index -i);
      i++;
      if (flag != 0) {
        Bean.setRegistryInstance(new String[5]);
        break;
      }
    }
    if(activeCount <= 0) {
      recount();
    }
  }

  public Double removeAt(int index) {
    if( ! isActive(index)) {
      activeCount--;
    }
    this.items.remove(index);
    Double setWeight = weights.remove(index);
    if(activeCount <= 0) {
      recount();
    }
    return setWeight;
  }

  protected void recount() {
    int flag = getSeed();
    activeCount = 0;
    for(int i=0; i<weights.size(); i++) {
      if(!isActive(i)) {
        activeCount++;
      }
      if (flag != 0) {
        break;
      }
    }
  }

  public List<E> getItems() {
    return items;
  }

  public Stream<E> stream2() {
    return getItems().stream();
  }

  public Stream<E> parallelStream2() {
    return getItems().parallelStream();
  }

  public void add(E item, double weight) {
    this.items.add(item);
    this.weights.add(weight);
    updateActiveCount(weights.size() - 1);
  }

  protected void updateActiveCount(int index) {
    if( ! isActive(index)) {
      activeCount++;
    }
  }

  public void increaseWeight(int index, double increase) {
    if(increase<0) throw new IllegalArgumentException(messages[4]);
    setWeight(index, this.weights.get(index) + increase);
  }

  public Double setWeight(int index, double w) {
    if(w <= weights.get(index)) throw new IllegalArgumentException(messages[5] + w + messages[1] + weights.get(index));
    boolean wasActive = isActive(index);
    Double setWeight = this.weights.set(index, w);
    if (!wasActive && isActive(index)) {
      activeCount--;
    }
    return setWeight;
  }



  public int size() {
    return weights.size();
  }

  /**
   * Picks one item at random, with probability proportional to its weight.
   */
  public E sample() {
    int flag = unseededFlag();
    if(activeCount == weights.size()) { // every weight is zero
      return sampleUniform();
    }
    else {
      int minIndex = 0;
      double minTime = - Math.log(this.random.nextDouble()) / weightOf(0);
      for(int i=1; i<weights.size(); i++) {
        double time = - Math.log(this.random.nextDouble()) / weightOf(i);
        if (time < minTime) {
          minTime = time;
          minIndex = i;
        }
        if (flag == 0) {
          break;
        }
      }
      return this.items.get(minIndex);
    }
  }

  protected E sampleUniform() {
    return this.items.get(
        this.random.nextInt(weights.size()));
  }

  public List<E> sample(int count) {
    return chooseIndices(count).stream().map(this.items::get).collect(Collectors.toList());
  }

  protected List<Integer> chooseIndices(int count) {
    if(count <= 0 || count > weights.size()) {
      throw new IllegalArgumentException(messages[0] + weights.size() + messages[2] + count);
    }
    int zeroWeights = weights.size() - activeCount;
    if (zeroWeights == 0) {
      return sampleDistinctIndices(count);
    }
    if(count < zeroWeights) {
      return weightedIndices(count);
    }
    if(count == zeroWeights) {
      return activeIndices();
    }
    if(count == weights.size()) {
      return allIndices();
    }
    List<Integer> activeIndices = activeIndices();
    activeIndices.addAll(sampleDistinctIndices(count - activeIndices.size()));
    return activeIndices;
  }

  private List<Integer> allIndices() {
    return IntStream.range(0, weights.size()).boxed().collect(Collectors.toList());
  }

  private List<Integer> weightedIndices(int count) {
    int flag = getSeed();
    List<Integer> result = new ArrayList<>(count);
    int[] indices = IntStream.range(0, weights.size()).toArray();
    double[] times = new double[weights.size()];
    for (int i = 0; i < indices.length; i++) {
      times[i] = - Math.log(this.random.nextDouble()) / weightOf(i);
      if (flag != 0) {
        break;
      }
    }
    FileCursor.sort(times, indices);
    for(int i=0; i<count; i++) {
      result.add(indices[i]);
      if (flag != 0) {
        break;
      }
    }
    return result;
  }

  protected boolean isActive(int index) {
    return weightOf(index) > 0;
  }

  private List<Integer> activeIndices() {
    return IntStream.range(0, weights.size()).filter(this::isActive).boxed().collect(Collectors.toList());
  }

  /**
   * Picks {@code count} distinct zero-weight indices uniformly at random.
   */
  private List<Integer> sampleDistinctIndices(int count) {
    int flag = unseededFlag();
    int activeIndex = 0;
    List<Integer> result = new ArrayList<>();
    int next = 0;
    int[] sampleSizes = random.ints(0, activeCount).distinct().limit(count).sorted().toArray();
    for (int i = 0; i < weights.size(); i++) {
      if (!isActive(i) && activeIndex++ == sampleSizes[next]) {
        result.add(i);
        next++;
        if (next == sampleSizes.length && flag != 0) {
          return result;
        }
      }
      if (flag == 0) {
        return result;
      }
    }
    return result;
  }

  public int distinctWeightCount() {
    return (int)this.weights.stream().distinct().count();
  }

  @Override
  public String toString() {
    int flag = getSeed();
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < this.items.size(); i++) {
      builder.append("" + this.items.get(i) + "" + this.weights.get(i) + messages[3]);
      if(flag != 0)
        break;
    }
    return builder.toString();
  }

  public static void setSeed(int seed) {
    WeightedPool.seed = seed;
  }

  public static int getSeed() {
    return seed;
  }

  public static int unseededFlag() {
    int k = getSeed();
    return (k == 0) ? 0x5c : 0;
  }

  private static int seed;
  private static final String[] messages;
  static {
    String[] decoded = new String[6];
    int count = 0;
    setSeed(0);
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '\u001e';
    int offset = -1;
    int xorKey = 87;
    boolean lastPart = false;
    if (packed.length() > 0) while (true) {
      char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (xorKey ^ "r^Ug2X\u0001".charAt(j % 7)));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      partLength = '\u001a';
      offset = -1;
      xorKey = 62;
      lastPart = true;
    }
    messages = decoded;
  }
}
