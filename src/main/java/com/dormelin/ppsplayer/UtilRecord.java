/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz on a background thread and reports it to
 * an OnRecordListener. After every read the listener gets a rough volume, and the audio itself
 * arrives in blocks of 320 samples. While no listener is set, reads are discarded. stopRecord only
 * clears isRecording: the thread notices after its current read, then stops and releases the
 * AudioRecord. UiHandler maps message codes onto the same listener.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 录音
 */

public class UtilRecord {
    //采样率
    private final int sampleRateInHz = 8000;

    //每帧采样数 8k*40ms
    private final int sendLEN = 320;

    //录音输出格式
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //录音输入通道格式
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //最小缓冲区
    private int bufferSizeInBytes = 0;

    private AudioRecord audioRecord;
    /**
     * Read by the record thread on every loop; false ends it after the current read.
     */
    public volatile boolean isRecording;
    private OnRecordListener onRecordListener;
    private Thread thread;


    public UtilRecord() {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public void startRecord() {
        // Any earlier thread is stopped and awaited before a new one starts.
        if (thread != null) {
            isRecording = false;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status for the caller; the new thread is still started.
                Thread.currentThread().interrupt();
            }
        }
        isRecording = true;
        thread = new Thread(recordRunable);
        thread.setName("VoiceRecord");
        thread.start();
    }

    public void stopRecord() {
        isRecording = false;
    }


    /**
     * Body of the record thread. The AudioRecord is created on first use and released when the
     * loop ends, so each start builds a fresh one. If startRecording throws, the thread logs and
     * ends without telling the listener.
     */
    private Runnable recordRunable = new Runnable() {
        @Override
        public void run() {
            try {
                //开始录音
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            sampleRateInHz, channelConfig,
                            audioFormat, bufferSizeInBytes);
                }
                try {
                    audioRecord.startRecording();//检测是否可以进入录音状态
                } catch (IllegalStateException e) {
                    Log.e("UtilRecord", "找不到麦克风");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UtilRecord", "startRecording 错误");
                    return;
                }

                final short[] sendBuf = new short[sendLEN];
                int sendCursor = 0;
                while (isRecording) {
                    // A new array per read, so a direct hand-off to sound never shares memory with
                    // later reads.
                    final short[] buffer = new short[sendLEN];
                    //r是实际读取的数据长度
                    final int r = audioRecord.read(buffer, 0, sendLEN);
                    //读取失败-3
                    if (-3 == r) {
                        break;
                    }
                    //上报音量大小
                    int vs = 0;
                    // Volume is the largest absolute difference between neighbouring samples minus
                    // 127, never below 0 because vs starts there; neighbours 100 and 400 give 173.
                    for (int i = 0; i < buffer.length - 1; i++) {
                        int a = Math.abs(buffer[i] - buffer[i + 1]) - 127;
                        vs = vs > a ? vs : a;
                    }

                    if (onRecordListener != null) {
                        onRecordListener.volume(vs);
                    }

                    if (-3 == r || onRecordListener == null) {
                        continue;
                    }
                    // Full 320-sample reads go straight to the listener when nothing is buffered;
                    // otherwise samples are collected in sendBuf until 320 samples fill it.
                    if (r == sendBuf.length && sendCursor == 0) {
                        onRecordListener.sound(buffer, r);
                        continue;
                    }
                    //不足一帧时拼接后再发送
                    int cursor = 0;
                    // Example with reads of 200 samples: the first fills sendBuf to 200, and the
                    // second copies 120, sends 320 samples and carries 80 over. sendBuf is reused,
                    // so a listener that keeps the data must copy it. A negative r other than -3
                    // skips this loop.
                    while (r - cursor > 0) {
                        int copyLen = Math.min(sendBuf.length - sendCursor, r - cursor);
                        System.arraycopy(buffer, cursor, sendBuf, sendCursor,
                                copyLen);
                        sendCursor += copyLen;
                        cursor += copyLen;
                        if (sendCursor >= sendBuf.length) {
                            Log.e("debug-voice", "不够320:" + r + "," + sendBuf.length);
                            onRecordListener.sound(sendBuf, sendBuf.length);
                            sendCursor = 0;
                        }
                    }
                }
                // Reached after isRecording goes false or a read returns -3.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
                Log.e("UtilRecord", "record error", e);
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                if (onRecordListener != null) {
                    onRecordListener.error(e.getMessage());
                }
            }
        }
    };

    /**
     * 录音监听
     */
    public interface OnRecordListener {
        void showWarning();

        void error(String message);

        void volume(int volume);

        void sound(short[] data, int legth);
    }


    class UiHandler extends Handler {
        private UiHandler() {
        }

        /*
         -1,-2 表示错误，-3 表示警告，其余值为音量。*/
        @Override
        public void handleMessage(Message msg) {
            // -1 reports "can't find the MIC", -2 reports null, -3 calls showWarning, and any
            // other code is passed on as a volume.
            if ((msg.what == -1 || msg.what == -2) && onRecordListener != null) {
                onRecordListener.error(msg.what == -1 ? "can't find the MIC" : null);
            } else if (msg.what == -3) {
                onRecordListener.showWarning();
            } else if (onRecordListener != null) {
                onRecordListener.volume(msg.what);
            }
        }
    }
}
