/*
 * Creates a family through EntranceRepository, turns the outcome into an integer code, and
 * broadcasts that code locally under actionFamilyCreate with the extra
 * "family_create_result_code". The outcome becomes 5 when the Result reports isResult(), 1 for an
 * UnknownHostException, and 2 for any other result or error. Only code 5 resets and reloads
 * SwitchFeatureManager. The session restore and the ComponentLocator call then run for every code,
 * and the broadcast is sent last, after them. IntentService runs onHandleIntent on its worker
 * thread, so this work stays off the main thread.
 */
package com.sylavo.tfam.entrance.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.db.LocalSessionStore;
import com.sylavo.tfam.entrance.EntranceRepository;
import com.sylavo.tfam.feature.ComponentLocator;
import com.sylavo.tfam.feature.SwitchFeatureManager;

import java.net.UnknownHostException;

import rx.b.e;

public class FamilyCreateService extends IntentService {
    /**
     * The intent only names this service explicitly. onHandleIntent never reads the incoming
     * intent, so callers need no action or extras.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, FamilyCreateService.class);
    }

    /**
     * The action is built from the class name, so it cannot clash with other actions. Receivers
     * must register a filter for this exact string to get the result code.
     */
    public static final String actionFamilyCreate = FamilyCreateService.class.getName() + ".action.FAMILY_CREATE";

    public FamilyCreateService() {
        super("FamilyCreateService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Intent broadcastIntent = new Intent(actionFamilyCreate);
        // The chain's final Integer is stored here. For example, a successful Result with
        // isResult() true gives 5, then the feature reload runs, and 5 is broadcast.
        Integer result = EntranceRepository.from(getApplicationContext())
                .createFamily()
                .d(new e<Result, Integer>() {
                    @Override
                    public Integer a(Result result) {
                        // A Result that does not report isResult() falls through to 2, the same
                        // code as a generic error.
                        if(result.isResult()) {
                            return 5;
                        }

                        return 2;
                    }
                })
                .e(new e<Throwable, Integer>() {
                    @Override
                    public Integer a(Throwable throwable) {
                        throwable.printStackTrace();
                        // The stack trace is printed for every error. Only a host-lookup failure
                        // is given its own code, 1.
                        if(throwable instanceof UnknownHostException) {
                            return 1;
                        }

                        return 2;
                    }
                })
                .d(new e<Integer, Integer>() {
                    @Override
                    public Integer a(Integer result) {
                        // The feature manager is reset before load is called, and only for code 5.
                        // The code is returned unchanged, so the broadcast value matches the
                        // earlier step.
                        if(result == 5) {
                            SwitchFeatureManager.getInstance().reset();
                            SwitchFeatureManager.getInstance().load(FamilyCreateService.this)
                                    .h()
                                    .b();

                        }

                        return result;
                    }
                })
                .h()
                .b();

        // These run whatever the code, and before sendBroadcast. Receivers are therefore notified
        // only after the session restore and the ComponentLocator call.
        LocalSessionStore.instance.restore(this);
        ComponentLocator.from(this).h().b();

        // Receivers read the code back with this exact key.
        broadcastIntent.putExtra("family_create_result_code", result);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
    }
}
