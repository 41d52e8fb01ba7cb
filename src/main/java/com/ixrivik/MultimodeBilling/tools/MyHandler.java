package com.ixrivik.MultimodeBilling.tools;

import android.os.Handler;

/**
 * Receives AsyncMultimode's failure messages; what holds the MultimodeConfig error code.
 */
public class MyHandler extends Handler {
}
