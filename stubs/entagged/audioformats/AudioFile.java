/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): an audio file with its encoding facts and its tag.
 */
package entagged.audioformats;

import java.io.File;

public class AudioFile extends File {

    private final String encodingType;
    private final int bitrate;
    private final int channelNumber;
    private final int length;
    private final int samplingRate;
    private final Tag tag;

    /**
     * @param bitrate in kbit/s
     * @param length in seconds
     * @param samplingRate in Hz
     */
    public AudioFile(File file, String encodingType, int bitrate, int channelNumber, int length, int samplingRate, Tag tag) {
        super(file.getAbsolutePath());
        this.encodingType = encodingType;
        this.bitrate = bitrate;
        this.channelNumber = channelNumber;
        this.length = length;
        this.samplingRate = samplingRate;
        this.tag = tag;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public int getLength() {
        return length;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public Tag getTag() {
        return tag;
    }
}
