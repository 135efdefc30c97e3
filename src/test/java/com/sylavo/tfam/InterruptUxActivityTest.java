/*
 * Builds InterruptUxActivity from its own intent factory, once with a title and message and once
 * without them, and reads the toolbar title and main text views. Setting a plain Application keeps
 * the app's own application class out of this test.
 */
package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The interrupt screen shows the server's title and message, or the warning texts without them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterruptUxActivityTest {

    @Test
    public void showsTheServerTextsOrTheWarningFallback() {
        Context context = RuntimeEnvironment.getApplication();

        InterruptUxActivity given = Robolectric.buildActivity(InterruptUxActivity.class,
                InterruptUxActivity.createInterruptUxIntent(context, "Maintenance", "Back at 10:00")).setup().get();
        assertEquals("Maintenance", ((TextView) given.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Back at 10:00", ((TextView) given.findViewById(R.id.main_text)).getText().toString());

        // An empty title and a null message must both fall back to the warning strings, so blank
        // and missing texts are treated alike.
        InterruptUxActivity empty = Robolectric.buildActivity(InterruptUxActivity.class,
                InterruptUxActivity.createInterruptUxIntent(context, "", null)).setup().get();
        assertEquals(context.getString(R.string.krajee_warning_title),
                ((TextView) empty.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(context.getString(R.string.krajee_warning_msg),
                ((TextView) empty.findViewById(R.id.main_text)).getText().toString());
    }
}
