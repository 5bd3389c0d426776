package com.example.simplecalculate.ui.location.data;

import coordinate.CoordinateDao;

import f0.A_2;

public abstract class CoordinateDatabase extends A_2 {
    public abstract CoordinateDao coordinateDao();

    /**
     * A single shared instance; volatile so other threads see a completed write.
     */
    public static volatile CoordinateDatabase INSTANCE;
}
