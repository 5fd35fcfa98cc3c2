package com.quarelia.datamodel;

public class Edge implements Comparable<Edge> {

    private final long id;
    private double weight = 0;

    private WeightedLong from;
    private WeightedLong to;
    private final int index;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            decoded[index++] = decode(packed.substring(pos, pos + chunkLength));
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 35;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 3;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (57 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public Edge(WeightedLong from, WeightedLong to, double weight, int index, long id) {
        this.from = from;
        this.to = to;
        this.weight = weight;
        this.id = id;
        this.index = index;
    }

    public double getWeight() {
        return weight;
    }

    public WeightedLong getFrom() {
        return from;
    }
    
    public WeightedLong getTo() {
        return to;
    }

    public int getIndex() {
        return index;
    }
    
    @Override
    public String toString() {
        return id + STRINGS[1] + getLength() + STRINGS[0] + weight;
    }

    public synchronized void setWeight(double weight) {
        this.weight = weight;
    }

    public void reduceWeight(double hc) {
        this.weight -= hc;
    }

    public long getId() {
        return id;
    }

    public Edge copy() {
        return new Edge(this.from, this.to, this.weight, this.index, this.id);
    }

    public boolean connects(WeightedLong u) {
        if (this.from.key == u.key || this.to.key == u.key) return true;
        else return false;
    }

    @Override
    public int compareTo(Edge o) {
        return Double.compare(this.from.weight, o.from.weight);
    }

    public double getLength() {
        return to.weight - from.weight;
    }
}
