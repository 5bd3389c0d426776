/*
 * Carries the Map<String, String> type so Gson can rebuild the stored counts.
 */
package com.example.simplecalculate.service;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 统计次数map的Gson类型
 */
class RequestWork$3 extends TypeToken<Map<String, String>> {
    public RequestWork$3() {}
}
