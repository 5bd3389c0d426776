package com.example.simplecalculate.ui.date.database;

import f0.A_2;

import inverseToggleButton.DateDao;

public abstract class DateDataBase extends A_2 {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    public static volatile DateDataBase instance;

    public abstract DateDao dateDao();

}
