package com.teltalin.gtdollar.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The format part of a WAV file's RIFF header (the "fmt " chunk), which GTAudioPCMInfo turns into
 * the PCM settings of a recording. Values in the file are little-endian.
 */
public class WaveHeader {
    private int sampleRate;
    private short numChannels;
    private short bitsPerSample;

    /**
     * Reads the canonical 44-byte header: "RIFF", size, "WAVE", then the "fmt " chunk. Throws an
     * IOException when the stream does not start with a RIFF/WAVE header.
     */
    public WaveHeader(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] tag = new byte[4];
        data.readFully(tag);
        if (!"RIFF".equals(new String(tag, "US-ASCII"))) throw new IOException("not a RIFF file");
        readIntLE(data);
        data.readFully(tag);
        if (!"WAVE".equals(new String(tag, "US-ASCII"))) throw new IOException("not a WAVE file");
        data.readFully(tag);
        if (!"fmt ".equals(new String(tag, "US-ASCII"))) throw new IOException("no fmt chunk");
        readIntLE(data);
        readShortLE(data);
        numChannels = readShortLE(data);
        sampleRate = readIntLE(data);
        readIntLE(data);
        readShortLE(data);
        bitsPerSample = readShortLE(data);
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte(), b2 = in.readUnsignedByte(), b3 = in.readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static short readShortLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
        return (short) (b0 | (b1 << 8));
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public short getNumChannels() {
        return numChannels;
    }

    public short getBitsPerSample() {
        return bitsPerSample;
    }
}
