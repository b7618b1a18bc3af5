package com.belnevia.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.systemsetting.SystemMessageActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatAllHistoryFragment;

/**
 * 消息 tab: a 系统消息 row that opens the system messages, above the conversation list.
 */
public class MainFragmentTwo extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragmenttwo, container, false);
        view.findViewById(R.id.rl_systemmessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
            }
        });
        // Added once; a list already held by the child fragment manager (after a restore) is kept.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_message_body) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_message_body, new ChatAllHistoryFragment())
                    .commit();
        }
        return view;
    }
}
