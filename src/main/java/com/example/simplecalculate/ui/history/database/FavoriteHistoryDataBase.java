package com.example.simplecalculate.ui.history.database;

import binaryModeButton.BaseFragment;

import f0.A_2;

/**
 * INSTANCE is volatile, so a reference set by one thread is seen by all others.
 */
public abstract class FavoriteHistoryDataBase extends A_2 {

    // 单例
    public static volatile FavoriteHistoryDataBase INSTANCE ;

    /**
     * Gets the data access object for the favorite history records.
     * @return The data access object.
     */
    public abstract BaseFragment getFavoriteHistoryDao() ;
}
