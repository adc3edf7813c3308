/*
 * Acts as the presenter behind several fragments. It turns user actions and fragment arguments
 * into SDK queries or server POSTs, then feeds each result back through the BaseFragment view
 * callbacks. SDK work goes through querySdk, which starts a ThreadClass and swaps a null result
 * for an empty list. Server work goes through postToServer, which wraps a JSON body in an
 * ApiReqModel and splits the outcome into ServerReply.onSuccess or onFailure. Two pieces of state
 * carry over between calls: the last search text and the coupon taken from the arguments. Because
 * of the second, checkUnlockedCouponsBundle must run before updateRedeemOnServer.
 */
package com.zenvotra.trillzone.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;

import com.android.volley.Request;
import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.DataReceivedCallback;
import com.zenvotra.trillzone.others.ThreadClass;
import com.zenvotra.trillzone.ui.fragment.CouponListFragment;
import com.zenvotra.trillzone.ui.fragment.GoKhanaStoreFragment;
import com.zenvotra.trillzone.ui.fragment.MallMapListFragment;
import com.zenvotra.trillzone.ui.fragment.SearchFragment;
import com.zenvotra.trillzone.ui.fragment.UnlockedCouponFragment;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.mallstore.MallStoresActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter shared by the fragments: SDK queries run through ThreadClass and come back on the UI
 * thread; server calls go through ApiRequestClass. Nothing is delivered once the fragment is
 * detached.
 */
public class BaseFragmentPresenter {

    /**
     * Used only for the work-status log line in postToServer.
     */
    private static final String TAG = "BaseFragmentPresenter";
    private final BaseFragment view;
    private final Fragment fragment;
    /**
     * Set only by checkUnlockedCouponsBundle and read by updateRedeemOnServer, which does nothing
     * while it is null.
     */
    private Coupon_info.Coupon_infoItem coupon;
    /**
     * Starts empty so that a first call with null text still sends a non-null query.
     */
    private String searchText = "";

