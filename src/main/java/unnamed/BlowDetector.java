/*
 * Listens to the microphone on a timer thread and sends message 4101 to a Handler when recent
 * average energy exceeds a threshold. start opens recording and schedules a read every 100 ms.
 * Each read adds one energy value to running counters, and every few reads their average is
 * compared and the counters are reset. stop ends recording, releases the recorder and cancels the
 * timer. Any failure sends 4102 and stops.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用麦克风输入检测近期用户是否进行吹气操作
 */
public class BlowDetector {
    private int bufferSize = 100;
    private int sampleRate = 8000;
    // 欲估算近期内麦克风的能量变化，因此需要采样几次
    private int sampleCount = 1;
    // 每次采样都有个能量值，都累加到这里
    private int sampleSum = 1;
    // 累计采样耗时（毫秒）
    private long elapsedMillis = 1;
    private int threshold = 2760;
    private byte[] buffer;
    private Timer timer;
    private Handler handler;
    private AudioRecord recorder;

    /**
     * 创建一个吹气检测器
     * @param handler 当平均能量超过阈值或采样出错时接收消息的处理器
     */
    public BlowDetector(Handler handler) {
        this.handler = handler;
        // The recorder gets the smallest buffer the platform allows for 8000 Hz mono 16-bit input.
        this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                this.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
    }

    /**
     * 对麦克风的输入进行采样
     */
    private void sample() {
        try {
            int value;
            this.sampleCount++;
            Thread.sleep(8);
            long currenttime = System.currentTimeMillis();
            // Adding 1 keeps the divisor above zero when a read returns no bytes.
            int r = this.recorder.read(this.buffer, 0, this.bufferSize) + 1;
            int v = 0;
            // Every byte of the buffer is squared, not only the bytes just read.
            for (byte aBuffer : this.buffer) {
                v += aBuffer * aBuffer;
            }

            value = v / r;
            // 每次采样都有个能量值，都加上
            this.sampleSum += value;
            long endtime = System.currentTimeMillis();
            this.elapsedMillis += endtime - currenttime;
            // 累计耗时达到500ms或采样超过5次时计算平均能量
            if ((this.elapsedMillis >= 500) || (this.sampleCount > 5)) {
                // The counts start at 1, so they are part of the average. Example: five reads of
                // 3000 give sum 15001 and count 6, an average of 2500, which is below 2760, so no
                // message is sent.
                int total = this.sampleSum / this.sampleCount;
                if (total > threshold) {
                    this.handler.sendEmptyMessage(4101);
                }
                // The counters reset after each check, so the average covers only recent reads.
                this.sampleCount = 1;
                this.sampleSum = 1;
                this.elapsedMillis = 1;
            }
        } catch (Exception e) {
            this.handler.sendEmptyMessage(4102);
            this.stop();
        }
    }

    /**
     * 开始检测用户输入
     */
    public void start() {
        try {
            this.recorder.startRecording();
            // The buffer is allocated only here, so sample must not run before start.
            this.buffer = new byte[this.bufferSize];
            this.timer = new Timer("WVBlowTimer");
            // sample runs on the timer's own thread every 100 ms, starting at once, so the average
            // is checked about every 500 ms.
            this.timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    sample();
                }
            }, 0L, 100L);
        } catch (Exception e) {
            this.handler.sendEmptyMessage(4102);
            this.stop();
        }
    }

    /**
     * 停止检测用户输入，释放资源
     */
    public void stop() {
        try {
            if (this.recorder != null) {
                try {
                    // The finally block releases the recorder even when stop throws, for example
                    // if recording never started.
                    this.recorder.stop();
                } finally {
                    this.recorder.release();
                    this.bufferSize = 100;
                }
            }
        } catch (Exception ignored) {
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
