/*
 * Loads local image files into ImageViews using a shared in-memory LRU cache. display() posts
 * cache hits to a UI handler; misses become Runnables that addTask queues and a looper thread
 * dispatches, taking them through pollTask (newest first by default) and handing them to a fixed
 * thread pool. A semaphore with one permit per pool thread stalls the dispatcher while all threads
 * are busy, so waiting tasks stay in the queue where the load mode still orders them. Each task
 * picks a sample size from the view's size, caches the bitmap and posts it back, where the view's
 * tag drops stale results.
 */
package com.dortefen.dswuxian.wh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 异步加载图片的类
 */
public class ImageLoader {
    /**
     * Whichever getInstance overload runs first fixes the thread count and load mode for the life
     * of the process.
     */
    private static ImageLoader instance;
    private int priority = 1;
    //加载模型，默认后进先出
    private int loadMode = LoadMode.LIFO;

    /**
     * Bound to workerThread's looper; it stays null until that thread has prepared its looper,
     * which addTask waits for.
     */
    private Handler workerHandler;

    /**
     * Created lazily on the first display call, so it binds to that caller's looper, normally the
     * main thread, where results are applied to views.
     */
    private Handler uiHandler;

    private LinkedList<Runnable> taskQueue;

    private ExecutorService executor;

    private LruCache<String, Bitmap> memoryCache;

    /**
     * One permit per pool thread: the dispatcher takes one after each submit and every task gives
     * one back in finally, capping concurrent decodes.
     */
    private volatile Semaphore threadPermits;

    /**
     * Starts with no permits; workerThread releases one once workerHandler exists.
     */
    private volatile Semaphore workerReady = new Semaphore(0);

