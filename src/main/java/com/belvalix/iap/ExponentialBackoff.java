/*
 * Runs a task on the main thread after a delay that doubles with each attempt and is capped at
 * maxDelayMillis, until maxAttempt tasks have fired. retry checks canRetry, works out the delay
 * from the current attempt count and posts the task. The count rises only when a posted task
 * fires, and reset sets it back to zero for a new series.
 */
package com.belvalix.iap;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class ExponentialBackoff {
    private final long baseDelayMillis; // 初始延迟（毫秒）
    private final int maxAttempt;       // 最大重试次数
    private final long maxDelayMillis;  // 最大延迟（防止无限增长）
    private final Handler handler;      // 基于主线程的 Handler
    private int attempt;                // 当前重试次数

    /**
     * 构造函数
     *
     * @param maxAttempt      最大重试次数
     * @param baseDelayMillis 初始延迟时间（毫秒）
     * @param maxDelayMillis  最大延迟时间（毫秒）
     */
    public ExponentialBackoff(int maxAttempt, long baseDelayMillis, long maxDelayMillis) {
        this.handler = new Handler(Looper.getMainLooper()); // 使用主线程 Handler
        this.maxAttempt = maxAttempt;
        this.baseDelayMillis = baseDelayMillis;
        this.maxDelayMillis = maxDelayMillis;
        this.attempt = 0;
    }

    /**
     * 检查是否达到最大重试次数
     *
     * @return 如果未达到最大重试次数返回 true，否则返回 false
     */
    public boolean canRetry() {
        return attempt < maxAttempt;
    }

    /**
     * 重置重试次数，使其重新开始
     */
    public void reset() {
        attempt = 0; // 重置为初始状态
    }

    /**
     * 计算下一次延迟时间
     *
     * @return 下一次延迟时间（毫秒）
     */
    private long calculateDelay() {
        // With base 500 and max 8000, attempts 0 to 4 give 500, 1000, 2000, 4000 and 8000, and
        // attempt 5 computes 16000, which is capped to 8000. A product too large for a long is
        // cast to Long.MAX_VALUE and is then capped the same way.
        return Math.min((long) (baseDelayMillis * Math.pow(2, attempt)), maxDelayMillis); // 限制最大延迟
    }

    /**
     * 执行重试逻辑
     *
     * @param retryTask 重试任务
     */
    public void retry(Runnable retryTask) {
        if (!canRetry()) {
            System.out.println("Max attempts reached. Stopping retries.");
            return;
        }

        long delay = calculateDelay();
        handler.postDelayed(() -> {
            System.out.printf(Locale.getDefault(), "Retrying in %d ms (Attempt: %d/%d)%n", delay, attempt + 1, maxAttempt);
            // The count rises only here, so two retry calls made before the first task fires get
            // the same delay and both pass canRetry.
            attempt++;
            retryTask.run(); // 执行重试逻辑
        }, delay);
    }
}
