/*
 * Builds the record check sent before paying for a consultation. The four constructor values are
 * kept until constructRequest turns them into form parameters and the endpoint path.
 */
package com.belnevia.main.presistence.PaidConsulting;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

public class PaidConsultingAction extends AbsAction{

    String doctorId, productId, userId,oldRecordId;

    public PaidConsultingAction(String doctorId, String productId, String userId,String oldRecordId) {
        this.doctorId = doctorId;
        this.productId = productId;
        this.userId = userId;
        this.oldRecordId=oldRecordId;
    }

    @Override
    public void constructRequest(HashMap<String, String> hashMap) {

        // Starts from the shared base parameters and ignores the hashMap argument. The finished
        // map then replaces the inherited httpmap.
        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("bundleVersion","");
        map.put("from","start");
        map.put("userId",userId);
        map.put("doctorId",doctorId);
        map.put("productId",productId);

        // oldRecordId is sent only when it is non-null and non-empty, so a value of "" leaves the
        // key out rather than sending a blank.
        if(oldRecordId!=null && !oldRecordId.equals("")){
            map.put("oldRecordId",oldRecordId);
        }
        map.put("productId",productId);

        httpmap = map;
        Log.i("为咨询付款：" + httpmap.toString());
        url = url + "/health/treat/checkrecord";

    }
}
