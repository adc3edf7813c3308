/*
 * Search screen where the user types a query and toggles between a coupon filter and a store
 * filter; each text change or filter switch sends the box text and filterWith to
 * BaseFragmentPresenter.querySearchString. Results come back through onSearchDataReceived, which
 * stores them, and setSearchAdapter then shows the list or the description panel. The host
 * activity is driven by string commands through FragmentsToActivityCallback: toolbar setup when
 * the view is created, hiding the sheet and bottom navigation while started, navigation, and
 * popping this screen. Enter-key handling spans onTextChanged and afterTextChanged through the
 * seachDone flag and LastStringSearch.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.SearchListAdapter;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    @BindView(R.id.txt_search)
    TextView txt_search;
    @BindView(R.id.manual_search)
    EditText search_box;
    @BindView(R.id.mall_list)
    RecyclerView search_list;
    @BindView(R.id.mall_parent)
    LinearLayout mall_parent;
    @BindView(R.id.selection_back)
    ImageView selection_back;
    @BindView(R.id.desc_relative)
    RelativeLayout desc_relative;
    private RadioGroup radioGroup;
    private NavigateFragment navigateFragment;
    private int color_1, color_2;
    private Context context;
    private ConfigureToolbar configureToolbar;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private LinearLayoutManager layoutManager;
    private InputMethodManager inputManager;
    /**
     * 1 selects the coupon filter and 2 the store filter; it starts at 2, which matches the store
     * branch of the radio listener.
     */
    private int filterWith = 2;
    private RadioButton coupon_radio_btn,store_radio_btn;
      /**
       * Set when Enter is typed so that afterTextChanged replaces the box text and the change
       * caused by that replacement is not queried.
       */
      private boolean seachDone=false;
      /**
       * The text as it was when Enter was typed, with every line break removed; afterTextChanged
       * writes it back into the box.
       */
      private String LastStringSearch;
    private boolean isFromMainActivity;
    private BaseFragmentPresenter baseFragmentPresenter;
    private ArrayList<SearchModal.SearchDataItems> searchItemList;

    public static final String TAG = "SearchFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        this.fragmentsToActivityCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, or the flag is absent, isFromMainActivity stays false and
        // the black toolbar text is used.
        if (getArguments() != null) {
            isFromMainActivity = getArguments().getBoolean("is_from_main_activity");
        }
        if (isFromMainActivity)
            configureToolbar = new ConfigureToolbar("Search store...", true, "#FFFFFF", false);
        else
            configureToolbar = new ConfigureToolbar("Search store...", true, "#000000", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rebuilt in onCreate, which runs again before a new view is created.
        configureToolbar = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        search_list.setLayoutManager(layoutManager);
        // Sent on every view creation, using the toolbar settings chosen in onCreate.
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        txt_search.setTypeface(AppController.getInstance().fontLight());

        // Kept for hiding the keyboard on Enter and before navigating away.
        inputManager =
                (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        radioGroup = view.findViewById(R.id.toggle);
        coupon_radio_btn = view.findViewById(R.id.coupon_radio_btn);
        store_radio_btn = view.findViewById(R.id.store_radio_btn);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                System.out.println(checkedId);
                String Text = search_box.getText().toString();
                // Any checked id other than the coupon button falls into the store branch.
                if (checkedId == coupon_radio_btn.getId()) {
                    filterWith = 1;
                    System.out.println("Switch To Coupons");
                    coupon_radio_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.back_search_coupon));
                    store_radio_btn.setBackground(null);
                    coupon_radio_btn.setTextColor(ContextCompat.getColor(context, R.color.white));
                    store_radio_btn.setTextColor(ContextCompat.getColor(context, R.color.blue_background));
                } else {
                    filterWith = 2;
                    System.out.println("Switch To Stores");
                    coupon_radio_btn.setBackground(null);
                    store_radio_btn.setBackground(ContextCompat.getDrawable(context,R.drawable.back_search_store));
                    store_radio_btn.setTextColor(ContextCompat.getColor(context,R.color.white));
                    coupon_radio_btn.setTextColor(ContextCompat.getColor(context,R.color.blue_background));

                }
                // Switching filters queries the text in the box with the new filter.
                baseFragmentPresenter.querySearchString(Text,filterWith);

            }
        });
        search_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 Log.i(TAG,"CHECK SEARCH DONE : "+seachDone);
                  String Text= s.toString();
                // Trace for typing "shoe" then Enter: the text "shoe\n" arrives with seachDone
                // false, the keyboard is hidden, seachDone becomes true and LastStringSearch
                // becomes "shoe". afterTextChanged then calls setText("shoe"), which calls
                // onTextChanged again; that call takes the else branch, resets seachDone to false
                // and sends no query, so the nested afterTextChanged does not set the text again.
                if(!seachDone &&  Text.length()>0) {

                    String LastKey = "";
                    try {
                        LastKey = Text.substring(Text.length() - 1, Text.length());
                        // Enter key: hide the keyboard and keep the text without the line break
                        if (LastKey.equals("\n")) {
                            System.out.println("Do As Needful");

                            if (getActivity().getCurrentFocus() != null)
                                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            seachDone = true;
                            LastStringSearch = Text.replaceAll("\n", "");
                        }
                        // Only one trailing space is dropped, and only from the query: "shoe " is
                        // queried as "shoe" while the box keeps the space.
                        if (LastKey.equals(" ")) {
                            Text = Text.substring(0, Text.length() - 1);
                        }
                        System.out.println(LastKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The text variable can be empty here after trimming: a lone " " becomes ""
                    // and is still passed to the presenter.
                    if(s.length()>=1) {
                        baseFragmentPresenter.querySearchString(Text,filterWith);
                    }
                }
                else
                    seachDone=false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing the text back triggers this watcher again, and the nested call clears
                // seachDone, which ends the cycle.
                if(seachDone)
                {
                    search_box.setText(LastStringSearch);
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layoutManager = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav", null);
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
    }

    @OnClick({R.id.selection_back, R.id.manual_search, R.id.mall_parent})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.mall_parent:
                break;
            case R.id.selection_back:
                break;
            case R.id.manual_search:
                break;
        }

    }

    @Override
    public void onSearchDataReceived(ArrayList<SearchModal.SearchDataItems> searchItemList) {
        super.onSearchDataReceived(searchItemList);
        // Stored only; the list is shown when setSearchAdapter runs afterwards.
        this.searchItemList = searchItemList;
        Log.i(TAG, "SEARCH ITEMS RECEIVED : " + searchItemList.size());
    }

    @Override
    public void setSearchAdapter(AppCallbacks appCallbacks) {

        // Null or empty results hide the previous list and show the description panel again.
        if (searchItemList != null && searchItemList.size() > 0) {
            search_list.setVisibility(View.VISIBLE);
            desc_relative.setVisibility(View.GONE);
            // A new adapter is built for each result set rather than updating the old one.
            SearchListAdapter listAdapter = new SearchListAdapter(getContext(), searchItemList, appCallbacks);
            search_list.setAdapter(listAdapter);
        } else {
            search_list.setVisibility(View.GONE);
            desc_relative.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String TAG) {
        // Skipped when detached. The keyboard, if a view has focus, is hidden before the host
        // navigates away.
        if (getActivity() != null) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            // "normal" is passed through to NavigateFragment as given; the host performs the
            // actual fragment transaction.
            navigateFragment = new NavigateFragment(fragment, TAG, bundle, "normal");
            fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment", navigateFragment);
        }
    }

    @Override
    public void requestForUpdateZone(Object object) {

        // The result goes to the host before this screen is popped, so the host has it when the
        // previous screen comes back.
        fragmentsToActivityCallback.onDataObjectReceived("search_result_callback", object);
        moveToPreviousScreen();

    }

    private void moveToPreviousScreen() {
        // Pops using this class's TAG, so the host needs to have added the fragment under that
        // same tag.
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", SearchFragment.TAG);
    }

}
