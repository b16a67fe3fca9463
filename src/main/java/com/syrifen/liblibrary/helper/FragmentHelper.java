/*
 * Switches the fragment shown in one container, in one of two modes chosen by setUseTransaction
 * before navigating. With useTransaction set, fragments are cached per class and stay added: the
 * current one is hidden and the target is added or shown. Otherwise each class replaces the
 * container's content and is pushed on the back stack under its class name, and a class already on
 * the stack is reached by popping back to it. currentFragment records the shown fragment and must
 * be a BaseFragment, because every path casts to that type.
 */
package com.syrifen.liblibrary.helper;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHelper {
    private FragmentManager fragmentManager;
    @IdRes
    private int containerId;
    private BaseFragment currentFragment;
    /**
     * Registered classes; registerFragmentClass keeps it free of duplicates and reset empties it.
     */
    private List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    /**
     * One instance per class, shared by createFragment and getFragment, so both return the same
     * object until reset clears the map.
     */
    private Map<Class<? extends Fragment>, Fragment> fragmentCache = new HashMap<>();
    private boolean useTransaction;

    public FragmentHelper(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * 创建一个fragment实例
     */
    private Fragment createFragment(Class<? extends Fragment> fragmentClass, Bundle extrasBundle, boolean useTransaction) {
        // Stays null if newInstance throws (for example, when there is no accessible no-arg
        // constructor), and the caller then gets null.
        Fragment fragment = null;

        if (useTransaction) {
            try {
                // In this mode extrasBundle is ignored here; showFragment applies it later.
                if (fragmentCache.containsKey(fragmentClass))
                    return fragmentCache.get(fragmentClass);
                fragment = fragmentClass.newInstance();
                fragmentCache.put(fragmentClass, fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String simpleName = getFragmentName(fragmentClass);
            // The tag is the class name, the same one addFragment uses, so a fragment that is
            // still in the manager is found again.
            fragment = fragmentManager.findFragmentByTag(simpleName);

            // From here the bundle is never null, so setArguments always installs a bundle and
            // putAll has something to merge.
            if (extrasBundle == null)
                extrasBundle = new Bundle();

            if (fragment != null) {
                // A fragment the manager already holds keeps its argument bundle, and the new
                // extras are merged into it.
                if (fragment.getArguments() != null)
                    fragment.getArguments().putAll(extrasBundle);
                return fragment;
            }

            try {
                if (fragmentCache.containsKey(fragmentClass)) {
                    fragment = fragmentCache.get(fragmentClass);
                    fragment.setArguments(extrasBundle);
                } else {
                    fragment = fragmentClass.newInstance();
                    fragment.setArguments(extrasBundle);
                    fragmentCache.put(fragmentClass, fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fragment;
    }


    private void removeFragment(Fragment fragment) {
        if (fragment == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * 判断fragment是否已加入回退堆栈
     */
    private boolean isInBackStack(Class<? extends Fragment> fragmentClass) {
        // Back-stack entries are named with the class name that addFragment passes to
        // addToBackStack, so the match is done by name.
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        String simpleFragmentName = getFragmentName(fragmentClass);
        for (int i = 0; i < backStackEntryCount; i++) {
            // 找到就return ture
            if (fragmentManager.getBackStackEntryAt(i).getName().equals(simpleFragmentName))
                return true;
        }
        return false;
    }

    /**
     * 添加fragment
     */
    private void addFragment(int parentViewId, String tag, Fragment fragment, @AnimType int animType) {
        // Asking for the fragment that is already current does nothing, which avoids pushing a
        // duplicate back-stack entry.
        if (currentFragment != null) {
            if (fragment == currentFragment) {
                return;
            }
        }

        FragmentTransaction transaction = applyAnim(fragmentManager.beginTransaction(), animType);
        // replace leaves only this fragment in the container, and addToBackStack with the tag lets
        // a later popBackStack(name, 0) return to it.
        transaction.replace(parentViewId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * 显示fragment
     */
    private FragmentTransaction showFragment(Fragment toShowFragment, Bundle extrasBundle) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment that is not yet added is tagged with its hashCode; an added one is only
        // shown, with the current one hidden.
        if (!toShowFragment.isAdded()) {// 有的被加入缓存的fragment此时还没add
            if (currentFragment != null)
                transaction.hide(currentFragment);
            transaction.add(containerId, toShowFragment, String.valueOf(toShowFragment.hashCode()));
        } else {
            transaction
                    .hide(currentFragment)
                    .show(toShowFragment);
        }

        // Arguments are set while the transaction is still uncommitted; the caller commits it.
        if (extrasBundle != null) {
            toShowFragment.setArguments(extrasBundle);
        }

        currentFragment = (BaseFragment) toShowFragment;
        return transaction;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 注册新的fragment，
     */
    public void registerFragmentClass(Class<? extends Fragment> fragmentClass) {
        if (fragmentClasses.contains(fragmentClass))
            return;
        fragmentClasses.add(fragmentClass);
    }


    /**
     * 根据类获取实例
     */
    public <T extends Fragment> T getFragment(Class<T> fragmentClass) {
        if (fragmentCache.containsKey(fragmentClass)) {
            return (T) fragmentCache.get(fragmentClass);
        } else {
            try {
                Fragment fragment = fragmentClass.newInstance();
                fragmentCache.put(fragmentClass, fragment);
                return (T) fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public void reset() {
        try {
            // Inclusive pop with a null name clears the whole back stack; the finally block resets
            // local state even if popping throws.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
        } finally {
            fragmentClasses.clear();
            fragmentCache.clear();
            currentFragment = null;
        }
    }

    public void onDestroy() {
    }

    /**
     * Marks the given instance as current without storing it in the cache; without transaction
     * mode it only records it.
     */
    public void attachFragment(Fragment fragment, Bundle extrasBundle) {
        if (fragment == null) return;
        if (extrasBundle != null) {
            fragment.setArguments(extrasBundle);
        }
        if (useTransaction) {
            FragmentTransaction transaction = showFragment(fragment, extrasBundle);
            transaction.commit();
        }
        currentFragment = (BaseFragment) fragment;
    }

    public void switchFragment(Class<? extends Fragment> fragmentClass, Bundle extrasBundle, @AnimType int animType) {
        // Navigating to the class that is already current does nothing.
        if (currentFragment != null) {
            if (fragmentClass == currentFragment.getClass()) return;
        }

        Fragment fragment = createFragment(fragmentClass, extrasBundle, useTransaction);
        if (useTransaction) {
            FragmentTransaction transaction = showFragment(fragment, extrasBundle);
            transaction.commit();
        } else {
            boolean added = fragment.isAdded();
            boolean isInHistoryStack = isInBackStack(fragmentClass);
            String fragmentName = getFragmentName(fragmentClass);
            // Example: navigate to A, then B, then A. A was pushed first and is no longer added
            // once B replaced it, so the third call pops back to A's entry, drops B's entry and
            // keeps A's. A fragment that is still added only becomes current.
            if (!added) {
                if (isInHistoryStack) {
                    LogUtils.debug("popbackstack " + fragmentClass);
                    fragmentManager.popBackStack(fragmentName, 0);
                } else {
                    LogUtils.debug("new fragment " + fragmentClass);
                    addFragment(containerId, fragmentName, fragment, animType);
                }
            }
        }
        currentFragment = (BaseFragment) fragment;
    }

    private String getFragmentName(Class<? extends Fragment> fragmentClass) {
        if (fragmentClass == null) return null;
        return fragmentClass.getName();
    }

    // anim
    private FragmentTransaction applyAnim(FragmentTransaction fragmentTransaction, @AnimType int animType) {
        return fragmentTransaction;
    }

    // 是否使用transaction
    public void setUseTransaction(boolean useTransaction) {
        this.useTransaction = useTransaction;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void navigate(Class<? extends Fragment> fragmentClass) {
        navigate(fragmentClass, (Bundle) null);
    }

    public void navigate(Class<? extends Fragment> fragmentClass, @AnimType int animType) {
        switchFragment(fragmentClass, null, animType);
    }

    public void navigate(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // Calls without an explicit anim type use ANIM_TYPE_5.
        switchFragment(fragmentClass, bundle, AnimType.ANIM_TYPE_5);
    }

    /**
     * Source-retained int constants, so the annotation exists only while compiling and the values
     * are passed as plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
        int ANIM_TYPE_1 = 1;
        int ANIM_TYPE_2 = 2;
        int ANIM_TYPE_3 = 3;
        int ANIM_TYPE_4 = 4;
        int ANIM_TYPE_5 = 5;
        int ANIM_TYPE_6 = 6;
        int ANIM_TYPE_7 = 7;
    }
}
