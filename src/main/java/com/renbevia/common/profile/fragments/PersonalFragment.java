package com.renbevia.common.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.common.R;

/**
 * Read-only profile section. Its layout is built by the page and injected through setLayout
 * before the view is created.
 */
public class PersonalFragment extends Fragment {

    private String title;
    private LinearLayout layout;

    public static PersonalFragment newInstance() {
        PersonalFragment personalFragment = new PersonalFragment();
        Bundle args = new Bundle();
        personalFragment.setArguments(args);
        return personalFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (layout == null) return;

        LinearLayout mainContainer = view.findViewById(R.id.main_container);
        // A recreated view gets the same injected layout, so it is taken from its old parent first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        mainContainer.addView(layout);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLayout(LinearLayout linearLayout) {
        layout = linearLayout;
    }
}
