package com.example.simplecalculate.ui.weight;

import weight.BmiEncryptionRecord;

import f0.A_2;

public abstract class BmiDatabase extends A_2 {

    /**
     * Volatile, so an instance stored by one thread is seen by other threads.
     */
    public static volatile BmiDatabase instance;
    public abstract BmiEncryptionRecord getBmiDao();
}
