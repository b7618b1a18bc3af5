/*
 * Turns the home page reply into models. parseResultArray walks the result array and acts on each
 * entry's "type" string: "adv" fills advmodel, "category" fills categorylist with its content
 * items, and "categorydetail" fills doclist with categories, the doctors in each category and the
 * products of each doctor. parseCommonObject separately copies the common header fields into comm.
 * If a type appears more than once, the later entry replaces the earlier model, and an entry with
 * any other type is skipped.
 */
package com.belnevia.main.presistence.homepage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.model.CommonModule;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

public class homepageModule extends AbsParseModule {
    public CommonModule comm;
    /**
     * Like categorylist and doclist, this stays null until an entry of its type appears in the
     * result array, and the last such entry decides its value.
     */
    public AdvModel advmodel;
    public CategoryListModel categorylist;
    public DocListModel doclist;
    @Override
    public void parseResultArray(JSONArray resultJsonArray) throws Exception {

        // Entries are handled in array order, and although the three type checks are separate ifs,
        // each compares against a different literal, so at most one matches.
        for(int i = 0;i<resultJsonArray.size();i++){
            JSONObject GsonObject = (JSONObject)resultJsonArray.get(i);
            String type = GsonObject.getString("type");
            // Here content is kept as a plain string, while in the other two types it is an array.
            if(type.equals("adv")){
                advmodel = new AdvModel();
                advmodel.setSequences(GsonObject.getString("sequences"));
                advmodel.setContent(GsonObject.getString("content"));
                advmodel.setDepict(GsonObject.getString("depict"));
                advmodel.setName(GsonObject.getString("name"));
                advmodel.setStyle(GsonObject.getString("style"));
                advmodel.setType(GsonObject.getString("type"));
            }
            if(type.equals("category")){
                categorylist = new CategoryListModel();
                categorylist.setDepict(GsonObject.getString("depict"));
                categorylist.setName(GsonObject.getString("name"));
                categorylist.setSequences(GsonObject.getString("sequences"));
                categorylist.setStyle(GsonObject.getString("style"));
                categorylist.setType(GsonObject.getString("type"));

                // Content must be an array of objects here, and each object becomes one
                // contentList item in array order.
                JSONArray thirdary = GsonObject.getJSONArray("content");
                ArrayList<contentList> mylist = new ArrayList<contentList>();
                for(int t = 0;t<thirdary.size();t++) {
                    contentList contentlistmodel = new contentList();
                    JSONObject listitemobject = (JSONObject) thirdary.get(t);
                    contentlistmodel.setCategoryId(listitemobject.getString("categoryId"));
                    contentlistmodel.setDeptImage(listitemobject.getString("deptImage"));
                    contentlistmodel.setName(listitemobject.getString("name"));
                    contentlistmodel.setParentId(listitemobject.getString("parentId"));
                    contentlistmodel.setStatus(listitemobject.getString("status"));
                    contentlistmodel.setWordColor(listitemobject.getString("wordColor"));
                    mylist.add(contentlistmodel);
                }
             // The list is attached after the loop, so categorylist holds an empty list when
             // content is empty.
             categorylist.setList(mylist);
            }
            if(type.equals("categorydetail")){
                doclist = new DocListModel();
                doclist.setDepict(GsonObject.getString("depict"));
                doclist.setName(GsonObject.getString("name"));
                doclist.setSequences(GsonObject.getString("sequences"));
                doclist.setSytle(GsonObject.getString("style"));
                doclist.setType(GsonObject.getString("type"));
                // Three levels are nested below: content holds categories, each category's doctors
                // array holds doctors, and each doctor's products array holds products, and each
                // level is built in a fresh list before it is attached to its parent.
                JSONArray docarray = GsonObject.getJSONArray("content");
                ArrayList<DocContentModel> doclistd = new ArrayList<DocContentModel>();
                for(int s = 0;s<docarray.size();s++){
                    JSONObject doccategoryobject = (JSONObject)docarray.get(s);
                    DocContentModel doccontentmodel = new DocContentModel();
                    doccontentmodel.setCategoryId(doccategoryobject.getString("categoryId"));
                    doccontentmodel.setName(doccategoryobject.getString("name"));
                    doccontentmodel.setParentId(doccategoryobject.getString("parentId"));
                    doccontentmodel.setStatus(doccategoryobject.getString("status"));
                    doccontentmodel.setWordColor(doccategoryobject.getString("wordColor"));

                    // Each category gets its own doctor list, so two categories never share doctor
                    // objects, even when the reply repeats a doctor.
                    JSONArray docinfoarray = doccategoryobject.getJSONArray("doctors");
                    ArrayList<doctor> docinfolist = new ArrayList<doctor>();
                    for(int r = 0;r<docinfoarray.size();r++){
                        JSONObject docobject = (JSONObject)docinfoarray.get(r);
                        doctor doc = new doctor();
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
                        // totalNum is read as an Integer, so a missing key gives null, not zero.
                        doc.setTotalNum(docobject.getInteger("totalNum"));
                        doc.setUserId(docobject.getString("userId"));
                        doc.setWorkExper(docobject.getString("workExper"));

                        JSONArray productarray = docobject.getJSONArray("products");
                        ArrayList<products> productlist = new ArrayList<products>();
                        for(int d = 0;d<productarray.size();d++){
                            JSONObject productobject = (JSONObject)productarray.get(d);
                            products product = new products();
                            // Prices are read as Double and doctorId and productId as Integer,
                            // while id stays a String.
                            product.setDefaultPrice(productobject.getDouble("defaultPrice"));
                            product.setDoctorId(productobject.getInteger("doctorId"));
                            product.setId(productobject.getString("id"));
                            product.setMaxPrice(productobject.getDouble("maxPrice"));
                            product.setName(productobject.getString("name"));
                            product.setProductId(productobject.getInteger("productId"));
                            productlist.add(product);
                        }
                        // The product list is attached before the doctor is added, so every doctor
                        // carries a list, even when its products array is empty.
                        doc.setProductlist(productlist);
                        docinfolist.add(doc);
                    }
                    doccontentmodel.setDoclist(docinfolist);
                    doclistd.add(doccontentmodel);
                }
               // The list is set on doclist only after every category has been built.
               doclist.setDoclist(doclistd);
            }
        }

    }

    @Override
    public void parseCommonObject(JSONObject backJsonObject) throws Exception {
        // Each call creates a new CommonModule, so comm reflects only the latest reply, and any
        // missing key leaves its field null.
        comm = new CommonModule();
        comm.setUserId(backJsonObject.getString("userId"));
        comm.setClientVersion(backJsonObject.getString("clientVersion"));
        comm.setPhoneToken(backJsonObject.getString("phoneToken"));
        comm.setPhoneType(backJsonObject.getString("phoneType"));
    }
}
