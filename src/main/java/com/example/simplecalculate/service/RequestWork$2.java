/*
 * Captures the generic type List<CountdownData> so Gson can rebuild the stored countdown list.
 */
package com.example.simplecalculate.service;

import com.example.simplecalculate.data.CountdownData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 倒计时列表的Gson类型
 */
class RequestWork$2 extends TypeToken<List<CountdownData>> {
    public RequestWork$2() {}
}
