package com.jalvitix.forum.web;

import static com.jalvitix.forum.AppTestCase.settle;
import static com.jalvitix.forum.AppTestCase.start;
import static com.jalvitix.forum.AppTestCase.waitUntil;

import android.widget.EditText;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;

/** Logs a seed user in through the login screen, as a user would. */
final class Login {

    private Login() {
    }

    static void as(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        settle();
    }
}
