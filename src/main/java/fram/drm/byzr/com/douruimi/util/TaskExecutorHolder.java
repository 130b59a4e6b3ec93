/*
 * Holds one shared background thread pool, created on first use and used by callers to run tasks
 * off the main thread. A queued task can be removed again before it starts.
 */
package fram.drm.byzr.com.douruimi.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局的后台任务线程池
 */
public class TaskExecutorHolder {

    private static TaskExecutorHolder instance;

    private final ThreadPoolExecutor executor;

    private TaskExecutorHolder() {
        // Exactly three threads run tasks at once; the queue has no bound, so extra tasks wait
        // there instead of being rejected.
        executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even the core threads stop after 60 seconds without work, so an idle app keeps no
        // pool threads alive.
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized TaskExecutorHolder getInstance() {
        if (instance == null) {
            instance = new TaskExecutorHolder();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * 移除还在排队、尚未开始的任务；已经在运行的任务不受影响
     */
    public void removeTask(Runnable task) {
        // Works only with the same Runnable object that was passed to execute, since the queue
        // looks for that object.
        executor.remove(task);
    }
}
