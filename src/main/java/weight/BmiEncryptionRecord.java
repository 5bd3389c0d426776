/*
 * A single holder with several unrelated uses; what owner, header and verifier mean depends on the
 * constructor used and the method called. As an EncryptionRecord, write emits the major and minor
 * version as two little-endian shorts from an EncryptionInfo, then the RC4 header and the
 * verifier. As a Runnable, run clears a view's animation, ends its transition in the parent
 * ViewGroup, then runs a follow-up Runnable. The BmiDatabase constructor puts a StatementAdapter
 * in header and a delete adapter in verifier.
 */
package weight;

import android.view.View;
import android.view.ViewGroup;

import com.example.simplecalculate.ui.weight.BmiDatabase;

import latexTextView.StatementAdapter;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionHeader;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionVerifier;
import org.apache.poi.poifs.crypt.standard.EncryptionRecord;
import org.apache.poi.util.LittleEndianByteArrayOutputStream;

/**
 * 二进制RC4加密记录，写出版本号、加密头和加密验证信息；
 * 同时用作结束视图过渡的回调，以及持有BMI数据库的语句适配器。
 */
public final class BmiEncryptionRecord implements Runnable, EncryptionRecord {
    /**
     * 加密头，或结束过渡的父视图，或语句适配器
     */
    public final Object header;
    /**
     * 加密验证信息，或过渡结束后要通知的对象，或删除适配器
     */
    public final Object verifier;
    /**
     * 加密信息，或要结束过渡的视图，或数据库
     */
    public final Object owner;
    public Object extra;

    /**
     * The parameter order (extra, owner, header, verifier) differs from the field order.
     */
    public BmiEncryptionRecord(Object extra, Object owner, Object header, Object verifier) {
        super();
        this.extra = extra;
        this.owner = owner;
        this.header = header;
        this.verifier = verifier;
    }

    public BmiEncryptionRecord(BmiDatabase database) {
        super();
        this.owner = database;
        this.header = new StatementAdapter(this, database, 11);
        // Kind 0 makes this the delete-by-id adapter.
        this.verifier = new BmiDataAdapter(database, 0);
        new BmiDataAdapter(database, 1);
    }

    /**
     * 清除视图动画并结束其过渡，然后通知回调对象。
     */
    @Override
    public final void run() {
        // The follow-up Runnable runs only after the view's transition has been ended.
        Object view = this.owner;
        ((View)view).clearAnimation();
        ((ViewGroup)this.header).endViewTransition(((View)view));
        ((Runnable)this.verifier).run();
    }

    /**
     * 写出加密版本号、加密头和加密验证信息。
     *
     * @param stream 用于编码记录的输出流
     */
    @Override  // org.apache.poi.poifs.crypt.standard.EncryptionRecord
    public final void write(LittleEndianByteArrayOutputStream stream) {
        Object info = this.owner;
        // The major and minor versions are written before the header, in that order.
        stream.writeShort(((EncryptionInfo)info).getVersionMajor());
        stream.writeShort(((EncryptionInfo)info).getVersionMinor());
        ((BinaryRC4EncryptionHeader)this.header).write(stream);
        ((BinaryRC4EncryptionVerifier)this.verifier).write(stream);
    }
}
