/*
 * Stand-in for RxPermissions (a library that no registry serves): asks for runtime permissions
 * through a headless fragment added to the activity and emits one Permission per name, in the
 * order asked, once the user has answered.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * requestEach does its work only on subscription: granted names answer at once, the rest get
 * subjects kept by name in one retained fragment, and a name still pending reuses its subject
 * instead of asking again.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> unrequested = new ArrayList<>();
            RequestFragment fragment = null;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = requestFragment();
                }
                PublishSubject<Permission> subject = fragment.subjects.get(permission);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.subjects.put(permission, subject);
                    unrequested.add(permission);
                }
                answers.add(subject);
            }
            if (!unrequested.isEmpty()) {
                fragment.requestPermissions(unrequested.toArray(new String[0]), RequestFragment.REQUEST_CODE);
            }
            return Observable.merge(answers);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the answer of the system dialog; has no view. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 42;

        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        /**
         * Each subject is removed once answered, so a later request for that name asks the system
         * anew.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
