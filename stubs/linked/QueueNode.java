// Stand-in for RxJava 3's MpscLinkedQueue.LinkedQueueNode, which the library keeps package-private: the node of
// the single-consumer queue copied into app.location.LocationHelper.
package linked;

import java.util.concurrent.atomic.AtomicReference;

public final class QueueNode extends AtomicReference<QueueNode> {
    public Object value;
}
