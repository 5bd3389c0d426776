/*
 * Declares the abstract Room database for coordinates, with its DAO accessor and a shared volatile
 * instance field.
 */
package com.example.simplecalculate.ui.location.data;

import coordinate.CoordinateDao;

import androidx.room.RoomDatabase;

public abstract class CoordinateDatabase extends RoomDatabase {
    public abstract CoordinateDao coordinateDao();

    public static volatile CoordinateDatabase INSTANCE;
}