    public BaseFragmentPresenter(BaseFragment view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    /**
     * CommonUtil needs an activity, so the tag is not saved at all while the fragment is detached.
     */
    public void saveCurrentScreenTag(String tag) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            new CommonUtil(activity).putSharedData(Constants.SHARED_CURRENT_SCREEN, tag);
        }
    }

    /**
     * The filter reaches the SDK unchanged. The reply is routed by event name: the mall-map event
     * goes to shareListObjectWithView, the coupon-by-type event goes to onHotOffersReceived, and
     * every other event goes to onDataReceived.
     */
    public void loadSDKData(final String event, Object filter) {
        querySdk(event, filter, new AppCallbacks() {
            @Override
            public void onSdkDataReceived(Object list) {
                if (event.equals("get_mall_map_via_zone")) {
                    view.shareListObjectWithView(list);
                } else if (event.equals("get_coupon_via_type")) {
                    view.onHotOffersReceived(list);
                } else {
                    view.onDataReceived(list);
                }
            }
        });
    }

    /**
     * A null text repeats the last one (filter switch); the SDK needs a non-null text.
     */
    public void querySearchString(String text, final int filterWith) {
        if (text != null) {
            searchText = text;
        }
        // The text is copied into a final local so the callback can compare it with searchText
        // when the reply arrives, by which time a newer search may have replaced it.
        final String query = searchText;
        querySdk("main_search_result", query, new AppCallbacks() {
            @Override
            public void onSdkDataReceived(Object object) {
                // Drops stale replies. If the user types "ca" and then "cat", the reply for "ca"
                // arrives carrying query "ca" while searchText is "cat", so it is discarded and
                // only the latest search fills the list.
                if (!query.equals(searchText)) {
                    return;
                }
                final ArrayList<SearchModal.SearchDataItems> items = new ArrayList<>();
                // The cast relies on the SDK returning a list of SearchDataItems for this event.
                // When the SDK returns nothing, the empty list from querySdk simply yields no
                // items.
                for (SearchModal.SearchDataItems item : (ArrayList<SearchModal.SearchDataItems>) object) {
                    // Malls (flag 0) are listed with either filter.
                    if (item.getAction_flag() == filterWith || item.getAction_flag() == 0) {
                        // For example, with filterWith 2, items flagged 0 and 2 are kept and an
                        // item flagged 1 is dropped.
                        items.add(item);
                    }
                }
                view.onSearchDataReceived(items);
                // The adapter callback indexes this filtered items list, so a position reported by
                // the adapter must refer to the list just passed to onSearchDataReceived.
                view.setSearchAdapter(new AppCallbacks() {
                    @Override
                    public void itemSelected(String event, int position) {
                        onSearchItemSelected(items.get(position));
                    }
                });
            }
        });
    }

    /**
     * Flag 0 asks the view to switch zone. Flag 2 opens a coupon list using ref_id as the store
     * filter. Any other flag treats ref_id as a coupon id.
     */
    private void onSearchItemSelected(SearchModal.SearchDataItems item) {
        switch (item.getAction_flag()) {
            case 0:
                view.requestForUpdateZone(item);
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putString(Constants.BUNDLE_COUPON_DATA_KEY, "get_coupon_via_store");
                bundle.putString(Constants.BUNDLE_COUPON_VALUE, item.getRef_id());
                view.moveToAnotherFragment(new CouponListFragment(), bundle, CouponListFragment.TAG);
                break;
            default:
                openCoupon(item.getRef_id());
        }
    }

    /**
     * The SDK has no lookup by coupon id, so the coupon is taken from the current zone's list.
     */
    private void openCoupon(final String couponId) {
        querySdk("get_coupon_via_zone", null, new AppCallbacks() {
            @Override
            public void onSdkDataReceived(Object object) {
                // Scans the returned list in order and stops at the first coupon whose id equals
                // couponId.
                for (Coupon_info.Coupon_infoItem item : (ArrayList<Coupon_info.Coupon_infoItem>) object) {
                    if (item.getId().equals(couponId)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.BUNDLE_COUPON_DETAIL, item);
                        view.moveToAnotherFragment(new UnlockedCouponFragment(), bundle, UnlockedCouponFragment.TAG);
                        // Returning here keeps the not-found toast below from showing after a
                        // match.
                        return;
                    }
                }
                // Reached whenever no item matches, including when the SDK gave nothing and
                // querySdk substituted an empty list.
                view.showToast(R.string.toast_coupon_not_in_zone);
            }
        });
    }

    /**
     * Checks input before any network call: the trimmed email must match Patterns.EMAIL_ADDRESS,
     * and the concern must not be null or blank. Each failure hides the progress bar and shows its
     * own toast.
     */
    public void confirmEmailAndConcern(String email, String concern) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            view.showProgressbar(false);
            view.showToast(R.string.toast_invalid_email);
            return;
        }
        if (concern == null || concern.trim().isEmpty()) {
            view.showProgressbar(false);
            view.showToast(R.string.toast_empty_concern);
            return;
        }
        // With literal keys and String values these put calls do not throw; the catch is there
        // only because JSONException is checked.
        JSONObject body = new JSONObject();
        try {
            body.put("email", email.trim());
            body.put("concern", concern.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToServer(Constants.REQ_EVENT_SEND_HELP, Constants.API_SEND_HELP, body, new ServerReply() {
            @Override
            void onSuccess(JSONObject response) {
                view.showToast(R.string.toast_help_sent);
                view.onProcessComplete();
            }

            @Override
            void onFailure(int code) {
                // errorMessage shows the no-internet text for RES_INTERNET_NOT_PRESENT and a
                // generic API error for any other code.
                view.showErrorSnackbar(code, errorMessage(code));
            }
        });
    }

    /**
     * Sets a coupon flag (is_fav, is_used, is_seen) in the SDK; the view gets the Integer status.
     */
    public void updateCouponAction(String action, int value, String couponId) {
        // ThreadClass takes the activity, so nothing is started while the fragment is detached.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        new ThreadClass(activity, action, value, couponId, new DataReceivedCallback() {
            @Override
            public void checkWorkStatusReport(int statusCode) {
                if (fragment.getActivity() != null) {
                    // The status code is boxed to an Integer and sent through onDataReceived, so a
                    // view that also receives lists there must tell the two apart by type.
                    view.onDataReceived((Object) statusCode);
                }
            }

            // Left empty because this action reports only through checkWorkStatusReport.
            @Override
            public void onDataReceived(Object object) {
            }
        }).start();
    }

    /**
     * A null args keeps any coupon from an earlier call, while a non-null bundle without the key
     * clears it. The view is told only when a coupon remains.
     */
    public void checkUnlockedCouponsBundle(Bundle args) {
        if (args != null) {
            coupon = (Coupon_info.Coupon_infoItem) args.getSerializable(Constants.BUNDLE_COUPON_DETAIL);
        }
        if (coupon != null) {
            view.onBundleDataReceived(coupon);
        }
    }

    public void updateRedeemOnServer() {
        if (coupon == null) {
            return;
        }
        // The id is copied before the request so that the reply handler marks the coupon that was
        // actually sent.
        final String couponId = coupon.getId();
        view.showProgressbar(true);
        JSONObject body = new JSONObject();
        try {
            body.put("coupon_id", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToServer(Constants.REQ_EVENT_COUPON_REDEEM, Constants.API_REDEEM_COUPON, body, new ServerReply() {
            @Override
            void onSuccess(JSONObject response) {
                // CommonUtil.isCouponAvailable reads this marker.
                new CommonUtil(fragment.getActivity()).putSharedData(couponId, "yes");
                // After the shared-data marker is written, this also sets is_used to 1 in the SDK
                // on a background thread, keeping both records in step. fragment.getActivity()
                // above cannot be null here, because postToServer calls onSuccess only after
                // checking it.
                markUsed(couponId);
                view.postCouponRedeem();
                view.showToast(R.string.toast_coupon_redeemed);
            }

            @Override
            void onFailure(int code) {
                // Only the offline code has its own message; every other failure code shows the
                // generic redeem-failure toast.
                view.showToast(code == Constants.RES_INTERNET_NOT_PRESENT
                        ? R.string.err_no_internet : R.string.toast_redeem_failure);
            }
        });
    }

    /**
     * The phone must be exactly ten digits after trimming: " 9876543210 " passes, but
     * "+919876543210" or nine digits fail. A failure puts the error on the contest_phone field and
     * the progress bar is never shown. amount is sent as given.
     */
    public void checkContestMobile(String phone, String amount, final String contestId) {
        if (phone == null || !phone.trim().matches("[0-9]{10}")) {
            view.setFieldErr(R.id.contest_phone, R.string.err_invalid_phone);
            return;
        }
        view.showProgressbar(true);
        JSONObject body = new JSONObject();
        try {
            body.put("coupon_id", contestId);
            body.put(Constants.USER_PHONE_NUM, phone.trim());
            body.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses a different event and URL constant from updateRedeemOnServer.
        postToServer(Constants.REDEEM_CONTEST_COUPON, Constants.API_REEDEM_COUPON, body, new ServerReply() {
            @Override
            void onSuccess(JSONObject response) {
                // Marks the contest coupon used in the SDK. Unlike updateRedeemOnServer, it writes
                // no shared-data marker.
                markUsed(contestId);
                view.showToast(R.string.toast_contest_success);
                view.onProcessComplete();
            }

            @Override
            void onFailure(int code) {
                view.showErrorSnackbar(code, errorMessage(code));
            }
        });
    }

    /**
     * "coupon_data" holds the list of coupons just unlocked.
     */
    public void checkRecentArguments(Bundle args) {
        ArrayList<Coupon_info.Coupon_infoItem> list = null;
        if (args != null) {
            list = (ArrayList<Coupon_info.Coupon_infoItem>) args.getSerializable(Constants.BUNDLE_COUPON_DETAIL);
        }
        // A missing bundle or missing key becomes an empty list, so the view always receives a
        // non-null list.
        if (list == null) {
            list = new ArrayList<>();
        }
        view.onDataReceived(list);
        // This only hides the empty-state layout. An empty list leaves that layout as it was
        // rather than showing it.
        if (!list.isEmpty()) {
            view.showHideLayout(R.id.noCouponRel, false);
        }
        // The callback overrides no method, so the adapter gets only what AppCallbacks does by
        // default.
        view.setAdapterWithCallbacks(new AppCallbacks() {
        });
        view.showProgressbar(false);
    }

    /**
     * Stores the category id and image in shared data first, then opens the coupon list with the
     * category event and the same id as its filter.
     */
    public void OnCategoryItemClicked(Category_info.Category_infoItem category) {
        CommonUtil commonUtil = new CommonUtil(fragment.getActivity());
        commonUtil.putSharedData(Constants.SHARED_CATEGORY_ID, category.getCategory_id());
        commonUtil.putSharedData(Constants.SHARED_CATEGORY_IMG, category.getCategory_image());
        Bundle bundle = new Bundle();
        bundle.putString(Constants.BUNDLE_COUPON_DATA_KEY, "get_coupons_via_category");
        bundle.putString(Constants.BUNDLE_COUPON_VALUE, category.getCategory_id());
        view.moveToAnotherFragment(new CouponListFragment(), bundle, CouponListFragment.TAG);
    }

    /**
     * Arguments "data_key" (SDK event) and "data_value" (its filter); without a key the list is
     * empty.
     */
    public void setCouponsByBundleReceived(Bundle args) {
        String event = args != null ? args.getString(Constants.BUNDLE_COUPON_DATA_KEY) : null;
        if (event == null) {
            showCoupons(new ArrayList<Coupon_info.Coupon_infoItem>());
            return;
        }
        // args cannot be null here, because a null args gives a null event, which returns above.
        // The value may still be null and is passed on as the filter.
        querySdk(event, args.getString(Constants.BUNDLE_COUPON_VALUE), new AppCallbacks() {
            @Override
            public void onSdkDataReceived(Object list) {
                showCoupons(list);
            }
        });
    }

    /**
     * The list is cast to ArrayList to decide the empty-state layout: it is shown for an empty
     * list and hidden otherwise. Lists from querySdk are never null.
     */
    private void showCoupons(Object list) {
        view.onDataReceived(list);
        view.showHideLayout(R.id.noCouponRel, ((ArrayList<?>) list).isEmpty());
        view.setAdapterWithCallbacks(new AppCallbacks() {
        });
    }

    /**
     * Positions follow Constants.utilityNameList. Called back at once: GoKhanaStoreFragment
     * replaces these callbacks right after.
     */
    public void setUtilityCallback() {
        view.setAdapterWithCallbacks(new AppCallbacks() {
            @Override
            public void itemSelected(String event, int position) {
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                // The adapter position is mapped through Constants.utilityNameList to a string
                // resource id; an id that matches none of the cases does nothing.
                switch (Constants.utilityNameList[position]) {
                    case R.string.gokhana:
                        view.moveToAnotherFragment(new GoKhanaStoreFragment(), null, GoKhanaStoreFragment.TAG);
                        break;
                    case R.string.utility_stores:
                        view.startActivityFromFragment(new Intent(activity, MallStoresActivity.class));
                        break;
                    case R.string.utility_map:
                        view.moveToAnotherFragment(new MallMapListFragment(), null, MallMapListFragment.TAG);
                        break;
                    case R.string.utility_search:
                        Bundle bundle = new Bundle();
                        // Tells SearchFragment whether it is hosted by MainActivity.
                        bundle.putBoolean(Constants.BUNDLE_MAIN_ACTIVITY, activity instanceof MainActivity);
                        view.moveToAnotherFragment(new SearchFragment(), bundle, SearchFragment.TAG);
                        break;
                }
            }
        });
    }

    /**
     * Runs an SDK query; the result (an empty list when the SDK gives none) reaches
     * receiver.onSdkDataReceived on the UI thread.
     */
    private void querySdk(String event, Object filter, final AppCallbacks receiver) {
        // Returns without ever calling receiver while detached, so a caller gets no callback at
        // all in that case.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        new ThreadClass(activity, event, filter, new DataReceivedCallback() {
            @Override
            public void checkWorkStatusReport(int statusCode) {
            }

            @Override
            public void onDataReceived(Object object) {
                if (fragment.getActivity() != null) {
                    // Swaps a null SDK result for an empty list, so each receiver can cast it and
                    // iterate without a null check.
                    receiver.onSdkDataReceived(object != null ? object : new ArrayList<>());
                }
            }
        }).start();
    }

    private void markUsed(String couponId) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Passes no callback, so nothing here learns whether the flag was set.
            new ThreadClass(activity, "is_used", 1, couponId, null).start();
        }
    }

    private static int errorMessage(int code) {
        return code == Constants.RES_INTERNET_NOT_PRESENT ? R.string.err_no_internet : R.string.api_error;
    }

    /**
     * Lets each caller of postToServer handle only its own outcome; hiding the progress bar and
     * checking the activity are already done by postToServer.
     */
    private abstract static class ServerReply {
        abstract void onSuccess(JSONObject response);

        abstract void onFailure(int code);
    }

    /**
     * POST through ApiRequestClass; failures (402 offline, 403 any error) come through workStatus.
     * The progress bar is hidden on either outcome.
     */
    private void postToServer(String event, String url, JSONObject body, final ServerReply reply) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Both callbacks recheck the activity, because the reply can arrive after the fragment has
        // detached.
        ApiReqModel apiReqModel = new ApiReqModel(event, url, Request.Method.POST, null, body, new AppCallbacks() {
            @Override
            public void onVolleySuccess(JSONObject response) {
                if (fragment.getActivity() != null) {
                    view.showProgressbar(false);
                    reply.onSuccess(response);
                }
            }

            @Override
            public void workStatus(int code) {
                // Logs every failure code before the activity check, so codes that arrive after
                // detaching are still logged.
                Log.i(TAG, "WORK STATUS : " + code);
                if (fragment.getActivity() != null) {
                    view.showProgressbar(false);
                    reply.onFailure(code);
                }
            }
        });
        // Only starts the request; results come back solely through the AppCallbacks above.
        new ApiRequestClass(activity, apiReqModel).loadInBackground();
    }
}
