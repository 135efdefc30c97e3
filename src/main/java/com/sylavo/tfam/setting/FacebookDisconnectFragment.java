package com.sylavo.tfam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.login.LoginManager;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.network.ApiClient;
import app.calendar.ui.LoadingDialog;

/**
 * Shown only while the account is linked. The server is cleared first; the local Facebook logout
 * and the screen switch follow only on success.
 */
public class FacebookDisconnectFragment extends Fragment {

    private Unbinder unbinder;
    /**
     * Replaced on every save click, so only the most recent request is held here.
     */
    private m.j_2 subscription = m.s.d_2.b();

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
    public void F0() {
        // This runs before unbind and super so the request is handled while the views are still
        // bound.
        subscription.g();
        unbinder.unbind();
        super.F0();
    }

    @OnClick
    void onSaveButtonClicked(){
        final LoadingDialog loadingDialog = new LoadingDialog(D());
        // "0" is the unlinked value that FacebookLoginActivity also checks for.
        subscription = ApiClient.getClient(D())
                .updateSetting(SettingUpdateMap.fromString("attributes[facebook_id]", "0"))
                .Q(m.q.a.d())
                .D(m.k.b.a.b())
                .L(new m.i_2<Result>() {
            @Override
            public void b() {

            }

            @Override
            public void a(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void c(Result o) {
                loadingDialog.dismiss();
                // On error this is skipped, so the local login and the screen stay unchanged.
                disconnectFacebook();
            }
        });
    }

    private void disconnectFacebook(){
        LoginManager.getInstance().q();
        // A host that does not implement FacebookStateListener gets the logout but no screen
        // switch.
        if(w() instanceof FacebookStateListener){
            ((FacebookStateListener)w()).onFacebookDisconnected();
        }
    }
}
