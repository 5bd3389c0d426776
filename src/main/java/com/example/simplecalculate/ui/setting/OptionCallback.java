package com.example.simplecalculate.ui.setting;

/**
 * An option dialog's owner, handed to DialogClickHandler.
 */
public interface OptionCallback {
}
