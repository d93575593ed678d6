package com.caldevex.saji.livetrack;

import android.content.Intent;

import com.caldevex.saji.livetrack.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashShowsItsLayout() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
    }
}
