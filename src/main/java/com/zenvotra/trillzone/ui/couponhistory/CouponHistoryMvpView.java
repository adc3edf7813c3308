/*
 * Declares the view callbacks for setup, progress display and messages given as int ids.
 */
package com.zenvotra.trillzone.ui.couponhistory;

public interface CouponHistoryMvpView {
    interface HistoryView{
        void initSetup();
        void showProgressBar(boolean show);
        void showErrorSnackbacr(int msg);
        void showToast(int msg);
    }
}
