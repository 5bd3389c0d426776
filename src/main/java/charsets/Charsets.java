package charsets;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Charset constants; probes whether GBK is available when the class loads.
 */
public abstract class Charsets {

    /**
     *
     * @see StandardCharsets#UTF_8
     */
    public static final Charset UTF_8;

    static {
        Charset isoCharset = StandardCharsets.ISO_8859_1;
        UTF_8 = StandardCharsets.UTF_8;
        try {
            // forName throws UnsupportedCharsetException when GBK is absent. The exception is
            // swallowed, so class loading still succeeds.
            Charset.forName("GBK");
        }
        catch(UnsupportedCharsetException ignored) {/*ignored*/
        }
    }

}
