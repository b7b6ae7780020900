package org.cocos2dx.speex.encode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.RecoverySystem;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SpeexDecoder {

	protected String srcFile;
	protected boolean enhanced = false;
	private boolean paused = false;
	private List<RecoverySystem.ProgressListener> listenerList = new ArrayList<RecoverySystem.ProgressListener>();
	private AudioTrack track = null;
	private File srcPath;


	public SpeexDecoder(File inPath) throws Exception {
        srcPath = inPath;
	}

	/**
	 * Initializes the Android audio output device.
	 * 
	 * @param sampleRate
	 *            the sample rate for the audio output device
	 * @return true if initialization succeeds, false otherwise
	 * @throws Exception
	 */
	private boolean initializeAndroidAudio(int sampleRate) throws Exception {
		boolean result = true;
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code when the rate or format is unsupported.
		if (minBufferSize < 0) {
			result = false;
		} else {
			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize + 100,
					AudioTrack.MODE_STREAM);
			if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
				track.release();
				result = false;
			}
		}
		return result;
	}

	public void addOnMetadataListener(RecoverySystem.ProgressListener listener) {
		listenerList.add(listener);
	}

	/**
	 * Synchronized so a pause set from another thread is seen by the decoding thread.
	 */
	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	public synchronized boolean isPaused() {
		return this.paused;
	}


	public void decode() throws Exception {
		final byte[] header = new byte[128];
		final byte[] temp = new byte[1024];

        long threadId =  Thread.currentThread().getId();

		System.out.println("decode to playing........."+ threadId);
		RandomAccessFile file = null;

		if (!initializeAndroidAudio(8000)){
			return;
		}
		System.out.println("initializeAndroidAudio Suc........."+ threadId);
		file = new RandomAccessFile(srcPath, "r");
		if (file.length() <= 0){
			file.close();
			track.release();
			return;
		}
		System.out.println("RandomAccessFile Suc........."+ threadId);
		try {
			 // Wait for an audio track, honouring interrupts and pauses
			 do {

				// Thread.interrupted() clears the flag, so the file and track are released here
				// before returning.
				if (Thread.interrupted()) {
					if (file != null){
						file.close();
						file=null;
					}
					if (track!=null){
						track.stop();
						track.release();
						track=null;
					}

					System.out.println("Thread.interrupted()  1..."+ threadId);
					return;
				}

				// While paused, the track is stopped and the flag is polled every 100 ms.
				while (isPaused()) {
					if (track!=null){
						track.stop();
					}
					Thread.sleep(100);
				}
			 } while (track==null);

			 while (true) {

				// Each frame is stored as a 4-byte little-endian length and then that many encoded
				// bytes. An EOFException here ends playback normally.
				file.readFully(header, 0, 4);
				int frameLength = readInt(header, 0);
				// Lengths outside 0..1024 would overflow temp, so they abort decoding with an
				// IOException.
				if (frameLength < 0 || frameLength > temp.length) {
					throw new IOException("Invalid frame length: " + frameLength);
				}
				// 160 samples at 8000 Hz is 20 ms of audio per decoded frame.
				final short[] rawshort=new short[160];
				file.readFully(temp, 0, frameLength);

                int samples = Cocos2dxHelper.decode(temp, rawshort, frameLength);
                System.out.println("read  ........."+samples+" " +frameLength+" " + threadId);

                if (Thread.interrupted()) {
                    if (file != null){
                        file.close();
                        file=null;
                    }
                    if (track!=null){
                        track.stop();
                        track.release();
                        track=null;
                    }
                    System.out.println("Thread.interrupted()  2..."+threadId);
                    return;
                }
                while (isPaused()) {
                    if (track != null) {
                        track.stop();
                    }
                    Thread.sleep(100);
                }
                // Only positive counts of decoded samples reach the track.
                if (samples>0) {
                    track.setStereoVolume(1.0f, 1.0f);
                    track.write(rawshort, 0, samples);
                    // play() runs after every write because pausing stops the track and this
                    // restarts it.
                    track.play();
                }

			}
		} catch (EOFException e) {
			System.out.println("end to playing........."+ "1..."+ threadId);
		} finally {

			// The track is stopped and released on every exit path, including an invalid frame
			// length.
			System.out.println("end to playing.........2..."+ threadId);
			if (track!=null){
				track.stop();
				track.release();
			}

			System.out.println("release............" + threadId);
			// Close the input stream
			if (file != null)
			    file.close();
		}
	}

	/**
	 * Reads an int value from the byte array starting at the given offset. The
	 * byte ordering is little-endian.
	 * 
	 * @param data
	 *            the byte array
	 * @param offset
	 *            offset the start offset in the byte array
	 * @return the int value read from the byte array
	 */
	protected static int readInt(byte[] data, int offset) {
		int result = (data[offset] & 0xff);
		result |= (data[offset + 1] & 0xff) << 8;
		result |= (data[offset + 2] & 0xff) << 16;
		// No mask is needed, because shifting by 24 pushes the sign-extended bits out. For
		// example, A0 00 00 00 reads as 160.
		result |= (data[offset + 3] << 24);
		return result;
	}

	/**
	 * Reads a long value from the byte array starting at the given offset. The
	 * byte ordering is little-endian.
	 * 
	 * @param data
	 *            the byte array
	 * @param offset
	 *            offset the start offset in the byte array
	 * @return the long value read from the byte array
	 */
	protected static long readLong(byte[] data, int offset) {
		long result = (data[offset] & 0xff);
		result |= (data[offset + 1] & 0xff) << 8;
		result |= (data[offset + 2] & 0xff) << 16;
		result |= (long) (data[offset + 3] & 0xff) << 24;
		result |= (long) (data[offset + 4] & 0xff) << 32;
		result |= (long) (data[offset + 5] & 0xff) << 40;
		result |= (long) (data[offset + 6] & 0xff) << 48;
		result |= (long) (data[offset + 7]) << 56;
		return result;
	}

	protected static int readShort(byte[] data, int offset) {
		int result = (data[offset] & 0xff);
		// The high byte keeps its sign, so FF FF reads as -1.
		result |= (data[offset + 1]) << 8;
		return result;
	}

}
