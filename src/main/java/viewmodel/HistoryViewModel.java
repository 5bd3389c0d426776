/*
 * ViewModel that keeps a FavoriteHistoryRepository across configuration changes of the history
 * screens.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import favorites.FavoriteHistoryRepository;

/**
 * The history screens' ViewModel; DispatchCallback kind 2 creates it with the repository.
 */
public final class HistoryViewModel extends ViewModel {
    public FavoriteHistoryRepository repository;
}
