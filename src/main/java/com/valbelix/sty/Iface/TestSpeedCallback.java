package com.valbelix.sty.Iface;

import java.io.IOException;

/**
 * Told by the speed tester, on its worker thread: readings as TestSpeedResult through onProgress and,
 * at the end, onSuccess; onError when the download fails, onCancel when it was stopped.
 */
public interface TestSpeedCallback {

    void onProgress(Object result);

    void onSuccess(Object result);

    void onError(IOException e);

    void onCancel();
}
