/*
 * Lets the user choose preferred categories in a two-column grid, then sends the choice to the
 * server and keeps a local copy. onStart reads the saved names from shared data under "user_pref"
 * into prefrenceList and asks the presenter for categories. onDataReceived builds the adapter from
 * those categories, and the adapter's add and remove callbacks edit that same list by category
 * name. The all card fills or empties the list and reloads the categories so the grid is redrawn.
 * Show offers posts {"preference_list": [...]}; on success it stores the same JSON and asks the
 * host to pop this fragment.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.UserPreferenceListAdapter;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferencesFragment extends BaseFragment {

    private Context context;
    private ConfigureToolbar configureToolbar;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    public static final String TAG = "UserPreferencesFragment";
    @BindView(R.id.title_1)
    TextView title_1;
    @BindView(R.id.title_2)
    TextView title_2;
    @BindView(R.id.pref_all_card)
    CardView allCard;
    @BindView(R.id.preference_list)
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    @BindView(R.id.show_offers)
    TextView showOffer;
    private BaseFragmentPresenter baseFragmentPresenter;
    private Unbinder unbinder;
    /**
     * Holds the categories from the last presenter result. Adapter positions index into this list,
     * so it must match the list the current adapter was built with.
     */
    private ArrayList<Category_info.Category_infoItem> categoryList;
    private UserPreferenceListAdapter preferenceListAdapter;
    private ApiRequestClass apiRequestClass;
    /**
     * Holds the selected category names. It is created in onStart and set to null in onStop, so it
     * exists only while the fragment is started. Toggles that are not sent are lost, because the
     * next onStart rebuilds it from saved data.
     */
    private ArrayList<String> prefrenceList;
    private CommonUtil commonUtil;
    /**
     * Holds the saved preferences read in onStart. updatePrefrenceOnServer replaces it with the
     * body being sent, and the success handler stores that body.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Records whether every category is selected and drives the all card toggle. onDataReceived
     * can set it to true but never back to false.
     */
    private boolean isAllSet = false;
    @BindView(R.id.noCouponRel)
    LinearLayout noCouponRel;
    @BindView(R.id.linear_pref_parent)
    LinearLayout linearPrefParent;
    @BindView(R.id.pref_progress)
    ProgressBar prefProgress;

    @Override
    public void onAttach(Context context) {
        // The context is kept before super.onAttach runs because onCreate passes it to CommonUtil.
        this.context = context;
        super.onAttach(context);
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        else {
            // Throws if the host lacks the callback, so later calls to fragmentsToActivityCallback
            // can skip the null check while the fragment is attached.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        fragmentsToActivityCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach always runs before onCreate, so context is already set here.
        commonUtil = new CommonUtil(context);
        configureToolbar = new ConfigureToolbar
                ("Preference", true, "#1b9fc6", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonUtil = null;
        layoutManager = null;
        configureToolbar = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_preferences, container, false);
        unbinder = ButterKnife.bind(this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        // The host applies the toolbar settings built in onCreate each time the view is created.
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        // Two columns, vertical, not reversed; a new one for each view, as onDestroyView drops it.
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        showOffer.setTypeface(AppController.getInstance().fontBold());
        recyclerView.setNestedScrollingEnabled(false);
        title_1.setTypeface(AppController.getInstance().fontRaleSemiBold());
        title_2.setTypeface(AppController.getInstance().fontRaleSemiBold());
        showOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast and sends nothing. The connectivity check runs
                // before the request so that offline taps get a message instead of a failed call.
                if (prefrenceList.size() > 0) {
                    if (CommonUtil.isInternetConnectivityAvailable(context)) {
                        updatePrefrenceOnServer();
                    } else
                        Toast.makeText(context, "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, "Please select atleast 1 category!", Toast.LENGTH_SHORT).show();
            }
        });
        allCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all replaces the list with every category name; deselecting empties
                // it. Both branches reload categories so the adapter is rebuilt with the new
                // selection.
                if (!isAllSet) {
                    isAllSet = true;
                    prefrenceList.clear();
                    // If no categories have loaded yet, the list stays empty while isAllSet still
                    // becomes true. With five loaded categories, the list gets those five names in
                    // grid order.
                    if (categoryList != null && categoryList.size() > 0) {
                        for (int i = 0; i < categoryList.size(); i++) {
                            prefrenceList.add(categoryList.get(i).getCategory_name());
                        }
                    }
                    baseFragmentPresenter.loadSDKData("get_category", null);
                } else {
                    isAllSet = false;
                    prefrenceList.clear();
                    baseFragmentPresenter.loadSDKData("get_category", null);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        jsonArray = null;
        layoutManager = null;
        baseFragmentPresenter = null;
        preferenceListAdapter = null;
        // unbind sets every bound view field to null, so no view field may be used after this
        // point.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav", null);
        // The reply arrives through onDataReceived, which compares sizes against prefrenceList and
        // hands it to the adapter.
        baseFragmentPresenter.loadSDKData("get_category", null);
        prefrenceList = new ArrayList<>();
        try {
            jsonObject = new JSONObject();
            String jsonString = commonUtil.getSharedData("user_pref");
            // The saved form is {"preference_list":["name",...]}. If the key is missing, the
            // JSONException goes to the outer catch and the list stays empty.
            if (jsonString != null) {
                jsonObject = new JSONObject(jsonString);
                Log.i(TAG, "JSON OBJECT REC 1 : " + jsonObject.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("preference_list");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The per-item catch skips a bad element and keeps reading the rest.
                        try {
                            String catName = jsonArray.getString(i);
                            prefrenceList.add(catName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // With nothing saved, jsonObject starts as {"preference_list":[]} and the
                // selection is empty.
                jsonObject.put("preference_list", new JSONArray());
            }
        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav", null);
        // Cancels every request in the shared Volley queue that is tagged "Appcontroller".
        AppController.getRequestQueue().cancelAll("Appcontroller");
        jsonObject = null;
        prefrenceList = null;
    }

    @Override
    public void onDataReceived(Object object) {
        // The presenter result is cast without a check and is expected to be a list of
        // Category_info items.
        categoryList = (ArrayList<Category_info.Category_infoItem>) object;
        Log.i(TAG, "CHECK CATEGORY LIST : " + categoryList.size());
        // Only the counts are compared, not the names. For example, four categories and four saved
        // names mark all as selected.
        if (categoryList.size() == prefrenceList.size()) {
            isAllSet = true;
        }
        if (categoryList.size() > 0) {
            linearPrefParent.setVisibility(View.VISIBLE);
            // The adapter receives the same prefrenceList object, so what it shows as selected and
            // what gets sent are the same list.
            preferenceListAdapter = new UserPreferenceListAdapter(context, categoryList, prefrenceList, new AppCallbacks() {
                @Override
                public void itemSelected(String event, int position) {
                    String categoryName = categoryList.get(position).getCategory_name();
                    switch (event) {
                        case "add_preference":
                            // Appends the name without checking whether it is already in the list.
                            prefrenceList.add(categoryName);
                            break;
                        case "remove_preference":
                            // remove(Object) drops only the first equal name, and does nothing if
                            // the name is absent.
                            prefrenceList.remove(categoryName);
                            break;
                        default:
                            break;
                    }
                }
            });
            recyclerView.setAdapter(preferenceListAdapter);
        } else
            noCouponRel.setVisibility(View.VISIBLE);
    }

    private void updatePrefrenceOnServer() {
        // The button stays hidden and the progress bar stays shown until a callback below swaps
        // them back.
        showOffer.setVisibility(View.GONE);
        prefProgress.setVisibility(View.VISIBLE);
        // Copies the names in list order. For example, ["Food","Travel"] becomes the body
        // {"preference_list":["Food","Travel"]}.
        jsonArray = new JSONArray(prefrenceList);
        try {
            jsonObject = new JSONObject();
            jsonObject.put("preference_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiReqModel apiReqModel = new ApiReqModel
                (
                        "update_pref",
                        Constants.API_UPDATE_PREFERENCE,
                        Request.Method.POST,
                        null, jsonObject,
                        new AppCallbacks() {
                            @Override
                            public void workStatus(int RES_CODE) {
                                // Whatever the code, this shows the no-internet message and brings
                                // the button back.
                                showErrorSnackbar(Constants.ERR_NO_INTERNET, R.string.err_no_internet);
                                showOffer.setVisibility(View.VISIBLE);
                                prefProgress.setVisibility(View.GONE);
                                clearApiObject();
                            }

                            @Override
                            public void onVolleySuccess(JSONObject response) {
                                // The request object is released before the UI work, so an
                                // exception in the try block cannot keep it alive.
                                clearApiObject();
                                try {
                                    showOffer.setVisibility(View.VISIBLE);
                                    prefProgress.setVisibility(View.GONE);
                                    // Stores the body that was just sent, so the next onStart
                                    // restores this selection.
                                    commonUtil.putSharedData("user_pref", jsonObject.toString());
                                    fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", "UserPreferencesFragment");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onVolleyError(VolleyError error) {
                                // Shows the API error toast and releases the request object.
                                showErrorSnackbar(Constants.RES_NETWORK_API_ERROR, R.string.api_error);
                                clearApiObject();
                            }
                        });
        apiRequestClass = new ApiRequestClass(context, apiReqModel);
        apiRequestClass.loadInBackground();
    }

    @Override
    public void showErrorSnackbar(int errCode, int stringId) {
        Toast.makeText(context, getResources().getString(stringId), Toast.LENGTH_SHORT).show();
    }

    private void clearApiObject() {
        // The null guard makes repeated calls harmless. Each callback above calls this once.
        if (apiRequestClass != null) {
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
    }
}
