/*
 * Serves as the base for SDK fragments that find their layouts and views by resource name instead
 * of generated ids. onCreateView stores the host activity and, unless a subclass opts out, casts
 * it to PelriTecMainActivity. It then inflates the layout named by getLayoutRes and calls initView,
 * setListener and initData in that order. Every name-based helper resolves through
 * PelriTecResourceUtil against the stored activity, so they only work once onCreateView has run.
 */
package com.pelritec.sdk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

public abstract class PelriTecBaseFragment extends Fragment {
    /**
     * Null until onCreateView inflates the layout; findViewByStringRes searches inside it.
     */
    protected View parentView;
    protected FragmentActivity fragmentActivity;
    /**
     * Stays null when fragmentToPelriTecMainActivity returns false; otherwise the host is cast here,
     * which throws ClassCastException if the fragment sits in any other activity.
     */
    protected PelriTecMainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before inflation because the layout lookup and every resource helper below
        // resolve names against this activity.
        fragmentActivity = getActivity();
        if (fragmentToPelriTecMainActivity()) {
            mainActivity = (PelriTecMainActivity) fragmentActivity;
        }
        // The subclass's layout name is trimmed and turned into an id by name; the view is not
        // attached to the container here, because the fragment manager does that itself.
        parentView = inflater.inflate(PelriTecResourceUtil.getLayout(fragmentActivity, getLayoutRes().trim()), container, false);
        // initView runs first so views are found before setListener wires them and initData fills
        // them.
        initView();
        setListener();
        initData();
        return parentView;
    }

    /**
     * Usable only once parentView exists, that is from initView onward; the id name is trimmed
     * before lookup.
     */
    protected final <T extends View> T findViewByStringRes(String id) {
        return parentView.findViewById(PelriTecResourceUtil.getId(fragmentActivity, id.trim()));
    }

    protected abstract String getLayoutRes();

    protected abstract void initView();

    protected void setListener() {

    }

    protected void initData() {

    }

    //fragment 是否直接跳转到ChuXinMainActivity 中
    protected boolean fragmentToPelriTecMainActivity() {
        return true;
    }

    protected <V extends EditText> String getTrimmedEditString(V editText) {
        // Strips surrounding whitespace from the field text, so "  abc " gives "abc".
        return getEditString(editText).trim();
    }

    protected <V extends EditText> String getEditString(V editText) {
        return editText.getText().toString();
    }

    protected int getDrawable(String name) {
        return PelriTecResourceUtil.getDrawable(fragmentActivity, name);
    }

    protected int getId(String name) {
        return PelriTecResourceUtil.getId(fragmentActivity, name);
    }

    protected int getString(String name) {
        return PelriTecResourceUtil.getString(fragmentActivity, name);
    }

    protected int getColor(String name) {
        return PelriTecResourceUtil.getColor(fragmentActivity, name);
    }

    protected int getLayout(String name) {
        return PelriTecResourceUtil.getLayout(fragmentActivity, name);
    }

    protected int getDimen(String name) {
        return PelriTecResourceUtil.getDimen(fragmentActivity, name);
    }

    protected int getStyle(String name) {
        return PelriTecResourceUtil.getStyle(fragmentActivity, name);
    }

    protected int getRaw(String name) {
        return PelriTecResourceUtil.getRaw(fragmentActivity, name);
    }

    protected int getAnim(String name) {
        return PelriTecResourceUtil.getAnim(fragmentActivity, name);
    }

    protected int getArray(String name) {
        return PelriTecResourceUtil.getArray(fragmentActivity, name);
    }

    protected int getMenu(String name) {
        return PelriTecResourceUtil.getMenu(fragmentActivity, name);
    }
}
