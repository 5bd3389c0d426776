/*
 * Resolves a FontRequest to a Typeface synchronously and wraps the outcome in a TypefaceResult
 * that holds either the typeface or a status code. It first looks in a 16-entry LRU cache keyed by
 * the caller's string, then goes through FontsContractCompat.fetchFonts and
 * TypefaceCompat.createFromFontInfo. The executor, lock and pendingCallbacks are shared state for
 * other code; FontResultCallback reads and removes entries of pendingCallbacks while holding lock.
 */
package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;

/**
 * 字体加载器类，用于同步加载字体请求
 * 
 * 内部包含字体缓存、线程池以及待处理回调映射
 */
public abstract class TypefaceLoader {
    // 字体缓存池，用于存储已加载的Typeface对象，避免重复加载
    public static final LruCache typefaceCache;
    // 字体加载线程池，使用命名线程工厂创建线程
    public static final ThreadPoolExecutor executor;
    // 静态锁对象，用于同步访问pendingCallbacks
    public static final Object lock;
    // 待处理回调映射，键为缓存键，值为相应的回调列表
    public static final SimpleArrayMap pendingCallbacks;

    static {
        // 初始化字体缓存池
        typefaceCache = new LruCache(16);
        // 初始化字体加载线程池
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new NamedThreadFactory());
        // With zero core threads and an unbounded queue the pool never runs more than one worker,
        // so queued tasks run one after another, and an idle worker ends after 10000 ms.
        threadPool.allowCoreThreadTimeOut(true);
        executor = threadPool;
        // 初始化锁对象
        lock = new Object();
        // 初始化待处理回调映射
        pendingCallbacks = new SimpleArrayMap();
    }

    public TypefaceLoader() {
        super();
    }

    /**
     * 加载指定字体请求的 Typeface（同步加载）
     * 
     * 该方法首先检查缓存中是否已有该字体，如果有则直接返回；
     * 如果没有，则通过字体提供者查询字体，最后将字体条目转换为 Typeface 并缓存
     *
     * @param callingPackage 用作缓存键的字符串
     * @param context Android 上下文
     * @param request 字体请求对象
     * @param style Typeface 样式（如普通、粗体、斜体等）
     * @return 包含 Typeface 或状态码的 TypefaceResult 对象
     */
    public static TypefaceResult loadTypeface(String callingPackage, Context context, FontRequest request, int style) {
        // The cache is keyed only by callingPackage, so a different request made under the same
        // key gets the typeface cached earlier.
        Typeface typeface = (Typeface) TypefaceLoader.typefaceCache.get(callingPackage);
        if(typeface != null) {
            return new TypefaceResult(typeface);
        }
        FontFamilyResult familyResult;
        try {
            // Calls fetchFonts with no cancellation signal; a missing provider package is reported
            // as code -1.
            familyResult = FontsContractCompat.fetchFonts(context, null, request);
        }
        catch(PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }

        // 初始状态码，字体数组为空时保持为 1
        int resultCode = 1;
        // 检查字体查询结果的状态码
        if(familyResult.getStatusCode() == 0) {
            // 成功状态：检查字体数组内容
            FontInfo[] fonts = familyResult.getFonts();
            // A null or empty font array leaves resultCode at 1, so the method returns
            // TypefaceResult(1).
            if(fonts != null && fonts.length != 0) {
                int len = fonts.length;
                // 所有字体条目状态码为 0 时视为成功
                resultCode = 0;
                // The scan stops at the first font with a non-zero code. For example, codes [0, 3,
                // -1] give 3, and codes [0, -2] give -3.
                for(int i = 0; i < len; ++i) {
                    FontInfo font = fonts[i];
                    int code = font.getResultCode();
                    if(code != 0) {
                        if(code < 0) {
                            resultCode = -3;
                        }
                        else {
                            resultCode = code;
                        }
                        break;
                    }
                }
            }
        }
        else if(familyResult.getStatusCode() == 1) {
            // 无效请求错误
            resultCode = -2;
        }
        else {
            // 其他错误
            resultCode = -3;
        }
        // Any non-zero code returns here: -1 package not found, -2 provider status 1, -3 any other
        // status or a negative font code, 1 empty font list, or a positive font code passed
        // through unchanged.
        if(resultCode != 0) {
            return new TypefaceResult(resultCode);
        }
        // 将字体条目列表转换为 Typeface 对象
        Typeface typeface2 = TypefaceCompat.createFromFontInfo(context, null, familyResult.getFonts(), style);
        if(typeface2 != null) {
            // 以传入的键缓存字体
            TypefaceLoader.typefaceCache.put(callingPackage, typeface2);
            return new TypefaceResult(typeface2);
        }
        // 字体转换失败，返回转换错误
        return new TypefaceResult(-3);
    }
}
