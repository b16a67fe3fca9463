package com.syrifen.liblibrary.ui.fmt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syrifen.liblibrary.anotate.AnotateHelper;

/**
 * Base of the app's fragments. The view comes from BindLayout; once it exists, initView,
 * initClick and initData run in that order, again each time the view is re-created.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * The host, set in onAttach.
     */
    protected Context mContext;

    /**
     * The host is kept from attach onward, so subclasses can use mContext before their view
     * exists.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 0 means the class has no BindLayout. The Fragment default then makes no view here, so
        // onViewCreated and the init hooks never run.
        int layoutRes = AnotateHelper.getLayoutRes(getClass());
        if (layoutRes == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found first, then listeners are set on them, then data fills them.
        initView();
        initClick();
        initData();
    }

    protected void initView() {
    }

    protected void initClick() {
    }

    protected void initData() {
    }

    /**
     * Looks the id up in this fragment's view; null before the view exists or when absent.
     */
    public View findViewById(@IdRes int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /**
     * Sends the view's clicks to onClick. A null view is ignored.
     */
    public void setOnClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    public void setOnClickListener(@IdRes int id) {
        // An id that is absent, or asked for before the view exists, registers nothing.
        setOnClickListener(findViewById(id));
    }

    @Override
    public void onClick(View v) {
    }
}
