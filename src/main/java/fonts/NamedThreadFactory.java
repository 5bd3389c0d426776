/*
 * Builds threads in one of two ways, fixed by the constructor used. The no-argument form gives
 * kind 0, which makes a NamedThread named "fonts-androidx" and passes it the number 10. The
 * WorkTimer form gives kind 1, which takes a thread from the default factory and names it
 * "WorkManager-WorkTimer-thread-" followed by a counter starting at 0.
 */
package fonts;

import androidx.work.impl.utils.WorkTimer;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    /**
     * Holds a String for kind 0 and a WorkTimer for kind 1; it is cast to String only in kind 0.
     */
    public final Object name;
    // 字体线程传给 NamedThread 的数值（10）；计时线程的编号（从 0 递增）
    public int threadCount;

    public NamedThreadFactory() {
        this.kind = 0;
        this.name = "fonts-androidx";
        this.threadCount = 10;
    }

    /**
     * 创建一个新的线程
     * 
     * 功能说明：
     * 1. kind 为 0 时，创建以 "fonts-androidx" 命名的 NamedThread
     * 2. 其他 kind 下，使用默认线程工厂创建线程，命名为 "WorkManager-WorkTimer-thread-" 加编号，并递增编号
     * 
     * @param runnable 要在新线程中执行的Runnable任务
     * @return 一个新创建的命名线程
     */
    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                return new NamedThread(runnable, ((String) this.name), this.threadCount);
            }
            default: {
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append("WorkManager-WorkTimer-thread-");
                nameBuilder.append(this.threadCount);
                thread.setName(nameBuilder.toString());
                // The counter is read before it is incremented, so the first thread is named
                // ...-thread-0, the second ...-thread-1, and so on.
                ++this.threadCount;

                return thread;
            }
        }

    }

    public NamedThreadFactory(WorkTimer name) {
        this.kind = 1;
        this.name = name;
        this.threadCount = 0;
    }
}
