package com.example.simplecalculate.ui.setting;

/**
 * Listener of menu order changes; MenuAdapter holds one, which nothing sets.
 */
public interface MenuChangeListener {
}
