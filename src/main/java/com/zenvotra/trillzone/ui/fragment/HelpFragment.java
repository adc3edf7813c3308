/*
 * Lets the user send a help message along with a contact email. onCreateView binds the views and
 * sets fonts. It then logs a "help_required" action with the stored access token and email, asks
 * the host to retitle the toolbar "Help", and prefills the email field. Tapping send shows the
 * progress bar and hands the email and message to the presenter. showToast, showProgressbar,
 * showErrorSnackbar and onProcessComplete are the hooks for the outcome. commonUtil is made in
 * onCreate, so it exists before onCreateView reads shared data.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

public class HelpFragment extends BaseFragment {

    public static final String TAG = "HelpFragment";

    @BindView(R.id.help_send)
    Button send;
    @BindView(R.id.help_email)
    EditText email;
    @BindView(R.id.help_concern)
    EditText concern;
    @BindView(R.id.help_progress)
    ProgressBar progressBar;
    @BindView(R.id.help_parent)
    RelativeLayout helpParent;

    private Bundle bundle;
    private ConfigureToolbar configureToolbar;
    private BaseFragmentPresenter baseFragmentPresenter;
    /**
     * These hold the last values read from the form. userEmail first holds the stored email used
     * for the prefill.
     */
    private String concernMessage, userEmail;

    private CommonUtil commonUtil;

    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentsToActivityCallback){
            fragmentsToActivityCallback = (FragmentsToActivityCallback)context;
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        context = null;
        fragmentsToActivityCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set in onAttach, which runs before onCreate, so CommonUtil gets the attached
        // context.
        commonUtil = new CommonUtil(context);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        commonUtil = null;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        AppController appController = AppController.getInstance();
        email.setTypeface(appController.fontBold());
        concern.setTypeface(appController.fontLight());

        bundle = new Bundle();
        // The key user_id carries the stored access_token value, not a separate id.
        bundle.putString("user_id",commonUtil.getSharedData("access_token"));
        bundle.putString("user_email",commonUtil.getSharedData("email"));
        CommonUtil.uploadUserActionOnFirebase("help_required", bundle);

        configureToolbar = new ConfigureToolbar("Help", true, "#ffffff", false);
        // This relies on the host implementing FragmentsToActivityCallback, since otherwise
        // fragmentsToActivityCallback is still null here.
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);

        userEmail = commonUtil.getSharedData("email");
        // The field is prefilled only when a stored email exists and contains '@'. For null, an
        // empty string or a value without '@', the field keeps its text from the layout.
        if (userEmail != null && userEmail.contains("@")){
            email.setText(userEmail);
        }

        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        bundle = null;
        configureToolbar = null;
        baseFragmentPresenter = null;
    }

    @OnClick(R.id.help_send)
    public void onSendButtonClicked(View view){
        // The bar is shown before the presenter checks the input. showProgressbar hides it again
        // when called with false.
        progressBar.setVisibility(View.VISIBLE);

        userEmail = email.getText().toString();
        concernMessage = concern.getText().toString();
        baseFragmentPresenter.confirmEmailAndConcern(userEmail, concernMessage);
    }

    @Override
    public void showToast(int errCode){
        // errCode is a string resource id, resolved with getString.
        Toast.makeText(getContext(), getString(errCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressbar(boolean shallShow){
        if (shallShow){
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorSnackbar(int errCode, int stringID){
        // Shows the stringID text as a short toast rather than a snackbar.
        Toast.makeText(context, getString(stringID),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProcessComplete(){
        // Only the message is cleared, so the email stays filled in for another request.
        concern.setText("");
    }
}
