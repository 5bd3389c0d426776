package fonts;

import android.os.Process;

/**
 * Stand-in for androidx.core's private RequestExecutor.ProcessPriorityThread, which the copied font code in
 * src/main/java/fonts names: a named thread that runs at the given process priority.
 */
public final class NamedThread extends Thread {
    private final int priority;

    public NamedThread(Runnable runnable, String name, int priority) {
        super(runnable, name);
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        super.run();
    }
}
