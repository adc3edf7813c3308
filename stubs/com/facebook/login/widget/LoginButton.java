// Stand-in for the Facebook SDK's LoginButton (not served by any registry): a Button whose tap logs in through LoginManager.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = Collections.emptyList();
    private boolean publish;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("Log in with Facebook");
        // The SDK's button offers log-out when a user is already logged in; this one always starts
        // a login.
        setOnClickListener(v -> {
            LoginManager manager = LoginManager.getInstance().setLoginBehavior(loginBehavior);
            if (publish) {
                manager.logInWithPublishPermissions(fragment, permissions);
            } else {
                manager.logInWithReadPermissions(fragment, permissions);
            }
        });
    }

    /**
     * The SDK throws here if publish permissions were set first; this stub just switches.
     */
    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
        publish = false;
    }

    public void setPublishPermissions(List<String> permissions) {
        this.permissions = permissions;
        publish = true;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
