/*
 * A callback interface that receives a DateData to save.
 */
package com.example.simplecalculate.ui.date;

import com.example.simplecalculate.ui.date.data.DateData;

public interface DateSelectListener {
    void saveDate(DateData data);
}
