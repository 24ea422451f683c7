/*
 * Supplies a fixed upload notification config as a two-argument Kotlin function. invoke casts its
 * arguments to Context and String, and always returns the config given to the constructor whatever
 * they hold.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;

import kotlin.jvm.functions.Function2;

import net.gotev.uploadservice.data.UploadNotificationConfig;

public final class UploadConfigFunction implements Function2 {
    public final int classId;
    public final UploadNotificationConfig uploadConfig;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Context context = (Context) p1;
        String uploadId = (String) p2;
        return this.uploadConfig;
    }

    public UploadConfigFunction(UploadNotificationConfig uploadConfig, int classId) {
        this.classId = classId;
        this.uploadConfig = uploadConfig;
    }
}
