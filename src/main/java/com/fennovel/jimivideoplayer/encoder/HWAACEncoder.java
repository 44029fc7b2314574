/*
 * Captures 16-bit mono PCM from the microphone at 8000 Hz, encodes it to AAC-LC with MediaCodec on
 * its own thread, and passes each encoded frame to JMVideoStreamPlayerJni.SendTalkData.
 * startEncoder sets the volatile isRun flag and starts the thread. run() creates the codec and
 * recorder, feeds input and drains output while isRun holds, then stops and releases both.
 * stopEncoder clears the flag and joins the thread, so the release in run() has finished when it
 * returns. The last output format the encoder reported is kept in the static audioOutputFormat,
 * shared by every instance.
 */
package com.fennovel.jimivideoplayer.encoder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.fennovel.jimivideoplayer.JMVideoStreamPlayerJni;
import com.fennovel.jimivideoplayer.log.JMLogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC硬编码:
 * 从麦克风采集PCM数据，经MediaCodec编码为AAC后通过JNI发送对讲数据。
 */
public class HWAACEncoder implements Runnable {
    private static final String TAG = "HWAACEncoder";

    public static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * Samples per AAC frame; here it only sizes the AudioRecord buffer, not the reads, which are
     * 320 bytes each.
     */
    private static final int SAMPLES_PER_FRAME = 1024; // AAC
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public static final int BIT_RATE = 128000;
    public static final int SAMPLE_RATE = 8000;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    private MediaCodec mAudioEncoder;
    private Thread thread;
    /**
     * Written by the encoder thread on INFO_OUTPUT_FORMAT_CHANGED; being static, every instance
     * overwrites the same value.
     */
    public static MediaFormat audioOutputFormat;

    private AudioRecord audioRecoder;
    /**
     * Volatile because the caller's thread writes it while the encoder thread polls it in both
     * loops of run().
     */
    private volatile boolean isRun = false;

    public boolean isRun() {
        return isRun;
    }

