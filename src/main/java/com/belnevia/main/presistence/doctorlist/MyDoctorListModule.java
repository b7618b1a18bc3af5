/*
 * Parses the reply for a user's own doctor list into a DoctorListModel. It leaves the common and
 * result hooks empty and overrides parseAll instead. After the base parseAll runs, it reads the
 * doctors from a top-level "resultList" array. It maps each doctor and its products with the same
 * keys DoctorListModule uses, but never sets categoryId, which stays null.
 */
package com.belnevia.main.presistence.doctorlist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

import java.util.ArrayList;

public class MyDoctorListModule extends AbsParseResultObjectModule {
    public    DoctorListModel mydoclist;
    /**
     * Left empty because this reply's data is read directly in parseAll.
     */
    @Override
    public void parseCommonObject(JSONObject commonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject resultObject) throws Exception {

    }

    @Override
    public void parseAll(JSONObject backJsonObject) {
        // Runs the base class's handling of the whole reply before the list is read from the top
        // level.
        super.parseAll(backJsonObject);
        // Read from the top of the reply, not from the result block. A missing "resultList" gives
        // null, and the size() call below then throws a runtime exception, since parseAll declares
        // no checked exception.
        JSONArray array=backJsonObject.getJSONArray("resultList");
        mydoclist=new DoctorListModel();
        ArrayList<doctors> list = new ArrayList<doctors>();

        for (int i=0;i<array.size();i++){
            JSONObject docobject= (JSONObject) array.get(i);
            doctors doc=new doctors();
            doc.setAttending(docobject.getString("attending"));
            doc.setConcernCounts(docobject.getString("concernCounts"));
            doc.setDeptName(docobject.getString("deptName"));
            doc.setHpName(docobject.getString("hpName"));
            doc.setImage(docobject.getString("image"));
            doc.setLogo(docobject.getString("logo"));
            doc.setOnlineStatus(docobject.getString("onlineStatus"));
            doc.setPatientsCount(docobject.getString("patientsCount"));
            doc.setRealName(docobject.getString("realName"));
            doc.setSummary(docobject.getString("summary"));
            doc.setTitle(docobject.getString("title"));
            doc.setTotalNum(docobject.getString("totalNum"));
            doc.setUserId(docobject.getString("userId"));
            doc.setWorkExper(docobject.getString("workExper"));

            JSONArray productarray=docobject.getJSONArray("products");
            ArrayList<productList> productlist=new ArrayList<productList>();
            for(int j =0;j<productarray.size();j++){
                JSONObject productobject= (JSONObject) productarray.get(j);
                productList product=new productList();
                product.setDefaultPrice(productobject.getString("defaultPrice"));
                product.setDoctorId(productobject.getString("doctorId"));
                product.setId(productobject.getString("id"));
                product.setMaxPrice(productobject.getString("maxPrice"));
                product.setName(productobject.getString("name"));
                product.setProductId(productobject.getString("productId"));
                productlist.add(product);
            }
            doc.setProductlist(productlist);

            list.add(doc);


        }
        // mydoclist is created before the loop, so if parsing fails partway it is non-null while
        // its list stays null.
        mydoclist.setDoclists(list);

    }
}
