/*
 * Starts one of two chat screens from the given Context. Each call prefixes the doctor id with
 * IConstants.ChatUserPrefix to form the chat user id and passes the doctor's name, logo and record
 * id as extras.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.utils;

import android.content.Context;
import android.content.Intent;

import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.FinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;

public class toChatUtil {
    /**
     * Always opens NotfinishChatActivity with chatfrom set to "weiwancheng"; is_addbaby_info is
     * added only when non-null, so otherwise the receiver sees no such extra.
     */
    public static void toChat(Context context, String doctorid,String doctorname,String doctorlogo,String recordid,String is_addbaby_info) {
        Intent intent = new Intent(context, NotfinishChatActivity.class);
        /** 聊天人或群id */
        intent.putExtra("userId", IConstants.ChatUserPrefix+doctorid);
        intent.putExtra("docname",doctorname);
        intent.putExtra("doclogo",doctorlogo);
        intent.putExtra("recordId",recordid);
        intent.putExtra("chatfrom","weiwancheng");
        if(is_addbaby_info!=null){
            intent.putExtra("is_addbaby_info",is_addbaby_info);
        }
        context.startActivity(intent);

    }


    public static void toChatfromother(Context context, String doctorid,String doctorname,String doctorlogo,String recordid,String chatfrom,String hisstutas) {
        Intent intent=null;
        // "2" opens FinishChatActivity and "0" opens NotfinishChatActivity. Any other value, null
        // included, returns without starting anything; calling equals on the literal keeps a null
        // status from throwing.
        if("2".equals(hisstutas)) {
            intent = new Intent(context, FinishChatActivity.class);
        }else if("0".equals(hisstutas)){
            intent = new Intent(context, NotfinishChatActivity.class);
        }else{
            return;
        }
        /** 聊天人或群id */
        intent.putExtra("userId", IConstants.ChatUserPrefix+doctorid);
        intent.putExtra("docname",doctorname);
        intent.putExtra("doclogo",doctorlogo);
        intent.putExtra("recordId",recordid);
        intent.putExtra("chatfrom",chatfrom);
        context.startActivity(intent);

    }



}
