// Stand-in for FragNav (com.ncapdevi.fragnav, which no registry here serves): one root fragment a
// tab in a container. Switching tabs detaches the shown tab's fragment and attaches (first time:
// adds) the new one, then tells the transaction listener; tab 0 is shown when built with no saved
// state. The current tab is kept in the saved state, and the fragments by the FragmentManager.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragNavController {
    private static final String KEY_CURRENT_TAB = FragNavController.class.getName() + ":currentTab";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentListener rootFragmentListener;
    private final int size;
    private final FragNavTransactionOptions options;
    private final TransactionListener transactionListener;
    private int currentTab = -1;

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        rootFragmentListener = builder.rootFragmentListener;
        size = builder.size;
        options = builder.options;
        transactionListener = builder.transactionListener;
        if (builder.savedInstanceState != null) {
            currentTab = builder.savedInstanceState.getInt(KEY_CURRENT_TAB, -1);
        }
        if (currentTab < 0 && size > 0) {
            switchTab(0);
        }
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager,
                                     int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public int getSize() {
        return size;
    }

    public Fragment getCurrentFrag() {
        return currentTab < 0 ? null : fragmentManager.findFragmentByTag(tag(currentTab));
    }

    public void switchTab(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Tab " + index + " of " + size);
        }
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (options != null) {
            // Only the transition of the options is applied; FragNav also applies their custom
            // animations and shared elements.
            transaction.setTransition(options.transition);
        }
        Fragment current = getCurrentFrag();
        if (current != null) {
            transaction.detach(current);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag(index));
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = rootFragmentListener.getRootFragment(index);
            transaction.add(containerId, fragment, tag(index));
        }
        transaction.commitNow();
        currentTab = index;
        if (transactionListener != null) {
            transactionListener.onTabTransaction(fragment, index);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the current tab index is saved, whereas FragNav also saves each tab's fragment
        // stack; here the tab fragments are found again in the FragmentManager by their tags.
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    private static String tag(int index) {
        return "fragnav_tab_" + index;
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);
    }

    public static final class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private RootFragmentListener rootFragmentListener;
        private int size;
        private FragNavTransactionOptions options;
        private TransactionListener transactionListener;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            rootFragmentListener = listener;
            size = numberOfTabs;
            return this;
        }

        public Builder defaultTransactionOptions(FragNavTransactionOptions transactionOptions) {
            options = transactionOptions;
            return this;
        }

        public Builder transactionListener(TransactionListener listener) {
            transactionListener = listener;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
