/*
 * Marker interface with no methods; CountdownClickListener casts values of this type to
 * DateDialogLauncher before calling them.
 */
package com.example.simplecalculate.ui.date;

public interface CountdownActionListener {
}