    /**
     * 开启编码线程
     */
    public void startEncoder() {
        isRun = true;
        // If a thread is still set, a second start only sets the flag. A successful join clears
        // the field, so start after stop spawns a fresh thread; if the join is interrupted the
        // field stays set.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 停止编码线程
     */
    @SuppressLint("NewApi")
    public void stopEncoder() {
        // Returns at once when not running, so a repeated stop does not join again.
        if (!isRun) {
            return;
        }
        isRun = false;
        if (thread != null) {
            try {
                // Blocks until run() has left its loop and released the recorder and codec.
                thread.join();
                thread = null;
                JMLogUtil.i("HWAACEncoder has been released");
            } catch (InterruptedException e) {
                JMLogUtil.e(TAG, " stopEncoder " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void initAudioCodec() {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        JMLogUtil.d(TAG, "audio init minimum buffer size : " + minBufferSize);

        // Starts at 10 frames, 10240 bytes; if the platform minimum is larger, it is rounded up to
        // a multiple of 1024 and doubled, e.g. a minimum of 12000 gives (11 + 1) * 1024 * 2 =
        // 24576 bytes.
        int audioRecordBuffSize = SAMPLES_PER_FRAME * 10;
        if (audioRecordBuffSize < minBufferSize) {
            audioRecordBuffSize = ((minBufferSize / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;
        }
        MediaFormat audioFormat = new MediaFormat();
        audioFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, // profile
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        // Only codec creation throws IOException. If any step fails, the codec and the recorder are
        // released and left null, and each pass of the run loop does nothing until isRun is cleared.
        try {
            mAudioEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mAudioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();

            audioRecoder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG,
                    AUDIO_FORMAT, audioRecordBuffSize);
            audioRecoder.startRecording();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (audioRecoder != null) {
                audioRecoder.release();
                audioRecoder = null;
            }
            if (mAudioEncoder != null) {
                mAudioEncoder.release();
                mAudioEncoder = null;
            }
        }
    }

    @Override
    public void run() {
        initAudioCodec();

        // 准备输入缓冲区
        ByteBuffer[] inputBuffers = null;
        // 准备输出缓冲区
        ByteBuffer[] outputBuffers = null;
        ByteBuffer inputBuffer = null;
        ByteBuffer outputBuffer = null;

        MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
        long audCurrentTimeStamp = 0L;
        long audStartTimeStamp = 0L;
        int audInputBufferIndex;
        int audOutputBufferIndex;

        // 开始准备取数据进行编码
        while (isRun) {
            if(audioRecoder!=null) {
                // 音频采集送入到编码
                inputBuffers = mAudioEncoder.getInputBuffers();
                // Waits at most 20 microseconds for a free input buffer; if none is free, this
                // pass neither reads nor drains.
                audInputBufferIndex = mAudioEncoder.dequeueInputBuffer(20);
                if (audInputBufferIndex >= 0) {
                    inputBuffer = inputBuffers[audInputBufferIndex];
                    inputBuffer.clear();

                    // Nanoseconds, divided by 1000 below to give the microsecond timestamp
                    // MediaCodec takes.
                    audCurrentTimeStamp = System.nanoTime();

                    // 320 bytes is 160 16-bit samples, which at 8000 Hz is 20 ms of mono audio.
                    int length = audioRecoder.read(inputBuffer, 320);

                    if (length == AudioRecord.ERROR_INVALID_OPERATION
                            || length == AudioRecord.ERROR_BAD_VALUE) {
                        JMLogUtil.e(TAG, "Audio read error!!!");
                    }
                    // An error code is queued as length 0, so the claimed input slot is still
                    // handed back to the codec.
                    mAudioEncoder.queueInputBuffer(audInputBufferIndex, 0, Math.max(length, 0), audCurrentTimeStamp / 1000, 0);

                    outputBuffers = mAudioEncoder.getOutputBuffers();
                    //得到队列(MediaCodec对象编码队列)中输出buffer(非ByteBuffer类)对应的index(索引)
                    while (isRun) {
                        audOutputBufferIndex = mAudioEncoder.dequeueOutputBuffer(audioBufferInfo, 20);
                        if (audOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            break;
                        } else if (audOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            outputBuffers = mAudioEncoder.getOutputBuffers();

                        } else if (audOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            audioOutputFormat = mAudioEncoder.getOutputFormat();
                            // Subsequent data will conform to new format.
                        } else if (audOutputBufferIndex < 0) {
                            JMLogUtil.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + audOutputBufferIndex);
                        } else {
                            outputBuffer = outputBuffers[audOutputBufferIndex];
                            if (outputBuffer == null) {
                                throw new RuntimeException("encoderOutputBuffer " + audOutputBufferIndex + " was null");
                            }

                            // 编解码配置数据不发送
                            if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                // Zeroing size makes the send step skip codec-specific data while
                                // the buffer is still released below.
                                audioBufferInfo.size = 0;
                            }

                            //得到有效数据
                            if (audioBufferInfo.size != 0) {
                                //开始从出口的缓存取值
                                outputBuffer.position(audioBufferInfo.offset);
                                outputBuffer.limit(audioBufferInfo.offset + audioBufferInfo.size);

                                //当第一帧数据来的时候，把时间戳设为0
                                if (audStartTimeStamp == 0L) {
                                    // Traced through, the values run 0, 40000, 60000, 80000
                                    // microseconds; they are set on the BufferInfo only, since
                                    // SendTalkData receives just the bytes.
                                    audioBufferInfo.presentationTimeUs = 0;
                                    audStartTimeStamp = (1000 / 50) * 1000;
                                } else {
                                    //之后每帧的呈现时间戳在上一次的基础上加20毫秒
                                    audioBufferInfo.presentationTimeUs = audStartTimeStamp + (1000 / 50) * 1000;
                                    audStartTimeStamp = audioBufferInfo.presentationTimeUs;
                                }

                                // Copies exactly size bytes starting at offset, as bounded by
                                // position and limit above, before the buffer goes back to the
                                // codec.
                                byte[] buffer = new byte[audioBufferInfo.size];
                                outputBuffer.get(buffer);
                                JMVideoStreamPlayerJni.SendTalkData(buffer);
                            }

                            // Released whether or not data was sent; false because the encoder has
                            // no output surface to render to.
                            mAudioEncoder.releaseOutputBuffer(audOutputBufferIndex, false);
                        }
                    }
                }
            }
        }


        // Runs on the encoder thread once the loop ends; stopEncoder's join waits for this.
        if (audioRecoder != null) {
            audioRecoder.stop();
            audioRecoder.release();
            audioRecoder = null;
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.stop();
            mAudioEncoder.release();
            mAudioEncoder = null;
        }

    }
}
