/*
 * Opening the player must ask for MyNotification. Robolectric doesn't run services itself, so the
 * test creates the service and sends it a start command. It then checks the foreground
 * notification's title and text, and that destroying the service stops the foreground and removes
 * the notification.
 */
package com.music.classicalandrelaxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

public class MyNotificationTest extends AppTest {

    @Test
    public void playerRunsTheForegroundNotification() {
        openPlayer();
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(MyNotification.class.getName(), asked.getComponent().getClassName());

        ServiceController<MyNotification> service = Robolectric.buildService(MyNotification.class, asked)
                .create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        Notification shown = shadow.getLastForegroundNotification();
        // "Lullabies" is the app name string; the text is the first lullaby because the player set
        // playingLullabyName before the start command read it.
        assertEquals("Lullabies", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lullaby One", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(shadow.isForegroundStopped());

        // onDestroy leaves the foreground with removal, so the notification goes away rather than
        // staying behind.
        service.destroy();
        assertTrue(shadow.isForegroundStopped());
        assertTrue(shadow.getNotificationShouldRemoved());
    }
}
