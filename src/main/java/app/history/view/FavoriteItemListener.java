package app.history.view;

/**
 * A favourite row's listener as FavoriteAdapter holds it; FavoriteDialogHandler does the work.
 */
public interface FavoriteItemListener {
}
