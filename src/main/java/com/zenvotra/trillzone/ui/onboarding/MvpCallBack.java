/*
 * Callbacks through which OnboardingMvpPresenter reports login progress, success, error codes and
 * UI requests back to its presenter.
 */
package com.zenvotra.trillzone.ui.onboarding;

import org.json.JSONObject;

public interface MvpCallBack {
    void askToShowPogressbar(boolean state);

    void respondWithData(JSONObject jsonObject);

    void respondSuccess(boolean proceed);

    void respondError(int res_code);

    void showProgressDialog(boolean status, int text_id);

    void showHideFacebookDialog(int layoutItemId, boolean valueToBePassed);

    void showToast(int resource_string);

}
