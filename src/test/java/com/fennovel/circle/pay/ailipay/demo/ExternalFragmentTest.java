/*
 * Adds ExternalFragment to a bare FragmentActivity and checks that its view is created and sits
 * directly in the host's content container.
 */
package com.fennovel.circle.pay.ailipay.demo;

import static org.junit.Assert.*;

import android.R;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalFragmentTest {

    @Test
    public void theDemoPageShowsInItsHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExternalFragment fragment = new ExternalFragment();
        // R is android.R here, so the container is the framework's root content frame; commitNow
        // attaches the fragment synchronously, so its view exists before the asserts.
        host.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
        assertSame(fragment.getView().getParent(), host.findViewById(R.id.content));
    }
}
