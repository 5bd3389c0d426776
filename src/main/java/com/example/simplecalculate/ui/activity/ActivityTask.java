/*
 * Runs one of two jobs chosen by kind: kind 1 moves the input cursor to the end, and any other
 * kind reads queued text aloud until the queue is empty. The reading job shares
 * expressionStringBuffer with the code that appends to it, and it keeps updateRunning true while
 * it works.
 */
package com.example.simplecalculate.ui.activity;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;

/**
 * kind 0：朗读线程，依次读出 expressionStringBuffer 中积累的文字；kind 1：输入框刷新后把光标移到末尾。
 */
public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            EditText input = activity.inputEditText;
            // A cursor position the user chose is left alone; the cursor jumps to the end only
            // while cursorMoved is false.
            if (!activity.cursorMoved) {
                input.setSelection(input.length());
            }
            return;
        }
        // The finally block clears this flag on every exit, including the early return when
        // textToSpeech is null and an interrupt.
        activity.updateRunning = true;
        try {
            StringBuffer buffer = activity.expressionStringBuffer;
            while (buffer.length() > 0) {
                String text;
                // Reading and clearing under the buffer's own lock makes the two one step, so text
                // appended between them cannot be wiped unread.
                synchronized (buffer) {
                    text = buffer.toString();
                    buffer.setLength(0);
                }
                TextToSpeech speech = activity.textToSpeech;
                if (speech == null) {
                    return;
                }
                speech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
                // Keys pressed while speaking collect in the buffer and are read next.
                while (speech.isSpeaking()) {
                    Thread.sleep(50L);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status that the sleep consumed, so the thread's owner can
            // still see it.
            Thread.currentThread().interrupt();
        } finally {
            activity.updateRunning = false;
        }
    }
}
