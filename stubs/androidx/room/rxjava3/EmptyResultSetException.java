package androidx.room.rxjava3;

/**
 * Stand-in for room-rxjava3's exception (that artifact is not served): a query that must return a
 * row returned none. Single sources hand it to their observers as an error.
 */
public final class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
