/*
 * Room database base type exposing one DAO and a shared volatile instance slot.
 */
package com.example.simplecalculate.ui.weight;

import weight.BmiEncryptionRecord;

import androidx.room.RoomDatabase;

public abstract class BmiDatabase extends RoomDatabase {

    public static volatile BmiDatabase instance;
    public abstract BmiEncryptionRecord getBmiDao();
}
