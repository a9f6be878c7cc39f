/*
 * Turns an uncaught exception into a launch of ErrorScreen, passing the full stack trace as text
 * under the "error" extra, and then kills the current process.
 */
package com.garnenor.filmity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.garnenor.filmity.activities.ErrorScreen;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        Intent intent = new Intent(context, ErrorScreen.class);
        intent.putExtra("error", stackTrace.toString());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }

}
