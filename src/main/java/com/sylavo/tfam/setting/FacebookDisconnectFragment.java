/*
 * Shows a screen whose one button unlinks the Facebook account from the user's settings. A click
 * sends a setting update that stores "0" as the facebook id. If the server accepts it, the
 * fragment logs out of the Facebook SDK and tells the host activity through FacebookStateListener.
 * ButterKnife binds the click in onCreateView. onDestroyView releases that binding and disposes
 * the pending request, so its callbacks no longer reach a fragment without a view.
 */
package com.sylavo.tfam.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.login.LoginManager;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap;
import com.sylavo.tfam.api.structure.Result;
import app.network.ApiClientProvider;
import app.calendar.ui.LoadingDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FacebookDisconnectFragment extends Fragment {

    private Unbinder unbinder;
    /**
     * Starts as a no-op Disposable so onDestroyView can dispose it even when no request was ever
     * made; each click replaces it, so only the latest request is held here.
     */
    private Disposable subscription = Disposable.empty();

    public static FacebookDisconnectFragment newInstance() {
        return new FacebookDisconnectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_facebook_disconnect, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposed before unbinding so a late onSuccess or onError does not run after the view is
        // gone.
        subscription.dispose();
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(2131362252)
    void onSaveButtonClicked(){
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        // Sends "0", the value FacebookLoginActivity treats as not linked; the request runs on the
        // io scheduler and its result is delivered on the main thread.
        subscription = ApiClientProvider.getApiService(getContext())
                .updateSetting(SettingUpdateMap.fromString("attributes[facebook_id]", "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Result>() {
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("FacebookDisconnect", "Setting update failed", e);
                Toast.makeText(getContext(), R.string.err_internal, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Result o) {
                loadingDialog.dismiss();
                // The SDK logout happens only after the server accepted the change; on error the
                // Facebook session is left as it was.
                disconnectFacebook();
            }
        });
    }

    private void disconnectFacebook(){
        LoginManager.getInstance().logOut();
        // The activity is told only if it implements FacebookStateListener; otherwise the logout
        // happens without switching screens.
        if(getActivity() instanceof FacebookStateListener){
            ((FacebookStateListener)getActivity()).onFacebookDisconnected();
        }
    }
}
