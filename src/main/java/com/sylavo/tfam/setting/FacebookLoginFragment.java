/*
 * Links a Facebook account to the user's settings. The button reuses the current access token if
 * it has not expired, or else starts a Facebook login asking for public_profile and email. The
 * login result returns through onActivityResult to the CallbackManager, whose registered callback
 * hands the token to linkFacebookAccount. linkFacebookAccount stores the token's user id as the
 * facebook_id setting. On success it sets RESULT_OK, shows a toast and calls onFacebookConnected;
 * a failure shows a network or internal error dialog.
 */
package com.sylavo.tfam.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap;
import com.sylavo.tfam.api.structure.Result;
import app.network.ApiClientProvider;
import app.calendar.ui.LoadingDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.Arrays;

public class FacebookLoginFragment extends Fragment {

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    private Unbinder unbinder;
    /**
     * Created in onCreateView and fed by onActivityResult; it routes the login result to the
     * callback registered with LoginManager.
     */
    private CallbackManager callbackManager;
    private Disposable subscription = Disposable.empty();

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_facebook_connect, container, false);
        unbinder = ButterKnife.bind(this, view);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful login links the account at once, without a second button press.
                linkFacebookAccount(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error only show a toast; no request is sent and subscription is
                // unchanged.
                Toast.makeText(getContext(), R.string.facebook_login_cancel, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getContext(), R.string.facebook_login_error, Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        subscription.dispose();
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(2131362958)
    void onSaveButtonClicked(){
        // Any request still in flight is dropped before a new attempt, so two updates cannot both
        // call back.
        subscription.dispose();
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired leads to a fresh login rather than being sent to the
        // server.
        if(accessToken != null && !accessToken.isExpired()){
            linkFacebookAccount(accessToken);
        }else {
            // Passing this fragment makes the login result arrive in this fragment's
            // onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    private void linkFacebookAccount(final AccessToken token){
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        // Shown for the length of the request; both callbacks dismiss it first.
        loadingDialog.show();
        subscription = ApiClientProvider.getApiService(getContext())
                .updateSetting(SettingUpdateMap.fromString("attributes[facebook_id]", token.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Result>() {
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                // UnknownHostException, raised when the server host cannot be resolved, gets the
                // network message; every other error gets the internal one.
                CommonDialogFragment.newInstance(e instanceof UnknownHostException ? R.string.err_network : R.string.err_internal)
                        .show(getParentFragmentManager(), "errorDialog");
            }

            @Override
            public void onSuccess(Result o) {
                loadingDialog.dismiss();
                // The host activity must implement FacebookStateListener, since the cast below
                // throws ClassCastException otherwise.
                getActivity().setResult(Activity.RESULT_OK);
                Toast.makeText(getActivity(), R.string.success_facebook_connection, Toast.LENGTH_LONG).show();
                ((FacebookStateListener)getActivity()).onFacebookConnected(token.getUserId());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what lets the FacebookCallback registered in onCreateView receive the
        // login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
