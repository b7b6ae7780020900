/*
 * Tests for SpeexDecoder. Each test builds a temporary voice file of Speex frames, each preceded
 * by a 4-byte little-endian length, runs decode(), and checks how many PCM bytes reached
 * AudioTrack. The byte count comes from a Robolectric audio-data listener that setUp registers and
 * tearDown removes. The ShortWritingAudioTrack shadow turns short[] writes into byte writes so
 * that this listener sees them. voiceFile encodes a 440 Hz tone at 8000 Hz, 160 samples per frame,
 * and then appends an arbitrary tail.
 */
package org.cocos2dx.speex.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.xiph.speex.SpeexEncoder;

/** Recorded voice, length-prefixed Speex frames, decoded into the AudioTrack. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeexDecoderTest.ShortWritingAudioTrack.class)
public class SpeexDecoderTest {
    /**
     * Sums the lengths of every byte array written to any AudioTrack during one test. JUnit
     * creates a new instance per test, so each test starts at 0.
     */
    private int bytesPlayed = 0;
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
            bytesPlayed += data.length;
        }
    };

    /** Robolectric shows byte writes only: hand the shorts on as bytes. */
    @Implements(AudioTrack.class)
    public static class ShortWritingAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // size counts shorts, so the array needs 2 bytes per sample; for example, 160 samples
            // need 320 bytes.
            byte[] bytes = new byte[size * 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data, offset, size);
            // The byte write returns a byte count, so dividing by 2 turns it back into the sample
            // count a short write reports.
            return native_write_byte(bytes, 0, bytes.length, format, blocking) / 2;
        }
    }

    @Before
    public void setUp() {
        // The listener is registered globally on the shadow, so tearDown must remove it or later
        // tests would add to a stale counter.
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    private static byte[] lengthPrefixed(int length) {
        // Encodes a frame length as a 4-byte little-endian int; for example, 5000 (0x1388) becomes
        // 88 13 00 00.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(length).array();
    }

    private static File voiceFile(int frames, byte[] tail) throws IOException {
        SpeexEncoder encoder = new SpeexEncoder();
        // Arguments are mode 0 (narrowband, 160 samples per frame, matching pcm), quality 8, 8000
        // Hz and 1 channel.
        encoder.init(0, 8, 8000, 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short[] pcm = new short[160];
        for (int f = 0; f < frames; f++) {
            for (int i = 0; i < pcm.length; i++) {
                // Using the absolute sample index f*160+i keeps the sine continuous across frame
                // boundaries. The amplitude 8000 stays well inside the short range.
                pcm[i] = (short) (8000 * Math.sin((f * 160 + i) * 2 * Math.PI * 440 / 8000));
            }
            encoder.processData(pcm, 0, 160);
            // The encoded size can differ per frame, so it is read after each processData call.
            byte[] frame = new byte[encoder.getProcessedDataByteSize()];
            encoder.getProcessedData(frame, 0);
            out.write(lengthPrefixed(frame.length));
            out.write(frame);
        }
        // The tail follows the last good frame: empty for a clean end, or a bare length prefix
        // with no body.
        out.write(tail);
        File file = File.createTempFile("voice", ".spx");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(out.toByteArray());
        fos.close();
        return file;
    }

    @Test
    public void framesAreDecodedIntoTheTrack() throws Exception {
        new SpeexDecoder(voiceFile(3, new byte[0])).decode();

        // 3 frames × 160 samples × 2 bytes gives 960 bytes.
        assertEquals(3 * 160 * 2, bytesPlayed);
    }

    @Test
    public void badFrameLengthEndsWithIOException() throws Exception {
        try {
            // One valid frame, then a prefix claiming 5000 bytes with nothing after it.
            new SpeexDecoder(voiceFile(1, lengthPrefixed(5000))).decode();
            fail("no IOException");
        } catch (IOException e) {
            assertEquals("Invalid frame length: 5000", e.getMessage());
        }
        // The valid frame decoded before the bad prefix is still played: 160 × 2 = 320 bytes.
        assertEquals(160 * 2, bytesPlayed);
    }

    @Test
    public void interruptedThreadPlaysNothing() throws Exception {
        // Sets the test thread's interrupt flag before decode(), and the test expects no audio to
        // be written at all.
        Thread.currentThread().interrupt();
        new SpeexDecoder(voiceFile(2, new byte[0])).decode();

        assertEquals(0, bytesPlayed);
    }
}
