/*
 * Gson serializer that writes a java.sql.Timestamp as a JSON string of its UTC date and time to
 * the millisecond, so every device produces the same text for the same instant.
 */
package timeutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Writes a Timestamp as UTC "yyyy-MM-dd'T'HH:mm:ss.SSS", the form the menu upload signs. */
public final class TimestampAdapter implements JsonSerializer<Timestamp> {
    @Override
    public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
        // A formatter is built on every call because SimpleDateFormat keeps mutable state, so no
        // instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // Without this the formatter would use the device's zone, and one instant would give
        // different text on different devices.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JsonPrimitive(format.format(src));
    }
}
