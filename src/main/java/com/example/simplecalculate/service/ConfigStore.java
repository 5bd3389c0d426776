/*
 * Holds one shared PreferenceStore instance reached through a static field.
 */
package com.example.simplecalculate.service;

import store.PreferenceStore;

/**
 * 保存升级地址、日志、名称、版本等参数的共享存储。
 */
public abstract class ConfigStore {
    public static final PreferenceStore store = new PreferenceStore();
}
