/*
 * Immutable request to show a fragment: the Fragment instance, its back-stack tag, a Bundle of
 * arguments and an animation name, all fixed at construction and exposed through getters only.
 */
package com.zenvotra.trillzone.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class NavigateFragment implements Serializable {
    private Fragment fragment;
    /**
     * Both are plain strings; the values they accept are decided by whoever reads them.
     */
    private String backStackTag, animation;
    private Bundle bundle;
    public NavigateFragment(Fragment fragment, String backStackTag, Bundle bundle, String animation){
        this.fragment = fragment;
        this.backStackTag = backStackTag;
        this.bundle = bundle;
        this.animation = animation;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getBackStackTag() {
        return backStackTag;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getAnimation() {
        return animation;
    }
}
