/*
 * Stand-in for Firebase Cloud Messaging's service (a cloud push service that needs Google Play
 * services and is not served here). Only the members the app uses. Delivering a push is the
 * host's part: it creates the app's subclass and calls onMessageReceived with a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
