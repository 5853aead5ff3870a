package com.jalvitix.forum.login;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MyApplication;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's event bus is a static that outlives a test, with the screens of earlier tests still registered on it
 * (they would answer this test's LoginEvent and third-party login events too): each test here starts with a new bus.
 */
abstract class LoginTestCase extends AppTestCase {

    @Before
    public void freshEventBus() {
        ReflectionHelpers.setStaticField(MyApplication.class, "bus", null);
    }
}
