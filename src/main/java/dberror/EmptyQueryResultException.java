package dberror;

/**
 * Thrown when a query that must return a value finds no row, as Room's RxJava support reports it.
 */
public final class EmptyQueryResultException extends RuntimeException {
    public EmptyQueryResultException(String message) {
        super(message);
    }
}
