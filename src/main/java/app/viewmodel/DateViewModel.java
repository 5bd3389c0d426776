/*
 * ViewModel with only a public repository field, which is null until whoever creates the model
 * assigns it.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import daterepo.DateRepository;

/**
 * The countdown screens' ViewModel; DispatchCallback kind 1 creates it with the repository.
 */
public final class DateViewModel extends ViewModel {
    public DateRepository repository;
}
