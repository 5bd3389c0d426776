/*
 * Callback that receives the ArticleItem of the saved-point row acted on.
 */
package app.location.listener;

import squareToggleButton.ArticleItem;

/**
 * What a saved-point row does with its point (ListItemActionListener).
 */
public interface LocationItemAction {
    void onItemClick(ArticleItem item);
}
