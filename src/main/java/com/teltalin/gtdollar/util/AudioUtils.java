package com.teltalin.gtdollar.util;

import com.teltalin.gtdollar.model.GTAudioPCMInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Audio helpers of the chat's voice notes: a raw PCM recording becomes a WAV file (the format the
 * voice helper bot takes) by putting the canonical 44-byte RIFF header in front of the samples.
 */
public class AudioUtils {

    private static final int WAV_HEADER_SIZE = 44;

    private AudioUtils() {
    }

    /**
     * Writes target as a WAV file holding the samples of pcmFile, described by pcmInfo (sample
     * rate, channels, bit depth). The Single emits target once it is written; it runs on the
     * thread that subscribes.
     */
    public static Single<File> convertToWav(final File pcmFile, final GTAudioPCMInfo pcmInfo, final File target) {
        return Single.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                long dataLength = pcmFile.length();
                InputStream in = new BufferedInputStream(new FileInputStream(pcmFile));
                OutputStream out;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(target));
                } catch (IOException e) {
                    in.close();
                    throw e;
                }
                try {
                    writeWavHeader(out, dataLength, pcmInfo.getSampleRate(), pcmInfo.getNumChannels(), pcmInfo.getBitDepth());
                    if (pcmInfo.getBitDepth() == 16) {
                        // The recorder writes each sample high byte first (DataOutputStream.writeShort);
                        // WAV stores it low byte first.
                        DataInputStream samples = new DataInputStream(in);
                        for (long i = 0; i < dataLength / 2; i++) {
                            writeShortLE(out, samples.readShort());
                        }
                    } else {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return target;
            }
        });
    }

    /**
     * The header that WaveHeader reads back: "RIFF", size, "WAVE", a 16-byte "fmt " chunk for PCM
     * (format 1), then the "data" chunk's id and length. Values are little-endian.
     */
    static void writeWavHeader(OutputStream out, long dataLength, int sampleRate, short numChannels, short bitsPerSample) throws IOException {
        int byteRate = sampleRate * numChannels * bitsPerSample / 8;
        short blockAlign = (short) (numChannels * bitsPerSample / 8);
        out.write(new byte[]{'R', 'I', 'F', 'F'});
        writeIntLE(out, (int) (dataLength + WAV_HEADER_SIZE - 8));
        out.write(new byte[]{'W', 'A', 'V', 'E'});
        out.write(new byte[]{'f', 'm', 't', ' '});
        writeIntLE(out, 16);
        writeShortLE(out, (short) 1);
        writeShortLE(out, numChannels);
        writeIntLE(out, sampleRate);
        writeIntLE(out, byteRate);
        writeShortLE(out, blockAlign);
        writeShortLE(out, bitsPerSample);
        out.write(new byte[]{'d', 'a', 't', 'a'});
        writeIntLE(out, (int) dataLength);
    }

    private static void writeIntLE(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShortLE(OutputStream out, short value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
