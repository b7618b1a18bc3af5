/*
 * Hosts the talks fragment and the classroom fragment in one container and switches between them
 * by showing one and hiding the other. initView looks both up under the tags "fragment1" and
 * "fragment2" in the activity's fragment manager. It adds new ones only when either is missing,
 * with the classroom fragment hidden. setHuatiFragment and setClassRoomFragment need initView to
 * have run first, since they use the manager and the two fields it sets.
 */
package com.belnevia.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;

public class MainFragmentComm extends BaseFragment {
    private FragmentTransaction fragmentTransaction;
    private FragmentManager mFragmentManager;
    private ClassRoomFragment classRoomFragment;
    private HuatiFragment huatiFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_layout,null);

        initView(view);


        return view;
    }

    public void initView(View view){
        mFragmentManager = getActivity().getSupportFragmentManager();
        huatiFragment = (HuatiFragment) mFragmentManager.findFragmentByTag("fragment1");
        classRoomFragment = (ClassRoomFragment) mFragmentManager.findFragmentByTag("fragment2");
        // Finding both means they were already added, for example after the activity was
        // recreated, so adding again would stack duplicates in fragment_body.
        if (huatiFragment != null && classRoomFragment != null) {
            return;
        }
        fragmentTransaction = mFragmentManager.beginTransaction();
        classRoomFragment = new ClassRoomFragment();
        huatiFragment = new HuatiFragment();

        fragmentTransaction.add(R.id.fragment_body,  huatiFragment,"fragment1");
        // Added hidden, so the talks fragment is shown first.
        fragmentTransaction.add(R.id.fragment_body, classRoomFragment, "fragment2").hide(classRoomFragment);
        fragmentTransaction.commit();
    }
    public void setHuatiFragment(){
        setFragmentChange(huatiFragment,classRoomFragment);
    }
    public void setClassRoomFragment(){
        setFragmentChange(classRoomFragment,huatiFragment);
    }
    /**
     * Each switch commits its own transaction, and neither fragment is removed, so both keep their
     * views and loaded lists.
     */
    private void setFragmentChange(Fragment fragment1,Fragment fragment2){
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(fragment1);
        fragmentTransaction.hide(fragment2);
        fragmentTransaction.commit();
    }
}
