/*
 * Minimal AsyncTask-like base. The constructor wraps worker, which calls doInBackground with
 * worker.params, in future. When future completes, its done() posts the result to the main thread
 * for onPostExecute. The caller starts the task, for example by submitting future to
 * DEFAULT_EXECUTOR.
 */
package com.dortefen.lib.core.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务 (同 AsyncTask): worker 在线程池中执行 doInBackground, 结果回到主线程交给 onPostExecute.
 * 每个任务只能执行一次: 执行者把 status 置为 RUNNING, 把参数放进 worker.params, 再把 future 交给线程池.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Numbers pool threads from 1 so they can be told apart in thread dumps.
            return new Thread(r, "BaseAsyncTask #" + count.getAndIncrement());
        }
    };

    /** 默认线程池 */
    public static final Executor DEFAULT_EXECUTOR;

    static {
        // Two core threads and a bounded queue of 64: threads beyond two start only once the queue
        // is full. A submit while 8 threads are busy and 64 tasks wait is rejected with
        // RejectedExecutionException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 8, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64), THREAD_FACTORY);
        // Idle threads, core ones included, end after 30 s, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        DEFAULT_EXECUTOR = executor;
    }

    /**
     * Bound to the main looper, so onPostExecute runs on the UI thread whichever thread finished
     * the work.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public volatile Status status = Status.PENDING;
    public final WorkerRunnable<Params, Result> worker;
    public final FutureTask<Result> future;

    public static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        /**
         * Must be set before future runs; call passes it to doInBackground as is, even when null.
         */
        public Params[] params;
    }

    public BaseAsyncTask() {
        worker = new WorkerRunnable<Params, Result>() {
            public Result call() throws Exception {
                return doInBackground(params);
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // get() does not block because done() runs after completion; a cancelled
                    // future makes get() throw CancellationException out of done().
                    postResult(get());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown on the worker thread with the
                    // original cause; onPostExecute is skipped and status never becomes FINISHED.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                }
            }
        };
    }

    private void postResult(final Result result) {
        HANDLER.post(new Runnable() {
            public void run() {
                onPostExecute(result);
                // Set after onPostExecute returns, so code inside onPostExecute still sees the
                // earlier status.
                status = Status.FINISHED;
            }
        });
    }

    protected abstract Result doInBackground(Params... params);

    /** 主线程中执行 */
    protected void onPostExecute(Result result) {
    }
}
