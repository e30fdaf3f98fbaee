package b.h.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its obfuscated name. It hands on to the
 * framework's android.app.Fragment; the short names call the framework's own members, and the
 * framework's callbacks call the short names that subclasses override.
 */
public class g extends Fragment {

    public final Activity d() {
        return getActivity();
    }

    public final Context j() {
        return getContext();
    }

    public final Resources t() {
        return getResources();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public final n o() {
        return new n(getFragmentManager());
    }

    public void c(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void G() {
    }

    public void K() {
    }

    public void L() {
    }

    public void N() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        G();
    }

    @Override
    public void onPause() {
        super.onPause();
        K();
    }

    @Override
    public void onResume() {
        super.onResume();
        L();
    }

    @Override
    public void onStop() {
        super.onStop();
        N();
    }
}
