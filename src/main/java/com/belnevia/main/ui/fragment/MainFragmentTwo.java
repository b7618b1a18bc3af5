package com.belnevia.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.main.R;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatAllHistoryFragment;

/**
 * 消息 tab: shows the conversation list.
 */
public class MainFragmentTwo extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragmenttwo, container, false);
        // Added once; a list already held by the child fragment manager (after a restore) is kept.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_message_body) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_message_body, new ChatAllHistoryFragment())
                    .commit();
        }
        return view;
    }
}
