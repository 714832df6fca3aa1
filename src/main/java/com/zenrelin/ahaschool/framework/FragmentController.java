/*
 * Static helpers that run fragment transactions on a given FragmentManager: replace, add with
 * hide, show, hide, remove and dialog display, with the container defaulting to
 * android.R.id.content when none is passed. Fragments added or replaced here are tagged with their
 * fully qualified class name. showFragment pushes a back-stack entry under that same name, and
 * onBackPressed and removeFragment use that name to find and undo the fragment. Every commit
 * allows state loss, and several helpers flush pending transactions so the change is visible once
 * the call returns.
 */
package com.zenrelin.ahaschool.framework;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.base.BaseFragment;

public class FragmentController {
    public static void initFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Uses the activity's root content view as the container.
        initFragment(fragmentManager, fragment, android.R.id.content);
    }

    public static void initFragment(FragmentManager fragmentManager, Fragment fragment, Integer resourceId) {
        // Does nothing when the manager is null or destroyed; the fragment must be non-null
        // because its class is read before any check on it.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            String fragmentTag = fragment.getClass().getName();
            // replace runs first as an argument, so VdsAgent receives the transaction with the
            // replace already recorded; since the tag is the class name, two instances of one
            // class share a tag.
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, resourceId, fragment, fragmentTag,
                    fragmentTransaction.replace(resourceId, fragment, fragmentTag));
            // Unlike commit, this does not throw once the host has saved its state; the change may
            // then be missing after a restore.
            fragmentTransaction.commitAllowingStateLoss();
            // Runs the commit now rather than on a later main-loop pass, so lookups by id or tag
            // see the new fragment as soon as this returns.
            fragmentManager.executePendingTransactions();
        }
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment) {
        addFragment(fragmentManager, fragment, android.R.id.content);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, Integer resourceId) {
        // Keeps the current fragment alive under the new one instead of destroying it, so it can
        // be shown again later.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            //隐藏原本的fragment
            Fragment hideFragment = fragmentManager.findFragmentById(resourceId);
            // An empty container has nothing to hide.
            if (hideFragment != null) {
                fragmentTransaction.hide(hideFragment);
            }
            //显示新增的fragment
            if (fragment.isAdded()) {
                // An already added instance is only shown again, because adding the same instance
                // twice throws IllegalStateException.
                VdsAgent.onFragmentShow(fragmentTransaction, fragment, fragmentTransaction.show(fragment));
            } else {
                String fragmentTag = fragment.getClass().getName();
                VdsAgent.onFragmentTransactionAdd(fragmentTransaction, resourceId, fragment, fragmentTag,
                        fragmentTransaction.add(resourceId, fragment, fragmentTag));
            }
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        replaceFragment(fragmentManager, fragment, android.R.id.content);
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, Integer resourceId) {
        // Unlike initFragment, pending transactions are not flushed, so the replacement has not
        // happened yet when this returns.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            //直接替换原有的fragment
            String fragmentTag = fragment.getClass().getName();
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, resourceId, fragment, fragmentTag,
                    fragmentTransaction.replace(resourceId, fragment, fragmentTag));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public static void removeFragment(FragmentManager fragmentManager, String fragmentTag) {
        if (fragmentManager != null && !fragmentManager.isDestroyed() && !TextUtils.isEmpty(fragmentTag)) {
            // The result is cast to BaseFragment, so the tag must belong to one; an unknown tag
            // gives null, which the overload below ignores.
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
            removeFragment(fragmentManager, fragment);
        }
    }

    public static void removeFragment(FragmentManager fragmentManager, BaseFragment fragment) {
        // Relies on the back-stack entry name matching the fragment's tag, which showFragment
        // ensures by using the class name for both.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && fragment != null) {
            String fragmentTag = fragment.getTag();
            try {
                // Acts only while the manager still holds a fragment under this tag, so a second
                // call for the same fragment does nothing.
                if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (fragment.getOutAnimation() != null) {
                        // An enter animation of 0 means none, so only the exit animation plays on
                        // removal.
                        fragmentTransaction.setCustomAnimations(0, fragment.getOutAnimation());
                    }
                    fragmentTransaction.remove(fragment).commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                    // After the removal is flushed, the entry named after the tag and every entry
                    // above it are popped; if no entry has that name, nothing is popped.
                    fragmentManager.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 显示通过add+hide+show模式打开的fragment
     */
    public static void showFragment(FragmentManager fragmentManager, BaseFragment baseFragment) {
        showFragment(fragmentManager, baseFragment, android.R.id.content);
    }

    public static void showFragment(FragmentManager fragmentManager, BaseFragment baseFragment, Integer resourceId) {
        // Adds the fragment if it is not yet added, shows it and records a back-stack entry, so
        // the back button or onBackPressed can undo it.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && baseFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (baseFragment.getInAnimation() != null) {
                // An exit animation of 0 means only the enter animation is set.
                fragmentTransaction.setCustomAnimations(baseFragment.getInAnimation(), 0);
            }
            //显示新增的fragment
            if (!baseFragment.isAdded()) {
                String fragmentTag = baseFragment.getClass().getName();
                VdsAgent.onFragmentTransactionAdd(fragmentTransaction, resourceId, baseFragment, fragmentTag,
                        fragmentTransaction.add(resourceId, baseFragment, fragmentTag));
            }
            // show is also applied right after a fresh add; for a fragment hidden earlier by
            // hideFragment, this makes it visible again.
            FragmentTransaction showTransaction = fragmentTransaction.show(baseFragment);
            VdsAgent.onFragmentShow(fragmentTransaction, baseFragment, showTransaction);
            // The back-stack name equals the class name used as the add tag, which is what
            // onBackPressed passes to removeFragment.
            showTransaction.addToBackStack(baseFragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏通过add+hide+show模式打开的fragment
     */
    public static void hideFragment(FragmentManager fragmentManager, Fragment baseFragment) {
        // fragmentManager must be non-null; when the fragment is not added, the transaction is
        // begun but never committed.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (baseFragment != null && baseFragment.isAdded()) {
            fragmentTransaction.hide(baseFragment).commitAllowingStateLoss();
        }
    }

    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String fragmentTag = fragment.getClass().getName();
        // Adding without a container id attaches the dialog with no view container, and
        // DialogFragment shows its own window.
        FragmentTransaction addTransaction = fragmentTransaction.add(fragment, fragmentTag);
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, fragment, fragmentTag, addTransaction);
        addTransaction.commitAllowingStateLoss();
    }

    public static void hideDialogFragment(FragmentManager fragmentManager, String fragmentDialogTag) {
        // Finds the dialog by the class-name tag set by showDialogFragment; a missing tag or a
        // fragment that is not a DialogFragment does nothing.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentDialogTag);
        if (fragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public static boolean onBackPressed(FragmentManager fragmentManager) {
        // Returns true when a back-stack entry was used, so the caller can skip the default back
        // handling.
        if (hasBackStack(fragmentManager)) {
            // With entries named A then B, the count is 2 and index 1 gives B, so the fragment
            // tagged B is removed and its entry popped.
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(
                    fragmentManager.getBackStackEntryCount() - 1);
            removeFragment(fragmentManager, backStackEntry.getName());
            return true;
        }
        return false;
    }

    public static boolean hasBackStack(FragmentManager fragmentManager) {
        // A null manager counts as having no back stack.
        return fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0;
    }
}