    /**
     * 初始化图片加载器，完成工作
     *
     * @param threadCount 线程池的核心线程数
     * @param mode        图片加载的模型
     */
    private ImageLoader(int threadCount, int mode) {
        workerThread.start();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Cache budget in bytes, an eighth of the heap limit: a 256 MB limit gives a 32 MB cache.
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed by their pixel bytes, so the budget above counts bytes
                // rather than entries.
                return value.getRowBytes() * value.getHeight();
            }
        };
        executor = Executors.newFixedThreadPool(threadCount);
        threadPermits = new Semaphore(threadCount);
        taskQueue = new LinkedList<Runnable>();
        // 0 selects LIFO; any other value is stored unchanged.
        loadMode = ((mode == 0) ? LoadMode.LIFO : mode);
    }

    /**
     * 通过反射读取ImageView的最大宽或高
     *
     * @param object 相应的View对象
     * @param name   字段名，用于在ImageView中获取相应的值
     * @return 相应的宽或高，读取失败时为0
     */
    private static int readMaxDimension(Object object, String name) {
        int max = 0;
        try {
            // Reads the ImageView field with the given name; any reflection failure leaves the
            // result at 0.
            Field field = ImageView.class.getDeclaredField(name);
            field.setAccessible(true);
            int value = ((Integer) field.get(object)).intValue();
            // Non-positive values and Integer.MAX_VALUE are both treated as no usable limit and
            // give 0.
            if (value > 0 && value < Integer.MAX_VALUE) {
                new StringBuilder().append(value);
                max = value;
            }
        } catch (Exception e) {
        }
        return max;
    }

    private Bitmap getCachedBitmap(String key) {
        return memoryCache.get(key);
    }

    /**
     * 单例模式的实现，为了统一调度异步加载任务，采用后进先出的加载模式
     */
    public static ImageLoader getInstance() {
        // The no-argument overload builds a loader with one decode thread in LIFO mode.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(1, LoadMode.LIFO);
                }
            }
        }
        return instance;
    }

    /**
     * 单例模式的实现
     *
     * @param type 运行任务队列的模型：FIFO和LIFO
     */
    public static ImageLoader getInstance(int type) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // Three decode threads and the given mode, applied only if no instance exists
                    // yet.
                    instance = new ImageLoader(3, type);
                }
            }
        }
        return instance;
    }

    /**
     * 增加一个异步加载任务，并发执行
     *
     * @param taskCommand
     */
    private synchronized void addTask(Runnable taskCommand) {
        try {
            // Blocks until workerThread has created its handler; since the method is synchronized,
            // only the first caller can wait here.
            if (workerHandler == null) {
                workerReady.acquire();
            }
        } catch (InterruptedException e) {
        }
        taskQueue.add(taskCommand);
        // The handler ignores the message contents; each message simply means dispatch one queued
        // task.
        workerHandler.sendEmptyMessage(272);
    }

    private synchronized Runnable pollTask() {
        // FIFO takes the oldest task and LIFO the newest, so with LIFO the most recently requested
        // views load first.
        if (loadMode == LoadMode.FIFO) {
            return taskQueue.removeFirst();
        } else if (loadMode == LoadMode.LIFO) {
            return taskQueue.removeLast();
        }
        return null;
    }

    /**
     * 调度任务队列的后台线程
     */
    private Thread workerThread = new Thread() {
        public void run() {
            Looper.prepare();
            // Each message submits one polled task and then blocks on a permit; while all permits
            // are held the loop stalls and new tasks pile up in the queue.
            workerHandler = new Handler() {
                public void handleMessage(Message msg) {
                    executor.execute(pollTask());
                    try {
                        threadPermits.acquire();
                    } catch (InterruptedException e) {
                    }
                }
            };
            // Lets a waiting addTask proceed now that workerHandler is set, before the loop starts
            // draining messages.
            workerReady.release();
            Looper.loop();
        }
    };

    /**
     * 显示图片的方法
     *
     * @param key       原图的地址
     * @param imageView 显示的ImageView
     */
    public final void display(String key, ImageView imageView) {
        // The tag records which key the view currently wants; results that arrive for any other
        // key are dropped.
        imageView.setTag(key);
        if (uiHandler == null) {
            uiHandler = new Handler() {
                public void handleMessage(Message msg) {
                    ImageMessage m = (ImageMessage) msg.obj;
                    ImageView view = m.view;
                    Bitmap bitmap = m.bitmap;
                    String path = m.key;
                    // A recycled view whose tag has moved on to another path is left untouched.
                    if (view.getTag().toString().equals(path)) {
                        view.setImageBitmap(bitmap);
                    }
                }
            };
        }
        // Cache hits are still posted through uiHandler rather than set directly, so they pass the
        // same tag check.
        final Bitmap bitmapFromFile = getCachedBitmap(key);
        if (bitmapFromFile != null) {
            ImageMessage imageMessage = new ImageMessage();
            imageMessage.bitmap = bitmapFromFile;
            imageMessage.view = imageView;
            imageMessage.key = key;
            Message message = Message.obtain();
            message.obj = imageMessage;
            uiHandler.sendMessage(message);
        } else {
            addTask(new Runnable() {
                public void run() {
                    try {
                        ImageSize size = new ImageSize();
                        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
                        ViewGroup.LayoutParams p = imageView.getLayoutParams();
                        // Width falls back in order: the laid-out width unless WRAP_CONTENT, the
                        // layout width (negative for MATCH_PARENT or WRAP_CONTENT, so skipped),
                        // the view's max width, then the screen width.
                        int width = (p.width == ViewGroup.LayoutParams.WRAP_CONTENT) ? 0 : imageView.getWidth();
                        if (width <= 0)
                            width = p.width;
                        if (width <= 0)
                            width = readMaxDimension(imageView, "mMaxWidth");
                        if (width <= 0)
                            width = metrics.widthPixels;
                        // Height follows the same fallback order as width.
                        int height = (p.height == ViewGroup.LayoutParams.WRAP_CONTENT) ? 0 : imageView.getHeight();
                        if (height <= 0)
                            height = p.height;
                        if (height <= 0)
                            height = readMaxDimension(imageView, "mMaxHeight");
                        if (height <= 0) {
                            height = metrics.heightPixels;
                        }
                        size.width = width;
                        size.height = height;
                        // 目标大小
                        int reqWidth = size.width;
                        int reqHeight = size.height;
                        // 读取图片的大小
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Bounds-only decode: fills outWidth and outHeight without allocating
                        // pixels.
                        BitmapFactory.decodeFile(key, options);
                        int width_tmp = options.outWidth;
                        int height_tmp = options.outHeight;
                        int inSampleSize = 1;
                        // Subsamples only when both sides exceed the target: a 4000x3000 file for
                        // a 1000x750 view gives ratios 4 and 4, so a factor of 4, while 2000x500
                        // for the same view stays at 1.
                        if (width_tmp > reqWidth && height_tmp > reqHeight) {
                            int widthRatio = Math.round((float) width_tmp / (float) reqWidth);
                            int heightRatio = Math.round((float) height_tmp / (float) reqHeight);
                            inSampleSize = Math.max(widthRatio, heightRatio);
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = inSampleSize;
                        Bitmap bitmap = BitmapFactory.decodeFile(key, options);
                        // Another task may have cached this key meanwhile, in which case the first
                        // cached bitmap is kept; a failed decode adds nothing.
                        if (getCachedBitmap(key) == null && bitmap != null) {
                            memoryCache.put(key, bitmap);
                        }
                        ImageMessage imageMessage = new ImageMessage();
                        // Read back from the cache, so the message carries whichever bitmap is
                        // cached for the key, or null if none is.
                        imageMessage.bitmap = getCachedBitmap(key);
                        imageMessage.view = imageView;
                        imageMessage.key = key;
                        Message message = Message.obtain();
                        message.obj = imageMessage;
                        uiHandler.sendMessage(message);
                    } finally {
                        // Returns the permit the dispatcher took for this task even when decoding
                        // throws.
                        threadPermits.release();
                    }
                }
            });
        }
    }

    /**
     * Carries a view, its bitmap and the key it was loaded for from a decode thread to uiHandler.
     */
    private final class ImageMessage {
        ImageView view;
        Bitmap bitmap;
        String key;
    }

    private final class ImageSize {
        int width;
        int height;
    }

    /**
     * 图片加载的加载队列的类型
     *
     */
    public static final class LoadMode {
        public static final int FIFO = 1;
        public static final int LIFO = 2;
        private static final int[] VALUES = {FIFO, LIFO};
    }

}
