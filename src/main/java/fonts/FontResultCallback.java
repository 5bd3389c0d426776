/*
 * Delivers a TypefaceResult to one of two targets, chosen by mode. In mode 0 the result goes to
 * the PreferenceStore held in payload. In any other mode it goes to every callback queued in
 * TypefaceLoader.pendingCallbacks under the String key held in payload. The queue is read and
 * removed while holding TypefaceLoader.lock, so a later result for the same key finds nothing and
 * returns. The callbacks are then run after the lock is released. accept only casts its argument
 * and forwards it to onResult.
 */
package fonts;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Consumer;

import widget.PreferenceStore;

public final class FontResultCallback implements Consumer {
    public final int mode;
    /**
     * A PreferenceStore in mode 0 and a String key in any other mode; the casts in onResult fail
     * if the object does not match the mode.
     */
    public final Object payload;

    public FontResultCallback(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * 处理字体加载结果
     * 
     * 功能说明：
     * 1. mode 为 0 时，将结果交给 payload 持有的对象处理，结果为空时按错误码 -3 处理
     * 2. 其他 mode 下，以 payload 作为键，在同步块中取出并移除待处理回调列表
     * 3. 遍历取出的回调对象，并通知它们处理结果
     * 
     * 线程安全说明：
     * 1. 使用lock对象进行同步，确保多线程环境下的数据一致性
     * 2. 在synchronized块内获取回调列表并移除，避免并发问题
     * 
     * @param result 字体加载的结果，包含加载是否成功及字体信息
     */
    public final void onResult(TypefaceResult result) {
        switch (this.mode) {
            case 0: {
                // Substituting TypefaceResult(-3) means the store is never handed null.
                TypefaceResult nonNullResult = result == null ? new TypefaceResult(-3) : result;
                ((PreferenceStore) this.payload).onTypefaceResult(nonNullResult);
                return;
            }
            default: {
                // Declared outside the synchronized block so the list can be walked after the lock
                // is released. The result is passed on unchanged, including null; any mode-0
                // callback in the list substitutes -3 itself.
                ArrayList callbacks;
                // 使用同步块确保线程安全
                synchronized (TypefaceLoader.lock) {
                    SimpleArrayMap pending = TypefaceLoader.pendingCallbacks;
                    // 获取当前键对应的所有回调对象
                    callbacks = (ArrayList) pending.getOrDefault((String) this.payload, null);
                    // 如果没有找到对应的回调对象，直接返回
                    if (callbacks == null) {
                        return;
                    }
                    // 从待处理回调列表中移除
                    pending.remove((String) this.payload);
                }

                // 遍历该键对应的所有回调对象
                for (int i = 0; i < callbacks.size(); ++i) {
                    // 通知每个回调对象处理字体加载结果
                    ((FontResultCallback) callbacks.get(i)).accept(result);
                }
                return;
            }
        }
    }

    @Override
    public final void accept(Object o) {
        switch (this.mode) {
            case 0:
                onResult((TypefaceResult) o);
                return;
            default:
                onResult((TypefaceResult) o);
                return;
        }
    }
}
